/*
 * Names the XML elements (E_ constants) and attributes (A_ constants) used to carry a bill of
 * lading, its releases, items and cargo lots in SNX documents. As interface fields, each one is
 * implicitly public, static and final. The interface also extends the reefer-requirement and
 * position name interfaces, so an implementer sees all three sets of names through one type.
 * Several attribute names share the same text at different levels, so the enclosing element
 * decides which field an attribute means.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.model.SnxPositionBase;
import com.talbero.inventory.business.units.SnxReeferRequirements;

public interface
        SnxBillOfLadingBase extends
                SnxReeferRequirements,
                SnxPositionBase {
    /**
     * Root element for one bill of lading; its releases, items and cargo lots nest under the
     * collection elements that follow.
     */
    String E_BILL_OF_LADING = "bill-of-lading";
    String E_BL_RELEASES = "releases";
    String E_BL_ITEMS = "items";
    String E_BL_ITEM = "item";
    String E_BL_RELEASE = "release";
    /**
     * The element names here are the exact text written to or read from XML; changing any value
     * changes the document format.
     */
    String E_GOODS_BL = "goods-bl";
    String E_CARGO_LOTS = "cargo-lots";
    String E_CARGO_LOT = "cargo-lot";
    String E_POSITION = "position";

    /**
     * Holds the same "nbr" text as A_ITEM_NBR. On a bill-of-lading element it is the bill number,
     * on an item element the item number.
     */
    String A_BL_NBR = "nbr";
    /**
     * Shares its text with A_MANIFESTED_QUANTITY, so the two constants produce the same attribute
     * name.
     */
    String A_BL_MANIFESTED_QTY = "manifested-quantity";
    String A_BL_RELEASED_QTY = "released-quantity";
    String A_BL_ENTERED_QTY = "entered-quantity";
    /**
     * Attributes from A_BL_REL_REF_NBR through A_BL_REL_POST_DATE belong on a release element, not
     * on the bill of lading itself.
     */
    String A_BL_REL_REF_NBR = "reference-nbr";
    String A_BL_REL_QTY = "qty";
    String A_BL_REL_DISPOSITION_CODE = "disposition-code";
    String A_BL_REL_QTY_TYPE = "qty-type";
    String A_BL_REL_FLAG_TYPE_ID = "flag-type-id";
    String A_BL_REL_POST_DATE = "post-date";

    /**
     * Identity and link attributes that tie the bill of lading to a unit, a line operator and a
     * carrier visit.
     */
    String A_BL_PIN = "pin";
    String A_UNIT_ID = "unit-id";
    String A_UNIT_KEY = "unit-key";
    String A_LINE_OPERATOR = "line";
    String A_CARRIER_VISIT = "carrier-visit";

    /**
     * Bill-level party, routing and handling attributes. A_NOTES shares the text "notes" with
     * A_ITEM_NOTES.
     */
    String A_INBOND = "inbond";
    String A_EXAM = "exam";
    String A_CATEGORY = "category";
    String A_BONDED_DESTINATION = "bonded-destination";
    String A_BOND_TRUCKING_COMPANY = "bond-trucking-company";
    String A_ORIGIN = "origin";
    String A_DESTINATION = "destination";
    String A_SHIPPER_ID = "shipper-id";
    String A_CONSIGNEE_ID = "consignee-id";
    String A_SHIPPER_NAME = "shipper-name";
    String A_CONSIGNEE_NAME = "consignee-name";
    String A_POL = "pol";
    String A_POD_1 = "pod-1";
    String A_POD_2 = "pod-2";
    String A_NOTES = "notes";

    /**
     * A_BL_TYPE holds just "type", which is distinct from the item and lot attributes below.
     */
    String A_BL_TYPE = "type";
    String A_BL_ORIGINAL_BL_NBR = "original-bl-nbr";
    /**
     * The two notify parties each have their own name, first address line and first contact number
     * attribute, numbered 1 and 2 in the text.
     */
    String A_BL_NOTIFY_PARTY1_NAME = "notify-party1-name";
    String A_BL_NOTIFY_PARTY2_NAME = "notify-party2-name";
    String A_BL_NOTIFY_PARTY1_ADD1 = "notify-party1-address1";
    String A_BL_NOTIFY_PARTY2_ADD1 = "notify-party2-address1";
    String A_BL_NOTIFY_PARTY1_CONTACT_NO1 = "notify-party1-contact-no1";
    String A_BL_NOTIFY_PARTY2_CONTACT_NO1 = "notify-party2-contact-no1";
    /**
     * The value is the literal attribute text, including the "ib-to-ob" part, and must match what
     * readers of this XML expect.
     */
    String A_BL_IS_DIRECT = "bl-is-ib-to-ob-move-direct";

    /**
     * The element that holds the bill-level flex attributes. It has ten string slots, ten double
     * slots, five long slots and five date slots, numbered with two digits from 01.
     */
    String E_BL_FLEX = "bl-flex";

    String A_BL_FLEX_STRING_01 = "bl-flex-string-01";
    String A_BL_FLEX_STRING_02 = "bl-flex-string-02";
    String A_BL_FLEX_STRING_03 = "bl-flex-string-03";
    String A_BL_FLEX_STRING_04 = "bl-flex-string-04";
    String A_BL_FLEX_STRING_05 = "bl-flex-string-05";
    String A_BL_FLEX_STRING_06 = "bl-flex-string-06";
    String A_BL_FLEX_STRING_07 = "bl-flex-string-07";
    String A_BL_FLEX_STRING_08 = "bl-flex-string-08";
    String A_BL_FLEX_STRING_09 = "bl-flex-string-09";
    String A_BL_FLEX_STRING_10 = "bl-flex-string-10";

    String A_BL_FLEX_DOUBLE_01 = "bl-flex-double-01";
    String A_BL_FLEX_DOUBLE_02 = "bl-flex-double-02";
    String A_BL_FLEX_DOUBLE_03 = "bl-flex-double-03";
    String A_BL_FLEX_DOUBLE_04 = "bl-flex-double-04";
    String A_BL_FLEX_DOUBLE_05 = "bl-flex-double-05";
    String A_BL_FLEX_DOUBLE_06 = "bl-flex-double-06";
    String A_BL_FLEX_DOUBLE_07 = "bl-flex-double-07";
    String A_BL_FLEX_DOUBLE_08 = "bl-flex-double-08";
    String A_BL_FLEX_DOUBLE_09 = "bl-flex-double-09";
    String A_BL_FLEX_DOUBLE_10 = "bl-flex-double-10";

    String A_BL_FLEX_LONG_01 = "bl-flex-long-01";
    String A_BL_FLEX_LONG_02 = "bl-flex-long-02";
    String A_BL_FLEX_LONG_03 = "bl-flex-long-03";
    String A_BL_FLEX_LONG_04 = "bl-flex-long-04";
    String A_BL_FLEX_LONG_05 = "bl-flex-long-05";

    String A_BL_FLEX_DATE_01 = "bl-flex-date-01";
    String A_BL_FLEX_DATE_02 = "bl-flex-date-02";
    String A_BL_FLEX_DATE_03 = "bl-flex-date-03";
    String A_BL_FLEX_DATE_04 = "bl-flex-date-04";
    String A_BL_FLEX_DATE_05 = "bl-flex-date-05";

    /**
     * Item attributes. A_ITEM_QUANTITY shares the text "quantity" with A_LOT_QUANTITY, and
     * A_ITEM_BRAND and A_ITEM_MODEL share theirs with the lot attributes.
     */
    String A_ITEM_NBR = "nbr";
    String A_ITEM_IS_BULK = "is-bulk";
    String A_ITEM_PIECE_IS_BULK = "piece-is-bulk";
    String A_ITEM_QUANTITY = "quantity";
    String A_ITEM_COMMODITY_ID = "commodity-id";
    String A_ITEM_PACKAGE_TYPE = "package-type";
    String A_ITEM_PRODUCT_TYPE = "product-type";
    /**
     * The unit of measure is part of the attribute text: kilograms for weight, centimetres for
     * length, width and height, and cubic centimetres for volume.
     */
    String A_ITEM_PACKAGE_WEIGHT_KG = "package-weight-kg";
    String A_ITEM_PACKAGE_LENGTH_CM = "package-length-cm";
    String A_ITEM_PACKAGE_WIDTH_CM = "package-width-cm";
    String A_ITEM_PACKAGE_HEIGHT_CM = "package-height-cm";
    String A_ITEM_PACKAGE_VOLUME_CM3 = "package-volume-cm3";

    /**
     * Piece-level attributes that describe the individual pieces within an item, separate from the
     * package attributes above.
     */
    String A_ITEM_BULK_UNIT = "bulk-unit";
    String A_ITEM_PIECE_BULK_UNIT = "piece-bulk-unit";
    String A_ITEM_PIECE_QUANTITY = "piece-quantity";
    String A_ITEM_PIECE_PACKAGE_TYPE = "piece-package-type";
    String A_ITEM_PIECE_WEIGHT_KG = "piece-weight-kg";
    String A_ITEM_PIECE_LENGTH_CM = "piece-length-cm";
    String A_ITEM_PIECE_WIDTH_CM = "piece-width-cm";
    String A_ITEM_PIECE_HEIGHT_CM = "piece-height-cm";

    String A_ITEM_NOTES = "notes";
    String A_ITEM_MARKS_AND_NUMBERS = "marks-and-numbers";

    String A_ITEM_BRAND = "brand";
    String A_ITEM_MODEL = "model";
    String A_ITEM_CUSTOMER_ORDER_NBR = "customer-order-nbr";
    String A_ITEM_CUSTOMER_PRODUCT_NBR = "customer-product-nbr";
    String A_ITEM_WEIGHT_TOTAL_KG = "weight-total-kg";
    String A_ITEM_PACKAGE_VALUE = "package-value";
    /**
     * Names the currency that applies to the package value attribute just above it.
     */
    String A_ITEM_PACKAGE_VALUE_CURRENCY = "package-value-currency";

    String A_ITEM_COMMODITY_NOTE = "commodity-note";

    String A_ITEM_IS_DIRECT = "bl-item-is-ib-to-ob-move-direct";


    /**
     * The item-level flex element, with the same slot counts as the bill-level flex group: ten
     * strings, ten doubles, five longs and five dates.
     */
    String E_ITEM_FLEX = "item-flex";
    String A_ITEM_FLEX_STRING_01 = "item-flex-string-01";
    String A_ITEM_FLEX_STRING_02 = "item-flex-string-02";
    String A_ITEM_FLEX_STRING_03 = "item-flex-string-03";
    String A_ITEM_FLEX_STRING_04 = "item-flex-string-04";
    String A_ITEM_FLEX_STRING_05 = "item-flex-string-05";
    String A_ITEM_FLEX_STRING_06 = "item-flex-string-06";
    String A_ITEM_FLEX_STRING_07 = "item-flex-string-07";
    String A_ITEM_FLEX_STRING_08 = "item-flex-string-08";
    String A_ITEM_FLEX_STRING_09 = "item-flex-string-09";
    String A_ITEM_FLEX_STRING_10 = "item-flex-string-10";

    String A_ITEM_FLEX_DOUBLE_01 = "item-flex-double-01";
    String A_ITEM_FLEX_DOUBLE_02 = "item-flex-double-02";
    String A_ITEM_FLEX_DOUBLE_03 = "item-flex-double-03";
    String A_ITEM_FLEX_DOUBLE_04 = "item-flex-double-04";
    String A_ITEM_FLEX_DOUBLE_05 = "item-flex-double-05";
    String A_ITEM_FLEX_DOUBLE_06 = "item-flex-double-06";
    String A_ITEM_FLEX_DOUBLE_07 = "item-flex-double-07";
    String A_ITEM_FLEX_DOUBLE_08 = "item-flex-double-08";
    String A_ITEM_FLEX_DOUBLE_09 = "item-flex-double-09";
    String A_ITEM_FLEX_DOUBLE_10 = "item-flex-double-10";

    String A_ITEM_FLEX_LONG_01 = "item-flex-long-01";
    String A_ITEM_FLEX_LONG_02 = "item-flex-long-02";
    String A_ITEM_FLEX_LONG_03 = "item-flex-long-03";
    String A_ITEM_FLEX_LONG_04 = "item-flex-long-04";
    String A_ITEM_FLEX_LONG_05 = "item-flex-long-05";

    String A_ITEM_FLEX_DATE_01 = "item-flex-date-01";
    String A_ITEM_FLEX_DATE_02 = "item-flex-date-02";
    String A_ITEM_FLEX_DATE_03 = "item-flex-date-03";
    String A_ITEM_FLEX_DATE_04 = "item-flex-date-04";
    String A_ITEM_FLEX_DATE_05 = "item-flex-date-05";

    // Cargolots
    String A_LOT_ID = "lot-id";
    /**
     * The spelling inside the quantity attribute values is the exact attribute text; altering it
     * changes the XML that is written or accepted.
     */
    String A_LOT_QUANTITY = "quantity";
    String A_LOT_QUANTITY_MANIFIESTED = "quantity-manifiested";
    String A_LOT_QUANTITY_DISCREPENCY = "quantity-discrepency";
    String A_AGENT = "agent";
    String A_MANIFESTED_QUANTITY = "manifested-quantity";
    /**
     * Lot flags and totals. A_LOT_WEIGHT_TOTAL_KG carries a lot prefix in its text, while
     * A_ITEM_WEIGHT_TOTAL_KG does not.
     */
    String A_LOT_IS_DEFAULT = "is-default-lot";
    String A_LOT_WEIGHT_TOTAL_KG = "lot-weight-total-kg";

    String A_LOT_OUTBOUND_BL_NBR = "lot-outbound-bl-nbr";
    String A_LOT_EXPORT_RELEASE_NBR = "export-release-nbr";
    /**
     * A_LOT_BRAND and A_LOT_MODEL hold the same text as the item attributes, so they are told
     * apart only by their enclosing element.
     */
    String A_LOT_BRAND = "brand";
    String A_LOT_MODEL = "model";
    String A_LOT_COLOR = "color";
    String A_LOT_IS_IDENTIFIED = "is-identified";

    /**
     * The lot-level flex element, again with ten string, ten double, five long and five date
     * slots.
     */
    String E_LOT_FLEX = "lot-flex";
    String A_LOT_FLEX_STRING_01 = "lot-flex-string-01";
    String A_LOT_FLEX_STRING_02 = "lot-flex-string-02";
    String A_LOT_FLEX_STRING_03 = "lot-flex-string-03";
    String A_LOT_FLEX_STRING_04 = "lot-flex-string-04";
    String A_LOT_FLEX_STRING_05 = "lot-flex-string-05";
    String A_LOT_FLEX_STRING_06 = "lot-flex-string-06";
    String A_LOT_FLEX_STRING_07 = "lot-flex-string-07";
    String A_LOT_FLEX_STRING_08 = "lot-flex-string-08";
    String A_LOT_FLEX_STRING_09 = "lot-flex-string-09";
    String A_LOT_FLEX_STRING_10 = "lot-flex-string-10";

    String A_LOT_FLEX_DOUBLE_01 = "lot-flex-double-01";
    String A_LOT_FLEX_DOUBLE_02 = "lot-flex-double-02";
    String A_LOT_FLEX_DOUBLE_03 = "lot-flex-double-03";
    String A_LOT_FLEX_DOUBLE_04 = "lot-flex-double-04";
    String A_LOT_FLEX_DOUBLE_05 = "lot-flex-double-05";
    String A_LOT_FLEX_DOUBLE_06 = "lot-flex-double-06";
    String A_LOT_FLEX_DOUBLE_07 = "lot-flex-double-07";
    String A_LOT_FLEX_DOUBLE_08 = "lot-flex-double-08";
    String A_LOT_FLEX_DOUBLE_09 = "lot-flex-double-09";
    String A_LOT_FLEX_DOUBLE_10 = "lot-flex-double-10";

    String A_LOT_FLEX_LONG_01 = "lot-flex-long-01";
    String A_LOT_FLEX_LONG_02 = "lot-flex-long-02";
    String A_LOT_FLEX_LONG_03 = "lot-flex-long-03";
    String A_LOT_FLEX_LONG_04 = "lot-flex-long-04";
    String A_LOT_FLEX_LONG_05 = "lot-flex-long-05";

    String A_LOT_FLEX_DATE_01 = "lot-flex-date-01";
    String A_LOT_FLEX_DATE_02 = "lot-flex-date-02";
    String A_LOT_FLEX_DATE_03 = "lot-flex-date-03";
    String A_LOT_FLEX_DATE_04 = "lot-flex-date-04";
    String A_LOT_FLEX_DATE_05 = "lot-flex-date-05";


}
