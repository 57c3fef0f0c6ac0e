// Stand-in for the host platform: the inventory atom UnitVisitStateEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class UnitVisitStateEnum extends AtomizedEnum {
	public static final UnitVisitStateEnum ACTIVE = new UnitVisitStateEnum("ACTIVE");
	public static final UnitVisitStateEnum ADVISED = new UnitVisitStateEnum("ADVISED");
	public static final UnitVisitStateEnum DEPARTED = new UnitVisitStateEnum("DEPARTED");
	public static final UnitVisitStateEnum RETIRED = new UnitVisitStateEnum("RETIRED");

	protected UnitVisitStateEnum(String inKey) {
		super(inKey, "atom.UnitVisitStateEnum." + inKey + ".description", "atom.UnitVisitStateEnum." + inKey + ".code", "", "", "");
	}

	public static UnitVisitStateEnum getEnum(String inKey) {
		return (UnitVisitStateEnum) getEnum(UnitVisitStateEnum.class, inKey);
	}
}
