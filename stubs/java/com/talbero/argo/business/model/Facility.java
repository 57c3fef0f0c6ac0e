// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.model;

public class Facility {
	public Facility() {}
	public static Object findFacility(Object inArg0) { return null; }
	public Object getActiveYard() { return null; }
	public Object getFcyComplex() { return null; }
	public Object getFcyGkey() { return null; }
	public String getFcyId() { return null; }
	public Object getFcyRoutingPoint() { return null; }
	public Object getTimeZone() { return null; }
	public boolean isFcyNonOperational() { return false; }
}
