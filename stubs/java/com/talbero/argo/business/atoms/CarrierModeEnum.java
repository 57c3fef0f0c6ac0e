// Stand-in for the host platform: the argo atom CarrierModeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class CarrierModeEnum extends AtomizedEnum {
	public static final CarrierModeEnum VESSEL = new CarrierModeEnum("VESSEL");
	public static final CarrierModeEnum TRUCK = new CarrierModeEnum("TRUCK");
	public static final CarrierModeEnum TRAIN = new CarrierModeEnum("TRAIN");

	protected CarrierModeEnum(String inKey) {
		super(inKey, "atom.CarrierModeEnum." + inKey + ".description", "atom.CarrierModeEnum." + inKey + ".code", "", "", "");
	}

	public static CarrierModeEnum getEnum(String inKey) {
		return (CarrierModeEnum) getEnum(CarrierModeEnum.class, inKey);
	}
}
