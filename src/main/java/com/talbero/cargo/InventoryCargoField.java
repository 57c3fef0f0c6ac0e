package com.talbero.cargo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Fields in Inventory BL packet namespace
 *
 */
public interface InventoryCargoField {

    /**
    * Primary key for Bl
    */
    public static final MetafieldId BL_GKEY = MetafieldIdFactory.valueOf("blGkey");

    /**
     * Extended Bl Number 
     */
    public static final MetafieldId BL_NBR = MetafieldIdFactory.valueOf("blNbr");

    /**
     * GID for the Bl
     */
    public static final MetafieldId BL_GID = MetafieldIdFactory.valueOf("blGid");

    /**
     * The category of the Bl
     */
    public static final MetafieldId BL_CATEGORY = MetafieldIdFactory.valueOf("blCategory");

    /**
     * Name of the Consignee
     */
    public static final MetafieldId BL_OBSOLETE_CONSIGNEE_NAME = MetafieldIdFactory.valueOf("blObsoleteConsigneeName");

    /**
     * Name of the Shipper
     */
    public static final MetafieldId BL_OBSOLETE_SHIPPER_NAME = MetafieldIdFactory.valueOf("blObsoleteShipperName");

    /**
     * If the Bl is inbond then this is used to specific a destination
     */
    public static final MetafieldId BL_BONDED_DESTINATION = MetafieldIdFactory.valueOf("blBondedDestination");


    /**
     * If this bl is an amendment of another, then this is the original one
     */
    public static final MetafieldId BL_ORIGINAL_BL = MetafieldIdFactory.valueOf("blOriginalBl");

    /**
     * Bl Type
     */
    public static final MetafieldId BL_TYPE = MetafieldIdFactory.valueOf("blType");


    /**
     * Origin of the cargo
     */
    public static final MetafieldId BL_ORIGIN = MetafieldIdFactory.valueOf("blOrigin");


    /**
     * Final Destination of the cargo
     */
    public static final MetafieldId BL_DESTINATION = MetafieldIdFactory.valueOf("blDestination");

    /**
     * Notes 
     */
    public static final MetafieldId BL_NOTES = MetafieldIdFactory.valueOf("blNotes");
    
    /**
     * Total count of Units together for the Bl
     */
    public static final MetafieldId BL_MANIFESTED_QTY  = MetafieldIdFactory.valueOf( "blManifestedQty" );

    /**
     * BL inbond flag 
     */
    public static final MetafieldId BL_INBOND = MetafieldIdFactory.valueOf("blInbond");

    /**
     * BL set for examination
     */
     public static final MetafieldId BL_EXAM = MetafieldIdFactory.valueOf("blExam");

     /**
     * To store the sequence number for the master/house bl
     */
    public static final MetafieldId BL_MNFT_BL_SEQ_NBR = MetafieldIdFactory.valueOf("blMnftBlSeqNbr");

    /**
     * To store the pin of the bl
     */
    public static final MetafieldId BL_PIN = MetafieldIdFactory.valueOf("blPin");
    
    /**
     * To store the first notifyparty name of the bl
     */
    public static final MetafieldId BL_NOTIFY_PARTY1_NAME = MetafieldIdFactory.valueOf("blNotifyParty1Name");

    /**
     * To store the second notifyparty name of the bl
     */
    public static final MetafieldId BL_NOTIFY_PARTY2_NAME = MetafieldIdFactory.valueOf("blNotifyParty2Name");

    /**
     * To store the address of the first notifyparty
     */
    public static final MetafieldId BL_NOTIFY_PARTY1_ADDRESS1 = MetafieldIdFactory.valueOf("blNotifyParty1Address1");

    /**
     * To store the address of te second notifyparty
     */
    public static final MetafieldId BL_NOTIFY_PARTY2_ADDRESS1 = MetafieldIdFactory.valueOf("blNotifyParty2Address1");

    /**
     * To store the contact number of the first notifyparty
     */
    public static final MetafieldId BL_NOTIFY_PARTY1_CONTACT_NO1 = MetafieldIdFactory.valueOf("blNotifyParty1ContactNo1");

    /**
     * To sture the contact number of the second notifyparty
     */
    public static final MetafieldId BL_NOTIFY_PARTY2_CONTACT_NO1 = MetafieldIdFactory.valueOf("blNotifyParty2ContactNo1");

    /**
     * Whether Units getting manifesed against the bl are direct units
     */
    public static final MetafieldId BL_IS_DIRECT = MetafieldIdFactory.valueOf("blIsDirect");
    
    /**
     * Whether Units are complex to be broken
     */
    public static final MetafieldId BL_COMPLEX = MetafieldIdFactory.valueOf("blComplex");
    
    /**
     * Line Operator for the Bl
     */
     public static final MetafieldId BL_LINE_OPERATOR = MetafieldIdFactory.valueOf("blLineOperator");

    /**
     * Consignee for the BL
     */
    public static final MetafieldId BL_CONSIGNEE = MetafieldIdFactory.valueOf("blConsignee");

    /**
     * Shipper for the BL
     */
    public static final MetafieldId BL_SHIPPER  = MetafieldIdFactory.valueOf( "blShipper" );


    /**
     * Agent for the BL
     */
    public static final MetafieldId BL_AGENT  = MetafieldIdFactory.valueOf( "blAgent" );

    /**
     * Carrier Visit for the Bl
     */
    public static final MetafieldId BL_CARRIER_VISIT = MetafieldIdFactory.valueOf("blCarrierVisit");

    /**
     * Port of Loading
     */
    public static final MetafieldId BL_POL = MetafieldIdFactory.valueOf("blPol");

    /**
     * Port of Discharging1
     */
    public static final MetafieldId BL_POD1 = MetafieldIdFactory.valueOf("blPod1");
    
    /**
     * Port of Discharging2
     */
    public static final MetafieldId BL_POD2 = MetafieldIdFactory.valueOf("blPod2");

    /**
     * Bond Trucking Company
     */
    public static final MetafieldId BL_BOND_TRUCKING_COMPANY = MetafieldIdFactory.valueOf("blBondTruckingCompany");
    
    /**
     * Related BL's
     */
    public static final MetafieldId BL_RELATED_BLS = MetafieldIdFactory.valueOf("blRelatedBls");
    
    /**
     * Items for the Bl
     */
    public static final MetafieldId BL_ITEMS = MetafieldIdFactory.valueOf("blItems");
    
    /**
     * Cargo lot sets
     */
    public static final MetafieldId BL_BL_GOODS_BLS  = MetafieldIdFactory.valueOf( "blBlGoodsBls" );
    
    /**
     * Releases for the Bl
     */
    public static final MetafieldId BL_RELEASES = MetafieldIdFactory.valueOf("blReleases");
    
    /**
     * Flex String01 - field mapped to user label
     */
    public static final MetafieldId BL_FLEX_STRING01 = MetafieldIdFactory.valueOf("blFlexString01");

    /**
     * Flex String02, field mapped to user label. The flex string slots run 01 to 10 with a
     * zero-padded two-digit suffix, so this key is "blFlexString02", not "blFlexString2". A key
     * without the zero is a different string.
     */
    public static final MetafieldId BL_FLEX_STRING02 = MetafieldIdFactory.valueOf("blFlexString02");

    public static final MetafieldId BL_FLEX_STRING03 = MetafieldIdFactory.valueOf("blFlexString03");
    
    public static final MetafieldId BL_FLEX_STRING04 = MetafieldIdFactory.valueOf("blFlexString04");

    public static final MetafieldId BL_FLEX_STRING05 = MetafieldIdFactory.valueOf("blFlexString05");

    public static final MetafieldId BL_FLEX_STRING06 = MetafieldIdFactory.valueOf("blFlexString06");

    public static final MetafieldId BL_FLEX_STRING07 = MetafieldIdFactory.valueOf("blFlexString07");

    public static final MetafieldId BL_FLEX_STRING08 = MetafieldIdFactory.valueOf("blFlexString08");

    public static final MetafieldId BL_FLEX_STRING09 = MetafieldIdFactory.valueOf("blFlexString09");

    /**
     * Last flex string slot for the Bl. The BLITEM_ and LOT_ groups also stop at String10, so a
     * new slot would take the suffix 11 in each group that gains it.
     */
    public static final MetafieldId BL_FLEX_STRING10 = MetafieldIdFactory.valueOf("blFlexString10");
    
    /**
     * Flex Date01 - field mapped to user label
     */
    public static final MetafieldId BL_FLEX_DATE01 = MetafieldIdFactory.valueOf("blFlexDate01");

    /**
     * Flex Date02. Flex date slots stop at 05, half as many as the string and double slots.
     */
    public static final MetafieldId BL_FLEX_DATE02 = MetafieldIdFactory.valueOf("blFlexDate02");

    public static final MetafieldId BL_FLEX_DATE03 = MetafieldIdFactory.valueOf("blFlexDate03");

    public static final MetafieldId BL_FLEX_DATE04 = MetafieldIdFactory.valueOf("blFlexDate04");

    public static final MetafieldId BL_FLEX_DATE05 = MetafieldIdFactory.valueOf("blFlexDate05");

    /**
     * Flex Double01 - field mapped to user label 
     */
    public static final MetafieldId BL_FLEX_DOUBLE01 = MetafieldIdFactory.valueOf("blFlexDouble01");

    /**
     * Flex Double02, with the same two-digit suffix rule as the flex strings. Double slots run 01
     * to 10.
     */
    public static final MetafieldId BL_FLEX_DOUBLE02 = MetafieldIdFactory.valueOf("blFlexDouble02");

    public static final MetafieldId BL_FLEX_DOUBLE03 = MetafieldIdFactory.valueOf("blFlexDouble03");

    public static final MetafieldId BL_FLEX_DOUBLE04 = MetafieldIdFactory.valueOf("blFlexDouble04");

    public static final MetafieldId BL_FLEX_DOUBLE05 = MetafieldIdFactory.valueOf("blFlexDouble05");

    public static final MetafieldId BL_FLEX_DOUBLE06 = MetafieldIdFactory.valueOf("blFlexDouble06");

    public static final MetafieldId BL_FLEX_DOUBLE07 = MetafieldIdFactory.valueOf("blFlexDouble07");

    public static final MetafieldId BL_FLEX_DOUBLE08 = MetafieldIdFactory.valueOf("blFlexDouble08");

    public static final MetafieldId BL_FLEX_DOUBLE09 = MetafieldIdFactory.valueOf("blFlexDouble09");

    /**
     * Last flex double slot for the Bl.
     */
    public static final MetafieldId BL_FLEX_DOUBLE10 = MetafieldIdFactory.valueOf("blFlexDouble10");
    
    /**
     * Flex Long01 - field mapped to user label
     */
    public static final MetafieldId BL_FLEX_LONG01 = MetafieldIdFactory.valueOf("blFlexLong01");

    /**
     * Flex Long02. Long slots stop at 05, like the date slots.
     */
    public static final MetafieldId BL_FLEX_LONG02 = MetafieldIdFactory.valueOf("blFlexLong02");

    public static final MetafieldId BL_FLEX_LONG03 = MetafieldIdFactory.valueOf("blFlexLong03");

    public static final MetafieldId BL_FLEX_LONG04 = MetafieldIdFactory.valueOf("blFlexLong04");

    public static final MetafieldId BL_FLEX_LONG05 = MetafieldIdFactory.valueOf("blFlexLong05");   
    
    /**
     * The Created, Creator, Changed and Changer keys recur once per group with only the prefix
     * swapped: "blCreated" here, then "blrelCreated", "blitemCreated", "lotCreated",
     * "blgdsblCreated", "pkgtypeCreated", "prodtypeCreated", "crgdmgtypCreated" and
     * "crgdmgCreated" further down. Keep the four in step when adding a group.
     */
    public static final MetafieldId BL_CREATED = MetafieldIdFactory.valueOf("blCreated");

    public static final MetafieldId BL_CREATOR = MetafieldIdFactory.valueOf("blCreator");

    public static final MetafieldId BL_CHANGED = MetafieldIdFactory.valueOf("blChanged");

    public static final MetafieldId BL_CHANGER = MetafieldIdFactory.valueOf("blChanger");

    
    ///////////////////
    //  BL Releases  //
    ///////////////////
    
    /**
     * Gkey of the BL Release
     */
    public static final MetafieldId BLREL_GKEY = MetafieldIdFactory.valueOf("blrelGkey");

    /**
     * Bill of Lading corresponding to the bl release
     */
    public static final MetafieldId BLREL_BL = MetafieldIdFactory.valueOf("blrelBl");
    
    /**
     * Reference Number for the Bl release
     */
    public static final MetafieldId BLREL_REFERENCE_NBR = MetafieldIdFactory.valueOf("blrelReferenceNbr");

    /**
     * Quantity of Units for the release
     */
    public static final MetafieldId  BLREL_QUANTITY = MetafieldIdFactory.valueOf("blrelQuantity");

    /**
     * Disposition code of the release. Like every release field, its key starts with the
     * lower-case "blrel" prefix, here "blrelDispositionCode".
     */
    public static final MetafieldId BLREL_DISPOSITION_CODE = MetafieldIdFactory.valueOf("blrelDispositionCode");
    
    /**
     * Quantity Type of the release
     */
    public static final MetafieldId BLREL_QUANTITY_TYPE = MetafieldIdFactory.valueOf("blrelQuantityType");

    /**
     * Notes for the release
     */
    public static final MetafieldId BLREL_NOTES = MetafieldIdFactory.valueOf("blrelNotes");
    
    /**
     * The type of flag applied to the Release
     */
    public static final MetafieldId BLREL_FLAG_TYPE = MetafieldIdFactory.valueOf("blrelFlagType");
    
    /**
    * a reference string
    */
    public static final MetafieldId BLREL_REFERENCE = MetafieldIdFactory.valueOf("blrelReference");
    
    /**
     * Post Date for the release
     */
    public static final MetafieldId BLREL_POST_DATE = MetafieldIdFactory.valueOf("blrelPostDate");

    /**
     * Same four-key set as BL_CREATED, with the "blrel" prefix.
     */
    public static final MetafieldId BLREL_CREATED = MetafieldIdFactory.valueOf("blrelCreated");

    public static final MetafieldId BLREL_CREATOR = MetafieldIdFactory.valueOf("blrelCreator");

    public static final MetafieldId BLREL_CHANGED = MetafieldIdFactory.valueOf("blrelChanged");

    public static final MetafieldId BLREL_CHANGER = MetafieldIdFactory.valueOf("blrelChanger");

    
    //////////////
    // BL Item  //
    //////////////

    /**
     * Gkey of the Bl Item
     */
    public static final MetafieldId BLITEM_GKEY = MetafieldIdFactory.valueOf("blitemGkey");

    /**
     * Extended Bl Number for the item
     */
    public static final MetafieldId BLITEM_NBR = MetafieldIdFactory.valueOf("blitemNbr");

    /**
     * Sequence number of the Bl Item
     */
    public static final MetafieldId BLITEM_SEQ  = MetafieldIdFactory.valueOf("blitemSeq");

    /**
     * Shippers Order number for the Item -- item is like a line item in the ordering system
     */
    public static final MetafieldId BLITEM_CUSTOMER_ORDER_NBR = MetafieldIdFactory.valueOf("blitemCustomerOrderNbr");

    /**
     * Shippers Product Number for the Item
     */
    public static final MetafieldId BLITEM_CUSTOMER_PRODUCT_NBR = MetafieldIdFactory.valueOf("blitemCustomerProductNbr");

    /**
     * Number of Packages for the Bl item
     */
    public static final MetafieldId  BLITEM_QUANTITY = MetafieldIdFactory.valueOf("blitemQuantity");

    /**
     * Total weight of the Bl item in Kgs
     */
    public static final MetafieldId BLITEM_WEIGHT_TOTAL_KG = MetafieldIdFactory.valueOf("blitemWeightTotalKg");
    
    
    /**
     * Package-level bulk flag, keyed "blitemIsBulk". BLITEM_PIECE_IS_BULK is a separate key at the
     * piece level, so the two are read and written independently.
     */
    public static final MetafieldId BLITEM_IS_BULK = MetafieldIdFactory.valueOf( "blitemIsBulk" );
    
    
    /**
     * Bulk unit at the same level as BLITEM_IS_BULK. Its piece-level counterpart is
     * BLITEM_PIECE_BULK_UNIT, under a different key.
     */
    public static final MetafieldId BLITEM_BULK_UNIT = MetafieldIdFactory.valueOf( "blitemBulkUnit" );
    
    /**
     * Weight of a Package of the Bl item in Kgs
     */
    public static final MetafieldId BLITEM_PACKAGE_WEIGHT_KG = MetafieldIdFactory.valueOf("blitemPackageWeightKg");

    /**
     * Length of a Package of the Bl item in cm
     */
    public static final MetafieldId BLITEM_PACKAGE_LENGTH_CM = MetafieldIdFactory.valueOf("blitemPackageLengthCm");

    /**
     * Width of a Package of the Bl item in cm
     */
    public static final MetafieldId BLITEM_PACKAGE_WIDTH_CM = MetafieldIdFactory.valueOf("blitemPackageWidthCm");

    /**
     * Height of a Package of the Bl item in cm
     */
    public static final MetafieldId BLITEM_PACKAGE_HEIGHT_CM = MetafieldIdFactory.valueOf("blitemPackageHeightCm");

    /**
     * Volume of a Package of the Bl in cm3
     */
    public static final MetafieldId BLITEM_PACKAGE_VOLUME_CM3 = MetafieldIdFactory.valueOf("blitemPackageVolumeCm3");

    /**
     * Value of a Package
     */
    public static final MetafieldId BLITEM_PACKAGE_VALUE = MetafieldIdFactory.valueOf("blitemPackageValue");

    /**
     * Currency of the Value of a Package
     */
    public static final MetafieldId BLITEM_PACKAGE_VALUE_CURRENCY = MetafieldIdFactory.valueOf("blitemPackageValueCurrency");

    /**
     * Number of Units of the Bl Item together
     */
    public static final MetafieldId BLITEM_PIECE_QUANTITY = MetafieldIdFactory.valueOf("blitemPieceQuantity");

    
    /**
     * Piece-level counterpart of BLITEM_IS_BULK. The BLITEM_PIECE_ fields describe one Unit of the
     * item, while the BLITEM_PACKAGE_ fields describe one package.
     */
    public static final MetafieldId BLITEM_PIECE_IS_BULK = MetafieldIdFactory.valueOf( "blitemPieceIsBulk" );
    
    
    /**
     * Piece-level counterpart of BLITEM_BULK_UNIT, keyed "blitemPieceBulkUnit".
     */
    public static final MetafieldId BLITEM_PIECE_BULK_UNIT = MetafieldIdFactory.valueOf( "blitemPieceBulkUnit" );

    /**
     * Weight of a Unit of the item of the Bl in Kgs
     */
    public static final MetafieldId BLITEM_PIECE_WEIGHT_KG = MetafieldIdFactory.valueOf("blitemPieceWeightKg");

    /**
     * Length of a Unit of the item of the Bl in cm
     */
    public static final MetafieldId BLITEM_PIECE_LENGTH_CM = MetafieldIdFactory.valueOf("blitemPieceLengthCm");

    /**
     * Width of a Unit of the item of the Bl in cm
     */
    public static final MetafieldId BLITEM_PIECE_WIDTH_CM = MetafieldIdFactory.valueOf("blitemPieceWidthCm");

    /**
     * Height of a Unit of the item of the Bl in cm
     */
    public static final MetafieldId BLITEM_PIECE_HEIGHT_CM = MetafieldIdFactory.valueOf("blitemPieceHeightCm");

    /**
     * Marks and Numbers for the Items
     */
    public static final MetafieldId BLITEM_MARKS_AND_NUMBERS = MetafieldIdFactory.valueOf("blitemMarksAndNumbers");

    /**
     * Brand for the Item
     */
    public static final MetafieldId BLITEM_BRAND = MetafieldIdFactory.valueOf("blitemBrand");
    
    /** 
     * Model for the Item
     */
    public static final MetafieldId BLITEM_MODEL = MetafieldIdFactory.valueOf("blitemModel");
    
    /**
     * Bl to which the Item beloings
     */
    public static final MetafieldId BLITEM_BL = MetafieldIdFactory.valueOf("blitemBl");

    /**
     * Commodity of the Item of the Bl
     */
    public static final MetafieldId BLITEM_COMMODITY = MetafieldIdFactory.valueOf("blitemCommodity");

    /**
     * Commodity Note for the item - useful if "other" is selected for commodity
     */
    public static final MetafieldId BLITEM_COMMODITY_NOTE = MetafieldIdFactory.valueOf("blitemCommodityNote");

    /**
     * Product Type - Product of the item package
     */
    public static final MetafieldId BLITEM_PRODUCT_TYPE = MetafieldIdFactory.valueOf("blitemProductType");

    /**
     * Package Type of the Packaging Unit 
     */
    public static final MetafieldId BLITEM_PIECE_PACKAGE_TYPE = MetafieldIdFactory.valueOf("blitemPiecePackageType");

    /**
     * Package type at the package level, keyed "blitemPackageType". BLITEM_PIECE_PACKAGE_TYPE just
     * above is a different key for the piece level, so choose the constant by level.
     */
    public static final MetafieldId BLITEM_PACKAGE_TYPE = MetafieldIdFactory.valueOf("blitemPackageType");
    /**
     * Damages Possible on the item
     */
    public static final MetafieldId BLITEM_DAMAGES = MetafieldIdFactory.valueOf("blitemDamages");
    
    /**
     * Lots created for the Item
     */
    public static final MetafieldId BLITEM_LOTS  = MetafieldIdFactory.valueOf( "blitemLots" );
    
    /**
     * If the Item will be donated
     */
    public static final MetafieldId BLITEM_DONATING_ITEM = MetafieldIdFactory.valueOf("blitemDonatingItem");

    /**
     * Reefer requirements for the Item
     */
    public static final MetafieldId BLITEM_REEFER_RQMNTS = MetafieldIdFactory.valueOf("blitemReeferRqmnts");

    /**
     * Notes
     */
    public static final MetafieldId BLITEM_NOTES = MetafieldIdFactory.valueOf("blitemNotes");

    /**
     * Flex String01 - field mapped to user label
     */
    public static final MetafieldId BLITEM_FLEX_STRING01 = MetafieldIdFactory.valueOf("blitemFlexString01");

    /**
     * Same flex slot scheme as the Bl, with the "blitem" prefix: this key is "blitemFlexString02".
     */
    public static final MetafieldId BLITEM_FLEX_STRING02 = MetafieldIdFactory.valueOf("blitemFlexString02");

    public static final MetafieldId BLITEM_FLEX_STRING03 = MetafieldIdFactory.valueOf("blitemFlexString03");

    public static final MetafieldId BLITEM_FLEX_STRING04 = MetafieldIdFactory.valueOf("blitemFlexString04");

    public static final MetafieldId BLITEM_FLEX_STRING05 = MetafieldIdFactory.valueOf("blitemFlexString05");
    
    public static final MetafieldId BLITEM_FLEX_STRING06 = MetafieldIdFactory.valueOf("blitemFlexString06");
    
    public static final MetafieldId BLITEM_FLEX_STRING07 = MetafieldIdFactory.valueOf("blitemFlexString07");
    
    public static final MetafieldId BLITEM_FLEX_STRING08 = MetafieldIdFactory.valueOf("blitemFlexString08");

    public static final MetafieldId BLITEM_FLEX_STRING09 = MetafieldIdFactory.valueOf("blitemFlexString09");

    /**
     * Last Bl item flex string slot, matching the count of BL_FLEX_STRING10.
     */
    public static final MetafieldId BLITEM_FLEX_STRING10 = MetafieldIdFactory.valueOf("blitemFlexString10");

    /**
     * Flex Date01 - field mapped to user label
     */
    public static final MetafieldId BLITEM_FLEX_DATE01 = MetafieldIdFactory.valueOf("blitemFlexDate01");

    /**
     * Bl item flex date slots run 01 to 05, as on the Bl.
     */
    public static final MetafieldId BLITEM_FLEX_DATE02 = MetafieldIdFactory.valueOf("blitemFlexDate02");

    public static final MetafieldId BLITEM_FLEX_DATE03 = MetafieldIdFactory.valueOf("blitemFlexDate03");

    public static final MetafieldId BLITEM_FLEX_DATE04 = MetafieldIdFactory.valueOf("blitemFlexDate04");

    public static final MetafieldId BLITEM_FLEX_DATE05 = MetafieldIdFactory.valueOf("blitemFlexDate05");

    /**
     * Flex Double01 - field mapped to user label
     */
    public static final MetafieldId BLITEM_FLEX_DOUBLE01 = MetafieldIdFactory.valueOf("blitemFlexDouble01");

    /**
     * Bl item flex double slots run 01 to 10, as on the Bl.
     */
    public static final MetafieldId BLITEM_FLEX_DOUBLE02 = MetafieldIdFactory.valueOf("blitemFlexDouble02");

    public static final MetafieldId BLITEM_FLEX_DOUBLE03 = MetafieldIdFactory.valueOf("blitemFlexDouble03");

    public static final MetafieldId BLITEM_FLEX_DOUBLE04 = MetafieldIdFactory.valueOf("blitemFlexDouble04");

    public static final MetafieldId BLITEM_FLEX_DOUBLE05 = MetafieldIdFactory.valueOf("blitemFlexDouble05");
    
    public static final MetafieldId BLITEM_FLEX_DOUBLE06 = MetafieldIdFactory.valueOf("blitemFlexDouble06");

    public static final MetafieldId BLITEM_FLEX_DOUBLE07 = MetafieldIdFactory.valueOf("blitemFlexDouble07");
    
    public static final MetafieldId BLITEM_FLEX_DOUBLE08 = MetafieldIdFactory.valueOf("blitemFlexDouble08");

    public static final MetafieldId BLITEM_FLEX_DOUBLE09 = MetafieldIdFactory.valueOf("blitemFlexDouble09");

    public static final MetafieldId BLITEM_FLEX_DOUBLE10 = MetafieldIdFactory.valueOf("blitemFlexDouble10");

    /**
     * Flex Long01 - field mapped to user label
     */
    public static final MetafieldId BLITEM_FLEX_LONG01 = MetafieldIdFactory.valueOf("blitemFlexLong01");

    /**
     * Bl item flex long slots run 01 to 05, as on the Bl.
     */
    public static final MetafieldId BLITEM_FLEX_LONG02 = MetafieldIdFactory.valueOf("blitemFlexLong02");

    public static final MetafieldId BLITEM_FLEX_LONG03 = MetafieldIdFactory.valueOf("blitemFlexLong03");

    public static final MetafieldId BLITEM_FLEX_LONG04 = MetafieldIdFactory.valueOf("blitemFlexLong04");

    public static final MetafieldId BLITEM_FLEX_LONG05 = MetafieldIdFactory.valueOf("blitemFlexLong05");

    /**
     * Whether it is a direct item
     */
    public static final MetafieldId BL_ITEM_IS_DIRECT = MetafieldIdFactory.valueOf("blItemIsDirect");

    /**
     * Same four-key set as BL_CREATED, with the "blitem" prefix. BL_ITEM_IS_DIRECT above is keyed
     * "blItemIsDirect" with a capital I, so a lookup by the "blitem" prefix does not find it.
     */
    public static final MetafieldId BLITEM_CREATED = MetafieldIdFactory.valueOf("blitemCreated");

    public static final MetafieldId BLITEM_CREATOR = MetafieldIdFactory.valueOf("blitemCreator");

    public static final MetafieldId BLITEM_CHANGED = MetafieldIdFactory.valueOf("blitemChanged");

    public static final MetafieldId BLITEM_CHANGER = MetafieldIdFactory.valueOf("blitemChanger");
    
    
    //////////////////////
    //  Inventory Lot   //
    //////////////////////

    /**
     * Gkey of the Cargo Lot
     */
    public static final MetafieldId LOT_GKEY = MetafieldIdFactory.valueOf("lotGkey");
    
    /**
     * Id of the Cargo Lot
     */
    public static final MetafieldId LOT_ID = MetafieldIdFactory.valueOf("lotId");
    
    /**
     * Flag for the default lot, keyed "lotIsDefaultLot".
     */
    public static final MetafieldId LOT_IS_DEFAULT_LOT  = MetafieldIdFactory.valueOf( "lotIsDefaultLot" );

    /**
     * If the Cargo lot is damaged
     */
    public static final MetafieldId LOT_DAMAGES = MetafieldIdFactory.valueOf("lotDamages");
    
    /**
     * Relationship mapped to BlItem representing inbound
     */
    public static final MetafieldId LOT_BLITEM_INBOUND = MetafieldIdFactory.valueOf("lotBlitemInbound");

    /**
     * Relationship mapped to BlItem representing outbound
     */
    public static final MetafieldId LOT_BLITEM_OUTBOUND = MetafieldIdFactory.valueOf("lotBlitemOutbound");
    
    /**
     * Facility where the Cargo Lot is
     */
    public static final MetafieldId LOT_FACILITY = MetafieldIdFactory.valueOf("lotFacility");
    
    /**
     * donation
     */
    public static final MetafieldId LOT_DONATING_CARGO_LOT = MetafieldIdFactory.valueOf("lotDonatingCargoLot");

    /**
     * Quantity of packages in the cargo lot
     */
    public static final MetafieldId LOT_QUANTITY  = MetafieldIdFactory.valueOf( "lotQuantity" );

    /**
     * Manifested quantity of packages in the cargo lot
     */
    public static final MetafieldId LOT_QUANTITY_MANIFIESTED  = MetafieldIdFactory.valueOf( "lotQuantityManifiested" );

    /**
     * Quantity discrepency identified in the cargo lot
     */
    public static final MetafieldId LOT_QUANTITY_DISCREPENCY  = MetafieldIdFactory.valueOf( "lotQuantityDiscrepency" );

    /**
     * Weight of a all pieces of the cargo lot in Kgs
     */
    public static final MetafieldId LOT_WEIGHT_TOTAL_KG = MetafieldIdFactory.valueOf("lotWeightTotalKg");
    
    /**
     * Bl Item to which the Cargo Lot belongs
     */
    public static final MetafieldId LOT_GOODS = MetafieldIdFactory.valueOf("lotGoods");
    
    /**
     * Sequence Number of the Cargo Lot
     */
    public static final MetafieldId LOT_SEQ_NBR = MetafieldIdFactory.valueOf("lotSeqNbr");
    
    /**
     * To store the lot sequence number in the message sent by manifest
     */
    public static final MetafieldId LOT_MNFT_CARGO_SEQ_NO = MetafieldIdFactory.valueOf("lotMnftCargoSeqNo");
    
    /**
     * To store the export release number for the lot
     */
    public static final MetafieldId LOT_EXPORT_RELEASE_NBR = MetafieldIdFactory.valueOf("lotExportReleaseNbr");
    
    /**
     * To store the export release alias id for the lot
     */
    public static final MetafieldId LOT_EXPORT_RELEASE_ALIAS_ID = MetafieldIdFactory.valueOf("lotExportReleaseAliasId");
    
    /**
     * Brand
     */
    public static final MetafieldId LOT_BRAND = MetafieldIdFactory.valueOf("lotBrand");

    /**
     * Model
     */
    public static final MetafieldId LOT_MODEL = MetafieldIdFactory.valueOf("lotModel");

    /**
     * Color
     */
    public static final MetafieldId LOT_COLOR = MetafieldIdFactory.valueOf("lotColor");

    /**
     * Damage Severity
     */
    public static final MetafieldId LOT_DMG_SEVERITY = MetafieldIdFactory.valueOf("lotDmgSeverity");

    /**
     * Planned position of the cargo lot
     */
    public static final MetafieldId  LOT_PLANNED_POSITION = MetafieldIdFactory.valueOf("lotPlannedPosition");

    /**
     * Flex String01 - field mapped to user label
     */
    public static final MetafieldId LOT_FLEX_STRING01 = MetafieldIdFactory.valueOf("lotFlexString01");

    /**
     * Same flex slot scheme as the Bl, with the "lot" prefix: this key is "lotFlexString02".
     */
    public static final MetafieldId LOT_FLEX_STRING02 = MetafieldIdFactory.valueOf("lotFlexString02");

    public static final MetafieldId LOT_FLEX_STRING03 = MetafieldIdFactory.valueOf("lotFlexString03");
    
    public static final MetafieldId LOT_FLEX_STRING04 = MetafieldIdFactory.valueOf("lotFlexString04");

    public static final MetafieldId LOT_FLEX_STRING05 = MetafieldIdFactory.valueOf("lotFlexString05");

    public static final MetafieldId LOT_FLEX_STRING06 = MetafieldIdFactory.valueOf("lotFlexString06");

    public static final MetafieldId LOT_FLEX_STRING07 = MetafieldIdFactory.valueOf("lotFlexString07");

    public static final MetafieldId LOT_FLEX_STRING08 = MetafieldIdFactory.valueOf("lotFlexString08");

    public static final MetafieldId LOT_FLEX_STRING09 = MetafieldIdFactory.valueOf("lotFlexString09");

    public static final MetafieldId LOT_FLEX_STRING10 = MetafieldIdFactory.valueOf("lotFlexString10");

    /**
     * Flex Date01 - field mapped to user label
     */
    public static final MetafieldId LOT_FLEX_DATE01 = MetafieldIdFactory.valueOf("lotFlexDate01");

    /**
     * Lot flex date slots run 01 to 05.
     */
    public static final MetafieldId LOT_FLEX_DATE02 = MetafieldIdFactory.valueOf("lotFlexDate02");

    public static final MetafieldId LOT_FLEX_DATE03 = MetafieldIdFactory.valueOf("lotFlexDate03");
    
    public static final MetafieldId LOT_FLEX_DATE04 = MetafieldIdFactory.valueOf("lotFlexDate04");
    
    public static final MetafieldId LOT_FLEX_DATE05 = MetafieldIdFactory.valueOf("lotFlexDate05");

    /**
     * Flex Double01 - field mapped to user label
     */
    public static final MetafieldId LOT_FLEX_DOUBLE01 = MetafieldIdFactory.valueOf("lotFlexDouble01");

    /**
     * Lot flex double slots run 01 to 10.
     */
    public static final MetafieldId LOT_FLEX_DOUBLE02 = MetafieldIdFactory.valueOf("lotFlexDouble02");

    public static final MetafieldId LOT_FLEX_DOUBLE03 = MetafieldIdFactory.valueOf("lotFlexDouble03");

    public static final MetafieldId LOT_FLEX_DOUBLE04 = MetafieldIdFactory.valueOf("lotFlexDouble04");

    public static final MetafieldId LOT_FLEX_DOUBLE05 = MetafieldIdFactory.valueOf("lotFlexDouble05");

    public static final MetafieldId LOT_FLEX_DOUBLE06 = MetafieldIdFactory.valueOf("lotFlexDouble06");

    public static final MetafieldId LOT_FLEX_DOUBLE07 = MetafieldIdFactory.valueOf("lotFlexDouble07");

    public static final MetafieldId LOT_FLEX_DOUBLE08 = MetafieldIdFactory.valueOf("lotFlexDouble08");

    public static final MetafieldId LOT_FLEX_DOUBLE09 = MetafieldIdFactory.valueOf("lotFlexDouble09");

    public static final MetafieldId LOT_FLEX_DOUBLE10 = MetafieldIdFactory.valueOf("lotFlexDouble10");

    /**
     * Flex Long01 - field mapped to user label
     */
    public static final MetafieldId LOT_FLEX_LONG01 = MetafieldIdFactory.valueOf("lotFlexLong01");

    /**
     * Lot flex long slots run 01 to 05.
     */
    public static final MetafieldId LOT_FLEX_LONG02 = MetafieldIdFactory.valueOf("lotFlexLong02");

    public static final MetafieldId LOT_FLEX_LONG03 = MetafieldIdFactory.valueOf("lotFlexLong03");

    public static final MetafieldId LOT_FLEX_LONG04 = MetafieldIdFactory.valueOf("lotFlexLong04");

    public static final MetafieldId LOT_FLEX_LONG05 = MetafieldIdFactory.valueOf("lotFlexLong05");

    /**
     * Position of the Cargo Lot defined
     */
    public static final MetafieldId LOT_POSITION = MetafieldIdFactory.valueOf("lotPosition");

    /**
     * Same four-key set as BL_CREATED, with the "lot" prefix.
     */
    public static final MetafieldId LOT_CREATED = MetafieldIdFactory.valueOf("lotCreated");

    public static final MetafieldId LOT_CREATOR = MetafieldIdFactory.valueOf("lotCreator");

    public static final MetafieldId LOT_CHANGED = MetafieldIdFactory.valueOf("lotChanged");

    public static final MetafieldId LOT_CHANGER = MetafieldIdFactory.valueOf("lotChanger");

    
    //////////////////////////
    //  BL vs Goods-BLs     //
    //////////////////////////

    /**
     * Goods BLs related to the BL
     */
    public static final MetafieldId GDSBL_BL_GOODS_BLS  = MetafieldIdFactory.valueOf( "gdsblBlGoodsBls" );
    
    /**
     * Keyed "gdsblCargoLots". The "gdsbl" prefix differs from the "blgdsbl" prefix of the
     * association fields below. GDSBL_BL_GOODS_BLS ("gdsblBlGoodsBls") and BL_BL_GOODS_BLS
     * ("blBlGoodsBls") are also separate keys despite their near-identical names.
     */
    public static final MetafieldId GDSBL_CARGO_LOTS  = MetafieldIdFactory.valueOf( "gdsblCargoLots" );

    /**
     * Gkey of the BLGDSBL
     */
    public static final MetafieldId BLGDSBL_GKEY = MetafieldIdFactory.valueOf("blgdsblGkey");

    /**
     * Bl corresponding to this association
     */
    public static final MetafieldId BLGDSBL_BL = MetafieldIdFactory.valueOf("blgdsblBl");

    /**
     * Goods Bl corresponding to the association
     */
    public static final MetafieldId BLGDSBL_GOODS_BL = MetafieldIdFactory.valueOf("blgdsblGoodsBl");
    
    /**
     * Same four-key set as BL_CREATED, with the "blgdsbl" prefix rather than "gdsbl".
     */
    public static final MetafieldId BLGDSBL_CREATED = MetafieldIdFactory.valueOf("blgdsblCreated");

    public static final MetafieldId BLGDSBL_CREATOR = MetafieldIdFactory.valueOf("blgdsblCreator");

    public static final MetafieldId BLGDSBL_CHANGED = MetafieldIdFactory.valueOf("blgdsblChanged");

    public static final MetafieldId BLGDSBL_CHANGER = MetafieldIdFactory.valueOf("blgdsblChanger");

    
    // Package Type has both a UCC code as well as description
    // -----------------------

    /**
     * Primary Key for the package type
     */
    public static final MetafieldId PKGTYPE_GKEY = MetafieldIdFactory.valueOf("pkgtypeGkey");

    /**
     * Package Type Id -- an alphanumeric value
     */
    public static final MetafieldId PKGTYPE_ID = MetafieldIdFactory.valueOf( "pkgtypeId" );

    /**
     * Enterprise this Package Type is allowed
     */
    public static final MetafieldId PKGTYPE_SCOPE = MetafieldIdFactory.valueOf("pkgtypeScope");

    /**
     * UCC Code for the Package Type
     */
    public static final MetafieldId PKGTYPE_UCC_CODE  = MetafieldIdFactory.valueOf( "pkgtypeUccCode" );

    /**
     * Package Description
     */
    public static final MetafieldId PKGTYPE_DESCRIPTION  = MetafieldIdFactory.valueOf( "pkgtypeDescription" );

    /**
     * Icon name if any -- used for graphical display
     */
    public static final MetafieldId PKGTYPE_ICON = MetafieldIdFactory.valueOf("pkgtypeIcon");
    
    /**
     * Same four-key set as BL_CREATED, with the "pkgtype" prefix.
     */
    public static final MetafieldId PKGTYPE_CREATED = MetafieldIdFactory.valueOf("pkgtypeCreated");

    public static final MetafieldId PKGTYPE_CREATOR = MetafieldIdFactory.valueOf("pkgtypeCreator");

    public static final MetafieldId PKGTYPE_CHANGED = MetafieldIdFactory.valueOf("pkgtypeChanged");

    public static final MetafieldId PKGTYPE_CHANGER = MetafieldIdFactory.valueOf("pkgtypeChanger");

    
    ///////////////////////
    //   Product Type    //
    ///////////////////////

    /**
     * Primary Key of the Product Type
     */
    public static final MetafieldId PRODTYPE_GKEY  = MetafieldIdFactory.valueOf( "prodtypeGkey" );

    /**
     * Product Type Id -- alphanumeric value
     */
    public static final MetafieldId PRODTYPE_ID = MetafieldIdFactory.valueOf("prodtypeId");

    /**
     * Enterprise this productType created
     */
    public static final MetafieldId PRODTYPE_SCOPE = MetafieldIdFactory.valueOf("prodtypeScope");

    /**
     * Product Description
     */
    public static final MetafieldId PRODTYPE_DESCRIPTION = MetafieldIdFactory.valueOf("prodtypeDescription");

    /**
     * Product type flag, keyed "prodtypeIsUnitizedByQty".
     */
    public static final MetafieldId PRODTYPE_IS_UNITIZED_BY_QTY = MetafieldIdFactory.valueOf( "prodtypeIsUnitizedByQty" );
    
    /**
     * Universal Product Code
     */
    public static final MetafieldId PRODTYPE_UNIVERSAL_PRODUCT_CODE = MetafieldIdFactory.valueOf("prodtypeUniversalProductCode");

    /**
     * Piece Weight of the Item
     */
    public static final MetafieldId PRODTYPE_PIECE_WEIGHT_KG = MetafieldIdFactory.valueOf("prodtypePieceWeightKg");

    /**
     * Kgs per bulk liter value
     */
    public static final MetafieldId PRODTYPE_KGS_PER_BULK_LITER = MetafieldIdFactory.valueOf("prodtypeKgsPerBulkLiter");

    /**
     * Piece Length of the Item in cm
     */
    public static final MetafieldId PRODTYPE_PIECE_LENGTH_CM = MetafieldIdFactory.valueOf("prodtypePieceLengthCm");

    /**
     * Piece Height of the Item in cm
     */
    public static final MetafieldId PRODTYPE_PIECE_HEIGHT_CM = MetafieldIdFactory.valueOf("prodtypePieceHeightCm");

    /**
     * Piece Width of the Item in cm
     */
    public static final MetafieldId PRODTYPE_PIECE_WIDTH_CM = MetafieldIdFactory.valueOf("prodtypePieceWidthCm");

    /**
     * Commodity
     */
    public static final MetafieldId PRODTYPE_COMMODITY = MetafieldIdFactory.valueOf("prodtypeCommodity");
    
    /**
     * Icon name if any -- used for graphical display
     */
    public static final MetafieldId PRODTYPE_ICON = MetafieldIdFactory.valueOf("prodtypeIcon");

    /**
     * Same four-key set as BL_CREATED, with the "prodtype" prefix.
     */
    public static final MetafieldId PRODTYPE_CREATED = MetafieldIdFactory.valueOf("prodtypeCreated");

    public static final MetafieldId PRODTYPE_CREATOR = MetafieldIdFactory.valueOf("prodtypeCreator");

    public static final MetafieldId PRODTYPE_CHANGED = MetafieldIdFactory.valueOf("prodtypeChanged");

    public static final MetafieldId PRODTYPE_CHANGER = MetafieldIdFactory.valueOf("prodtypeChanger");

    
    //////////////////////////
    //  Cargo Damage Type   //
    //////////////////////////

    public static final MetafieldId CRGDMGTYP_GKEY  = MetafieldIdFactory.valueOf( "crgdmgtypGkey" );

    /**
     * Each key in this group is "crgdmgtyp" followed by the camel-case field name, so CRGDMGTYP_ID
     * maps to "crgdmgtypId".
     */
    public static final MetafieldId CRGDMGTYP_ID  = MetafieldIdFactory.valueOf( "crgdmgtypId" );

    public static final MetafieldId CRGDMGTYP_DESCRIPTION  = MetafieldIdFactory.valueOf( "crgdmgtypDescription" );

    /**
     * Scope of the damage type. It follows PKGTYPE_SCOPE and PRODTYPE_SCOPE but has its own
     * prefix, "crgdmgtypScope".
     */
    public static final MetafieldId CRGDMGTYP_SCOPE  = MetafieldIdFactory.valueOf( "crgdmgtypScope" );

    /**
     * Same four-key set as BL_CREATED, with the "crgdmgtyp" prefix.
     */
    public static final MetafieldId CRGDMGTYP_CREATED = MetafieldIdFactory.valueOf("crgdmgtypCreated");

    public static final MetafieldId CRGDMGTYP_CREATOR = MetafieldIdFactory.valueOf("crgdmgtypCreator");

    public static final MetafieldId CRGDMGTYP_CHANGED = MetafieldIdFactory.valueOf("crgdmgtypChanged");

    public static final MetafieldId CRGDMGTYP_CHANGER = MetafieldIdFactory.valueOf("crgdmgtypChanger");
    
    /**
     * Among the groups in this interface, only the cargo damage type has a life cycle state key.
     */
    public static final MetafieldId CRGDMGTYP_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf( "crgdmgtypLifeCycleState" );

    
    //////////////////////
    //  Cargo Damages   //
    //////////////////////

    public static final MetafieldId CRGDMG_GKEY = MetafieldIdFactory.valueOf("crgdmgGkey");
    
    /**
     * Keyed "crgdmgDmgs". The prefix "crgdmg" is also the start of "crgdmgtyp", so matching keys
     * on "crgdmg" alone also picks up every cargo damage type key.
     */
    public static final MetafieldId CRGDMG_DMGS = MetafieldIdFactory.valueOf("crgdmgDmgs");

    public static final MetafieldId CRGDMG_QUANTITY  = MetafieldIdFactory.valueOf( "crgdmgQuantity" );

    public static final MetafieldId CRGDMG_SEVERITY  = MetafieldIdFactory.valueOf( "crgdmgSeverity" );

    public static final MetafieldId CRGDMG_REPORTED  = MetafieldIdFactory.valueOf( "crgdmgReported" );

    public static final MetafieldId CRGDMG_REPAIRED  = MetafieldIdFactory.valueOf( "crgdmgRepaired" );

    public static final MetafieldId CRGDMG_DESCRIPTION  = MetafieldIdFactory.valueOf( "crgdmgDescription" );

    /**
     * Ends in Gkey like CRGDMG_GKEY, but it is a separate key, "crgdmgTranGkey".
     */
    public static final MetafieldId CRGDMG_TRAN_GKEY  = MetafieldIdFactory.valueOf( "crgdmgTranGkey" );
    
    /**
     * CRGDMG_BL_ITEM and CRGDMG_CRG_LOT are two separate keys, one pointing at a Bl item and one
     * at a cargo lot, keyed "crgdmgBlItem" and "crgdmgCrgLot".
     */
    public static final MetafieldId CRGDMG_BL_ITEM  = MetafieldIdFactory.valueOf( "crgdmgBlItem" );

    public static final MetafieldId CRGDMG_CRG_LOT = MetafieldIdFactory.valueOf( "crgdmgCrgLot" );

    /**
     * Repair remarks, keyed "crgdmgRepairRemarks". It sits apart from the REPAIRED key above.
     */
    public static final MetafieldId CRGDMG_REPAIR_REMARKS = MetafieldIdFactory.valueOf( "crgdmgRepairRemarks" );
    /**
     * Same four-key set as BL_CREATED, with the "crgdmg" prefix.
     */
    public static final MetafieldId CRGDMG_CREATED = MetafieldIdFactory.valueOf("crgdmgCreated");

    public static final MetafieldId CRGDMG_CREATOR = MetafieldIdFactory.valueOf("crgdmgCreator");

    public static final MetafieldId CRGDMG_CHANGED = MetafieldIdFactory.valueOf("crgdmgChanged");

    public static final MetafieldId CRGDMG_CHANGER = MetafieldIdFactory.valueOf("crgdmgChanger");




                /**
                 * Anchor to which the position is relative.
                 */
                public static final MetafieldId POS_ANCHOR = MetafieldIdFactory.valueOf("posAnchor");

                /**
                 * The gkey of the anchor for the position relative to which the location is.
                 */
                public static final MetafieldId POS_LOC_GKEY = MetafieldIdFactory.valueOf("posLocGkey");

                /**
                 * The id of the position anchor.
                 */
                public static final MetafieldId POS_LOC_ID = MetafieldIdFactory.valueOf("posLocId");

                /**
                 * The enumerated location type.
                 */
                public static final MetafieldId POS_LOC_TYPE = MetafieldIdFactory.valueOf("posLocType");

                /**
                 * The user friendly name for the position.
                 */
                public static final MetafieldId POS_NAME = MetafieldIdFactory.valueOf("posName");

                /**
                 * The operational position id of the user position.
                 */
                public static final MetafieldId POS_OPERATIONAL_POS_ID = MetafieldIdFactory.valueOf("posOperationalPosId");

                /**
                 * The orientation of the container at the current position.
                 */
                public static final MetafieldId POS_ORIENTATION = MetafieldIdFactory.valueOf("posOrientation");

                /**
                 * The orientation (in degrees) of the container at the current position.
                 */
                public static final MetafieldId POS_ORIENTATION_DEGREES = MetafieldIdFactory.valueOf("posOrientationDegrees");

                /**
                 * The slot of the position.
                 */
                public static final MetafieldId POS_SLOT = MetafieldIdFactory.valueOf("posSlot");

                /**
                 * Slot identifier on the carriage.
                 */
                public static final MetafieldId POS_SLOT_ON_CARRIAGE = MetafieldIdFactory.valueOf("posSlotOnCarriage");

                /**
                 * The tier of the container.
                 */
                public static final MetafieldId POS_TIER = MetafieldIdFactory.valueOf("posTier");
    
    /**
     * The constant name gives every capital letter of the key its own word, so "rfreqCO2Pct"
     * becomes RFREQ_C_O2_PCT. Search by the key string rather than by a guessed constant name.
     */
    public static final MetafieldId RFREQ_C_O2_PCT = MetafieldIdFactory.valueOf("rfreqCO2Pct");

    public static final MetafieldId RFREQ_HUMIDITY_PCT = MetafieldIdFactory.valueOf("rfreqHumidityPct");

    /**
     * Last on power date and time
     */
    public static final MetafieldId RFREQ_LATEST_ON_POWER_TIME = MetafieldIdFactory.valueOf("rfreqLatestOnPowerTime");

    /**
     * Keyed "rfreqO2Pct". It is a different key from RFREQ_C_O2_PCT even though both constant
     * names end in O2_PCT.
     */
    public static final MetafieldId RFREQ_O2_PCT = MetafieldIdFactory.valueOf("rfreqO2Pct");

    /**
     * Requested off power date and time
     */
    public static final MetafieldId RFREQ_REQUESTED_OFF_POWER_TIME = MetafieldIdFactory.valueOf("rfreqRequestedOffPowerTime");

    /**
     * The three temperature keys (max, min and required) all end in "C".
     * RFREQ_TEMP_SHOW_FAHRENHEIT is a separate flag key, not a variant of these.
     */
    public static final MetafieldId RFREQ_TEMP_LIMIT_MAX_C = MetafieldIdFactory.valueOf("rfreqTempLimitMaxC");

    public static final MetafieldId RFREQ_TEMP_LIMIT_MIN_C = MetafieldIdFactory.valueOf("rfreqTempLimitMinC");

    public static final MetafieldId RFREQ_TEMP_REQUIRED_C = MetafieldIdFactory.valueOf("rfreqTempRequiredC");

    public static final MetafieldId RFREQ_TEMP_SHOW_FAHRENHEIT = MetafieldIdFactory.valueOf("rfreqTempShowFahrenheit");

    /**
     * The four time monitor slots are numbered 1 to 4 without zero padding, unlike the two-digit
     * flex suffixes, so the key is "rfreqTimeMonitor1", not "rfreqTimeMonitor01".
     */
    public static final MetafieldId RFREQ_TIME_MONITOR1 = MetafieldIdFactory.valueOf("rfreqTimeMonitor1");

    public static final MetafieldId RFREQ_TIME_MONITOR2 = MetafieldIdFactory.valueOf("rfreqTimeMonitor2");

    public static final MetafieldId RFREQ_TIME_MONITOR3 = MetafieldIdFactory.valueOf("rfreqTimeMonitor3");

    public static final MetafieldId RFREQ_TIME_MONITOR4 = MetafieldIdFactory.valueOf("rfreqTimeMonitor4");

    /**
     * Keyed "rfreqVentRequired". RFREQ_VENT_UNIT below is a separate key, "rfreqVentUnit".
     */
    public static final MetafieldId RFREQ_VENT_REQUIRED = MetafieldIdFactory.valueOf("rfreqVentRequired");

    public static final MetafieldId RFREQ_VENT_UNIT = MetafieldIdFactory.valueOf("rfreqVentUnit");
    
    /**
     * Bin of the position
     */
    public static final MetafieldId POS_BIN = MetafieldIdFactory.valueOf("posBin");
}
