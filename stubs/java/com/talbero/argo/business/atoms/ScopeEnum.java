// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class ScopeEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.ScopeEnum COMPLEX = new ScopeEnum("COMPLEX");
	public static final com.talbero.argo.business.atoms.ScopeEnum OPERATOR = new ScopeEnum("OPERATOR");
	public ScopeEnum() { super(null, null, null, null, null, null); }
	public ScopeEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
