// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class FlagPurposeEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.FlagPurposeEnum HOLD = new FlagPurposeEnum("HOLD");
	public FlagPurposeEnum() { super(null, null, null, null, null, null); }
	public FlagPurposeEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
