// Stand-in for the host platform: the argo atom CarrierVisitPhaseEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class CarrierVisitPhaseEnum extends AtomizedEnum {
	public static final CarrierVisitPhaseEnum CREATED = new CarrierVisitPhaseEnum("CREATED");
	public static final CarrierVisitPhaseEnum INBOUND = new CarrierVisitPhaseEnum("INBOUND");
	public static final CarrierVisitPhaseEnum ARRIVED = new CarrierVisitPhaseEnum("ARRIVED");
	public static final CarrierVisitPhaseEnum WORKING = new CarrierVisitPhaseEnum("WORKING");
	public static final CarrierVisitPhaseEnum COMPLETE = new CarrierVisitPhaseEnum("COMPLETE");
	public static final CarrierVisitPhaseEnum DEPARTED = new CarrierVisitPhaseEnum("DEPARTED");
	public static final CarrierVisitPhaseEnum CLOSED = new CarrierVisitPhaseEnum("CLOSED");
	public static final CarrierVisitPhaseEnum CANCELED = new CarrierVisitPhaseEnum("CANCELED");

	protected CarrierVisitPhaseEnum(String inKey) {
		super(inKey, "atom.CarrierVisitPhaseEnum." + inKey + ".description", "atom.CarrierVisitPhaseEnum." + inKey + ".code", "", "", "");
	}

	public static CarrierVisitPhaseEnum getEnum(String inKey) {
		return (CarrierVisitPhaseEnum) getEnum(CarrierVisitPhaseEnum.class, inKey);
	}
}
