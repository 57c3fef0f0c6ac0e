// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class Routing {
	public Routing() {}
	public Object getRtgBondTruckingCompany() { return null; }
	public String getRtgBondedDestination() { return null; }
	public Object getRtgDeclaredCv() { return null; }
	public com.talbero.argo.business.reference.RoutingPoint getRtgPOD1() { return null; }
	public Object getRtgPOD2() { return null; }
	public com.talbero.argo.business.reference.RoutingPoint getRtgPOL() { return null; }
	public Object setRtgDeclaredCv(Object inArg0) { return null; }
	public Object setRtgGroup(Object inArg0) { return null; }
	public Object setRtgPOD1(Object inArg0) { return null; }
	public Object setRtgPOD2(Object inArg0) { return null; }
	public Object setRtgPOL(Object inArg0) { return null; }
}
