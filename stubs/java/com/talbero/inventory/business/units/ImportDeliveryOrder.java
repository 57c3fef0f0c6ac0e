// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class ImportDeliveryOrder {
	public ImportDeliveryOrder() {}
	public static Object findOrCreate(Object inArg0, Object inArg1) { return null; }
	public Object getIdoGkey() { return null; }
	public com.talbero.argo.business.model.CarrierVisit getIdoIbCv() { return null; }
	public Object getIdoId() { return null; }
	public Object getIdoLine() { return null; }
}
