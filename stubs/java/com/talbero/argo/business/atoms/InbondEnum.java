// Stand-in for the host platform: the argo atom InbondEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class InbondEnum extends AtomizedEnum {
	public static final InbondEnum CANCEL = new InbondEnum("CANCEL");
	public static final InbondEnum GOING_INBOND = new InbondEnum("GOING_INBOND");
	public static final InbondEnum INBOND = new InbondEnum("INBOND");
	public static final InbondEnum PARTIAL_INBOND = new InbondEnum("PARTIAL_INBOND");

	protected InbondEnum(String inKey) {
		super(inKey, "atom.InbondEnum." + inKey + ".description", "atom.InbondEnum." + inKey + ".code", "", "", "");
	}

	public static InbondEnum getEnum(String inKey) {
		return (InbondEnum) getEnum(InbondEnum.class, inKey);
	}
}
