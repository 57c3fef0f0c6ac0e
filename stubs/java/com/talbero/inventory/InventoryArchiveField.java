// Stand-in for the host platform: field ids (property names) of the inventory and services entities.
package com.talbero.inventory;

public class InventoryArchiveField {
	public static final com.talbero.framework.metafields.MetafieldId AR_GDS_UNIT = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("arGdsUnit");
	public static final com.talbero.framework.metafields.MetafieldId AR_UFV_ORIGINAL_GKEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("arUfvOriginalGkey");
	public static final com.talbero.framework.metafields.MetafieldId AR_UNIT_COMPLEX = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("arUnitComplex");
	public InventoryArchiveField() {}
}
