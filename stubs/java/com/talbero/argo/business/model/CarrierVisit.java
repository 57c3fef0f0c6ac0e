// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.model;

public class CarrierVisit {
	public CarrierVisit() {}
	public Object arriveToFacility(Object inArg0) { return null; }
	public static Object findCarrierVisit(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.argo.business.model.CarrierVisit findCarrierVisitByGkey(Object inArg0) { return null; }
	public static com.talbero.argo.business.model.CarrierVisit findOrCreateActiveTruckVisit(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.argo.business.model.CarrierVisit findOrCreateGenericCv(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.argo.business.model.CarrierVisit findOrCreateTrainVisit(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.argo.business.model.CarrierVisit findOrCreateVesselVisit(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.argo.business.model.CarrierVisit findTrainVisit(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.argo.business.model.CarrierVisit findVesselVisit(Object inArg0, Object inArg1) { return null; }
	public Object getCarrierIbVoyNbrOrTrainId() { return null; }
	public Object getCarrierObVoyNbrOrTrainId() { return null; }
	public Object getCarrierOperator() { return null; }
	public Object getCarrierOperatorId() { return null; }
	public java.util.Date getCarrierStartWorkTime() { return null; }
	public Object getCarrierVehicleId() { return null; }
	public Object getCvCarrierMode() { return null; }
	public com.talbero.argo.business.model.VisitDetails getCvCvd() { return null; }
	public com.talbero.argo.business.model.Facility getCvFacility() { return null; }
	public Long getCvGkey() { return null; }
	public String getCvId() { return null; }
	public com.talbero.argo.business.atoms.CarrierVisitPhaseEnum getCvVisitPhase() { return null; }
	public static Object getGenericCarrierVisit(Object inArg0) { return null; }
	public static com.talbero.argo.business.model.CarrierVisit getGenericTruckVisit(Object inArg0) { return null; }
	public static com.talbero.argo.business.model.CarrierVisit getGenericVesselVisit(Object inArg0) { return null; }
	public Object getLocId() { return null; }
	public Object getLocType() { return null; }
	public com.talbero.argo.business.model.CarrierVisit getOutboundCv() { return null; }
	public Object getPrimaryKey() { return null; }
	public static com.talbero.argo.business.model.CarrierVisit hydrate(Object inArg0) { return null; }
	public boolean isAtFacility() { return false; }
	public boolean isGenericCv() { return false; }
	public static boolean isGenericId(Object inArg0) { return false; }
	public boolean isInbound() { return false; }
	public boolean isVisitPhaseActive() { return false; }
	public static com.talbero.argo.business.model.CarrierVisit loadByGkey(Object inArg0) { return null; }
	public static Object resolveCv(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object safelyUpdateVisitPhase(Object inArg0) { return null; }
	public Object setCvVisitPhase(Object inArg0) { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
	public Object validateLineAllowed(Object inArg0) { return null; }
}
