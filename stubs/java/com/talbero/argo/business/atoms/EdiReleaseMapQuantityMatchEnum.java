// Stand-in for the host platform: the argo atom EdiReleaseMapQuantityMatchEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EdiReleaseMapQuantityMatchEnum extends AtomizedEnum {
	public static final EdiReleaseMapQuantityMatchEnum MatchQtyByReference = new EdiReleaseMapQuantityMatchEnum("MatchQtyByReference");

	protected EdiReleaseMapQuantityMatchEnum(String inKey) {
		super(inKey, "atom.EdiReleaseMapQuantityMatchEnum." + inKey + ".description", "atom.EdiReleaseMapQuantityMatchEnum." + inKey + ".code", "", "", "");
	}

	public static EdiReleaseMapQuantityMatchEnum getEnum(String inKey) {
		return (EdiReleaseMapQuantityMatchEnum) getEnum(EdiReleaseMapQuantityMatchEnum.class, inKey);
	}
}
