// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory;

public class InventoryConfig {
	public static final Object BILLING_UPDATE_EXTRACT_ON_ENTITY_UPDATE = "BILLING_UPDATE_EXTRACT_ON_ENTITY_UPDATE";
	public static final Object MOBILE_CARGO_INVENTORY_POPULATE_QTY = "MOBILE_CARGO_INVENTORY_POPULATE_QTY";
	public InventoryConfig() {}
}
