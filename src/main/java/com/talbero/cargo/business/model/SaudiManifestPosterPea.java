package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.Consignee;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiBlFlexFields;
import com.talbero.argo.EdiBlItem;
import com.talbero.argo.EdiBlItemPieceDetail;
import com.talbero.argo.EdiCargoLot;
import com.talbero.argo.EdiCommodity;
import com.talbero.argo.EdiFacility;
import com.talbero.argo.EdiFlexFields;
import com.talbero.argo.EdiVerifiedGrossMass;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.OrganizationCodes;
import com.talbero.argo.SaudiBillOfLading;
import com.talbero.argo.SaudiBlItem;
import com.talbero.argo.SaudiContainer;
import com.talbero.argo.SaudiManifestTransactionDocument;
import com.talbero.argo.SaudiManifestTransactionsDocument;
import com.talbero.argo.SaudiVesselVisit;
import com.talbero.argo.Shipper;
import com.talbero.argo.ShippingLine;
import com.talbero.argo.Temperature;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.EdiPoster;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.ICallBack;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.ContactInfo;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.framework.util.unit.UnitUtils;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.BaseUnitEdiPosterPea;
import com.talbero.inventory.business.units.EquipmentState;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Posts one Saudi manifest transaction into units, bills of lading, BL items and cargo lots. Each
 * message is keyed by a sequence number: customs id for units, manifest BL sequence number for
 * bills, manifest cargo sequence number for lots. Each message has a message function of N
 * (create), U (update) or D (delete).
 */
public class SaudiManifestPosterPea extends BaseUnitEdiPosterPea implements EdiPoster {


    /**
     * Convert manifest EDI XML document into Saudi manifest persistent object on database.
     *
     * @param inEdiPostingContext Context information for one EDI manifest document that is being posted.
     * @param inXmlObject         manifest XmlObject.
     * @return hibernatingEntity Returns Manifest that is being posted.
     * @throws BizViolation when the posted Manifest is not proper and errors in posting.
     */

    @Override
    public HibernatingEntity postToDomainModel(EdiPostingContext inEdiPostingContext, XmlObject inXmlObject)
            throws BizViolation {
        // Set before any lookup or update, so work done on this thread carries the Saudi manifest
        // data source.
        ContextHelper.setThreadDataSource(DataSourceEnum.EDI_SAUDIMANIFEST);
        throwViolationIfNull(inXmlObject, CargoPropertyKeys.SAUDIMANIFEST_NULL_MANIFEST_XMLBEAN);
        // A type mismatch raises a BizFailure before the try block, so it is not logged by the
        // handlers in postSaudiManifest.
        if (!SaudiManifestTransactionsDocument.class.isAssignableFrom(inXmlObject.getClass())) {
            throw BizFailure.create(CargoPropertyKeys.SAUDIMANIFEST_MANIFEST_XMLBEAN_TYPE_MISMATCH, null, (inXmlObject.getClass()).getName());
        }

        SaudiManifestTransactionsDocument saudiMnftTransactionsDoc = (SaudiManifestTransactionsDocument) inXmlObject;
        // Each document carries one transaction, and only that one is posted.
        SaudiManifestTransactionsDocument.SaudiManifestTransactions saudiMnftTrans = saudiMnftTransactionsDoc.getSaudiManifestTransactions();
        SaudiManifestTransactionDocument.SaudiManifestTransaction saudiMnftTransaction = saudiMnftTrans.getSaudiManifestTransaction();
        return postSaudiManifest(inEdiPostingContext, saudiMnftTransaction);
    }


    /**
     * Posts SaudiManifest.
     *
     * @param inEdiPostingContext       EDI Posting context.
     * @param inSaudiMnftTransaction SaudiManifestTransaction.
     * @return the posted unit, bill of lading or bl item.
     * @throws BizViolation when Saudi Manifest is not proper and errors in posting.
     */
    private HibernatingEntity postSaudiManifest(EdiPostingContext inEdiPostingContext,
                                          SaudiManifestTransactionDocument.SaudiManifestTransaction inSaudiMnftTransaction)
            throws BizViolation {

        HibernatingEntity entity;
        String entityType = inSaudiMnftTransaction.getEntityType();
        SaudiVesselVisit saudiVesselVisit = inSaudiMnftTransaction.getEdiSaudiVesseVisit();
        EdiVesselVisit ediVesselVisit = saudiVesselVisit.getVesselVisit();

        try{

            UnitCategoryEnum mnftCategory = resolveManifestCategory(saudiVesselVisit.getManifestCategory());

            CarrierVisit vesselvisit;
            // find Vessel visit by Discharge facility for import and transship, otherwise by Load facility
            if (UnitCategoryEnum.IMPORT.equals(mnftCategory) ||
                    UnitCategoryEnum.TRANSSHIP.equals(mnftCategory)) {
                // Import and transship visits are looked up as inbound at the discharge facility.
                // Any other category is looked up as outbound at the load facility.
                vesselvisit = findVesselVisit(inEdiPostingContext, ediVesselVisit, saudiVesselVisit.getDischargeFacility(), null, true);
                // Read later by postUnitRoutingPoint, which routes a transship unit as an import
                // only when this flag is set.
                inEdiPostingContext.setVslDerivedOnDischargeFacility(true);
            } else {
                vesselvisit = findVesselVisit(inEdiPostingContext, ediVesselVisit, saudiVesselVisit.getLoadFacility(), null, false);
            }


            // findVesselVisit records a lookup failure in the context rather than throwing. This
            // call turns it into an exception before the visit is dereferenced by the cut-off
            // check.
            inEdiPostingContext.throwIfAnyViolations();

            // Checked before any visit detail or entity is touched, so a rejected manifest changes
            // nothing.
            validateManifestCutOffPeriod(inEdiPostingContext, vesselvisit);

            VisitDetails visitDetails = vesselvisit.getCvCvd();
            throwViolationIfNull(visitDetails, CargoPropertyKeys.VISIT_DETAILS_NOTFOUND);

            Facility facility = vesselvisit.getCvFacility();
            // Must run before postVesselVisitDetails and any BL flex date posting. Both convert
            // local dates to UTC with the context time zone.
            inEdiPostingContext.setTimeZone(facility.getTimeZone());
            inEdiPostingContext.setFacility(facility);

            // update vesselvisit details.
            postVesselVisitDetails(inEdiPostingContext, visitDetails, saudiVesselVisit, mnftCategory);

            // Violations from the visit detail update stop the transaction before any container,
            // bill or item is posted.
            inEdiPostingContext.throwIfAnyViolations();


            // Post the entity named by the entity type
            if ("CN".equalsIgnoreCase(entityType)) {
                entity = postEdiContainer(inEdiPostingContext, inSaudiMnftTransaction.getEdiSaudiContainer(),
                        vesselvisit, mnftCategory, facility);
            } else if ("BL".equalsIgnoreCase(entityType)) {
                entity = postBillOfLading(inEdiPostingContext, inSaudiMnftTransaction.getEdiSaudiBillOfLading(),
                        mnftCategory, vesselvisit);
            } else if ("BLITEM".equalsIgnoreCase(entityType)) {
                // Only the first BL item in the transaction is posted.
                entity = postBillOfLadingItem(inEdiPostingContext, inSaudiMnftTransaction.getEdiBlItemArray(0), vesselvisit);
            } else {
                throw BizFailure.create(CargoPropertyKeys.UNKNOWN_ENTITY_TYPE, null, entityType);
            }

        }
        catch (BizViolation bv){
            LOGGER.error("SaudiManifestPosterPea: postSaudiManifest(): BizViolation " + bv,bv);
            throw bv;
        }
        catch (BizFailure bf){
            LOGGER.error("SaudiManifestPosterPea: postSaudiManifest(): BizFailure " + bf, bf);
            throw bf;
        }
        catch (Exception e ) {
            LOGGER.fatal("SaudiManifestPosterPea: postSaudiManifest(): Unknown exception caught. cause : ", e.getCause());
            LOGGER.fatal("SaudiManifestPosterPea: postSaudiManifest(): Unknown exception caught. exception : ", e);
            throw BizFailure.create("Unknown exception caught. check Log for more information. exception : " + e);
        }
        // Quantity, piece quantity and manifested quantity parse errors are only added to the
        // context while posting. This check fails the transaction after the entity was built. It
        // sits outside the try, so a violation raised here is not logged by the handlers above.
        inEdiPostingContext.throwIfAnyViolations();
        LOGGER.info("SaudiManifestPosterPea: postSaudiManifest(): manifest posted successfuly");
        return entity;
    }


    /**
     * Posts the BlItem information from the Edi to the database.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inBl Bill of lading object that was found or created by edi.
     * @param inEdiBlItem EDI blItem.
     * @param inBlItem BlItem object that was either created or found based on inEdiBlItem.
     * @param inVesselVisit Vessel visit associated with the Manifest.
     * @throws BizViolation when BLItem is not proper.
     */
    private BlItem postBlItem(EdiPostingContext inEdiPostingContext, BillOfLading inBl, SaudiBlItem inEdiBlItem,
                              BlItem inBlItem, CarrierVisit inVesselVisit) throws BizViolation {

        // Find the unit by its container sequence number
        Unit unit = getUnitFinder().findLiveUnitByCustomsId(inEdiBlItem.getContainerSeqNbr());

        // A unit created by a container message that a general posting rule skipped never receives
        // its customs id, so the lookup above fails for it. Its sequence number was recorded in
        // the context map (sequence number to container number), and an item for it only adds a
        // warning instead of failing.
        if(unit == null) {
            // A container skipped by a general posting rule only yields a warning
            HashMap<String, String> inCtrSeqNbrMap = inEdiPostingContext.getCtrSeqNbrMap();
            String inContainerSeqNbr = inEdiBlItem.getContainerSeqNbr();
            if (inCtrSeqNbrMap.containsKey(inContainerSeqNbr)){
                BizViolation warning = BizWarning.create(ArgoPropertyKeys.EDI_GENERAL_RULE_FAILURE, null,
                        inEdiPostingContext.getEdiMessageClass(),
                        inCtrSeqNbrMap.get(inEdiBlItem.getContainerSeqNbr())+ " with Container Sequence number " + inContainerSeqNbr);
                inEdiPostingContext.addWarning(warning);
                // Returned without linking to the bill of lading or saving. On the create path
                // this is a new, unsaved item.
                return inBlItem;
            }
            else {
                // The unit is known to be null here, so this call always raises
                // INVALID_CONTAINER_SEQ_NBR.
                throwViolationIfNull(unit, CargoPropertyKeys.INVALID_CONTAINER_SEQ_NBR, inEdiBlItem.getContainerSeqNbr());
            }
        }

        // The rule attributes must be on the context before the general rule is asked.
        setPostingRuleAttributesToPostingContext(inEdiPostingContext, unit, null);
        if(!inEdiPostingContext.isOkToPostPerGeneralRule(unit))
            return inBlItem;

        // Post the commodity information under GoodsBl.
        GoodsBase goods = unit.ensureGoods();

        // Update destination information for the Goods.
        inEdiPostingContext.updateField(goods, InventoryField.GDS_DESTINATION, inBl.getDestination());

        // Post Commodity information
        postCommodity(inEdiPostingContext, inEdiBlItem, inBlItem, goods);

        // Post package type and weight of the bl item.
        PackageType pkgType = findOrCreatePackageType(inEdiBlItem.getType());
        inBlItem.setBlitemPackageType(pkgType);
        Double pkgWt = getPackageWeight(inEdiPostingContext, inEdiBlItem);
        inBlItem.setBlitemPackageWeightKg(pkgWt);

        postPieceQuantity(inEdiPostingContext, inEdiBlItem.getPieceQuantity(), inBlItem);

        // Volume goes through the same quantity setter with no lot. A non-empty quantity at the
        // later call replaces it.
        if (isNotEmpty(inEdiBlItem.getVolume())) {
            updateItemQuantity(inEdiPostingContext, inBlItem, inEdiBlItem.getVolume(), null);
        }

        // Product information
        if (isNotEmpty(inEdiBlItem.getProductId())) {
            ProductType productType = ProductType.findOrCreateProductType(inEdiBlItem.getProductId(), null, null);
            inBlItem.setBlitemProductType(productType);
        }

        postItemPieceDetail(inBlItem, inEdiBlItem);

        // Set BillOfLading that is being posted.
        inBlItem.setBlitemBl(inBl);

        // update hazards
        postHazards(inEdiPostingContext, unit, inEdiBlItem.getEdiHazardArray());

        /* Upgrade container operator */
        EquipmentState.upgradeEqOperator(unit.getPrimaryEq(), inBl.getBlLineOperator(), DataSourceEnum.EDI_SAUDIMANIFEST);

        // Post the Shipping-line associated to the unit.
        updateUnitLineOperator(inEdiPostingContext, unit, inBl);

        // Ports come from the bill of lading, so the bill must carry POL and POD1 for the unit's
        // routing to get them.
        postUnitRoutingPoint(inEdiPostingContext, inBl.getBlPol(), inBl.getBlPod1(), inVesselVisit, unit);

        inBlItem.setBlitemBl(inBl);

        // Saved before createOrUpdateCargoLot, which links the lot to this item.
        _hibernateApi.save(inBlItem);

        // Create or update cargo lot for the item that is being posted.
        CargoLotIdentified cargoLot = createOrUpdateCargoLot(inEdiBlItem, inBlItem, unit);

        // Runs after the cargo lot exists so the same parsed quantity is written to the item and
        // the lot.
        updateItemQuantity(inEdiPostingContext, inBlItem, inEdiBlItem.getQuantity(), cargoLot);

        // Create BlGoodsBl association.
        BlGoodsBl.findOrCreateBlGoodsBl(unit, inBl, DataSourceEnum.EDI_SAUDIMANIFEST);

        finalizePosting(inEdiPostingContext, unit);
        return inBlItem;
    }

    /**
     * Posts the piece package type of the bl item, defaulting to GEN_PKG when none is given.
     *
     * @param inBlItem BlItem that is being posted.
     * @param inEdiBlItem EDI document of bl item.
     */
    private void postItemPieceDetail(BlItem inBlItem, EdiBlItem inEdiBlItem) {
        // No piece detail, or an empty package type, gives GEN_PKG.
        String packageType = null;
        EdiBlItemPieceDetail pieceDetail = inEdiBlItem.getEdiBlItemPieceDetail();
        if (pieceDetail != null) {
            packageType = pieceDetail.getPackageType();
        }

        // Post package type information
        inBlItem.setBlitemPiecePackageType(findOrCreatePackageType(packageType));
    }


    /**
     * Posts the container information from the manifest to the database.
     *
     * @param inEdiPostingContext         EDI Posting context.
     * @param inEdiContainer             Container is Edi Manifest Document
     * @param inVesselvisit Vessel visit associated with the Manifest
     * @param inMnftCategoryEnum Manifest category.
     * @param inFacility Facility
     * @throws BizViolation BizViolation if there are issues with the posted Document.
     */
    @Nullable
    private Unit postEdiContainer(EdiPostingContext inEdiPostingContext,
                            SaudiContainer inEdiContainer, CarrierVisit inVesselvisit,UnitCategoryEnum inMnftCategoryEnum,
                            Facility inFacility)
        throws BizViolation {

        // The sequence number is required for all three functions because every one of them looks
        // the unit up by customs id.
        throwViolationIfNull(inEdiContainer, CargoPropertyKeys.XML_ELEMENT_SAUDI_CONTAINER_MISSING);

        String containerMsgFunction = inEdiContainer.getContainerMsgFunction();

        Unit unit = null;

        // Get the container sequence number from the given message.
        String ediCntrSeqNbr = inEdiContainer.getContainerSeqNo();

        throwViolationIfEmpty(ediCntrSeqNbr, CargoPropertyKeys.CONTAINER_SEQ_NBR_MISSING);

        // Delegate the post call to message function specific methods.
        if ("N".equals(containerMsgFunction)) {
            unit = postBlUnitCreate(inEdiPostingContext, inEdiContainer, inFacility, inVesselvisit, inMnftCategoryEnum);
        } else if ("U".equals(containerMsgFunction))  {
            unit = postBlUnitUpdate(inEdiPostingContext, inEdiContainer, inFacility,inMnftCategoryEnum);
        } else if ("D".equals(containerMsgFunction)) {
            unit = postBlUnitDelete(ediCntrSeqNbr, inFacility);
        } else {
            // Any message function other than N, U or D, including lower case, is rejected.
            throw BizViolation.create(ArgoPropertyKeys.EDI_MSG_FUNCTION_UNSUPPORTED, null, containerMsgFunction);
        }
        return unit;
    }


    /**
     * Create new BL unit.
     *
     * @param inEdiPostingContext  EDI Posting context.
     * @param inEdiContainer Container is Edi Manifest Document
     * @param inFacility Facility
     * @param inVesselvisit Vessel visit associated with the Manifest
     * @param inMnftCategoryEnum Manifest category.
     * @return inUnit Unit.
     * @throws BizViolation BizViolation if there are issues with the posted Document
     */
    @Nullable
    private Unit postBlUnitCreate(EdiPostingContext inEdiPostingContext,
                         SaudiContainer inEdiContainer, Facility inFacility, CarrierVisit inVesselvisit,UnitCategoryEnum inMnftCategoryEnum)
            throws BizViolation {

        Unit unit = getUnitFinder().findLiveUnitByCustomsId(inEdiContainer.getContainerSeqNo());

        // A sequence number already held by a live unit cannot be created again. Resends must use
        // U.
        throwViolationIfNotNull(unit, CargoPropertyKeys.CONTAINER_SEQ_NUMBER_ALREADY_EXIST, inEdiContainer.getContainerSeqNo());
        UnitFacilityVisit ufv = findOrCreateBlUnit(inEdiPostingContext, inEdiContainer, inVesselvisit, inMnftCategoryEnum, inFacility);
        unit = ufv != null ? ufv.getUfvUnit() : null;

        if(unit != null) {
            setPostingRuleAttributesToPostingContext(inEdiPostingContext, unit, ufv);
            if(!inEdiPostingContext.isOkToPostPerGeneralRule(unit)){
                // The unit is returned before its customs id is set. This entry lets later BL item
                // messages with this sequence number be reported as a rule skip, not as an unknown
                // sequence number.
                inEdiPostingContext.getCtrSeqNbrMap().put(inEdiContainer.getContainerSeqNo(),inEdiContainer.getContainerNbr());
                return unit;
            }

            // The customs id is the only key that later update, delete and BL item messages use to
            // find this unit again.
            inEdiPostingContext.updateField(unit, InventoryField.UNIT_CUSTOMS_ID, inEdiContainer.getContainerSeqNo());

            postUnitAttributes(inEdiPostingContext, inEdiContainer, inFacility, unit.getPrimaryEq(), ufv, inMnftCategoryEnum);

            // Find EIS equipType
            EquipType eqType = resolveEquipType(inEdiPostingContext, inEdiContainer.getContainerIsoGroup(), inEdiContainer.getContainerHeight(), inEdiContainer.getContainerWidth(), inEdiContainer.getContainerLength());
            // The same equipment type as in findOrCreateBlUnit is resolved again here, so the
            // container's type matches the EDI message.
            Container container = Container.findOrCreateContainer(inEdiContainer.getContainerNbr(), eqType.getEqtypId(), DataSourceEnum.EDI_SAUDIMANIFEST);

            // Activate the unit if there isn't any other unit with the same id.
            Complex complex = ContextHelper.getThreadComplex();
            // The visit is activated only when no other active unit for this container exists in
            // the complex. Otherwise it is left as created.
            if (getUnitFinder().findActiveUnit(complex, container) == null) {
                ufv.makeActive();
            }
            finalizePosting(inEdiPostingContext, unit);
        }

        return unit;

    }

    /**
     * Delete a BL unit.
     *
     * @param inEdiCntrSeqNbr Sequence number of the container.
     * @param inFacility Facility
     * @return Unit that is being updated.
     * @throws BizViolation when sequence number of the container is not valid.
     */
    @NotNull
    private Unit postBlUnitDelete(String inEdiCntrSeqNbr, Facility inFacility) throws BizViolation {
        // We can only delete the units that did not reach the yard (State is S40_YARD).
        Unit unit = getUnitFinder().findLiveUnitByCustomsId(inEdiCntrSeqNbr);

        throwViolationIfNull(unit, CargoPropertyKeys.CONTAINER_SEQ_NBR_NOT_FOUND, inEdiCntrSeqNbr);

        // We cannot delete containers which are already in the yard
        if (isUnitInYard(unit, inFacility)) {
            throw BizViolation.create(CargoPropertyKeys.CANNOT_DELETE_UNIT_IN_YARD, null);
        }
        // Deletion cancels the preadvise rather than removing records, and only for units not yet
        // in the yard.
        unit.cancelPreadvise();
        return unit;
    }

    /**
     * Update existing BL unit.
     *
     * @param inEdiPostingContext  EDI Posting context.
     * @param inEdiContainer Container is Edi Manifest Document
     * @param inFacility Facility
     * @param inMnftCategoryEnum Manifest category.
     * @return inUnit Unit.
     * @throws BizViolation BizViolation if there are issues with the posted Document
     */
    @Nullable
    private Unit postBlUnitUpdate(EdiPostingContext inEdiPostingContext,
                                 SaudiContainer inEdiContainer, Facility inFacility,UnitCategoryEnum inMnftCategoryEnum)
            throws BizViolation {

        Unit unit = getUnitFinder().findLiveUnitByCustomsId(inEdiContainer.getContainerSeqNo());

        throwViolationIfNull(unit, CargoPropertyKeys.CONTAINER_SEQ_NBR_NOT_FOUND, inEdiContainer.getContainerSeqNo());
        // May be null when the unit has no live visit at this facility.
        UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(inFacility);

        setPostingRuleAttributesToPostingContext(inEdiPostingContext,unit,ufv);
        // Records the skip like the create path, although this unit already has its customs id.
        if(!inEdiPostingContext.isOkToPostPerGeneralRule(unit)){
            inEdiPostingContext.getCtrSeqNbrMap().put(inEdiContainer.getContainerSeqNo(),inEdiContainer.getContainerNbr());
        return unit;
        }

        unit = postUnitAttributes(inEdiPostingContext, inEdiContainer, inFacility, unit.getPrimaryEq(),ufv, inMnftCategoryEnum);

        if(unit != null) {
            finalizePosting(inEdiPostingContext, unit);

        }
        return unit;

    }

    /**
     * Posts bl unit
     *
     * @param inEdiPostingContext       Posting context
     * @param inEdiCntr                 Edi Document of container.
     * @param inFacility                Facility
     * @param inEquipment               Primary equipment of the unit.
     * @param inUfv                     Unit facility visit.
     * @param inMnftCategoryEnum        Manifest category.
     * @return the posted unit.
     * @throws BizViolation if there are issues with the posted Document.
     */
    private Unit postUnitAttributes(EdiPostingContext inEdiPostingContext, SaudiContainer inEdiCntr,
                                       Facility inFacility, Equipment inEquipment, UnitFacilityVisit inUfv, UnitCategoryEnum inMnftCategoryEnum) throws BizViolation {
        // With no visit, as on the update path when the unit has no live visit at this facility,
        // the unit is found again by customs id.
        Unit unit = inUfv != null ? inUfv.getUfvUnit() : getUnitFinder().findLiveUnitByCustomsId(inEdiCntr.getContainerSeqNo());

        // Checked again here, so the rule also applies when the unit is found by customs id.
        setPostingRuleAttributesToPostingContext(inEdiPostingContext,unit,inUfv);
        if(!inEdiPostingContext.isOkToPostPerGeneralRule(unit)){
            return unit;
        }

        // Find EIS equipType
        EquipType eqType = resolveEquipType(inEdiPostingContext, inEdiCntr.getContainerIsoGroup(), inEdiCntr.getContainerHeight(), inEdiCntr.getContainerWidth(), inEdiCntr.getContainerLength());

        postEquipmentType(unit, eqType);

        postSeals(inEdiPostingContext, inEdiCntr, unit);


        // Freight kind
        postFreightKind(inEdiPostingContext, unit, inEdiCntr.getContainerStatus());

        // Tare weight
        postTareWeight(inEdiPostingContext, inEquipment, inEdiCntr);

        // Gross weight.
        postGrossWeight(inEdiPostingContext, inEdiCntr, unit);

        // Verified Gross Mass
        postVerifiedGrossMass(inEdiPostingContext,inEdiCntr,unit);

         // EdiFlexFields  --------------------------------//
        updateEdiFlexFields(inEdiPostingContext, inEdiCntr, unit, inUfv, inFacility);

        // unit category
        inEdiPostingContext.updateField(unit, UnitField.UNIT_CATEGORY, inMnftCategoryEnum);

        postContainerRemarks(inEdiPostingContext, unit, inEdiCntr.getContainerRemark());

        // Post reefer requirement
        Temperature ediTemperature = inEdiCntr.getTemperature();
        // Reefer requirements are posted only when the message carries a temperature.
        if (ediTemperature != null) {
            postReeferRequirements(inEdiPostingContext, unit, ediTemperature, null);
        }

        return unit;

    }

    protected void postVerifiedGrossMass(EdiPostingContext inEdiPostingContext,SaudiContainer inEdiContainer,Unit inUnit){
        // A container without a verified gross mass leaves the unit's VGM untouched.
        if(inEdiContainer == null) return;
        if(inEdiContainer.getContainerVerifiedGrossMass() == null) return;

        final EdiVerifiedGrossMass verifiedGrossMass = inEdiContainer.getContainerVerifiedGrossMass();
        addVgmWeight(inEdiPostingContext,inUnit,true,verifiedGrossMass);
    }

    /**
     * Post bill of lading information.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inEdiBl BillOfLading is Edi Manifest Document
     * @param inMnftCategoryEnum Manifest category.
     * @param inVesselvisit Vessel visit associated with the Manifest
     * @return BillOfLading that is being posted.
     * @throws BizViolation BizViolation if there are issues with the posted Document.
     */
    @Nullable
    private BillOfLading postBillOfLading(EdiPostingContext inEdiPostingContext,
                                          SaudiBillOfLading inEdiBl, UnitCategoryEnum inMnftCategoryEnum, CarrierVisit inVesselvisit)
        throws BizViolation {

        throwViolationIfNull(inEdiBl, CargoPropertyKeys.XML_ELEMENT_SAUDI_BL_MISSING);

        // Get bill of lading msgFunction
        String blMsgFunction = inEdiBl.getBlMsgFunction();

        // Get the bill of lading sequence number from the given message.
        String blEdiSeqNbr = inEdiBl.getBlSeqNo();

        BillOfLading bl = null;
        throwViolationIfEmpty(blEdiSeqNbr, CargoPropertyKeys.BL_SEQ_NBR_MISSING);

        // Resolved for every message function and throws when the shipping line is missing or
        // unknown.
        LineOperator lineOp = resolveLineOperatorByShippingLine(inEdiBl.getShippingLine());

        // Delegate the post call to message function specific methods.
        if ("N".equals(blMsgFunction)) {
            bl = postBillOfLadingCreate(inEdiPostingContext, inEdiBl, lineOp, inMnftCategoryEnum, inVesselvisit);
        } else if ("U".equals(blMsgFunction)) {
            bl = postBillOfLadingUpdate(inEdiPostingContext, inEdiBl, lineOp);
        } else if (!"D".equals(blMsgFunction)) {
            throw BizViolation.create(ArgoPropertyKeys.EDI_MSG_FUNCTION_UNSUPPORTED, null, blMsgFunction);
        }

        // The bill is null when nothing was posted, and postBlFlexFields then does nothing.
        postBlFlexFields(inEdiPostingContext, bl, inEdiBl.getBlFlexFields());

        return bl;
    }

    /**
     * Construct input blFlexField
     *
     * @param inEdiPostingContext  EDI Posting context
     * @param inBillOfLading        BL
     * @param inBlFlexFields        EdiflexFields
     */
    protected void postBlFlexFields(EdiPostingContext inEdiPostingContext, @Nullable BillOfLading inBillOfLading, EdiBlFlexFields inBlFlexFields) {
        // String flex fields are written only when non-empty, so an empty element never clears a
        // stored value.
        if (inBlFlexFields == null || inBillOfLading == null)
            return;
        if (ArgoEdiUtils.isNotEmpty(inBlFlexFields.getBlFlexString01()))
            inEdiPostingContext.updateField(inBillOfLading, InventoryCargoField.BL_FLEX_STRING01, inBlFlexFields.getBlFlexString01());
        if (ArgoEdiUtils.isNotEmpty(inBlFlexFields.getBlFlexString02()))
            inEdiPostingContext.updateField(inBillOfLading, InventoryCargoField.BL_FLEX_STRING02, inBlFlexFields.getBlFlexString02());
        if (ArgoEdiUtils.isNotEmpty(inBlFlexFields.getBlFlexString03()))
            inEdiPostingContext.updateField(inBillOfLading, InventoryCargoField.BL_FLEX_STRING03, inBlFlexFields.getBlFlexString03());
        if (ArgoEdiUtils.isNotEmpty(inBlFlexFields.getBlFlexString04()))
            inEdiPostingContext.updateField(inBillOfLading, InventoryCargoField.BL_FLEX_STRING04, inBlFlexFields.getBlFlexString04());
        if (ArgoEdiUtils.isNotEmpty(inBlFlexFields.getBlFlexString05()))
            inEdiPostingContext.updateField(inBillOfLading, InventoryCargoField.BL_FLEX_STRING05, inBlFlexFields.getBlFlexString05());

        postBlFlexDates(inEdiPostingContext, inBillOfLading, InventoryCargoField.BL_FLEX_DATE01, inBlFlexFields.getBlFlexDate01());
        postBlFlexDates(inEdiPostingContext, inBillOfLading, InventoryCargoField.BL_FLEX_DATE02, inBlFlexFields.getBlFlexDate02());
        postBlFlexDates(inEdiPostingContext, inBillOfLading, InventoryCargoField.BL_FLEX_DATE03, inBlFlexFields.getBlFlexDate03());
        postBlFlexDates(inEdiPostingContext, inBillOfLading, InventoryCargoField.BL_FLEX_DATE04, inBlFlexFields.getBlFlexDate04());
        postBlFlexDates(inEdiPostingContext, inBillOfLading, InventoryCargoField.BL_FLEX_DATE05, inBlFlexFields.getBlFlexDate05());
    }

    private void postBlFlexDates(EdiPostingContext inEdiPostingContext, BillOfLading inBillOfLading, MetafieldId inMetafieldId, Object inBlFlexDate) {
        if (inBlFlexDate == null) return;
        TimeZone timeZone = inEdiPostingContext.getTimeZone();
        Date flexFieldValue = null;
        // Only Calendar values are converted to UTC with the context time zone. Any other type is
        // ignored.
        if (inBlFlexDate instanceof Calendar) {
            flexFieldValue = ArgoEdiUtils.convertLocalToUtcDate(inBlFlexDate, timeZone);
        }
        if(flexFieldValue != null){
            inEdiPostingContext.updateField(inBillOfLading, inMetafieldId, flexFieldValue);
        }
    }

    /**
     * Update bill of lading information.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inEdiBl Edi Document of bill of lading
     * @param inBl bill of lading object that needs to be updated.
     * @param inLineOp  Line Operator
     * @param inBlCategory BillOfLading category.
     * @return BillOfLading that is being updated.
     * @throws BizViolation BizViolation if there are issues with the posted Document.
     */
    private BillOfLading updateBillOfLading(EdiPostingContext inEdiPostingContext, SaudiBillOfLading inEdiBl,
                                            BillOfLading inBl, LineOperator inLineOp, UnitCategoryEnum inBlCategory)
            throws BizViolation {

        RoutingPoint pol = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext,
                inEdiBl.getSaudiLoadPort(), UnitField.UNIT_RTG_POL);


        RoutingPoint pod1 = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext,
                inEdiBl.getSaudiDischargePort(), UnitField.UNIT_RTG_POD1);


        // A port that is absent or does not resolve keeps the bill's current value.
        if (pol != null) {
            inBl.setBlPol(pol);
        }

        if (pod1 != null) {
            inBl.setBlPod1(pod1);
        }

        // Origin
        if(isNotEmpty(inEdiBl.getOrigin())){
            inBl.setBlOrigin(inEdiBl.getOrigin());
        }

        // Destination
        if(isNotEmpty(inEdiBl.getDestination())){
            inBl.setBlDestination(inEdiBl.getDestination());
        }


        postBlNotes(inBl, inEdiBl.getBlHandlingInstructions());

        // Find or create the consignee, create only if specified along with Edi Document.
        updateConsignee(inEdiPostingContext, inEdiBl.getConsignee(), inBl);

        // Find or create the shipper, create only if specified along with Edi Document.
        updateShipper(inEdiPostingContext, inBl, inEdiBl.getShipper());

        // Shipping Agency.
        String agentNbr = inEdiBl.getShippingAgentNbr();
        String customsAgentNbr = inEdiBl.getCustomShippingAgentNbr();
        // The customs agent number is applied only together with a shipping agent number.
        if (isNotEmpty(agentNbr)) {
            inBl.updateAgent(agentNbr, customsAgentNbr);
        }

        // Populate Line Operator associated to bill of lading.
        if (inLineOp != null) {
            inBl.setBlLineOperator(inLineOp);
        }

        // BlCategory
        if (inBlCategory != null) {
            inBl.setBlCategory(inBlCategory);
        }

        // A non-numeric value only adds a violation. The bill is still saved here and the
        // transaction fails later.
        postManifestedQuantity(inEdiPostingContext, inBl, inEdiBl.getManifestedQty());

        // Saved and flushed at once. On create, the BL sequence number is set after this flush.
        HibernateApi.getInstance().saveOrUpdate(inBl);
        HibernateApi.getInstance().flush();
        return inBl;
    }

    /**
     * Updates the shipper information provided as part of the EDI.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inBl Bill of lading object that needs to be updated.
     * @param inShipper Edi shipper information.
     */
    private void updateShipper(EdiPostingContext inEdiPostingContext, BillOfLading inBl, Shipper inShipper) {
        // An absent shipper leaves the bill's shipper unchanged. Otherwise it is found by the
        // trimmed name, id, code and agency, or created.
        if (inShipper != null) {
            String shipperId = null;
            String shipperName = StringUtils.trim(inShipper.getShipperName());
            String shipperCode = StringUtils.trim(inShipper.getShipperCode());
            String shprCodeAgency = StringUtils.trim(inShipper.getShipperCodeAgency());
            OrganizationCodes shpOrg = inShipper.getOrganizationCodes();
            if(shpOrg != null) {
                shipperId = StringUtils.trim(shpOrg.getId());
            }
            ScopedBizUnit shipper = findShipperOrConsignee(inEdiPostingContext, shipperName, shipperId, shipperCode, shprCodeAgency);

            if (shipper == null) {
                shipper= createShipperOrConsignee(shipperName, shipperId, shipperCode, shprCodeAgency);
            }
            inBl.setBlShipper(shipper);
        }
    }

    /**
     * Manifested quantity.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inBl Bill of lading object that needs to be updated.
     * @param inManifestedQty    Manifested quantity in string value.
     */
    private void postManifestedQuantity(EdiPostingContext inEdiPostingContext, BillOfLading inBl, String inManifestedQty) {

        if (isNotEmpty(inManifestedQty)) {
            try {
                Double manifestedQuantityDbl = Double.parseDouble(inManifestedQty);
                inBl.setBlManifestedQty(manifestedQuantityDbl);
            } catch (NumberFormatException e) {
                BizViolation bv = BizViolation.create(CargoPropertyKeys.NUMBERIC_VALUE_EXPECTED_FOR_BL_MANIFESTED_QUANTITY, null,
                        inManifestedQty);
                inEdiPostingContext.addViolation(bv);
            }
        }
    }

    /**
     * Create Bill Of Lading.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inEdiBl Edi Document of bill of lading.
     * @param inLineOp  Line Operator
     * @param inMnftCategoryEnum Manifest category.
     * @param inVesselvisit  Vessel visit
     * @throws BizViolation BizViolation if there are issues with the posted Document.
     */
    @Nullable
    private BillOfLading postBillOfLadingCreate(EdiPostingContext inEdiPostingContext, SaudiBillOfLading inEdiBl,
                                                LineOperator inLineOp, UnitCategoryEnum inMnftCategoryEnum, CarrierVisit inVesselvisit) throws BizViolation {

        // The BL sequence number has to be unique at this point.
        BillOfLading bl = BillOfLading.findBillOfLadingByMnftBlSeqNbr(inEdiBl.getBlSeqNo());

        // The BL sequence number must be unused. Resends of an existing bill must use U.
        throwViolationIfNotNull(bl, CargoPropertyKeys.BL_SEQ_NUMBER_ALREADY_EXIST, inEdiBl.getBlSeqNo());

        // The bill is found or created by number, line, category and visit. An existing bill with
        // the same number can therefore be reused and take on this sequence number.
        bl = BillOfLading.findOrCreateBillOfLading(inEdiBl.getBlNumber(), inLineOp, inMnftCategoryEnum, inVesselvisit, DataSourceEnum.EDI_SAUDIMANIFEST);

        //BL Category
        UnitCategoryEnum blCategory = resolveBlCategory(inEdiBl.getBlCategory());

        // Update the bill of lading for latest information from the EDI file.
        bl = updateBillOfLading(inEdiPostingContext, inEdiBl, bl, inLineOp, blCategory);

        bl.setBlMnftBlSeqNbr(inEdiBl.getBlSeqNo());

        return bl;
    }

    /**
     * Update Bill Of Lading.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inEdiBl Edi Document of bill of lading.
     * @param inLineOp  Line Operator
     * @throws BizViolation BizViolation if there are issues with the posted Document.
     */
    @Nullable
    private BillOfLading postBillOfLadingUpdate(EdiPostingContext inEdiPostingContext, SaudiBillOfLading inEdiBl,
                                                LineOperator inLineOp) throws BizViolation {
        BillOfLading bl = BillOfLading.findBillOfLadingByMnftBlSeqNbr(inEdiBl.getBlSeqNo());
        throwViolationIfNull(bl, CargoPropertyKeys.BL_SEQ_NBR_NOT_FOUND, inEdiBl.getBlSeqNo());
        UnitCategoryEnum blCategory = getCategory(inEdiBl.getBlCategory());
        // Update the bill of lading for latest information from the EDI file.
        updateBillOfLading(inEdiPostingContext, inEdiBl, bl, inLineOp, blCategory);
        return bl;
    }


    /**
     * Post bill of lading item information.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inEdiBlItem EDI document of bl item.
     * @param inVesselVisit Vessel visit associated with the Manifest.
     * @throws BizViolation when bill of lading item is not proper.
     */
    @Nullable
    private BlItem postBillOfLadingItem(EdiPostingContext inEdiPostingContext, SaudiBlItem inEdiBlItem, CarrierVisit inVesselVisit)
        throws BizViolation {

        throwViolationIfNull(inEdiBlItem, CargoPropertyKeys.XML_ELEMENT_SAUDI_BL_ITEM_MISSING);

        // Get BlItem message function.
        String itemMsgFunction = inEdiBlItem.getEdiBlItemMsgFunction();

        // Get the bl item sequence number from the given message.
        String ediItemSeqNbr = inEdiBlItem.getItemSeqNo();

        BlItem blItem = null;

        // Only null is rejected here. Unlike the container and BL sequence numbers, an empty value
        // passes this check.
        throwViolationIfNull(ediItemSeqNbr, CargoPropertyKeys.BL_ITEM_SEQ_NBR_REQUIRED);

        // Delegate the post call to message function specific methods.
        if ("N".equals(itemMsgFunction)) {
            // New BLItem Creation
            blItem = postBlItemCreate(inEdiPostingContext, inEdiBlItem, inVesselVisit);
        } else if ("U".equals(itemMsgFunction)) {
            // Update existing BLItem
            blItem = postBlItemUpdate(inEdiPostingContext, inEdiBlItem, inVesselVisit);
        } else if ("D".equals(itemMsgFunction)) {
            // delete BLItem
            postBlItemDelete(ediItemSeqNbr);
        } else {
            throw BizViolation.create(ArgoPropertyKeys.EDI_MSG_FUNCTION_UNSUPPORTED, null, itemMsgFunction);
        }

        // Null for a delete.
        return blItem;

    }

    /**
     * Creates a new item under an existing bill. The item sequence number must not already belong
     * to a cargo lot.
     */
    @Nullable
    private BlItem postBlItemCreate(EdiPostingContext inEdiPostingContext, SaudiBlItem inEdiBlItem,
                                    CarrierVisit inVesselVisit) throws BizViolation {

        // BLItem seq number should be unique. It is mapped one to one to with CargoLotIdentified entity and Cargo lot map to one or more
        // containers associated to the BlItem
        CargoLotIdentified cargoLotIdentified = CargoLotIdentified.findCargoLotByMnftSeqNbr(inEdiBlItem.getItemSeqNo());

        throwViolationIfNotNull(cargoLotIdentified, CargoPropertyKeys.BL_ITEM_SEQ_NUMBER_ALREADY_EXIST, inEdiBlItem.getItemSeqNo());

        // Get bill of lading associated to the blItem.
        BillOfLading bl = BillOfLading.findBillOfLadingByMnftBlSeqNbr(inEdiBlItem.getBLSeqNbr());
        // The bill must already be posted under its BL sequence number, so BL messages must
        // precede their items.
        throwViolationIfNull(bl, CargoPropertyKeys.INVALID_BL_SEQ_NBR, inEdiBlItem.getBLSeqNbr());

        BlItem blItem = new BlItem();
        blItem = postBlItem(inEdiPostingContext, bl, inEdiBlItem, blItem, inVesselVisit);
        return blItem;
    }

    /**
     * Update existing blItem. BlItem can be either under inbound or outbound bl.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inEdiBlItem EDI document of bl item.
     * @param inVesselVisit Vessel visit associated with the Manifest.
     * @return inBlItem BlItem
     * @throws BizViolation when the bl item or bill of lading sequence number is not valid.
     */
    @Nullable
    private BlItem postBlItemUpdate(EdiPostingContext inEdiPostingContext, SaudiBlItem inEdiBlItem,
                                    CarrierVisit inVesselVisit) throws BizViolation {
        // Find existing CargoLotIdentified.
        CargoLotIdentified cargoLotIdentified = CargoLotIdentified.findCargoLotByMnftSeqNbr(inEdiBlItem.getItemSeqNo());
        throwViolationIfNull(cargoLotIdentified, CargoPropertyKeys.INVALID_BL_ITEM_SEQ_NBR, inEdiBlItem.getItemSeqNo());

        // Get bill of lading associated to the blItem.
        BillOfLading bl = BillOfLading.findBillOfLadingByMnftBlSeqNbr(inEdiBlItem.getBLSeqNbr());
        throwViolationIfNull(bl, CargoPropertyKeys.INVALID_BL_SEQ_NBR, inEdiBlItem.getBLSeqNbr());

        // Get blitem inbound associated to cargo lot
        BlItem blItem = postBlItem(inEdiPostingContext, bl, inEdiBlItem, Objects.requireNonNull(cargoLotIdentified).getLotBlitemInbound(), inVesselVisit);
        return blItem;
    }

    /**
     * Delete blitem. BlItem can be either under inbound or outbound bl.
     *
     * @param inItemSeqNbr  BlItem Sequence number.
     * @throws BizViolation when BlItem sequence number is not proper.
     */
    private void postBlItemDelete(String inItemSeqNbr) throws BizViolation {
        CargoLotIdentified cargoLotIdentified = CargoLotIdentified.findCargoLotByMnftSeqNbr(inItemSeqNbr);
        throwViolationIfNull(cargoLotIdentified, CargoPropertyKeys.INVALID_BL_ITEM_SEQ_NBR, inItemSeqNbr);

        // Get blItem from cargoLotIdentified
        BlItem blItem = Objects.requireNonNull(cargoLotIdentified).getLotBlitemInbound();

        // Get bill of lading associated to the blItem.
        BillOfLading bl = blItem.getBlitemBl();
        //Get All blItems associated to billOfLading
        Set<BlItem> blItemSet = bl.getBlItems();
        // Counted before the item is removed from the set. A size of one means this item is the
        // bill's last, and the bill is deleted at the end.
        boolean isLastItemOfBl = false;
        if(blItemSet.size() == 1)
            isLastItemOfBl = true;


        // get goods base for detaching unit from blItem
        GoodsBase goodsBase = cargoLotIdentified.getLotGoods();

        // Delete cargoLotIdentified
        HibernateApi.getInstance().delete(cargoLotIdentified);
        // The lot refers to the item, so it is deleted and flushed first. The flush also keeps the
        // deleted lot out of the lot query in detachUnitFromBl.
        HibernateApi.getInstance().flush();

        //detach blItem from billOfLading
        blItemSet.remove(blItem);

        // Delete blItem
        HibernateApi.getInstance().delete(blItem);

        if(goodsBase != null)
            detachUnitFromBl(bl, goodsBase);


        // Flushed so the item and BlGoodsBl deletes reach the database before the bill itself is
        // deleted.
        HibernateApi.getInstance().flush();

        //delete the bl if its last blItem was removed
        if(isLastItemOfBl) {
            HibernateApi.getInstance().delete(bl);
        }

    }

    /**
     * Detach unit from bl. This happen when user deleted blItem.
     *
     * @param inBl bill of lading
     * @param inGoodsBase goods of the unit
     */
    private void detachUnitFromBl(BillOfLading inBl, GoodsBase inGoodsBase) {
        List<CargoLotIdentified> cargoLotList = CargoLotIdentified.findCargoLotByGoodsAndBl(inBl, inGoodsBase);
        //Delete blGoodsBl already attached
        if (cargoLotList == null || (cargoLotList.isEmpty() && inGoodsBase.getGdsUnit() != null)) {
            BlGoodsBl blGoodsBl = BlGoodsBl.findBlGoodsBl(inGoodsBase.getGdsUnit(), inBl);
            _hibernateApi.delete(blGoodsBl);
        }
    }

    /**
     * Find Unit Facility Visit
     *
     * @param inEdiPostingContext  EDI Posting context
     * @param inEdiCntr            Edi Document of container.
     * @param inVesselVisit        Vessel visit associated with the Manifest.
     * @param inMnftCategoryEnum   Manifest category.
     * @param inFacility           Facility
     * @return UfV
     */
    @Nullable
    private UnitFacilityVisit findOrCreateBlUnit(EdiPostingContext inEdiPostingContext,
                                                 SaudiContainer inEdiCntr,
                                                 CarrierVisit inVesselVisit,
                                                 UnitCategoryEnum inMnftCategoryEnum,
                                                 Facility inFacility) throws BizViolation{
        // The container is created or updated with the EDI equipment type before the unit visit is
        // resolved.
        Container container = getContainer(inEdiPostingContext, inEdiCntr);
        return resolveUfv(inVesselVisit, inMnftCategoryEnum, inFacility, container);
    }

    /**
     * Resolve UFV by manifest category.
     *
     * @param inVesselVisit      Vessel visit associated with the Manifest.
     * @param inMnftCategoryEnum Manifest category.
     * @param inFacility         Facility
     * @param inContainer        Container
     * @return ufv
     */
    private UnitFacilityVisit resolveUfv(CarrierVisit inVesselVisit, UnitCategoryEnum inMnftCategoryEnum,
                                         Facility inFacility, Container inContainer) throws BizViolation {
        Complex complex = ContextHelper.getThreadComplex();
        UnitFacilityVisit ufv;
        // Import and transship are resolved by inbound carrier. Every other category is resolved
        // as export.
        if (UnitCategoryEnum.IMPORT.equals(inMnftCategoryEnum))  {
            ufv = resolveUfvByCategory(complex, inFacility, inContainer, inVesselVisit, UnitCategoryEnum.IMPORT);
        } else if (UnitCategoryEnum.TRANSSHIP.equals(inMnftCategoryEnum)){
            ufv = resolveUfvByCategory(complex, inFacility, inContainer, inVesselVisit, UnitCategoryEnum.TRANSSHIP);
        } else {
            ufv = resolveUfvForExport(complex, inFacility, inContainer, inVesselVisit);
        }
        return ufv;
    }

    /**
     * A container number is required. The equipment type comes from ISO group and dimensions.
     */
    private Container getContainer(EdiPostingContext inEdiPostingContext, SaudiContainer inEdiCntr) throws BizViolation {
        String containerNbr = inEdiCntr.getContainerNbr();
        throwViolationIfEmpty(containerNbr, CargoPropertyKeys.CONTAINER_NUMBER_IS_MISSING);

        // Find EIS equipType
        EquipType eqType = resolveEquipType(inEdiPostingContext, inEdiCntr.getContainerIsoGroup(), inEdiCntr.getContainerHeight(), inEdiCntr.getContainerWidth(), inEdiCntr.getContainerLength());

        // Create or update container with container number and eqType computed above.
        // Ie, appropriate equip type is either set or updated on the container entity.
        return Container.findOrCreateContainer(containerNbr, eqType.getEqtypId(), DataSourceEnum.EDI_SAUDIMANIFEST);
    }

    /**
     * Update seal information on the unit that is being posted.
     *
     * @param inEdiPostingContext Edi posting context that stores information about the EDI batch.
     * @param inEdiContainer      Edi Document of container.
     * @param inUnit              The Unit that is being posted.
     */
    private void postSeals(EdiPostingContext inEdiPostingContext,
                           SaudiContainer inEdiContainer,
                           Unit inUnit) {
        String sealNbr1 = inEdiContainer.getSealNo1();
        String sealNbr2 = inEdiContainer.getSealNo2();
        String sealNbr3 = inEdiContainer.getSealNo3();

        inEdiPostingContext.updateField(inUnit, InventoryField.UNIT_SEAL_NBR1, sealNbr1);
        inEdiPostingContext.updateField(inUnit, InventoryField.UNIT_SEAL_NBR2, sealNbr2);
        inEdiPostingContext.updateField(inUnit, InventoryField.UNIT_SEAL_NBR3, sealNbr3);

    }

    /**
     * Find Unit Facility Visit.
     *
     * @param inEdiContainer      Edi Document of container.
     * @param inLine Line operator.
     * @param inVesselVisit       Vessel visit associated with the Manifest.
     * @param inEqType            Equipment type.
     * @param inFacility          Facility
     * @param inMnftCategoryEnum Manifest category.
     * @return Unit facility visit.
     * @throws BizViolation if the preadvised unit cannot be created.
     */
    private UnitFacilityVisit findOrCreatePreAdvisedUnit(SaudiContainer inEdiContainer,
                                                         ScopedBizUnit inLine,
                                                         CarrierVisit inVesselVisit,
                                                         EquipType inEqType,
                                                         Facility inFacility,
                                                         UnitCategoryEnum inMnftCategoryEnum)
        throws BizViolation {
        String eqId = inEdiContainer.getContainerNbr();

        // Check if there is any existing equipment. If there is, see if that equipment is already
        // associated to a preadvised unit in the facility.
        Equipment eq = Equipment.findEquipment(eqId);
        // An existing preadvised visit for this equipment at the facility is reused instead of
        // creating another.
        if (eq != null) {
            UnitFacilityVisit ufv = getUnitFinder().findPreadvisedUnit(inFacility, eq);
            if (ufv != null) {
                return ufv;
            }
        }

        // Create a new preadvised unit.
        Complex complex = ContextHelper.getThreadComplex();
        CarrierVisit genericTv = CarrierVisit.getGenericTruckVisit(complex);
        // For export the generic truck visit and the vessel visit are passed in swapped positions
        // compared with other categories.
        if(UnitCategoryEnum.EXPORT.equals(inMnftCategoryEnum)){
            return getUnitMngr().findOrCreatePreadvisedUnitEdi(inFacility, eqId, inEqType, eq, inMnftCategoryEnum, inLine, genericTv, inVesselVisit, DataSourceEnum.EDI_SAUDIMANIFEST, inEdiContainer.getContainerRemark(), EquipClassEnum.CONTAINER);
        } else {
            return getUnitMngr().findOrCreatePreadvisedUnitEdi(inFacility, eqId, inEqType, eq, inMnftCategoryEnum, inLine, inVesselVisit, genericTv, DataSourceEnum.EDI_SAUDIMANIFEST, inEdiContainer.getContainerRemark(), EquipClassEnum.CONTAINER);
        }
    }

    /**
     * Updates the consignee information provided as part of the EDI.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inConsignee Edi consignee information.
     * @param inBl Bill of lading object that needs to be updated.
     */
    private void updateConsignee(EdiPostingContext inEdiPostingContext, Consignee inConsignee, BillOfLading inBl) {
        if (inConsignee != null) {
            String consigneeId = null;
            String consigneeName = StringUtils.trim(inConsignee.getConsigneeName());
            String consigneeCode = StringUtils.trim(inConsignee.getConsigneeCode());
            String consigneeCodeAgncy = StringUtils.trim(inConsignee.getConsigneeCodeAgency());
            OrganizationCodes conOrg = inConsignee.getOrganizationCodes();
            if(conOrg != null) {
                consigneeId = StringUtils.trim(conOrg.getId());
            }
            ScopedBizUnit consignee = findShipperOrConsignee(inEdiPostingContext, consigneeName, consigneeId, consigneeCode, consigneeCodeAgncy);

            if ( consignee == null) {
                consignee = createShipperOrConsignee(consigneeName, consigneeId, consigneeCode, consigneeCodeAgncy);
            }
            // Contact details are merged into existing contact info, and only non-empty EDI values
            // overwrite it.
            if(consignee != null) {
                ContactInfo contactInfo = consignee.getBzuCtct();
                if (contactInfo == null) {
                    contactInfo = new ContactInfo();
                }
                updateConsigneeContactInfo(contactInfo, inConsignee);
                consignee.setBzuCtct(contactInfo);
            }
            inBl.setBlConsignee(consignee);
        }
    }

    /**
     * Updates the contact information provided as part of the EDI.
     * @param inOutContactInfo contact info to fill
     * @param inConsignee Edi consignee information.
     *
     */
    private void updateConsigneeContactInfo (ContactInfo inOutContactInfo, Consignee inConsignee){
        if(isNotEmpty(inConsignee.getConsigneeFaxNbr())){
            inOutContactInfo.setCtctFax(inConsignee.getConsigneeFaxNbr().trim());
        }
        if(isNotEmpty(inConsignee.getConsigneePhoneNbr())){
            inOutContactInfo.setCtctTel(inConsignee.getConsigneePhoneNbr().trim());
        }
        if(isNotEmpty(inConsignee.getConsigneePostalCode())){
            inOutContactInfo.setCtctMailCode(inConsignee.getConsigneePostalCode().trim());
        }
        if(isNotEmpty(inConsignee.getConsigneeAddress())){
            updateAddress(inOutContactInfo, inConsignee.getConsigneeAddress().trim());
        }

    }

    /**
     * This method splits the contact address to break it
     * into multiple lines and set it to the Contact Info.
     * @param inOutContactInfo contact info to fill
     * @param inAddress address to split
     */
    private void updateAddress (ContactInfo inOutContactInfo, String inAddress){
        if (isEmpty(inAddress)){
            return;
        }
        // Only the first three pieces are stored, one per address line. Anything after the third
        // is dropped.
        String[] addressArr = ArgoUtils.splitByLenth(inAddress, 60);
        if (addressArr != null){
            if (addressArr.length >= 1) {
                inOutContactInfo.setCtctAddressLine1(addressArr[0]);
            }

            if (addressArr.length >= 2){
                inOutContactInfo.setCtctAddressLine2(addressArr[1]);
            }

            if(addressArr.length >= 3) {
                inOutContactInfo.setCtctAddressLine3(addressArr[2]);
            }
        }
    }

    /**
     * Get Unit Category enum.
     *
     * @param inCategory Unit category.
     * @return UnitCategoryEnum
     */
    @Nullable
    private UnitCategoryEnum getCategory(String inCategory) {
        // Null for empty input. Callers treat a null result as a missing or invalid category.
        if (isNotEmpty(inCategory)) {
            return UnitCategoryEnum.getEnum(inCategory);
        }
        return null;
    }

    /**
     * Never returns null. A missing shipping line, an empty line code, or a code that resolves to
     * no line operator all raise INVALID_SHIPPING_LINE_OPERATOR.
     */
    @Nullable
    private LineOperator resolveLineOperatorByShippingLine(ShippingLine inShippingLine) throws BizViolation {
        String vesselOperatorId = null;
        String vesselOperatorIdAgency = null;
        LineOperator lineOp = null;
        if (inShippingLine != null) {
            vesselOperatorId = inShippingLine.getShippingLineCode();
            vesselOperatorIdAgency = inShippingLine.getShippingLineCodeAgency();
            if (isEmpty(vesselOperatorId)) {
                throw BizViolation.create(InventoryPropertyKeys.INVALID_SHIPPING_LINE_OPERATOR, null, vesselOperatorId,
                        vesselOperatorIdAgency);
            }
            ScopedBizUnit scopedBizUnit = ScopedBizUnit.resolveScopedBizUnit(vesselOperatorId, vesselOperatorIdAgency,
                    BizRoleEnum.LINEOP);
            if (scopedBizUnit != null) {
                lineOp = LineOperator.resolveLineOprFromScopedBizUnit(scopedBizUnit);
            }
        }
        if (lineOp == null) {
            throw BizViolation.create(InventoryPropertyKeys.INVALID_SHIPPING_LINE_OPERATOR, null, vesselOperatorId,
                    vesselOperatorIdAgency);
        }
        return lineOp;
    }

    /**
     * Resolves EdiVesselVisit into Carrier ie VesselVisitDetail entity in Scope of the current facility.
     *
     * @param inEdiPostingContext Edi posting context that stores information about the EDI batch.
     * @param inEdiVesselVisit Edi Document of vessel visit.
     * @param inEdiFacility Facility information.
     * @param inLine Line operator.
     * @param inIsInbound set to true to resolve the visit as inbound.
     * @return Vessel visit.
     */
    @Nullable
    private CarrierVisit findVesselVisit(EdiPostingContext inEdiPostingContext,
                                         EdiVesselVisit inEdiVesselVisit,
                                         EdiFacility inEdiFacility,
                                         LineOperator inLine,
                                         boolean inIsInbound) {

        CarrierVisit cv = null;
        // No line operator is passed, and a lookup violation is added to the context while null is
        // returned.
        try {
            cv = getArgoEdiFacade().findVesselVisit(inEdiPostingContext, inEdiFacility, inEdiVesselVisit, inLine, null, inIsInbound);
        } catch (BizViolation inBv) {
            inEdiPostingContext.addViolation(inBv);
        }

        return cv;
    }

    /**
     * Updates the line operator information in the unit.
     *
     * @param inEdiPostingContext Edi Posting context that stores unit changes in the EDI batch.
     * @param inUnit Unit which line operator needs to be updated.
     * @param inBl BL information from EDI
     */
    private void updateUnitLineOperator(EdiPostingContext inEdiPostingContext, Unit inUnit, BillOfLading inBl) {
        // A bill without a line operator leaves the unit's line unchanged.
        if (inBl.getBlLineOperator() != null) {
            inEdiPostingContext.updateField(inUnit, UnitField.UNIT_LINE_OPERATOR, inBl.getBlLineOperator());
        }
    }

    /**
     * Updates item quantity for blItem and CargoLotIdentified.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inBlItem BlItem that is being posted.
     * @param inItemQuantity Item quantity as string value.
     * @param inCargoLotIdentified cargo lot of the item, may be null.
     */
    private void updateItemQuantity(EdiPostingContext inEdiPostingContext, BlItem inBlItem, String inItemQuantity, CargoLotIdentified inCargoLotIdentified) {

        // An empty value keeps the current quantity. A non-numeric value adds a violation and
        // changes neither the item nor the lot.
        if (isNotEmpty(inItemQuantity)) {
            try {
                Double itemQty = Double.parseDouble(inItemQuantity);
                inBlItem.setBlitemQuantity(itemQty);
                if (inCargoLotIdentified != null)
                    inCargoLotIdentified.setLotQuantity(itemQty);
            } catch (NumberFormatException e) {
                BizViolation bv = BizViolation.create(CargoPropertyKeys.NUMBERIC_VALUE_EXPECTED_FOR_BL_ITEM_QUANTITY, null,
                        inItemQuantity);
                inEdiPostingContext.addViolation(bv);
            }
        }
    }

    /**
     * Post Commodity information.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inEdiBlItem EDI document of bl item.
     * @param inBlItem BlItem that is being posted.
     * @param inGoodsBase goods of the unit.
     * @throws BizViolation when no commodity is found.
     */
    private void postCommodity(EdiPostingContext inEdiPostingContext,
                               EdiBlItem inEdiBlItem,
                               BlItem inBlItem,
                               GoodsBase inGoodsBase) throws BizViolation {
        Commodity commodity = null;
        if (inEdiBlItem.getEdiCommodity() != null) {
            EdiCommodity ediCommodity = inEdiBlItem.getEdiCommodity();
            if (ediCommodity != null) {
                String cmdyIdOrDecription = ediCommodity.getCommodityDescription();
                // Commodity and HarmonizedCode
                commodity = ArgoEdiUtils.validateCommodity(inEdiPostingContext, ediCommodity);
                // The goods commodity is updated only when a description is present as well.
                if (commodity != null && isNotEmpty(cmdyIdOrDecription)) {
                    inEdiPostingContext.updateField(commodity, ArgoRefField.CMDY_DESCRIPTION, cmdyIdOrDecription.trim());
                    inEdiPostingContext.updateField(inGoodsBase, InventoryField.GDS_COMMODITY, commodity);
                }
            }
        }
        // A BL item without a resolvable commodity fails at once with a violation.
        if (commodity == null) {
            throw BizViolation.create(CargoPropertyKeys.ERRKEY__MISSING_COMMODITY_CODE, null);
        }
        inBlItem.setBlitemCommodity(commodity);
    }

    /**
     * Create or update CargoLotIdentified.
     *
     * @param inEdiBlItem EDI document of bl item.
     * @param inBlItem BlItem that is being posted.
     * @param inUnit Unit information.
     * @return CargoLotIdentified
     * @throws BizViolation if the cargo lot cannot be posted.
     */
    private CargoLotIdentified createOrUpdateCargoLot(SaudiBlItem inEdiBlItem, BlItem inBlItem, Unit inUnit) throws BizViolation {
        CargoLotIdentified cargoLotIdentified = CargoLotIdentified.findCargoLotByMnftSeqNbr(inEdiBlItem.getItemSeqNo());

        List<EdiCargoLot> crgoLotList = inEdiBlItem.getEdiCargoLotList();
        String crgLotId = null;
        if(!crgoLotList.isEmpty())
            crgLotId = crgoLotList.get(0).getLotId();

        // No lot for this item sequence number yet, so a new one is created.
        if (cargoLotIdentified == null) {
            cargoLotIdentified = new CargoLotIdentified();
        } else {
            GoodsBase goodsBase = cargoLotIdentified.getLotGoods();
            if (goodsBase != null) {
                Unit existingCargoUnit = goodsBase.getGdsUnit();
                // The lot is moving to a different unit. The old unit's goods are detached first,
                // and the link to the bill of lading is dropped if no other lot of that bill
                // remains on it.
                if (existingCargoUnit != null && !existingCargoUnit.equals(inUnit)) {
                    detachUnitFromBlCargo(cargoLotIdentified, existingCargoUnit);
                }
            }
        }

        EdiBlItemPieceDetail pieceDetail = inEdiBlItem.getEdiBlItemPieceDetail();
        if (pieceDetail != null) {
            String id = pieceDetail.getId();
            if (isNotEmpty(id)) {
                cargoLotIdentified.setLotId(id);
                inBlItem.setBlitemMarksAndNumbers(id);
            }
        }
        // Update cargo lot with the latest information.
        cargoLotIdentified.setLotBlitemInbound(inBlItem);

        // The lot is always re-pointed to the current unit's GoodsBl, including on the create
        // path.
        GoodsBl goodsBl = GoodsBl.findOrCreateGoodsBl(inUnit);
        cargoLotIdentified.setLotGoods(goodsBl);
        cargoLotIdentified.setLotMnftCargoSeqNo(inEdiBlItem.getItemSeqNo());
        // The first EDI cargo lot id is applied last, so it overrides the piece detail id set
        // above. The piece detail id still stays in marks and numbers.
        if(isNotEmpty(crgLotId)) 
            cargoLotIdentified.setLotId(crgLotId);
        HibernateApi.getInstance().saveOrUpdate(cargoLotIdentified);

        return cargoLotIdentified;
    }

    /**
     * Post piece quantity for the BlItem
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inPieceQuantity piece quantity as string value.
     * @param inBlItem BlItem that is being posted.
     */
    private void postPieceQuantity(EdiPostingContext inEdiPostingContext, String inPieceQuantity, BlItem inBlItem) {
        // An empty value keeps the current piece quantity. A non-numeric one adds a violation.
        if (isEmpty(inPieceQuantity))
            return;
        try {
            Double pieceQuantity = Double.parseDouble(inPieceQuantity);
            inBlItem.setBlitemPieceQuantity(pieceQuantity);
        } catch (NumberFormatException e) {
            BizViolation bv = BizViolation.create(CargoPropertyKeys.PIECE_QUANTITY_IS_INVALID, null, inPieceQuantity);
            inEdiPostingContext.addViolation(bv);
        }
    }

    /**
     * Returns the weight of the cargo in KG.
     *
     * @param inEdiPostingContext      Edi posting context that stores information about the EDI batch.
     * @param inEdiBlItem  Edi document of bl item.
     * @return Weight of the cargo in KG.
     */
    @Nullable
    private Double getPackageWeight(EdiPostingContext inEdiPostingContext, EdiBlItem inEdiBlItem) {
        Double pkgWt = null;
        try {
            // An unknown weight unit only adds a warning, and the item's package weight is then
            // set to null.
            pkgWt = ArgoEdiUtils.convertWtToKg(inEdiBlItem.getWeight(), inEdiBlItem.getWeightUnit(), InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG);
        } catch (UnitUtils.UnknownUnitException e) {
            BizViolation warning = BizWarning.create(CargoPropertyKeys.ERRKEY__UNKNOWN_MEASUREMENT_UNIT, null,
                    inEdiBlItem.getWeightUnit());
            inEdiPostingContext.getWarnings().add(warning);
        }
        return pkgWt;
    }

    /**
     * Finds or creates the PackageType, defaulting to GEN_PKG if none is provided.
     *
     * @param inPkgTypeStr Package type string which we need to find the PackageType.
     */
    @Nullable
    private PackageType findOrCreatePackageType(String inPkgTypeStr) {
        PackageType pkgType = null;
        // An empty package type falls back to GEN_PKG.
        if (isNotEmpty(inPkgTypeStr))
            pkgType = PackageType.findOrCreatePackageType(inPkgTypeStr, null);
        else
            pkgType = PackageType.findOrCreatePackageType("GEN_PKG", null);

        return pkgType;
    }

    /**
     * vessel visit details.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inVisitDetails Visit detail entity.
     * @param inSaudiVesselVisit Edi Document for vessel visit.
     * @param inCategoryEnum Manifest category.
     * @throws BizViolation when the manifest number or date is missing.
     */
    private void postVesselVisitDetails(EdiPostingContext inEdiPostingContext, VisitDetails inVisitDetails, SaudiVesselVisit inSaudiVesselVisit,
                                        UnitCategoryEnum inCategoryEnum)
            throws BizViolation {
        String manifestNbr  = inSaudiVesselVisit.getManifestNbr();
        Object manifestDateObj = inSaudiVesselVisit.getManifestDate();
        Date manifesteDate  = ArgoEdiUtils.convertLocalToUtcDate(manifestDateObj, inEdiPostingContext.getTimeZone());
        // Only null is rejected. An empty manifest number passes.
        if(manifestNbr == null){
            throw BizViolation.create(CargoPropertyKeys.MANIFEST_NUMBER_IS_REQUIRED, null, null);
        }
        if(manifesteDate == null){
            throw BizViolation.create(CargoPropertyKeys.MANIFEST_DATE_IS_REQUIRED, null, null);
        }

        // Update the vesseld detail entity
        if(UnitCategoryEnum.IMPORT.equals(inCategoryEnum)){
            getArgoVesselManager().updateVesselVisitDetailsForEdi(inEdiPostingContext, inVisitDetails, manifestNbr, null, manifesteDate, null, inSaudiVesselVisit.getVesselVisitFlexFields());
        } else {
            getArgoVesselManager().updateVesselVisitDetailsForEdi(inEdiPostingContext, inVisitDetails, null, manifestNbr, null, manifesteDate, inSaudiVesselVisit.getVesselVisitFlexFields());
        }
    }

    /**
     * Post routing pointer
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inPol port of loading
     * @param inPod port of discharge
     * @param inVesselVisit Vessel visit associated with the Manifest.
     * @param inUnit Unit that is being posted.
     * @throws BizViolation when the unit has no live visit at the facility.
     */
    private void postUnitRoutingPoint(EdiPostingContext inEdiPostingContext, RoutingPoint inPol, RoutingPoint inPod, CarrierVisit inVesselVisit, Unit inUnit)
            throws BizViolation {
        // The branch follows the unit's own category, not the manifest category. A transship unit
        // is routed as an import only when the visit was found by discharge facility. Otherwise it
        // takes the export path, which sets POD1 and the outbound visit.
        if(UnitCategoryEnum.IMPORT.equals(inUnit.getUnitCategory()) || (UnitCategoryEnum.TRANSSHIP.equals(inUnit.getUnitCategory()) && inEdiPostingContext.isVslDerivedOnDischargeFacility()) ) {
            postImportUnitRoutingPoint(inEdiPostingContext, inPol, inVesselVisit, inUnit);
        } else {
            postExportUnitRoutingPoint(inEdiPostingContext, inPod, inVesselVisit, inUnit);
        }
    }

    /**
     * Post import routing pointer
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inPol port of loading
     * @param inVesselVisit Vessel visit associated with the Manifest.
     * @param inUnit Unit that is being posted.
     * @throws BizViolation when the unit has no live visit at the facility.
     */
    private void postImportUnitRoutingPoint(EdiPostingContext inEdiPostingContext, RoutingPoint inPol, CarrierVisit inVesselVisit, Unit inUnit)
            throws BizViolation {
        UnitCategoryEnum unitCategory = inUnit.getUnitCategory();
        Facility cvFacility = inVesselVisit.getCvFacility();
        // The declared outbound carrier becomes the generic vessel visit for transship and the
        // generic truck visit for any other category.
        CarrierVisit declaredObCarrierVisit = UnitCategoryEnum.TRANSSHIP.equals(unitCategory) ? (CarrierVisit.getGenericVesselVisit(inUnit.getUnitComplex())) : (CarrierVisit.getGenericTruckVisit(inUnit.getUnitComplex()));
        UnitFacilityVisit ufv = inUnit.getUfvForFacilityLiveOnly(cvFacility);
        // An import-routed unit must have a live visit at the vessel's facility. The export path
        // has no such check and only skips the outbound visit update.
        if(ufv == null) {
            throw BizViolation.create(InventoryPropertyKeys.UNIT_UFV_NOT_FOUND, null, inUnit.getUnitId(), cvFacility);
        }

        final Routing routing;
        if (inUnit.getUnitRouting() != null) {
            // A copy is edited so the unit's own routing changes only through the callback below,
            // when updateField accepts the change.
            routing = inUnit.getCopyOfRouting();
        }
        else {
            routing = new Routing();
        }
        routing.setRtgPOL(inPol);
        routing.setRtgDeclaredCv(declaredObCarrierVisit);

        setPostingRuleAttributesToPostingContext(inEdiPostingContext,inUnit,ufv);
        // The position is moved onto the vessel only for a non-generic visit that differs from the
        // current inbound one. Reposting the same visit leaves the position alone.
        if(canUpdateUfvPosition(inVesselVisit, ufv)) {
            LocPosition updatedPos = LocPosition.createLocPosition(inVesselVisit, null, null);
            ufv.updatePositionForArrivingUnit(updatedPos);
        }
        inEdiPostingContext.updateField(inUnit, InventoryField.UNIT_DECLARED_IB_CV, inVesselVisit);
        inEdiPostingContext.updateField(ufv, InventoryField.UFV_ACTUAL_IB_CV, inVesselVisit);
        inEdiPostingContext.updateField(inUnit, ufv, InventoryField.UNIT_ROUTING, routing, true, new ICallBack() {
            @Override
            public void execute() {
                inUnit.setUnitRouting(routing);
            }
        });
    }

    /**
     * Post export routing pointer
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inPod port of discharge
     * @param inVesselVisit Vessel visit associated with the Manifest.
     * @param inUnit Unit that is being posted.
     */
    private void postExportUnitRoutingPoint(EdiPostingContext inEdiPostingContext, RoutingPoint inPod, CarrierVisit inVesselVisit, Unit inUnit) {

        // May be null, in which case the routing is still posted but the intended outbound visit
        // is not.
        UnitFacilityVisit ufv = inUnit.getUfvForFacilityLiveOnly(inVesselVisit.getCvFacility());
        final Routing routing;
        if (inUnit.getUnitRouting() != null) {
            routing = inUnit.getCopyOfRouting();
        }
        else {
            routing = new Routing();
        }
        routing.setRtgPOD1(inPod);
        routing.setRtgDeclaredCv(inVesselVisit);
        setPostingRuleAttributesToPostingContext(inEdiPostingContext,inUnit,ufv);
        inEdiPostingContext.updateField(inUnit, ufv,InventoryField.UNIT_ROUTING, routing, true, new ICallBack() {
            @Override
            public void execute() {
                inUnit.setUnitRouting(routing);
                if(ufv != null) {
                    // Nested in the routing callback, so the intended outbound visit moves only
                    // when the routing update itself is applied. It is skipped when the unit has
                    // no live visit at the facility.
                    inEdiPostingContext.updateField(ufv, inUnit, InventoryField.UFV_INTENDED_OB_CV, inVesselVisit, true, new ICallBack() {
                        @Override
                        public void execute() {
                            ufv.updateObCv(inVesselVisit);
                        }
                    });
                }
            }
        });
    }

    /**
     * Update EdiFlexFields
     *
     * @param inEdiPostingContext  EDI Posting context.
     * @param inEdiContainer Edi Document of container.
     * @param inUnit  Unit
     * @param inUfv Unit facility visit, may be null.
     * @param inFacility Facility
     */
    private void updateEdiFlexFields(EdiPostingContext inEdiPostingContext,
                                             SaudiContainer inEdiContainer,
                                             Unit inUnit, UnitFacilityVisit inUfv, Facility inFacility) {

        EdiFlexFields flexFields = inEdiContainer.getEdiFlexFields();
        if(flexFields != null) {
            postFlexFields(inEdiPostingContext, inUnit, flexFields);

            // When no visit is supplied, the newest visit at the facility receives the flex fields
            // as well.
            if(inUfv == null && inFacility != null) {
                inUfv = inUnit.getUfvForFacilityNewest(inFacility);
            }
            if(inUfv != null) {
                postFlexFields(inEdiPostingContext, inUfv, flexFields);
            }
        }
    }

    /**
     * Checks whether the specified unit is in the yard.
     *
     * @param inUnit Unit which needs to be checked whether it's in the yard or not.
     * @param inFacility Facility information.
     * @return true if the unit is in the yard of the specified facility; false otherwise.
     */
    private boolean isUnitInYard(Unit inUnit, Facility inFacility) {
        UnitFacilityVisit ufv = inUnit.getUfvForFacilityLiveOnly(inFacility);
        // True once the visit has reached S40_YARD or any later transit state. A unit with no live
        // visit here counts as not in the yard, so it may be deleted.
        return ufv != null && !(ufv.isTransitStatePriorTo(UfvTransitStateEnum.S40_YARD));
    }


    /**
     * Validate the manifest with the cut-off configuration. A manifest which is sent is checked against the
     * configuration to ensure whether it can be posted or not.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inCarrierVisit Carrier visit information.
     * @throws BizViolation when manifest is received outside of the configuration.
     */
    private void validateManifestCutOffPeriod(EdiPostingContext inEdiPostingContext, CarrierVisit inCarrierVisit) throws BizViolation {
        // validate manifest with cut off configuration, if config enabled.
        Boolean isCvPhaseNotAllowed = false;
        CarrierVisitPhaseEnum cvPhase = inCarrierVisit.getCvVisitPhase();
        //check config
        String ediConfigValue = (String) ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.MFT_VESSEL_VISIT_PHASE_WORKING);
        // A WORKING visit is rejected only when the config value is NOT_ALLOWED. Every visit,
        // WORKING included, is also rejected whenever isVisitPhaseActive returns false.
        if (CarrierVisitPhaseEnum.WORKING.equals(cvPhase) && ArgoUtils.isNotEmpty(ediConfigValue) && "NOT_ALLOWED".equals(ediConfigValue)) {
            isCvPhaseNotAllowed = true;
        } else if (!inCarrierVisit.isVisitPhaseActive()) {
            isCvPhaseNotAllowed = true;
        }
        if (isCvPhaseNotAllowed) {
            throw BizViolation.create(CargoPropertyKeys.MANIFEST_EXCEEDS_CUTOFF_TIME, null, inCarrierVisit.getCvId());
        }
    }

    /**
     * Fetches the manifest category value specified along with the EDI file. This method
     * throws BizViolation when the category is empty or is invalid.
     *
     * @param inMnftCategory Manifest category as string value.
     * @return UnitCategory enum
     * @throws BizViolation when the category is empty or invalid.
     */
    private UnitCategoryEnum resolveManifestCategory(String inMnftCategory) throws BizViolation {
        if (isEmpty(inMnftCategory)) {
            throw BizViolation.create(CargoPropertyKeys.MANIFEST_CATEGORY_MISSING, null);
        }

        UnitCategoryEnum manifestCategoryEnum = getCategory(inMnftCategory);
        if (manifestCategoryEnum == null) {
            throw BizViolation.create(CargoPropertyKeys.INVALID_MANIFEST_CATEGORY, null, inMnftCategory);
        }
        return manifestCategoryEnum;
    }

    /**
     * Fetches the bl category value specified along with the EDI file. This method
     * throws BizViolation when the category is empty or is invalid.
     *
     * @param inBlCategory Bl category as string value.
     * @return BlCategory enum
     * @throws BizViolation when the category is empty or invalid.
     */
    private UnitCategoryEnum resolveBlCategory(String inBlCategory) throws BizViolation {
        if (isEmpty(inBlCategory)) {
            throw BizViolation.create(CargoPropertyKeys.BL_CATEGORY_MISSING, null);
        }

        UnitCategoryEnum blCategoryEnum = getCategory(inBlCategory);
        if (blCategoryEnum == null) {
            throw BizViolation.create(CargoPropertyKeys.INVALID_BL_CATEGORY, null, inBlCategory);
        }
        return blCategoryEnum;
    }

    /**
     * Post BL notes.
     *
     * @param inBl bill of lading object that needs to be updated.
     * @param inBlNotes bl notes.
     */
    private void postBlNotes(BillOfLading inBl, String inBlNotes) {
        if (isNotEmpty(inBlNotes)) {
            if (inBlNotes.length() > 80) {
                inBlNotes = inBlNotes.substring(0, 79);
            }
            inBl.setBlNotes(inBlNotes);
        }
    }

    /**
     * Post container remarks.
     *
     * @param inEdiPostingContext EDI Posting context.
     * @param inUnit    Unit information.
     * @param inContainerRemarks Remarks
     */
    private void postContainerRemarks(EdiPostingContext inEdiPostingContext, Unit inUnit, String inContainerRemarks) {
        if (isNotEmpty(inContainerRemarks)) {
            if (inContainerRemarks.length() > 255) {
                inContainerRemarks = inContainerRemarks.substring(0, 254);
            }
            inEdiPostingContext.updateField(inUnit, UnitField.UNIT_REMARK, inContainerRemarks);
        }
    }


    /**
     * Detach Unit from CargoLotIdentified. This happens when the cargo lot is moved to another unit.
     *
     * @param inCargoLotIdentified  cargo lot to detach.
     * @param inUnit                Unit information.
     */
    private void detachUnitFromBlCargo(CargoLotIdentified inCargoLotIdentified, Unit inUnit) {
        // Remove association between GoodsBl and CargoLotIdentified if that's still there.
        GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase(inUnit.getUnitGoods());
        // The lot is removed from the goods' lot set only if it is still there.
        if (goodsBl != null) {
            Set cargoLotSet = goodsBl.getGdsblCargoLots();
            if (cargoLotSet != null && cargoLotSet.contains(inCargoLotIdentified)) {
                cargoLotSet.remove(inCargoLotIdentified);
                _hibernateApi.update(goodsBl);
            }
        }

        // Removes association between cargo lot and the GoodsBase it's associated to.
        inCargoLotIdentified.setLotGoods(null);
        _hibernateApi.update(inCargoLotIdentified);
        // Flushed so the query in detachUnitFromBl no longer finds this lot against the goods.
        _hibernateApi.flush();

        // The BlGoodsBl link is removed only if no other lot of the same bill still points at
        // these goods.
        detachUnitFromBl(inCargoLotIdentified.getLotBlitemInbound().getBlitemBl(), goodsBl);

    }

    /**
     * Detach unit from bill of lading.
     *
     * @param inBl bill of lading
     * @param inGoodsBl GoodsBl
     */
    private void detachUnitFromBl(BillOfLading inBl, GoodsBl inGoodsBl) {
        // Nothing to detach without both a bill and goods.
        if (inBl == null || inGoodsBl == null)
            return;
        List<CargoLotIdentified> cargoLots = CargoLotIdentified.findCargoLotByGoodsAndBl(inBl, inGoodsBl);
        if (cargoLots.isEmpty()) {
            BlGoodsBl blGoodsBl = BlGoodsBl.findBlGoodsBl(inGoodsBl.getGdsUnit(), inBl);
            if (blGoodsBl != null) {
                _hibernateApi.delete(blGoodsBl);
            }
        }
    }

    /**
     * Visits are ordered by visit state ascending, and the first one is returned. Null means no
     * retired-free, departed-free visit of that category exists.
     */
    @Nullable
    private UnitFacilityVisit findUnitFacilityVisit(Facility inFacility, Equipment inPrimaryEq, UnitCategoryEnum inUnitCategoryEnum) {

        // Find non-retired, non-departed facility visits of the given equipment and category in the given facility.
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_CATEGORY, inUnitCategoryEnum))
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_FACILITY, inFacility.getFcyGkey()))
                .addDqPredicate(PredicateFactory.ne(UnitField.UFV_VISIT_STATE, UnitVisitStateEnum.RETIRED))
                .addDqPredicate(PredicateFactory.ne(UnitField.UFV_VISIT_STATE, UnitVisitStateEnum.DEPARTED))
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_PRIMARY_EQ, inPrimaryEq.getEqGkey()))
                .addDqOrdering(Ordering.asc(UnitField.UFV_VISIT_STATE));

        List<UnitFacilityVisit> ufvList = _hibernateApi.findEntitiesByDomainQuery(dq);
        if (ufvList != null && !ufvList.isEmpty()) {
            return ufvList.get(0);
        }

        return null;
    }


    /**
     * Restricted to Unit.LIVE_STATES within the complex and ordered by visit state. Only the first
     * match is used.
     */
    @Nullable
    private Unit findLiveUnitByCategory(Complex inComplex, Equipment inPrimaryEq, UnitCategoryEnum inUnitCategoryEnum) {
        DomainQuery dq = QueryUtils.createDomainQuery("Unit")
                .addDqPredicate(PredicateFactory.eq(UnitField.UNIT_COMPLEX, inComplex.getCpxGkey()))
                .addDqPredicate(PredicateFactory.eq(UnitField.UNIT_PRIMARY_EQ, inPrimaryEq.getEqGkey()))
                .addDqPredicate(PredicateFactory.eq(UnitField.UNIT_CATEGORY, inUnitCategoryEnum))
                .addDqPredicate(PredicateFactory.in(UnitField.UNIT_VISIT_STATE, Unit.LIVE_STATES))
                .addDqOrdering(Ordering.asc(UnitField.UNIT_VISIT_STATE));

        List<Unit> unitList = _hibernateApi.findEntitiesByDomainQuery(dq);
        if (unitList != null && !unitList.isEmpty()) {
            return unitList.get(0);
        }

        return null;
    }


    private UnitFacilityVisit resolveUfvForExport(Complex inComplex,
                                                  Facility inFacility,
                                                  Container inContainer,
                                                  CarrierVisit inVesselVisit) throws BizViolation {
        // Lookup order: first a live visit already outbound on this vessel, then any non-retired,
        // non-departed export visit of the container at the facility, then a live export unit in
        // the complex advised to the facility. A new unit is created only when none of these
        // exist.
        UnitFacilityVisit ufv = getUnitFinder().findLiveUfvByObCarrier(inFacility, inContainer, inVesselVisit);
        if (ufv == null) {
            ufv = findUnitFacilityVisit(inFacility, inContainer, UnitCategoryEnum.EXPORT);
            if (ufv == null) {
                Unit unit = findLiveUnitByCategory(inComplex, inContainer, UnitCategoryEnum.EXPORT);
                CarrierVisit genericTv = CarrierVisit.getGenericTruckVisit(inComplex);
                ufv = createOrUpdateUnit(unit, inFacility, genericTv, inVesselVisit, inContainer);
            }
        }
        return ufv;
    }

    private UnitFacilityVisit resolveUfvByCategory(Complex inComplex,
                                                   Facility inFacility,
                                                   Container inContainer,
                                                   CarrierVisit inVesselVisit,
                                                   UnitCategoryEnum inUnitCategory) throws BizViolation {
        // Same lookup order as for export, but keyed on the inbound carrier. The vessel and
        // generic visit go to createOrUpdateUnit in the opposite positions from the export path.
        UnitFacilityVisit ufv = getUnitFinder().findUfvByIbCarrier(inFacility, inContainer, inVesselVisit, false);
        if (ufv == null) {
            ufv = findUnitFacilityVisit(inFacility, inContainer, inUnitCategory);
            if (ufv == null) {
                Unit unit = findLiveUnitByCategory(inComplex, inContainer, inUnitCategory);
                CarrierVisit genericTv = CarrierVisit.getGenericVesselVisit(inComplex);
                ufv = createOrUpdateUnit(unit, inFacility, inVesselVisit, genericTv, inContainer);
            }
        }
        return ufv;
    }

    /**
     * Places the unit at the facility on the first carrier visit given. The second is passed as
     * the other carrier.
     */
    private UnitFacilityVisit createOrUpdateUnit(Unit inUnit,
                                                 Facility inFacility,
                                                 CarrierVisit inOutboundCv,
                                                 CarrierVisit inInboundCv,
                                                 Container inContainer) throws BizViolation {
        if (inUnit == null) {
            // A new unit starts with the unknown line operator. The line is set from the bill of
            // lading when a BL item is posted.
            LineOperator lineOp = LineOperator.getUnknownLineOperator();
            return getUnitMngr().createContainerizedUnit(null, inFacility, inOutboundCv, inInboundCv,
                    inContainer, null, null, lineOp);
        }

        LocPosition inboundPosition = LocPosition.createLocPosition(inOutboundCv, null, null);
        // An existing live unit is reused and advised to this facility rather than duplicated.
        return inUnit.adviseToFacility(inFacility, inboundPosition, inInboundCv);
    }

    /**
     * A generic inbound visit never allows a position change.
     */
    private boolean canUpdateUfvPosition(CarrierVisit inNewIbCv, UnitFacilityVisit inUfv) {
        CarrierVisit actualIbCv = inUfv.getUfvActualIbCv();
        CarrierVisit declaredIbCv = inUfv.getUfvUnit().getUnitDeclaredIbCv();

        //actual In visit is populated, if the new inbound visit differs from it we can update position else we cannot update.
        if(actualIbCv != null){
            // The actual inbound visit takes precedence when set. The declared inbound visit is
            // used only when there is none.
            return !inNewIbCv.isGenericCv() && !actualIbCv.equals(inNewIbCv);
        }
        //actual Ib visit is not set, so we are using declared In visit.
        else{
            return !inNewIbCv.isGenericCv() && !declaredIbCv.equals(inNewIbCv);
        }
    }
    private static final Logger LOGGER = Logger.getLogger(SaudiManifestPosterPea.class);
    private static final String  MSG_FUNCTION_DELETE = "D";
    private static final String  MSG_FUNCTION_NEW = "N";
    private static final String  MSG_FUNCTION_UPDATE = "U";
    private static final String AGENCY_BIC = "BIC";
    private static final String AGENCY_SCAC = "SCAC";
}
