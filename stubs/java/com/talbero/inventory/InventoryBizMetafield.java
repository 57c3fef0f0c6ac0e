// Stand-in for the host platform: field ids (property names) of the inventory and services entities.
package com.talbero.inventory;

public class InventoryBizMetafield {
	public static final com.talbero.framework.metafields.MetafieldId BILL_OF_LADING_NBR = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("billOfLadingNbr");
	public static final com.talbero.framework.metafields.MetafieldId SRVO_BILLING_PARTY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("srvoBillingParty");
	public static final com.talbero.framework.metafields.MetafieldId SRVO_COMPLETION_DATE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("srvoCompletionDate");
	public static final com.talbero.framework.metafields.MetafieldId SRVO_LINE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("srvoLine");
	public static final com.talbero.framework.metafields.MetafieldId SRVO_NOTES = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("srvoNotes");
	public static final com.talbero.framework.metafields.MetafieldId UFV_POSITION_PLANNED_FINAL = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("ufvPositionPlannedFinal");
	public static final com.talbero.framework.metafields.MetafieldId UNIT_ARRIVE_POSITION_SLOT = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("unitArrivePositionSlot");
	public static final com.talbero.framework.metafields.MetafieldId UNIT_CARGO_WEIGHT = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("unitCargoWeight");
	public static final com.talbero.framework.metafields.MetafieldId UNIT_FACILITY_VISIT_KEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("unitFacilityVisitKey");
	public static final com.talbero.framework.metafields.MetafieldId UNIT_HAZARD_ITEM_PLACARD_TABLE_KEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("unitHazardItemPlacardTableKey");
	public static final com.talbero.framework.metafields.MetafieldId UNIT_INBOUND_VESSEL = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("unitInboundVessel");
	public static final com.talbero.framework.metafields.MetafieldId UNIT_TRANSLOAD_TO_ID = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("unitTransloadToId");
	public InventoryBizMetafield() {}
}
