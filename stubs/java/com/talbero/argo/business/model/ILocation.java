// Stand-in for the host platform: something a position can refer to (yard, carrier visit, railcar visit, unit).
package com.talbero.argo.business.model;

import com.talbero.argo.business.atoms.LocTypeEnum;

import java.io.Serializable;

public interface ILocation {
	LocTypeEnum getLocType();

	String getLocId();

	Serializable getLocGkey();

	default String getCarrierVehicleId() {
		return getLocId();
	}

	/** The carrier visit that brought what stands here; none for a yard. */
	default CarrierVisit getInboundCv() {
		return null;
	}

	/** The carrier visit that takes away what stands here; none for a yard. */
	default CarrierVisit getOutboundCv() {
		return null;
	}
}
