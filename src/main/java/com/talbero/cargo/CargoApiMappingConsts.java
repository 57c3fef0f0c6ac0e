/*
 * Gathers the string keys that name cargo and mobile API mappings in one holder that cannot be
 * instantiated. Each key is a public static final String whose value is spelled exactly like its
 * field name. Because every value is a literal compile-time constant, Java inlines it into each
 * class that reads it, so a changed value reaches callers only once they are recompiled. The keys
 * fall into groups by prefix: cargo, mobile, blItem, and a set with no prefix for bill of lading
 * copy and delete, damages, work orders and barcodes.
 */
package com.talbero.cargo;

/**
 * Contains Mappings for CargoAPIs
 */
public class CargoApiMappingConsts {

    /**
     * The constructor is private, so the class serves only as a namespace for its constants and
     * holds no instance state.
     */
    private CargoApiMappingConsts() {
    }

    /**
     * These keys start with cargo and act on a bill of lading, its items or its release. String
     * matching sees the value, not the field name, so both must change together to keep the rule
     * that name equals value.
     */
    public static final String cargoCreateServiceOrderThroughBL = "cargoCreateServiceOrderThroughBL";
    public static final String cargoCreateBillOfLading = "cargoCreateBillOfLading";
    public static final String cargoUpdateBillOfLading = "cargoUpdateBillOfLading";
    public static final String cargoCreateBillOfLadingItem = "cargoCreateBillOfLadingItem";
    public static final String cargoUpdateBillOfLadingItem = "cargoUpdateBillOfLadingItem";
    public static final String cargoUpdateBlRelease = "cargoUpdateBlRelease";
    /**
     * Lot operations share the cargoLot prefix followed by a verb, for example cargoLotStrip,
     * cargoLotStuff and cargoLotSplit; a new lot key that keeps this shape stays easy to find.
     */
    public static final String cargoLotStrip = "cargoLotStrip";
    public static final String cargoLotStuff = "cargoLotStuff";
    public static final String cargoLotMove = "cargoLotMove";
    public static final String cargoLotIdentify = "cargoLotIdentify";
    public static final String cargoLotManufacture = "cargoLotManufacture";
    public static final String cargoLotWrap = "cargoLotWrap";
    public static final String cargoLotLoad = "cargoLotLoad";
    public static final String cargoLotDischarge = "cargoLotDischarge";
    public static final String cargoLotVan = "cargoLotVan";
    public static final String cargoLotDevan = "cargoLotDevan";
    public static final String cargoLotRamp = "cargoLotRamp";
    public static final String cargoLotDeramp = "cargoLotDeramp";
    public static final String cargoLotTransload = "cargoLotTransload";
    public static final String cargoLotSplit = "cargoLotSplit";
    public static final String cargoLotReconsign = "cargoLotReconsign";
    /**
     * These two start with blItem and drop the cargo prefix, so a search for cargoLot or cargoBl
     * keys does not find them.
     */
    public static final String blItemSplit = "blItemSplit";
    public static final String blItemReconsign = "blItemReconsign";
    public static final String cargoLotIdentifyGenericLot = "cargoLotIdentifyGenericLot";
    /**
     * Manifest keys are split by container, vessel and rail, and cargoLotCancelManifest is the
     * only cancel key.
     */
    public static final String cargoLotManifestContainer = "cargoLotManifestContainer";
    public static final String cargoLotManifestVessel = "cargoLotManifestVessel";
    public static final String cargoLotManifestRail = "cargoLotManifestRail";
    public static final String cargoLotCancelManifest = "cargoLotCancelManifest";
    public static final String cargoLotUpdate = "cargoLotUpdate";
    public static final String cargoLotAdjustQuantity = "cargoLotAdjustQuantity";
    public static final String cargoGetCargoIcon = "cargoGetCargoIcon";
    public static final String cargoFindCargoLots = "cargoFindCargoLots";
    /**
     * Most mobile keys come in pairs by name: a finder named mobileFind... or
     * mobileCargoLotsFinderFor... and an action key, such as mobileFindVesselLoadLots with
     * mobileLoadCargoLot. Only the names link the two; nothing here enforces the pairing.
     */
    public static final String mobileFindTruckToUnload = "mobileFindTruckToUnload";
    public static final String mobileFindRailLoadLots = "mobileFindRailLoadLots";
    public static final String mobileFindCargoLotsOnTruckToUnload = "mobileFindCargoLotsOnTruckToUnload";
    public static final String mobileRampCargoLot = "mobileRampCargoLot";
    public static final String mobileFindRailUnloadLots = "mobileFindRailUnloadLots";
    public static final String mobileSubmitCargoTruckVisit = "mobileSubmitCargoTruckVisit";
    public static final String mobileDevanCargoLot = "mobileDevanCargoLot";
    public static final String mobileDeRampCargoLot = "mobileDeRampCargoLot";
    public static final String mobileFindVesselLoadLots = "mobileFindVesselLoadLots";
    public static final String mobileLoadCargoLot = "mobileLoadCargoLot";
    public static final String cargoLotCreateDeliveryOrder = "cargoLotCreateDeliveryOrder";
    public static final String mobileFindCargoLotsToStuff = "mobileFindCargoLotsToStuff";
    public static final String mobileStuffCargoLot = "mobileStuffCargoLot";
    public static final String mobileFindVesselUnloadLots = "mobileFindVesselUnloadLots";
    public static final String mobileUnloadCargoLot = "mobileUnloadCargoLot";
    public static final String mobileCargoLotsFinderForStrip = "mobileCargoLotsFinderForStrip";
    public static final String mobileStripCargoLot = "mobileStripCargoLot";
    public static final String mobileFindTruckToLoad = "mobileFindTruckToLoad";
    public static final String mobileFindCargoLotsToLoadOnTruck = "mobileFindCargoLotsToLoadOnTruck";
    public static final String mobileVanCargoLot = "mobileVanCargoLot";
    public static final String mobileCargoLotsFinderForInspection = "mobileCargoLotsFinderForInspection";
    public static final String mobileInspectCargoLot = "mobileInspectCargoLot";
    public static final String mobileCargoDamages = "mobileCargoDamages";
    /**
     * The value keeps the abbreviated SrvOrd and CrgLot exactly as written, unlike
     * cargoCreateServiceOrderThroughBL.
     */
    public static final String cargoCreateSrvOrdFromCrgLot = "cargoCreateSrvOrdFromCrgLot";
    public static final String mobileFindIdentifiedCargoLots = "mobileFindIdentifiedCargoLots";
    public static final String mobileIdentifyCargoLot = "mobileIdentifyCargoLot";
    public static final String cargoGetUnitServiceOrder = "cargoGetUnitServiceOrder";
    /**
     * From here on, most keys have no cargo or mobile prefix. They cover copying and deleting
     * bills of lading and updating or repairing lot damages, among others.
     */
    public static final String copyBillOfLading = "copyBillOfLading";
    public static final String updateCargoLotDamages = "updateCargoLotDamages";
    public static final String repairCargoLotDamages = "repairCargoLotDamages";
    public static final String mobileCargoLotsFinderForRecordDamage = "mobileCargoLotsFinderForRecordDamage";
    public static final String mobileRepairCargoDamages = "mobileRepairCargoDamages";
    public static final String mobileCargoLotsFinderForRepairDamage = "mobileCargoLotsFinderForRepairDamage";
    public static final String mobileRecordCargoDamages = "mobileRecordCargoDamages";
    public static final String mobileCargoFinderForCargoMove = "mobileCargoFinderForCargoMove";
    public static final String mobileCargoMove = "mobileCargoMove";
    public static final String deleteBillOfLading = "deleteBillOfLading";
    public static final String deleteBillOfLadingItems = "deleteBillOfLadingItems";
    /**
     * This key has a lowercase f after cargo, unlike cargoFindCargoLots, so a lookup by this
     * string must use exactly this casing.
     */
    public static final String cargofindBlItems = "cargofindBlItems";
    public static final String isTruckTranDirect = "isTruckTranDirect";
    public static final String findObCvOfCargoLot = "findObCvOfCargoLot";
    public static final String prePopulateValues = "prePopulateValues";
    /**
     * Work order keys start with createUpdate or get and are keyed by cargo lot or by BL item.
     */
    public static final String createUpdateWorkOrderForCargoLotKeys = "createUpdateWorkOrderForCargoLotKeys";
    public static final String getWorkOrdersForCargoLotBls = "getWorkOrdersForCargoLotBls";
    public static final String getWorkOrderDetail = "getWorkOrderDetail";
    public static final String createUpdateWorkOrderForBlItemKeys = "createUpdateWorkOrderForBlItemKeys";
    public static final String getWorkOrdersForBlItemBls = "getWorkOrdersForBlItemBls";
    public static final String getWorkOrdersForBlItemWithoutBillingParty = "getWorkOrdersForBlItemWithoutBillingParty";
    public static final String getWorkOrderAssociatedWithCargoLot = "getWorkOrderAssociatedWithCargoLot";
    public static final String getWorkOrderAssociatedEventTypes = "getWorkOrderAssociatedEventTypes";
    /**
     * Barcode keys close the list: a plain printBarcode, fetchAllCargoLotsOfBL, and a mobile
     * finder and action pair like the ones above.
     */
    public static final String printBarcode = "printBarcode";
    public static final String fetchAllCargoLotsOfBL = "fetchAllCargoLotsOfBL";
    public static final String mobileFindLotsToPrintBarcode = "mobileFindLotsToPrintBarcode";
    public static final String mobileCargoPrintBarcode = "mobileCargoPrintBarcode";

}
