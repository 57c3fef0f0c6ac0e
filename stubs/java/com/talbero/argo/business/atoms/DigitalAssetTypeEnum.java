// Stand-in for the host platform: the argo atom DigitalAssetTypeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class DigitalAssetTypeEnum extends AtomizedEnum {
	public static final DigitalAssetTypeEnum GROOVY = new DigitalAssetTypeEnum("GROOVY");

	protected DigitalAssetTypeEnum(String inKey) {
		super(inKey, "atom.DigitalAssetTypeEnum." + inKey + ".description", "atom.DigitalAssetTypeEnum." + inKey + ".code", "", "", "");
	}

	public static DigitalAssetTypeEnum getEnum(String inKey) {
		return (DigitalAssetTypeEnum) getEnum(DigitalAssetTypeEnum.class, inKey);
	}
}
