// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.api;

public class UnitManager {
	public UnitManager() {}
	public Object createBreakbulkUnitInContainer(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object createBreakbulkUnitInYard(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit createContainerizedUnit(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6, Object inArg7) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit createYardBornUnit(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object dischargeUnitFromInboundVisit(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object dischargeUnitFromInboundVisit(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6, Object inArg7) { return null; }
	public Object findOrCreateIncomingBreakbulkUnit(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object findOrCreatePreadvisedUnitEdi(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6, Object inArg7, Object inArg8, Object inArg9, Object inArg10) { return null; }
	public Object loadUnitToOutboundVisit(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object purgeBreakbulkUnit(Object inArg0) { return null; }
	public Object recordUnitYardMove(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object rectifyUfv(Object inArg0, Object inArg1) { return null; }
	public Object renumberBreakBulkUnit(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object returnDeliveredUnitToYard(Object inArg0) { return null; }
	public com.talbero.inventory.business.units.Unit splitBreakbulkUnit(Object inArg0, Object inArg1, Object inArg2) { return null; }
}
