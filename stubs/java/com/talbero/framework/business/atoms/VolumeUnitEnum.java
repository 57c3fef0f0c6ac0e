// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.business.atoms;

public class VolumeUnitEnum extends com.talbero.framework.util.AtomizedEnum {
	public VolumeUnitEnum() { super(null, null, null, null, null, null); }
	public VolumeUnitEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public static Object getEnumList() { return null; }
}
