// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiEquipmentDetail {
	public EdiEquipmentDetail() {}
	public com.talbero.argo.EdiContainer getEdiContainer() { return null; }
	public com.talbero.argo.EdiFlexFields getEdiFlexFields() { return null; }
	public Object getEdiReeferRqmnts() { return null; }
	public com.talbero.argo.EdiVesselVisit getEdiVesselVisit() { return null; }
	public Object getRelayFacility() { return null; }
}
