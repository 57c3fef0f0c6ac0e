// Stand-in for the host platform: the argo atom EdiMessageClassEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EdiMessageClassEnum extends AtomizedEnum {
	public static final EdiMessageClassEnum MANIFEST = new EdiMessageClassEnum("MANIFEST");

	protected EdiMessageClassEnum(String inKey) {
		super(inKey, "atom.EdiMessageClassEnum." + inKey + ".description", "atom.EdiMessageClassEnum." + inKey + ".code", "", "", "");
	}

	public static EdiMessageClassEnum getEnum(String inKey) {
		return (EdiMessageClassEnum) getEnum(EdiMessageClassEnum.class, inKey);
	}
}
