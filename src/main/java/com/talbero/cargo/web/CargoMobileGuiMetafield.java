/*
 * Declares, as interface constants, the MetafieldIds that name the fields, labels and buttons of
 * the cargo mobile screens, each built from its string through MetafieldIdFactory.valueOf. The
 * finder action reads the vessel visit, bill of lading number and lot id ids from form MCRG004,
 * and the layout bean places those same three ids in one column of that form. The populator maps
 * nine of these ids to cargo lot fields and fills only those nine on form MCRG005, leaving every
 * other id here without a value from it.
 */
package com.talbero.cargo.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * MetafieldId used by the Cargo Mobile for GUI elements.
 */
public interface CargoMobileGuiMetafield {

    // GUI field METAFIELD ids for cargo panel used by cargo mobile.
    MetafieldId MC_UNIT_ID = MetafieldIdFactory.valueOf("mcUnitId");
    /**
     * Used three ways: as the lot id search value read by the finder action, as a key in the
     * populator's map to InventoryCargoField.LOT_ID, and as one of the three fields placed on
     * MCRG004.
     */
    MetafieldId MC_CARGO_LOT_ID =MetafieldIdFactory.valueOf("mcCargoLotId");
    /**
     * Not in the populator's map; the bill of lading item number shown from the database uses
     * MC_BL_ITEM_NBR instead.
     */
    MetafieldId MC_BL_ITEM =MetafieldIdFactory.valueOf("mcBlItem");
    /**
     * Read as the bill of lading number search value and filled from CargoLotFields.CRG_LOT_BL_ID
     * when a lot is loaded.
     */
    MetafieldId MC_BL_NBR =MetafieldIdFactory.valueOf("mcBlNbr");
    MetafieldId MC_SERVICE_ORDER_ID = MetafieldIdFactory.valueOf("mcServiceOrderId");

    // GUI Button METAFIELD ids for cargo panel used by cargo mobile.
    MetafieldId MC_STRIP_CARGO_BUTTON = MetafieldIdFactory.valueOf("mcStripCargoButton");
    MetafieldId MC_STUFF_CARGO_BUTTON = MetafieldIdFactory.valueOf("mcStuffCargoButton");
    MetafieldId MC_TRUCK_LOAD_BUTTON = MetafieldIdFactory.valueOf("mcTruckLoadButton");
    MetafieldId MC_TRUCK_UN_LOAD_BUTTON = MetafieldIdFactory.valueOf("mcTruckUnLoadButton");
    MetafieldId MC_INSPECT_CARGO_BUTTON = MetafieldIdFactory.valueOf("mcInspectCargoButton");
    MetafieldId MC_RECORD_DAMAGE_CARGO_BUTTON = MetafieldIdFactory.valueOf("mcRecordDamageCargoButton");
    MetafieldId MC_REPAIR_DAMAGE_CARGO_BUTTON = MetafieldIdFactory.valueOf("mcRepairDamageCargoButton");
    MetafieldId MC_TRUCK_LICENSE =MetafieldIdFactory.valueOf("mcTruckLicense");
    MetafieldId MC_DELIVERY_ORDER =MetafieldIdFactory.valueOf("mcDeliveryOrder");
    /**
     * Distinct from MC_CARGO_COMMODITY below; only that one is mapped to a cargo lot field, so a
     * lot load never fills this id.
     */
    MetafieldId MC_COMMODITY = MetafieldIdFactory.valueOf("mcCommodity");
    /**
     * Sent to the finder as the bill of lading carrier visit parameter and filled back from
     * CargoLotFields.CRG_LOT_BL_CV_ID, so both directions go through the bill of lading's visit.
     */
    MetafieldId MC_VESSEL_VISIT_REF = MetafieldIdFactory.valueOf("mcVesselVisitRef");
    MetafieldId MC_SEARCH_BUTTON =MetafieldIdFactory.valueOf("mcSearchButton");
    /**
     * Mapped to CargoLotFields.CRG_LOT_BL_ITEM_NBR and filled on MCRG005 when a lot is found.
     */
    MetafieldId MC_BL_ITEM_NBR =MetafieldIdFactory.valueOf("mcBlItemNbr");
    /**
     * Commodity, product and package are each filled from the matching bill of lading item field
     * of the lot, not from the lot directly.
     */
    MetafieldId MC_CARGO_COMMODITY =MetafieldIdFactory.valueOf("mcCargoCommodity");
    MetafieldId MC_PRODUCT =MetafieldIdFactory.valueOf("mcProduct");
    MetafieldId MC_PACKAGE =MetafieldIdFactory.valueOf("mcPackage");
    /**
     * Position and quantity are the two mapped ids read from fields of the lot itself,
     * CargoLotFields.LOT_POSITION and LOT_QUANTITY.
     */
    MetafieldId MC_CARGO_LOT_POSITION =MetafieldIdFactory.valueOf("mcCargoLotPosition");
    MetafieldId MC_CARGO_LOT_QUANTITY=MetafieldIdFactory.valueOf("mcCargoLotQuantity");
    /**
     * The MC_LBL_ ids share their suffix with a value id but are not in the populator's map, so
     * loading a lot leaves them as they were.
     */
    MetafieldId MC_LBL_CARGO_LOT_QUANTITY=MetafieldIdFactory.valueOf("mcLblCargoLotQuantity");
    MetafieldId MC_VESSEL_UN_LOAD_BUTTON=MetafieldIdFactory.valueOf("mcVesselUnLoadButton");
    MetafieldId MC_VESSEL_LOAD_BUTTON =MetafieldIdFactory.valueOf("mcVesselLoadButton");
    MetafieldId MC_B_A_C_K_UN_LOAD =MetafieldIdFactory.valueOf("mcBACKUnLoad");
    MetafieldId MC_B_A_C_K_LOAD =MetafieldIdFactory.valueOf("mcBACKLoad");

    /**
     * Rail visit and rail car ids have no entry in the populator's map and take no part in the lot
     * search.
     */
    MetafieldId MC_RAIL_VISIT_REF =MetafieldIdFactory.valueOf("mcRailVisitRef");
    MetafieldId MC_RAIL_CAR_ID =MetafieldIdFactory.valueOf("mcRailCarId");

    MetafieldId MC_RAIL_LOAD_BUTTON =MetafieldIdFactory.valueOf("mcRailLoadButton");
    MetafieldId MC_RAIL_UN_LOAD_BUTTON =MetafieldIdFactory.valueOf("mcRailUnLoadButton");

    /**
     * The ids from here on are not read by the finder, mapper or layout code shown, so their
     * handling rests with whichever forms and actions refer to their strings.
     */
    MetafieldId MC_CARGO_LOT_BUTTON_LABEL = MetafieldIdFactory.valueOf("mcCargoLotButtonLabel");

    MetafieldId MC_BL_ITEMS = MetafieldIdFactory.valueOf("mcBlItems");
    MetafieldId MC_BL_LABEL = MetafieldIdFactory.valueOf("mcBlLabel");
    MetafieldId MC_BL_ITEM_LABEL = MetafieldIdFactory.valueOf("mcBlItemLabel");
    MetafieldId MC_BL_ITEM_SEQ_NBR = MetafieldIdFactory.valueOf("mcBlItemSeqNbr");
    MetafieldId MC_BL_ITEMS_MARKS = MetafieldIdFactory.valueOf("mcBlItemsMarks");
    MetafieldId MC_LBL_BL_ITEMS_MARKS = MetafieldIdFactory.valueOf("mcLblBlItemsMarks");

    MetafieldId MC_DAMAGES_BUTTON = MetafieldIdFactory.valueOf("mcDamagesButton");

    /**
     * The populator can pick array elements by a final digit of a mobile field id, but these
     * numbered damage ids are not map keys, so that path never sets them.
     */
    MetafieldId MC_DAMAGE_QTY1 = MetafieldIdFactory.valueOf("mcDamageQty1");
    MetafieldId MC_DAMAGE_QTY2 = MetafieldIdFactory.valueOf("mcDamageQty2");
    MetafieldId MC_DAMAGE_TYPE1 = MetafieldIdFactory.valueOf("mcDamageType1");
    MetafieldId MC_DAMAGE_TYPE2 = MetafieldIdFactory.valueOf("mcDamageType2");
    MetafieldId MC_DAMAGE_TYPE3 = MetafieldIdFactory.valueOf("mcDamageType3");
    MetafieldId MC_DAMAGE_TYPE4 = MetafieldIdFactory.valueOf("mcDamageType4");
    MetafieldId MC_DAMAGE_TYPE5 = MetafieldIdFactory.valueOf("mcDamageType5");
    /**
     * MC_DAMAGE_SEVERITY has no digit, unlike the five numbered severity ids that follow it.
     */
    MetafieldId MC_DAMAGE_SEVERITY = MetafieldIdFactory.valueOf("mcDamageSeverity");
    MetafieldId MC_DAMAGE_SEVERITY1 = MetafieldIdFactory.valueOf("mcDamageSeverity1");
    MetafieldId MC_DAMAGE_SEVERITY2 = MetafieldIdFactory.valueOf("mcDamageSeverity2");
    MetafieldId MC_DAMAGE_SEVERITY3 = MetafieldIdFactory.valueOf("mcDamageSeverity3");
    MetafieldId MC_DAMAGE_SEVERITY4 = MetafieldIdFactory.valueOf("mcDamageSeverity4");
    MetafieldId MC_DAMAGE_SEVERITY5 = MetafieldIdFactory.valueOf("mcDamageSeverity5");
    MetafieldId MC_DAMAGE_DESCRIPTION1 = MetafieldIdFactory.valueOf("mcDamageDescription1");
    MetafieldId MC_DAMAGE_DESCRIPTION2 = MetafieldIdFactory.valueOf("mcDamageDescription2");
    MetafieldId MC_DAMAGE_DESCRIPTION3 = MetafieldIdFactory.valueOf("mcDamageDescription3");
    MetafieldId MC_DAMAGE_DESCRIPTION4 = MetafieldIdFactory.valueOf("mcDamageDescription4");
    MetafieldId MC_DAMAGE_DESCRIPTION5 = MetafieldIdFactory.valueOf("mcDamageDescription5");

    /**
     * Repair remarks and repaired flags come in pairs numbered 1 and 2; like the damage ids, they
     * are not filled by the lot populator.
     */
    MetafieldId MC_REPAIR_REMARKS1 = MetafieldIdFactory.valueOf("mcRepairRemarks1");
    MetafieldId MC_REPAIR_REMARKS2 = MetafieldIdFactory.valueOf("mcRepairRemarks2");
    MetafieldId MC_REPAIRED1 =MetafieldIdFactory.valueOf("mcRepaired1");
    MetafieldId MC_REPAIRED2 =MetafieldIdFactory.valueOf("mcRepaired2");

    MetafieldId MC_QUANTITY = MetafieldIdFactory.valueOf("mcQuantity");

    /**
     * Label ids for the values above; a field and its label are separate ids, so renaming one
     * string does not rename the other.
     */
    MetafieldId MC_LBL_BL_NBR = MetafieldIdFactory.valueOf("mcLblBlNbr");
    MetafieldId MC_LBL_BL_ITEM_NBR = MetafieldIdFactory.valueOf("mcLblBlItemNbr");
    MetafieldId MC_LBL_CARGO_LOT_ID = MetafieldIdFactory.valueOf("mcLblCargoLotId");
    MetafieldId MC_LBL_CARGO_COMMODITY = MetafieldIdFactory.valueOf("mcLblCargoCommodity");
    MetafieldId MC_LBL_PRODUCT = MetafieldIdFactory.valueOf("mcLblProduct");
    MetafieldId MC_LBL_PACKAGE = MetafieldIdFactory.valueOf("mcLblPackage");
    MetafieldId MC_LBL_CARGO_LOT_POSITION = MetafieldIdFactory.valueOf("mcLblCargoLotPosition");
    MetafieldId MC_LBL_RAIL_VISIT_REF =MetafieldIdFactory.valueOf("mcLblRailVisitRef");
    MetafieldId MC_LBL_VESSEL_VISIT_REF = MetafieldIdFactory.valueOf("mcLblVesselVisitRef");
    MetafieldId MC_LBL_UNIT_ID = MetafieldIdFactory.valueOf("mcLblUnitId");
    MetafieldId MC_LBL_SERVICE_ORDER_ID= MetafieldIdFactory.valueOf("mcLblServiceOrderId");
    MetafieldId MC_LBL_TRUCK_LICENSE =MetafieldIdFactory.valueOf("mcLblTruckLicense");
    MetafieldId MC_LBL_COMMODITY = MetafieldIdFactory.valueOf("mcLblCommodity");
    MetafieldId MC_LBL_DELIVERY_ORDER =MetafieldIdFactory.valueOf("mcLblDeliveryOrder");

    /**
     * The identified lot id is a separate id from MC_CARGO_LOT_ID, so values written to one are
     * not seen under the other.
     */
    MetafieldId MC_IDENTIFY_CARGO_BUTTON =MetafieldIdFactory.valueOf("mcIdentifyCargoButton");
    MetafieldId MC_CARGO_IDENTIFIED_LOT_ID =MetafieldIdFactory.valueOf("mcCargoIdentifiedLotId");
    MetafieldId MC_IS_CONTAINER_EMPTY =MetafieldIdFactory.valueOf("mcIsContainerEmpty");
    MetafieldId MC_MOVE_CARGO_BUTTON = MetafieldIdFactory.valueOf("mcMoveCargoButton");
    MetafieldId MC_STR_TRAN_IS_DIRECT = MetafieldIdFactory.valueOf("mcStrTranIsDirect");

    MetafieldId MC_LBL_TRAN_IS_DIRECT = MetafieldIdFactory.valueOf("mcLblTranIsDirect");

    MetafieldId MC_UNIT_SPECIAL_STOW = MetafieldIdFactory.valueOf("mcUnitSpecialStow");
    MetafieldId MC_UNIT_SEAL_ID = MetafieldIdFactory.valueOf("mcUnitSealId");
    MetafieldId MC_LBL_BL_CONSIGNEE = MetafieldIdFactory.valueOf("mcLblBlConsignee");
    //BACK printing
    MetafieldId MC_PRINTERS = MetafieldIdFactory.valueOf("mcPrinters");
    /**
     * Printer choice, copy count and lot selection are not referenced by the finder, populator or
     * layout bean.
     */
    MetafieldId MC_PRINT_NO_OF_COPIES = MetafieldIdFactory.valueOf("mcPrintNoOfCopies");
    MetafieldId MC_LOT_SELECT = MetafieldIdFactory.valueOf("mcLotSelect");

    MetafieldId MC_PRINT_BARCODE_BUTTON = MetafieldIdFactory.valueOf("mcPrintBarcodeButton");

    MetafieldId MC_CARGO_LOT_CHECK_BOX = MetafieldIdFactory.valueOf("mcCargoLotCheckBox");
    MetafieldId MC_PRINT_B_A_C_K = MetafieldIdFactory.valueOf("mcPrintBACK");
    MetafieldId MC_PRINT_ALL_B_A_C_K = MetafieldIdFactory.valueOf("mcPrintAllBACK");

    /**
     * The from and to lot ids are separate from MC_CARGO_LOT_ID, so the finder's single lot id
     * search does not read them.
     */
    MetafieldId MC_CARGO_LOT_ID_FROM = MetafieldIdFactory.valueOf("mcCargoLotIdFrom");
    MetafieldId MC_CARGO_LOT_ID_TO = MetafieldIdFactory.valueOf("mcCargoLotIdTo");

    /**
     * Like the other ids here, only its string identifies the field; the constant name is just the
     * Java handle for it.
     */
    MetafieldId MC_CARGO_LOT_MORE_DAMAGES = MetafieldIdFactory.valueOf("mcCargoLotMoreDamages");
}
