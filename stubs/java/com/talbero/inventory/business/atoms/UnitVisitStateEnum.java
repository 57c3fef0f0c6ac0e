// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.atoms;

public class UnitVisitStateEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.inventory.business.atoms.UnitVisitStateEnum ACTIVE = new UnitVisitStateEnum("ACTIVE");
	public static final com.talbero.inventory.business.atoms.UnitVisitStateEnum ADVISED = new UnitVisitStateEnum("ADVISED");
	public static final com.talbero.inventory.business.atoms.UnitVisitStateEnum DEPARTED = new UnitVisitStateEnum("DEPARTED");
	public static final com.talbero.inventory.business.atoms.UnitVisitStateEnum RETIRED = new UnitVisitStateEnum("RETIRED");
	public UnitVisitStateEnum() { super(null, null, null, null, null, null); }
	public UnitVisitStateEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
