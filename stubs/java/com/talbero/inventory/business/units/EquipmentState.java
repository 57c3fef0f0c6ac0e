// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class EquipmentState {
	public EquipmentState() {}
	public static com.talbero.inventory.business.units.EquipmentState findOrCreateEquipmentState(Object inArg0, Object inArg1) { return null; }
	public static Object upgradeEqOperator(Object inArg0, Object inArg1, Object inArg2) { return null; }
}
