// Stand-in for the host platform: inventory settings the cargo module reads.
package com.talbero.inventory;

import com.talbero.framework.configuration.BooleanConfig;
import com.talbero.framework.configuration.StringConfig;

public class InventoryConfig {
	/** XML naming, per entity, the fields whose change updates the billing extract (see ChargeableUnitEventUpdater). */
	public static final StringConfig BILLING_UPDATE_EXTRACT_ON_ENTITY_UPDATE = new StringConfig("INV", "Billing", "BILLING_UPDATE_EXTRACT_ON_ENTITY_UPDATE",
			"001", null, 99999, false, 5, 1, null, "1.0", null, null, null);
	public static final BooleanConfig MOBILE_CARGO_INVENTORY_POPULATE_QTY = new BooleanConfig("INV", "Mobile", "MOBILE_CARGO_INVENTORY_POPULATE_QTY",
			"001", false, 5, 1, null, "1.0", null, null, null);
}
