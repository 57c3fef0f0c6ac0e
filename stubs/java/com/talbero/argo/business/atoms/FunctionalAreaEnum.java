// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class FunctionalAreaEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.FunctionalAreaEnum CARGO = new FunctionalAreaEnum("CARGO");
	public FunctionalAreaEnum() { super(null, null, null, null, null, null); }
	public FunctionalAreaEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
