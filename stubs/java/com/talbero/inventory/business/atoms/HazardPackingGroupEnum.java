// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.atoms;

public class HazardPackingGroupEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.inventory.business.atoms.HazardPackingGroupEnum I = new HazardPackingGroupEnum("I");
	public HazardPackingGroupEnum() { super(null, null, null, null, null, null); }
	public HazardPackingGroupEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getKey() { return null; }
}
