// Stand-in for the host platform: the argo atom BLTypeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class BLTypeEnum extends AtomizedEnum {
	public static final BLTypeEnum House = new BLTypeEnum("House");
	public static final BLTypeEnum Master = new BLTypeEnum("Master");

	protected BLTypeEnum(String inKey) {
		super(inKey, "atom.BLTypeEnum." + inKey + ".description", "atom.BLTypeEnum." + inKey + ".code", "", "", "");
	}

	public static BLTypeEnum getEnum(String inKey) {
		return (BLTypeEnum) getEnum(BLTypeEnum.class, inKey);
	}
}
