// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class ArgoBizMetafield {
	public static final com.talbero.framework.metafields.MetafieldId BASE_ENTITY_GKEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("baseEntityGkey");
	public static final com.talbero.framework.metafields.MetafieldId CARGO_LOT_GKEYS = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cargoLotGkeys");
	public static final com.talbero.framework.metafields.MetafieldId CARRIER_VEHICLE_NAME = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("carrierVehicleName");
	public static final com.talbero.framework.metafields.MetafieldId CRGWOI_EVNT_TYP = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("crgwoiEvntTyp");
	public static final com.talbero.framework.metafields.MetafieldId CRGWOI_ORDER = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("crgwoiOrder");
	public static final com.talbero.framework.metafields.MetafieldId EVENT_APPLIED_TO_CLASS = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("eventAppliedToClass");
	public static final com.talbero.framework.metafields.MetafieldId EVENT_QUANTITY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("eventQuantity");
	public static final com.talbero.framework.metafields.MetafieldId EVENT_QUANTITY_UNIT = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("eventQuantityUnit");
	public static final com.talbero.framework.metafields.MetafieldId EVENT_RESPONSIBLE_PARTY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("eventResponsibleParty");
	public static final com.talbero.framework.metafields.MetafieldId FLAG_TYPE_ID = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("flagTypeId");
	public static final com.talbero.framework.metafields.MetafieldId GDSBL_BILLS_OF_LADING = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("gdsblBillsOfLading");
	public static final com.talbero.framework.metafields.MetafieldId PRINTERS = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("printers");
	public static final com.talbero.framework.metafields.MetafieldId PRINT_NO_OF_COPIES = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("printNoOfCopies");
	public static final com.talbero.framework.metafields.MetafieldId SERVICEABLES = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("serviceables");
	public static final com.talbero.framework.metafields.MetafieldId WRK_ORD_NBR = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("wrkOrdNbr");
	public static final com.talbero.framework.metafields.MetafieldId ZPL_TEMPLATE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("zplTemplate");
	public ArgoBizMetafield() {}
}
