// Stand-in for the host platform: the argo atom LogicalEntityEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class LogicalEntityEnum extends AtomizedEnum {
	public static final LogicalEntityEnum BL = new LogicalEntityEnum("BL");
	public static final LogicalEntityEnum CARGOLOT = new LogicalEntityEnum("CARGOLOT");
	public static final LogicalEntityEnum UNIT = new LogicalEntityEnum("UNIT");
	public static final LogicalEntityEnum VV = new LogicalEntityEnum("VV");

	protected LogicalEntityEnum(String inKey) {
		super(inKey, "atom.LogicalEntityEnum." + inKey + ".description", "atom.LogicalEntityEnum." + inKey + ".code", "", "", "");
	}

	public static LogicalEntityEnum getEnum(String inKey) {
		return (LogicalEntityEnum) getEnum(LogicalEntityEnum.class, inKey);
	}

	public String getName() {
		return getKey();
	}

	/** The entity class of this kind (BL: BillOfLading, CARGOLOT: CargoLot, UNIT: Unit, VV: VisitDetails). */
	public Class getDomainClass() {
		String name = BL.equals(this) ? "BillOfLading" : CARGOLOT.equals(this) ? "CargoLot" : UNIT.equals(this) ? "Unit" : "VisitDetails";
		return com.talbero.framework.persistence.HibernateApi.getInstance().getEntityClass(name);
	}
}
