// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class WiMoveStageEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.WiMoveStageEnum COMPLETE = new WiMoveStageEnum("COMPLETE");
	public WiMoveStageEnum() { super(null, null, null, null, null, null); }
	public WiMoveStageEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getName() { return null; }
}
