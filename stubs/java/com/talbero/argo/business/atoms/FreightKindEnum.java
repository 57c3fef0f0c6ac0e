// Stand-in for the host platform: the argo atom FreightKindEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class FreightKindEnum extends AtomizedEnum {
	public static final FreightKindEnum BBK = new FreightKindEnum("BBK");
	public static final FreightKindEnum FCL = new FreightKindEnum("FCL");
	public static final FreightKindEnum LCL = new FreightKindEnum("LCL");
	public static final FreightKindEnum MTY = new FreightKindEnum("MTY");

	protected FreightKindEnum(String inKey) {
		super(inKey, "atom.FreightKindEnum." + inKey + ".description", "atom.FreightKindEnum." + inKey + ".code", "", "", "");
	}

	public static FreightKindEnum getEnum(String inKey) {
		return (FreightKindEnum) getEnum(FreightKindEnum.class, inKey);
	}
}
