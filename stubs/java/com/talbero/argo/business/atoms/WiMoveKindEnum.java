// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class WiMoveKindEnum extends com.talbero.framework.util.AtomizedEnum {
	public WiMoveKindEnum() { super(null, null, null, null, null, null); }
	public WiMoveKindEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
