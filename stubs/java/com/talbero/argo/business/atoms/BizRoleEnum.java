// Stand-in for the host platform: the argo atom BizRoleEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class BizRoleEnum extends AtomizedEnum {
	public static final BizRoleEnum AGENT = new BizRoleEnum("AGENT");
	public static final BizRoleEnum HAULIER = new BizRoleEnum("HAULIER");
	public static final BizRoleEnum LINEOP = new BizRoleEnum("LINEOP");
	public static final BizRoleEnum SHIPPER = new BizRoleEnum("SHIPPER");

	protected BizRoleEnum(String inKey) {
		super(inKey, "atom.BizRoleEnum." + inKey + ".description", "atom.BizRoleEnum." + inKey + ".code", "", "", "");
	}

	public static BizRoleEnum getEnum(String inKey) {
		return (BizRoleEnum) getEnum(BizRoleEnum.class, inKey);
	}
}
