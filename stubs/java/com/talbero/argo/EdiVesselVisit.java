// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiVesselVisit {
	public EdiVesselVisit() {}
	public com.talbero.argo.Port addNewLoadPort() { return null; }
	public com.talbero.argo.Port addNewNextPortOfCall() { return null; }
	public com.talbero.argo.ShippingLine addNewShippingLine() { return null; }
	public com.talbero.argo.Port getLoadPort() { return null; }
	public com.talbero.argo.Port getNextPortOfCall() { return null; }
	public Object getShippingLine() { return null; }
	public Object getVesselId() { return null; }
	public Object getVesselIdConvention() { return null; }
	public Object getVesselName() { return null; }
	public Object getVesselVisitFlexFields() { return null; }
	public Object setInOperatorVoyageNbr(Object inArg0) { return null; }
	public Object setInVoyageNbr(Object inArg0) { return null; }
	public Object setOutOperatorVoyageNbr(Object inArg0) { return null; }
	public Object setOutVoyageNbr(Object inArg0) { return null; }
	public Object setVisitId(Object inArg0) { return null; }
}
