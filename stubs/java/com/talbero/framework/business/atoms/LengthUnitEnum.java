// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.business.atoms;

public class LengthUnitEnum extends com.talbero.framework.util.AtomizedEnum {
	public LengthUnitEnum() { super(null, null, null, null, null, null); }
	public LengthUnitEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public static Object getEnumList() { return null; }
}
