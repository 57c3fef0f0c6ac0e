// Stand-in for the host platform: the argo atom LocTypeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class LocTypeEnum extends AtomizedEnum {
	public static final LocTypeEnum COMMUNITY = new LocTypeEnum("COMMUNITY");
	public static final LocTypeEnum CONTAINER = new LocTypeEnum("CONTAINER");
	public static final LocTypeEnum RAILCAR = new LocTypeEnum("RAILCAR");
	public static final LocTypeEnum TRAIN = new LocTypeEnum("TRAIN");
	public static final LocTypeEnum TRUCK = new LocTypeEnum("TRUCK");
	public static final LocTypeEnum VESSEL = new LocTypeEnum("VESSEL");
	public static final LocTypeEnum YARD = new LocTypeEnum("YARD");
	public static final LocTypeEnum UNKNOWN = new LocTypeEnum("UNKNOWN");

	protected LocTypeEnum(String inKey) {
		super(inKey, "atom.LocTypeEnum." + inKey + ".description", "atom.LocTypeEnum." + inKey + ".code", "", "", "");
	}

	public static LocTypeEnum getEnum(String inKey) {
		return (LocTypeEnum) getEnum(LocTypeEnum.class, inKey);
	}
}
