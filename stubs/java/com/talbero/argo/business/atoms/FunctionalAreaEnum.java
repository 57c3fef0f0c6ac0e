// Stand-in for the host platform: the argo atom FunctionalAreaEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class FunctionalAreaEnum extends AtomizedEnum {
	public static final FunctionalAreaEnum CARGO = new FunctionalAreaEnum("CARGO");

	protected FunctionalAreaEnum(String inKey) {
		super(inKey, "atom.FunctionalAreaEnum." + inKey + ".description", "atom.FunctionalAreaEnum." + inKey + ".code", "", "", "");
	}

	public static FunctionalAreaEnum getEnum(String inKey) {
		return (FunctionalAreaEnum) getEnum(FunctionalAreaEnum.class, inKey);
	}
}
