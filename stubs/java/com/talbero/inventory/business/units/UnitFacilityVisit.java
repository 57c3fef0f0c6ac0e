// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class UnitFacilityVisit {
	public UnitFacilityVisit() {}
	public Object correctPosition(Object inArg0, Object inArg1) { return null; }
	public Object depart(Object inArg0) { return null; }
	public java.util.List getCurrentWiList(Object inArg0) { return null; }
	public Object getPrimaryKey() { return null; }
	public com.talbero.argo.business.model.CarrierVisit getUfvActualIbCv() { return null; }
	public Object getUfvArrivePosition() { return null; }
	public Object getUfvFacility() { return null; }
	public java.io.Serializable getUfvGkey() { return null; }
	public Object getUfvIntendedObCv() { return null; }
	public com.talbero.argo.business.model.LocPosition getUfvLastKnownPosition() { return null; }
	public Object getUfvObCv() { return null; }
	public Object getUfvTimeIn() { return null; }
	public Object getUfvTimeOut() { return null; }
	public com.talbero.inventory.business.atoms.UfvTransitStateEnum getUfvTransitState() { return null; }
	public com.talbero.inventory.business.units.Unit getUfvUnit() { return null; }
	public java.util.List getUfvUyvList() { return null; }
	public Object getUfvVisitState() { return null; }
	public static com.talbero.inventory.business.units.UnitFacilityVisit hydrate(Object inArg0) { return null; }
	public boolean isNewlyCreated() { return false; }
	public boolean isTransitState(Object inArg0) { return false; }
	public boolean isTransitStateAtMost(Object inArg0) { return false; }
	public boolean isTransitStateBeyond(Object inArg0) { return false; }
	public boolean isTransitStatePriorTo(Object inArg0) { return false; }
	public Object makeActive() { return null; }
	public Object receiveIntoFacility(Object inArg0) { return null; }
	public Object rectify(Object inArg0) { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
	public Object updateActualIbCv(Object inArg0) { return null; }
	public Object updateGoodsBl(Object inArg0) { return null; }
	public Object updateLastKnownPositionForCargo(Object inArg0) { return null; }
	public Object updateLastKnownPositionOnTruck(Object inArg0) { return null; }
	public Object updateObCv(Object inArg0) { return null; }
	public Object updatePositionForArrivingUnit(Object inArg0) { return null; }
}
