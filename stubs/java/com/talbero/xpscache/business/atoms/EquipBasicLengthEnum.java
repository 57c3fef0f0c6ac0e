// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.xpscache.business.atoms;

public class EquipBasicLengthEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.xpscache.business.atoms.EquipBasicLengthEnum BASIC20 = new EquipBasicLengthEnum("BASIC20");
	public static final com.talbero.xpscache.business.atoms.EquipBasicLengthEnum BASIC40 = new EquipBasicLengthEnum("BASIC40");
	public EquipBasicLengthEnum() { super(null, null, null, null, null, null); }
	public EquipBasicLengthEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
