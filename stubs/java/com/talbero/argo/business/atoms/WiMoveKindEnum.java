// Stand-in for the host platform: the argo atom WiMoveKindEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class WiMoveKindEnum extends AtomizedEnum {
	public static final WiMoveKindEnum Delivery = new WiMoveKindEnum("Delivery");
	public static final WiMoveKindEnum Other = new WiMoveKindEnum("Other");
	public static final WiMoveKindEnum RailDisch = new WiMoveKindEnum("RailDisch");
	public static final WiMoveKindEnum RailLoad = new WiMoveKindEnum("RailLoad");
	public static final WiMoveKindEnum Receival = new WiMoveKindEnum("Receival");
	public static final WiMoveKindEnum VeslDisch = new WiMoveKindEnum("VeslDisch");
	public static final WiMoveKindEnum VeslLoad = new WiMoveKindEnum("VeslLoad");

	protected WiMoveKindEnum(String inKey) {
		super(inKey, "atom.WiMoveKindEnum." + inKey + ".description", "atom.WiMoveKindEnum." + inKey + ".code", "", "", "");
	}

	public static WiMoveKindEnum getEnum(String inKey) {
		return (WiMoveKindEnum) getEnum(WiMoveKindEnum.class, inKey);
	}
}
