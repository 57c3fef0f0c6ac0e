// Stand-in for the host platform: the argo atom ChargeableUnitEventTypeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class ChargeableUnitEventTypeEnum extends AtomizedEnum {
	public static final ChargeableUnitEventTypeEnum LINE_STORAGE = new ChargeableUnitEventTypeEnum("LINE_STORAGE");
	public static final ChargeableUnitEventTypeEnum STORAGE = new ChargeableUnitEventTypeEnum("STORAGE");

	protected ChargeableUnitEventTypeEnum(String inKey) {
		super(inKey, "atom.ChargeableUnitEventTypeEnum." + inKey + ".description", "atom.ChargeableUnitEventTypeEnum." + inKey + ".code", "", "", "");
	}

	public static ChargeableUnitEventTypeEnum getEnum(String inKey) {
		return (ChargeableUnitEventTypeEnum) getEnum(ChargeableUnitEventTypeEnum.class, inKey);
	}
}
