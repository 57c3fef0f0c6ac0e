// Stand-in for the host platform: the argo atom DrayStatusEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class DrayStatusEnum extends AtomizedEnum {
	public static final DrayStatusEnum OFFSITE = new DrayStatusEnum("OFFSITE");

	protected DrayStatusEnum(String inKey) {
		super(inKey, "atom.DrayStatusEnum." + inKey + ".description", "atom.DrayStatusEnum." + inKey + ".code", "", "", "");
	}

	public static DrayStatusEnum getEnum(String inKey) {
		return (DrayStatusEnum) getEnum(DrayStatusEnum.class, inKey);
	}
}
