// Stand-in for the host platform: an equipment type by ISO code (e.g. 2200), with its tare weight.
package com.talbero.argo.business.reference;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class EquipType extends HibernatingEntity {
	private static final String UNKNOWN_ID = "UNKN";

	private Long eqtypGkey;
	private String eqtypId;
	private Double eqtypTareWeightKg = 0.0;
	private Boolean eqtypIsTemperatureControlled = Boolean.FALSE;

	public static EquipType findEquipType(String inId) {
		return inId == null ? null : (EquipType) RefQuery.find("EquipType", "eqtypId", inId);
	}

	public static EquipType findOrCreateEquipType(String inId) {
		EquipType eqtyp = findEquipType(inId);
		if (eqtyp == null) {
			eqtyp = new EquipType();
			eqtyp.eqtypId = inId;
			RefQuery.save(eqtyp);
		}
		return eqtyp;
	}

	public static EquipType getUnknownEquipType() {
		return findOrCreateEquipType(UNKNOWN_ID);
	}

	public static EquipType hydrate(Serializable inGkey) {
		return (EquipType) HibernateApi.getInstance().load(EquipType.class, inGkey);
	}

	public boolean isUnknownType() {
		return UNKNOWN_ID.equals(eqtypId);
	}

	public Serializable getPrimaryKey() {
		return eqtypGkey;
	}

	public Long getEqtypGkey() {
		return eqtypGkey;
	}

	public void setEqtypGkey(Long inEqtypGkey) {
		eqtypGkey = inEqtypGkey;
	}

	public String getEqtypId() {
		return eqtypId;
	}

	public void setEqtypId(String inEqtypId) {
		eqtypId = inEqtypId;
	}

	public Double getEqtypTareWeightKg() {
		return eqtypTareWeightKg;
	}

	public void setEqtypTareWeightKg(Double inEqtypTareWeightKg) {
		eqtypTareWeightKg = inEqtypTareWeightKg;
	}

	public Boolean getEqtypIsTemperatureControlled() {
		return eqtypIsTemperatureControlled;
	}

	public void setEqtypIsTemperatureControlled(Boolean inValue) {
		eqtypIsTemperatureControlled = inValue;
	}
}
