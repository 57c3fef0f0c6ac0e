// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class BLTypeEnum extends com.talbero.framework.util.AtomizedEnum {
	public BLTypeEnum() { super(null, null, null, null, null, null); }
	public BLTypeEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public static com.talbero.argo.business.atoms.BLTypeEnum getEnum(Object inArg0) { return null; }
}
