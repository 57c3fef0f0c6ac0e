// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.model;

public class Yard {
	public Yard() {}
	public Object getCarrierVehicleId() { return null; }
	public Object getYrdBinModel() { return null; }
	public com.talbero.argo.business.model.Facility getYrdFacility() { return null; }
}
