// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class Shipper {
	public Shipper() {}
	public com.talbero.argo.OrganizationCodes getOrganizationCodes() { return null; }
	public Object getShipperCode() { return null; }
	public Object getShipperCodeAgency() { return null; }
	public Object getShipperName() { return null; }
	public Object setShipperCode(Object inArg0) { return null; }
	public Object setShipperCodeAgency(Object inArg0) { return null; }
	public Object setShipperName(Object inArg0) { return null; }
}
