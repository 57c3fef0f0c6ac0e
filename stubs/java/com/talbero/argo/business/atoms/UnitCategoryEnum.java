// Stand-in for the host platform: the argo atom UnitCategoryEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class UnitCategoryEnum extends AtomizedEnum {
	public static final UnitCategoryEnum DOMESTIC = new UnitCategoryEnum("DOMESTIC");
	public static final UnitCategoryEnum EXPORT = new UnitCategoryEnum("EXPORT");
	public static final UnitCategoryEnum IMPORT = new UnitCategoryEnum("IMPORT");
	public static final UnitCategoryEnum STORAGE = new UnitCategoryEnum("STORAGE");
	public static final UnitCategoryEnum THROUGH = new UnitCategoryEnum("THROUGH");
	public static final UnitCategoryEnum TRANSSHIP = new UnitCategoryEnum("TRANSSHIP");

	protected UnitCategoryEnum(String inKey) {
		super(inKey, "atom.UnitCategoryEnum." + inKey + ".description", "atom.UnitCategoryEnum." + inKey + ".code", "", "", "");
	}

	public static UnitCategoryEnum getEnum(String inKey) {
		return (UnitCategoryEnum) getEnum(UnitCategoryEnum.class, inKey);
	}
}
