// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class ArgoExtractField {
	public static final com.talbero.framework.metafields.MetafieldId BEXU_CARGO_QUANTITY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("bexuCargoQuantity");
	public static final com.talbero.framework.metafields.MetafieldId BEXU_EVENT_TYPE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("bexuEventType");
	public static final com.talbero.framework.metafields.MetafieldId BEXU_STATUS = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("bexuStatus");
	public static final com.talbero.framework.metafields.MetafieldId BEXU_UNIT_GKEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("bexuUnitGkey");
	public ArgoExtractField() {}
}
