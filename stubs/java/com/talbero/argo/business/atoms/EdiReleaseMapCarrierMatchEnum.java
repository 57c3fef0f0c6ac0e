// Stand-in for the host platform: the argo atom EdiReleaseMapCarrierMatchEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EdiReleaseMapCarrierMatchEnum extends AtomizedEnum {
	public static final EdiReleaseMapCarrierMatchEnum MatchByCarrierId = new EdiReleaseMapCarrierMatchEnum("MatchByCarrierId");
	public static final EdiReleaseMapCarrierMatchEnum MatchByCarrierId2 = new EdiReleaseMapCarrierMatchEnum("MatchByCarrierId2");
	public static final EdiReleaseMapCarrierMatchEnum MatchByCarrierVisit = new EdiReleaseMapCarrierMatchEnum("MatchByCarrierVisit");
	public static final EdiReleaseMapCarrierMatchEnum NoGuardian = new EdiReleaseMapCarrierMatchEnum("NoGuardian");

	protected EdiReleaseMapCarrierMatchEnum(String inKey) {
		super(inKey, "atom.EdiReleaseMapCarrierMatchEnum." + inKey + ".description", "atom.EdiReleaseMapCarrierMatchEnum." + inKey + ".code", "", "", "");
	}

	public static EdiReleaseMapCarrierMatchEnum getEnum(String inKey) {
		return (EdiReleaseMapCarrierMatchEnum) getEnum(EdiReleaseMapCarrierMatchEnum.class, inKey);
	}
}
