// Stand-in for the host platform: the argo atom UpdateModeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class UpdateModeEnum extends AtomizedEnum {
	public static final UpdateModeEnum MERGE = new UpdateModeEnum("MERGE");

	protected UpdateModeEnum(String inKey) {
		super(inKey, "atom.UpdateModeEnum." + inKey + ".description", "atom.UpdateModeEnum." + inKey + ".code", "", "", "");
	}

	public static UpdateModeEnum getEnum(String inKey) {
		return (UpdateModeEnum) getEnum(UpdateModeEnum.class, inKey);
	}
}
