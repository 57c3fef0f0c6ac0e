// Stand-in for the host platform: the argo atom EdiReleaseMapModifyQuantityEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EdiReleaseMapModifyQuantityEnum extends AtomizedEnum {
	public static final EdiReleaseMapModifyQuantityEnum EnteredQuantity = new EdiReleaseMapModifyQuantityEnum("EnteredQuantity");
	public static final EdiReleaseMapModifyQuantityEnum InformationOnly = new EdiReleaseMapModifyQuantityEnum("InformationOnly");
	public static final EdiReleaseMapModifyQuantityEnum ReleasedQuantity = new EdiReleaseMapModifyQuantityEnum("ReleasedQuantity");

	protected EdiReleaseMapModifyQuantityEnum(String inKey) {
		super(inKey, "atom.EdiReleaseMapModifyQuantityEnum." + inKey + ".description", "atom.EdiReleaseMapModifyQuantityEnum." + inKey + ".code", "", "", "");
	}

	public static EdiReleaseMapModifyQuantityEnum getEnum(String inKey) {
		return (EdiReleaseMapModifyQuantityEnum) getEnum(EdiReleaseMapModifyQuantityEnum.class, inKey);
	}
}
