// Stand-in for the host platform: a piece of equipment (container ...) by id, with its type and weights.
package com.talbero.argo.business.reference;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class Equipment extends HibernatingEntity {
	private Long eqGkey;
	private String eqIdFull;
	private EquipType eqEquipType;
	private Double eqTareWeightKg;
	private Double eqSafeWeightKg;
	private String eqGrade;
	private String eqCondition;
	private Boolean eqTareWeightLocked = Boolean.FALSE;
	private Boolean eqSafeWeightLocked = Boolean.FALSE;

	public static Equipment findEquipment(String inId) {
		return inId == null ? null : (Equipment) RefQuery.find("Equipment", "eqIdFull", inId);
	}

	/** The tare weight may be updated unless it was locked by a reliable source. */
	public boolean isTareWeightUpdateAllowed() {
		return !Boolean.TRUE.equals(eqTareWeightLocked);
	}

	public boolean isSafeWeightUpdateAllowed() {
		return !Boolean.TRUE.equals(eqSafeWeightLocked);
	}

	public Serializable getPrimaryKey() {
		return eqGkey;
	}

	public String toString() {
		return eqIdFull;
	}

	public Long getEqGkey() {
		return eqGkey;
	}

	public void setEqGkey(Long inEqGkey) {
		eqGkey = inEqGkey;
	}

	public String getEqIdFull() {
		return eqIdFull;
	}

	public void setEqIdFull(String inEqIdFull) {
		eqIdFull = inEqIdFull;
	}

	public EquipType getEqEquipType() {
		return eqEquipType;
	}

	public void setEqEquipType(EquipType inEqEquipType) {
		eqEquipType = inEqEquipType;
	}

	public Double getEqTareWeightKg() {
		return eqTareWeightKg;
	}

	public void setEqTareWeightKg(Double inEqTareWeightKg) {
		eqTareWeightKg = inEqTareWeightKg;
	}

	public String getEqGrade() {
		return eqGrade;
	}

	public void setEqGrade(String inGrade) {
		eqGrade = inGrade;
	}

	public String getEqCondition() {
		return eqCondition;
	}

	public void setEqCondition(String inCondition) {
		eqCondition = inCondition;
	}

	public Double getEqSafeWeightKg() {
		return eqSafeWeightKg;
	}

	public void setEqSafeWeightKg(Double inEqSafeWeightKg) {
		eqSafeWeightKg = inEqSafeWeightKg;
	}

	public Boolean getEqTareWeightLocked() {
		return eqTareWeightLocked;
	}

	public void setEqTareWeightLocked(Boolean inValue) {
		eqTareWeightLocked = inValue;
	}

	public Boolean getEqSafeWeightLocked() {
		return eqSafeWeightLocked;
	}

	public void setEqSafeWeightLocked(Boolean inValue) {
		eqSafeWeightLocked = inValue;
	}
}
