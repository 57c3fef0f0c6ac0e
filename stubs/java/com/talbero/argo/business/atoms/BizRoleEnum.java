// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class BizRoleEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.BizRoleEnum AGENT = new BizRoleEnum("AGENT");
	public static final com.talbero.argo.business.atoms.BizRoleEnum HAULIER = new BizRoleEnum("HAULIER");
	public static final com.talbero.argo.business.atoms.BizRoleEnum LINEOP = new BizRoleEnum("LINEOP");
	public static final com.talbero.argo.business.atoms.BizRoleEnum SHIPPER = new BizRoleEnum("SHIPPER");
	public BizRoleEnum() { super(null, null, null, null, null, null); }
	public BizRoleEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
