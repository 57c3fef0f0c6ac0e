// Stand-in for the host platform: the argo atom EquipClassEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EquipClassEnum extends AtomizedEnum {
	public static final EquipClassEnum CONTAINER = new EquipClassEnum("CONTAINER");

	protected EquipClassEnum(String inKey) {
		super(inKey, "atom.EquipClassEnum." + inKey + ".description", "atom.EquipClassEnum." + inKey + ".code", "", "", "");
	}

	public static EquipClassEnum getEnum(String inKey) {
		return (EquipClassEnum) getEnum(EquipClassEnum.class, inKey);
	}
}
