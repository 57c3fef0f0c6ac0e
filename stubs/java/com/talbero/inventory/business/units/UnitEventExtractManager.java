// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class UnitEventExtractManager {
	public UnitEventExtractManager() {}
	public static com.talbero.argo.business.extract.ChargeableUnitEvent createStorageEventWhenUnitStripOrStuff(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public static com.talbero.argo.business.extract.ChargeableUnitEvent findExistingChargeableUnitStorageEvent(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static java.util.List findExistingEventsByUfv(Object inArg0) { return null; }
	public static boolean validateLineStorageSetting(Object inArg0) { return false; }
	public static boolean validateStorageSetting(Object inArg0) { return false; }
}
