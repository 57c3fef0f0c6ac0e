/*
 * Defines the cargo module's localizable texts as one constant interface: every field is a
 * PropertyKey built by PropertyKeyFactory.keyWithFormat from an identifier string and a default
 * text, and here the identifier string repeats the field name. Many texts carry numbered
 * placeholders such as {0} and {1}, so whoever raises or shows a message must pass its values in
 * that numbered order. A number used twice in one text is filled twice from the same value. The
 * keys fall into error texts, warnings, success notices, and labels or titles for inspectors,
 * forms, searches and the cargo action menu. There are no methods and no mutable state: the fields
 * are implicitly public, static and final, and are built once when the interface is initialized.
 */
package com.talbero.cargo;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * Holds only constants, so classes can name them as CargoPropertyKeys.NAME or implement the
 * interface to use the bare names. Each initializer calls a factory method, so these fields are
 * not compile-time constants and are not inlined into other classes; a changed default text takes
 * effect when this interface is recompiled, without recompiling its users. Identifier strings must
 * stay unique, because two fields with the same identifier would be two keys for one message.
 */
public interface CargoPropertyKeys  {

    /**
     * One placeholder: {0} is the Bill of Lading the lookup could not find, for example BL123
     * gives "Bill of Lading BL123 not found."
     */
    PropertyKey BL_NOT_FOUND = PropertyKeyFactory.keyWithFormat("BL_NOT_FOUND", "Bill of Lading {0} not found.");
    /**
     * Fixed text with no placeholders, so no arguments are needed; the lot lookup or creation it
     * reports on needs an inbound BL item to start from.
     */
    PropertyKey LOT_INBOUND_BL_ITEM_REQUIRED = PropertyKeyFactory.keyWithFormat("LOT_INBOUND_BL_ITEM_REQUIRED","An inbound BL Item is required to find/create a cargo lot");
    /**
     * {0} is the identifier of the identified cargo that is already recorded, so a second lot with
     * the same identifier is refused with this text.
     */
    PropertyKey LOT_IDENTIFIED_ALREADY_EXISTS = PropertyKeyFactory.keyWithFormat("LOT_IDENTIFIED_ALREADY_EXISTS","Identified cargo with id {0} is already known");
    /**
     * {0} is the lot's present quantity and {1} the quantity asked to be taken away; a lot of 5
     * asked to give up 8 reads "Lot quantity is 5, cannot remove quantity 8".
     */
    PropertyKey LOT_INSUFFICIENT_QTY = PropertyKeyFactory.keyWithFormat("LOT_INSUFFICIENT_QTY","Lot quantity is {0}, cannot remove quantity {1}");

    /**
     * Opens a group of four texts that share one four-slot order: {0} unit, {1} the unit's value,
     * {2} BL, {3} the BL's value; only the compared field differs, here the category.
     */
    PropertyKey INCOMPATIBLE_UNIT_BL_CATEGORY = PropertyKeyFactory.keyWithFormat("INCOMPATIBLE_UNIT_BL_CATEGORY","Unit {0} category {1}, not the same as BL {2} category {3}");
    /**
     * Same four-slot order as the category check above, compared on the line: unit, unit line, BL,
     * BL line.
     */
    PropertyKey INCOMPATIBLE_UNIT_BL_LINE = PropertyKeyFactory.keyWithFormat("INCOMPATIBLE_UNIT_BL_LINE","Unit {0} line {1}, not the same as BL {2} line {3}");
    /**
     * Same four-slot order, compared on the carrier visit of the unit and of the BL.
     */
    PropertyKey INCOMPATIBLE_UNIT_BL_CV = PropertyKeyFactory.keyWithFormat("INCOMPATIBLE_UNIT_BL_CV","Unit {0} carrier visit {1}, not the same as BL {2} carrier visit {3}");
    /**
     * Same four-slot order, compared on the port of loading of the unit and of the BL.
     */
    PropertyKey INCOMPATIBLE_UNIT_BL_POL = PropertyKeyFactory.keyWithFormat("INCOMPATIBLE_UNIT_BL_POL","Unit {0} POL {1}, not the same as BL {2} POL {3}");
    /**
     * Same four-slot order, compared on the first port of discharge; it closes the run of
     * unit-against-BL checks.
     */
    PropertyKey INCOMPATIBLE_UNIT_BL_POD1 = PropertyKeyFactory.keyWithFormat("INCOMPATIBLE_UNIT_BL_POD1","Unit {0} POD1 {1}, not the same as BL {2} POD1 {3}");
    /**
     * The text uses {0} and {2} and skips {1}, so the BL goes in the third argument position and
     * the second argument never shows; arguments (U1, x, BL7) read "Unit U1 has cargo lots for
     * BL7".
     */
    PropertyKey UNIT_HAS_LOTS_FOR_BL = PropertyKeyFactory.keyWithFormat("UNIT_HAS_LOTS_FOR_BL","Unit {0} has cargo lots for {2}");

    /**
     * {0} is the BL number and {1} the line; here a BL number clashes within one line alone.
     */
    PropertyKey BL_NBR_ALREADY_EXISTS_FOR_THE_LINE = PropertyKeyFactory.keyWithFormat("BL_NBR_ALREADY_EXISTS_FOR_THE_LINE","BL Nbr {0} already exists for the Line {1}");
    /**
     * Adds {2}, the vessel visit, to the line and BL number, so this clash is scoped to a line and
     * a vessel visit together, narrower than the line-only text above.
     */
    PropertyKey BL_NBR_ALREADY_EXISTS_FOR_LINE_AND_CV = PropertyKeyFactory.keyWithFormat("BL_NBR_ALREADY_EXISTS_FOR_LINE_AND_CV","BL Nbr {0} already exists for the Line {1} and Vessel Visit {2}");
    /**
     * {0} is the BL; the text speaks of lots that are not empty, so it reports a BL still holding
     * quantity in its cargo lots.
     */
    PropertyKey BL_HAS_CARGO_LOTS = PropertyKeyFactory.keyWithFormat("BL_HAS_CARGO_LOTS","BL {0} has non-empty cargo lots");

    /**
     * {0} is the unit and {1} the Bill of Lading it is already linked to; it stops a second link
     * between the same pair.
     */
    PropertyKey UNIT_BL_ASSOCIATION_ALREADY_EXISTS = PropertyKeyFactory.keyWithFormat("UNIT_BL_ASSOCIATION_ALREADY_EXISTS","Unit {0} already associated with Bill Of Lading {1}");
    /**
     * {0} is the unit identifier that was looked up and not found.
     */
    PropertyKey UNIT_DOES_NOT_EXIST = PropertyKeyFactory.keyWithFormat("UNIT_DOES_NOT_EXIST","Unit {0} could not be found");
    /**
     * {0} is the unit that has no goods link to work on.
     */
    PropertyKey UNIT_GDS_ASSOCIATION_DOESNT_EXIST = PropertyKeyFactory.keyWithFormat("UNIT_GDS_ASSOCIATION_DOESNT_EXIST","Unit {0} is not associated with goods");

    /**
     * {0} is the measurement unit text as received, which no known unit matched.
     */
    PropertyKey ERRKEY__UNKNOWN_MEASUREMENT_UNIT = PropertyKeyFactory.keyWithFormat("ERRKEY__UNKNOWN_MEASUREMENT_UNIT", "Unknown measurement unit: {0}");
    /**
     * No placeholders; the 1000 is fixed wording rather than an argument, so no caller value can
     * change the number shown.
     */
    PropertyKey ERRKEY__COMMODITY_NOTE_TOO_LONG = PropertyKeyFactory.keyWithFormat("ERRKEY__COMMODITY_NOTE_TOO_LONG","Commodity Note is truncated to first 1000 characters.");
    /**
     * {0} is the container that already has an active unit, which stops the manifest from being
     * posted.
     */
    PropertyKey ERRKEY__BLCONTAINER_ALREADY_ACTIVE = PropertyKeyFactory.keyWithFormat("ERRKEY__BLCONTAINER_ALREADY_ACTIVE","Unable to post the Manifest, Container: {0} is already active");
    /**
     * {0} is the container that has already departed, so the update is refused.
     */
    PropertyKey ERRKEY__BLCONTAINER_ALREADY_DEPARTED = PropertyKeyFactory.keyWithFormat("ERRKEY__BLCONTAINER_ALREADY_DEPARTED","Unable to update, Container: {0} already departed");
    /**
     * No placeholders; this is the null case, while the next key covers an object of the wrong
     * type, so together they split the two ways the posted object can be unusable.
     */
    PropertyKey ERRKEY__NULL_MANIFEST_XMLBEAN = PropertyKeyFactory.keyWithFormat("ERRKEY__NULL_MANIFEST_XMLBEAN","Unable to post the Manifest: null xml object");
    /**
     * {0} is the type actually received; the expected type name is fixed in the text and does not
     * come from an argument.
     */
    PropertyKey ERRKEY__TYPE_MISMATCH_MANIFEST_XMLBEAN = PropertyKeyFactory.keyWithFormat("ERRKEY__TYPE_MISMATCH_MANIFEST_XMLBEAN","Unable to post the Bl Manifest: expected BlTransactionsDocument, but got {0}");
    /**
     * Saudi counterpart of the null-object text, with no placeholders.
     */
    PropertyKey SAUDIMANIFEST_NULL_MANIFEST_XMLBEAN = PropertyKeyFactory.keyWithFormat("SAUDIMANIFEST_NULL_MANIFEST_XMLBEAN","Unable to post the Saudi Manifest: null xml object");
    /**
     * Saudi counterpart of the type-mismatch text; {0} is the type received and the expected
     * document type is fixed wording.
     */
    PropertyKey SAUDIMANIFEST_MANIFEST_XMLBEAN_TYPE_MISMATCH = PropertyKeyFactory.keyWithFormat("SAUDIMANIFEST_MANIFEST_XMLBEAN_TYPE_MISMATCH","Unable to post the Saudi Manifest: expected SaudiManifestTransactionsDocument, but got {0}");
    /**
     * {0} is the number of documents found; the text asks for exactly one, so both 0 and 2 lead
     * here, for example 2 gives "...but inXmlObject contained 2".
     */
    PropertyKey ERRKEY__XML_BL_TRANSACTION_DOCUMENT_LENGTH_EXCEED = PropertyKeyFactory.keyWithFormat("ERRKEY__XML_BL_TRANSACTION_DOCUMENT_LENGTH_EXCEED","Unable to post the Manifest: expected exactly one BlTransactionDocument, but inXmlObject contained {0}");
    /**
     * No placeholders; it names no item, so the text alone does not say which BL item lacks a
     * commodity code.
     */
    PropertyKey ERRKEY__MISSING_COMMODITY_CODE = PropertyKeyFactory.keyWithFormat("ERRKEY__MISSING_COMMODITY_CODE","Missing Commodity Code for the Bl Item");

    /**
     * From here to the cargo lot damages label the keys are titles and labels, shown as they
     * stand; only the two inspector titles for a given lot or BL take a {0}.
     */
    PropertyKey BL_CONTAINERS = PropertyKeyFactory.keyWithFormat("BL_CONTAINERS","BL Containers");
    PropertyKey BL_RELEASES = PropertyKeyFactory.keyWithFormat("BL_RELEASES","BL Releases");
    /**
     * General inspector title without placeholders, used where no particular Bill of Lading is
     * named; the specific title with {0} comes further down.
     */
    PropertyKey BL_INSPECTOR_GENERAL_TITLE = PropertyKeyFactory.keyWithFormat("BL_INSPECTOR_GENERAL_TITLE","Bill of Lading Inspector");
    /**
     * {0} is the cargo lot the inspector is opened for.
     */
    PropertyKey CARGO_LOT_INSPECTOR_TITLE = PropertyKeyFactory.keyWithFormat("CARGO_LOT_INSPECTOR_TITLE","Cargo Lot Inspector for {0}");
    PropertyKey CARGO_LOT_INSPECTOR_PANE = PropertyKeyFactory.keyWithFormat("CARGO_LOT_INSPECTOR_PANE","Cargo Lot");
    /**
     * Same text "Details" as the BL inspector and BL item details keys; the identifiers stay
     * separate so each screen's label can be changed or translated on its own.
     */
    PropertyKey CARGO_LOT_INSPECTOR_DETAILS = PropertyKeyFactory.keyWithFormat("CARGO_LOT_INSPECTOR_DETAILS","Details");
    PropertyKey CARGO_LOT_INSPECTOR_STATUS = PropertyKeyFactory.keyWithFormat("CARGO_LOT_INSPECTOR_STATUS","Status");

    /**
     * {0} is the Bill of Lading being inspected, the counterpart of the general title without a
     * placeholder.
     */
    PropertyKey BL_INSPECTOR_SPECIFIC_TITLE = PropertyKeyFactory.keyWithFormat("BL_INSPECTOR_SPECIFIC_TITLE","Bill of Lading Inspector for {0}");
    PropertyKey BL_INSPECTOR_DETAILS = PropertyKeyFactory.keyWithFormat("BL_INSPECTOR_DETAILS","Details");
    PropertyKey BL_FORM_DETAILS = PropertyKeyFactory.keyWithFormat("BL_FORM_DETAILS","Bill of Lading Details");
    PropertyKey BL_NOTES = PropertyKeyFactory.keyWithFormat("BL_NOTES","Bill of Lading Notes");
    PropertyKey BL_INSPECTOR_ROUTING = PropertyKeyFactory.keyWithFormat("BL_INSPECTOR_ROUTING","Routing");
    /**
     * Inspect, edit and copy labels come as a group of three separate keys, each with fixed text
     * and no placeholders.
     */
    PropertyKey INSPECT_BL = PropertyKeyFactory.keyWithFormat("INSPECT_BL","Inspect Bill of Lading");
    PropertyKey EDIT_BL = PropertyKeyFactory.keyWithFormat("EDIT_BL","Edit Bill of Lading");
    PropertyKey COPY_BL = PropertyKeyFactory.keyWithFormat("COPY_BL","Copy Bill of Lading");
    PropertyKey BL_ITEMS = PropertyKeyFactory.keyWithFormat("BL_ITEMS","Items");
    /**
     * Bulk and break bulk item labels sit beside the plain Items label as three separate keys.
     */
    PropertyKey BL_ITEMS_BULK = PropertyKeyFactory.keyWithFormat("BL_ITEMS_BULK","Bulk Items");
    PropertyKey BL_ITEMS_BREAKBULK = PropertyKeyFactory.keyWithFormat("BL_ITEMS_BREAKBULK","Break Bulk Items");
    PropertyKey BL_FLEX_FIELDS = PropertyKeyFactory.keyWithFormat("BL_FLEX_FIELDS","Flex Fields");
    PropertyKey HOUSE_BLS = PropertyKeyFactory.keyWithFormat("HOUSE_BLS","House BLs");
    /**
     * These four flex field type labels have the same texts as the four lot flex field labels
     * below; the keys are separate, so changing one group leaves the other as it is.
     */
    PropertyKey LABEL_FLEX_FIELDS_STRING = PropertyKeyFactory.keyWithFormat("LABEL_FLEX_FIELDS_STRING","String");
    PropertyKey LABEL_FLEX_FIELDS_DOUBLE = PropertyKeyFactory.keyWithFormat("LABEL_FLEX_FIELDS_DOUBLE","Double");
    PropertyKey LABEL_FLEX_FIELDS_DATE = PropertyKeyFactory.keyWithFormat("LABEL_FLEX_FIELDS_DATE","Date");
    PropertyKey LABEL_FLEX_FIELDS_LONG = PropertyKeyFactory.keyWithFormat("LABEL_FLEX_FIELDS_LONG","Long");
    /**
     * Shares the text "Units" with the cargo lot units label further down, again under a separate
     * identifier.
     */
    PropertyKey BL_UNITS = PropertyKeyFactory.keyWithFormat("BL_UNITS","Units");

    PropertyKey BL_ITEM_DETAIL = PropertyKeyFactory.keyWithFormat("BL_ITEM_DETAIL","Item");
    PropertyKey BL_ITEM_DETAILS = PropertyKeyFactory.keyWithFormat("BL_ITEM_DETAILS","Details");
    /**
     * The identifier speaks of piece detail while the shown text reads "Package Contents"; screens
     * show the text.
     */
    PropertyKey BL_ITEM_PIECE_DETAIL = PropertyKeyFactory.keyWithFormat("BL_ITEM_PIECE_DETAIL","Package Contents");
    PropertyKey BL_ITEM_REEFER_REQUIREMENTS = PropertyKeyFactory.keyWithFormat("BL_ITEM_REEFER_REQUIREMENTS","Reefer Requirements");
    PropertyKey LOT_FLEX_FIELDS = PropertyKeyFactory.keyWithFormat("LOT_FLEX_FIELDS","Flex Fields");
    /**
     * Lot-side copy of the String, Double, Date and Long flex field labels, kept apart from the BL
     * ones above.
     */
    PropertyKey LABEL_LOT_FLEX_FIELDS_STRING = PropertyKeyFactory.keyWithFormat("LABEL_LOT_FLEX_FIELDS_STRING","String");
    PropertyKey LABEL_LOT_FLEX_FIELDS_DOUBLE = PropertyKeyFactory.keyWithFormat("LABEL_LOT_FLEX_FIELDS_DOUBLE","Double");
    PropertyKey LABEL_LOT_FLEX_FIELDS_DATE = PropertyKeyFactory.keyWithFormat("LABEL_LOT_FLEX_FIELDS_DATE","Date");
    PropertyKey LABEL_LOT_FLEX_FIELDS_LONG = PropertyKeyFactory.keyWithFormat("LABEL_LOT_FLEX_FIELDS_LONG","Long");

    PropertyKey BL_ITEM_LOTS = PropertyKeyFactory.keyWithFormat("BL_ITEM_LOTS","Cargo Lots");
    /**
     * Identified lots get their own label next to the general cargo lots label above.
     */
    PropertyKey BL_ITEM_LOTS_IDENTIFIED = PropertyKeyFactory.keyWithFormat("BL_ITEM_LOTS_IDENTIFIED","Identified Lots");
    /**
     * Damages label for the BL item; the cargo lot has its own damages label below with shorter
     * text.
     */
    PropertyKey BL_ITEM_DAMAGES = PropertyKeyFactory.keyWithFormat("BL_ITEM_DAMAGES","Bl Item Damages");

    PropertyKey CARGO_LOT_UNITS = PropertyKeyFactory.keyWithFormat("CARGO_LOT_UNITS","Units");
    PropertyKey CARGO_LOT_DAMAGES = PropertyKeyFactory.keyWithFormat("CARGO_LOT_DAMAGES","Damages");


    //Labels for Entries on Cargo Action Menu
    PropertyKey LABEL_CARGO_LOT_SUB_TYPE = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_SUB_TYPE","Lot Sub Type"); 
    /**
     * The action menu labels from here on have no placeholders and are shown word for word.
     */
    PropertyKey LABEL_CARGO_LOT_INSPECT =  PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_INSPECT","Inspect Cargo Lot");
    PropertyKey LABEL_CARGO_LOT_EDIT =  PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_EDIT","Edit Cargo Lot");
    PropertyKey LABEL_CARGO_LOT_ADJUST_QUANTITY =  PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_ADJUST_QUANTITY","Adjust Cargo Lot Quantity");
    PropertyKey LABEL_CARGO_LOT_VIEW =  PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_VIEW","View Cargo Lot");
    PropertyKey LABEL_CARGO_LOT_STRIP = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_STRIP","Strip");
    PropertyKey LABEL_CARGO_LOT_STUFF = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_STUFF","Stuff");
    /**
     * Text "Move" is the only one in this run written with a space after the comma in its call;
     * the space has no effect on the key.
     */
    PropertyKey LABEL_CARGO_LOT_MOVE = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_MOVE", "Move");
    PropertyKey LABEL_CARGO_LOT_IDENTIFY = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_IDENTIFY","Identify Lot");
    PropertyKey LABEL_CARGO_LOT_MANUFACTURE = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_MANUFACTURE","Manufacture Cargo");
    PropertyKey LABEL_CARGO_LOT_WRAP = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_WRAP","Wrap");
    PropertyKey LABEL_CARGO_LOT_UNWRAP = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_UNWRAP","Unwrap");

    /**
     * The identifier says discharge while the shown text is "Unload Vessel", so anyone searching
     * the screen text must look for the text, not the identifier.
     */
    PropertyKey LABEL_CARGO_LOT_DISCHARGE = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_DISCHARGE","Unload Vessel");
    PropertyKey LABEL_CARGO_LOT_LOAD = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_LOAD","Load Vessel"); 

    /**
     * Truck load and unload labels form a pair, like the vessel pair above and the rail pair
     * below.
     */
    PropertyKey LABEL_CARGO_LOT_LOAD_TRUCK = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_LOAD_TRUCK","Load Truck");
    PropertyKey LABEL_CARGO_LOT_UNLOAD_TRUCK = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_UNLOAD_TRUCK","Unload Truck");

    /**
     * Identifier says ramp, text says "Load Rail"; the matching deramp key below reads "Unload
     * Rail".
     */
    PropertyKey LABEL_CARGO_LOT_RAMP = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_RAMP","Load Rail");
    PropertyKey LABEL_CARGO_LOT_DERAMP = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_DERAMP","Unload Rail");
    /**
     * Transload has no load or unload partner among these menu labels.
     */
    PropertyKey LABEL_CARGO_LOT_TRANSLOAD = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_TRANSLOAD", "Transload");
    
    /**
     * Though named as a cargo lot label, the text shown is "Split BL"; the re-consign key next to
     * it likewise shows "Re-consign BL".
     */
    PropertyKey LABEL_CARGO_LOT_SPLIT = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_SPLIT","Split BL"); 
    PropertyKey LABEL_CARGO_LOT_RECONSIGN = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_RECONSIGN","Re-consign BL");
    
    /**
     * Record damage and cancel manifest close the list of action menu entries; later damage and
     * manifest keys give errors and notices for those actions.
     */
    PropertyKey LABEL_CARGO_LOT_RECORD_DAMAGE = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_RECORD_DAMAGE","Record Damage");
    PropertyKey LABEL_CARGO_LOT_CANCEL_MANIFEST = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_CANCEL_MANIFEST","Cancel Manifest");

    //Labels for the Dropdowns on the Cargo Action Menu
    PropertyKey SELECT_CARGO_LOT_SUB_TYPE = PropertyKeyFactory.keyWithFormat("SELECT_CARGO_LOT_SUB_TYPE","Do you want to Quantify or Identify?"); 
   
    /**
     * {0} is the BL, {1} the manifested quantity and {2} the released quantity; this is the
     * release case, manifested less than or equal to released, so 10 against 12 reads "Release BL
     * B1, manifested qty = 10 less than or equal released qty = 12".
     */
    PropertyKey BL_RELEASE_BY_QTY = PropertyKeyFactory.keyWithFormat("BL_RELEASE_BY_QTY","Release BL {0}, manifested qty = {1} less than or equal released qty = {2}");
    /**
     * Hold case with the same three slots as the release text above: manifested greater than
     * released, so 10 against 8 gives this text; the two texts cover every ordering of the two
     * quantities.
     */
    PropertyKey BL_HOLD_BY_QTY = PropertyKeyFactory.keyWithFormat("BL_HOLD_BY_QTY","Hold BL {0}, manifested qty = {1} greater than released qty = {2}"); 
    
    /**
     * Quantify and identify are the two answers offered for the sub-type question asked just
     * above.
     */
    PropertyKey LABEL_ACTION_QUANTIFY = PropertyKeyFactory.keyWithFormat("LABEL_ACTION_QUANTIFY", "Quantify");
    PropertyKey LABEL_ACTION_IDENTIFY = PropertyKeyFactory.keyWithFormat("LABEL_ACTION_IDENTIFY", "Identify");

    //Labels for Parent Menus on Cargo Action Menu
    PropertyKey CARGO_PARENT_MENU_UNLOAD = PropertyKeyFactory.keyWithFormat("CARGO_PARENT_MENU_UNLOAD", "Unload");
    /**
     * Parent menu label; the three manifest labels that follow in the file name vessel, container
     * and rail manifesting.
     */
    PropertyKey CARGO_PARENT_MENU_MANIFEST = PropertyKeyFactory.keyWithFormat("CARGO_PARENT_MENU_MANIFEST", "Manifest");
    PropertyKey LABEL_CARGO_LOT_MANIFEST_VESSEL = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_MANIFEST_VESSEL","Manifest Vessel");
    PropertyKey LABEL_CARGO_LOT_MANIFEST_CONTAINER = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_MANIFEST_CONTAINER","Manifest Container");
    PropertyKey LABEL_CARGO_LOT_MANIFEST_RAIL = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_MANIFEST_RAIL","Manifest Rail");
    /**
     * Load and Other are further parent menu labels beside Unload and Manifest.
     */
    PropertyKey CARGO_PARENT_MENU_LOAD = PropertyKeyFactory.keyWithFormat("CARGO_PARENT_MENU_LOAD", "Load");
    PropertyKey CARGO_PARENT_MENU_OTHER = PropertyKeyFactory.keyWithFormat("CARGO_PARENT_MENU_OTHER", "Other");

    /**
     * {0} is the relay facility value; the square brackets are literal text around it, and the
     * same applies to every "[{0}]" in later texts.
     */
    PropertyKey MISSING_OR_INVALID_RELAY_FACILITY_FOR_NON_OPERATIONAL_FACILITY = PropertyKeyFactory.keyWithFormat("MISSING_OR_INVALID_RELAY_FACILITY_FOR_NON_OPERATIONAL_FACILITY","Missing or Invalid relay facility [{0}] for non-operational facility.");
    PropertyKey INSPECT_ARCHIVED_BL = PropertyKeyFactory.keyWithFormat("INSPECT_ARCHIVED_BL","Inspect Archived Bill of Lading");
    PropertyKey ARCHIVED_BL_INSPECTOR_GENERAL_TITLE = PropertyKeyFactory.keyWithFormat("ARCHIVED_BL_INSPECTOR_GENERAL_TITLE","Archived Bill of Lading Inspector");
    /**
     * {0} is the entity type that matched no known type in a Saudi manifest.
     */
    PropertyKey UNKNOWN_ENTITY_TYPE = PropertyKeyFactory.keyWithFormat("UNKNOWN_ENTITY_TYPE","Unknown entity type [{0}] for saudi manifest.");
    /**
     * {0} is the category given; the next key is for a category that is missing altogether, so
     * empty and wrong input get separate texts.
     */
    PropertyKey INVALID_MANIFEST_CATEGORY = PropertyKeyFactory.keyWithFormat("INVALID_MANIFEST_CATEGORY","Manifest category [{0}] is invalid.");
    PropertyKey MANIFEST_CATEGORY_MISSING = PropertyKeyFactory.keyWithFormat("MANIFEST_CATEGORY_MISSING","Manifest category is missing");
    /**
     * {0} is the container sequence number; unlike the shorter not-found text below, this one adds
     * two possible reasons in fixed wording.
     */
    PropertyKey INVALID_CONTAINER_SEQ_NBR = PropertyKeyFactory.keyWithFormat("INVALID_CONTAINER_SEQ_NBR","Container sequence number [{0}] not found. Reason could be : container transaction might have failed OR wrong container sequence number.");
    PropertyKey CONTAINER_SEQ_NBR_NOT_FOUND = PropertyKeyFactory.keyWithFormat("CONTAINER_SEQ_NBR_NOT_FOUND","Container manifest sequence number [{0}] not found.");
    /**
     * {0} is the container manifest sequence number already in use, the duplicate case beside the
     * two not-found cases above.
     */
    PropertyKey CONTAINER_SEQ_NUMBER_ALREADY_EXIST = PropertyKeyFactory.keyWithFormat("CONTAINER_SEQ_NUMBER_ALREADY_EXIST","Container manifest sequence number [{0}] already exist.");
    PropertyKey CANNOT_DELETE_UNIT_IN_YARD = PropertyKeyFactory.keyWithFormat("CANNOT_DELETE_UNIT_IN_YARD","Cannot delete unit which is in yard");
    /**
     * BL counterpart of the container sequence texts: this one adds reasons, the next one does
     * not, and the one after covers a duplicate.
     */
    PropertyKey INVALID_BL_SEQ_NBR = PropertyKeyFactory.keyWithFormat("INVALID_BL_SEQ_NBR","BL sequence number [{0}] not found. Reason could be : BL transaction might have failed OR wrong BL sequence number.");
    PropertyKey BL_SEQ_NBR_NOT_FOUND = PropertyKeyFactory.keyWithFormat("BL_SEQ_NBR_NOT_FOUND","BL manifest sequence number [{0}] not found.");
    PropertyKey BL_SEQ_NUMBER_ALREADY_EXIST = PropertyKeyFactory.keyWithFormat("BL_SEQ_NUMBER_ALREADY_EXIST","BL manifest sequence number [{0}] already exist.");
    /**
     * {0} is the manifest sequence number that matched more than one BL, where one BL was
     * expected.
     */
    PropertyKey CARGO_MULTIPLE_BL_FOUND = PropertyKeyFactory.keyWithFormat("CARGO_MULTIPLE_BL_FOUND","Multiple BL found for the manifest sequence number [{0}].");
    /**
     * {0} is the BL item manifest sequence number not found; the next key is its duplicate case.
     */
    PropertyKey INVALID_BL_ITEM_SEQ_NBR = PropertyKeyFactory.keyWithFormat("INVALID_BL_ITEM_SEQ_NBR","BL Item manifest sequence number [{0}] not found.");
    PropertyKey BL_ITEM_SEQ_NUMBER_ALREADY_EXIST = PropertyKeyFactory.keyWithFormat("BL_ITEM_SEQ_NUMBER_ALREADY_EXIST","BL Item manifest sequence number [{0}] already exist.");
    /**
     * {0} is the quantity value as received, which could not be read as a number.
     */
    PropertyKey NUMBERIC_VALUE_EXPECTED_FOR_BL_ITEM_QUANTITY = PropertyKeyFactory.keyWithFormat("NUMBERIC_VALUE_EXPECTED_FOR_BL_ITEM_QUANTITY","BL Item quantity [{0}] should be numeric");
    /**
     * {0} is the manifest sequence number that matched more than one BL item.
     */
    PropertyKey MULTIPLE_BL_ITEM_FOUND = PropertyKeyFactory.keyWithFormat("MULTIPLE_BL_ITEM_FOUND","Multiple BLItem found for the manifest sequence number [{0}].");
    
    /**
     * Load permit counterpart of the manifest null and type-mismatch pair; this one has no
     * placeholders.
     */
    PropertyKey SAUDILDP_NULL_XMLBEAN = PropertyKeyFactory.keyWithFormat("SAUDILDP_NULL_XMLBEAN","Unable to post Saudi Load Permit: null xml object");
    /**
     * {0} is the type received; the expected load permit document type is fixed wording.
     */
    PropertyKey SAUDILDP_XMLBEAN_TYPE_MISMATCH = PropertyKeyFactory.keyWithFormat("SAUDILDP_XMLBEAN_TYPE_MISMATCH","Unable to post the Saudi Load Permit: expected SaudiLoadPermitTransactionsDocument, but got {0}");
    /**
     * {0} is the vessel; a load permit is refused once the vessel has started working, while the
     * manifest text further down refuses only once the vessel has completed.
     */
    PropertyKey LOAD_PERMIT_PAST_CUTOFF_TIME = PropertyKeyFactory.keyWithFormat("LOAD_PERMIT_PAST_CUTOFF_TIME","Vessel {0} already started working, cannot process Load Permit message.");
    /**
     * {0} is the port of discharge in the load permit and {1} the unit's port of discharge; they
     * are compared and did not match.
     */
    PropertyKey LOAD_PERMIT_POD_MISMATCH = PropertyKeyFactory.keyWithFormat("LOAD_PERMIT_POD_MISMATCH","Port of Discharge {0} received in load permit does not match with unit Port of Discharge {1}.");
    /**
     * {0} is the load permit item sequence number; the next key covers more than one lot, so zero
     * and several matches get separate texts.
     */
    PropertyKey NO_CARGOLOT_FOR_LDP_ITEM_SEQ = PropertyKeyFactory.keyWithFormat("NO_CARGOLOT_FOR_LDP_ITEM_SEQ","No Cargo Lot found for Load Permit Item sequence number {0}");
    PropertyKey MULTIPLE_CARGOLOT_FOR_LDP_ITEM_SEQ = PropertyKeyFactory.keyWithFormat("MULTIPLE_CARGOLOT_FOR_LDP_ITEM_SEQ","More than one Cargo Lot found for Load Permit Item sequence number {0}");
    /**
     * {0} is the BL item sequence number for which no cargo lot was found.
     */
    PropertyKey NO_CARGO_LOT_FOR_BL_ITEM_SEQ = PropertyKeyFactory.keyWithFormat("NO_CARGO_LOT_FOR_BL_ITEM_SEQ","No Cargo Lot found for BL Item sequence number {0}");
    /**
     * Three slots: {0} the replacement unit from the load permit, {1} the cargo lot, {2} the unit
     * already on that lot.
     */
    PropertyKey REPLACEMENT_UNIT_MISMATCH_CARGO_LOT_UNIT = PropertyKeyFactory.keyWithFormat("REPLACEMENT_UNIT_MISMATCH_CARGO_LOT_UNIT","Replacement Unit {0} received in load permit does not match with the Cargo Lot {1} Unit {2}");
    /**
     * {0} is the BL item sequence number of a lot that has no unit attached.
     */
    PropertyKey NO_UNIT_CARGO_LOT = PropertyKeyFactory.keyWithFormat("NO_UNIT_CARGO_LOT","Cargo Lot with BL Item sequence number {0} does not have Unit attached to it.");
    /**
     * The two sequence number required texts have no placeholders and name no record.
     */
    PropertyKey BL_ITEM_SEQ_NBR_REQUIRED = PropertyKeyFactory.keyWithFormat("BL_ITEM_SEQ_NBR_REQUIRED","Bl Item sequence number is required");
    PropertyKey LOAD_PERMIT_ITEM_SEQ_NBR_REQUIRED = PropertyKeyFactory.keyWithFormat("LOAD_PERMIT_ITEM_SEQ_NBR_REQUIRED","Load Permit Item sequence number is required");
    /**
     * Five texts of one shape: {0} is the load permit transaction entity type, and each names the
     * part of the message that is missing for that type.
     */
    PropertyKey XML_ELEMENT_MISSING_REPLACECONTAINER = PropertyKeyFactory.keyWithFormat("XML_ELEMENT_MISSING_REPLACECONTAINER","Load Permit Transaction Entity type is {0}, but Replacement Container information is missing.");
    PropertyKey XML_ELEMENT_MISSING_BLCONTAINER = PropertyKeyFactory.keyWithFormat("XML_ELEMENT_MISSING_BLCONTAINER","Load Permit Transaction Entity type is {0}, but BL Container information is missing.");
    PropertyKey XML_ELEMENT_MISSING_BL = PropertyKeyFactory.keyWithFormat("XML_ELEMENT_MISSING_BL","Load Permit Transaction Entity type is {0}, but BL information is missing.");
    PropertyKey XML_ELEMENT_MISSING_BLITEM = PropertyKeyFactory.keyWithFormat("XML_ELEMENT_MISSING_BLITEM","Load Permit Transaction Entity type is {0}, but BL Item information is missing.");
    PropertyKey XML_ELEMENT_MISSING_LOADPERMITITEM = PropertyKeyFactory.keyWithFormat("XML_ELEMENT_MISSING_LOADPERMITITEM","Load Permit Transaction Entity type is {0}, but Load Permit Item information is missing.");
    /**
     * No placeholders; the text names neither the carrier visit nor its identifier.
     */
    PropertyKey VISIT_DETAILS_NOTFOUND = PropertyKeyFactory.keyWithFormat("VISIT_DETAILS_NOTFOUND","VisitDetails not found in CarrierVisit");
    /**
     * Manifest date and manifest number required texts have no placeholders.
     */
    PropertyKey MANIFEST_DATE_IS_REQUIRED = PropertyKeyFactory.keyWithFormat("MANIFEST_DATE_IS_REQUIRED","Manifest date is required");
    PropertyKey MANIFEST_NUMBER_IS_REQUIRED = PropertyKeyFactory.keyWithFormat("MANIFEST_NUMBER_IS_REQUIRED","Manifest number is required");
    /**
     * {0} is the piece quantity value that was rejected.
     */
    PropertyKey PIECE_QUANTITY_IS_INVALID = PropertyKeyFactory.keyWithFormat("PIECE_QUANTITY_IS_INVALID","Piece quantity [{0}] is invalid");
    /**
     * {0} is the vessel; the manifest is refused once the vessel has completed, a later cutoff
     * than the one for load permits.
     */
    PropertyKey MANIFEST_EXCEEDS_CUTOFF_TIME = PropertyKeyFactory.keyWithFormat("MANIFEST_EXCEEDS_CUTOFF_TIME","Vessel {0} already completed, cannot process Manifest.");
    /**
     * The element name in square brackets is fixed text; only the three texts here and below
     * differ, each naming one missing element.
     */
    PropertyKey XML_ELEMENT_SAUDI_CONTAINER_MISSING = PropertyKeyFactory.keyWithFormat("XML_ELEMENT_SAUDI_CONTAINER_MISSING","Element [ediSaudiContainer] is missing in xml.");
    PropertyKey XML_ELEMENT_SAUDI_BL_MISSING = PropertyKeyFactory.keyWithFormat("XML_ELEMENT_SAUDI_BL_MISSING","Element [ediSaudiBillOfLading] is missing in xml.");
    PropertyKey XML_ELEMENT_SAUDI_BL_ITEM_MISSING = PropertyKeyFactory.keyWithFormat("XML_ELEMENT_SAUDI_BL_ITEM_MISSING","Element [ediBlItem] is missing in xml.");
    /**
     * No placeholders; the container sequence text above with {0} is for a number that was given
     * but not found, this one for a number not given at all.
     */
    PropertyKey CONTAINER_SEQ_NBR_MISSING = PropertyKeyFactory.keyWithFormat("CONTAINER_SEQ_NBR_MISSING","Manifest container sequence number is missing.");
    /**
     * Two keys with near-identical wording exist for a container number: this one and the required
     * text further down; they remain separate keys.
     */
    PropertyKey CONTAINER_NUMBER_IS_MISSING = PropertyKeyFactory.keyWithFormat("CONTAINER_NUMBER_IS_MISSING","Container number is missing");
    PropertyKey BL_SEQ_NBR_MISSING = PropertyKeyFactory.keyWithFormat("BL_SEQ_NBR_MISSING","Bill of lading sequence number is missing.");
    /**
     * {0} is the category given; the next key is the missing case.
     */
    PropertyKey INVALID_BL_CATEGORY = PropertyKeyFactory.keyWithFormat("INVALID_BL_CATEGORY","Bill of lading category [{0}] is invalid.");
    PropertyKey BL_CATEGORY_MISSING = PropertyKeyFactory.keyWithFormat("BL_CATEGORY_MISSING","Bill of lading category is missing");
    /**
     * {0} is the manifest container sequence number for which no unit was found.
     */
    PropertyKey NO_UNIT_FOR_MNFT_CTR_SEQ = PropertyKeyFactory.keyWithFormat("NO_UNIT_FOR_MNFT_CTR_SEQ","No Unit found for Manifest container sequence number {0}");
    /**
     * {0} is the manifested quantity value as received, which could not be read as a number.
     */
    PropertyKey NUMBERIC_VALUE_EXPECTED_FOR_BL_MANIFESTED_QUANTITY = PropertyKeyFactory.keyWithFormat("NUMBERIC_VALUE_EXPECTED_FOR_BL_MANIFESTED_QUANTITY","BL Manifested quantity [{0}] should be numeric");
    /**
     * Container and BL number required texts have no placeholders.
     */
    PropertyKey CONTAINER_NBR_REQUIRED = PropertyKeyFactory.keyWithFormat("CONTAINER_NBR_REQUIRED", "Container number is required");
    PropertyKey BL_NBR_REQUIRED = PropertyKeyFactory.keyWithFormat("BL_NBR_REQUIRED", "Bill of Lading number is required");
    /**
     * {0} is the sequence number for which no Bill of Lading exists.
     */
    PropertyKey NO_BL_FOUND_FOR_SEQ_NBR = PropertyKeyFactory.keyWithFormat("NO_BL_FOUND_FOR_SEQ_NBR", "No Bill of Lading exists for sequence number {0}");

    /**
     * {0} is the unit and {1} its state, shown inside square brackets.
     */
    PropertyKey INVALID_UNIT_STATE_FOR_LOAD_PERMIT = PropertyKeyFactory.keyWithFormat("INVALID_UNIT_STATE_FOR_LOAD_PERMIT","Cannot process Load Permit for Unit {0}; it is in invalid state [{1}].");
    /**
     * {0} is the unit; the permission is refused while any of its cargo still lacks a load permit.
     */
    PropertyKey CANNOT_GRANT_PERMISSION_UNIT_HAS_UNRELEASED_CARGO = PropertyKeyFactory.keyWithFormat("CANNOT_GRANT_PERMISSION_UNIT_HAS_UNRELEASED_CARGO","Cannot grant load permission to Unit {0}; it is attached with one or more cargo for which Load Permit is not yet received.");
    /**
     * {0} is the quantity asked to move, {1} the lot and {2} the quantity it holds, an order that
     * puts the request first, unlike the removal text near the top; moving 8 from lot L1 holding 5
     * reads "Cannot move quantity 8 from Cargo Lot [L1] with only quantity 5."
     */
    PropertyKey QTY_INSUFFICIENT = PropertyKeyFactory.keyWithFormat("QTY_INSUFFICIENT","Cannot move quantity {0} from Cargo Lot [{1}] with only quantity {2}.");
    /**
     * {0} is the lot; the text reports a quantity of exactly zero.
     */
    PropertyKey LOT_QTY_ZERO = PropertyKeyFactory.keyWithFormat("LOT_QTY_ZERO","Lot {0} has quantity ZERO");
    /**
     * {0} is the lot; one text covers both a zero and a negative moved quantity.
     */
    PropertyKey MOVED_QTY_IS_ZERO_OR_NEGATIVE = PropertyKeyFactory.keyWithFormat("MOVED_QTY_IS_ZERO_OR_NEGATIVE","Moved quantity is zero or less than zero for Lot {0}");
    /**
     * {0} is the cargo and {1}, {2} two different original BLs found among it.
     */
    PropertyKey LOT_SPLIT_MIXED_BLS = PropertyKeyFactory.keyWithFormat("LOT_SPLIT_MIXED_BLS","Cannot Split cargo {0} mixed original Bls; {1} and {2}");
    /**
     * {1} appears twice, so the target BL fills both places; {0} is the cargo.
     */
    PropertyKey LOT_SPLIT_TARGET_BL_HAS_NO_ORIGINAL_BL = PropertyKeyFactory.keyWithFormat("LOT_SPLIT_TARGET_BL_HAS_NO_ORIGINAL_BL","Cannot Split cargo {0} to BL {1}; {1} has no Original BL");
    /**
     * {0} appears twice, so one BL value fills both places, for example B1 reads "Cannot Split or
     * Re-consign BL B1 to same BL B1".
     */
    PropertyKey LOT_SPLIT_OR_RECONSIGN_TO_SAME_BL = PropertyKeyFactory.keyWithFormat("LOT_SPLIT_OR_RECONSIGN_TO_SAME_BL","Cannot Split or Re-consign BL {0} to same BL {0}");
    /**
     * {0} is the lot and {1}, {2} two differing location types; the next key is the same check on
     * locations rather than types.
     */
    PropertyKey LOT_SHIFT_MIXED_LOC_TYPES = PropertyKeyFactory.keyWithFormat("LOT_SHIFT_MIXED_LOC_TYPES","Cannot SHIFT cargo lot {0} from mixed location types; {1} and {2}");
    PropertyKey LOT_SHIFT_MIXED_LOCATION = PropertyKeyFactory.keyWithFormat("LOT_SHIFT_MIXED_LOCATION","Cannot SHIFT cargo lot {0} from mixed locations; {1} and {2}");
    /**
     * {0} is the location type expected and {1} the type given.
     */
    PropertyKey LOT_WRONG_TO_LOC_TYPE = PropertyKeyFactory.keyWithFormat("LOT_WRONG_TO_LOC_TYPE","To Location type should be {0}, not {1}");
    /**
     * Order differs from the text above: {0} is the expected type, {1} the lot and {2} the type
     * the lot has.
     */
    PropertyKey LOT_WRONG_FROM_LOC_TYPE = PropertyKeyFactory.keyWithFormat("LOT_WRONG_FROM_LOC_TYPE","Location type should be {0}, but Cargo lot {1} has type {2}");
    /**
     * The expected types are fixed in the text, so {0} is the lot and {1} its actual type.
     */
    PropertyKey LOT_WRONG_FROM_LOC_TYPE_TRAIN_OR_RAILCAR = PropertyKeyFactory.keyWithFormat("LOT_WRONG_FROM_LOC_TYPE_TRAIN_OR_RAILCAR","Location type should be TRAIN or RAILCAR, but Cargo lot {0} has type {1}");
    /**
     * {0} is what is being loaded and {1} the railcar that has no outbound visit.
     */
    PropertyKey LOT_CANNOT_LOAD_RAILCAR_NO_OUTBOUND_CV = PropertyKeyFactory.keyWithFormat("LOT_CANNOT_LOAD_RAILCAR_NO_OUTBOUND_CV","Cannot load {0} to Railcar {1}. Outbound Visit could not be found!");
    /**
     * Three slots: {0} the lot, {1} the position and {2} the unit it is already manifested with.
     */
    PropertyKey LOT_ALREADY_MANIFESTED = PropertyKeyFactory.keyWithFormat("LOT_ALREADY_MANIFESTED","Lot {0}, already manifested at position {1} with unit {2}");
    /**
     * {0} is the lot still inside a container.
     */
    PropertyKey LOT_STILL_IN_CONTAINER = PropertyKeyFactory.keyWithFormat("LOT_STILL_IN_CONTAINER","Cannot MOVE cargo lot {0} that is still in container");
    /**
     * {0} is the lot and {1} its location type; the carrier kinds listed are fixed text.
     */
    PropertyKey LOT_NOT_ON_CARRIER = PropertyKeyFactory.keyWithFormat("LOT_NOT_ON_CARRIER","Cargo lot {0} at location type {1} is not onboard a carrier (truck, train, railcar or vessel)");
    /**
     * {0} is the lot and {1}:{2} two parts of its location, joined by a literal colon.
     */
    PropertyKey LOT_NOT_ON_SAME_CARRIER = PropertyKeyFactory.keyWithFormat("LOT_NOT_ON_SAME_CARRIER","Cargo lot {0} at location type {1}:{2} is not on same carrier visit");

    /**
     * {0} is the empty lot for which no unit is created.
     */
    PropertyKey UNIT_FOR_EMPTY_LOT = PropertyKeyFactory.keyWithFormat("UNIT_FOR_EMPTY_LOT","Cannot create unit for empty Cargo lot {0}");
    /**
     * {0} is the lot and {1} the container it is in.
     */
    PropertyKey LOT_INSIDE_CTR = PropertyKeyFactory.keyWithFormat("LOT_INSIDE_CTR", "Action not allowed, Cargo Lot with ID {0} is inside container {1}");
    /**
     * {0} is the container and {1} the lot; one text covers either or both being outside the yard.
     */
    PropertyKey UNIT_OR_LOT_NOT_IN_YARD = PropertyKeyFactory.keyWithFormat("UNIT_OR_LOT_NOT_IN_YARD", "Action is not allowed. Both container {0} and cargo lot {1} or one of them is not in Yard.");
    /**
     * {0} is the container that is not in the yard.
     */
    PropertyKey CARGO_UNIT_NOT_IN_YARD = PropertyKeyFactory.keyWithFormat("CARGO_UNIT_NOT_IN_YARD", "Action is not allowed. Container {0} is not in Yard.");

    /**
     * {0} is the lot and {1} the truck it is already on.
     */
    PropertyKey LOT_ALREADY_ON_TRUCK = PropertyKeyFactory.keyWithFormat("LOT_ALREADY_ON_TRUCK", "Action is not allowed, Cargo Lot with ID {0} is already on truck {1}. Cargo should be in the yard to load it on truck.");
    /**
     * Three slots: {0} the action, {1} the lot and {2} its location.
     */
    PropertyKey ACTION_NOT_ALLOWED_FOR_LOT_AT_LOC_TYPE = PropertyKeyFactory.keyWithFormat("ACTION_NOT_ALLOWED_FOR_LOT_AT_LOC_TYPE", "Action {0} is not allowed for Cargo Lot with ID {1} at location {2}.");

    /**
     * {0} is the lot; the bulk and identified texts here share the same opening words and differ
     * only in the lot's kind.
     */
    PropertyKey LOT_IS_BULK = PropertyKeyFactory.keyWithFormat("LOT_IS_BULK", "Action is not allowed, Cargo Lot with ID {0} is Bulk Cargo");
    PropertyKey LOT_IS_IDENTIFIED = PropertyKeyFactory.keyWithFormat("LOT_IS_IDENTIFIED", "Action is not allowed, Cargo Lot with ID {0} is Identified Cargo");
    /**
     * {0} is the lot; the next key, for several lots not sharing one container, has no
     * placeholders.
     */
    PropertyKey LOT_NOT_IN_CTR = PropertyKeyFactory.keyWithFormat("LOT_NOT_IN_CTR", "Strip is not allowed, Cargo Lot with ID {0} is not inside a container");
    PropertyKey LOTS_NOT_IN_SAME_CTR = PropertyKeyFactory.keyWithFormat("LOTS_NOT_IN_SAME_CTR", "Strip is not allowed, Cargo Lots selected are not in the same container");
    /**
     * {0} is the item quantity and {1} the total already held by its lots, for example 10 and 10.
     */
    PropertyKey BLITEM_QTY_INSUFFICIENT = PropertyKeyFactory.keyWithFormat("BLITEM_QTY_INSUFFICIENT", "Item quantity {0} already assigned to cargo lots with total quantity {1}");

    /**
     * Default lot texts: none found, the default lot is bulk, and below a requested action refused
     * for a default lot.
     */
    PropertyKey LOT_NO_DEFAULT_LOT_FOUND = PropertyKeyFactory.keyWithFormat("LOT_NO_DEFAULT_LOT_FOUND", "Action is not allowed, no default lot found for the BL Item");
    PropertyKey LOT_DEFAULT_LOT_IS_BULK = PropertyKeyFactory.keyWithFormat("LOT_DEFAULT_LOT_IS_BULK", "Action is not allowed, default lot is Bulk Cargo");
    /**
     * {0} is the BL and {1} the delivery orders linked to it, passed as one value.
     */
    PropertyKey CANNOT_DELETE_BL_AS_IT_IS_ASSOCIATED_WITH_SERVICE_ORDERS = PropertyKeyFactory.keyWithFormat("CANNOT_DELETE_BL_AS_IT_IS_ASSOCIATED_WITH_SERVICE_ORDERS", "Cannot delete bill of lading {0}, as it is associated with the following Delivery orders {1}.");
    /**
     * {0} is the BL item; the delivery order items are not listed.
     */
    PropertyKey CANNOT_DELETE_BLITEM_ASSOCIATED_WITH_SERVICE_ORDER_ITEM = PropertyKeyFactory.keyWithFormat("CANNOT_DELETE_BLITEM_ASSOCIATED_WITH_SERVICE_ORDER_ITEM", "Cannot delete Bl Item {0}, as it is associated with Delivery order item(s) .");
    /**
     * {0} is the lot already manifested; the text points the user at the default lot.
     */
    PropertyKey CANNOT_MANIFEST_ALREADY_MANIFESTED_LOT = PropertyKeyFactory.keyWithFormat("CANNOT_MANIFEST_ALREADY_MANIFESTED_LOT", "Cargo Lot {0} is already manifested. (Select default lot).");
    PropertyKey LOT_REQUESTED_ACTION_NOT_ALLOWED_FOR_DEFAULT_LOT = PropertyKeyFactory.keyWithFormat("LOT_REQUESTED_ACTION_NOT_ALLOWED_FOR_DEFAULT_LOT", "Requested action is not allowed, Lot {0} is a default lot.");
    /**
     * No placeholders; either a BL number or a lot identifier is enough to search.
     */
    PropertyKey CANNOT_SEARCH_BL_OR_LOTID_IS_REQUIRED = PropertyKeyFactory.keyWithFormat("CANNOT_SEARCH_BL_OR_LOTID_IS_REQUIRED", "BL Nbr or Lot ID is required to search");

    /**
     * {0} is the lot and {1} the rail visit it is not linked to.
     */
    PropertyKey LOT_NOT_ASSOCIATED_TO_TRAIN_VISIT = PropertyKeyFactory.keyWithFormat("LOT_NOT_ASSOCIATED_TO_TRAIN_VISIT", "Cargo lot ID {0} is not associated with the rail visit {1}.");
    /**
     * No placeholders; one text covers both a wrong BL and a wrong lot identifier.
     */
    PropertyKey NO_LOTS_FOUND = PropertyKeyFactory.keyWithFormat("NO_LOTS_FOUND", "Invalid BL/Cargo Lot ID. Cargo lots not found!.");
    /**
     * {0} is the BL and {1} the truck visit.
     */
    PropertyKey BL_NOT_ASSOCIATED_TO_TRUCK_VISIT = PropertyKeyFactory.keyWithFormat("BL_NOT_ASSOCIATED_TO_TRUCK_VISIT", "Bill of Lading {0} is not associated with the truck visit {1}.");
    /**
     * {0} is the truck with no lots left to unload.
     */
    PropertyKey NO_LOT_ON_TRUCK_TO_UNLOAD = PropertyKeyFactory.keyWithFormat("NO_LOT_ON_TRUCK_TO_UNLOAD", "No more lots on truck {0} to unload.");
    /**
     * Vessel and train visit not-found texts each take the visit identifier as {0}.
     */
    PropertyKey VESSEL_VISIT_WITH_ID_NOT_FOUND = PropertyKeyFactory.keyWithFormat("VESSEL_VISIT_WITH_ID_NOT_FOUND", "Vessel visit not found for ID {0}.");
    PropertyKey TRAIN_VISIT_WITH_ID_NOT_FOUND = PropertyKeyFactory.keyWithFormat("TRAIN_VISIT_WITH_ID_NOT_FOUND", "Train visit is not found for ID {0}.");
    /**
     * Two slots: {0} is the identifier searched for and {1} the train visit it was searched under.
     */
    PropertyKey RAILCAR_VISIT_NOT_FOUND = PropertyKeyFactory.keyWithFormat("RAILCAR_VISIT_NOT_FOUND", "Train visit is not found for ID {0} for Train Visit {1}.");
    /**
     * {0} is the lot and {1} the vessel visit.
     */
    PropertyKey LOT_NOT_ASSOCIATED_TO_VESSEL_VISIT = PropertyKeyFactory.keyWithFormat("LOT_NOT_ASSOCIATED_TO_VESSEL_VISIT", "Cargo lot ID {0} is not associated with the vessel visit {1}.");
    /**
     * No placeholders; the bulk setting is frozen once any lot of the item is identified or
     * manifested.
     */
    PropertyKey BLITEM_BULK_CHANGE_HAS_IDENTIFIED_OR_MANIFESTED_LOTS = PropertyKeyFactory.keyWithFormat("BLITEM_BULK_CHANGE_HAS_IDENTIFIED_OR_MANIFESTED_LOTS", "Bulk Property can not be changed. BL Item has already identified or manifested Lots.");
    /**
     * No placeholders; the text reports a default lot quantity below zero.
     */
    PropertyKey DEFAULT_LOTS_QUANTITY_IS_NEGATIVE = PropertyKeyFactory.keyWithFormat("DEFAULT_LOTS_QUANTITY_IS_NEGATIVE", "Default Lot quantity became negative.");

    /**
     * No placeholders; it introduces the warnings shown after it.
     */
    PropertyKey WARNING__BLITEM_UPDATED_WITH_WARNINGS = PropertyKeyFactory.keyWithFormat("WARNING__BLITEM_UPDATED_WITH_WARNINGS","The Bl Item has been updated with warnings. Please see the following warnings.");

    /**
     * A fixed-text required message for the position field; the next key is the general form with
     * {0} for any field name.
     */
    PropertyKey POSITION_REQUIRED = PropertyKeyFactory.keyWithFormat("POSITION_REQUIRED", "Position field is required.");

    /**
     * {0} is the field name, for example Position gives "Position field is required."
     */
    PropertyKey FIELD_REQUIRED = PropertyKeyFactory.keyWithFormat("FIELD_REQUIRED", "{0} field is required.");
    /**
     * {0} is the BL item and {1} the BL it does not belong to.
     */
    PropertyKey BLITEM_NOT_ASSOCIATED_TO_BL = PropertyKeyFactory.keyWithFormat("BLITEM_NOT_ASSOCIATED_TO_BL","BL item {0} is not associated with the BL {1}.");

    /**
     * {0} is the container for which no unit was found.
     */
    PropertyKey CARGO_STUFF_UNIT_NOT_FOUND = PropertyKeyFactory.keyWithFormat("CARGO_STUFF_UNIT_NOT_FOUND", "Cannot find unit for container {0}.");
    /**
     * No placeholders; the fields meant are those shown on the screen below the message.
     */
    PropertyKey MISSING_PARAMETERS = PropertyKeyFactory.keyWithFormat("MISSING_PARAMETERS", "Enter a value for atleast one of the below fields to search.");
    /**
     * {0} is the lot and {1} the container it is not inside.
     */
    PropertyKey CARGO_STRIPF_LOT_NOT_INSIDE_CONTAINER = PropertyKeyFactory.keyWithFormat("CARGO_STRIPF_LOT_NOT_INSIDE_CONTAINER", "The specified cargo lot: {0} is not inside the container {1}.");
    /**
     * {0} is the lot and {1} the BL.
     */
    PropertyKey CARGO_LOT_NOT_ASSOCIATED_WITH_BL = PropertyKeyFactory.keyWithFormat("CARGO_LOT_NOT_ASSOCIATED_WITH_BL", "The cargo lot: {0} is not associated with BL: {1}.");
    /**
     * {0} is the container; the BL is not named.
     */
    PropertyKey CARGO_LOT_UNBER_BL_NOT_INSIDE_CONTAINER = PropertyKeyFactory.keyWithFormat("CARGO_LOT_UNBER_BL_NOT_INSIDE_CONTAINER", "Cargo Lots under the BL specified are not inside the container {0}.");
    /**
     * {0} is the identifier and {1} the unit's line operator.
     */
    PropertyKey CARGO_NO_BL_FOUND_FOR_UNIT_LINE_ID = PropertyKeyFactory.keyWithFormat("CARGO_NO_BL_FOUND_FOR_UNIT_LINE_ID", "No BLs found with id: {0}, for unit line operator: {1}.");
    /**
     * {0} is the unit and {1} the BL.
     */
    PropertyKey BL_NOT_ASSOCIATED_WITH_UNIT = PropertyKeyFactory.keyWithFormat("BL_NOT_ASSOCIATED_WITH_UNIT", "The Unit: {0} is not associated with BL: {1}");

    /**
     * BL and BL item field required texts have no placeholders.
     */
    PropertyKey BL_FIELD_REQUIRED = PropertyKeyFactory.keyWithFormat("BL_FIELD_REQUIRED", "Bill of Lading field is required.");
    PropertyKey BL_ITEM_FIELD_REQUIRED = PropertyKeyFactory.keyWithFormat("BL_ITEM_FIELD_REQUIRED", "BL Item field is required.");

    /**
     * {0} is the service order number not found.
     */
    PropertyKey SERVICE_ORDER_NOT_FOUND = PropertyKeyFactory.keyWithFormat("SERVICE_ORDER_NOT_FOUND", "Service Order {0} not found");
    /**
     * {0} is the service order and {1} the cargo lot.
     */
    PropertyKey SERVICE_ORDER_NOT_ASSOCIATED_TO_CARGO_LOT = PropertyKeyFactory.keyWithFormat("SERVICE_ORDER_NOT_ASSOCIATED_TO_CARGO_LOT", "Service Order {0} is not associated with the CargoLot {1}.");
    /**
     * Delivery order not found and active delivery order not found each take the order as {0}; the
     * second also fails for an order that exists but is not active.
     */
    PropertyKey DELIVERY_ORDER_NOT_FOUND = PropertyKeyFactory.keyWithFormat("DELIVERY_ORDER_NOT_FOUND", "Delivery Order {0} not found");

    PropertyKey ACTIVE_DELIVERY_ORDER_NOT_FOUND = PropertyKeyFactory.keyWithFormat("ACTIVE_DELIVERY_ORDER_NOT_FOUND", "Active Delivery Order {0} not found");
    /**
     * {0} is the BL item not found.
     */
    PropertyKey BL_ITEM_NOT_FOUND = PropertyKeyFactory.keyWithFormat("BL_ITEM_NOT_FOUND", "Bl Item {0} not found");
    /**
     * {0} is the delivery order and {1} the truck visit.
     */
    PropertyKey DELIVERY_ORDER_NOT_ASSOCIATED_TO_TRUCK_VISIT = PropertyKeyFactory.keyWithFormat("DELIVERY_ORDER_NOT_ASSOCIATED_TO_TRUCK_VISIT", "Delivery Order {0} is not associated with the truck visit {1}.");

    /**
     * Damage severity and quantity required texts have no placeholders.
     */
    PropertyKey DAMAGE_SEVERITY_REQUIRED = PropertyKeyFactory.keyWithFormat("DAMAGE_SEVERITY_REQUIRED", "Damage Severity is Required");
    PropertyKey QUANTITY_REQUIRED = PropertyKeyFactory.keyWithFormat("QUANTITY_REQUIRED", "Quantity is Required");
    /**
     * No placeholders; zero itself is refused, not only negative values.
     */
    PropertyKey QUANTITY_NEED_GREATER_THAN_ZERO = PropertyKeyFactory.keyWithFormat("QUANTITY_NEED_GREATER_THAN_ZERO", "Quantity should be greater than zero.");
    /**
     * {0} is the negative quantity given, so -2 reads "Quantity cannot be negative -2."
     */
    PropertyKey DAMAGE_QUANTITY_CANNOT_BE_NEGATIVE = PropertyKeyFactory.keyWithFormat("DAMAGE_QUANTITY_CANNOT_BE_NEGATIVE", "Quantity cannot be negative {0}.");
    /**
     * No placeholders; either value is enough.
     */
    PropertyKey BL_NBR_OR_CARGO_LOT_ID_REQUIRED = PropertyKeyFactory.keyWithFormat("BL_NBR_OR_CARGO_LOT_ID_REQUIRED", "Bill of Lading or Cargo Lot ID is required");
    /**
     * Three slots: {0} the BL, {1} release quantity, {2} manifested quantity; release above
     * manifested, e.g. 12 against 10.
     */
    PropertyKey BL_ON_HOLD_RELEASE_QTY_GREATER_THAN_MANIFESTED_QTY = PropertyKeyFactory.keyWithFormat("BL_ON_HOLD_RELEASE_QTY_GREATER_THAN_MANIFESTED_QTY","Hold BL {0}, release qty = {1} is greater than manifested qty = {2}");
    /**
     * Same three slots as the text above for release below manifested, e.g. 8 against 10.
     */
    PropertyKey BL_ON_HOLD_RELEASE_QTY_LESSER_THAN_MANIFESTED_QTY = PropertyKeyFactory.keyWithFormat("BL_ON_HOLD_RELEASE_QTY_LESSER_THAN_MANIFESTED_QTY","Hold BL {0}, release qty = {1} is lesser than manifested qty = {2}");
    /**
     * {0} is the BL and {1} the manifested quantity; no release quantity is shown.
     */
    PropertyKey BL_ON_HOLD = PropertyKeyFactory.keyWithFormat("BL_ON_HOLD","BL {0} is on HOLD with manifested qty = {1}");
    /**
     * {0} is the lot; the plural text below adds that lots may need to be manifested.
     */
    PropertyKey CARGO_NO_UNIT_FOUND_FOR_SELECTED_LOT = PropertyKeyFactory.keyWithFormat("CARGO_NO_UNIT_FOUND_FOR_SELECTED_LOT","No active Unit is found for selected cargo lot {0}.");
    /**
     * {0} holds one or more lots in a single value.
     */
    PropertyKey CARGO_LOT_NOT_MANIFESTED = PropertyKeyFactory.keyWithFormat("CARGO_LOT_NOT_MANIFESTED","No active Unit found for the selected Cargo Lot(s) {0}. The Cargo Lot(s) may need to be manifested.");
    
    /**
     * No placeholders; any one of the four inputs is enough.
     */
    PropertyKey LOC_BL_LOT_OR_MARKS_RQD = PropertyKeyFactory.keyWithFormat("LOC_BL_LOT_OR_MARKS_RQD", "Invalid Input! Please enter either Position, Bill of Lading, Cargo Lot or Marks.");

    /**
     * {0} is the unit still holding lots.
     */
    PropertyKey UNIT_STILL_HAS_MANIFESTED_LOTS_CANNOT_BE_STRIPPED = PropertyKeyFactory.keyWithFormat("UNIT_STILL_HAS_MANIFESTED_LOTS_CANNOT_BE_STRIPPED","{0} still contains Cargo Lot(s). Unit Strip is not allowed. Please verify Container Empty.");
    /**
     * {0} is the container; the text applies when the container empty option is checked.
     */
    PropertyKey CONTAINER_STILL_HAS_LOTS_CANNOT_BE_TRANSLOADED = PropertyKeyFactory.keyWithFormat("CONTAINER_STILL_HAS_LOTS_CANNOT_BE_TRANSLOADED","{0} still contains Cargo Lot(s). Transload can not proceed with Is Container Empty checked. Please verify container will be really empty after transload.");
    /**
     * {0} is the negative quantity given.
     */
    PropertyKey QTY_CAN_NOT_BE_NEGATIVE = PropertyKeyFactory.keyWithFormat("QTY_CAN_NOT_BE_NEGATIVE","Cargo Lot Quantity can not be negative {0}.");
    /**
     * {0} is the retired lot.
     */
    PropertyKey RETIRED_LOT_CAN_NOT_BE_ADJUSTED = PropertyKeyFactory.keyWithFormat("RETIRED_LOT_CAN_NOT_BE_ADJUSTED","Cargo Lot {0} is a retired Lot, quantity can not be adjusted.");
    /**
     * {0} is the identified lot; per the text only 0 is accepted as its new quantity.
     */
    PropertyKey IDENTIFIED_LOT_CAN_NOT_BE_ADJUSTED = PropertyKeyFactory.keyWithFormat("IDENTIFIED_LOT_CAN_NOT_BE_ADJUSTED","Cargo Lot {0} is an Identified Lot, quantity can not be adjusted (only 0 allowed).");
    /**
     * {0} is the adjusted quantity and {1} the original; they are equal, e.g. 5 and 5.
     */
    PropertyKey ADJUSTED_QUANTITY_SAME_AS_ORIGINAL_QUANTITY = PropertyKeyFactory.keyWithFormat("ADJUSTED_QUANTITY_SAME_AS_ORIGINAL_QUANTITY","Adjusted Quantity {0} is same as Original Quantity {1}. Quantity can not be adjusted.");
    /**
     * {0} and {1} are the from and to sides of the transload within one container.
     */
    PropertyKey TRANSLOAD_CAN_NOT_BE_DONE_WITHIN_THE_SAME_UNIT = PropertyKeyFactory.keyWithFormat("TRANSLOAD_CAN_NOT_BE_DONE_WITHIN_THE_SAME_UNIT","Transload action can not be done within the same container from {0} to {1}.");
    /**
     * Three slots: {0} the lot, {1} lot quantity, {2} manifested quantity, e.g. 7 against 10.
     */
    PropertyKey CANCEL_MANIFEST_ERROR_QUANTITIES_NOT_EQUAL = PropertyKeyFactory.keyWithFormat("CANCEL_MANIFEST_ERROR_QUANTITIES_NOT_EQUAL","Cancel Manifest action can not be done for Lot {0} because lot quantity {1} is not equal to manifested quantity {2}.");
    /**
     * {0} is the lot and {1} the discrepancy recorded for it.
     */
    PropertyKey CANCEL_MANIFEST_ERROR_DISCREPANCY_RECORDED = PropertyKeyFactory.keyWithFormat("CANCEL_MANIFEST_ERROR_DISCREPANCY_RECORDED","Cancel Manifest action can not be done for Lot {0} because a discrepancy {1} is recorded for the lot.");
    /**
     * {0} is the unit; the freight kind named is fixed text.
     */
    PropertyKey UNIT_EMPTY = PropertyKeyFactory.keyWithFormat("UNIT_EMPTY", "Unit {0} has Freight Kind MTY (Empty). Requested action could not be completed.");
    /**
     * {0} is the lot that is not active.
     */
    PropertyKey LOT_NOT_ACTIVE = PropertyKeyFactory.keyWithFormat("LOT_NOT_ACTIVE", "Cannot move, cargo lot {0} is not active");
 
    /**
     * {0} is whatever was updated, e.g. "BL B1 updated." if that value is passed.
     */
    PropertyKey DETAILS_HAVE_BEEN_UPDATED = PropertyKeyFactory.keyWithFormat("DETAILS_HAVE_BEEN_UPDATED", "{0} updated.");
    /**
     * Ramp notice: {0} what was loaded, then {1} and {2} two parts naming where it went, joined by
     * a space.
     */
    PropertyKey CARGOLOT_RAMP_SUCCESSFUL = PropertyKeyFactory.keyWithFormat("CARGOLOT_RAMP_SUCCESSFUL", "{0} loaded to {1} {2}");
    /**
     * Deramp notice with the same three slots as the ramp notice above.
     */
    PropertyKey CARGOLOT_DERAMP_SUCCESSFUL = PropertyKeyFactory.keyWithFormat("CARGOLOT_DERAMP_SUCCESSFUL", "{0} unloaded from {1} {2}");
    /**
     * {0} is the new identified lot.
     */
    PropertyKey CARGOLOT_IDENTIFIED_SUCCESSFUL = PropertyKeyFactory.keyWithFormat("CARGOLOT_IDENTIFIED_SUCCESSFUL", "Identified Lot {0} created.");
    /**
     * {0} is the lot and {1} the container it was stripped from; the stuffed notice below has the
     * same order.
     */
    PropertyKey CARGO_LOT_SUCCESSFULLY_STRIPPED = PropertyKeyFactory.keyWithFormat("CARGO_LOT_SUCCESSFULLY_STRIPPED", "{0} stripped from {1}.");
    PropertyKey CARGO_LOT_SUCCESSFULLY_STUFFED = PropertyKeyFactory.keyWithFormat("CARGO_LOT_SUCCESSFULLY_STUFFED", "{0} stuffed to {1}.");
    /**
     * Unloaded and loaded notices: {0} the lot, {1} the carrier or place.
     */
    PropertyKey CARGO_LOT_SUCCESSFULLY_UN_LOADED = PropertyKeyFactory.keyWithFormat("CARGO_LOT_SUCCESSFULLY_UN_LOADED", "{0} is unloaded from {1}.");
    PropertyKey CARGO_LOT_SUCCESSFULLY_LOADED = PropertyKeyFactory.keyWithFormat("CARGO_LOT_SUCCESSFULLY_LOADED", "{0} is loaded to {1}.");
    /**
     * One slot for identified lots; the general repair notice below has two slots in its brackets.
     */
    PropertyKey IDENTIFIED_CARGO_LOT_REPAIR_DAMAGES_SUCCESSFUL = PropertyKeyFactory.keyWithFormat("IDENTIFIED_CARGO_LOT_REPAIR_DAMAGES_SUCCESSFUL", "Damages repaired. [{0}].");
    /**
     * {0} and {1} are shown as "[{0} / {1}]", for example "[2 / 5]".
     */
    PropertyKey CARGOLOT_REPAIR_DAMAGES_SUCCESSFUL = PropertyKeyFactory.keyWithFormat("CARGOLOT_REPAIR_DAMAGES_SUCCESSFUL", "Damages repaired. [{0} / {1}].");
    /**
     * One slot; the variant below with a new lot shows two values as "[{0} / {1}]".
     */
    PropertyKey CARGO_LOT_RECORD_DAMAGES_SUCCESSFUL = PropertyKeyFactory.keyWithFormat("CARGO_LOT_RECORD_DAMAGES_SUCCESSFUL", "Damages recorded. [{0}].");
    PropertyKey CARGO_LOT_RECORD_DAMAGES_SUCCESSFUL_WITH_NEW_LOT = PropertyKeyFactory.keyWithFormat("CARGO_LOT_RECORD_DAMAGES_SUCCESSFUL_WITH_NEW_LOT", "Damages recorded. [{0} / {1}].");
    /**
     * Plain field label with no placeholders, among the messages around it.
     */
    PropertyKey VESSEL_VISIT_ID = PropertyKeyFactory.keyWithFormat("VESSEL_VISIT_ID", "Vessel Visit ID");

    /**
     * {0} is the BL and {1} the vessel visit.
     */
    PropertyKey BL_NOT_ASSOCIATED_TO_VESSEL_VISIT = PropertyKeyFactory.keyWithFormat("BL_NOT_ASSOCIATED_TO_VESSEL_VISIT", "Bill of Lading {0} is not associated with vessel visit {1}.");
    /**
     * Unit and vessel visit required texts have no placeholders.
     */
    PropertyKey UNIT_ID_IS_REQUIRED = PropertyKeyFactory.keyWithFormat("UNIT_ID_IS_REQUIRED", "Unit ID field is required.");
    PropertyKey VV_ID_IS_REQUIRED = PropertyKeyFactory.keyWithFormat("VV_ID_IS_REQUIRED", "Vessel Visit ID field is required.");
    /**
     * No placeholders; either value is enough to search.
     */
    PropertyKey RAIL_VISIT_OR_RAILCAR_ID_IS_REQUIRED = PropertyKeyFactory.keyWithFormat("RAIL_VISIT_OR_RAILCAR_ID_IS_REQUIRED", "Cannot search as Rail visit or Railcar ID is required.");
    PropertyKey CARGO_ID_IS_REQUIRED = PropertyKeyFactory.keyWithFormat("CARGO_ID_IS_REQUIRED", "Cargo ID field is required.");
    /**
     * No placeholders; the identifier given must be unique.
     */
    PropertyKey UNIQUE_CARGO_LOT_ID_IS_REQUIRED = PropertyKeyFactory.keyWithFormat("UNIQUE_CARGO_LOT_ID_IS_REQUIRED", "A unique Cargo Lot Id is required.");
    /**
     * No placeholders; either value is enough to search.
     */
    PropertyKey CANNOT_SEARCH_SRVORD_OR_UNIT_ID_REQUIRED = PropertyKeyFactory.keyWithFormat("CANNOT_SEARCH_SRVORD_OR_UNIT_ID_REQUIRED","Cannot search. Either ServiceOrder Nbr or UnitID required.");

    /**
     * {0} is the lot identifier searched for.
     */
    PropertyKey NO_CARGO_LOT_FOUND_WITH_SPECIFIED_ID = PropertyKeyFactory.keyWithFormat("NO_CARGO_LOT_FOUND_WITH_SPECIFIED_ID", "No cargo lot with ID {0}.");
    /**
     * Action titles from here to repair damages have no placeholders.
     */
    PropertyKey LOAD_CARGO = PropertyKeyFactory.keyWithFormat("LOAD_CARGO", "Load Cargo");
    PropertyKey UNLOAD_CARGO = PropertyKeyFactory.keyWithFormat("UNLOAD_CARGO", "UnLoad Cargo");
    PropertyKey IDENTIFY_CARGO = PropertyKeyFactory.keyWithFormat("IDENTIFY_CARGO", "Identify Cargo");
    PropertyKey INSPECT_CARGO = PropertyKeyFactory.keyWithFormat("INSPECT_CARGO", "Inspect Cargo");
    PropertyKey UNLOAD_RAIL = PropertyKeyFactory.keyWithFormat("UNLOAD_RAIL", "Unload Rail");
    PropertyKey LOAD_RAIL = PropertyKeyFactory.keyWithFormat("LOAD_RAIL", "Load Rail");
    PropertyKey DISCHARGE_VESSEL = PropertyKeyFactory.keyWithFormat("DISCHARGE_VESSEL", "Discharge Vessel");
    PropertyKey LOAD_VESSEL = PropertyKeyFactory.keyWithFormat("LOAD_VESSEL", "Load Vessel");
    PropertyKey STRIP_CARGO = PropertyKeyFactory.keyWithFormat("STRIP_CARGO", "Strip Cargo");
    PropertyKey STUFF_CARGO = PropertyKeyFactory.keyWithFormat("STUFF_CARGO", "Stuff Cargo");
    PropertyKey CARGO_DAMAGE = PropertyKeyFactory.keyWithFormat("CARGO_DAMAGE", "Cargo Damage");
    PropertyKey CARGO_WRAP = PropertyKeyFactory.keyWithFormat("CARGO_WRAP", "Cargo Wrap");
    PropertyKey RECORD_DAMAGE_CARGO = PropertyKeyFactory.keyWithFormat("RECORD_DAMAGE_CARGO", "Record Damages");
    PropertyKey REPAIR_DAMAGE_CARGO = PropertyKeyFactory.keyWithFormat("REPAIR_DAMAGE_CARGO", "Repair Damages");
    /**
     * {0} is the lot not in the yard.
     */
    PropertyKey CARGO_LOT_NOT_IN_YARD = PropertyKeyFactory.keyWithFormat("CARGO_LOT_NOT_IN_YARD", "Cargo lot ID {0} is not in the yard.");
    /**
     * Three slots: {0} the damage, {1} its type and {2} what it belongs to; the updated, repaired
     * and deleted texts below use the same order.
     */
    PropertyKey CARGO_DAMAGE_INSERTED = PropertyKeyFactory.keyWithFormat("CARGO_DAMAGE_INSERTED", "Inserted {0} damage with type {1} for {2}.");
    PropertyKey CARGO_DAMAGE_UPDATED = PropertyKeyFactory.keyWithFormat("CARGO_DAMAGE_UPDATED", "Updated damage {0} with type {1} for {2}.");
    PropertyKey CARGO_DAMAGE_REPAIRED = PropertyKeyFactory.keyWithFormat("CARGO_DAMAGE_REPAIRED", "Repaired damage {0} with type {1} for {2}.");
    PropertyKey CARGO_DAMAGE_DELETED = PropertyKeyFactory.keyWithFormat("CARGO_DAMAGE_DELETED", "Deleted damage {0} with type {1} for {2}.");
    /**
     * No placeholders; only one lot at a time may be unloaded from a truck.
     */
    PropertyKey MULTIPLE_LOTS_CANNOT_BE_UNLOADED_FROM_TRUCK = PropertyKeyFactory.keyWithFormat("MULTIPLE_LOTS_CANNOT_BE_UNLOADED_FROM_TRUCK", "Multiple lots can not be unloaded from Truck. Only 1 lot can be unloaded at a time.");
    /**
     * {0} is the damage quantity and {1} the lot quantity, e.g. 6 against 4.
     */
    PropertyKey CARGO_DAMAGE_QUANTITY_EXCEEDS = PropertyKeyFactory.keyWithFormat("CARGO_DAMAGE_QUANTITY_EXCEEDS", "Damage quantity {0} exceeds Lot quantity {1}.");

    /**
     * {0} is the action that needs the unit, for example a stuff action.
     */
    PropertyKey UNIT_ID_REQUIRED_FOR_CARGO_STUFF = PropertyKeyFactory.keyWithFormat("UNIT_ID_REQUIRED_FOR_CARGO_STUFF", "Unit ID is required for {0}.");
    /**
     * {0} is the unit identifier searched for.
     */
    PropertyKey NO_CARGO_LOT_UNIT_FOUND = PropertyKeyFactory.keyWithFormat("NO_CARGO_LOT_UNIT_FOUND", "No active cargo lot unit found with id : {0}");
   
    /**
     * Prompt text with no placeholders; it ends in a single ellipsis character, not three dots.
     */
    PropertyKey CARGO_ACTION_KEYSTROKE = PropertyKeyFactory.keyWithFormat("CARGO_ACTION_KEYSTROKE", "Select Action…");

    /**
     * Twelve field group labels: BL, BL item and lot, each with String, Date, Double and Long,
     * none with placeholders.
     */
    PropertyKey FIELD_GROUP_BLSTRINGFLEXFIELDS = PropertyKeyFactory.keyWithFormat("FIELD_GROUP_BLSTRINGFLEXFIELDS", "Bl-Flex Fields(String)");
    PropertyKey FIELD_GROUP_BLDATEFLEXFIELDS = PropertyKeyFactory.keyWithFormat("FIELD_GROUP_BLDATEFLEXFIELDS", "Bl-Flex Fields(Date)");
    PropertyKey FIELD_GROUP_BLDOUBLEFLEXFIELDS = PropertyKeyFactory.keyWithFormat("FIELD_GROUP_BLDOUBLEFLEXFIELDS", "Bl-Flex Fields(Double)");
    PropertyKey FIELD_GROUP_BLLONGFLEXFIELDS = PropertyKeyFactory.keyWithFormat("FIELD_GROUP_BLLONGFLEXFIELDS", "Bl-Flex Fields(Long)");
    PropertyKey FIELD_GROUP_BLISTRINGFLEXFIELDS = PropertyKeyFactory.keyWithFormat("FIELD_GROUP_BLISTRINGFLEXFIELDS", "Bl Item-Flex Fields(String)");
    PropertyKey FIELD_GROUP_BLIDATEFLEXFIELDS = PropertyKeyFactory.keyWithFormat("FIELD_GROUP_BLIDATEFLEXFIELDS", "Bl Item-Flex Fields(Date)");
    PropertyKey FIELD_GROUP_BLIDOUBLEFLEXFIELDS = PropertyKeyFactory.keyWithFormat("FIELD_GROUP_BLIDOUBLEFLEXFIELDS", "Bl Item-Flex Fields(Double)");
    PropertyKey FIELD_GROUP_BLILONGFLEXFIELDS = PropertyKeyFactory.keyWithFormat("FIELD_GROUP_BLILONGFLEXFIELDS", "Bl Item-Flex Fields(Long)");
    PropertyKey FIELD_GROUP_LOTSTRINGFLEXFIELDS = PropertyKeyFactory.keyWithFormat("FIELD_GROUP_LOTSTRINGFLEXFIELDS", "Lot-Flex Fields(String)");
    PropertyKey FIELD_GROUP_LOTDATEFLEXFIELDS = PropertyKeyFactory.keyWithFormat("FIELD_GROUP_LOTDATEFLEXFIELDS", "Lot-Flex Fields(Date)");
    PropertyKey FIELD_GROUP_LOTDOUBLEFLEXFIELDS = PropertyKeyFactory.keyWithFormat("FIELD_GROUP_LOTDOUBLEFLEXFIELDS", "Lot-Flex Fields(Double)");
    PropertyKey FIELD_GROUP_LOTLONGFLEXFIELDS = PropertyKeyFactory.keyWithFormat("FIELD_GROUP_LOTLONGFLEXFIELDS", "Lot-Flex Fields(Long)");

    /**
     * Three slots: {0} the unit, {1} its previous inbound visit and {2} the BL vessel visit that
     * replaced it.
     */
    PropertyKey WARNING__UNIT_DECL_IBCV_UPDATED = PropertyKeyFactory.keyWithFormat("WARNING__UNIT_DECL_IBCV_UPDATED", "Unit[{0}] decl. inbound carrier visit:[{1}] has been updated with Bill of lading vessel visit:[{2}].");

    /**
     * No placeholders; any one of the three values is enough to search.
     */
    PropertyKey CANNOT_SEARCH_SONBR_OR_BL_OR_LOTID_IS_REQUIRED = PropertyKeyFactory.keyWithFormat("CANNOT_SEARCH_SONBR_OR_BL_OR_LOTID_IS_REQUIRED", "Service Order Nbr, BL Nbr or Lot ID is required to search");
    /**
     * {0} is the order and {1} its status.
     */
    PropertyKey ERRKEY_SERVICE_ORDER_STATUS_COMPELETED_OR_CANCELLED = PropertyKeyFactory.keyWithFormat("ERRKEY_SERVICE_ORDER_STATUS_COMPELETED_OR_CANCELLED", "{0} status is {1}.");
    /**
     * {0} is the BL and {1} the split BLs as one value.
     */
    PropertyKey CANNOT_DELETE_BL_AS_IT_HAS_SPLIT_BLS = PropertyKeyFactory.keyWithFormat("CANNOT_DELETE_BL_AS_IT_HAS_SPLIT_BLS", "Cannot delete bill of lading {0}, as it has following BL(s) split: {1}.");
    /**
     * {0} is the default lot.
     */
    PropertyKey CANNOT_RECORD_DAMAGES_TO_DEFAULT_LOT = PropertyKeyFactory.keyWithFormat("CANNOT_RECORD_DAMAGES_TO_DEFAULT_LOT", "Default lots cannot be recorded damages: {0}.");
    /**
     * {0} is the damage type given twice.
     */
    PropertyKey CANNOT_RECORD_SAME_DAMAGE_TYPE = PropertyKeyFactory.keyWithFormat("CANNOT_RECORD_SAME_DAMAGE_TYPE", "Same damage type can not be recorded more than once: {0}.");
    /**
     * {0} is the lot without existing or new damages.
     */
    PropertyKey NO_DAMAGES_ENTERED_FOR_LOT_WITH_NO_DAMAGE = PropertyKeyFactory.keyWithFormat("NO_DAMAGES_ENTERED_FOR_LOT_WITH_NO_DAMAGE", "Current Lot {0} did not have Damages, and NO new damages entered.");
    /**
     * {0} is what the damages were to be recorded for.
     */
    PropertyKey CANNOT_RECORD_DIFFERENT_DAMAGE_TYPES_WITH_ZERO_QTY = PropertyKeyFactory.keyWithFormat("CANNOT_RECORD_DIFFERENT_DAMAGE_TYPES_WITH_ZERO_QTY", "Different Damage Type(s) can not be recorded with 0 (Zero) Quantity for {0}.");
    /**
     * {0} is the lot; the text asks for a value above 0.
     */
    PropertyKey CANNOT_RECORD_DAMAGE_WITH_ZERO_QTY = PropertyKeyFactory.keyWithFormat("CANNOT_RECORD_DAMAGE_WITH_ZERO_QTY", "Damage cannot be recorded with 0 (Zero) Quantity for {0}. Enter a value greater than 0.");
    /**
     * Same order as the move text: {0} damage quantity, {1} lot, {2} lot quantity.
     */
    PropertyKey QTY_INSUFFICIENT_FOR_DAMAGE_RECORDING = PropertyKeyFactory.keyWithFormat("QTY_INSUFFICIENT_FOR_DAMAGE_RECORDING","Cannot record Damage quantity {0} from Cargo Lot [{1}] with only quantity {2}.");
    /**
     * No placeholders; the 1.0 is fixed text.
     */
    PropertyKey QTY_NOT_ALLOWED_FOR_DAMAGE_RECORDING_FOR_IDENTIFIED_LOT = PropertyKeyFactory.keyWithFormat("QTY_NOT_ALLOWED_FOR_DAMAGE_RECORDING_FOR_IDENTIFIED_LOT","Identified Cargo Lots can have only Quantity 1.0");
    /**
     * No placeholders; extraction needs some filter.
     */
    PropertyKey BL_REQUIRES_FILTER_CRITERIA = PropertyKeyFactory.keyWithFormat("BL_REQUIRES_FILTER_CRITERIA","Filter criteria required for extraction");
    /**
     * The BL item text has no placeholder, while the BL text below takes the BL as {0}.
     */
    PropertyKey CANNOT_DELETE_BLITEM_ASSOCIATED_WITH_TRANS = PropertyKeyFactory.keyWithFormat("CANNOT_DELETE_BLITEM_ASSOCIATED_WITH_TRANS", "Cannot delete this BL item associated with active transaction(s)");
    PropertyKey CANNOT_DELETE_BL_ASSOCIATED_WITH_TRANS = PropertyKeyFactory.keyWithFormat("CANNOT_DELETE_BL_ASSOCIATED_WITH_TRANS", "Cannot delete this Bill Of Lading {0} associated with active transaction(s)");
    /**
     * Gate appointment counterparts: {0} is the BL item here and the BL in the next key.
     */
    PropertyKey CANNOT_DELETE_BLITEM_ASSOCIATED_WITH_GATE_APPTS = PropertyKeyFactory.keyWithFormat("CANNOT_DELETE_BLITEM_ASSOCIATED_WITH_GATE_APPTS", "Cannot delete this BL item {0} associated with active gate appointment(s)");
    PropertyKey CANNOT_DELETE_BL_ASSOCIATED_WITH_GATE_APPTS = PropertyKeyFactory.keyWithFormat("CANNOT_DELETE_BL_ASSOCIATED_WITH_GATE_APPTS", "Cannot delete this Bill Of Lading {0} associated with active gate appointment(s)");
    /**
     * {0} is what the active truck visit was looked up for.
     */
    PropertyKey INVALID_TRUCK_VISIT = PropertyKeyFactory.keyWithFormat("INVALID_TRUCK_VISIT","Could not find active truck visit for {0}");

    /**
     * No placeholders; the message function and setting name are fixed text, and both reasons are
     * always listed together.
     */
    PropertyKey WARNING_MANIFEST_QTY_IS_NOT_UPDATED = PropertyKeyFactory.keyWithFormat("WARNING_MANIFEST_QTY_IS_NOT_UPDATED","Manifest qty not updated due to following reasons: Msg function is not 'Replace'; Setting 'MFT_SKIP_MANIFEST_QTY_UPDATE' is set to TRUE");
    /**
     * No placeholders; the message function is named in fixed text.
     */
    PropertyKey WARNING_MANIFEST_QTY_IS_UPDATED = PropertyKeyFactory.keyWithFormat("WARNING_MANIFEST_QTY_IS_UPDATED","Manifest qty is updated but msg function is not 'replace'.");
    /**
     * {0} is the release quantity and {1} the manifest quantity, e.g. 12 against 10.
     */
    PropertyKey WARNING_BL_HOLD_IS_NOT_APPLIED_RQ_IS_GREATER_THAN_MQ = PropertyKeyFactory.keyWithFormat("WARNING_BL_HOLD_IS_NOT_APPLIED_RQ_IS_GREATER_THAN_MQ","Default hold is not applied as release qty = {0} is greater than manifest qty = {1}.");
    /**
     * Same two slots and order as the text above.
     */
    PropertyKey WARNING_BL_HOLD_IS_RELEASED_RQ_IS_GREATER_THAN_MQ = PropertyKeyFactory.keyWithFormat("WARNING_BL_HOLD_IS_RELEASED_RQ_IS_GREATER_THAN_MQ","Hold is released as release qty = {0} is greater than manifest qty = {1}.");
    /**
     * {0} is the BL whose manifest quantity is below zero.
     */
    PropertyKey WARNING_MANIFEST_QTY_IS_NEGATIVE = PropertyKeyFactory.keyWithFormat("WARNING_MANIFEST_QTY_IS_NEGATIVE","Negative Manifest Quantity for BL {0}");
    /**
     * {0} sits right after the word Hold with no space, so the value passed needs its own leading
     * space to read apart.
     */
    PropertyKey WARNING_BL_HOLD_IS_NOT_APPLIED = PropertyKeyFactory.keyWithFormat("WARNING_BL_HOLD_IS_NOT_APPLIED","Hold{0} is not applied as there is an active hold already exist and the isResend is TRUE");
    /**
     * Same layout as the text above, with {0} right after Hold.
     */
    PropertyKey WARNING_BL_HOLD_IS_NOT_RELEASED = PropertyKeyFactory.keyWithFormat("WARNING_BL_HOLD_IS_NOT_RELEASED","Hold{0} is not released as isResend is TRUE.");
    /**
     * No placeholders; the unit weight was not updated.
     */
    PropertyKey WARNING_BL_ITEM_NOT_FOUND_TO_MATCH = PropertyKeyFactory.keyWithFormat("WARNING_BL_ITEM_NOT_FOUND_TO_MATCH", "No matching Bill of lading item found to update the Unit weight");
    /**
     * No placeholders; the unit's commodity was not found.
     */
    PropertyKey WARNING_UNIT_COMMODITY_NOT_FOUND = PropertyKeyFactory.keyWithFormat("WARNING_UNIT_COMMODITY_NOT_FOUND", "Unit commodity not found to update the Unit weight");
    /**
     * {0} is the unit and {1} the Bill of Lading.
     */
    PropertyKey WARNING_UNIT_DEPARTED_OR_RETIRED = PropertyKeyFactory.keyWithFormat("WARNING_UNIT_DEPARTED_OR_RETIRED","Unit {0} is Departed/Retired. Could not be detached from Bill of Lading {1}");
    //msgId for multiple fields instead of repeating msgId for each field
    PropertyKey WARNING_BL_ITEM_FIELDS_NOT_PROVIDED = PropertyKeyFactory.keyWithFormat("WARNING_BL_ITEM_FIELDS_NOT_PROVIDED","For BLItem Nbr.{0}, the following fields are missing their values : {1}.");
    /**
     * Three slots: {0} the item number, {1} the field and {2} the unit that was invalid.
     */
    PropertyKey WARNING_BL_ITEM_FIELD_INVALID_UNIT_PROVIDED = PropertyKeyFactory.keyWithFormat("WARNING_BL_ITEM_FIELD_INVALID_UNIT_PROVIDED","For BLItem Nbr.{0}, the following field {1} have invalid unit {2}.");

    /**
     * Title with no placeholders; the two notices below report a new lot or a merge.
     */
    PropertyKey CARGO_MOVE = PropertyKeyFactory.keyWithFormat("CARGO_MOVE", "Cargo Move");
    /**
     * {0} is the new lot.
     */
    PropertyKey CARGO_LOT_SUCCESSFULLY_MOVED = PropertyKeyFactory.keyWithFormat("CARGO_LOT_SUCCESSFULLY_MOVED", "New cargo lot [{0}] is Created");
    /**
     * {0} and {1} are the two lots merged.
     */
    PropertyKey CARGO_LOT_SUCCESSFULLY_MERGED = PropertyKeyFactory.keyWithFormat("CARGO_LOT_SUCCESSFULLY_MERGED", "Merged [{0}] with [{1}] Successfully");

    /**
     * No placeholders; it names no lot.
     */
    PropertyKey NO_CARGO_LOT_FOUND = PropertyKeyFactory.keyWithFormat("NO_CARGO_LOT_FOUND", "No matching CargoLot found.");
    /**
     * {0} is followed straight by "Actual" with no space, so the unit list passed needs its own
     * trailing space.
     */
    PropertyKey BL_CV_DIFFERENT_FROM_UNIT_CV = PropertyKeyFactory.keyWithFormat("BL_CV_DIFFERENT_FROM_UNIT_CV","BL Vessel Visit is not allowed to update because following Units {0}Actual carrier visit not same as BL Carrier Visit");
    /**
     * {0} is the BL linked to units.
     */
    PropertyKey CANNOT_DELETE_BL_AS_IT_IS_ASSOCIATED_WITH_UNITS = PropertyKeyFactory.keyWithFormat("CANNOT_DELETE_BL_AS_IT_IS_ASSOCIATED_WITH_UNITS", "Cannot delete bill of lading {0}, as it is associated with Units.");
    /**
     * {0} is the item number that matched several items.
     */
    PropertyKey MULTIPLE_BL_ITEMS_FOUND = PropertyKeyFactory.keyWithFormat("MULTIPLE_BL_ITEMS_FOUND", "Found multiple BL items. Please check your item number [{0}].");
    /**
     * {0} is the order number that matched several orders.
     */
    PropertyKey MULTIPLE_CARGO_SERVICE_ORDERS_FOUND = PropertyKeyFactory.keyWithFormat("MULTIPLE_CARGO_SERVICE_ORDERS_FOUND", "Found multiple cargo delivery orders. Please check your order number [{0}].");
    /**
     * No placeholders; either value identifies the item.
     */
    PropertyKey SEQUENCE_OR_NUMBER_IS_REQUIRED_TO_IDENTIFY_BL_ITEM = PropertyKeyFactory.keyWithFormat("SEQUENCE_OR_NUMBER_IS_REQUIRED_TO_IDENTIFY_BL_ITEM", "Please provide Sequece or Number to identify Item.");
    /**
     * No placeholders; either value named in the text identifies the item.
     */
    PropertyKey UNABLE_TO_DERIVE_DELIVERY_ORDER_ITEM = PropertyKeyFactory.keyWithFormat("UNABLE_TO_DERIVE_DELIVERY_ORDER_ITEM", "Unable to derive delivery order item. Please provide delivery order item gkey or bl item sequece to identify delivery order item.");
   
    /**
     * {0} is the lot whose transit state is outside EC and IN.
     */
    PropertyKey LOT_NOT_IN_ECIN = PropertyKeyFactory.keyWithFormat("LOT_NOT_IN_ECIN", "Stuff is not allowed, Cargo Lot with ID {0} Transit State is not in EC/IN");
    /**
     * No placeholders; a line operator narrows the search to one BL.
     */
    PropertyKey MULTIPLE_BLS_FOUND = PropertyKeyFactory.keyWithFormat("MULTIPLE_BLS_FOUND", "Found multiple BL's. Please provide line operator to identify unique BillOfLading.");
    /**
     * {0} is the service order with several items.
     */
    PropertyKey MULTIPLE_SERVICE_ORDER_ITEMS_FOUND = PropertyKeyFactory.keyWithFormat("MULTIPLE_SERVICE_ORDER_ITEMS_FOUND", "Found multiple service order items for given service order {0}.");
    /**
     * No placeholders; the names in square brackets are fixed wording, not numbered placeholders,
     * so no argument fills them.
     */
    PropertyKey PURGE_DESCRIPTION_BILL_OF_LADING = PropertyKeyFactory.keyWithFormat("PURGE_DESCRIPTION_BILL_OF_LADING","Bill of ladings, that match at least one of the following 3 conditions: 1. have a carrier visit, whose actual of departure is older than [PURGE_BILL_OF_LADDING_DAYS_TO_RETAIN] days 2. or have a cancelled carrier visit 3. or were create created more than [PURGE_BILL_OF_LADDING_DAYS_TO_RETAIN] days ago and have a carrier visit with a cvId of GEN_VESSEL ... but must also match all of these conditions: 1. do not have any related bill of ladings 2. nor any goods 3. nor do they have any bltems with either inbound or outbound cargo lots.");
    /**
     * No placeholders; the days setting is named as plain text.
     */
    PropertyKey PURGE_DESCRIPTION_ARCHIVE_BILL_OF_LADING = PropertyKeyFactory.keyWithFormat("PURGE_DESCRIPTION_ARCHIVE_BILL_OF_LADING","Purges archived BOL items which are older than PURGE_ARCHIVED_BILLS_OF_LADING_DAYS_TO_RETAIN days"); 
    /**
     * No placeholders; manifesting on a truck is refused here.
     */
    PropertyKey WARNING_MANIFEST_CARGO_LOT_ON_TRUCK_NOT_SUPPORTED_SNX = PropertyKeyFactory.keyWithFormat("WARNING_MANIFEST_CARGO_LOT_ON_TRUCK_NOT_SUPPORTED_SNX","Cargo cannot be manifest on Truck through SNX");

    /**
     * {0} is the count deleted, e.g. 3 gives "3 Bill of Lading were deleted successfully."
     */
    PropertyKey BL_DELETE_SUCCESS = PropertyKeyFactory.keyWithFormat("BL_DELETE_SUCCESS", "{0} Bill of Lading were deleted successfully.");
    /**
     * Same one-slot count as the BL notice above, for BL items.
     */
    PropertyKey BLITEM_DELETE_SUCCESS = PropertyKeyFactory.keyWithFormat("BLITEM_DELETE_SUCCESS", "{0} BLITEM were deleted successfully.");

    /**
     * Three keys with the same text for lot, BL and BL item; they stay separate keys.
     */
    PropertyKey CORRECT_CARGO_LOT_FLEX_FIELDS = PropertyKeyFactory.keyWithFormat("CORRECT_CARGO_LOT_FLEX_FIELDS", "Correct Flex Fields");
    PropertyKey CORRECT_BILL_OF_LADING_FLEX_FIELDS = PropertyKeyFactory.keyWithFormat("CORRECT_BILL_OF_LADING_FLEX_FIELDS", "Correct Flex Fields");
    PropertyKey CORRECT_BL_ITEM_FLEX_FIELDS = PropertyKeyFactory.keyWithFormat("CORRECT_BL_ITEM_FLEX_FIELDS", "Correct Flex Fields");
    /**
     * {0} is the active unit already using the lot identifier.
     */
    PropertyKey ACTIVE_BREAK_BULK_UNIT_EXISTS_WITH_SAME_LOT_ID = PropertyKeyFactory.keyWithFormat("ACTIVE_BREAK_BULK_UNIT_EXISTS_WITH_SAME_LOT_ID","Active break bulk unit {0} already exists with same lot ID");
    /**
     * {0} is the lot and {1} its state.
     */
    PropertyKey CANCEL_MANIFEST_ERROR_CARGO_LOT_ON_YARD = PropertyKeyFactory.keyWithFormat("CANCEL_MANIFEST_ERROR_CARGO_LOT_ON_YARD","Cancel Manifest action cannot be performed for the Lot {0} because the cargo lot is in the {1} state.");

    /**
     * {0} is the lot identifier given.
     */
    PropertyKey NOT_ACTIVE_BREAK_BULK_UNIT = PropertyKeyFactory.keyWithFormat("NOT_ACTIVE_BREAK_BULK_UNIT","The entered Lot Id {0} is not manifested. Only active cargo lots can be assigned to a Work Order.");
    /**
     * No placeholders; the event type is needed to update the item.
     */
    PropertyKey EVENT_TYPE_NOT_FOUND = PropertyKeyFactory.keyWithFormat("EVENT_TYPE_NOT_FOUND", "Event type is required to update the work order item.");
    /**
     * {0} is the lot identifier given.
     */
    PropertyKey INVALID_CARGO_LOT_ID = PropertyKeyFactory.keyWithFormat("INVALID_CARGO_LOT_ID", "Entered Lot Id {0} is invalid. Please enter a valid CargoLot Id.");
    /**
     * No placeholders; default lots must be manifested first.
     */
    PropertyKey LOT_REQUESTED_TO_MANIFEST_DEFAULT_LOT = PropertyKeyFactory.keyWithFormat("LOT_REQUESTED_TO_MANIFEST_DEFAULT_LOT", "You have selected default Cargo Lot(s). Manifest the Cargo Lot(s) before you create or update the Cargo Work Order.");
    /**
     * {0} is the lot not in the yard.
     */
    PropertyKey CARGO_LOT_IN_YARD_TO_CREATE_CARGO_WO = PropertyKeyFactory.keyWithFormat("CARGO_LOT_IN_YARD_TO_CREATE_CARGO_WO", "Cannot create Cargo Work Order because cargo lot {0} is not in Yard");
    /**
     * No placeholders; zero is refused as well as negatives.
     */
    PropertyKey ERRKEY_CRGWO_QUANTITY_CANNOT_BE_NEGATIVE = PropertyKeyFactory.keyWithFormat("ERRKEY_CRGWO_QUANTITY_CANNOT_BE_NEGATIVE", "Work Order quantity should be greater than zero. Please enter a valid quantity.");
    /**
     * No placeholders; only quantity may change once the item is in progress.
     */
    PropertyKey INPROGRESS_WOK_ORDER_ITEM_CANNOT_BE_EDITED_ONLY_QTY_CAN_BE_EDITED = PropertyKeyFactory.keyWithFormat("INPROGRESS_WOK_ORDER_ITEM_CANNOT_BE_EDITED_ONLY_QTY_CAN_BE_EDITED", "Only quantity can be edited for In-progress Work Order Item.");
    
    /**
     * Labels with no placeholders; the same text also appears under the print barcode key below.
     */
    PropertyKey LABEL_CARGO_LOT_PRINT_BARCODE = PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOT_PRINT_BARCODE", "Print Barcode");
    
    PropertyKey SELECT_PRINTER_TITLE = PropertyKeyFactory.keyWithFormat("SELECT_PRINTER_TITLE", "Select Printer");
    /**
     * {0} is the transit states, passed as one value.
     */
    PropertyKey ERRKEY_LOT_TSTATE_NOT_SUPPORTED_PRINT_BARCODE = PropertyKeyFactory.keyWithFormat("ERRKEY_LOT_TSTATE_NOT_SUPPORTED_PRINT_BARCODE", "Barcode cannot be printed for cargo lots in {0} transit state(s).");
    /**
     * Barcode error texts here have no placeholders.
     */
    PropertyKey ERRKEY_DEFAULT_LOT_PRINT_BARCODE_NOT_SUPPORTED = PropertyKeyFactory.keyWithFormat("ERRKEY_DEFAULT_LOT_PRINT_BARCODE_NOT_SUPPORTED", "Barcode cannot be printed for the default cargo lot.");
    PropertyKey ERRKEY_DEFAULT_TEMPLATE_MISSING = PropertyKeyFactory.keyWithFormat("ERRKEY_DEFAULT_TEMPLATE_MISSING", "Barcode printing default template missing.");
    /**
     * No placeholders; one text covers a wrong printer and a copy count of 0.
     */
    PropertyKey ERRKEY_PRINTER_CONFIG_NOT_CORRECT = PropertyKeyFactory.keyWithFormat("ERRKEY_PRINTER_CONFIG_NOT_CORRECT", "Barcode cannot be printed because either the selected printer is incorrect or the no of copies is 0.");
    PropertyKey ERRKEY_BL_REQUIRED_DETAILS_NOT_FOUND = PropertyKeyFactory.keyWithFormat("ERRKEY_BL_REQUIRED_DETAILS_NOT_FOUND", "Barcode cannot be printed because the selected BL does not have any items.");
    /**
     * No placeholders; the three states named are fixed text.
     */
    PropertyKey ERRKEY_BL_ALL_LOTS_TSTATE_INVALID = PropertyKeyFactory.keyWithFormat("ERRKEY_BL_ALL_LOTS_TSTATE_INVALID", "Barcode cannot be printed because the cargo lots for the selected BL are in Departed, Retired, or Advised transit state.");
    /**
     * No placeholders; it applies to any operation refused on a zero lot.
     */
    PropertyKey ERRKEY_LOT_QTY_CANNOT_BE_ZERO = PropertyKeyFactory.keyWithFormat("ERRKEY_LOT_QTY_CANNOT_BE_ZERO", "Lot Quantity is Zero, Cannot perform the selected operation");
    /**
     * Three slots: {0} repaired quantity, {1} damage quantity, {2} lot; e.g. 5 against 3.
     */
    PropertyKey REPAIRED_QUANTITY_CANNOT_GREATER_THAN_LOT_QUANTITY = PropertyKeyFactory.keyWithFormat("REPAIRED_QUANTITY_CANNOT_GREATER_THAN_LOT_QUANTITY","Repaired quantity entered is {0}, but damage quantity is only {1} for Cargo Lot [{2}]");
    /**
     * No placeholders; repair date before report date is refused.
     */
    PropertyKey REPAIRED_DATE_IS_LESS_THAN_REPORTED_DATE = PropertyKeyFactory.keyWithFormat("REPAIRED_DATE_IS_LESS_THAN_REPORTED_DATE","Repaired Date cannot be less than Damage Reported Date");
    /**
     * No placeholders; it covers any of the four search inputs.
     */
    PropertyKey NO_DAMAGE_FOR_REPAIR = PropertyKeyFactory.keyWithFormat("NO_DAMAGE_FOR_REPAIR","No damage found matching the Position, Bill of Lading, Cargo Lot, or Marks.");
    PropertyKey PRINT_BARCODE = PropertyKeyFactory.keyWithFormat("PRINT_BARCODE","Print Barcode");
    /**
     * {0} is the quantity value as entered.
     */
    PropertyKey QUANTITY_IS_INVALID = PropertyKeyFactory.keyWithFormat("QUANTITY_IS_INVALID","Value entered for Quantity [{0}] is invalid. Enter a valid value.");
    /**
     * {0} is the date value as entered.
     */
    PropertyKey INVALID_REPAIRED_DATE = PropertyKeyFactory.keyWithFormat("INVALID_REPAIRED_DATE","Value entered for Repaired Date [{0}] is invalid. Enter a valid value.");
    /**
     * {0} is the house BL without an original number.
     */
    PropertyKey HOUSE_BL_SHOULD_CONTAIN_ORIGINAL_BL_NUMBER = PropertyKeyFactory.keyWithFormat("HOUSE_BL_SHOULD_CONTAIN_ORIGINAL_BL_NUMBER","BL Original Number field cannot be blank for a House BL {0}");
    /**
     * No placeholders; copying is refused for house BLs.
     */
    PropertyKey HOUSE_BL_CANT_BE_COPIED = PropertyKeyFactory.keyWithFormat("HOUSE_BL_CANT_BE_COPIED","Copy Bill of Lading option is not available for House BLs");
    /**
     * No placeholders; the adjusted quantity exceeded the default lot's.
     */
    PropertyKey ERRKEY_LOT_ADJUSTED_QTY_GREATER_DEFAULT_LOT_QTY = PropertyKeyFactory.keyWithFormat("ERRKEY_LOT_ADJUSTED_QTY_GREATER_DEFAULT_LOT_QTY", "Cannot adjust the cargo lot quantity, the adjusted quantity is greater than the default quantity.");

    /**
     * {0} is the original BL number not found.
     */
    PropertyKey SNX_ERROR_ORIGINAL_BL_NOT_FOUND = PropertyKeyFactory.keyWithFormat("SNX_ERROR_ORIGINAL_BL_NOT_FOUND","Original BL with BL Number {0} not found.");

    /**
     * {0} is the cargo and {1}, {2} the two differing original BL numbers.
     */
    PropertyKey ORIGINAL_BL_NBRS_ARE_NOT_SAME = PropertyKeyFactory.keyWithFormat("ORIGINAL_BL_NBRS_ARE_NOT_SAME", "Cannot Split cargo {0}, The Original BL Numbers {1}, {2} are not same");
    /**
     * {0} appears twice, so one measure name fills both places, e.g. Weight gives "Wrapped Weight
     * exceed Available Weight".
     */
    PropertyKey WRAPPEDQTY_EXCEED_THAN_LOTQTY = PropertyKeyFactory.keyWithFormat("WRAPPEDQTY_EXCEED_THAN_LOTQTY", "Wrapped {0} exceed Available {0}");
    /**
     * Yes or no prompt ending in "Continue?", with no placeholders.
     */
    PropertyKey WRAPPED_LOT_PLACED_IN_SAME_POS_YN = PropertyKeyFactory.keyWithFormat("WRAPPED_LOT_PLACED_IN_SAME_POS_YN", "Wrapped Lot placed in same yard position. Continue?");
    /**
     * No placeholders; package type and weight are both needed to wrap.
     */
    PropertyKey QUANTIFIED_BLITEM_DOES_NOT_HAVE_PACKAGE_TYPE = PropertyKeyFactory.keyWithFormat("QUANTIFIED_BLITEM_DOES_NOT_HAVE_PACKAGE_TYPE", "BL Item of selected Lot does not have Package Type/Weight which are required to wrap");
    /**
     * {0} appears twice for one measure name; e.g. wrapped 100 equals 4 packages × 25 each.
     */
    PropertyKey WRAPPEDQTY_SHOULD_BE_NOOFPKGS_X_PKGMEASURE = PropertyKeyFactory.keyWithFormat("WRAPPEDQTY_SHOULD_BE_NOOFPKGS_X_PKGMEASURE", "Wrapped {0} should be equal to No.of-Packages x Each Package {0}");
    /**
     * No placeholders; e.g. wrapped 4 × available 25 = 100 equals 2 packages × 50 each.
     */
    PropertyKey WRAPPEDQTY_X_LOTPKGWT_SHOULD_BE_NOOFPKGS_X_PKGMEASURE = PropertyKeyFactory.keyWithFormat("WRAPPEDQTY_X_LOTPKGWT_SHOULD_BE_NOOFPKGS_X_PKGMEASURE", "Wrapped Quantity x Available Package Weight should be equal to No.of Packages x Each Package Weight");
    /**
     * No placeholders; e.g. 3 packages × 10 pieces gives a wrapped quantity of 30.
     */
    PropertyKey WRAPPEDQTY_SHOULD_NOOFPKGS_X_PIECEQTY = PropertyKeyFactory.keyWithFormat("WRAPPEDQTY_SHOULD_NOOFPKGS_X_PIECEQTY", "Wrapped Quantity should be equal to No.of Packages x Piece Quantity");
    /**
     * No placeholders; with an available package weight of 20, weights of 40 or 60 qualify and 50
     * does not.
     */
    PropertyKey QUANTITIED_PKGWT_SHOULD_BE_MULTIPLES_OF_DONATING_BLITEM_PKGWT = PropertyKeyFactory.keyWithFormat("QUANTITIED_PKGWT_SHOULD_BE_MULTIPLES_OF_DONATING_BLITEM_PKGWT", "Package Weight should be multiples of Available Package Weight");
    /**
     * No placeholders; the bulk variant below replaces the field names with {0}.
     */
    PropertyKey MISSING_REQUIRED_FIELDS_QUANT = PropertyKeyFactory.keyWithFormat("MISSING_REQUIRED_FIELDS_QUANT", "Missing or insufficient data. Enter required values for following fields - Wrapped Quantity/Each Package Weight/No.of Packages/Piece Quantity.");
    /**
     * {0} appears three times, each filled by the same measure name.
     */
    PropertyKey MISSING_REQUIRED_FIELDS_BULK = PropertyKeyFactory.keyWithFormat("MISSING_REQUIRED_FIELDS_BULK", "Missing or insufficient data. Enter required values for following fields - Wrapped {0}/Each Package {0}/No.of Packages.");
    /**
     * No placeholders; a range value lies outside the block grid ranges.
     */
    PropertyKey CARGO_ALLOCATION_RANGE_OUT_OF_GRID_RANGE = PropertyKeyFactory.keyWithFormat("CARGO_ALLOCATION_RANGE_OUT_OF_GRID_RANGE", "Cannot create/update Cargo Allocation Range. One or More of the values are out of Cargo Block Grid Ranges.");
    /**
     * Grid and range order checks follow, each with no placeholders, for end below start on row,
     * column and tier.
     */
    PropertyKey CBG_END_ROW_IS_LESS_THAN_START_ROW = PropertyKeyFactory.keyWithFormat("CBG_END_ROW_IS_LESS_THAN_START_ROW", "Cannot create/update Cargo Block Grid. End Row value is less than Start Row Value.");
    PropertyKey CBG_END_COLUMN_IS_LESS_THAN_START_COLUMN = PropertyKeyFactory.keyWithFormat("CBG_END_COLUMN_IS_LESS_THAN_START_COLUMN", "Cannot create/update Cargo Block Grid. End Column value is less than Start Column Value..");
    PropertyKey CAR_END_ROW_IS_LESS_THAN_START_ROW = PropertyKeyFactory.keyWithFormat("CAR_END_ROW_IS_LESS_THAN_START_ROW", "Cannot create/update Cargo Allocation Range. End Row value is less than Start Row Value..");
    PropertyKey CAR_END_COLUMN_IS_LESS_THAN_START_COLUMN = PropertyKeyFactory.keyWithFormat("CAR_END_COLUMN_IS_LESS_THAN_START_COLUMN", "Cannot create/update Cargo Allocation Range. End Column value is less than Start Column Value..");
    PropertyKey CAR_END_TIER_IS_LESS_THAN_START_TIER = PropertyKeyFactory.keyWithFormat("CAR_END_TIER_IS_LESS_THAN_START_TIER", "Cannot create/update Cargo Allocation Range. End Tier value is less than Start Tier Value..");
    /**
     * Unwrap counterpart of the wrap prompt, also ending in "Continue?".
     */
    PropertyKey UNWRAPPED_LOT_PLACED_IN_SAME_POS_YN = PropertyKeyFactory.keyWithFormat("UNWRAPPED_LOT_PLACED_IN_SAME_POS_YN", "Unwrapped Lot placed in same yard position. Continue?");
    /**
     * No placeholders; e.g. unwrapped 2 × available 50 = 100 equals 4 packages × 25.
     */
    PropertyKey UNWRAPPEDQTY_X_AVAILPKGWT_SHOULD_NOOFPKGS_X_PKGWT = PropertyKeyFactory.keyWithFormat("UNWRAPPEDQTY_X_AVAILPKGWT_SHOULD_NOOFPKGS_X_PKGWT", "UnWrapped Quantity x Available Package Weight should be equal to No.of Packages x Package Weight");
    /**
     * No placeholders; one of the two fields must be chosen.
     */
    PropertyKey BULKUNIT_PACKAGING_VALIDATION = PropertyKeyFactory.keyWithFormat("BULKUNIT_PACKAGING_VALIDATION", "Select a value either from the Bulk Units or Packaging field");
    /**
     * {0} appears twice for one measure name, as in the wrap text.
     */
    PropertyKey UNWRAPPEDQTY_EXCEED_THAN_LOTQTY = PropertyKeyFactory.keyWithFormat("UNWRAPPEDQTY_EXCEED_THAN_LOTQTY", "Unwrapped {0} exceed Available {0}");
    /**
     * No placeholders; package weight is needed to unwrap.
     */
    PropertyKey PACKAGE_WEIGHT_REQUIRED = PropertyKeyFactory.keyWithFormat("PACKAGE_WEIGHT_REQUIRED", "Package Weight is required to Unwrap Bigger Packaging into Smaller Packaging");
    /**
     * No placeholders; a lot must be selected first.
     */
    PropertyKey SELECT_CARGO_LOT_FOR_PRINTING = PropertyKeyFactory.keyWithFormat("SELECT_CARGO_LOT_FOR_PRINTING", "Select a cargo lot before printing the barcode");

 }
