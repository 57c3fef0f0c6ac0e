// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class Equipment {
	public Equipment() {}
	public static com.talbero.argo.business.reference.Equipment findEquipment(Object inArg0) { return null; }
	public Object getEqGkey() { return null; }
	public Double getEqSafeWeightKg() { return null; }
	public Object getEqTareWeightKg() { return null; }
	public boolean isSafeWeightUpdateAllowed() { return false; }
	public boolean isTareWeightUpdateAllowed() { return false; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
}
