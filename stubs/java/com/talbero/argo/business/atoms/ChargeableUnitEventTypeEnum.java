// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class ChargeableUnitEventTypeEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.ChargeableUnitEventTypeEnum LINE_STORAGE = new ChargeableUnitEventTypeEnum("LINE_STORAGE");
	public static final com.talbero.argo.business.atoms.ChargeableUnitEventTypeEnum STORAGE = new ChargeableUnitEventTypeEnum("STORAGE");
	public ChargeableUnitEventTypeEnum() { super(null, null, null, null, null, null); }
	public ChargeableUnitEventTypeEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getKey() { return null; }
}
