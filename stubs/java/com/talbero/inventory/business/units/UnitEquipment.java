// Stand-in for the host platform: a piece of equipment in a unit.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.reference.Equipment;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class UnitEquipment extends HibernatingEntity {
	private Long ueGkey;
	private Unit ueUnit;
	private Equipment ueEquipment;

	public Serializable getPrimaryKey() { return ueGkey; }

	public Long getUeGkey() { return ueGkey; }
	public void setUeGkey(Long inGkey) { ueGkey = inGkey; }
	public Unit getUeUnit() { return ueUnit; }
	public void setUeUnit(Unit inUnit) { ueUnit = inUnit; }
	public Equipment getUeEquipment() { return ueEquipment; }
	public void setUeEquipment(Equipment inEquipment) { ueEquipment = inEquipment; }
}
