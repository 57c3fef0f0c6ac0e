// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.api;

public class InventoryCargoUtils {
	public InventoryCargoUtils() {}
	public static Object applyFlexFieldsToUnit(Object inArg0, Object inArg1) { return null; }
	public static Object extractUfvFromRequest(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public static Object getOptionalField(Object inArg0, Object inArg1) { return null; }
	public static Object getRequiredField(Object inArg0, Object inArg1) { return null; }
	public static Object populateFlexFields(Object inArg0, Object inArg1) { return null; }
}
