// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.api;

public class UnitFinder {
	public UnitFinder() {}
	public com.talbero.inventory.business.units.Unit findActiveBreakbulkUnit(Object inArg0, Object inArg1) { return null; }
	public Object findActiveIdentifiedLot(Object inArg0, Object inArg1) { return null; }
	public com.talbero.inventory.business.units.Unit findActiveUnit(Object inArg0, Object inArg1) { return null; }
	public Object findAdvisedBreakbulkUnit(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public java.util.Collection findAllUeUsingEqInAnyRole(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public java.util.Collection findAllUnitsUsingEq(Object inArg0, Object inArg1) { return null; }
	public com.talbero.inventory.business.units.Unit findAttachedUnit(Object inArg0, Object inArg1) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit findLiveUfvByDeclaredIBCarrier(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object findLiveUfvByDeclaredOBCarrier(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit findLiveUfvByObCarrier(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public com.talbero.inventory.business.units.Unit findLiveUnitByCustomsId(Object inArg0) { return null; }
	public java.io.Serializable findMostInterestingUfvGkeyUsingEq(Object inArg0, Object inArg1) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit findPreadvisedUnit(Object inArg0, Object inArg1) { return null; }
	public Object findPreadvisedUnitByCategory(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public com.talbero.inventory.business.api.SearchResults findUfvByExactDigits(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit findUfvByIbCarrier(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object findUnitByHostKey(Object inArg0, Object inArg1) { return null; }
}
