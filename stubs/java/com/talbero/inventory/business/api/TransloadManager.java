// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.api;

public class TransloadManager {
	public TransloadManager() {}
	public com.talbero.inventory.business.units.UnitFacilityVisit stripUnit(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit stripUnit(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit stuffUnit(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public com.talbero.inventory.business.units.UnitFacilityVisit stuffUnit(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6) { return null; }
}
