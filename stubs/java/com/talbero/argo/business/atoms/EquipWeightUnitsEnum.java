// Stand-in for the host platform: the argo atom EquipWeightUnitsEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EquipWeightUnitsEnum extends AtomizedEnum {
	public static final EquipWeightUnitsEnum KG = new EquipWeightUnitsEnum("KG");

	protected EquipWeightUnitsEnum(String inKey) {
		super(inKey, "atom.EquipWeightUnitsEnum." + inKey + ".description", "atom.EquipWeightUnitsEnum." + inKey + ".code", "", "", "");
	}

	public static EquipWeightUnitsEnum getEnum(String inKey) {
		return (EquipWeightUnitsEnum) getEnum(EquipWeightUnitsEnum.class, inKey);
	}
}
