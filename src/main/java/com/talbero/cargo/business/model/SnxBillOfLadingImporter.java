/*
 * Turns one SNX bill-of-lading element into persisted bill-of-lading state: parseElement finds or
 * creates the bill, copies its header attributes, then walks the items, releases, goods-bl, flex
 * and flag sections in a fixed order. Each item is matched to an existing BlItem or created. A
 * default cargo lot is ensured for it before its cargo-lots section is read, because positioned
 * lots are identified from, or add quantity to, that default lot. In replace mode, the items and
 * lots that were processed are collected into sets and handed to replace together with the full
 * list. Lot creation, unit lookup and position parsing go through the cargoManager, unitFinder and
 * snxPositionParser beans from Roastery, while resolveFacility picks the facility from the
 * thread's EDI posting context.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.atoms.BLTypeEnum;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.argo.business.snx.ArgoPropertyResolverProvider;
import com.talbero.argo.business.snx.ISnxPositionParser;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.units.AbstractSnxInventoryEntityImporter;
import com.talbero.inventory.business.units.ReeferRqmnts;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.rules.FlagType;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.Nullable;

/**
 * Imports bills of lading, their items, cargo lots, releases and goods-bl links from SNX messages.
 */

public class SnxBillOfLadingImporter extends AbstractSnxInventoryEntityImporter implements SnxBillOfLadingBase {

    /**
     * Note passed to adjustQuantityCargoLot when a lot manifested at a non-yard position carries a
     * quantity attribute of exactly zero.
     */
    static final String ADJUST_QTY_NOTE = "Adjusted during Snx Import";

    /**
     * The bill must be resolved first because every later step writes to it; custom dynamic flex
     * fields and flags are applied only after all attributes and child sections have been handled.
     */
    @Override
    public void parseElement(Element inElement) throws BizViolation {
    	Namespace ns = inElement.getNamespace();
        recordIdentifier(inElement, "nbr");
    	BillOfLading bl = findOrCreateBillOfLading(inElement);
        // Category is optional here even though findOrCreateBillOfLading requires it to create a
        // bill; an absent or unchanged value leaves the stored category alone.
        UnitCategoryEnum category = getOptionalAttributeValue(inElement,
                "category", UnitCategoryEnum.class, null);
        if (category != null && !category.equals(bl.getBlCategory())) {
            bl.setBlCategory(category);
        }

        setOptionalProperty(inElement, "bonded-destination", bl, InventoryCargoField.BL_BONDED_DESTINATION);

        // A present but empty id still reaches setBondTruckingCompany, where an empty id that
        // finds no company is not an error and passes null to updateBondedTrkc.
        String trkcId = getOptionalAttributeString(inElement, "bond-trucking-company", null);
        if (trkcId != null) {
            setBondTruckingCompany(trkcId, bl);
        }

        // Shipper and consignee are each resolved from their own id/name attribute pair; when
        // findOrCreateShipperConsignee yields null, the existing party on the bill is left
        // unchanged.
        setShipper(inElement, "shipper-id", "shipper-name", bl);
        setConsignee(inElement, "consignee-id", "consignee-name", bl);

        setOptionalProperty(inElement, "origin", bl, InventoryCargoField.BL_ORIGIN);
        setOptionalProperty(inElement, "destination", bl, InventoryCargoField.BL_DESTINATION);
        setOptionalProperty(inElement, "notes", bl, InventoryCargoField.BL_NOTES);
        setOptionalProperty(inElement, "pol", bl, InventoryCargoField.BL_POL);
        setOptionalProperty(inElement, "pod-1", bl, InventoryCargoField.BL_POD1);
        setOptionalProperty(inElement, "pod-2", bl, InventoryCargoField.BL_POD2);

        // The type has to be set before the original bill number, because setOriginalBlNbr reads
        // getBlType to decide whether an empty original number is an error.
        setBlType(inElement, "type", bl, InventoryCargoField.BL_TYPE);
        setOriginalBlNbr(inElement, "original-bl-nbr", bl, InventoryCargoField.BL_ORIGINAL_BL);

        setOptionalProperty(inElement, "inbond", bl, InventoryCargoField.BL_INBOND);
        setOptionalProperty(inElement, "exam", bl, InventoryCargoField.BL_EXAM);
        setOptionalProperty(inElement, "manifested-quantity", bl, InventoryCargoField.BL_MANIFESTED_QTY);
        setOptionalProperty(inElement, "pin", bl, InventoryCargoField.BL_PIN);
        setOptionalStringProperty(inElement, "notify-party1-name", bl, InventoryCargoField.BL_NOTIFY_PARTY1_NAME);
        setOptionalStringProperty(inElement, "notify-party2-name", bl, InventoryCargoField.BL_NOTIFY_PARTY2_NAME);
        setOptionalStringProperty(inElement, "notify-party1-address1", bl, InventoryCargoField.BL_NOTIFY_PARTY1_ADDRESS1);
        setOptionalStringProperty(inElement, "notify-party2-address1", bl, InventoryCargoField.BL_NOTIFY_PARTY2_ADDRESS1);
        setOptionalStringProperty(inElement, "notify-party1-contact-no1", bl, InventoryCargoField.BL_NOTIFY_PARTY1_CONTACT_NO1);
        setOptionalStringProperty(inElement, "notify-party2-contact-no1", bl, InventoryCargoField.BL_NOTIFY_PARTY2_CONTACT_NO1);
        setOptionalProperty(inElement, "bl-is-ib-to-ob-move-direct", bl, InventoryCargoField.BL_IS_DIRECT);
        // An agent id that matches no agent aborts the import with badReference.
        setAgent(inElement, bl);

        // The bl-flex child is optional; without it, no bill flex fields are touched.
        Element blFlexElement = getOptionalChildElement(inElement, "bl-flex");
        if (blFlexElement != null) {
            parseBlFlexElement(bl, blFlexElement);
        }

    	// Only the first items child is read; its update mode later decides whether unlisted items
    	// are passed to replace.
    	Element itemsElement = inElement.getChild("items", ns);
    	if (itemsElement != null) {
    		parseItems(itemsElement, bl);
    	}

        Element blReleasesElement = inElement.getChild("releases", ns);
        if (blReleasesElement != null) {
            parseBlReleases(blReleasesElement, bl);
        }

        // Every goods-bl child is processed. JDOM returns an empty list when there are none, so
        // parseGoodsBlItems then does nothing.
        List goodsBlElements = inElement.getChildren("goods-bl", ns);
        parseGoodsBlItems(goodsBlElements, bl);

        parseCustomDynamicFlexFields(bl, inElement);

        parseFlagsElement(inElement, bl);
    }

    /**
     * Three cases apply. If the attribute is absent, nothing changes. If it is non-empty, the
     * original bill is looked up under this bill's line operator and carrier visit and must exist.
     * If it is empty, a House bill fails, while any other type has its original-bill link cleared.
     * Example: type House with original-bl-nbr "" raises
     * HOUSE_BL_SHOULD_CONTAIN_ORIGINAL_BL_NUMBER.
     */
    private void setOriginalBlNbr(Element inElement, final String inBlOriginalBlNbr, BillOfLading inBl, MetafieldId inBlOriginalBl) throws BizViolation {
        String blNbr = getOptionalAttributeString(inElement, inBlOriginalBlNbr, null);
        if(blNbr != null) {
            if (!blNbr.isEmpty()) {
                // The lookup is scoped by this bill's carrier visit, so an original bill recorded
                // on a different visit is not found and the import fails.
                BillOfLading originalBl = BillOfLading.findBillOfLading(blNbr, inBl.getBlLineOperator(), inBl.getBlCarrierVisit());
                if (originalBl == null) {
                    throw BizViolation.create(CargoPropertyKeys.SNX_ERROR_ORIGINAL_BL_NOT_FOUND, null, blNbr);
                }
                inBl.setBlOriginalBl(originalBl);
            } else {
                if(BLTypeEnum.House == inBl.getBlType()) {
                    throw BizViolation.create(CargoPropertyKeys.HOUSE_BL_SHOULD_CONTAIN_ORIGINAL_BL_NUMBER, null, inBl.getBlNbr());
                } else {
                    inBl.setBlOriginalBl(null);
                }
            }
        }
    }

    /**
     * When the type attribute is absent, the bill is set to Master; an existing House bill
     * re-imported without a type therefore becomes Master. A present value is converted to
     * BLTypeEnum by setOptionalProperty.
     */
    private void setBlType(Element inElement, final String inAttributeName, BillOfLading inBl, MetafieldId inProperty) throws BizViolation {
        String blType = getOptionalAttributeString(inElement, inAttributeName, null);
        if(blType == null) {
            inBl.setBlType(BLTypeEnum.Master);
        } else {
            setOptionalProperty(inElement, inAttributeName, inBl, inProperty, BLTypeEnum.class);
        }
    }

    /**
     * Maps ten string, ten double, five long and five date attributes of the bl-flex element onto
     * the bill's flex fields, one setOptionalProperty call each through setFlexField.
     */
    protected void parseBlFlexElement(BillOfLading inBl, Element inBlFlexElement) throws BizViolation {
        setFlexField(inBl, inBlFlexElement, "bl-flex-string-01", InventoryCargoField.BL_FLEX_STRING01);
        setFlexField(inBl, inBlFlexElement, "bl-flex-string-02", InventoryCargoField.BL_FLEX_STRING02);
        setFlexField(inBl, inBlFlexElement, "bl-flex-string-03", InventoryCargoField.BL_FLEX_STRING03);
        setFlexField(inBl, inBlFlexElement, "bl-flex-string-04", InventoryCargoField.BL_FLEX_STRING04);
        setFlexField(inBl, inBlFlexElement, "bl-flex-string-05", InventoryCargoField.BL_FLEX_STRING05);
        setFlexField(inBl, inBlFlexElement, "bl-flex-string-06", InventoryCargoField.BL_FLEX_STRING06);
        setFlexField(inBl, inBlFlexElement, "bl-flex-string-07", InventoryCargoField.BL_FLEX_STRING07);
        setFlexField(inBl, inBlFlexElement, "bl-flex-string-08", InventoryCargoField.BL_FLEX_STRING08);
        setFlexField(inBl, inBlFlexElement, "bl-flex-string-09", InventoryCargoField.BL_FLEX_STRING09);
        setFlexField(inBl, inBlFlexElement, "bl-flex-string-10", InventoryCargoField.BL_FLEX_STRING10);

        setFlexField(inBl, inBlFlexElement, "bl-flex-double-01", InventoryCargoField.BL_FLEX_DOUBLE01);
        setFlexField(inBl, inBlFlexElement, "bl-flex-double-02", InventoryCargoField.BL_FLEX_DOUBLE02);
        setFlexField(inBl, inBlFlexElement, "bl-flex-double-03", InventoryCargoField.BL_FLEX_DOUBLE03);
        setFlexField(inBl, inBlFlexElement, "bl-flex-double-04", InventoryCargoField.BL_FLEX_DOUBLE04);
        setFlexField(inBl, inBlFlexElement, "bl-flex-double-05", InventoryCargoField.BL_FLEX_DOUBLE05);
        setFlexField(inBl, inBlFlexElement, "bl-flex-double-06", InventoryCargoField.BL_FLEX_DOUBLE06);
        setFlexField(inBl, inBlFlexElement, "bl-flex-double-07", InventoryCargoField.BL_FLEX_DOUBLE07);
        setFlexField(inBl, inBlFlexElement, "bl-flex-double-08", InventoryCargoField.BL_FLEX_DOUBLE08);
        setFlexField(inBl, inBlFlexElement, "bl-flex-double-09", InventoryCargoField.BL_FLEX_DOUBLE09);
        setFlexField(inBl, inBlFlexElement, "bl-flex-double-10", InventoryCargoField.BL_FLEX_DOUBLE10);

        setFlexField(inBl, inBlFlexElement, "bl-flex-long-01", InventoryCargoField.BL_FLEX_LONG01);
        setFlexField(inBl, inBlFlexElement, "bl-flex-long-02", InventoryCargoField.BL_FLEX_LONG02);
        setFlexField(inBl, inBlFlexElement, "bl-flex-long-03", InventoryCargoField.BL_FLEX_LONG03);
        setFlexField(inBl, inBlFlexElement, "bl-flex-long-04", InventoryCargoField.BL_FLEX_LONG04);
        setFlexField(inBl, inBlFlexElement, "bl-flex-long-05", InventoryCargoField.BL_FLEX_LONG05);
        
        setFlexField(inBl, inBlFlexElement, "bl-flex-date-01", InventoryCargoField.BL_FLEX_DATE01);
        setFlexField(inBl, inBlFlexElement, "bl-flex-date-02", InventoryCargoField.BL_FLEX_DATE02);
        setFlexField(inBl, inBlFlexElement, "bl-flex-date-03", InventoryCargoField.BL_FLEX_DATE03);
        setFlexField(inBl, inBlFlexElement, "bl-flex-date-04", InventoryCargoField.BL_FLEX_DATE04);
        setFlexField(inBl, inBlFlexElement, "bl-flex-date-05", InventoryCargoField.BL_FLEX_DATE05);
    }

    /**
     * A null agent attribute leaves the bill's agent as it is; a non-null id must resolve to an
     * agent or badReference is thrown.
     */
    private void setAgent(Element inElement, BillOfLading inBl) throws BizViolation {
        String agentId = getOptionalAttributeString(inElement, "agent", null);
        if (agentId != null) {
            Agent agent = Agent.findAgentProxyById(agentId);
            if (agent == null) {
                throw badReference("agent", agentId);
            }
            inBl.setBlAgent(agent);            
        }
    }

    /**
     * The company is looked up under the HAULIER role. A company that is found but not bonded is
     * rejected. A non-empty id with no match is rejected. Otherwise updateBondedTrkc receives the
     * found company, or null for an empty id with no match.
     */
    private static void setBondTruckingCompany(String inTrkcId, BillOfLading inBl) throws BizViolation {
        ScopedBizUnit trkc = ScopedBizUnit.findScopedBizUnit(inTrkcId, BizRoleEnum.HAULIER);
        if (trkc != null) {
            if (!trkc.isBondedTruckingCompany()) {
                throw genericViolation("Trucking company is not bonded <" + inTrkcId + ">");
            }
        } else if (!inTrkcId.isEmpty()) {
            throw genericViolation("Could not find trucking company with id <" + inTrkcId + ">");
        }

        inBl.updateBondedTrkc(trkc);
    }

    /**
     * Passes the shipper's bzu id, not the entity, to updateShipper; setConsignee below works the
     * same way for the consignee.
     */
    private void setShipper(Element inElement, String inShipperConsigneeIdAttribute, String inShipperConsigneeNameAttribute, BillOfLading inBl) {
        Shipper shipper = findOrCreateShipperConsignee(inElement, inShipperConsigneeIdAttribute,
                inShipperConsigneeNameAttribute);
        if (shipper != null) {
            inBl.updateShipper(shipper.getBzuId());
        }
    }

    private void setConsignee(Element inElement, String inShipperConsigneeIdAttribute, String inShipperConsigneeNameAttribute, BillOfLading inBl) {
        Shipper consignee = findOrCreateShipperConsignee(inElement, inShipperConsigneeIdAttribute,
                inShipperConsigneeNameAttribute);
        if (consignee != null) {
            inBl.updateConsignee(consignee.getBzuId());
        }
    }

    /**
     * Finds the bill by number and line operator, and also by carrier visit unless the line
     * operator marks bill numbers as unique. When no bill is found, a new one is created with
     * source SNX and the required category. When the operator is bl-unique and the bill is found
     * on another visit, the bill is moved. Example: bill ABC exists on visit V1 and the message
     * names V2; with the unique flag the same bill is returned with its visit set to V2, and
     * without it a second ABC is created on V2.
     */
    private BillOfLading findOrCreateBillOfLading(Element inElement) throws BizViolation {
    	String nbr = getRequiredAttributeStringValue(inElement, "nbr");
    	// getRequiredAttributeStringValue may still yield an empty string, so emptiness is checked
    	// explicitly to give the same requiredAttributeNotFound error.
    	if (nbr == null || nbr.isEmpty()) {
    		throw requiredAttributeNotFound("nbr");
    	}
    	LineOperator lineOpr = getRequiredAttributeValue(inElement, "line", LineOperator.class);

        String cvId = getRequiredAttributeStringValue(inElement, "carrier-visit");
        // An empty carrier-visit id, or a generic one, maps to the complex's generic vessel visit
        // without resolving or validating any facility.
        boolean isCvGeneric = StringUtils.isEmpty(cvId) || CarrierVisit.isGenericId(cvId);
        CarrierVisit cv = null;
        if(isCvGeneric){
            cv = CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex());
        }
        else {
            Facility fcy = resolveFacility();
            validateFacility(fcy, "bill-of-lading", true);
            // Non-generic ids are always resolved as vessel visits of the resolved facility; if
            // none matches, cv stays null and the error below reports the attribute as not found.
            cv = CarrierVisit.resolveCv(fcy, CarrierModeEnum.VESSEL, cvId);
        }
        if (cv == null) {
            throw requiredAttributeNotFound("carrier-visit");
        }

    	BillOfLading bl = null;
    	// With the unique flag set, the carrier visit is passed as null, so the lookup spans every
    	// visit of that line operator.
    	if (lineOpr.getLineopBlUnique()) {
    		bl = BillOfLading.findBillOfLading(nbr, lineOpr, null);
    	} else {
    		bl = BillOfLading.findBillOfLading(nbr, lineOpr, cv);
    	}

    	if (bl == null) {
    		UnitCategoryEnum category = getRequiredAttributeValue(inElement, "category", UnitCategoryEnum.class);
			bl = BillOfLading.createBillOfLading(nbr, lineOpr, category, cv, DataSourceEnum.SNX);
    	} else if (lineOpr.getLineopBlUnique() && ! cv.equals(bl.getBlCarrierVisit())) {
   			// The new visit is written by gkey through setFieldValue rather than by replacing the
   			// entity reference.
   			bl.setFieldValue(InventoryCargoField.BL_CARRIER_VISIT, cv.getCvGkey());
    	}

    	return bl;
	}

    /**
     * Each release element creates and saves a new BlRelease on the bill; existing releases are
     * neither matched nor removed, so importing the same releases again adds more rows.
     * reference-nbr and qty are required, and the other attributes are optional.
     */
    private void parseBlReleases(Element inItemsElement, BillOfLading inBillOfLading) throws BizViolation {
        List blReleaseList = inItemsElement.getChildren("release", inItemsElement.getNamespace());
        Iterator itr = blReleaseList.iterator();
        while (itr.hasNext()) {
            Element blReleaseElement = (Element)itr.next();
            BlRelease blRlease = new BlRelease();
            blRlease.setBlrelBl(inBillOfLading);
            setRequiredProperty(blReleaseElement, "reference-nbr", blRlease, InventoryCargoField.BLREL_REFERENCE_NBR);
            setRequiredProperty(blReleaseElement, "qty", blRlease, InventoryCargoField.BLREL_QUANTITY);
            setOptionalProperty(blReleaseElement, "disposition-code", blRlease, InventoryCargoField.BLREL_DISPOSITION_CODE);
            setOptionalProperty(blReleaseElement, "qty-type", blRlease, InventoryCargoField.BLREL_QUANTITY_TYPE);
            String flagTypeId = getOptionalAttributeString(blReleaseElement, "flag-type-id", null);
            setOptionalDateProperty(blReleaseElement, "post-date", blRlease, InventoryCargoField.BLREL_POST_DATE);
            // The existence check runs before the flag-type-id property is set, so an unknown id
            // fails with badReference naming FlagType.
            if (flagTypeId != null) {
                FlagType flagType = FlagType.findFlagType(flagTypeId);
                if (flagType == null) {
                    throw badReference("FlagType", flagTypeId);
                }
            }
            setOptionalProperty(blReleaseElement, "flag-type-id", blRlease, InventoryCargoField.BLREL_FLAG_TYPE);
            HibernateApi.getInstance().save(blRlease);
        }
    }

    /**
     * If items section with comodity info is provided with replace mode then delete all items which are not mentioned at items section
     */
    private void parseItems(Element inItemsElement, BillOfLading inBillOfLading) throws BizViolation {
    	// Each item element is matched or created, then filled in this order: plain attributes,
    	// package and piece data, reefer requirements, default lot, cargo lots, item flex. Every
    	// processed item, new or existing, goes into referencedItems for the replace step.
    	List itemList = inItemsElement.getChildren("item", inItemsElement.getNamespace());
    	CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
        Set<BlItem> referencedItems = new HashSet<BlItem>();
    	Iterator itr = itemList.iterator();
    	while (itr.hasNext()) {
    		Element itemElement = (Element)itr.next();

    		// Items are matched on commodity, product type, package type, bulk flag and nbr, so a
    		// message that changes any of these creates a second item instead of updating the
    		// first.
    		BlItem blItem = findOrCreateBlItem(inBillOfLading, itemElement);

			setOptionalProperty(itemElement, "nbr", blItem, InventoryCargoField.BLITEM_NBR);
            setOptionalProperty(itemElement, "quantity", blItem, InventoryCargoField.BLITEM_QUANTITY);
            setOptionalProperty(itemElement, "commodity-id", blItem, InventoryCargoField.BLITEM_COMMODITY);
            setOptionalProperty(itemElement, "product-type", blItem, InventoryCargoField.BLITEM_PRODUCT_TYPE);
            setOptionalProperty(itemElement, "customer-order-nbr", blItem, InventoryCargoField.BLITEM_CUSTOMER_ORDER_NBR);
            setOptionalProperty(itemElement, "customer-product-nbr", blItem, InventoryCargoField.BLITEM_CUSTOMER_PRODUCT_NBR);
            setOptionalProperty(itemElement, "marks-and-numbers", blItem, InventoryCargoField.BLITEM_MARKS_AND_NUMBERS);
            setOptionalProperty(itemElement, "model", blItem, InventoryCargoField.BLITEM_MODEL);
            setOptionalProperty(itemElement, "brand", blItem, InventoryCargoField.BLITEM_BRAND);
            setOptionalProperty(itemElement, "commodity-note", blItem, InventoryCargoField.BLITEM_COMMODITY_NOTE);
            setOptionalProperty(itemElement, "weight-total-kg", blItem, InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG);
            setOptionalProperty(itemElement, "notes", blItem, InventoryCargoField.BLITEM_NOTES);
            setOptionalProperty(itemElement, "bl-item-is-ib-to-ob-move-direct", blItem, InventoryCargoField.BL_ITEM_IS_DIRECT);

            // Package properties follow the plain attributes, and the piece-bulk check inside
            // reads the item's current piece-is-bulk value.
            setPackageProperties(blItem, itemElement);
            
            List reeferRqmntsElements = itemElement.getChildren("reefer", itemElement.getNamespace());
            parseReeferElement(reeferRqmntsElements, blItem);

            // check if default lot already exists for blItem
            CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
            
            // if none, create one
            if(defaultLot == null){
            	defaultLot = cm.initializeCargoLotForBlItem(blItem);
            }
            
            Element cargoLotsElement = itemElement.getChild("cargo-lots", itemElement.getNamespace());
            if(cargoLotsElement != null){
            	parseCargoLotsElement(cargoLotsElement, blItem, defaultLot);
            }
            
            Element blItemFlexElement = itemElement.getChild("item-flex", itemElement.getNamespace());
            if(blItemFlexElement != null) {
            	parseBlItemFlexElement(blItem, blItemFlexElement);
            }
            referencedItems.add(blItem);
    	}
        // if mode is replace then delete items not mentioned in import
        if (updateModeIsReplace(inItemsElement) && inBillOfLading.getBlItems() != null) {
            replace(inBillOfLading.getBlItems(), referencedItems);
        }
    }

    /**
     * Same mapping as parseBlFlexElement, applied to the item-flex element: ten string, ten
     * double, five long and five date fields.
     */
    protected void parseBlItemFlexElement(BlItem inBlItem, Element inBlItemFlexElement) throws BizViolation {
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-string-01", InventoryCargoField.BLITEM_FLEX_STRING01);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-string-02", InventoryCargoField.BLITEM_FLEX_STRING02);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-string-03", InventoryCargoField.BLITEM_FLEX_STRING03);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-string-04", InventoryCargoField.BLITEM_FLEX_STRING04);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-string-05", InventoryCargoField.BLITEM_FLEX_STRING05);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-string-06", InventoryCargoField.BLITEM_FLEX_STRING06);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-string-07", InventoryCargoField.BLITEM_FLEX_STRING07);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-string-08", InventoryCargoField.BLITEM_FLEX_STRING08);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-string-09", InventoryCargoField.BLITEM_FLEX_STRING09);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-string-10", InventoryCargoField.BLITEM_FLEX_STRING10);

        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-double-01", InventoryCargoField.BLITEM_FLEX_DOUBLE01);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-double-02", InventoryCargoField.BLITEM_FLEX_DOUBLE02);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-double-03", InventoryCargoField.BLITEM_FLEX_DOUBLE03);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-double-04", InventoryCargoField.BLITEM_FLEX_DOUBLE04);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-double-05", InventoryCargoField.BLITEM_FLEX_DOUBLE05);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-double-06", InventoryCargoField.BLITEM_FLEX_DOUBLE06);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-double-07", InventoryCargoField.BLITEM_FLEX_DOUBLE07);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-double-08", InventoryCargoField.BLITEM_FLEX_DOUBLE08);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-double-09", InventoryCargoField.BLITEM_FLEX_DOUBLE09);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-double-10", InventoryCargoField.BLITEM_FLEX_DOUBLE10);

        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-long-01", InventoryCargoField.BLITEM_FLEX_LONG01);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-long-02", InventoryCargoField.BLITEM_FLEX_LONG02);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-long-03", InventoryCargoField.BLITEM_FLEX_LONG03);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-long-04", InventoryCargoField.BLITEM_FLEX_LONG04);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-long-05", InventoryCargoField.BLITEM_FLEX_LONG05);
        
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-date-01", InventoryCargoField.BLITEM_FLEX_DATE01);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-date-02", InventoryCargoField.BLITEM_FLEX_DATE02);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-date-03", InventoryCargoField.BLITEM_FLEX_DATE03);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-date-04", InventoryCargoField.BLITEM_FLEX_DATE04);
        setFlexField(inBlItem, inBlItemFlexElement, "item-flex-date-05", InventoryCargoField.BLITEM_FLEX_DATE05);
    }

    /**
     * Same mapping for a lot-flex element. It is used both for the default lot and for lots found
     * or created from cargo-lot elements.
     */
    protected void parseLotFlexElement(CargoLot inLot, Element inLotFlexElement) throws BizViolation {
        setFlexField(inLot, inLotFlexElement, "lot-flex-string-01", InventoryCargoField.LOT_FLEX_STRING01);
        setFlexField(inLot, inLotFlexElement, "lot-flex-string-02", InventoryCargoField.LOT_FLEX_STRING02);
        setFlexField(inLot, inLotFlexElement, "lot-flex-string-03", InventoryCargoField.LOT_FLEX_STRING03);
        setFlexField(inLot, inLotFlexElement, "lot-flex-string-04", InventoryCargoField.LOT_FLEX_STRING04);
        setFlexField(inLot, inLotFlexElement, "lot-flex-string-05", InventoryCargoField.LOT_FLEX_STRING05);
        setFlexField(inLot, inLotFlexElement, "lot-flex-string-06", InventoryCargoField.LOT_FLEX_STRING06);
        setFlexField(inLot, inLotFlexElement, "lot-flex-string-07", InventoryCargoField.LOT_FLEX_STRING07);
        setFlexField(inLot, inLotFlexElement, "lot-flex-string-08", InventoryCargoField.LOT_FLEX_STRING08);
        setFlexField(inLot, inLotFlexElement, "lot-flex-string-09", InventoryCargoField.LOT_FLEX_STRING09);
        setFlexField(inLot, inLotFlexElement, "lot-flex-string-10", InventoryCargoField.LOT_FLEX_STRING10);

        setFlexField(inLot, inLotFlexElement, "lot-flex-double-01", InventoryCargoField.LOT_FLEX_DOUBLE01);
        setFlexField(inLot, inLotFlexElement, "lot-flex-double-02", InventoryCargoField.LOT_FLEX_DOUBLE02);
        setFlexField(inLot, inLotFlexElement, "lot-flex-double-03", InventoryCargoField.LOT_FLEX_DOUBLE03);
        setFlexField(inLot, inLotFlexElement, "lot-flex-double-04", InventoryCargoField.LOT_FLEX_DOUBLE04);
        setFlexField(inLot, inLotFlexElement, "lot-flex-double-05", InventoryCargoField.LOT_FLEX_DOUBLE05);
        setFlexField(inLot, inLotFlexElement, "lot-flex-double-06", InventoryCargoField.LOT_FLEX_DOUBLE06);
        setFlexField(inLot, inLotFlexElement, "lot-flex-double-07", InventoryCargoField.LOT_FLEX_DOUBLE07);
        setFlexField(inLot, inLotFlexElement, "lot-flex-double-08", InventoryCargoField.LOT_FLEX_DOUBLE08);
        setFlexField(inLot, inLotFlexElement, "lot-flex-double-09", InventoryCargoField.LOT_FLEX_DOUBLE09);
        setFlexField(inLot, inLotFlexElement, "lot-flex-double-10", InventoryCargoField.LOT_FLEX_DOUBLE10);

        setFlexField(inLot, inLotFlexElement, "lot-flex-long-01", InventoryCargoField.LOT_FLEX_LONG01);
        setFlexField(inLot, inLotFlexElement, "lot-flex-long-02", InventoryCargoField.LOT_FLEX_LONG02);
        setFlexField(inLot, inLotFlexElement, "lot-flex-long-03", InventoryCargoField.LOT_FLEX_LONG03);
        setFlexField(inLot, inLotFlexElement, "lot-flex-long-04", InventoryCargoField.LOT_FLEX_LONG04);
        setFlexField(inLot, inLotFlexElement, "lot-flex-long-05", InventoryCargoField.LOT_FLEX_LONG05);
        
        setFlexField(inLot, inLotFlexElement, "lot-flex-date-01", InventoryCargoField.LOT_FLEX_DATE01);
        setFlexField(inLot, inLotFlexElement, "lot-flex-date-02", InventoryCargoField.LOT_FLEX_DATE02);
        setFlexField(inLot, inLotFlexElement, "lot-flex-date-03", InventoryCargoField.LOT_FLEX_DATE03);
        setFlexField(inLot, inLotFlexElement, "lot-flex-date-04", InventoryCargoField.LOT_FLEX_DATE04);
        setFlexField(inLot, inLotFlexElement, "lot-flex-date-05", InventoryCargoField.LOT_FLEX_DATE05);
    }
    
    /**
     * Copies package-level attributes and then piece-level attributes. piece-bulk-unit becomes
     * required only when the item's piece-is-bulk value is true after the optional attribute has
     * been applied.
     */
    private void setPackageProperties(final BlItem inBlItem, final Element inItemElement) throws BizViolation {
        // package type
        setOptionalProperty(inItemElement, "package-type", inBlItem, InventoryCargoField.BLITEM_PACKAGE_TYPE);
        // optional properties on the package
        setOptionalProperty(inItemElement, "package-weight-kg", inBlItem, InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG);
        setOptionalProperty(inItemElement, "package-width-cm", inBlItem, InventoryCargoField.BLITEM_PACKAGE_WIDTH_CM);
        setOptionalProperty(inItemElement, "package-height-cm", inBlItem, InventoryCargoField.BLITEM_PACKAGE_HEIGHT_CM);
        setOptionalProperty(inItemElement, "package-length-cm", inBlItem, InventoryCargoField.BLITEM_PACKAGE_LENGTH_CM);
        setOptionalProperty(inItemElement, "package-volume-cm3", inBlItem, InventoryCargoField.BLITEM_PACKAGE_VOLUME_CM3);
        setOptionalProperty(inItemElement, "package-value", inBlItem, InventoryCargoField.BLITEM_PACKAGE_VALUE);
        setOptionalProperty(inItemElement, "package-value-currency", inBlItem, InventoryCargoField.BLITEM_PACKAGE_VALUE_CURRENCY);


        // Piece information
        setOptionalProperty(inItemElement, "piece-is-bulk", inBlItem, InventoryCargoField.BLITEM_PIECE_IS_BULK);
        setOptionalProperty(inItemElement, "piece-quantity", inBlItem, InventoryCargoField.BLITEM_PIECE_QUANTITY);
        // The check reads the stored value, not the message, so an item already flagged piece-bulk
        // requires piece-bulk-unit even when this message omits piece-is-bulk.
        if( inBlItem.getBlitemPieceIsBulk() != null && inBlItem.getBlitemPieceIsBulk()) {
            setRequiredProperty(inItemElement, "piece-bulk-unit", inBlItem, InventoryCargoField.BLITEM_PIECE_BULK_UNIT);
        }
        setOptionalProperty(inItemElement, "piece-package-type", inBlItem, InventoryCargoField.BLITEM_PIECE_PACKAGE_TYPE);
        setOptionalProperty(inItemElement, "piece-weight-kg", inBlItem, InventoryCargoField.BLITEM_PIECE_WEIGHT_KG);
        setOptionalProperty(inItemElement, "piece-width-cm", inBlItem, InventoryCargoField.BLITEM_PIECE_WIDTH_CM);
        setOptionalProperty(inItemElement, "piece-height-cm", inBlItem, InventoryCargoField.BLITEM_PIECE_HEIGHT_CM);
        setOptionalProperty(inItemElement, "piece-length-cm", inBlItem, InventoryCargoField.BLITEM_PIECE_LENGTH_CM);
    }

    /**
     * Parse elements under 'cargo-lots' tag. 
     * 
     * 1. Identify cargo lots and manifest cargo lots as per elements under 'cargo-lots' tag
     * 2. Adjust default cargo quantity for un-manifested lots in the yard
     * 
     * 	  If lot is manifested ; update its quantity as per 'quantity-manifiested' attribute
     * 	  If lot is un-manifested ; update its quantity as per 'quantity' attribute from generic lot
     * 
     * In replace mode, lots of the item that are not referenced are removed.
     * 
     * @throws BizViolation
     */
    private void parseCargoLotsElement(final Element inCargoLotsElement, final BlItem inBlItem, final CargoLot inDefaultLot) throws BizViolation {
    	List<Element> lotElementList = inCargoLotsElement.getChildren("cargo-lot", inCargoLotsElement.getNamespace());
    	CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        Set<CargoLot> referencedLots =  new HashSet<CargoLot>();

    	// With no cargo-lot children the loop is skipped, but the replace step below still runs,
    	// and in replace mode it gets an empty referenced set, which passes every lot of the item
    	// to replace.
    	if(lotElementList != null && !lotElementList.isEmpty()){

        CargoLot defaultLot = inDefaultLot;
    	
    	for(Element cargoLotElement : lotElementList) {
    		// is-default-lot defaults to false and is-identified defaults to false; lot-id may be
    		// null.
    		Boolean isLotDefault = getOptionalAttributeValue(cargoLotElement, "is-default-lot", Boolean.class, Boolean.valueOf(false));
    		boolean isLotIdentified = getOptionalAttributeValue(cargoLotElement, "is-identified", Boolean.class, Boolean.FALSE);
    		String lotId = getOptionalAttributeString(cargoLotElement, "lot-id", null);
    		CargoLot lot = null;

    		// A default-lot element only marks the default lot as referenced and applies its
    		// lot-flex fields; the element's quantity and other attributes are not read.
    		if(isLotDefault != null && isLotDefault) {

                referencedLots.add(defaultLot);
                Element lotFlexElement = cargoLotElement.getChild("lot-flex", cargoLotElement.getNamespace());
                if (lotFlexElement != null) {
                    parseLotFlexElement(defaultLot, lotFlexElement);
                }
    			continue;
    		}

    		// A position selects the lookup: identified lots are found by lot-id, others by this
    		// item and position. Without a position the lot stays null and the unit-based path
    		// below is taken.
    		LocPosition pos = null;
            Element posElement = getOptionalChildElement(cargoLotElement, "position");
            if (posElement != null) {
                pos = resolveSnxPosition(posElement);
                if(isLotIdentified) {
                    lot = CargoLot.findIdentifiedCargoLotById(lotId);
                }
                else {
                    lot = CargoLot.findAnyIdCargoLotByPosition(inBlItem, pos);
                }
            }
            // Defaults to 0.0, so a non-identified lot manifested at a non-yard position without
            // this attribute is manifested with quantity zero.
            Double qtyManifested = getOptionalAttributeValue(
                cargoLotElement, "quantity-manifiested", Double.class, new Double(0.0));
            if(lot == null) {
                if (pos != null) {
                    // An identified lot is made by turning the default lot into an identified lot
                    // with this lot-id. It is then placed with quantity 1.0, in the yard through
                    // manufactureCargoLot or elsewhere through manifestLot.
                    if(isLotIdentified) {
                        lot = identifyGenericLot(defaultLot, lotId);
                        if (LocTypeEnum.YARD.equals(pos.getPosLocType())) {
                            lot = cargoManager.manufactureCargoLot(pos, lot, 1.0);
                        } else {
                            lot = manifestLot(pos, lot, 1.0);
                        }

                    } else {
                        Double quantity = getOptionalAttributeValue(cargoLotElement, "quantity", Double.class, null);
                        // A yard position raises the default lot by the element's quantity, with
                        // an absent quantity counting as 0.0, before a lot of that quantity is
                        // manufactured from it. Example: default lot 10 and quantity 4 gives a
                        // default lot of 14, then manufactureCargoLot(pos, defaultLot, 4).
                        if (LocTypeEnum.YARD.equals(pos.getPosLocType())) {
                            double yardQuantity = quantity == null ? 0.0 : quantity;
                            defaultLot.setLotQuantity(defaultLot.getQuantity() + yardQuantity);
                            lot = cargoManager.manufactureCargoLot(pos, defaultLot, yardQuantity);
                        } else {
                            lot = manifestLot(pos, defaultLot, qtyManifested);
                            // Only a quantity of exactly zero triggers this adjustment; a null
                            // quantity does not match. A non-zero quantity is written later by the
                            // LOT_QUANTITY property instead.
                            if (Double.valueOf(0).equals(quantity)) {
                                cargoManager.adjustQuantityCargoLot(lot, quantity, ADJUST_QTY_NOTE);
                            }
                        }
                    }
                } else {
                    // The unit lookup runs only when unit-id is present, even though findUnit
                    // tries unit-key first. An element with only unit-key therefore creates no
                    // lot.
                    String unitId = getOptionalAttributeString(cargoLotElement, "unit-id", null);
                    Unit unit = null;
                    if (unitId != null) {
                        unit = findUnit(cargoLotElement, inBlItem.getBlitemBl());
                    }
                    if (unit != null) {
                        Double quantity = getOptionalAttributeValue(cargoLotElement, "quantity", Double.class, null);
                        // Packaged cargo is initialized in the found unit with the element's
                        // quantity, which may be null, and then gets the manifested quantity from
                        // quantity-manifiested.
                        lot = cargoManager.initializePackagedCargo(unit, inBlItem, quantity);
                        setOptionalProperty(cargoLotElement, "quantity-manifiested", lot, InventoryCargoField.LOT_QUANTITY_MANIFIESTED);
                    }
                }
            }
            // lot is null when nothing was found or created, for example when the unit was not
            // found; that null goes into the referenced set and the property step below is
            // skipped.
            referencedLots.add(lot);
    		if(lot != null){

                // These properties apply equally to lots that already existed and to lots just
                // created, so quantity, weight and the other attributes here overwrite existing
                // values when present.
                Element lotFlexElement = cargoLotElement.getChild("lot-flex", cargoLotElement.getNamespace());
                if (lotFlexElement != null) {
                    parseLotFlexElement(lot, lotFlexElement);
                }

                // Set properties
                setOptionalBooleanProperty(cargoLotElement, "is-default-lot", lot, CargoCompoundField.LOT_IS_DEFAULT_LOT);
                setOptionalDoubleProperty(cargoLotElement, "quantity", lot, CargoCompoundField.LOT_QUANTITY);
                setOptionalDoubleProperty(cargoLotElement, "quantity-discrepency", lot, CargoCompoundField.LOT_QUANTITY_DISCREPENCY);
                setOptionalDoubleProperty(cargoLotElement, "lot-weight-total-kg", lot, CargoCompoundField.LOT_WEIGHT_TOTAL_KG);
                setOptionalStringProperty(cargoLotElement, "export-release-nbr", lot, CargoCompoundField.LOT_EXPORT_RELEASE_NBR);
                setOptionalStringProperty(cargoLotElement, "brand", lot, InventoryCargoField.LOT_BRAND);
                setOptionalStringProperty(cargoLotElement, "model", lot, InventoryCargoField.LOT_MODEL);
                setOptionalStringProperty(cargoLotElement, "color", lot, InventoryCargoField.LOT_COLOR);
    		}
    	}
    	}

        // The query returns every lot whose inbound item is this item, including the default lot.
        // The default lot is in referencedLots only if some element marked it is-default-lot.
        if (updateModeIsReplace(inCargoLotsElement)) {
            DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
                    .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_BLITEM_INBOUND, inBlItem.getBlitemGkey()));

            List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
            replace(lots, referencedLots);
        }

    }

    /**
     * Identifies the default lot's inbound item under the given lot id through
     * cargoManager.identifyDefaultLot, passing no further field changes.
     */
    private CargoLot identifyGenericLot(CargoLot inDefaultLot, String inLotId) throws BizViolation {
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        CargoLot lot = cargoManager.identifyDefaultLot(
                inDefaultLot.getLotBlitemInbound(), inLotId, new FieldChanges());
        return lot;
    }
    
    /**
     * Chooses the manifest call from the position type, checked in order: container, vessel, rail,
     * truck. A container position hydrates the unit from the position's loc gkey. A vessel
     * position uses its loc id and slot. Truck positions raise a BizWarning, and any other type
     * raises invalidValue on loc-type.
     */
    private CargoLot manifestLot(LocPosition inPos, CargoLot inDefaultLot, double inQtyManifested) throws BizViolation{
    	CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
    	if(inPos.isContainerPosition()){
    		Unit unit = Unit.hydrate(inPos.getPosLocGkey());
    		return cargoManager.manifestCargoLotInContainer(unit, inDefaultLot, inQtyManifested);
    	} else if(inPos.isVesselPosition()){
            return cargoManager.manifestCargoLotOnVessel(inPos.getPosLocId(), inPos.getPosSlot(), inDefaultLot, inQtyManifested);
    	} else if(inPos.isRailPosition()){
            // A TRAIN position passes its own loc id and no second id. Any other rail position
            // passes the inbound carrier visit's loc id first and the position's loc id second.
            if (LocTypeEnum.TRAIN.equals(inPos.getPosLocType())) {
                return cargoManager.manifestCargoLotOnRail(inPos.getPosLocId(), null, inPos.getPosSlot(), inDefaultLot, inQtyManifested);
            }
            return cargoManager.manifestCargoLotOnRail(inPos.resolveInboundCarrierVisit().getLocId(), inPos.getPosLocId(), inPos.getPosSlot(), inDefaultLot, inQtyManifested);
    	} else if(inPos.isTruckPosition()){
            throw BizWarning.create(CargoPropertyKeys.WARNING_MANIFEST_CARGO_LOT_ON_TRUCK_NOT_SUPPORTED_SNX, null);
    	} else {
            throw invalidValue("loc-type", inPos);
    	}
    }

    /**
     * The yard is the resolved facility's active yard, falling back to the thread's default yard
     * when there is no facility or no active yard. The parser is given only the element and that
     * yard.
     */
    private LocPosition resolveSnxPosition(Element inPosElement) throws BizViolation {
        ISnxPositionParser parser = ((ISnxPositionParser) Roastery.getBean("snxPositionParser"));
        Yard yard = null;
        Facility facility = resolveFacility();
        if (facility != null) {
            yard = facility.getActiveYard();
        }
        if (yard == null) {
            yard = ContextHelper.getThreadDefaultYard();
        }

        return parser.parsePositionElement(inPosElement, yard, null, null, null);
    }

    /**
     * The EDI_FACILITY_FOR_POSTING setting is used only when there is a posting context, the value
     * is not empty and the data source is EDI_SNX. Otherwise, or when no facility matches that
     * value, the default facility from ArgoPropertyResolverProvider is used. Example: an EDI
     * posting from another data source always gets the default facility.
     */
    private Facility resolveFacility() {
        Facility facility = null;
        EdiPostingContext ediPostingContext = ContextHelper.getThreadEdiPostingContext();
        if (ediPostingContext != null) {
            String configValue = (String) ArgoEdiUtils.getConfigValue(ediPostingContext, ArgoConfig.EDI_FACILITY_FOR_POSTING);
            DataSourceEnum dataSourceEnum = ediPostingContext.getDataSourceEnum();
            if (ArgoEdiUtils.isNotEmpty(configValue) && DataSourceEnum.EDI_SNX.equals(dataSourceEnum)) {
                facility = Facility.findFacility(configValue);
            }
        }

        //In case facility is not found, using default facility
        if (facility == null) {
            facility = ArgoPropertyResolverProvider.getFacility();
        }

        return facility;
    }

    /**
     * Returns a unit for a cargo-lot or goods-bl element, or null. unit-key is tried first as a
     * host key within the thread's complex. unit-id is then tried, first as a container and
     * otherwise as an active, then advised, breakbulk unit.
     */
    @Nullable
    private Unit findUnit(Element inElement, BillOfLading inBillOfLading) throws BizViolation {
        Unit unit = null;
        Namespace ns = inElement.getNamespace();

        String unitKey = inElement.getAttributeValue("unit-key", ns);
        String unitId = inElement.getAttributeValue("unit-id", ns);
        UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");

        if (unitKey != null) {
            unit = unitFinder.findUnitByHostKey(ContextHelper.getThreadComplex(), unitKey);
        }

        if (unit != null) {
            return unit;
        }
        Container ctr = Container.findContainer(unitId);
        UnitFacilityVisit ufv = null;
        if(ctr == null) {
            unit = unitFinder.findActiveBreakbulkUnit(ContextHelper.getThreadComplex(), unitId);
            if (unit == null) {
                unit = unitFinder.findAdvisedBreakbulkUnit(ContextHelper.getThreadComplex(), unitId, null);
            }
        } else {
            // Container matches validate the default facility, but the UFV searches below use the
            // thread facility.
            validateFacility(ArgoPropertyResolverProvider.getFacility(), "bill-of-lading", true);
            if (inBillOfLading != null && inBillOfLading.getBlCarrierVisit() != null) {
                // The bill's category picks the search: EXPORT matches the container's live visit
                // declared for the bill's carrier visit outbound, IMPORT matches the one declared
                // inbound, and any other category uses findUfvByIbCarrier. This is skipped when
                // the bill has no carrier visit.
                if (UnitCategoryEnum.EXPORT.equals(inBillOfLading.getCategory())) {
                    ufv = unitFinder.findLiveUfvByDeclaredOBCarrier(ContextHelper.getThreadFacility(), ctr, inBillOfLading.getBlCarrierVisit());
                } else if (UnitCategoryEnum.IMPORT.equals(inBillOfLading.getCategory())) {
                    ufv = unitFinder.findLiveUfvByDeclaredIBCarrier(ContextHelper.getThreadFacility(), ctr, inBillOfLading.getBlCarrierVisit());
                } else {
                    ufv = unitFinder.findUfvByIbCarrier(ContextHelper.getThreadFacility(), ctr, inBillOfLading.getBlCarrierVisit(), false);
                }
            }

            // When the category-based search finds nothing, the container's most interesting UFV
            // gkey is used instead; a null gkey leaves unit null.
            if (ufv == null) {
                Serializable ufvGkey = unitFinder.findMostInterestingUfvGkeyUsingEq(ContextHelper.getThreadFacility(), ctr);
                if (ufvGkey != null) {
                    ufv = (UnitFacilityVisit)HibernateApi.getInstance().load(UnitFacilityVisit.class, ufvGkey);
                }
            }
            if (ufv != null) {
                unit = ufv.getUfvUnit();
            }
        }

        return unit;
    }

    /**
     * Each reefer element writes the same item fields, so with several reefer elements later
     * values overwrite earlier ones. An item with no reefer elements is left as is.
     */
    private void parseReeferElement(List inReeferRqmntsElements, BlItem inBlItem) throws BizViolation {
        if(inReeferRqmntsElements == null){
            return;
        }
        Iterator itr = inReeferRqmntsElements.iterator();
        while (itr.hasNext()) {
            Element reeferElement = (Element)itr.next();
            setOptionalProperty(reeferElement, "temp-reqd-c", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_TEMP_REQUIRED_C);
            setOptionalProperty(reeferElement, "temp-min-c", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MIN_C);
            setOptionalProperty(reeferElement, "temp-max-c", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_TEMP_LIMIT_MAX_C);
            setOptionalProperty(reeferElement, "vent-required-value", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_VENT_REQUIRED);
            setOptionalProperty(reeferElement, "o2-pct", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_O2_PCT);
            setOptionalProperty(reeferElement, "co2-pct", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_C_O2_PCT);
            setOptionalProperty(reeferElement, "time-monitor-1", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_TIME_MONITOR1);
            setOptionalProperty(reeferElement, "time-monitor-2", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_TIME_MONITOR2);
            setOptionalProperty(reeferElement, "time-monitor-3", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_TIME_MONITOR3);
            setOptionalProperty(reeferElement, "time-monitor-4", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_TIME_MONITOR4);
            setOptionalProperty(reeferElement, "time-latest-on-power", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_ON_POWER_TIME);
            setOptionalProperty(reeferElement, "time-requested-off-power", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_OFF_POWER_TIME);
            setOptionalProperty(reeferElement, "humidity-pct", inBlItem, CargoCompoundField.BLITEM_RFRRQMTS_HUMIDITY_PCT);

            // The requirements object fetched here receives only the temperature display flag; the
            // other reefer values were written above through compound fields on the item.
            ReeferRqmnts rfrReqs = inBlItem.ensureBlItemReeferRqmnts();

            // display temperature in fahrenheit boolean flag
            Attribute aTempPrefUnit = reeferElement.getAttribute("temp-display-unit", reeferElement.getNamespace());
            // If temp-display-unit is absent, the flag is untouched. An empty value sets
            // Fahrenheit off. "F" turns it on and "C" turns it off. Any other value, including
            // lowercase "f", raises invalidValue.
            if (aTempPrefUnit != null) {
                String tempPrefUnit = aTempPrefUnit.getValue();
                Boolean showFahrenheit = Boolean.FALSE;
                if (StringUtils.isNotEmpty(tempPrefUnit)) {
                    if ("F".equals(tempPrefUnit)) {
                        showFahrenheit = Boolean.TRUE;
                    } else if ("C".equals(tempPrefUnit)) {
                        showFahrenheit = Boolean.FALSE;
                    } else {
                        throw invalidValue("temp-display-unit", tempPrefUnit);
                    }
                }

                rfrReqs.setRfreqTempShowFahrenheit(showFahrenheit);
            }

        }
    }
    
    /**
     * Links the unit of each goods-bl element, found by "unit-key" or "unit-id", to the bill of lading.
     * Elements whose unit cannot be found are skipped.
     */
    private void parseGoodsBlItems(List inGoodsBlElements, BillOfLading inBillOfLading) throws BizViolation {
    	if(inGoodsBlElements == null){
    		return;
    	}
    	Iterator itr = inGoodsBlElements.iterator();
        while (itr.hasNext()) {
        	// findUnit gets the goods-bl element itself, so its unit-key and unit-id attributes,
        	// together with the bill's category and carrier visit, choose the unit.
        	Element eGoodsBl = (Element)itr.next();

        	// locate the unit
        	Unit unit = findUnit(eGoodsBl , inBillOfLading);
        	if (unit == null)
        		continue;	// if none found, nothing to do.

        	// now find or create and initialize this unit's BlGoodsBl attribute

        	 BlGoodsBl.findOrCreateBlGoodsBl(unit, inBillOfLading, DataSourceEnum.SNX);
        }
    }

    /**
     * Finds the BlItem identified by the commodity-id, product-type, package-type, is-bulk and nbr attributes,
     * or creates it when none exists.
     */
    private BlItem findOrCreateBlItem(final BillOfLading inBillOfLading, final Element inItemElement) throws BizViolation {
        BlItem blItem = null;
        Commodity cmdy = getRequiredAttributeValue(inItemElement, "commodity-id", Commodity.class);
        // is-bulk defaults to false when the attribute is absent, so the bulk branch below is
        // taken only for an explicit true value.
        Boolean isBulk = getOptionalAttributeValue(inItemElement, "is-bulk", Boolean.class, false);
        String nbr = getOptionalAttributeString(inItemElement, "nbr", null);
        PackageType packageType = getOptionalAttributeValue(inItemElement, "package-type", PackageType.class, null);
        ProductType productType = getOptionalAttributeValue(inItemElement, "product-type", ProductType.class, null);

        // A null nbr, product type or package type is passed as is to the lookup.
        blItem = BlItem.findBlItem(inBillOfLading, cmdy, productType, packageType, isBulk, nbr);


        // A new bulk item gets its required bulk-unit, its quantity (0.0 when absent), its product
        // type by primary key and its nbr through field changes at creation. A non-bulk item is
        // created with no field changes, and parseItems sets its quantity, product type and nbr
        // afterward. Example: is-bulk true without bulk-unit fails before any item is created.
        if(blItem == null){
            FieldChanges changes = new FieldChanges();


            if(isBulk) {
                BulkUnitEnum bulkUnitenum = getRequiredAttributeValue(inItemElement, "bulk-unit", BulkUnitEnum.class);
                changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_BULK_UNIT, bulkUnitenum));

                Double quantity = getOptionalAttributeValue(inItemElement, "quantity", Double.class, 0.0);
                changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_QUANTITY, quantity));

                if (productType != null) {
                    changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productType.getPrimaryKey()));
                }
                changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_NBR, nbr));
            }

            blItem = BlItem.createBlItem(inBillOfLading, cmdy, packageType, isBulk, changes);
        }

        return blItem;
    }

    /**
     * Takes the entity first and passes everything to setOptionalProperty, so each flex attribute
     * is handled like any other optional property.
     */
    private void setFlexField(Entity inEntity, Element inElement, String inFlexAttributeName, MetafieldId inFieldId) throws BizViolation {
        setOptionalProperty(inElement, inFlexAttributeName, inEntity, inFieldId);
    }

}
