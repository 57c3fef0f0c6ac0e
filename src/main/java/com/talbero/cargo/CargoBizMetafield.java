/*
 * Defines the Cargo catalogue of field identifiers as interface constants: a few plain String
 * category and group names, then a long list of MetafieldId values, each built once by
 * MetafieldIdFactory.valueOf from a camelCase string. The Strings are compile-time constants,
 * while the MetafieldId fields are created when the interface is first initialized, in the order
 * they appear. No method or mutable state is declared; callers read the constants directly. Most
 * constant names are the upper-snake form of their string, so the id string can be found from the
 * field name and the other way round.
 */
package com.talbero.cargo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Holds constants only, so a class that implements it inherits every name below unqualified; code
 * can also read them as CargoBizMetafield.NAME without implementing it. Every field is implicitly
 * public, static and final in an interface, so the modifiers written on each line add nothing.
 */
public interface CargoBizMetafield {
	/**
	 * A String initialized from a literal is a constant variable: javac copies its value into each
	 * class that reads it, so changing this text has no effect on those classes until they are
	 * recompiled, and reading it does not initialize the interface.
	 */
	public static final String CATEGORY_CARGO = "Cargo";
	/**
	 * The twelve FlexFields group names follow one pattern: a level prefix (bl, bli, lot), then a
	 * value kind (String, Date, Double, Long), then FlexFields, giving three levels times four
	 * kinds. This interface declares the names only and does not tie any group to the flex ids
	 * further down.
	 */
	public static final String GROUP_BL_STRING_FLEX_FIELDS = "blStringFlexFields";
	public static final String GROUP_BL_DATE_FLEX_FIELDS = "blDateFlexFields";
	public static final String GROUP_BL_DOUBLE_FLEX_FIELDS = "blDoubleFlexFields";
	public static final String GROUP_BL_LONG_FLEX_FIELDS = "blLongFlexFields";
	/**
	 * These group strings use the prefix bli, while the matching item-level flex ids below use
	 * blitem, for example "bliStringFlexFields" beside "blitemFlexString01". Code that pairs a
	 * group with ids by comparing prefixes must allow for this difference.
	 */
	public static final String GROUP_BLI_STRING_FLEX_FIELDS = "bliStringFlexFields";
	public static final String GROUP_BLI_DATE_FLEX_FIELDS = "bliDateFlexFields";
	public static final String GROUP_BLI_DOUBLE_FLEX_FIELDS = "bliDoubleFlexFields";
	public static final String GROUP_BLI_LONG_FLEX_FIELDS = "bliLongFlexFields";
	public static final String GROUP_LOT_STRING_FLEX_FIELDS = "lotStringFlexFields";
	public static final String GROUP_LOT_DATE_FLEX_FIELDS = "lotDateFlexFields";
	public static final String GROUP_LOT_DOUBLE_FLEX_FIELDS = "lotDoubleFlexFields";
	public static final String GROUP_LOT_LONG_FLEX_FIELDS = "lotLongFlexFields";
	/**
	 * A second category string beside "Cargo". As with the others it is inlined at compile time,
	 * so callers compare against whatever text they were compiled with.
	 */
	public static final String CATEGORY_BILL_OF_LADING = "BillOfLading";
	/**
	 * The only group name here without a level prefix or a FlexFields suffix.
	 */
	public static final String GROUP_NOTIFICATION = "Notification";

    /**
     * MetafieldId is not a primitive or String, so this field is not a compile-time constant. The
     * first read of any MetafieldId field initializes the interface, which runs every valueOf call
     * in this file once, top to bottom. If one of them throws, the first read fails with
     * ExceptionInInitializerError and later reads fail with NoClassDefFoundError.
     */
    public static final MetafieldId PACKAGE_TYPE_OR_BULK_UNIT =
            MetafieldIdFactory.valueOf("packageTypeOrBulkUnit");
    /**
     * This is the first of several ids whose names end in TABLE_KEY. Their strings keep the same
     * ending, for example "billOfLadingBlrelTableKey", so a search on that suffix finds all of
     * them, including the two cargo lot ones further down.
     */
    public static final MetafieldId BILL_OF_LADING_BLITEM_TABLE_KEY =
            MetafieldIdFactory.valueOf("billOfLadingBlitemTableKey");
    public static final MetafieldId BILL_OF_LADING_BLREL_TABLE_KEY  =
            MetafieldIdFactory.valueOf("billOfLadingBlrelTableKey");
    public static final MetafieldId BILL_OF_LADING_GOODS_TABLE_KEY =
            MetafieldIdFactory.valueOf("billOfLadingGoodsTableKey");
    public static final MetafieldId BLITEM_CARGO_LOT_TABLE_KEY =
            MetafieldIdFactory.valueOf("blitemCargoLotTableKey");
    public static final MetafieldId BLITEM_CARGO_LOT_IDENTIFIER_TABLE_KEY =
            MetafieldIdFactory.valueOf("blitemCargoLotIdentifierTableKey");
    /**
     * Each id string is passed to valueOf exactly as written here. Renaming the Java constant
     * alone keeps the same id, but changing the literal yields a different MetafieldId.
     */
    public static final MetafieldId LOT_SUB_TYPE =
            MetafieldIdFactory.valueOf("lotSubType");
    public static final MetafieldId PRODTYPE_CHANGED =
            MetafieldIdFactory.valueOf("prodtypeChanged");
    public static final MetafieldId IS_BL_ITEM_DAMAGED =
            MetafieldIdFactory.valueOf("isBlItemDamaged");
	/**
	 * This is distinct from PACKAGE_TYPE_OR_BULK_UNIT: "blitemPackageTypeOrBulkUnit" and
	 * "packageTypeOrBulkUnit" are different strings. The next constant adds "Piece" to the name,
	 * which gives a third separate id.
	 */
	public static final MetafieldId BLITEM_PACKAGE_TYPE_OR_BULK_UNIT =
			MetafieldIdFactory.valueOf("blitemPackageTypeOrBulkUnit");
	public static final MetafieldId BLITEM_PIECE_PACKAGE_TYPE_OR_BULK_UNIT =
			MetafieldIdFactory.valueOf("blitemPiecePackageTypeOrBulkUnit");
	/**
	 * This constant and BL_SHIPPER_AS_STRING share the AsString suffix in both the constant name
	 * and the id string.
	 */
	public static final MetafieldId BL_CONSIGNEE_AS_STRING =
            MetafieldIdFactory.valueOf("blConsigneeAsString");
	public static final MetafieldId BL_SHIPPER_AS_STRING =
            MetafieldIdFactory.valueOf("blShipperAsString");
    /**
     * This pair differs only in Released versus Entered. The two are separate ids and are not
     * derived from each other here.
     */
    public static final MetafieldId BL_RELEASED_QTY =
            MetafieldIdFactory.valueOf("blReleasedQty");
    public static final MetafieldId BL_ENTERED_QTY =
            MetafieldIdFactory.valueOf("blEnteredQty");
    /**
     * This line starts six ids that share the srvo prefix. SRV_ORD_NBR further down is built from
     * "srvOrdNbr", which is a different string from "srvoNbr", so the two constants cannot be
     * swapped.
     */
    public static final MetafieldId SRVO_NBR = MetafieldIdFactory.valueOf("srvoNbr");
    public static final MetafieldId SRVO_BILLING_PARTY = MetafieldIdFactory.valueOf("srvoBillingParty");
    public static final MetafieldId SRVO_LINE = MetafieldIdFactory.valueOf("srvoLine");
    public static final MetafieldId SRVO_NOTES = MetafieldIdFactory.valueOf("srvoNotes");
    public static final MetafieldId SRVO_COMPLETION_DATE = MetafieldIdFactory.valueOf("srvoCompletionDate");
    /**
     * The Array suffix is only part of the name string. CARGO_LOT_EVNT_TYPE_ARRAY near the end of
     * the file uses the same Evnt spelling and the same suffix.
     */
    public static final MetafieldId SRVO_EVNT_TYPE_ARRAY = MetafieldIdFactory.valueOf("srvoEvntTypeArray");
    public static final MetafieldId BL_INBOND = MetafieldIdFactory.valueOf("blInbond");
    public static final MetafieldId BLITEM_COMMODITY_NOTE = MetafieldIdFactory.valueOf("blitemCommodityNote");
    public static final MetafieldId BL_EXAM = MetafieldIdFactory.valueOf("blExam");
    public static final MetafieldId BL_BOND_TRUCKING_COMPANY = MetafieldIdFactory.valueOf("blBondTruckingCompany");
	/**
	 * The extra parentheses around the literal do not change the argument, so valueOf receives the
	 * plain string "blgdsblCommodityDesc".
	 */
	public static final MetafieldId BLGDSBL_COMMODITY_DESC = MetafieldIdFactory.valueOf(("blgdsblCommodityDesc"));
	public static final MetafieldId IS_TRUCK_COMPLETE = MetafieldIdFactory.valueOf("isTruckComplete");
	public static final MetafieldId LOT_SLOT_ID = MetafieldIdFactory.valueOf("lotSlotId");
    /**
     * This starts five ids ending in ToBlNbr: copy on the bill of lading, then split and reconsign
     * for both the lot and the item. Each is a separate string, so a lot split and an item split
     * never share an id.
     */
    public static final MetafieldId BL_COPY_TO_BL_NBR = MetafieldIdFactory.valueOf("blCopyToBlNbr");
    public static final MetafieldId LOT_SPLIT_TO_BL_NBR = MetafieldIdFactory.valueOf("lotSplitToBlNbr");
    public static final MetafieldId LOT_RECONSIGN_TO_BL_NBR = MetafieldIdFactory.valueOf("lotReconsignToBlNbr");
    public static final MetafieldId BL_ITEM_SPLIT_TO_BL_NBR = MetafieldIdFactory.valueOf("blItemSplitToBlNbr");
    public static final MetafieldId BL_ITEM_RECONSIGN_TO_BL_NBR = MetafieldIdFactory.valueOf("blItemReconsignToBlNbr");
    /**
     * This begins the LOT_TO_ series of eight ids. Three end in PosName (yard, vessel, railcar),
     * four end in Visit (train, railcar, vessel, truck), and one ends in Unit.
     */
    public static final MetafieldId LOT_TO_YARD_POS_NAME = MetafieldIdFactory.valueOf("lotToYardPosName");
    public static final MetafieldId LOT_TO_VESSEL_POS_NAME = MetafieldIdFactory.valueOf("lotToVesselPosName");
    public static final MetafieldId LOT_TO_RAILCAR_POS_NAME = MetafieldIdFactory.valueOf("lotToRailcarPosName");
    public static final MetafieldId LOT_TO_TRAIN_VISIT = MetafieldIdFactory.valueOf("lotToTrainVisit");
    public static final MetafieldId LOT_TO_RAILCAR_VISIT = MetafieldIdFactory.valueOf("lotToRailcarVisit");
    public static final MetafieldId LOT_TO_VESSEL_VISIT = MetafieldIdFactory.valueOf("lotToVesselVisit");
    public static final MetafieldId LOT_TO_TRUCK_VISIT = MetafieldIdFactory.valueOf("lotToTruckVisit");
    public static final MetafieldId LOT_TO_UNIT = MetafieldIdFactory.valueOf("lotToUnit");
    /**
     * This begins the LOT_MANIFEST_TO_ series of six ids. Vessel has both an Id and a Slot
     * variant, while LOT_MANIFEST_TO_SLOT carries no carrier word.
     */
    public static final MetafieldId LOT_MANIFEST_TO_CONTAINER = MetafieldIdFactory.valueOf("lotManifestToContainer");
    public static final MetafieldId LOT_MANIFEST_TO_VESSEL_ID = MetafieldIdFactory.valueOf("lotManifestToVesselId");
    public static final MetafieldId LOT_MANIFEST_TO_VESSEL_SLOT = MetafieldIdFactory.valueOf("lotManifestToVesselSlot");
    public static final MetafieldId LOT_MANIFEST_TO_TRAIN_ID = MetafieldIdFactory.valueOf("lotManifestToTrainId");
    public static final MetafieldId LOT_MANIFEST_TO_RAILCAR_ID = MetafieldIdFactory.valueOf("lotManifestToRailcarId");
    public static final MetafieldId LOT_MANIFEST_TO_SLOT = MetafieldIdFactory.valueOf("lotManifestToSlot");
    /**
     * Move, damage and repaired are three independent quantity ids. Nothing in this interface
     * relates their values.
     */
    public static final MetafieldId LOT_MOVE_QUANTITY = MetafieldIdFactory.valueOf("lotMoveQuantity");
    public static final MetafieldId LOT_DAMAGE_QUANTITY = MetafieldIdFactory.valueOf("lotDamageQuantity");
    public static final MetafieldId LOT_REPAIRED_QUANTITY = MetafieldIdFactory.valueOf("lotRepairedQuantity");
    public static final MetafieldId LOT_POS_LOC_TYPE = MetafieldIdFactory.valueOf("lotPosLocType");
    public static final MetafieldId LOT_POS_NAME = MetafieldIdFactory.valueOf("lotPosName");
    public static final MetafieldId CARGO_ICON = MetafieldIdFactory.valueOf("cargoIcon");
    /**
     * Both of these Gkey ids keep the lowercase "Gkey" spelling in their strings.
     */
    public static final MetafieldId LOT_TRAN_GKEY = MetafieldIdFactory.valueOf("lotTranGkey");
    public static final MetafieldId LOT_TV_GKEY = MetafieldIdFactory.valueOf("lotTvGkey");
    /**
     * This starts five ids sharing the crgDo prefix. CRG_LOT_DELIVERY_ORDER and MC_DELIVERY_ORDER
     * elsewhere use different strings and are not part of this set.
     */
    public static final MetafieldId CRG_DO_QUANTITY_ORDERED = MetafieldIdFactory.valueOf("crgDoQuantityOrdered");
    public static final MetafieldId CRG_DO_CARRIER_MODE = MetafieldIdFactory.valueOf("crgDoCarrierMode");
    public static final MetafieldId CRG_DO_ADDRESS_VAO = MetafieldIdFactory.valueOf("crgDoAddressVao");
    public static final MetafieldId CRG_DO_CUST_REF = MetafieldIdFactory.valueOf("crgDoCustRef");
    public static final MetafieldId CRG_DO_PIN = MetafieldIdFactory.valueOf("crgDoPin");
    /**
     * These are the two lot-level table keys. They close the TABLE_KEY series that began near the
     * top.
     */
    public static final MetafieldId CARGO_LOT_GOODS_TABLE_KEY = MetafieldIdFactory.valueOf("cargoLotGoodsTableKey");
    public static final MetafieldId CARGO_LOT_DAMAGES_TABLE_KEY = MetafieldIdFactory.valueOf("cargoLotDamagesTableKey");
    public static final MetafieldId CARGO_DAMAGE_VAO = MetafieldIdFactory.valueOf("cargoDamageVao");
    /**
     * This is separate from MC_IS_CONTAINER_EMPTY, whose string is "mcIsContainerEmpty". Only the
     * mc prefix tells them apart.
     */
    public static final MetafieldId IS_CONTAINER_EMPTY = MetafieldIdFactory.valueOf("isContainerEmpty");
    public static final MetafieldId CRG_EVENTS = MetafieldIdFactory.valueOf("crgEvents");
    public static final MetafieldId LOT_QUANTITY_ADJUSTED = MetafieldIdFactory.valueOf("lotQuantityAdjusted");
    public static final MetafieldId LOT_ADJUST_QUANTITY_NOTE = MetafieldIdFactory.valueOf("lotAdjustQuantityNote");
    /**
     * This id string keeps the "is" prefix, like the other IS_ constants.
     */
    public static final MetafieldId IS_CONFIRMED_CANCEL_MANIFEST = MetafieldIdFactory.valueOf("isConfirmedCancelManifest");
    public static final MetafieldId CRG_LOT_DELIVERY_ORDER = MetafieldIdFactory.valueOf("crgLotDeliveryOrder");
    /**
     * This reads close to SRVO_NBR, but "srvOrdNbr" is its own id string.
     */
    public static final MetafieldId SRV_ORD_NBR = MetafieldIdFactory.valueOf("srvOrdNbr");
    public static final MetafieldId BLREL_POST_DATE = MetafieldIdFactory.valueOf("blrelPostDate");
    public static final MetafieldId LOT_POSITION = MetafieldIdFactory.valueOf("lotPosition");
    /**
     * Many MC_ ids come in pairs with an MC_LBL_ twin. For example, MC_BL_NBR uses "mcBlNbr" and
     * MC_LBL_BL_NBR uses "mcLblBlNbr". Each member of a pair is its own MetafieldId, and not every
     * MC_ id has a twin.
     */
    public static final MetafieldId MC_TRUCK_LICENSE = MetafieldIdFactory.valueOf("mcTruckLicense");
    public static final MetafieldId MC_BL_NBR = MetafieldIdFactory.valueOf("mcBlNbr");
    public static final MetafieldId MC_LBL_BL_NBR = MetafieldIdFactory.valueOf("mcLblBlNbr");
    /**
     * MC_BL_LABEL and MC_BL_ITEM_LABEL put Label at the end of the name rather than using the Lbl
     * infix, so they are not MC_LBL_ twins.
     */
    public static final MetafieldId MC_BL_LABEL = MetafieldIdFactory.valueOf("mcBlLabel");
    public static final MetafieldId MC_BL_ITEM_LABEL = MetafieldIdFactory.valueOf("mcBlItemLabel");
    public static final MetafieldId MC_LBL_TRUCK_LICENSE = MetafieldIdFactory.valueOf("mcLblTruckLicense");
    public static final MetafieldId MC_DELIVERY_ORDER = MetafieldIdFactory.valueOf("mcDeliveryOrder");
    public static final MetafieldId MC_LBL_DELIVERY_ORDER = MetafieldIdFactory.valueOf("mcLblDeliveryOrder");
    public static final MetafieldId MC_RAIL_VISIT_REF = MetafieldIdFactory.valueOf("mcRailVisitRef");
    public static final MetafieldId MC_RAIL_CAR_ID = MetafieldIdFactory.valueOf("mcRailCarId");
    public static final MetafieldId MC_CARGO_LOT_ID = MetafieldIdFactory.valueOf("mcCargoLotId");
    public static final MetafieldId MC_BL_ITEM_NBR = MetafieldIdFactory.valueOf("mcBlItemNbr");
    public static final MetafieldId MC_VESSEL_VISIT_REF = MetafieldIdFactory.valueOf("mcVesselVisitRef");
    /**
     * In this pair the plain side adds Str, giving "mcStrTranIsDirect". Its twin is
     * "mcLblTranIsDirect", so the usual MC_ and MC_LBL_ naming does not hold here.
     */
    public static final MetafieldId MC_STR_TRAN_IS_DIRECT = MetafieldIdFactory.valueOf("mcStrTranIsDirect");
    public static final MetafieldId MC_LBL_TRAN_IS_DIRECT = MetafieldIdFactory.valueOf("mcLblTranIsDirect");
    public static final MetafieldId MC_LBL_VESSEL_VISIT_REF = MetafieldIdFactory.valueOf("mcLblVesselVisitRef");
    public static final MetafieldId MC_CARGO_LOT_POSITION = MetafieldIdFactory.valueOf("mcCargoLotPosition");
    public static final MetafieldId MC_CARGO_LOT_QUANTITY = MetafieldIdFactory.valueOf("mcCargoLotQuantity");
    public static final MetafieldId MC_LBL_CARGO_LOT_QUANTITY = MetafieldIdFactory.valueOf("mcLblCargoLotQuantity");
	public static final MetafieldId MC_LBL_RAIL_VISIT_REF = MetafieldIdFactory.valueOf("mcLblRailVisitRef");
    public static final MetafieldId MC_UNIT_ID = MetafieldIdFactory.valueOf("mcUnitId");
    public static final MetafieldId MC_SERVICE_ORDER_ID = MetafieldIdFactory.valueOf("mcServiceOrderId");
    /**
     * The numbered damage series have different lengths: quantity has 1 to 2, while type,
     * severity, description and repair remarks each have 1 to 5. Code that loops over a shared
     * index must stop at 2 for quantity.
     */
    public static final MetafieldId MC_DAMAGE_QTY1 = MetafieldIdFactory.valueOf("mcDamageQty1");
    public static final MetafieldId MC_DAMAGE_QTY2 = MetafieldIdFactory.valueOf("mcDamageQty2");
    public static final MetafieldId MC_DAMAGE_TYPE1 = MetafieldIdFactory.valueOf("mcDamageType1");
    public static final MetafieldId MC_DAMAGE_TYPE2 = MetafieldIdFactory.valueOf("mcDamageType2");
    public static final MetafieldId MC_DAMAGE_TYPE3 = MetafieldIdFactory.valueOf("mcDamageType3");
    public static final MetafieldId MC_DAMAGE_TYPE4 = MetafieldIdFactory.valueOf("mcDamageType4");
    public static final MetafieldId MC_DAMAGE_TYPE5 = MetafieldIdFactory.valueOf("mcDamageType5");
    /**
     * Severity is the only damage series that also has an unnumbered id, "mcDamageSeverity", so it
     * has six ids in all.
     */
    public static final MetafieldId MC_DAMAGE_SEVERITY = MetafieldIdFactory.valueOf("mcDamageSeverity");
    public static final MetafieldId MC_DAMAGE_SEVERITY1 = MetafieldIdFactory.valueOf("mcDamageSeverity1");
    public static final MetafieldId MC_DAMAGE_SEVERITY2 = MetafieldIdFactory.valueOf("mcDamageSeverity2");
    public static final MetafieldId MC_DAMAGE_SEVERITY3 = MetafieldIdFactory.valueOf("mcDamageSeverity3");
    public static final MetafieldId MC_DAMAGE_SEVERITY4 = MetafieldIdFactory.valueOf("mcDamageSeverity4");
    public static final MetafieldId MC_DAMAGE_SEVERITY5 = MetafieldIdFactory.valueOf("mcDamageSeverity5");
    public static final MetafieldId MC_IS_CONTAINER_EMPTY = MetafieldIdFactory.valueOf("mcIsContainerEmpty");
    public static final MetafieldId MC_BL_ITEMS_MARKS = MetafieldIdFactory.valueOf("mcBlItemsMarks");
    public static final MetafieldId MC_LBL_BL_ITEMS_MARKS = MetafieldIdFactory.valueOf("mcLblBlItemsMarks");
    public static final MetafieldId MC_COMMODITY = MetafieldIdFactory.valueOf("mcCommodity");
    public static final MetafieldId MC_LBL_CARGO_LOT_POSITION = MetafieldIdFactory.valueOf("mcLblCargoLotPosition");
    public static final MetafieldId MC_LBL_SERVICE_ORDER_ID = MetafieldIdFactory.valueOf("mcLblServiceOrderId");
    public static final MetafieldId MC_LBL_UNIT_ID = MetafieldIdFactory.valueOf("mcLblUnitId");
    public static final MetafieldId MC_LBL_COMMODITY = MetafieldIdFactory.valueOf("mcLblCommodity");
    /**
     * This id ends in ButtonLabel and has no MC_LBL_ twin.
     */
    public static final MetafieldId MC_CARGO_LOT_BUTTON_LABEL = MetafieldIdFactory.valueOf("mcCargoLotButtonLabel");
    public static final MetafieldId MC_LBL_BL_ITEM_NBR = MetafieldIdFactory.valueOf("mcLblBlItemNbr");
    public static final MetafieldId MC_LBL_CARGO_LOT_ID = MetafieldIdFactory.valueOf("mcLblCargoLotId");
	/**
	 * These five ids are indented with tabs like the flex blocks below, but they follow the same
	 * MC_ and MC_LBL_ naming as the lines around them.
	 */
	public static final MetafieldId MC_BL_ITEM_SEQ_NBR = MetafieldIdFactory.valueOf("mcBlItemSeqNbr");
	public static final MetafieldId MC_PRODUCT = MetafieldIdFactory.valueOf("mcProduct");
	public static final MetafieldId MC_LBL_PRODUCT = MetafieldIdFactory.valueOf("mcLblProduct");
	public static final MetafieldId MC_LBL_PACKAGE = MetafieldIdFactory.valueOf("mcLblPackage");
	public static final MetafieldId MC_PACKAGE = MetafieldIdFactory.valueOf("mcPackage");
    /**
     * This begins the five numbered description ids. Like the other numbered damage series, they
     * are built from one string each, and no lookup by index is declared here.
     */
    public static final MetafieldId MC_DAMAGE_DESCRIPTION1 = MetafieldIdFactory.valueOf("mcDamageDescription1");
    public static final MetafieldId MC_DAMAGE_DESCRIPTION2 = MetafieldIdFactory.valueOf("mcDamageDescription2");
    public static final MetafieldId MC_DAMAGE_DESCRIPTION3 = MetafieldIdFactory.valueOf("mcDamageDescription3");
    public static final MetafieldId MC_DAMAGE_DESCRIPTION4 = MetafieldIdFactory.valueOf("mcDamageDescription4");
    public static final MetafieldId MC_DAMAGE_DESCRIPTION5 = MetafieldIdFactory.valueOf("mcDamageDescription5");
    /**
     * This begins five numbered repair-remark ids with suffixes 1 to 5. The unnumbered
     * CRGDMG_REPAIR_REMARKS further down is a separate string.
     */
    public static final MetafieldId MC_REPAIR_REMARKS1 = MetafieldIdFactory.valueOf("mcRepairRemarks1");
    public static final MetafieldId MC_REPAIR_REMARKS2 = MetafieldIdFactory.valueOf("mcRepairRemarks2");
    public static final MetafieldId MC_REPAIR_REMARKS3 = MetafieldIdFactory.valueOf("mcRepairRemarks3");
    public static final MetafieldId MC_REPAIR_REMARKS4 = MetafieldIdFactory.valueOf("mcRepairRemarks4");
    public static final MetafieldId MC_REPAIR_REMARKS5 = MetafieldIdFactory.valueOf("mcRepairRemarks5");
    public static final MetafieldId MC_CARGO_IDENTIFIED_LOT_ID = MetafieldIdFactory.valueOf("mcCargoIdentifiedLotId");
	/**
	 * This is the only id string here containing dots: "lotGoods.gdsUnit.unitId". The constant
	 * name marks each dot with a double underscore, so LOT_GOODS__GDS_UNIT__UNIT_ID maps to its
	 * three segments lotGoods, gdsUnit and unitId.
	 */
	public static final MetafieldId LOT_GOODS__GDS_UNIT__UNIT_ID = MetafieldIdFactory.valueOf("lotGoods.gdsUnit.unitId");
	public static final MetafieldId BL_CREATOR = MetafieldIdFactory.valueOf("blCreator");
	public static final MetafieldId BL_CHANGER = MetafieldIdFactory.valueOf("blChanger");
	/**
	 * The notify-party ids are uneven. Party 1 has a name and Address1, while party 2 has a name,
	 * Address1 and ContactNo1, for seven ids counting the two name ids.
	 */
	public static final MetafieldId BL_NOTIFY_PARTY1_NAME = MetafieldIdFactory.valueOf("blNotifyParty1Name");
	public static final MetafieldId BL_NOTIFY_PARTY2_NAME = MetafieldIdFactory.valueOf("blNotifyParty2Name");
	public static final MetafieldId BL_NOTIFY_PARTY1_ADDRESS1 = MetafieldIdFactory.valueOf("blNotifyParty1Address1");
	public static final MetafieldId BL_NOTIFY_PARTY2_ADDRESS1 = MetafieldIdFactory.valueOf("blNotifyParty2Address1");
	public static final MetafieldId BL_NOTIFY_PARTY2_CONTACT_NO1 = MetafieldIdFactory.valueOf("blNotifyParty2ContactNo1");
    public static final MetafieldId BLREL_NOTES = MetafieldIdFactory.valueOf("blrelNotes");
    /**
     * These two crgdmg ids have no number, unlike the MC_DAMAGE_DESCRIPTION and MC_REPAIR_REMARKS
     * series above.
     */
    public static final MetafieldId CRGDMG_DESCRIPTION = MetafieldIdFactory.valueOf("crgdmgDescription");
    public static final MetafieldId CRGDMG_REPAIR_REMARKS = MetafieldIdFactory.valueOf("crgdmgRepairRemarks");
	/**
	 * This constant and MC_DIRECT_STUFFING are separate strings, "isDirectStuffing" and
	 * "mcDirectStuffing".
	 */
	public static final MetafieldId IS_DIRECT_STUFFING = MetafieldIdFactory.valueOf("isDirectStuffing");
	public static final MetafieldId MC_DIRECT_STUFFING = MetafieldIdFactory.valueOf("mcDirectStuffing");

	// Bill of Ladings
	public static final MetafieldId BL_FLEX_STRING01 =
			MetafieldIdFactory.valueOf("blFlexString01");
	/**
	 * Each flex block has the same shape: String 01 to 10, Date 01 to 05, Double 01 to 10 and Long
	 * 01 to 05, which is 30 ids per level. The two-digit padding makes 01 to 10 sort in numeric
	 * order as plain strings.
	 */
	public static final MetafieldId BL_FLEX_STRING02 =
			MetafieldIdFactory.valueOf("blFlexString02");
	public static final MetafieldId BL_FLEX_STRING03 =
			MetafieldIdFactory.valueOf("blFlexString03");
	public static final MetafieldId BL_FLEX_STRING04 =
			MetafieldIdFactory.valueOf("blFlexString04");
	public static final MetafieldId BL_FLEX_STRING05 =
			MetafieldIdFactory.valueOf("blFlexString05");
	public static final MetafieldId BL_FLEX_STRING06 =
			MetafieldIdFactory.valueOf("blFlexString06");
	public static final MetafieldId BL_FLEX_STRING07 =
			MetafieldIdFactory.valueOf("blFlexString07");
	public static final MetafieldId BL_FLEX_STRING08 =
			MetafieldIdFactory.valueOf("blFlexString08");
	public static final MetafieldId BL_FLEX_STRING09 =
			MetafieldIdFactory.valueOf("blFlexString09");
	public static final MetafieldId BL_FLEX_STRING10 =
			MetafieldIdFactory.valueOf("blFlexString10");
	/**
	 * This starts the bill-of-lading date ids, five of them. The series starts again at 01 rather
	 * than carrying on from the string numbers.
	 */
	public static final MetafieldId BL_FLEX_DATE01 =
			MetafieldIdFactory.valueOf("blFlexDate01");
	public static final MetafieldId BL_FLEX_DATE02 =
			MetafieldIdFactory.valueOf("blFlexDate02");
	public static final MetafieldId BL_FLEX_DATE03 =
			MetafieldIdFactory.valueOf("blFlexDate03");
	public static final MetafieldId BL_FLEX_DATE04 =
			MetafieldIdFactory.valueOf("blFlexDate04");
	public static final MetafieldId BL_FLEX_DATE05 =
			MetafieldIdFactory.valueOf("blFlexDate05");
	/**
	 * This starts the ten double ids, which mirror the ten string ids.
	 */
	public static final MetafieldId BL_FLEX_DOUBLE01 =
			MetafieldIdFactory.valueOf("blFlexDouble01");
	public static final MetafieldId BL_FLEX_DOUBLE02 =
			MetafieldIdFactory.valueOf("blFlexDouble02");
	public static final MetafieldId BL_FLEX_DOUBLE03 =
			MetafieldIdFactory.valueOf("blFlexDouble03");
	public static final MetafieldId BL_FLEX_DOUBLE04 =
			MetafieldIdFactory.valueOf("blFlexDouble04");
	public static final MetafieldId BL_FLEX_DOUBLE05 =
			MetafieldIdFactory.valueOf("blFlexDouble05");
	public static final MetafieldId BL_FLEX_DOUBLE06 =
			MetafieldIdFactory.valueOf("blFlexDouble06");
	public static final MetafieldId BL_FLEX_DOUBLE07 =
			MetafieldIdFactory.valueOf("blFlexDouble07");
	public static final MetafieldId BL_FLEX_DOUBLE08 =
			MetafieldIdFactory.valueOf("blFlexDouble08");
	public static final MetafieldId BL_FLEX_DOUBLE09 =
			MetafieldIdFactory.valueOf("blFlexDouble09");
	public static final MetafieldId BL_FLEX_DOUBLE10 =
			MetafieldIdFactory.valueOf("blFlexDouble10");
	/**
	 * This starts the five long ids, which close the bill-of-lading block.
	 */
	public static final MetafieldId BL_FLEX_LONG01 =
			MetafieldIdFactory.valueOf("blFlexLong01");
	public static final MetafieldId BL_FLEX_LONG02 =
			MetafieldIdFactory.valueOf("blFlexLong02");
	public static final MetafieldId BL_FLEX_LONG03 =
			MetafieldIdFactory.valueOf("blFlexLong03");
	public static final MetafieldId BL_FLEX_LONG04 =
			MetafieldIdFactory.valueOf("blFlexLong04");
	public static final MetafieldId BL_FLEX_LONG05 =
			MetafieldIdFactory.valueOf("blFlexLong05");

	// BLItems
	public static final MetafieldId BLITEM_FLEX_STRING01 =
			MetafieldIdFactory.valueOf("blitemFlexString01");
	public static final MetafieldId BLITEM_FLEX_STRING02 =
			MetafieldIdFactory.valueOf("blitemFlexString02");
	public static final MetafieldId BLITEM_FLEX_STRING03 =
			MetafieldIdFactory.valueOf("blitemFlexString03");
	public static final MetafieldId BLITEM_FLEX_STRING04 =
			MetafieldIdFactory.valueOf("blitemFlexString04");
	public static final MetafieldId BLITEM_FLEX_STRING05 =
			MetafieldIdFactory.valueOf("blitemFlexString05");
	public static final MetafieldId BLITEM_FLEX_STRING06 =
			MetafieldIdFactory.valueOf("blitemFlexString06");
	public static final MetafieldId BLITEM_FLEX_STRING07 =
			MetafieldIdFactory.valueOf("blitemFlexString07");
	public static final MetafieldId BLITEM_FLEX_STRING08 =
			MetafieldIdFactory.valueOf("blitemFlexString08");
	public static final MetafieldId BLITEM_FLEX_STRING09 =
			MetafieldIdFactory.valueOf("blitemFlexString09");
	public static final MetafieldId BLITEM_FLEX_STRING10 =
			MetafieldIdFactory.valueOf("blitemFlexString10");
	/**
	 * The item block uses the blitem prefix in its strings, for example "blitemFlexDate01", while
	 * its group constant uses bli.
	 */
	public static final MetafieldId BLITEM_FLEX_DATE01 =
			MetafieldIdFactory.valueOf("blitemFlexDate01");
	public static final MetafieldId BLITEM_FLEX_DATE02 =
			MetafieldIdFactory.valueOf("blitemFlexDate02");
	public static final MetafieldId BLITEM_FLEX_DATE03 =
			MetafieldIdFactory.valueOf("blitemFlexDate03");
	public static final MetafieldId BLITEM_FLEX_DATE04 =
			MetafieldIdFactory.valueOf("blitemFlexDate04");
	public static final MetafieldId BLITEM_FLEX_DATE05 =
			MetafieldIdFactory.valueOf("blitemFlexDate05");
	public static final MetafieldId BLITEM_FLEX_DOUBLE01 =
			MetafieldIdFactory.valueOf("blitemFlexDouble01");
	public static final MetafieldId BLITEM_FLEX_DOUBLE02 =
			MetafieldIdFactory.valueOf("blitemFlexDouble02");
	public static final MetafieldId BLITEM_FLEX_DOUBLE03 =
			MetafieldIdFactory.valueOf("blitemFlexDouble03");
	public static final MetafieldId BLITEM_FLEX_DOUBLE04 =
			MetafieldIdFactory.valueOf("blitemFlexDouble04");
	public static final MetafieldId BLITEM_FLEX_DOUBLE05 =
			MetafieldIdFactory.valueOf("blitemFlexDouble05");
	public static final MetafieldId BLITEM_FLEX_DOUBLE06 =
			MetafieldIdFactory.valueOf("blitemFlexDouble06");
	public static final MetafieldId BLITEM_FLEX_DOUBLE07 =
			MetafieldIdFactory.valueOf("blitemFlexDouble07");
	public static final MetafieldId BLITEM_FLEX_DOUBLE08 =
			MetafieldIdFactory.valueOf("blitemFlexDouble08");
	public static final MetafieldId BLITEM_FLEX_DOUBLE09 =
			MetafieldIdFactory.valueOf("blitemFlexDouble09");
	public static final MetafieldId BLITEM_FLEX_DOUBLE10 =
			MetafieldIdFactory.valueOf("blitemFlexDouble10");
	/**
	 * This starts the item long ids, 01 to 05, which end the item block.
	 */
	public static final MetafieldId BLITEM_FLEX_LONG01 =
			MetafieldIdFactory.valueOf("blitemFlexLong01");
	public static final MetafieldId BLITEM_FLEX_LONG02 =
			MetafieldIdFactory.valueOf("blitemFlexLong02");
	public static final MetafieldId BLITEM_FLEX_LONG03 =
			MetafieldIdFactory.valueOf("blitemFlexLong03");
	public static final MetafieldId BLITEM_FLEX_LONG04 =
			MetafieldIdFactory.valueOf("blitemFlexLong04");
	public static final MetafieldId BLITEM_FLEX_LONG05 =
			MetafieldIdFactory.valueOf("blitemFlexLong05");

	// Cargo Lots
	public static final MetafieldId LOT_FLEX_STRING01 =
			MetafieldIdFactory.valueOf("lotFlexString01");
	public static final MetafieldId LOT_FLEX_STRING02 =
			MetafieldIdFactory.valueOf("lotFlexString02");
	public static final MetafieldId LOT_FLEX_STRING03 =
			MetafieldIdFactory.valueOf("lotFlexString03");
	public static final MetafieldId LOT_FLEX_STRING04 =
			MetafieldIdFactory.valueOf("lotFlexString04");
	public static final MetafieldId LOT_FLEX_STRING05 =
			MetafieldIdFactory.valueOf("lotFlexString05");
	public static final MetafieldId LOT_FLEX_STRING06 =
			MetafieldIdFactory.valueOf("lotFlexString06");
	public static final MetafieldId LOT_FLEX_STRING07 =
			MetafieldIdFactory.valueOf("lotFlexString07");
	public static final MetafieldId LOT_FLEX_STRING08 =
			MetafieldIdFactory.valueOf("lotFlexString08");
	public static final MetafieldId LOT_FLEX_STRING09 =
			MetafieldIdFactory.valueOf("lotFlexString09");
	public static final MetafieldId LOT_FLEX_STRING10 =
			MetafieldIdFactory.valueOf("lotFlexString10");
	/**
	 * This starts the lot date ids. The lot block repeats the same four kinds and counts, with the
	 * lot prefix in both group and id strings.
	 */
	public static final MetafieldId LOT_FLEX_DATE01 =
			MetafieldIdFactory.valueOf("lotFlexDate01");
	public static final MetafieldId LOT_FLEX_DATE02 =
			MetafieldIdFactory.valueOf("lotFlexDate02");
	public static final MetafieldId LOT_FLEX_DATE03 =
			MetafieldIdFactory.valueOf("lotFlexDate03");
	public static final MetafieldId LOT_FLEX_DATE04 =
			MetafieldIdFactory.valueOf("lotFlexDate04");
	public static final MetafieldId LOT_FLEX_DATE05 =
			MetafieldIdFactory.valueOf("lotFlexDate05");
	public static final MetafieldId LOT_FLEX_DOUBLE01 =
			MetafieldIdFactory.valueOf("lotFlexDouble01");
	public static final MetafieldId LOT_FLEX_DOUBLE02 =
			MetafieldIdFactory.valueOf("lotFlexDouble02");
	public static final MetafieldId LOT_FLEX_DOUBLE03 =
			MetafieldIdFactory.valueOf("lotFlexDouble03");
	public static final MetafieldId LOT_FLEX_DOUBLE04 =
			MetafieldIdFactory.valueOf("lotFlexDouble04");
	public static final MetafieldId LOT_FLEX_DOUBLE05 =
			MetafieldIdFactory.valueOf("lotFlexDouble05");
	public static final MetafieldId LOT_FLEX_DOUBLE06 =
			MetafieldIdFactory.valueOf("lotFlexDouble06");
	public static final MetafieldId LOT_FLEX_DOUBLE07 =
			MetafieldIdFactory.valueOf("lotFlexDouble07");
	public static final MetafieldId LOT_FLEX_DOUBLE08 =
			MetafieldIdFactory.valueOf("lotFlexDouble08");
	public static final MetafieldId LOT_FLEX_DOUBLE09 =
			MetafieldIdFactory.valueOf("lotFlexDouble09");
	public static final MetafieldId LOT_FLEX_DOUBLE10 =
			MetafieldIdFactory.valueOf("lotFlexDouble10");
	/**
	 * This starts the lot long ids, which end the third 30-id flex block.
	 */
	public static final MetafieldId LOT_FLEX_LONG01 =
			MetafieldIdFactory.valueOf("lotFlexLong01");
	public static final MetafieldId LOT_FLEX_LONG02 =
			MetafieldIdFactory.valueOf("lotFlexLong02");
	public static final MetafieldId LOT_FLEX_LONG03 =
			MetafieldIdFactory.valueOf("lotFlexLong03");
	public static final MetafieldId LOT_FLEX_LONG04 =
			MetafieldIdFactory.valueOf("lotFlexLong04");
	public static final MetafieldId LOT_FLEX_LONG05 =
			MetafieldIdFactory.valueOf("lotFlexLong05");
	//Arrival Bill Of Ladings
	public static final MetafieldId AR_BL_FLEX_STRING01 =
			MetafieldIdFactory.valueOf("arBlFlexString01");
	/**
	 * The arBl series has only String and Date, five of each, with no Double or Long ids. No group
	 * name above uses the arBl prefix.
	 */
	public static final MetafieldId AR_BL_FLEX_STRING02 =
			MetafieldIdFactory.valueOf("arBlFlexString02");
	public static final MetafieldId AR_BL_FLEX_STRING03 =
			MetafieldIdFactory.valueOf("arBlFlexString03");
	public static final MetafieldId AR_BL_FLEX_STRING04 =
			MetafieldIdFactory.valueOf("arBlFlexString04");
	public static final MetafieldId AR_BL_FLEX_STRING05 =
			MetafieldIdFactory.valueOf("arBlFlexString05");
	public static final MetafieldId AR_BL_FLEX_DATE01 =
			MetafieldIdFactory.valueOf("arBlFlexDate01");
	public static final MetafieldId AR_BL_FLEX_DATE02 =
			MetafieldIdFactory.valueOf("arBlFlexDate02");
	public static final MetafieldId AR_BL_FLEX_DATE03 =
			MetafieldIdFactory.valueOf("arBlFlexDate03");
	public static final MetafieldId AR_BL_FLEX_DATE04 =
			MetafieldIdFactory.valueOf("arBlFlexDate04");
	public static final MetafieldId AR_BL_FLEX_DATE05 =
			MetafieldIdFactory.valueOf("arBlFlexDate05");
	/**
	 * This is separate from IS_TRUCK_COMPLETE, whose string is "isTruckComplete". These two ids
	 * differ in the prefix used on this line.
	 */
	public static final MetafieldId MC_TRUCK_COMPLETE = MetafieldIdFactory.valueOf("mcTruckComplete");
	/**
	 * The Cm3 suffix is part of the id string only. Nothing in this file converts or checks the
	 * values stored under it.
	 */
	public static final MetafieldId BLITEM_TOTAL_VOLUME_CM3 =
			MetafieldIdFactory.valueOf("blitemTotalVolumeCm3");
	public static final MetafieldId MC_POS_ON_TRUCK = MetafieldIdFactory.valueOf("mcPosOnTruck");
    /**
     * This id has neither an MC_ nor an MC_LBL_ prefix, even though it sits among MC_ ids.
     */
    public static final MetafieldId DIRECT_LABEL = MetafieldIdFactory.valueOf("directLabel");
    public static final MetafieldId MC_UNIT_SPECIAL_STOW = MetafieldIdFactory.valueOf("mcUnitSpecialStow");
	public static final MetafieldId MC_UNIT_SEAL_ID = MetafieldIdFactory.valueOf("mcUnitSealId");
    /**
     * This follows the same Evnt and Array spelling as SRVO_EVNT_TYPE_ARRAY, but with a cargoLot
     * prefix.
     */
    public static final MetafieldId CARGO_LOT_EVNT_TYPE_ARRAY = MetafieldIdFactory.valueOf("cargoLotEvntTypeArray");
	/**
	 * The crgwoi prefix appears only on this id.
	 */
	public static final MetafieldId CRGWOI_LOT = MetafieldIdFactory.valueOf("crgwoiLot");
	/**
	 * The string "blItems" is plural, unlike the singular item prefixes used elsewhere.
	 */
	public static final MetafieldId BL_ITEMS = MetafieldIdFactory.valueOf("blItems");

	//Label printing
	public static final MetafieldId MC_LBL_BL_CONSIGNEE = MetafieldIdFactory.valueOf("mcLblBlConsignee");
	/**
	 * This is one of the printing ids grouped under the comment above. Only MC_LBL_BL_CONSIGNEE
	 * among them follows the MC_LBL_ pattern.
	 */
	public static final MetafieldId MC_PRINTERS = MetafieldIdFactory.valueOf("mcPrinters");
	public static final MetafieldId MC_PRINT_NO_OF_COPIES = MetafieldIdFactory.valueOf("mcPrintNoOfCopies");
	public static final MetafieldId MC_LOT_SELECT = MetafieldIdFactory.valueOf("mcLotSelect");
	/**
	 * This printing id has no MC_ prefix.
	 */
	public static final MetafieldId PRINT_ALL = MetafieldIdFactory.valueOf("printAll");
	/**
	 * From and To are two separate ids. Nothing in this interface requires the From value to be at
	 * most the To value.
	 */
	public static final MetafieldId MC_CARGO_LOT_ID_FROM = MetafieldIdFactory.valueOf("mcCargoLotIdFrom");
	public static final MetafieldId MC_CARGO_LOT_ID_TO = MetafieldIdFactory.valueOf("mcCargoLotIdTo");
	public static final MetafieldId MC_CARGO_LOT_CHECK_BOX = MetafieldIdFactory.valueOf("mcCargoLotCheckBox");

	/**
	 * This is separate from BL_COPY_TO_BL_NBR and the other ToBlNbr ids, as its string is
	 * "blOriginalBlNbr".
	 */
	public static final MetafieldId BL_ORIGINAL_BL_NBR = MetafieldIdFactory.valueOf("blOriginalBlNbr");

	/**
	 * The Kg suffix is part of the id string, just as Cm3 is for the item volume id.
	 */
	public static final MetafieldId LOT_BLITEM_PACKAGE_WEIGHT_KG = MetafieldIdFactory.valueOf("lotBlitemPackageWeightKg");
	public static final MetafieldId LOT_BLITEM_PACKAGE_TYPE = MetafieldIdFactory.valueOf("lotBlitemPackageType");

	/**
	 * This is plural, unlike the Array-suffixed event-type ids above, and it uses a different
	 * string pattern.
	 */
	public static final MetafieldId LOT_SERVICE_EVENT_TYPES = MetafieldIdFactory.valueOf("lotServiceEventTypes");

	/**
	 * This is the last id. Its value is created after all the others when the interface
	 * initializes, because initializers run in the order they are written.
	 */
	public static final MetafieldId CUE_FOR_CRG_QTY_UPDATE = MetafieldIdFactory.valueOf("cueForCrgQtyUpdate");

}
