// Stand-in for the host platform: the argo atom WiMoveStageEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class WiMoveStageEnum extends AtomizedEnum {
	public static final WiMoveStageEnum PLANNED = new WiMoveStageEnum("PLANNED");
	public static final WiMoveStageEnum COMPLETE = new WiMoveStageEnum("COMPLETE");

	protected WiMoveStageEnum(String inKey) {
		super(inKey, "atom.WiMoveStageEnum." + inKey + ".description", "atom.WiMoveStageEnum." + inKey + ".code", "", "", "");
	}

	public static WiMoveStageEnum getEnum(String inKey) {
		return (WiMoveStageEnum) getEnum(WiMoveStageEnum.class, inKey);
	}

	public String getName() {
		return getKey();
	}
}
