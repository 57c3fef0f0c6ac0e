// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiHazard {
	public EdiHazard() {}
	public Object setEmergencyContact(Object inArg0) { return null; }
	public Object setExplosiveClass(Object inArg0) { return null; }
	public Object setFlashPoint(Object inArg0) { return null; }
	public Object setHazardLabel1(Object inArg0) { return null; }
	public Object setHazardLabel2(Object inArg0) { return null; }
	public Object setHazardLabel3(Object inArg0) { return null; }
	public Object setHazardProperName(Object inArg0) { return null; }
	public Object setHazardQuantity(Object inArg0) { return null; }
	public Object setHazardTechnicalName(Object inArg0) { return null; }
	public Object setHazardWt(Object inArg0) { return null; }
	public Object setImdgClass(Object inArg0) { return null; }
	public Object setLimitedQty(Object inArg0) { return null; }
	public Object setMarinePollutants(Object inArg0) { return null; }
	public Object setPackingGroup(Object inArg0) { return null; }
	public Object setPackingInstruction(Object inArg0) { return null; }
	public Object setUnNbr(Object inArg0) { return null; }
}
