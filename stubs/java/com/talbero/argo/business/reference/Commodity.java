// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class Commodity {
	public Commodity() {}
	public static com.talbero.argo.business.reference.Commodity findCommodity(Object inArg0) { return null; }
	public static com.talbero.argo.business.reference.Commodity findOrCreateCommodity(Object inArg0) { return null; }
	public Object getCmdyDescription() { return null; }
	public java.io.Serializable getCmdyGkey() { return null; }
	public Object getCmdyIcon() { return null; }
	public Object getCmdyId() { return null; }
	public Object getCmdyOneCharCode() { return null; }
	public Object getCmdyTempIdeal() { return null; }
	public Object getCmdyTempMax() { return null; }
	public Object getCmdyTempMin() { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
}
