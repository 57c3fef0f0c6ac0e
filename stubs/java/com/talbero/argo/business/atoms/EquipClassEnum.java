// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class EquipClassEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.EquipClassEnum CONTAINER = new EquipClassEnum("CONTAINER");
	public EquipClassEnum() { super(null, null, null, null, null, null); }
	public EquipClassEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
