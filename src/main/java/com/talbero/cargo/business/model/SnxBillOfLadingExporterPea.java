/*
 * Builds one bill-of-lading XML element per bill for an SNX export. A scalar query selects the
 * bill's own columns, and the tree for each bill is built from that row plus separate queries for
 * its items, releases, goods links and cargo lots. createOneEntityElement drives the flow: it
 * writes the bill attributes, including two release-quantity totals that each run their own query,
 * and then appends items, releases, goods-bl entries, flags and an optional bl-flex element. Every
 * child query filters on the bill gkey read through getBlGkey, so each helper depends on the
 * current bill's properties when it runs. Lots are also loaded as entities to read their sub type,
 * and a lot on a railcar resolves a carrier visit id through its goods' active facility visit.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapModifyQuantityEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.snx.AbstractSnxXmlExporter;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.atoms.CargoLotSubTypeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.ReeferRqmnts;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.ServicesField;

import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.Nullable;

/**
 * Unqualified field ids such as BL_NBR, BLITEM_GKEY or LOT_ID are not declared here and resolve
 * through the superclass or the two implemented interfaces. The private constants below alias
 * compound ids so the query builders can name them unqualified. Element creation, attribute
 * setting, property reading, value translation and flag output all come from the base exporter.
 */
public class SnxBillOfLadingExporterPea extends AbstractSnxXmlExporter implements SnxBillOfLadingBase, InventoryCargoField  {

    /**
     * Compound ids that reach from a cargo lot into its goods unit and its position.
     * createCargoLotsElement selects them so that unit and location values come back in the same
     * row as the lot itself.
     */
    private static final MetafieldId LOT_GOODS_UNIT_ID	= CargoCompoundField.LOT_GOODS_UNIT_ID;
    private static final MetafieldId LOT_GOODS_UNIT_FOREIGN_HOST_KEY         = CargoCompoundField.LOT_GOODS_UNIT_FOREIGN_HOST_KEY;
    private static final MetafieldId LOT_POSITION_LOC_ID     = CargoCompoundField.LOT_POSITION_LOC_ID;
    private static final MetafieldId LOT_POSITION_LOC_TYPE     = CargoCompoundField.LOT_POSITION_LOC_TYPE;
    private static final MetafieldId LOT_POSITION_POS_SLOT     = CargoCompoundField.LOT_POSITION_POS_SLOT;
    private static final MetafieldId LOT_POSITION_POS_ORIENTATION     = CargoCompoundField.LOT_POSITION_POS_ORIENTATION;
    private static final MetafieldId LOT_GOODS_UNIT_GKEY	= CargoCompoundField.LOT_GOODS_UNIT_GKEY;
    /**
     * Read into lotOutBoundBlItemBlNbr and written on each lot as lot-outbound-bl-nbr.
     */
    private static final MetafieldId LOT_DO_NBR = CargoCompoundField.LOT_DO_NBR;
    /**
     * Built here rather than taken from CargoCompoundField, as a two-step path from a release's
     * flag type to that flag type's id. createBlReleasesElement selects it and writes it as
     * flag-type-id.
     */
    private static final MetafieldId BLREL_FLAG_TYPE_ID = MetafieldIdFactory.getCompoundMetafieldId(BLREL_FLAG_TYPE, ServicesField.FLGTYP_ID);
    /**
     * Item-level compound ids for commodity, product and the two package types. Each is written as
     * a plain attribute on the item element.
     */
    private static final MetafieldId BLITEM_COMMODITY_ID = CargoCompoundField.BLITEM_COMMODITY_ID;
    private static final MetafieldId BLITEM_PRODUCT_ID = CargoCompoundField.BLITEM_PRODUCT_ID;
    private static final MetafieldId BLITEM_PIECE_PKGTYPE_ID = CargoCompoundField.BLITEM_PIECE_PKGTYPE_ID;
    private static final MetafieldId BLITEM_PKGTYPE_ID = CargoCompoundField.BLITEM_PKGTYPE_ID;

    /**
     * Reefer requirement components, read for every item row. They are written only when
     * hasReeferRequirements accepts the item's ReeferRqmnts value, so a non-reefer item carries
     * none of them even if these columns hold values.
     */
    private static final MetafieldId BLITEM_RFRRQMTS_TEMP_REQUIRED_C = CargoCompoundField.BLITEM_RFRRQMTS_TEMP_REQUIRED_C;
    private static final MetafieldId BLITEM_RFRRQMTS_TEMP_LIMIT_MAX_C = CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MAX_C;
    private static final MetafieldId BLITEM_RFRRQMTS_TEMP_LIMIT_MIN_C = CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MIN_C;
    private static final MetafieldId BLITEM_RFRRQMTS_VENT_REQUIRED = CargoCompoundField.BLITEM_RFRRQMTS_VENT_REQUIRED;
    private static final MetafieldId BLITEM_RFRRQMTS_HUMIDITY_PCT = CargoCompoundField.BLITEM_RFRRQMTS_HUMIDITY_PCT;
    private static final MetafieldId BLITEM_RFRRQMTS_O2_PCT = CargoCompoundField.BLITEM_RFRRQMTS_O2_PCT;
    private static final MetafieldId BLITEM_RFRRQMTS_C_O2_PCT = CargoCompoundField.BLITEM_RFRRQMTS_C_O2_PCT;
    private static final MetafieldId BLITEM_RFRRQMTS_TIME_MONITOR1 = CargoCompoundField.BLITEM_RFRRQMTS_TIME_MONITOR1;
    private static final MetafieldId BLITEM_RFRRQMTS_TIME_MONITOR2 = CargoCompoundField.BLITEM_RFRRQMTS_TIME_MONITOR2;
    private static final MetafieldId BLITEM_RFRRQMTS_TIME_MONITOR3 = CargoCompoundField.BLITEM_RFRRQMTS_TIME_MONITOR3;
    private static final MetafieldId BLITEM_RFRRQMTS_TIME_MONITOR4 = CargoCompoundField.BLITEM_RFRRQMTS_TIME_MONITOR4;
    private static final MetafieldId BLITEM_RFRRQMTS_ON_POWER_TIME = CargoCompoundField.BLITEM_RFRRQMTS_ON_POWER_TIME;
    private static final MetafieldId BLITEM_RFRRQMTS_OFF_POWER_TIME = CargoCompoundField.BLITEM_RFRRQMTS_OFF_POWER_TIME;
    /**
     * Chooses between F and C for the reefer temp-display-unit attribute. A null value is treated
     * as false, which gives C.
     */
    private static final MetafieldId BLITEM_TEMP_SHOW_FAHRENHEIT = CargoCompoundField.BLITEM_TEMP_SHOW_FAHRENHEIT;
    /**
     * Bill-level compound ids for bonded destination, line, parties, ports, carrier visit,
     * trucking company and pin. createScalarQuery selects them and createOneEntityElement copies
     * each one onto its attribute.
     */
    private static final MetafieldId BL_BONDED_DESTINATION_ID = CargoCompoundField.BL_BONDED_DESTINATION_ID;
    private static final MetafieldId BL_LINE_ID = CargoCompoundField.BL_LINE_ID;
    private static final MetafieldId BL_CONSIGNEE_ID = CargoCompoundField.BL_CONSIGNEE_ID;
    private static final MetafieldId BL_CONSIGNEE_NAME = CargoCompoundField.BL_CONSIGNEE_NAME;
    private static final MetafieldId BL_SHIPPER_ID = CargoCompoundField.BL_SHIPPER_ID;
    private static final MetafieldId BL_SHIPPER_NAME = CargoCompoundField.BL_SHIPPER_NAME;
    private static final MetafieldId BL_POL_ID = CargoCompoundField.BL_POL_ID;
    private static final MetafieldId BL_AGENT_ID = CargoCompoundField.BL_AGENT_ID;
    private static final MetafieldId BL_POD1_ID= CargoCompoundField.BL_POD1_ID;
    private static final MetafieldId BL_POD2_ID= CargoCompoundField.BL_POD2_ID;
    private static final MetafieldId BL_CV_ID = CargoCompoundField.BL_CV_ID;
    private static final MetafieldId BL_BOND_TRUCKING_COMPANY_ID = CargoCompoundField.BL_BOND_TRUCKING_COMPANY_ID;
    private static final MetafieldId BL_PIN = CargoCompoundField.BL_PIN;

    /**
     * Lets a caller supply the translation map and the XML namespace that the base exporter uses
     * when it builds elements and translates values.
     */
    protected SnxBillOfLadingExporterPea(Map inTranslations, Namespace inNamespace) {
        super(inTranslations, inNamespace);
    }

    public SnxBillOfLadingExporterPea() {
        // The no-argument form passes null for both the translation map and the namespace.
        super(null, null);
    }

    /**
     * Defines the row that is exported for each bill. createOneEntityElement and
     * createBlFlexElement read these columns back by field id through getProperty.
     */
    @Override
    protected DomainQuery createScalarQuery() {
        // Left outer joins keep a bill in the result when a compound path such as line, consignee,
        // shipper or a port leads to no row. The joined fields then come back empty instead of the
        // bill being dropped.
        DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
                .addDqField(BL_NBR)
                .addDqField(BL_CATEGORY)
                .addDqField(BL_BONDED_DESTINATION_ID)
                .addDqField(BL_ORIGIN)
                .addDqField(BL_DESTINATION)
                .addDqField(BL_NOTES)
                .addDqField(BL_MANIFESTED_QTY)
                .addDqField(BL_INBOND)
                .addDqField(BL_EXAM)
                .addDqField(BL_MNFT_BL_SEQ_NBR)
                .addDqField(BL_LINE_ID)
                .addDqField(BL_CONSIGNEE_ID)
                .addDqField(BL_CONSIGNEE_NAME)
                .addDqField(BL_SHIPPER_ID)
                .addDqField(BL_SHIPPER_NAME)
                .addDqField(BL_AGENT_ID)
                .addDqField(BL_CV_ID)
                .addDqField(BL_POL_ID)
                .addDqField(BL_POD1_ID)
                .addDqField(BL_POD2_ID)
                .addDqField(BL_BOND_TRUCKING_COMPANY_ID)
                .addDqField(BL_RELATED_BLS)
                .addDqField(BL_ITEMS)
                .addDqField(BL_BL_GOODS_BLS)
                .addDqField(BL_RELEASES)
                .addDqField(BL_PIN)
                .addDqField(BL_IS_DIRECT)
                .addDqField(BL_NOTIFY_PARTY1_NAME)
                .addDqField(BL_NOTIFY_PARTY2_NAME)
                .addDqField(BL_NOTIFY_PARTY1_ADDRESS1)
                .addDqField(BL_NOTIFY_PARTY2_ADDRESS1)
                .addDqField(BL_NOTIFY_PARTY1_CONTACT_NO1)
                .addDqField(BL_NOTIFY_PARTY2_CONTACT_NO1)
                .addDqField(BL_FLEX_STRING01)
                .addDqField(BL_FLEX_STRING02)
                .addDqField(BL_FLEX_STRING03)
                .addDqField(BL_FLEX_STRING04)
                .addDqField(BL_FLEX_STRING05)
                .addDqField(BL_FLEX_STRING06)
                .addDqField(BL_FLEX_STRING07)
                .addDqField(BL_FLEX_STRING08)
                .addDqField(BL_FLEX_STRING09)
                .addDqField(BL_FLEX_STRING10)
                .addDqField(BL_FLEX_DOUBLE01)
                .addDqField(BL_FLEX_DOUBLE02)
                .addDqField(BL_FLEX_DOUBLE03)
                .addDqField(BL_FLEX_DOUBLE04)
                .addDqField(BL_FLEX_DOUBLE05)
                .addDqField(BL_FLEX_DOUBLE06)
                .addDqField(BL_FLEX_DOUBLE07)
                .addDqField(BL_FLEX_DOUBLE08)
                .addDqField(BL_FLEX_DOUBLE09)
                .addDqField(BL_FLEX_DOUBLE10)
                .addDqField(BL_FLEX_LONG01)
                .addDqField(BL_FLEX_LONG02)
                .addDqField(BL_FLEX_LONG03)
                .addDqField(BL_FLEX_LONG04)
                .addDqField(BL_FLEX_LONG05)
                .addDqField(BL_FLEX_DATE01)
                .addDqField(BL_FLEX_DATE02)
                .addDqField(BL_FLEX_DATE03)
                .addDqField(BL_FLEX_DATE04)
                .addDqField(BL_FLEX_DATE05)
                .addDqField(BL_TYPE)
                .addDqField(BL_ORIGINAL_BL)
                .setFullLeftOuterJoin(true);

        return dq;
    }

    /**
     * Assembles the complete element for the current bill: first all attributes, then children in
     * a fixed order. That order is items, releases (only when any exist), goods-bl entries, flags,
     * and bl-flex (only when it has attributes). Reordering these calls changes the child order in
     * the XML output.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    protected Element createOneEntityElement() {
        // Attributes are written in the order below, each from a column of the scalar query,
        // except for the category, the two computed quantities and the original bill number.
        Element blElement = createElement("bill-of-lading");
        setAttributeFromField(blElement,"nbr",BL_NBR);
        // The category goes through category2Str rather than being written raw, so an absent or
        // unrecognised category becomes an empty string; for example IMPORT becomes "IMPORT".
        setAttribute(blElement,"category",category2Str(getProperty(BL_CATEGORY)));
        setAttributeFromField(blElement,"line",BL_LINE_ID);
        setAttributeFromField(blElement,"shipper-id",BL_SHIPPER_ID);
        setAttributeFromField(blElement,"shipper-name",BL_SHIPPER_NAME);
        setAttributeFromField(blElement,"consignee-id",BL_CONSIGNEE_ID);
        setAttributeFromField(blElement,"consignee-name",BL_CONSIGNEE_NAME);
        setAttributeFromField(blElement,"carrier-visit",BL_CV_ID);
        setAttributeFromField(blElement,"pol",BL_POL_ID);
        setAttributeFromField(blElement,"pod-1",BL_POD1_ID);
        setAttributeFromField(blElement,"pod-2",BL_POD2_ID);
        setAttributeFromField(blElement,"origin",BL_ORIGIN);
        setAttributeFromField(blElement,"destination",BL_DESTINATION);
        setAttributeFromField(blElement, "bonded-destination",BL_BONDED_DESTINATION_ID);
        setAttributeFromField(blElement,"bond-trucking-company",BL_BOND_TRUCKING_COMPANY_ID);
        setAttributeFromField(blElement,"agent",BL_AGENT_ID);
        setAttributeFromField(blElement,"notes",BL_NOTES);
        setAttributeFromField(blElement,"inbond",BL_INBOND);
        setAttributeFromField(blElement,"exam",BL_EXAM);
        setAttributeFromField(blElement,"manifested-quantity",BL_MANIFESTED_QTY);
        // Both quantities are totals computed by separate queries over the bill's releases, so
        // each bill costs two extra queries here. A bill without releases gets 0.0 for both.
        setAttribute(blElement, "released-quantity", getBlReleasedQty());
        setAttribute(blElement, "entered-quantity", getBlEnteredQty());
        setAttributeFromField(blElement,"pin",BL_PIN);
        setAttributeFromField(blElement,"notify-party1-name",BL_NOTIFY_PARTY1_NAME);
        setAttributeFromField(blElement,"notify-party2-name",BL_NOTIFY_PARTY2_NAME);
        setAttributeFromField(blElement,"notify-party1-address1",BL_NOTIFY_PARTY1_ADDRESS1);
        setAttributeFromField(blElement,"notify-party2-address1",BL_NOTIFY_PARTY2_ADDRESS1);
        setAttributeFromField(blElement,"notify-party1-contact-no1",BL_NOTIFY_PARTY1_CONTACT_NO1);
        setAttributeFromField(blElement,"notify-party2-contact-no1",BL_NOTIFY_PARTY2_CONTACT_NO1);
        setAttributeFromField(blElement,"bl-is-ib-to-ob-move-direct",BL_IS_DIRECT);
        setAttributeFromField(blElement,"type",BL_TYPE);
        // Unlike the other attributes, original-bl-nbr holds the bill number of another bill
        // looked up by key, not the stored column value itself.
        setOriginalBlNumber(blElement, "original-bl-nbr", BL_ORIGINAL_BL);

        // appendBLItemsElement attaches its own items element. Releases are attached here instead,
        // because createBlReleasesElement returns null when the bill has none.
        appendBLItemsElement(blElement);
        Element blReleasesElement = createBlReleasesElement();
        if(blReleasesElement != null) {
            blElement.addContent(blReleasesElement);
        }
        // Goods-bl elements are added directly under the bill element, with no wrapping parent.
        appendGoodsElement(blElement);

        // The bill entity is hydrated only to hand it to appendFlagsElement; every other part of
        // the element comes from query rows.
        BillOfLading bls = BillOfLading.hydrate(getBlGkey());
        appendFlagsElement(blElement, bls);

        // bl-flex is attached only if at least one optional flex attribute was set, so a bill with
        // no flex values gets no empty bl-flex element.
        Element blFlexElement = createBlFlexElement();
        addContentIfHasAttributes(blElement, blFlexElement);

        return blElement;
    }

    /**
     * Takes the attribute name and the field id. The field's value is run through translateValue
     * under that same attribute name, and the result is parsed as the gkey of another bill. A
     * non-numeric translated value makes Long.valueOf throw NumberFormatException; a null result,
     * or a key that hydrates to null, leaves the attribute unset. Example: a translated value "42"
     * hydrates bill 42 and writes that bill's number.
     */
    private void setOriginalBlNumber(Element inBlElement, String inBlOriginalBlNbr, MetafieldId inBlOriginalBl) {
        String translatedLabel = translateValue(inBlOriginalBlNbr, getProperty(inBlOriginalBl));
        if (translatedLabel != null) {
            BillOfLading originalBl = BillOfLading.hydrate(Long.valueOf(translatedLabel));
            if (originalBl != null) {
                setAttribute(inBlElement,inBlOriginalBlNbr, originalBl.getBlNbr());
            }
        }
    }

    /**
     * Decides by the attribute list alone, so an element that has child elements but no attributes
     * would still not be attached.
     */
    private static void addContentIfHasAttributes(Element inRootElement, Element inElement) {
        if (!inElement.getAttributes().isEmpty())
            inRootElement.addContent(inElement);
    }

    /**
     * Every flex value goes through the optional setter. The caller then attaches this element
     * only if any attribute ended up on it.
     */
    private Element createBlFlexElement() {
        Element e = createElement("bl-flex");
        setOptionalAttributeFromField(e,"bl-flex-string-01", BL_FLEX_STRING01);
        setOptionalAttributeFromField(e,"bl-flex-string-02", BL_FLEX_STRING02);
        setOptionalAttributeFromField(e,"bl-flex-string-03",BL_FLEX_STRING03);
        setOptionalAttributeFromField(e,"bl-flex-string-04",BL_FLEX_STRING04);
        setOptionalAttributeFromField(e,"bl-flex-string-05",BL_FLEX_STRING05);
        setOptionalAttributeFromField(e,"bl-flex-string-06",BL_FLEX_STRING06);
        setOptionalAttributeFromField(e,"bl-flex-string-07",BL_FLEX_STRING07);
        setOptionalAttributeFromField(e,"bl-flex-string-08",BL_FLEX_STRING08);
        setOptionalAttributeFromField(e,"bl-flex-string-09",BL_FLEX_STRING09);
        setOptionalAttributeFromField(e,"bl-flex-string-10",BL_FLEX_STRING10);
        setOptionalAttributeFromField(e,"bl-flex-double-01",BL_FLEX_DOUBLE01);
        setOptionalAttributeFromField(e,"bl-flex-double-02",BL_FLEX_DOUBLE02);
        setOptionalAttributeFromField(e,"bl-flex-double-03",BL_FLEX_DOUBLE03);
        setOptionalAttributeFromField(e,"bl-flex-double-04",BL_FLEX_DOUBLE04);
        setOptionalAttributeFromField(e,"bl-flex-double-05",BL_FLEX_DOUBLE05);
        setOptionalAttributeFromField(e,"bl-flex-double-06",BL_FLEX_DOUBLE06);
        setOptionalAttributeFromField(e,"bl-flex-double-07",BL_FLEX_DOUBLE07);
        setOptionalAttributeFromField(e,"bl-flex-double-08",BL_FLEX_DOUBLE08);
        setOptionalAttributeFromField(e,"bl-flex-double-09",BL_FLEX_DOUBLE09);
        setOptionalAttributeFromField(e,"bl-flex-double-10",BL_FLEX_DOUBLE10);
        setOptionalAttributeFromField(e,"bl-flex-long-01",BL_FLEX_LONG01);
        setOptionalAttributeFromField(e,"bl-flex-long-02",BL_FLEX_LONG02);
        setOptionalAttributeFromField(e,"bl-flex-long-03",BL_FLEX_LONG03);
        setOptionalAttributeFromField(e,"bl-flex-long-04",BL_FLEX_LONG04);
        setOptionalAttributeFromField(e,"bl-flex-long-05",BL_FLEX_LONG05);
        setOptionalAttributeFromField(e,"bl-flex-date-01",BL_FLEX_DATE01);
        setOptionalAttributeFromField(e,"bl-flex-date-02",BL_FLEX_DATE02);
        setOptionalAttributeFromField(e,"bl-flex-date-03",BL_FLEX_DATE03);
        setOptionalAttributeFromField(e,"bl-flex-date-04",BL_FLEX_DATE04);
        setOptionalAttributeFromField(e,"bl-flex-date-05",BL_FLEX_DATE05);
        return e;
    }
    /**
     * Reads the bill gkey from the current bill's properties and casts it to Long. Every child
     * query in this class filters on this value, and a value of another type would fail the cast
     * with ClassCastException.
     */
    private Long getBlGkey() {
        return (Long) getProperty(BL_GKEY);
    }

    /**
     * Sums the quantity of every release of this bill whose quantity type is not EnteredQuantity,
     * skipping null quantities. It returns 0 when there are no rows or the result is null.
     * Example: release quantities 5.0, null and 3.0 give 8.0. createOneEntityElement calls it once
     * per bill element.
     */
    public double getBlReleasedQty() {

        DomainQuery dq = QueryUtils.createDomainQuery("BlRelease")
                .addDqField(BLREL_QUANTITY)
                .addDqPredicate(PredicateFactory.ne(BLREL_QUANTITY_TYPE,EdiReleaseMapModifyQuantityEnum.EnteredQuantity))
                .addDqPredicate(PredicateFactory.eq(BLREL_BL, getBlGkey()));

        // The query runs immediately through the shared HibernateApi instance, separately from the
        // scalar query that produced the bill row.
        HibernateApi hibernateApi = HibernateApi.getInstance();
        QueryResult result = hibernateApi.findValuesByDomainQuery(dq);
        double totalQty = 0;
        // A null result is treated like an empty one, which leaves the total at 0.
        if (result != null) {
            for (int i = 0; i < result.getTotalResultCount(); i++) {
                // Values are cast to Double, so BLREL_QUANTITY must come back as a Double. The
                // null check keeps one empty quantity from breaking the whole sum.
                Double qty = (Double) result.getValue(i, BLREL_QUANTITY);
                if (qty != null) {
                    totalQty += qty;
                }
            }
        }
        return totalQty;
    }
    /**
     * Same as getBlReleasedQty, but the quantity-type test is equality, so only releases recorded
     * as EnteredQuantity are summed. Example: entered releases of 2.0 and 4.0 give 6.0; with none
     * it returns 0.
     */
    public double getBlEnteredQty() {

        DomainQuery dq = QueryUtils.createDomainQuery("BlRelease")
                .addDqField(BLREL_QUANTITY)
                .addDqPredicate(PredicateFactory.eq(BLREL_QUANTITY_TYPE,EdiReleaseMapModifyQuantityEnum.EnteredQuantity))
                .addDqPredicate(PredicateFactory.eq(BLREL_BL, getBlGkey()));

        HibernateApi hibernateApi = HibernateApi.getInstance();
        QueryResult result = hibernateApi.findValuesByDomainQuery(dq);
        double totalQty = 0;
        if (result != null) {
            for (int i = 0; i < result.getTotalResultCount(); i++) {
                Double qty = (Double) result.getValue(i, BLREL_QUANTITY);
                if (qty != null) {
                    totalQty += qty;
                }
            }
        }
        return totalQty;
    }

    /**
     * Writes an items element under the bill, holding one item child per BlItem of the bill in
     * ascending item gkey order. Each item gets its scalar attributes, then a reefer child when it
     * has reefer requirements, then a cargo-lots child when lots exist, and always an item-flex
     * child.
     */
    private void appendBLItemsElement(Element inBlElement) {
        Long blGkey = getBlGkey();
        // Without a gkey there is nothing to filter on, so the method logs a warning and adds
        // nothing, not even the items element.
        if ((blGkey == null) || (inBlElement == null)) {
            LOGGER.warn("appendBLItemsElement called with null args");
            return;
        }

        // The items element is attached before the query runs, so a bill with no items still gets
        // an empty items element; releases, by contrast, are omitted entirely when there are none.
        Element itemsElement = createElement("items");
        inBlElement.addContent(itemsElement);

        // Returns one row per item, with the reefer components, package types and flex values
        // selected alongside. The left outer join keeps an item whose commodity, product,
        // package-type or reefer path is empty.
        DomainQuery dq = QueryUtils.createDomainQuery("BlItem")
                .addDqField(BLITEM_GKEY)
                .addDqField(BLITEM_NBR)
                .addDqField(BLITEM_CUSTOMER_ORDER_NBR)
                .addDqField(BLITEM_CUSTOMER_PRODUCT_NBR)
                .addDqField(BLITEM_QUANTITY)
                .addDqField(BLITEM_WEIGHT_TOTAL_KG)
                .addDqField(BLITEM_IS_BULK)
                .addDqField(BLITEM_BULK_UNIT)
                .addDqField(BLITEM_PACKAGE_WEIGHT_KG)
                .addDqField(BLITEM_PACKAGE_LENGTH_CM)
                .addDqField(BLITEM_PACKAGE_WIDTH_CM)
                .addDqField(BLITEM_PACKAGE_HEIGHT_CM)
                .addDqField(BLITEM_PACKAGE_VOLUME_CM3)
                .addDqField(BLITEM_PACKAGE_VALUE)
                .addDqField(BLITEM_PACKAGE_VALUE_CURRENCY)
                .addDqField(BLITEM_PIECE_QUANTITY)
                .addDqField(BLITEM_PIECE_IS_BULK)
                .addDqField(BLITEM_PIECE_BULK_UNIT)
                .addDqField(BLITEM_PIECE_WEIGHT_KG)
                .addDqField(BLITEM_PIECE_LENGTH_CM)
                .addDqField(BLITEM_PIECE_WIDTH_CM)
                .addDqField(BLITEM_PIECE_HEIGHT_CM)
                .addDqField(BLITEM_MARKS_AND_NUMBERS)
                .addDqField(BLITEM_BRAND)
                .addDqField(BLITEM_MODEL)
                .addDqField(BLITEM_COMMODITY_ID)
                .addDqField(BLITEM_COMMODITY_NOTE)
                .addDqField(BLITEM_PRODUCT_ID)
                .addDqField(BLITEM_PIECE_PKGTYPE_ID)
                .addDqField(BLITEM_PKGTYPE_ID)
                .addDqField(BLITEM_NOTES)
                .addDqField(BLITEM_REEFER_RQMNTS)
                .addDqField(BLITEM_RFRRQMTS_TEMP_REQUIRED_C)
                .addDqField(BLITEM_RFRRQMTS_TEMP_LIMIT_MAX_C)
                .addDqField(BLITEM_RFRRQMTS_TEMP_LIMIT_MIN_C)
                .addDqField(BLITEM_RFRRQMTS_VENT_REQUIRED)
                .addDqField(BLITEM_RFRRQMTS_HUMIDITY_PCT)
                .addDqField(BLITEM_RFRRQMTS_O2_PCT)
                .addDqField(BLITEM_RFRRQMTS_C_O2_PCT)
                .addDqField(BLITEM_RFRRQMTS_TIME_MONITOR1)
                .addDqField(BLITEM_RFRRQMTS_TIME_MONITOR2)
                .addDqField(BLITEM_RFRRQMTS_TIME_MONITOR3)
                .addDqField(BLITEM_RFRRQMTS_TIME_MONITOR4)
                .addDqField(BLITEM_RFRRQMTS_ON_POWER_TIME)
                .addDqField(BLITEM_RFRRQMTS_OFF_POWER_TIME)
                .addDqField(BLITEM_TEMP_SHOW_FAHRENHEIT)
                .addDqField(BL_ITEM_IS_DIRECT)
                .addDqField(BLITEM_FLEX_STRING01)
                .addDqField(BLITEM_FLEX_STRING02)
                .addDqField(BLITEM_FLEX_STRING03)
                .addDqField(BLITEM_FLEX_STRING04)
                .addDqField(BLITEM_FLEX_STRING05)
                .addDqField(BLITEM_FLEX_STRING06)
                .addDqField(BLITEM_FLEX_STRING07)
                .addDqField(BLITEM_FLEX_STRING08)
                .addDqField(BLITEM_FLEX_STRING09)
                .addDqField(BLITEM_FLEX_STRING10)
                .addDqField(BLITEM_FLEX_DOUBLE01)
                .addDqField(BLITEM_FLEX_DOUBLE02)
                .addDqField(BLITEM_FLEX_DOUBLE03)
                .addDqField(BLITEM_FLEX_DOUBLE04)
                .addDqField(BLITEM_FLEX_DOUBLE05)
                .addDqField(BLITEM_FLEX_DOUBLE06)
                .addDqField(BLITEM_FLEX_DOUBLE07)
                .addDqField(BLITEM_FLEX_DOUBLE08)
                .addDqField(BLITEM_FLEX_DOUBLE09)
                .addDqField(BLITEM_FLEX_DOUBLE10)
                .addDqField(BLITEM_FLEX_LONG01)
                .addDqField(BLITEM_FLEX_LONG02)
                .addDqField(BLITEM_FLEX_LONG03)
                .addDqField(BLITEM_FLEX_LONG04)
                .addDqField(BLITEM_FLEX_LONG05)
                .addDqField(BLITEM_FLEX_DATE01)
                .addDqField(BLITEM_FLEX_DATE02)
                .addDqField(BLITEM_FLEX_DATE03)
                .addDqField(BLITEM_FLEX_DATE04)
                .addDqField(BLITEM_FLEX_DATE05)
                .addDqPredicate(PredicateFactory.eq(BLITEM_BL, blGkey))
                .setFullLeftOuterJoin(true);

        // Ascending gkey gives a repeatable item order in the output across runs.
        dq.addDqOrdering(Ordering.asc(BLITEM_GKEY));

        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        // Returning here leaves the empty items element that was already attached.
        if (qr == null || qr.getTotalResultCount() == 0) {
            return;
        }

        int resultCount = qr.getTotalResultCount();
        for (int i = 0; i < resultCount; i++) {
            // itemGkey is cast to Long because it feeds itemHasLots and createCargoLotsElement,
            // which both filter lots by this key.
            Long itemGkey = (Long)qr.getValue(i, BLITEM_GKEY);
            Object itemNbr = qr.getValue(i, BLITEM_NBR);
            Object customerOrderNbr = qr.getValue(i, BLITEM_CUSTOMER_ORDER_NBR);
            Object customerProductNbr = qr.getValue(i, BLITEM_CUSTOMER_PRODUCT_NBR);
            Object qty = qr.getValue(i, BLITEM_QUANTITY);
            Object totalWt = qr.getValue(i, BLITEM_WEIGHT_TOTAL_KG);
            Object isBulk = qr.getValue(i, BLITEM_IS_BULK);
            // The bulk unit columns come back as BulkUnitEnum. Only their key is written, and only
            // when the value is non-null.
            BulkUnitEnum bulkUnit = (BulkUnitEnum)qr.getValue(i, BLITEM_BULK_UNIT);
            Object pkgWt = qr.getValue(i, BLITEM_PACKAGE_WEIGHT_KG);
            Object pkgLength = qr.getValue(i, BLITEM_PACKAGE_LENGTH_CM);
            Object pkgWidth = qr.getValue(i, BLITEM_PACKAGE_WIDTH_CM);
            Object pkgHeight = qr.getValue(i, BLITEM_PACKAGE_HEIGHT_CM);
            Object pkgVolume = qr.getValue(i, BLITEM_PACKAGE_VOLUME_CM3);
            Object pkgValue = qr.getValue(i, BLITEM_PACKAGE_VALUE);
            Object pkgValueCurrency = qr.getValue(i,BLITEM_PACKAGE_VALUE_CURRENCY);
            Object pkgTypeId = qr.getValue(i, BLITEM_PKGTYPE_ID);
            Object pieceQty = qr.getValue(i, BLITEM_PIECE_QUANTITY);
            Object pieceIsBulk = qr.getValue(i, BLITEM_PIECE_IS_BULK);
            BulkUnitEnum pieceBulkUnit = (BulkUnitEnum)qr.getValue(i, BLITEM_PIECE_BULK_UNIT);
            Object pieceWt = qr.getValue(i, BLITEM_PIECE_WEIGHT_KG);
            Object pieceLength = qr.getValue(i, BLITEM_PIECE_LENGTH_CM);
            Object pieceWidth = qr.getValue(i, BLITEM_PIECE_WIDTH_CM);
            Object pieceHeight = qr.getValue(i, BLITEM_PIECE_HEIGHT_CM);
            Object piecePkgTypeId = qr.getValue(i, BLITEM_PIECE_PKGTYPE_ID);
            Object marks = qr.getValue(i, BLITEM_MARKS_AND_NUMBERS);
            Object brand = qr.getValue(i,BLITEM_BRAND);
            Object model = qr.getValue(i,BLITEM_MODEL);
            Object cmdyId = qr.getValue(i, BLITEM_COMMODITY_ID);
            Object cmdyNote = qr.getValue(i, BLITEM_COMMODITY_NOTE);
            Object productId = qr.getValue(i, BLITEM_PRODUCT_ID);
            Object notes = qr.getValue(i, BLITEM_NOTES);

            Object blItemIsDirect = qr.getValue(i, BL_ITEM_IS_DIRECT);

            Object blitemFlexString01 = qr.getValue(i, BLITEM_FLEX_STRING01);
            Object blitemFlexString02 = qr.getValue(i, BLITEM_FLEX_STRING02);
            Object blitemFlexString03 = qr.getValue(i, BLITEM_FLEX_STRING03);
            Object blitemFlexString04 = qr.getValue(i, BLITEM_FLEX_STRING04);
            Object blitemFlexString05 = qr.getValue(i, BLITEM_FLEX_STRING05);
            Object blitemFlexString06 = qr.getValue(i, BLITEM_FLEX_STRING06);
            Object blitemFlexString07 = qr.getValue(i, BLITEM_FLEX_STRING07);
            Object blitemFlexString08 = qr.getValue(i, BLITEM_FLEX_STRING08);
            Object blitemFlexString09 = qr.getValue(i, BLITEM_FLEX_STRING09);
            Object blitemFlexString10 = qr.getValue(i, BLITEM_FLEX_STRING10);
            Object blitemFlexDouble01 = qr.getValue(i, BLITEM_FLEX_DOUBLE01);
            Object blitemFlexDouble02 = qr.getValue(i, BLITEM_FLEX_DOUBLE02);
            Object blitemFlexDouble03 = qr.getValue(i, BLITEM_FLEX_DOUBLE03);
            Object blitemFlexDouble04 = qr.getValue(i, BLITEM_FLEX_DOUBLE04);
            Object blitemFlexDouble05 = qr.getValue(i, BLITEM_FLEX_DOUBLE05);
            Object blitemFlexDouble06 = qr.getValue(i, BLITEM_FLEX_DOUBLE06);
            Object blitemFlexDouble07 = qr.getValue(i, BLITEM_FLEX_DOUBLE07);
            Object blitemFlexDouble08 = qr.getValue(i, BLITEM_FLEX_DOUBLE08);
            Object blitemFlexDouble09 = qr.getValue(i, BLITEM_FLEX_DOUBLE09);
            Object blitemFlexDouble10 = qr.getValue(i, BLITEM_FLEX_DOUBLE10);
            Object blitemFlexLong01 =  qr.getValue(i, BLITEM_FLEX_LONG01);
            Object blitemFlexLong02 =  qr.getValue(i, BLITEM_FLEX_LONG02);
            Object blitemFlexLong03 =  qr.getValue(i, BLITEM_FLEX_LONG03);
            Object blitemFlexLong04 =  qr.getValue(i, BLITEM_FLEX_LONG04);
            Object blitemFlexLong05 =  qr.getValue(i, BLITEM_FLEX_LONG05);
            Object blitemFlexDate01 =  qr.getValue(i, BLITEM_FLEX_DATE01);
            Object blitemFlexDate02 =  qr.getValue(i, BLITEM_FLEX_DATE02);
            Object blitemFlexDate03 =  qr.getValue(i, BLITEM_FLEX_DATE03);
            Object blitemFlexDate04 =  qr.getValue(i, BLITEM_FLEX_DATE04);
            Object blitemFlexDate05 =  qr.getValue(i, BLITEM_FLEX_DATE05);

            // Reefer components are read for every row but written only inside the
            // hasReeferRequirements branch below.
            Object rfreqTempRequiredC = qr.getValue(i, BLITEM_RFRRQMTS_TEMP_REQUIRED_C);
            Object rfreqTempLimitMaxC = qr.getValue(i, BLITEM_RFRRQMTS_TEMP_LIMIT_MAX_C);
            Object rfreqTempLimitMinC = qr.getValue(i, BLITEM_RFRRQMTS_TEMP_LIMIT_MIN_C);
            Object rfreqVentRequired = qr.getValue(i, BLITEM_RFRRQMTS_VENT_REQUIRED);
            Object rfreqHumidityPct = qr.getValue(i, BLITEM_RFRRQMTS_HUMIDITY_PCT);
            Object rfreqO2Pct = qr.getValue(i, BLITEM_RFRRQMTS_O2_PCT);
            Object rfreqCO2Pct = qr.getValue(i, BLITEM_RFRRQMTS_C_O2_PCT);
            Object rfreqTimeMonitor1 = qr.getValue(i, BLITEM_RFRRQMTS_TIME_MONITOR1);
            Object rfreqTimeMonitor2 = qr.getValue(i, BLITEM_RFRRQMTS_TIME_MONITOR2);
            Object rfreqTimeMonitor3 = qr.getValue(i, BLITEM_RFRRQMTS_TIME_MONITOR3);
            Object rfreqTimeMonitor4 = qr.getValue(i, BLITEM_RFRRQMTS_TIME_MONITOR4);
            Object rfreqLatestOnPowerTime = qr.getValue(i, BLITEM_RFRRQMTS_ON_POWER_TIME);
            Object rfreqRequestedOffPowerTime = qr.getValue(i, BLITEM_RFRRQMTS_OFF_POWER_TIME);
            Object rfreqTempShowFahrenheit = qr.getValue(i, BLITEM_TEMP_SHOW_FAHRENHEIT);

            Element itemElement = createElement("item");
            setAttribute(itemElement, "nbr", itemNbr);
            // The remaining values are passed as fetched, without conversion, so each attribute's
            // text depends on how setAttribute renders that value's type.
            setAttribute(itemElement, "is-bulk", isBulk);
            setAttribute(itemElement, "piece-is-bulk", pieceIsBulk);
            setAttribute(itemElement, "quantity", qty);
            setAttribute(itemElement, "commodity-id", cmdyId);
            setAttribute(itemElement, "package-type", pkgTypeId);
            setAttribute(itemElement, "product-type", productId);
            setAttribute(itemElement, "package-weight-kg", pkgWt);
            setAttribute(itemElement, "package-length-cm", pkgLength);
            setAttribute(itemElement, "package-width-cm", pkgWidth);
            setAttribute(itemElement, "package-height-cm", pkgHeight);
            setAttribute(itemElement, "package-volume-cm3", pkgVolume);
            if (bulkUnit != null) {
                setAttribute(itemElement, "bulk-unit", bulkUnit.getKey());
            }
            if (pieceBulkUnit != null) {
                setAttribute(itemElement, "piece-bulk-unit", pieceBulkUnit.getKey());
            }
            setAttribute(itemElement, "piece-quantity", pieceQty);
            setAttribute(itemElement, "piece-package-type", piecePkgTypeId);
            setAttribute(itemElement, "piece-weight-kg", pieceWt);
            setAttribute(itemElement, "piece-length-cm", pieceLength);
            setAttribute(itemElement, "piece-width-cm", pieceWidth);
            setAttribute(itemElement, "piece-height-cm", pieceHeight);
            setAttribute(itemElement, "notes", notes);
            setAttribute(itemElement, "marks-and-numbers", marks);
            setAttribute(itemElement,"brand",brand);
            setAttribute(itemElement,"model",model);
            setAttribute(itemElement, "customer-order-nbr", customerOrderNbr);
            setAttribute(itemElement, "customer-product-nbr", customerProductNbr);
            setAttribute(itemElement, "weight-total-kg", totalWt);
            setAttribute(itemElement, "package-value", pkgValue);
            setAttribute(itemElement, "package-value-currency", pkgValueCurrency);
            setAttribute(itemElement, "commodity-note", cmdyNote);
            setAttribute(itemElement,"bl-item-is-ib-to-ob-move-direct",blItemIsDirect);

            // The whole ReeferRqmnts value is fetched separately and serves only as the gate for
            // writing the reefer element; the attribute values come from the individual component
            // columns read above.
            ReeferRqmnts reeferRqmnts = (ReeferRqmnts)qr.getValue(i, BLITEM_REEFER_RQMNTS);
            if (hasReeferRequirements(reeferRqmnts )) {
                Element reeferElement = createElement("reefer");
                setAttribute(reeferElement, "temp-reqd-c", rfreqTempRequiredC);
                setAttribute(reeferElement, "temp-min-c", rfreqTempLimitMinC);
                setAttribute(reeferElement, "temp-max-c", rfreqTempLimitMaxC);
                setAttribute(reeferElement, "vent-required-value", rfreqVentRequired);
                setAttribute(reeferElement, "humidity-pct", rfreqHumidityPct);
                setAttribute(reeferElement, "o2-pct", rfreqO2Pct);
                setAttribute(reeferElement, "co2-pct", rfreqCO2Pct);
                setAttribute(reeferElement, "time-latest-on-power", rfreqLatestOnPowerTime);
                setAttribute(reeferElement, "time-monitor-1", rfreqTimeMonitor1);
                setAttribute(reeferElement, "time-monitor-2", rfreqTimeMonitor2);
                setAttribute(reeferElement, "time-monitor-3", rfreqTimeMonitor3);
                setAttribute(reeferElement, "time-monitor-4", rfreqTimeMonitor4);
                setAttribute(reeferElement, "time-requested-off-power", rfreqRequestedOffPowerTime);
                // Example: a stored true gives temp-display-unit F; false or null gives C.
                Boolean showFahrenheit = (Boolean) rfreqTempShowFahrenheit;
                showFahrenheit = (showFahrenheit == null) ? Boolean.FALSE : showFahrenheit;
                setAttribute(reeferElement,"temp-display-unit",showFahrenheit.booleanValue() ? "F" : "C");
                itemElement.addContent(reeferElement);
            }

            // The existence check runs a separate query before the lot query, so an item without
            // lots gets no cargo-lots child rather than an empty one.
            if (itemHasLots(itemGkey)) {
                Element cargoLotElement = createCargoLotsElement(itemGkey);
                itemElement.addContent(cargoLotElement);
            }

            /// item-flex
            Element e = createElement("item-flex");
            // Unlike bl-flex, item-flex is attached unconditionally, and its values go through
            // setAttribute rather than the optional setter.
            setAttribute(e,"item-flex-string-01", blitemFlexString01);
            setAttribute(e,"item-flex-string-02", blitemFlexString02);
            setAttribute(e,"item-flex-string-03",blitemFlexString03);
            setAttribute(e,"item-flex-string-04",blitemFlexString04);
            setAttribute(e,"item-flex-string-05",blitemFlexString05);
            setAttribute(e,"item-flex-string-06",blitemFlexString06);
            setAttribute(e,"item-flex-string-07",blitemFlexString07);
            setAttribute(e,"item-flex-string-08",blitemFlexString08);
            setAttribute(e,"item-flex-string-09",blitemFlexString09);
            setAttribute(e,"item-flex-string-10",blitemFlexString10);
            setAttribute(e,"item-flex-double-01",blitemFlexDouble01);
            setAttribute(e,"item-flex-double-02",blitemFlexDouble02);
            setAttribute(e,"item-flex-double-03",blitemFlexDouble03);
            setAttribute(e,"item-flex-double-04",blitemFlexDouble04);
            setAttribute(e,"item-flex-double-05",blitemFlexDouble05);
            setAttribute(e,"item-flex-double-06",blitemFlexDouble06);
            setAttribute(e,"item-flex-double-07",blitemFlexDouble07);
            setAttribute(e,"item-flex-double-08",blitemFlexDouble08);
            setAttribute(e,"item-flex-double-09",blitemFlexDouble09);
            setAttribute(e,"item-flex-double-10",blitemFlexDouble10);
            setAttribute(e,"item-flex-long-01",blitemFlexLong01);
            setAttribute(e,"item-flex-long-02",blitemFlexLong02);
            setAttribute(e,"item-flex-long-03",blitemFlexLong03);
            setAttribute(e,"item-flex-long-04",blitemFlexLong04);
            setAttribute(e,"item-flex-long-05",blitemFlexLong05);
            setAttribute(e,"item-flex-date-01",blitemFlexDate01);
            setAttribute(e,"item-flex-date-02",blitemFlexDate02);
            setAttribute(e,"item-flex-date-03",blitemFlexDate03);
            setAttribute(e,"item-flex-date-04",blitemFlexDate04);
            setAttribute(e,"item-flex-date-05",blitemFlexDate05);

            itemElement.addContent(e);

            // The item element is added to items only after all of its children have been built.
            itemsElement.addContent(itemElement);
        }
    }

    /**
     * Builds a releases element with one release child per BlRelease of the bill, or returns null
     * when the query finds none so the caller can skip it. No ordering is added, so the release
     * order follows the query result.
     */
    @Nullable
    private Element createBlReleasesElement() {
        DomainQuery dq = QueryUtils.createDomainQuery("BlRelease")
                .addDqField(BLREL_REFERENCE_NBR)
                .addDqField(BLREL_QUANTITY)
                .addDqField(BLREL_DISPOSITION_CODE)
                .addDqField(BLREL_QUANTITY_TYPE)
                .addDqField(BLREL_FLAG_TYPE_ID)
                .addDqField(BLREL_POST_DATE)
                .addDqPredicate(PredicateFactory.eq(BLREL_BL, getBlGkey()))
                .setFullLeftOuterJoin(true);

        // This is a third query over the same releases, next to the two quantity totals; it
        // fetches the full rows for listing.
        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        if (qr == null || qr.getTotalResultCount() == 0) {
            return null;
        }

        Element blReleasesElement = createElement("releases");

        int resultCount = qr.getTotalResultCount();
        for (int i = 0; i < resultCount; i++) {
            Object referenceNbr = qr.getValue(i, BLREL_REFERENCE_NBR);
            Object qty = qr.getValue(i, BLREL_QUANTITY);
            Object dispositionCode = qr.getValue(i, BLREL_DISPOSITION_CODE);
            // The quantity type is written as its enum key, and only when present.
            EdiReleaseMapModifyQuantityEnum qtyType = (EdiReleaseMapModifyQuantityEnum)qr.getValue(i, BLREL_QUANTITY_TYPE);
            // The flag type id arrives through the compound BLREL_FLAG_TYPE_ID path. With the left
            // outer join, a release without a flag type still yields a row.
            Object flagTypeId = qr.getValue(i, BLREL_FLAG_TYPE_ID);
            Object postDate = qr.getValue(i, BLREL_POST_DATE);

            Element blReleaseElement = createElement("release");
            setAttribute(blReleaseElement, "reference-nbr", referenceNbr);
            setAttribute(blReleaseElement, "qty", qty);
            setAttribute(blReleaseElement, "disposition-code", dispositionCode);
            if (qtyType != null) {
                setAttribute(blReleaseElement, "qty-type", qtyType.getKey());
            }
            setAttribute(blReleaseElement, "flag-type-id", flagTypeId);
            setAttribute(blReleaseElement,"post-date",postDate);
            blReleasesElement.addContent(blReleaseElement);
        }

        return blReleasesElement;
    }

    /**
     * Checks only whether any lot has this item as its inbound BL item. The result decides whether
     * createCargoLotsElement runs at all.
     */
    private static boolean itemHasLots(Long inBlItemGkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("CargoLot").addDqPredicate(PredicateFactory.eq(LOT_BLITEM_INBOUND, inBlItemGkey));
        return HibernateApi.getInstance().existsByDomainQuery(dq);
    }

    /**
     * Builds cargo-lots with one cargo-lot child per lot whose inbound BL item has the given gkey,
     * ordered by lot gkey. Each lot carries quantity, identity and unit attributes, a position
     * child and a lot-flex child. An empty query still returns the empty cargo-lots element.
     */
    private Element createCargoLotsElement(Long inBlItemGkey) {
        Element lotsElement = createElement("cargo-lots");
        DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
                .addDqField(LOT_ID)
                .addDqField(LOT_QUANTITY)
                .addDqField(LOT_QUANTITY_MANIFIESTED)
                .addDqField(LOT_QUANTITY_DISCREPENCY)
                .addDqField(LOT_GOODS_UNIT_ID)
                .addDqField(LOT_GOODS_UNIT_FOREIGN_HOST_KEY)
                .addDqField(LOT_POSITION_LOC_ID)
                .addDqField(LOT_POSITION_LOC_TYPE)
                .addDqField(LOT_POSITION_POS_SLOT)
                .addDqField(LOT_POSITION_POS_ORIENTATION)
                .addDqField(LOT_IS_DEFAULT_LOT)
                .addDqField(LOT_GOODS_UNIT_GKEY)
                .addDqField(LOT_WEIGHT_TOTAL_KG)
                .addDqField(LOT_DO_NBR)
                .addDqField(LOT_EXPORT_RELEASE_NBR)
                .addDqField(LOT_GKEY)
                .addDqField(LOT_BRAND)
                .addDqField(LOT_MODEL)
                .addDqField(LOT_COLOR)
                .addDqField(LOT_FLEX_STRING01)
                .addDqField(LOT_FLEX_STRING02)
                .addDqField(LOT_FLEX_STRING03)
                .addDqField(LOT_FLEX_STRING04)
                .addDqField(LOT_FLEX_STRING05)
                .addDqField(LOT_FLEX_STRING06)
                .addDqField(LOT_FLEX_STRING07)
                .addDqField(LOT_FLEX_STRING08)
                .addDqField(LOT_FLEX_STRING09)
                .addDqField(LOT_FLEX_STRING10)
                .addDqField(LOT_FLEX_DOUBLE01)
                .addDqField(LOT_FLEX_DOUBLE02)
                .addDqField(LOT_FLEX_DOUBLE03)
                .addDqField(LOT_FLEX_DOUBLE04)
                .addDqField(LOT_FLEX_DOUBLE05)
                .addDqField(LOT_FLEX_DOUBLE06)
                .addDqField(LOT_FLEX_DOUBLE07)
                .addDqField(LOT_FLEX_DOUBLE08)
                .addDqField(LOT_FLEX_DOUBLE09)
                .addDqField(LOT_FLEX_DOUBLE10)
                .addDqField(LOT_FLEX_LONG01)
                .addDqField(LOT_FLEX_LONG02)
                .addDqField(LOT_FLEX_LONG03)
                .addDqField(LOT_FLEX_LONG04)
                .addDqField(LOT_FLEX_LONG05)
                .addDqField(LOT_FLEX_DATE01)
                .addDqField(LOT_FLEX_DATE02)
                .addDqField(LOT_FLEX_DATE03)
                .addDqField(LOT_FLEX_DATE04)
                .addDqField(LOT_FLEX_DATE05)
                .addDqPredicate(PredicateFactory.eq(LOT_BLITEM_INBOUND, inBlItemGkey))
                .setFullLeftOuterJoin(true);

        // Ascending lot gkey keeps the lot order stable within an item.
        dq.addDqOrdering(Ordering.asc(LOT_GKEY));

        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        if (qr == null || qr.getTotalResultCount() == 0) {
            return lotsElement;
        }

        for (int i = 0; i < qr.getTotalResultCount(); i++) {
            Object lotId = qr.getValue(i, LOT_ID);
            Object lotQty = qr.getValue(i, LOT_QUANTITY);
            Object lotQtyManifested = qr.getValue(i, LOT_QUANTITY_MANIFIESTED);
            Object lotQtyDiscrepency = qr.getValue(i, LOT_QUANTITY_DISCREPENCY);
            Object unitId = qr.getValue(i, LOT_GOODS_UNIT_ID);
            Object unitHostKey = qr.getValue(i, LOT_GOODS_UNIT_FOREIGN_HOST_KEY);
            Object locId = qr.getValue(i, LOT_POSITION_LOC_ID);
            LocTypeEnum locType = (LocTypeEnum)qr.getValue(i, LOT_POSITION_LOC_TYPE);
            Object locSlot = qr.getValue(i, LOT_POSITION_POS_SLOT);
            Object locOrientation = qr.getValue(i, LOT_POSITION_POS_ORIENTATION);
            Object isDefaultLot = qr.getValue(i, LOT_IS_DEFAULT_LOT);
            Object lotWeightTotalKg = qr.getValue(i, LOT_WEIGHT_TOTAL_KG);
            Object lotOutBoundBlItemBlNbr = qr.getValue(i, LOT_DO_NBR);
            Object lotExportReleaseNbr = qr.getValue(i, LOT_EXPORT_RELEASE_NBR);
            // lotGkey is kept as a Long because it is used both to load the lot entity and to
            // resolve a railcar carrier id.
            Long lotGkey = (Long)qr.getValue(i, LOT_GKEY);
            Object lotBrand = qr.getValue(i, LOT_BRAND);
            Object lotModel= qr.getValue(i, LOT_MODEL);
            Object lotColor = qr.getValue(i, LOT_COLOR);

            Object lotFlexString01 = qr.getValue(i, LOT_FLEX_STRING01);
            Object lotFlexString02 = qr.getValue(i, LOT_FLEX_STRING02);
            Object lotFlexString03 = qr.getValue(i, LOT_FLEX_STRING03);
            Object lotFlexString04 = qr.getValue(i, LOT_FLEX_STRING04);
            Object lotFlexString05 = qr.getValue(i, LOT_FLEX_STRING05);
            Object lotFlexString06 = qr.getValue(i, LOT_FLEX_STRING06);
            Object lotFlexString07 = qr.getValue(i, LOT_FLEX_STRING07);
            Object lotFlexString08 = qr.getValue(i, LOT_FLEX_STRING08);
            Object lotFlexString09 = qr.getValue(i, LOT_FLEX_STRING09);
            Object lotFlexString10 = qr.getValue(i, LOT_FLEX_STRING10);
            Object lotFlexDouble01 = qr.getValue(i, LOT_FLEX_DOUBLE01);
            Object lotFlexDouble02 = qr.getValue(i, LOT_FLEX_DOUBLE02);
            Object lotFlexDouble03 = qr.getValue(i, LOT_FLEX_DOUBLE03);
            Object lotFlexDouble04 = qr.getValue(i, LOT_FLEX_DOUBLE04);
            Object lotFlexDouble05 = qr.getValue(i, LOT_FLEX_DOUBLE05);
            Object lotFlexDouble06 = qr.getValue(i, LOT_FLEX_DOUBLE06);
            Object lotFlexDouble07 = qr.getValue(i, LOT_FLEX_DOUBLE07);
            Object lotFlexDouble08 = qr.getValue(i, LOT_FLEX_DOUBLE08);
            Object lotFlexDouble09 = qr.getValue(i, LOT_FLEX_DOUBLE09);
            Object lotFlexDouble10 = qr.getValue(i, LOT_FLEX_DOUBLE10);
            Object lotFlexLong01 = qr.getValue(i, LOT_FLEX_LONG01);
            Object lotFlexLong02 = qr.getValue(i, LOT_FLEX_LONG02);
            Object lotFlexLong03 = qr.getValue(i, LOT_FLEX_LONG03);
            Object lotFlexLong04 = qr.getValue(i, LOT_FLEX_LONG04);
            Object lotFlexLong05 = qr.getValue(i, LOT_FLEX_LONG05);
            Object lotFlexDate01 = qr.getValue(i, LOT_FLEX_DATE01);
            Object lotFlexDate02 = qr.getValue(i, LOT_FLEX_DATE02);
            Object lotFlexDate03 = qr.getValue(i, LOT_FLEX_DATE03);
            Object lotFlexDate04 = qr.getValue(i, LOT_FLEX_DATE04);
            Object lotFlexDate05 = qr.getValue(i, LOT_FLEX_DATE05);

            // Each lot is also loaded as an entity, because its sub type is not among the selected
            // fields. This adds one load per lot on top of the query.
            CargoLot lot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, lotGkey);

            Element lotElement = createElement("cargo-lot");
            // is-identified is written only when the sub type is ID; other lots omit the attribute
            // rather than writing false.
            if(CargoLotSubTypeEnum.ID.equals(lot.getLotSubType())) {
                setAttribute(lotElement, "is-identified", true);
            }
            setAttribute(lotElement, "lot-id", lotId);
            setAttribute(lotElement, "is-default-lot", isDefaultLot);
            setAttribute(lotElement, "quantity", lotQty);
            setAttribute(lotElement,"quantity-manifiested",lotQtyManifested);
            setAttribute(lotElement,"quantity-discrepency",lotQtyDiscrepency);
            setAttribute(lotElement, "lot-weight-total-kg", lotWeightTotalKg);
            setAttribute(lotElement, "lot-outbound-bl-nbr", lotOutBoundBlItemBlNbr);
            setAttribute(lotElement, "export-release-nbr", lotExportReleaseNbr);
            setAttribute(lotElement, "brand", lotBrand);
            setAttribute(lotElement, "model", lotModel);
            setAttribute(lotElement, "color", lotColor);
            // unit-id and unit-key come from the lot's goods unit through the compound ids, so
            // they are empty for a lot with no goods.
            setAttribute(lotElement, "unit-id", unitId);
            setAttribute(lotElement, "unit-key", unitHostKey);

            // position groups the location type, location id, slot and orientation. loc-type
            // receives the LocTypeEnum value itself and passes it straight to setAttribute.
            Element lotPositionElement = createElement("position");
            setAttribute(lotPositionElement, "loc-type", locType);
            setAttribute(lotPositionElement, "location", locId);
            setAttribute(lotPositionElement, "slot", locSlot);
            setAttribute(lotPositionElement, "orientation", locOrientation);
            // Only railcar positions get a carrier-id. trainId may return null, and that null is
            // passed to the optional setter.
            if(lotIsOnRailcar(locType)) {
                setOptionalAttribute(lotPositionElement, "carrier-id", trainId(lotGkey));
            }
            lotElement.addContent(lotPositionElement);

            /// lot-flex
            Element clf= createElement("lot-flex");
            // Like item-flex, lot-flex is attached to every lot whatever its values are.
            setAttribute(clf,"lot-flex-string-01", lotFlexString01);
            setAttribute(clf,"lot-flex-string-02", lotFlexString02);
            setAttribute(clf,"lot-flex-string-03",lotFlexString03);
            setAttribute(clf,"lot-flex-string-04",lotFlexString04);
            setAttribute(clf,"lot-flex-string-05",lotFlexString05);
            setAttribute(clf,"lot-flex-string-06",lotFlexString06);
            setAttribute(clf,"lot-flex-string-07",lotFlexString07);
            setAttribute(clf,"lot-flex-string-08",lotFlexString08);
            setAttribute(clf,"lot-flex-string-09",lotFlexString09);
            setAttribute(clf,"lot-flex-string-10",lotFlexString10);
            setAttribute(clf,"lot-flex-double-01",lotFlexDouble01);
            setAttribute(clf,"lot-flex-double-02",lotFlexDouble02);
            setAttribute(clf,"lot-flex-double-03",lotFlexDouble03);
            setAttribute(clf,"lot-flex-double-04",lotFlexDouble04);
            setAttribute(clf,"lot-flex-double-05",lotFlexDouble05);
            setAttribute(clf,"lot-flex-double-06",lotFlexDouble06);
            setAttribute(clf,"lot-flex-double-07",lotFlexDouble07);
            setAttribute(clf,"lot-flex-double-08",lotFlexDouble08);
            setAttribute(clf,"lot-flex-double-09",lotFlexDouble09);
            setAttribute(clf,"lot-flex-double-10",lotFlexDouble10);
            setAttribute(clf,"lot-flex-long-01",lotFlexLong01);
            setAttribute(clf,"lot-flex-long-02",lotFlexLong02);
            setAttribute(clf,"lot-flex-long-03",lotFlexLong03);
            setAttribute(clf,"lot-flex-long-04",lotFlexLong04);
            setAttribute(clf,"lot-flex-long-05",lotFlexLong05);
            setAttribute(clf,"lot-flex-date-01",lotFlexDate01);
            setAttribute(clf,"lot-flex-date-02",lotFlexDate02);
            setAttribute(clf,"lot-flex-date-03",lotFlexDate03);
            setAttribute(clf,"lot-flex-date-04",lotFlexDate04);
            setAttribute(clf,"lot-flex-date-05",lotFlexDate05);

            lotElement.addContent(clf);
            lotsElement.addContent(lotElement);
        }

        return lotsElement;
    }

    /**
     * Returns a carrier visit id for a lot's position, or null when the lot has no goods or the
     * goods' unit has no active facility visit. Otherwise it resolves the lot's position to a
     * location. It takes that location's inbound carrier visit while the visit's transit state is
     * at most S20_INBOUND, and its outbound one once the state is past it. Example: a unit still
     * inbound yields the inbound visit's id.
     */
    private String trainId(Long inLotGkey) {
        CargoLot lot = CargoLot.hydrate(inLotGkey);
        // The lot may have no goods attached
        GoodsBase gds = lot.getLotGoods();
        if (gds != null) {
            UnitFacilityVisit ufv = gds.getGdsUnit().getUnitActiveUfvNowActive();
            if (ufv != null) {
                ILocation location = lot.getLotPosition().resolveLocation();
                // isTransitStateAtMost treats the states as ordered, so any state up to and
                // including S20_INBOUND takes the inbound branch.
                return ufv.isTransitStateAtMost(UfvTransitStateEnum.S20_INBOUND) ?
                        location.getInboundCv().getCvId() : location.getOutboundCv().getCvId();
            }
        }
        return null;
    }

    /**
     * equals is called on the constant, so a null location type returns false.
     */
    private boolean lotIsOnRailcar(LocTypeEnum inLocType) {
        return LocTypeEnum.RAILCAR.equals(inLocType);
    }

    /**
     * An item counts as a reefer when its ReeferRqmnts is non-null and not equal to a
     * default-constructed ReeferRqmnts. The answer therefore follows ReeferRqmnts.equals, and a
     * value equal to the default instance counts as having no requirements.
     */
    private static boolean hasReeferRequirements(Object inBlItemReeferRqmnts) {
        return (inBlItemReeferRqmnts != null && ! NOT_A_REEFER.equals(inBlItemReeferRqmnts));
    }

    /**
     * Adds one goods-bl element per BlGoodsBl row linked to the bill, each carrying the unit id
     * and foreign host key of that goods' unit. Nothing is added when there are no rows.
     */
    private void appendGoodsElement (Element inBillOfLadingElement) {
        DomainQuery dq = QueryUtils.createDomainQuery("BlGoodsBl")
                .addDqField(CargoCompoundField.BLGDSBL_GOODS_BL)
                .addDqField(CargoCompoundField.BLGDSBL_UNIT_ID)
                .addDqField(CargoCompoundField.BLGDSBL_GDS_UNIT_FOREIGN_HOST_KEY)
                .addDqPredicate(PredicateFactory.eq(BLGDSBL_BL, getBlGkey()))
                .setFullLeftOuterJoin(true);

        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        if (qr == null || qr.getTotalResultCount() == 0) {
                return;
        }
        // Rows are read through the raw iterator as Object arrays whose positions follow the
        // addDqField order above: 0 is the goods bill, 1 the unit id and 2 the foreign host key.
        // Reordering those fields shifts these indexes.
        for (Iterator iterator = qr.getIterator(); iterator.hasNext();) {

            // The element is attached before its attributes are set. JDOM adds the element itself
            // rather than a copy, so the attributes set afterwards still appear in the output.
            Element goodsBlElement = createElement("goods-bl");
            inBillOfLadingElement.addContent(goodsBlElement);

            Object[] v = (Object[]) iterator.next();
            Object unitId = v[1];
            Object unitHostKey = v[2];

            setAttribute(goodsBlElement, "unit-id", unitId);
            setAttribute(goodsBlElement, "unit-key", unitHostKey);

        }
    }

    /**
     * Maps the six recognised UnitCategoryEnum values to their upper-case names; null or any other
     * value gives an empty string. Because each test calls equals on the constant, a null category
     * falls through to the empty string without an exception.
     */
    private static String category2Str(Object inCategoryEnum) {
        if (UnitCategoryEnum.IMPORT.equals(inCategoryEnum)) {
            return "IMPORT";
        }
        else if (UnitCategoryEnum.EXPORT.equals(inCategoryEnum)) {
            return "EXPORT";
        }
        else if (UnitCategoryEnum.TRANSSHIP.equals(inCategoryEnum)) {
            return "TRANSSHIP";
        }
        else if (UnitCategoryEnum.THROUGH.equals(inCategoryEnum)) {
            return "THROUGH";
        }
        else if (UnitCategoryEnum.STORAGE.equals(inCategoryEnum)) {
            return "STORAGE";
        }
        else if (UnitCategoryEnum.DOMESTIC.equals(inCategoryEnum)) {
            return "DOMESTIC";
        }
        else {
            return "";
        }
    }

    /**
     * Default-constructed reference value that hasReeferRequirements compares against. It is
     * declared after the methods, but like any static field it is initialised when the class
     * loads.
     */
    private static final ReeferRqmnts NOT_A_REEFER = new ReeferRqmnts();

    /**
     * log4j logger; in this class it receives only the warning from appendBLItemsElement.
     */
    private static final Logger LOGGER = Logger.getLogger(SnxBillOfLadingExporterPea.class);
}
