// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.api;

public class RectifyParms {
	public RectifyParms() {}
	public Object setEraseHistory(Object inArg0) { return null; }
	public Object setIbCv(Object inArg0) { return null; }
	public Object setObCv(Object inArg0) { return null; }
	public Object setSlot(Object inArg0) { return null; }
	public Object setUfvTransitState(Object inArg0) { return null; }
	public Object setUnitVisitState(Object inArg0) { return null; }
}
