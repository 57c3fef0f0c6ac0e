// Stand-in for the host platform: the argo atom FlagPurposeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class FlagPurposeEnum extends AtomizedEnum {
	public static final FlagPurposeEnum HOLD = new FlagPurposeEnum("HOLD");
	public static final FlagPurposeEnum PERMISSION = new FlagPurposeEnum("PERMISSION");

	protected FlagPurposeEnum(String inKey) {
		super(inKey, "atom.FlagPurposeEnum." + inKey + ".description", "atom.FlagPurposeEnum." + inKey + ".code", "", "", "");
	}

	public static FlagPurposeEnum getEnum(String inKey) {
		return (FlagPurposeEnum) getEnum(FlagPurposeEnum.class, inKey);
	}
}
