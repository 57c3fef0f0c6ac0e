// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiBillOfLading {
	public EdiBillOfLading() {}
	public com.talbero.argo.TruckingCompany addNewBlBondTruckingCompany() { return null; }
	public Object addNewEdiBlAgent() { return null; }
	public com.talbero.argo.ShippingLine addNewEdiBlLineOperator() { return null; }
	public Object getBlBondTruckingCompany() { return null; }
	public String getBlCategory() { return null; }
	public Object getBlExamStatus() { return null; }
	public Object getBlHandlingInstructions() { return null; }
	public Object getBlInbondStatus() { return null; }
	public Object getBlIsIbToObMoveDirect() { return null; }
	public String getBlNbr() { return null; }
	public Object getBlType() { return null; }
	public Object getBondedDestination() { return null; }
	public com.talbero.argo.BlNotifyParty getEdiNotifyParty01() { return null; }
	public com.talbero.argo.BlNotifyParty getEdiNotifyParty02() { return null; }
	public Object getManifestedQty() { return null; }
	public Object setBlBondTruckingCompany(Object inArg0) { return null; }
	public Object setBlCategory(Object inArg0) { return null; }
	public Object setBlExamStatus(Object inArg0) { return null; }
	public Object setBlHandlingInstructions(Object inArg0) { return null; }
	public Object setBlInbondStatus(Object inArg0) { return null; }
	public Object setBlMasterSeq(Object inArg0) { return null; }
	public Object setBlNbr(Object inArg0) { return null; }
	public Object setBondedDestination(Object inArg0) { return null; }
	public Object setManifestedQty(Object inArg0) { return null; }
}
