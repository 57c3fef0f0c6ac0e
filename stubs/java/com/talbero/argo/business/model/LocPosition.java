// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.model;

public class LocPosition {
	public LocPosition() {}
	public static Object checkPosition(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.argo.business.model.LocPosition createContainerizedPosition(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.argo.business.model.LocPosition createLocPosition(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.argo.business.model.LocPosition createLocPosition(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public static com.talbero.argo.business.model.LocPosition createRailcarPosition(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.argo.business.model.LocPosition createTruckPosition(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.argo.business.model.LocPosition createVesselPosition(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.argo.business.model.LocPosition createYardPosition(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public static Object getPhonyYardSlotId() { return null; }
	public Object getPosBin() { return null; }
	public java.io.Serializable getPosLocGkey() { return null; }
	public String getPosLocId() { return null; }
	public Object getPosLocType() { return null; }
	public String getPosName() { return null; }
	public Object getPosOperationalPosId() { return null; }
	public Object getPosOrientation() { return null; }
	public String getPosSlot() { return null; }
	public boolean isCodeCharMatch(Object inArg0) { return false; }
	public boolean isContainerPosition() { return false; }
	public boolean isQcPlatformPosition() { return false; }
	public boolean isQcTransferZonePosition() { return false; }
	public boolean isRailPosition() { return false; }
	public boolean isSameLocation(Object inArg0) { return false; }
	public boolean isSamePosition(Object inArg0) { return false; }
	public boolean isStradExchangeGrid() { return false; }
	public boolean isTruckPosition() { return false; }
	public boolean isVesselPosition() { return false; }
	public boolean isYardPosition() { return false; }
	public com.talbero.argo.business.model.Facility resolveFacility() { return null; }
	public com.talbero.argo.business.model.CarrierVisit resolveInboundCarrierVisit() { return null; }
	public com.talbero.argo.business.model.ILocation resolveLocation() { return null; }
}
