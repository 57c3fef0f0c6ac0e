// Stand-in for the host platform: the argo atom ScopeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class ScopeEnum extends AtomizedEnum {
	public static final ScopeEnum OPERATOR = new ScopeEnum("OPERATOR");
	public static final ScopeEnum COMPLEX = new ScopeEnum("COMPLEX");
	public static final ScopeEnum FACILITY = new ScopeEnum("FACILITY");
	public static final ScopeEnum YARD = new ScopeEnum("YARD");

	protected ScopeEnum(String inKey) {
		super(inKey, "atom.ScopeEnum." + inKey + ".description", "atom.ScopeEnum." + inKey + ".code", "", "", "");
	}

	public static ScopeEnum getEnum(String inKey) {
		return (ScopeEnum) getEnum(ScopeEnum.class, inKey);
	}
}
