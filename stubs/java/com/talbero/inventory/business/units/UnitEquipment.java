// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class UnitEquipment {
	public UnitEquipment() {}
	public com.talbero.inventory.business.units.Unit getUeUnit() { return null; }
}
