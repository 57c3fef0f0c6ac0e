// Stand-in for the host platform: argo business (request/value object) field ids.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

public class ArgoBizMetafield {
	private ArgoBizMetafield() {
	}

	public static final MetafieldId BASE_ENTITY_GKEY = MetafieldIdFactory.valueOf("baseEntityGkey");
	public static final MetafieldId CARGO_LOT_GKEYS = MetafieldIdFactory.valueOf("cargoLotGkeys");
	public static final MetafieldId CARRIER_VEHICLE_NAME = MetafieldIdFactory.valueOf("carrierVehicleName");
	public static final MetafieldId CRGWOI_EVNT_TYP = MetafieldIdFactory.valueOf("crgwoiEvntTyp");
	public static final MetafieldId CRGWOI_ORDER = MetafieldIdFactory.valueOf("crgwoiOrder");
	public static final MetafieldId EVENT_APPLIED_TO_CLASS = MetafieldIdFactory.valueOf("eventAppliedToClass");
	public static final MetafieldId EVENT_QUANTITY = MetafieldIdFactory.valueOf("eventQuantity");
	public static final MetafieldId EVENT_QUANTITY_UNIT = MetafieldIdFactory.valueOf("eventQuantityUnit");
	public static final MetafieldId EVENT_RESPONSIBLE_PARTY = MetafieldIdFactory.valueOf("eventResponsibleParty");
	public static final MetafieldId FLAG_TYPE_ID = MetafieldIdFactory.valueOf("flagTypeId");
	public static final MetafieldId GDSBL_BILLS_OF_LADING = MetafieldIdFactory.valueOf("gdsblBillsOfLading");
	public static final MetafieldId PRINTERS = MetafieldIdFactory.valueOf("printers");
	public static final MetafieldId PRINT_NO_OF_COPIES = MetafieldIdFactory.valueOf("printNoOfCopies");
	public static final MetafieldId SERVICEABLES = MetafieldIdFactory.valueOf("serviceables");
	public static final MetafieldId WRK_ORD_NBR = MetafieldIdFactory.valueOf("wrkOrdNbr");
	public static final MetafieldId ZPL_TEMPLATE = MetafieldIdFactory.valueOf("zplTemplate");
}
