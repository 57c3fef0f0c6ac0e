// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.model;

public interface ILocation {
	public default Object getCarrierVehicleId() { return null; }
	public default com.talbero.argo.business.model.CarrierVisit getInboundCv() { return null; }
	public default com.talbero.argo.business.model.CarrierVisit getOutboundCv() { return null; }
}
