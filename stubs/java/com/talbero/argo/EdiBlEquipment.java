// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiBlEquipment {
	public EdiBlEquipment() {}
	public com.talbero.argo.EdiCommodity addNewEdiCommodity() { return null; }
	public com.talbero.argo.EdiContainer addNewEdiContainer() { return null; }
	public com.talbero.argo.EdiFlexFields addNewEdiFlexFields() { return null; }
	public com.talbero.argo.EdiHazard addNewEdiHazard() { return null; }
	public Object addNewEdiReeferRqmnts() { return null; }
	public Object getEdiCommodity() { return null; }
	public com.talbero.argo.EdiContainer getEdiContainer() { return null; }
	public Object getEdiFlexFields() { return null; }
	public Object getEdiHazardArray() { return null; }
	public Object getEdiReeferRqmnts() { return null; }
	public String getQuantity() { return null; }
	public Object setEdiHazardArray(Object inArg0, Object inArg1) { return null; }
}
