// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.api;

public interface InventoryCargoManager {
	public default Object assignUnitBillOfLading(Object inArg0, Object inArg1) { return null; }
	public default boolean hasBlAttachedToUnits(Object inArg0, Object inArg1) { return false; }
	public default boolean isPlanALocationMatch(Object inArg0, Object inArg1) { return false; }
	public default Object removeUnitBillOfLading(Object inArg0, Object inArg1) { return null; }
}
