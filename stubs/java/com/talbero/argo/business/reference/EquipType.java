// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class EquipType {
	public EquipType() {}
	public static com.talbero.argo.business.reference.EquipType findEquipType(Object inArg0) { return null; }
	public static com.talbero.argo.business.reference.EquipType findOrCreateEquipType(Object inArg0) { return null; }
	public Object getEqtypGkey() { return null; }
	public Object getEqtypId() { return null; }
	public Object getEqtypTareWeightKg() { return null; }
	public static Object getUnknownEquipType() { return null; }
	public static com.talbero.argo.business.reference.EquipType hydrate(Object inArg0) { return null; }
	public boolean isUnknownType() { return false; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
}
