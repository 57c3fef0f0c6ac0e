/*
 * Posts manifest EDI, given as a bill-of-lading transactions XML bean, into the inventory and
 * cargo domain model. A transactions document that carries an equipment list creates or updates
 * inbound container units one detail at a time. Otherwise its single bill-of-lading transaction
 * finds or creates the BillOfLading and then, by message function, deletes it, detaches it or
 * rebuilds it, before posting its details, its items and its container units. Every step shares
 * the EdiPostingContext, which gathers violations and warnings; throwIfAnyViolations calls at
 * fixed points turn the gathered violations into a thrown BizViolation. The instance field
 * _isBlCreated carries the "bill of lading was just created" fact from postOne into postBlDetails.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.BlNotifyParty;
import com.talbero.argo.BlTransactionDocument;
import com.talbero.argo.BlTransactionsDocument;
import com.talbero.argo.Consignee;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiAgent;
import com.talbero.argo.EdiBillOfLading;
import com.talbero.argo.EdiBlEquipment;
import com.talbero.argo.EdiBlItem;
import com.talbero.argo.EdiCommodity;
import com.talbero.argo.EdiContainer;
import com.talbero.argo.EdiEquipmentDetail;
import com.talbero.argo.EdiFacility;
import com.talbero.argo.EdiFlexFields;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.Notes;
import com.talbero.argo.OrganizationCodes;
import com.talbero.argo.Port;
import com.talbero.argo.Shipper;
import com.talbero.argo.TruckingCompany;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.EdiPoster;
import com.talbero.argo.business.atoms.BLTypeEnum;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.ICallBack;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.ContactInfo;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.Group;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LengthUnitEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.business.atoms.VolumeUnitEnum;
import com.talbero.framework.configuration.provider.IConfigValueProvider;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.presentation.internationalization.MessageTranslatorUtils;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.framework.util.internationalization.ITranslationContext;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.framework.util.unit.LengthUnit;
import com.talbero.framework.util.unit.MeasurementUnit;
import com.talbero.framework.util.unit.UnitUtils;
import com.talbero.framework.util.unit.VolumeUnit;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.InventoryFacade;
import com.talbero.inventory.business.api.InventoryCargoManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.BaseUnitEdiPosterPea;
import com.talbero.inventory.business.units.EquipmentState;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.rules.EventType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Manifest EDI poster. postToDomainModel is its public entry point, and the private methods below
 * fan out from it into BL, BL-item and unit posting. Posting helpers such as postFreightKind,
 * postDamage and finalizePosting have no definition in this class and are called as members of the
 * BaseUnitEdiPosterPea superclass.
 */
@SuppressWarnings("deprecation")
public class ManifestPosterPea extends BaseUnitEdiPosterPea implements EdiPoster {

    /**
     * Message-function values compared against BlTransaction.getMsgFunction(). ADD is the short
     * code "A", while the others are full words, and string comparison is case-sensitive except at
     * the flex-field check in postOne.
     */
    private static final String FUNCTION_UPDATE = "UPDATE";
    private static final String FUNCTION_REPLACE = "REPLACE";
    private static final String FUNCTION_DELETE = "DELETE";
    private static final String FUNCTION_ADD = "A";
    /**
     * Code-agency values that pick which business-unit column a code is matched against or stored
     * in: BIC goes to BZU_BIC and SCAC goes to BZU_SCAC.
     */
    private static final String AGENCY_BIC = "BIC";
    private static final String AGENCY_SCAC = "SCAC";

    private static final Logger LOGGER = Logger.getLogger(ManifestPosterPea.class);
    /**
     * Carrier-visit id compared in postBlDetails to tell whether a BL still points at the
     * placeholder generic vessel visit.
     */
    private static final String GEN_VESSEL = "GEN_VESSEL";
    /**
     * Slot positions handed to the cargo manager when a general-cargo item is manifested onto a
     * vessel visit or onto the generic truck visit.
     */
    private static final String VESSEL_SLOT_POS_1 = "V-VESSEL";
    private static final String TRUCK_SLOT_POS_1 = "T-TRUCK";
    /**
     * Instance state shared between postOne and postBlDetails. postOne sets it to false when it
     * finds an existing BL and to true when it creates one, and postBlDetails then calls
     * updateBlCreateEvent only when it is true. Because it is a field, its value stays on the
     * instance between calls.
     */
    private boolean _isBlCreated = false;

    /**
     * Tags the current thread's data source as manifest EDI before any posting happens, then
     * delegates. The returned entity is the posted BillOfLading, or null when the document took
     * the equipment-list path.
     */
    public HibernatingEntity postToDomainModel(EdiPostingContext inEdiPostingContext, XmlObject inXmlObject) throws BizViolation {
        ContextHelper.setThreadDataSource(DataSourceEnum.EDI_MNFST);
        return postBlManifest(inEdiPostingContext, inXmlObject);
    }


    /**
     * Checks the bean, then picks one of two paths. An equipment list means container-only
     * posting, and the method returns null. Otherwise the document must hold exactly one BL
     * transaction; for example, two transactions raise the length-exceeded failure with "2" as its
     * parameter.
     */
    private BillOfLading postBlManifest(EdiPostingContext inEdiPostingContext, XmlObject inXmlObject) throws BizViolation {

        if (inXmlObject == null) { // make sure we have a xml bean
            throw BizFailure.create(CargoPropertyKeys.ERRKEY__NULL_MANIFEST_XMLBEAN, null);
        }
        // isAssignableFrom accepts any class that implements the BlTransactionsDocument interface,
        // such as the XMLBeans-generated implementation class, and not only that exact type.
        if (!BlTransactionsDocument.class.isAssignableFrom(inXmlObject.getClass())) { // make sure we have the correct xml bean
            throw BizFailure.create(CargoPropertyKeys.ERRKEY__TYPE_MISMATCH_MANIFEST_XMLBEAN, null, inXmlObject.getClass().getName());
        }

        BlTransactionsDocument blDocument = (BlTransactionsDocument) inXmlObject;
        BlTransactionsDocument.BlTransactions bltrans = blDocument.getBlTransactions();
        BlTransactionDocument.BlTransaction[] bltransArray = bltrans.getBlTransactionArray();
        BillOfLading bl = null;

        // The equipment list takes precedence. When it is present and non-empty, the transaction
        // array is not looked at, and bl stays null for the log line and the return value.
        if ((bltrans.getEdiEquipmentList() != null) && (!bltrans.getEdiEquipmentList().isEmpty())) {
            List<EdiEquipmentDetail> ediEquipmentDetailsList = bltrans.getEdiEquipmentList();
            postContainers(inEdiPostingContext, ediEquipmentDetailsList);
        } else {
            // An empty transaction array also fails here, with "0" as the reported length.
            if (bltransArray.length == 1) {
                bl = postOne(inEdiPostingContext, bltransArray[0]);
            } else {
                throw BizFailure.create(CargoPropertyKeys.ERRKEY__XML_BL_TRANSACTION_DOCUMENT_LENGTH_EXCEED, null, String.valueOf(bltransArray.length));
            }
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("postToDomainModel: imported  EDI for : " + bl);
        }

        return bl;
    }

    /**
     * Handles each equipment detail in turn. It resolves the equipment type and container, the
     * line operator, and a vessel visit that falls back to the generic truck visit. It then
     * resolves the facility, finds the inbound unit or creates one, records unit facts on the
     * context, and, if the general posting rule allows it, posts line, equipment, seals, flex
     * fields, OOG, damage, freight kind and routing.
     */
    private void postContainers(EdiPostingContext inEdiPostingContext, List<EdiEquipmentDetail> inEqDetailsList) throws BizViolation {
        {
            for (EdiEquipmentDetail equipmentDetail : inEqDetailsList) {
                EdiContainer ediContainer = equipmentDetail.getEdiContainer();

                if (ediContainer == null) {
                    return;
                }

                EdiVesselVisit ediVesselVisit = equipmentDetail.getEdiVesselVisit();
                EdiFlexFields ediFlexFields = equipmentDetail.getEdiFlexFields();
                equipmentDetail.getEdiReeferRqmnts();

                // The thread complex is fetched for each detail and is only used when a unit has
                // to be found or created through findOrCreateUnit.
                Complex complex = ContextHelper.getThreadComplex();

                String eqId = ediContainer.getContainerNbr();
                String eqIso = ediContainer.getContainerISOcode();
                // Rejects an id that is non-null but blank, such as "   ". A null container number
                // does not trip this check.
                if (eqId != null && StringUtils.isEmpty(eqId.trim())) {
                    throw BizViolation.createFieldViolation(ArgoPropertyKeys.CONTAINER_ID_REQUIRED, null, (MetafieldId) null);
                }

                EquipType eqType = null;
                // The validate-equipment-type config is read as a String and interpreted through
                // getBooleanConfigValue. When it is on, the ISO code is first checked through
                // verifyIfIsoCodeExists, which may leave eqType null.
                String isoConfig = (String) inEdiPostingContext.getConfigValue(ArgoConfig.MFT_VALIDATE_EQ_TYPE);
                if (getBooleanConfigValue(isoConfig)) {
                    eqType = verifyIfIsoCodeExists(inEdiPostingContext, eqIso);
                }
                // Falls back in order: validated type, then a plain lookup by ISO code, then the
                // unknown equipment type. After this block eqType is never null, which the
                // isUnknownType call below relies on.
                if (eqType == null) {
                    eqType = EquipType.findEquipType(eqIso);
                    if (eqType == null) {
                        eqType = EquipType.getUnknownEquipType();
                    }
                }
                Container container;
                // An unknown type passes a null type id so the container is found or created
                // without a type. Otherwise the type id is trimmed, and a blank id becomes null.
                if (eqType.isUnknownType()) {
                    container = Container.findOrCreateContainer(eqId, null, DataSourceEnum.EDI_MNFST);
                } else {
                    container = Container.findOrCreateContainer(eqId, StringUtils.trimToNull(eqType.getEqtypId()), DataSourceEnum.EDI_MNFST);
                }


                // Line operator comes from the vessel visit's shipping-line code and code agency.
                // With no visit or shipping line, both are null and resolution depends only on
                // ScopedBizUnit.resolveScopedBizUnit.
                LineOperator line = resolveLineOperator(ediVesselVisit);

                CarrierVisit vesselVisit = findVesselVisit(inEdiPostingContext, ediVesselVisit, line);

                // A failed or empty vessel-visit lookup falls back to the complex's generic truck
                // visit, so vesselVisit is non-null for the getCvFacility call and the unit lookup
                // that follow.
                if (vesselVisit == null) {
                    vesselVisit = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
                }

                // Uses a relay facility only when the visit's facility is non-operational;
                // otherwise it uses the visit's own facility. Only when that yields null is the
                // facility derived from the container's load port.
                Facility facility = resolveFacilityForNonOperational(inEdiPostingContext, equipmentDetail.getRelayFacility(), vesselVisit.getCvFacility());
                if (facility == null) {
                    facility = resolveFacility(inEdiPostingContext, ediContainer.getLoadPort());
                }
                if (facility != null) {
                    inEdiPostingContext.setFacility(facility);
                }
                // Violations gathered so far, such as a missing relay facility or a failed
                // vessel-visit lookup, abort the whole posting here, before any unit is touched.
                inEdiPostingContext.throwIfAnyViolations();

                // A missing or unrecognized container category defaults to IMPORT, and that value
                // is also written onto the unit below.
                UnitCategoryEnum category = UnitCategoryEnum.getEnum(ediContainer.getContainerCategory());
                if (category == null) {
                    category = UnitCategoryEnum.IMPORT;
                }

                //Always looking for inbound unit.
                UnitFacilityVisit ufv = getUnitFinder().findUfvByIbCarrier(facility,
                        container,
                        vesselVisit,
                        false);

                // Only the inbound-carrier match is tried first; its false flag differs from the
                // true used in findBLUnit.
                Unit unit = null;
                if (ufv != null) {
                    unit = ufv.getUfvUnit();
                }

                // With no unit on that inbound visit, findOrCreateUnit either returns a facility
                // visit or throws, so ufv is non-null when unit is read on the next line.
                if (unit == null) {
                    ufv = findOrCreateUnit(inEdiPostingContext,
                            complex,
                            container,
                            ediContainer,
                            eqType,
                            vesselVisit,
                            line,
                            facility,
                            category);
                }

                unit = ufv.getUfvUnit();
                //for ufv's on stages before advised, set category on unit also
                unit.setFieldValue(UnitField.UNIT_CATEGORY, category);

                // These context flags are set before isOkToPostPerGeneralRule so that the rule is
                // judged against this unit's newness, transit state, freight kind and weight
                // source.
                inEdiPostingContext.setPostingToNewlyCreatedUnit(unit.isNewlyCreatedUnit());
                inEdiPostingContext.setPostingToNewlyCreatedUfv(ufv.isNewlyCreated());
                inEdiPostingContext.setUfvTransitState(ufv.getUfvTransitState());
                inEdiPostingContext.setUnitFreightKind(unit.getUnitFreightKind());
                inEdiPostingContext.setUnitGrossWeightSource(unit.getUnitGrossWeightSource());

                // A refused unit skips only this detail; the loop goes on with the next equipment
                // detail.
                if (!inEdiPostingContext.isOkToPostPerGeneralRule(unit, true)) {
                    continue;
                }


                postLineOperator(inEdiPostingContext, unit, line);

                // No bill of lading is passed, so in postEquipmentAttributes the line operators
                // count as different and the equipment operator is upgraded for every posted
                // container.
                postEquipmentAttributes(inEdiPostingContext, container, ediContainer, line, ufv, null);


                postUnitSeals(inEdiPostingContext, unit, ediContainer);

                // The same EDI flex fields are posted twice, once against the facility visit and
                // once against the unit, so fields of either scope can be filled.
                postFlexFields(inEdiPostingContext, ufv, ediFlexFields);
                postFlexFields(inEdiPostingContext, unit, ediFlexFields);

                postOog(inEdiPostingContext, unit, ediContainer.getDimension());
                postDamage(inEdiPostingContext, unit.getUnitPrimaryUe(), ediContainer.getDamageArray());
                postFreightKind(inEdiPostingContext, unit, ediContainer);


                // Only POL and POD1 are taken from the EDI container here, unlike postRouting,
                // which also sets optional ports, the group and carrier visits.
                postRoutingToContainer(inEdiPostingContext, unit
                        , ediContainer, ufv);

                // BL_EXPORT_TO_TRANSSHIP counts as on only when the config value is a Boolean
                // true; a missing provider, a missing value or a string all mean off. The
                // export-to-transship switch runs after every other attribute has been posted.
                IConfigValueProvider configValues = inEdiPostingContext.getConfigValues();
                Object isExportToTransConfig = configValues == null ? null : configValues.getConfigValue(ArgoConfig.BL_EXPORT_TO_TRANSSHIP);
                boolean isExportToTrans = isExportToTransConfig instanceof Boolean && (Boolean) isExportToTransConfig;
                if (UnitCategoryEnum.EXPORT.equals(unit.getUnitCategory()) && isExportToTrans) {
                    unit.updateCategory(UnitCategoryEnum.TRANSSHIP);
                }

                // Flex fields are posted against whichever visit was resolved, which may be the
                // generic truck visit fallback, and only when the detail carried a vessel visit
                // element.
                if (ediVesselVisit != null) {
                    postVesselVisitFlexFields(inEdiPostingContext, vesselVisit, ediVesselVisit.getVesselVisitFlexFields());
                }
            }
        }
    }

    /**
     * Along with line operator code, use line operator code agency to resolve.
     */
    private LineOperator resolveLineOperator(EdiVesselVisit inEdiVesselVisit) {
        String vesselOperatorId = null;
        String vesselOperatorIdAgency = null;
        if (inEdiVesselVisit != null && inEdiVesselVisit.getShippingLine() != null) {
            vesselOperatorId = inEdiVesselVisit.getShippingLine().getShippingLineCode();
            vesselOperatorIdAgency = inEdiVesselVisit.getShippingLine().getShippingLineCodeAgency();
        }
        ScopedBizUnit vesselOperator = ScopedBizUnit.resolveScopedBizUnit(vesselOperatorId, vesselOperatorIdAgency, BizRoleEnum.LINEOP);
        return LineOperator.resolveLineOprFromScopedBizUnit(vesselOperator);
    }


    /**
     * Posts one BL transaction. It resolves line and vessel visit, validates the visit phase and
     * facility, and checks for violations. Then, inside the try, it finds or creates the BL and
     * either deletes or detaches it, or clears it on REPLACE and posts details, BL-level equipment
     * and each item holder's items and equipment. A BizViolation inside the try is recorded on the
     * context rather than thrown at once, and the final throwIfAnyViolations raises it.
     */
    private BillOfLading postOne(EdiPostingContext inEdiPostingContext, BlTransactionDocument.BlTransaction inBlTrans) throws BizViolation {

        BizViolation bv = null;
        String msgFunction = inBlTrans.getMsgFunction();

        String vesselOperatorId = null;
        String vesselOperatorIdAgency = null;
        EdiVesselVisit vesselVisit = inBlTrans.getEdiVesselVisit();

        if (vesselVisit != null && vesselVisit.getShippingLine() != null) {
            vesselOperatorId = vesselVisit.getShippingLine().getShippingLineCode();
            vesselOperatorIdAgency = vesselVisit.getShippingLine().getShippingLineCodeAgency();
        }
        ScopedBizUnit vesselOperator = ScopedBizUnit.resolveScopedBizUnit(vesselOperatorId, vesselOperatorIdAgency, BizRoleEnum.LINEOP);
        LineOperator line = LineOperator.resolveLineOprFromScopedBizUnit(vesselOperator);
        // findVesselVisit turns a lookup BizViolation into a context violation and returns null.
        // In that case throwIfAnyViolations below stops posting even though the load-port branch
        // has run.
        CarrierVisit vesselvisit = findVesselVisit(inEdiPostingContext, inBlTrans.getEdiVesselVisit(), inBlTrans.getDischargeFacility(), line);


        Facility facility = null;
        if (vesselvisit != null) {

            // Adds a violation rather than throwing when the visit is in a phase the config
            // forbids; the throw comes at the checkpoint below.
            validateVesselVisitPhase(inEdiPostingContext, vesselvisit);

            // With a known visit, the facility is the visit's own facility or its relay facility;
            // without one it is derived from the transaction's load port.
            facility = resolveFacilityForNonOperational(inEdiPostingContext, inBlTrans.getRelayFacility(), vesselvisit.getCvFacility());
        } else {
            facility = resolveFacility(inEdiPostingContext, inBlTrans.getLoadPort());
        }
        if (facility != null) {
            inEdiPostingContext.setFacility(facility);
        }

        // Checkpoint: nothing about the BL is read or written unless visit, phase and facility
        // resolution produced no violations.
        inEdiPostingContext.throwIfAnyViolations();

        // Config list of entity properties that may be nullified by EDI. It is carried down to
        // postHazards through the unit-posting methods.
        List ediEntityAttributes = getEntityPropertySetting(inEdiPostingContext, ArgoConfig.EDI_NULLIFY_ENTITY_PROPERTY);
        BillOfLading bl = null;
        try {

            // A missing EdiBillOfLading or an empty BL number raises a violation. The catch below
            // records it and the final checkpoint throws it.
            if (inBlTrans.getEdiBillOfLading() == null || ArgoUtils.isEmpty(inBlTrans.getEdiBillOfLading().getBlNbr())) {
                throw BizViolation.create(CargoPropertyKeys.BL_NBR_REQUIRED, null);
            }

            String blNumber = inBlTrans.getEdiBillOfLading().getBlNbr();
            CarrierVisit rollCarrierVisit = null;
            // The same-number lookup runs only when a message function is given and it is not
            // DELETE. The config must equal the string "true", because Boolean.toString() is
            // compared with equals against the raw config object.
            if (StringUtils.isNotEmpty(msgFunction) && !StringUtils.equals(msgFunction, FUNCTION_DELETE)) {
                Object configValue = getConfigValue(inEdiPostingContext, ArgoConfig.MFT_ALLOW_SAME_BL_NBR_FOR_VESSEL_VISIT);
                if (configValue != null && Boolean.TRUE.toString().equals(configValue)) {
                    List blList = findBillOfLadings(blNumber, line);
                    // More than one BL with this number and line is a violation. For exactly one,
                    // that BL is reused, and when its visit is a real one that differs from the
                    // incoming visit the incoming visit becomes the roll target. For example, a BL
                    // on visit V1 that receives a manifest for V2 sets rollCarrierVisit to V2.
                    if (blList.size() > 1) {
                        throw BizViolation.create(InventoryPropertyKeys.MULTIPLE_BL_FOUND, null, blNumber, line);
                    } else if (blList.size() == 1) {
                        bl = (BillOfLading) blList.get(0);
                        CarrierVisit blCarrierVisit = bl.getBlCarrierVisit();
                        if (!CarrierVisit.isGenericId(blCarrierVisit.getCvId())) {
                            if (!blCarrierVisit.equals(vesselvisit)) {
                                //Roll case: Vessel has changed. Update the existing placeholder BL with new carrier visit
                                rollCarrierVisit = vesselvisit;
                            }
                        }
                    }
                }
            }

            // Missing or unrecognized category defaults to IMPORT; it is used only if a new BL has
            // to be created below.
            UnitCategoryEnum blCategory = UnitCategoryEnum.getEnum(inBlTrans.getEdiBillOfLading().getBlCategory());
            if (blCategory == null) {
                blCategory = UnitCategoryEnum.IMPORT;
            }

            // Normal lookup by number, line and visit, reached only when the same-number path did
            // not already choose a BL.
            if (bl == null) {
                bl = BillOfLading.findBillOfLading(blNumber, line, vesselvisit);
                _isBlCreated = false;
            }

            // find the BL in the database
            // if the vessel isn't found in the database then need to use the gen vessel
            // example: multiple manifest trx where the first come in with no vessel information and the next u/i  comes in with vessel information
            if (bl == null) {
                // A DELETE for a BL that is not found on the generic vessel either throws
                // BL_NOT_FOUND as a warning. BizWarning.create yields a BizViolation, so the catch
                // records it and the final checkpoint raises it.
                bl = BillOfLading.findBillOfLadingForGenVessel(blNumber, line);
                _isBlCreated = false;
                if (bl == null && StringUtils.equals(msgFunction, FUNCTION_DELETE)) {
                    throw BizWarning.create(InventoryPropertyKeys.BL_NOT_FOUND, null, blNumber);
                }
                if (bl == null) {
                    bl = BillOfLading.createBillOfLading(blNumber, line, blCategory, vesselvisit, DataSourceEnum.EDI_MNFST);
                    _isBlCreated = true;
                } else {
                    if (bl.getBlLineOperator() == null) { // null lineop means it's "generic", so we can assign a real lineop
                        bl.setBlLineOperator(line);
                    }
                }
            }
            // Every path above leaves bl non-null. A BL that still has no line operator, because
            // the EDI operator did not resolve, cannot be posted.
            if (bl.getBlLineOperator() == null) {
                throw BizViolation.create(InventoryPropertyKeys.UNKNOWN_CONTAINER_OPERATOR, null, vesselOperatorId, vesselOperatorIdAgency);
            }
            // From here the BL's own operator is used for the units, so a BL found through the
            // generic vessel keeps its stored operator over the one in the EDI.
            line = LineOperator.resolveLineOprFromScopedBizUnit(bl.getBlLineOperator());

            // With DELETE, a true config only detaches the units and records a detach event,
            // keeping the BL; a false config detaches the units and then deletes the BL. Both
            // return at once, skipping vessel-visit flex fields and the final violation check;
            // warnings added by the detach stay on the context.
            Boolean configValue = (Boolean) ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.EDI_MANIFEST_BILLOFLADING_DETACH);

            if (StringUtils.isNotEmpty(msgFunction) && StringUtils.equals(msgFunction, FUNCTION_DELETE)) {
                if (configValue) {
                    detachAllUnitsFromBL(inEdiPostingContext, bl);
                    FieldChanges blFieldChanges = new FieldChanges();
                    blFieldChanges.setFieldChange(blFieldChanges.getFieldChange(InventoryCargoField.BL_BL_GOODS_BLS));
                    bl.recordBlEvent(EventType.findEventType(EventEnum.EDI_UNIT_BOL_DETACHED.getKey()), blFieldChanges,
                            "Bill Of Lading " + bl.getBlNbr() + " detached from Units ", new Date());
                    return bl;
                }
                detachAllUnitsFromBL(inEdiPostingContext, bl);
                HibernateApi.getInstance().delete(bl);
                return bl;
            } else if (StringUtils.isNotEmpty(msgFunction) && StringUtils.equals(msgFunction, FUNCTION_REPLACE)) {

                // REPLACE removes every BL item not marked current and every unit link, so posting
                // below rebuilds the links from the incoming equipment. Items are flagged current
                // again in createOrUpdateBlItems.
                Set existingBlItemSet = bl.getBlItems();
                if (existingBlItemSet != null) {
                    Iterator it = existingBlItemSet.iterator();
                    while (it.hasNext()) {
                        BlItem blItem = (BlItem) it.next();
                        if (!blItem.isCurrent()) {
                            HibernateApi.getInstance().delete(blItem);
                            it.remove();
                        }
                    }
                }
                if (bl.getBlBlGoodsBls() != null) {
                    // The links are copied into a new set before the BL's own collection is
                    // cleared, so each one can still be visited and deleted after the collection
                    // is empty.
                    Set existingBlGoodsSet = new HashSet(bl.getBlBlGoodsBls());
                    bl.getBlBlGoodsBls().clear();
                    Iterator it = existingBlGoodsSet.iterator();
                    while (it.hasNext()) {
                        BlGoodsBl blGoodsBl = (BlGoodsBl) it.next();
                        HibernateApi.getInstance().delete(blGoodsBl);
                        it.remove();
                    }
                }
            }
            // Returns the same BL instance after saving and flushing it. Its details are in the
            // database before any item or unit is posted.
            bl = postBlDetails(inEdiPostingContext, bl, rollCarrierVisit, vesselvisit, inBlTrans);

            // Collects the BL-to-unit link records created by item and unit posting in this call.
            Set blGoodsBlSet = new HashSet();
            // embedded units
            if ((inBlTrans.getEdiBlEquipmentArray() != null) && (inBlTrans.getEdiBlEquipmentArray().length > 0)) {
                createOrUpdateBlUnits(inEdiPostingContext, bl, inBlTrans.getEdiBlEquipmentArray(), line, rollCarrierVisit, vesselvisit, blGoodsBlSet, facility, ediEntityAttributes);
            }

            //Check if it is general cargo or break bulk
            EdiBlItem ediBlItemArray = null;
            EdiBlEquipment[] ediBlEquipments = null;
            // embedded items
            for (int i = 0; i < inBlTrans.getEdiBlItemHolderArray().length; i++) {
                BlTransactionDocument.BlTransaction.EdiBlItemHolder ediBlItemHolder = inBlTrans.getEdiBlItemHolderArray(i);
                EdiBlEquipment[] ediBlEquipmentArray = ediBlItemHolder.getEdiBlEquipmentArray();

                if (ediBlItemHolder != null && (ediBlItemHolder.getEdiBlItemArray().length > 0)) {

                    // embedded items
                    for (int j = 0; j < ediBlItemHolder.getEdiBlItemArray().length; j++) {
                        ediBlItemArray = ediBlItemHolder.getEdiBlItemArray(j);
                        ediBlEquipments = ediBlItemArray == null ? null : ediBlItemArray.getEdiBlEquipmentArray();
                    }
                }
                // General cargo means no equipment under the holder and none under the last item
                // seen. For example, a holder with one item and no containers anywhere gives true,
                // and its items can be manifested as cargo lots on the vessel or truck.
                boolean isGeneralCargo = ((ediBlEquipmentArray == null || ediBlEquipmentArray.length == 0) &&
                        (ediBlEquipments == null || ediBlEquipments.length == 0));

                createOrUpdateBlItems(inEdiPostingContext, msgFunction, bl, ediBlItemHolder.getEdiBlItemArray(), vesselvisit, facility, blGoodsBlSet, isGeneralCargo,
                        inBlTrans.getEdiBillOfLading().getBlIsIbToObMoveDirect());
                createOrUpdateBlUnits(inEdiPostingContext, bl, ediBlEquipmentArray, line, rollCarrierVisit, vesselvisit, blGoodsBlSet, facility, ediEntityAttributes);

            }

        } catch (
                BizViolation inBv) {
            // BizViolations from anywhere in the BL posting land here and are kept on the context,
            // so the flex fields below still post before the final throw.
            inEdiPostingContext.addViolation(inBv);
        }
        // Skipped for DELETE, compared case-insensitively, and only when the EDI carried a vessel
        // visit; the flex fields go to the resolved visit.
        if (vesselVisit != null && !FUNCTION_DELETE.equalsIgnoreCase(msgFunction)) {
            postVesselVisitFlexFields(inEdiPostingContext, vesselvisit, vesselVisit.getVesselVisitFlexFields());
        }

        // Final checkpoint: violations recorded by item or unit posting, each of which let the
        // loops continue, are thrown together here.
        inEdiPostingContext.throwIfAnyViolations();

        return bl;
    }

    /**
     * Query by BL number, narrowed to the line operator's gkey when one is given. With a null
     * operator it returns BLs of that number for every operator.
     */
    @Nullable
    public static List findBillOfLadings(String inNbr, ScopedBizUnit inScopedBizUnit) {

        DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_NBR, inNbr));
        if (inScopedBizUnit != null) {
            dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_LINE_OPERATOR, inScopedBizUnit.getBzuGkey()));
        }
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * Finds vessel visit using vessel facility and line operator.
     * Adds a violation when the lookup fails.
     */
    @Nullable
    private CarrierVisit findVesselVisit(EdiPostingContext inEdiPostingContext, EdiVesselVisit inEdiVesselVisit, EdiFacility inEdiFacility, LineOperator inLine) {

        // The next port of call, when present, is resolved to a routing point and handed to the
        // facade lookup together with the EDI facility, visit and line.
        RoutingPoint vvPort = extractRoutingPoint(inEdiPostingContext, inEdiVesselVisit != null ? inEdiVesselVisit.getNextPortOfCall() : null, ArgoField.FCY_ROUTING_POINT);
        CarrierVisit cv = null;
        try {
            cv = getArgoEdiFacade().findVesselVisit(inEdiPostingContext, inEdiFacility, inEdiVesselVisit, inLine, vvPort, true);
        } catch (BizViolation inBv) {
            inEdiPostingContext.addViolation(inBv);
        }
        return cv;
    }

    /**
     * Writes the transaction's data onto the BL: POL, POD and origin/destination routing, then the
     * EDI BL fields when no violation is pending, bonded destination, carrier visit, shipper,
     * consignee, agent, category and notify parties. It finishes with a save and flush.
     */
    private BillOfLading postBlDetails(EdiPostingContext inEdiPostingContext, BillOfLading inBl, CarrierVisit inRollCarrierVisit, CarrierVisit inVesselVisit,
                                       BlTransactionDocument.BlTransaction inBlTrans) throws BizViolation {
        String ediBondedDestination = null;
        RoutingPoint pol = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, inBlTrans.getLoadPort(), UnitField.UNIT_RTG_POL);
        RoutingPoint pod1 = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, inBlTrans.getDischargePort1(), UnitField.UNIT_RTG_POD1);
        RoutingPoint pod2 = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, inBlTrans.getDischargePort2(), UnitField.UNIT_RTG_POD2);
        RoutingPoint origin = getEdiOrigin(inEdiPostingContext, inBlTrans, InventoryCargoField.BL_ORIGIN);
        RoutingPoint destination = getEdiDestination(inEdiPostingContext, inBlTrans, InventoryCargoField.BL_DESTINATION);
        // POL and PODs are stored as routing-point gkeys; origin and destination are stored as
        // point ids. Each is written only when it resolved, so an absent port leaves the existing
        // value.
        if (pod1 != null) {
            inBl.setFieldValue(InventoryCargoField.BL_POD1, pod1.getPointGkey());
        }
        if (pod2 != null) {
            inBl.setFieldValue(InventoryCargoField.BL_POD2, pod2.getPointGkey());
        }
        if (pol != null) {
            inBl.setFieldValue(InventoryCargoField.BL_POL, pol.getPointGkey());
        }
        if (origin != null) {
            inBl.setBlOrigin(origin.getPointId());
        }
        if (destination != null) {
            inBl.setBlDestination(destination.getPointId());
        }
        EdiBillOfLading ediBl = inBlTrans.getEdiBillOfLading();
        // The EDI bill-of-lading block is skipped once the context holds any violation, for
        // example one recorded while resolving the routing points above.
        if (ediBl != null && !inEdiPostingContext.hasViolation()) {
            String msgFunction = inBlTrans.getMsgFunction();
            // Manifested quantity rules. An empty value on the BL takes the incoming one, and
            // REPLACE overwrites. Otherwise the skip config decides: on, the old value stays with
            // an "is not updated" warning; off, it is overwritten with an "is updated" warning.
            // For example, stored 10 and incoming 12 under UPDATE with skip on leaves 10.
            Double manifestQty = ediBl.getManifestedQty() == null ? null : ediBl.getManifestedQty().doubleValue();
            if (manifestQty != null) {
                if (inBl.getBlManifestedQty() == null) {
                    inBl.setBlManifestedQty(manifestQty);
                } else if (FUNCTION_REPLACE.equalsIgnoreCase(msgFunction)) {
                    inBl.setBlManifestedQty(manifestQty);
                } else {
                    BizViolation warning;
                    Boolean configValue = (Boolean) ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.MFT_SKIP_MANIFEST_QTY_UPDATE);
                    if (configValue != null && configValue) {
                        warning = BizWarning.create(CargoPropertyKeys.WARNING_MANIFEST_QTY_IS_NOT_UPDATED, null);
                    } else {
                        inBl.setBlManifestedQty(manifestQty);
                        warning = BizWarning.create(CargoPropertyKeys.WARNING_MANIFEST_QTY_IS_UPDATED, null);
                    }
                    inEdiPostingContext.getWarnings().add(warning);
                }
                // The create event is refreshed only when a quantity arrived and this BL was
                // created in the current postOne call.
                if (_isBlCreated) {
                    inBl.updateBlCreateEvent();
                }
            }
            updateBlType(inBl, ediBl.getBlType());
            updateInbond(inBl, ediBl.getBlInbondStatus());
            updateExam(inBl, ediBl.getBlExamStatus());
            updateTruckingCompany(inBl, ediBl.getBlBondTruckingCompany());
            updateNotes(inBl, ediBl.getBlHandlingInstructions());

            ediBondedDestination = ediBl.getBondedDestination();
            // Any non-Boolean flag, including an absent one, sets the BL to not-direct, so a later
            // manifest without the flag clears an earlier true.
            Object blIsDirect = ediBl.getBlIsIbToObMoveDirect();
            //Validate the BL IsDirect and updates the same for BL.
            if (blIsDirect instanceof Boolean) {
                inBl.setBlIsDirect((Boolean) blIsDirect);
            } else {
                inBl.setBlIsDirect(Boolean.FALSE);
            }
        }
        // The bonded-destination string from the EDI BL wins. Only when it is empty is the
        // transaction's bonded-destination port used.
        updateBondedDestination(inBl, inBlTrans.getBondedDestination(), ediBondedDestination);

        CarrierVisit blCarrierVisit = inBl.getBlCarrierVisit();
        if (GEN_VESSEL.equals(blCarrierVisit.getCvId())) {
            if (inVesselVisit != null) {
                inEdiPostingContext.updateField(inBl, InventoryCargoField.BL_CARRIER_VISIT, inVesselVisit);
            }
        }

        // The roll visit wins. Otherwise the resolved vessel visit is written, which supersedes
        // the generic-vessel replacement just above.
        if (inRollCarrierVisit != null) {
            inEdiPostingContext.updateField(inBl, InventoryCargoField.BL_CARRIER_VISIT, inRollCarrierVisit);
        } else {
            inEdiPostingContext.updateField(inBl, InventoryCargoField.BL_CARRIER_VISIT, inVesselVisit);
        }
        updateShipper(inEdiPostingContext, inBl, inBlTrans.getShipper());
        updateConsignee(inEdiPostingContext, inBl, inBlTrans.getConsignee());
        updateAgent(inEdiPostingContext, inBl, inBlTrans.getAgent());

        // Category recomputed from the EDI with the same IMPORT default as in postOne, and always
        // written, so a BL found with another category is reset to the incoming one.
        UnitCategoryEnum blCategoryEnum = null;
        String blCategory = inBlTrans.getEdiBillOfLading().getBlCategory();
        if (isNotEmpty(blCategory)) {
            blCategoryEnum = UnitCategoryEnum.getEnum(blCategory);
        }
        if (blCategoryEnum == null) {
            blCategoryEnum = UnitCategoryEnum.IMPORT;
        }
        inBl.setBlCategory(blCategoryEnum);

        // Notify-party fields are written only when non-blank and are trimmed, so a blank EDI
        // value leaves the stored value in place.
        BlNotifyParty ediNotifyParty01 = ediBl.getEdiNotifyParty01();
        if (ediNotifyParty01 != null) {
            setStringAttributeValue(inBl, InventoryCargoField.BL_NOTIFY_PARTY1_NAME, ediNotifyParty01.getBlNotifyPartyName());
            setStringAttributeValue(inBl, InventoryCargoField.BL_NOTIFY_PARTY1_ADDRESS1, ediNotifyParty01.getBlNotifyPartyAddress1());
            setStringAttributeValue(inBl, InventoryCargoField.BL_NOTIFY_PARTY1_CONTACT_NO1, ediNotifyParty01.getBlNotifyPartyContactNo1());
        }
        BlNotifyParty ediNotifyParty02 = ediBl.getEdiNotifyParty02();
        if (ediNotifyParty02 != null) {
            setStringAttributeValue(inBl, InventoryCargoField.BL_NOTIFY_PARTY2_NAME, ediNotifyParty02.getBlNotifyPartyName());
            setStringAttributeValue(inBl, InventoryCargoField.BL_NOTIFY_PARTY2_ADDRESS1, ediNotifyParty02.getBlNotifyPartyAddress1());
            setStringAttributeValue(inBl, InventoryCargoField.BL_NOTIFY_PARTY2_CONTACT_NO1, ediNotifyParty02.getBlNotifyPartyContactNo1());
        }

        // The flush pushes the BL's pending changes to the database before items and units are
        // looked up and created against it.
        HibernateApi.getInstance().saveOrUpdate(inBl);
        HibernateApi.getInstance().flush();

        return inBl;
    }


    /**
     * A missing type means Master. Any other text is upper-cased before the enum lookup, and text
     * that matches no enum is logged and stored as null.
     */
    private void updateBlType(BillOfLading inBl, String inBlType) {
        if (inBlType == null) {
            inBl.setBlType(BLTypeEnum.Master);
        } else {
            BLTypeEnum blTypeEnum = BLTypeEnum.getEnum(inBlType.toUpperCase());
            if (blTypeEnum == null) {
                LOGGER.warn(" Incorrect BL Type, setting BL type to null ");
            }
            inBl.setBlType(blTypeEnum);
        }
    }

    /**
     * Blank or whitespace-only values and a null field id are ignored; other values are trimmed
     * before being set.
     */
    private void setStringAttributeValue(HibernatingEntity inEntity, MetafieldId inFieldId, String inValue) {
        if (StringUtils.isNotBlank(inValue) && inFieldId != null) {
            inEntity.setFieldValue(inFieldId, StringUtils.trim(inValue));
        }
    }

    /**
     * An empty or unrecognized inbond status leaves the BL's current status unchanged.
     */
    private void updateInbond(BillOfLading inBl, String inInbondStatus) {
        if (isNotEmpty(inInbondStatus)) {
            InbondEnum inbondEnum = InbondEnum.getEnum(inInbondStatus);
            if (inbondEnum != null) {
                inBl.setBlInbond(inbondEnum);
            }
        }
    }

    /**
     * An empty or unrecognized exam status leaves the BL's current status unchanged.
     */
    private void updateExam(BillOfLading inBl, String inExamStatus) {
        if (isNotEmpty(inExamStatus)) {
            ExamEnum examEnum = ExamEnum.getEnum(inExamStatus);
            if (examEnum != null) {
                inBl.setBlExam(examEnum);
            }
        }
    }

    /**
     * Resolves the company as an active HAULIER business unit and stores its gkey; an unresolved
     * company leaves the field unchanged.
     */
    private void updateTruckingCompany(BillOfLading inBl, TruckingCompany inTruckingCompany) {
        if (inTruckingCompany != null) {
            ScopedBizUnit truckingCmp = resolveTruckingCompany(inTruckingCompany);
            if (truckingCmp != null) {
                inBl.setFieldValue(InventoryCargoField.BL_BOND_TRUCKING_COMPANY, truckingCmp.getBzuGkey());
            }
        }
    }

    /**
     * A given destination string is used as is. When it is empty, the port is resolved to a
     * routing point id, and if that lookup throws the raw port id is used instead. A destination
     * that is still empty leaves the BL unchanged.
     */
    private void updateBondedDestination(BillOfLading inBl, Port inBondedDestPort, String inBondedDestination) {
        if (isEmpty(inBondedDestination)) {
            try {
                // A null posting context is passed, so this lookup has no context to record
                // problems on, and its BizViolation is caught below.
                RoutingPoint bondedDestination = ArgoEdiUtils.extractRoutingPoint(null,
                        inBondedDestPort,
                        InventoryCargoField.BL_BONDED_DESTINATION);
                inBondedDestination = bondedDestination != null ? bondedDestination.getPointId() : null;
            } catch (BizViolation bv) {
                //just set bondedDestination to inBondedDestPort pointId - we don't care what else happened
                inBondedDestination = inBondedDestPort != null ? inBondedDestPort.getPortId() : null;
            }
        }

        if (isNotEmpty(inBondedDestination)) {
            inBl.updateBondedDestination(inBondedDestination);
        }
    }

    /**
     * All four identifiers from the EDI are passed, and the lookup is limited to active units in
     * the HAULIER role.
     */
    private ScopedBizUnit resolveTruckingCompany(TruckingCompany inTruckComp) {
        String trkcoId = inTruckComp.getTruckingCompanyId();
        String trkcoName = inTruckComp.getTruckingCompanyName();
        String trkcoCode = inTruckComp.getTruckingCompanyCode();
        String trckCodeAgency = inTruckComp.getTruckingCompanyCodeAgency();
        return resolveScopedBizUnit(trkcoId, trkcoName, trkcoCode, trckCodeAgency, BizRoleEnum.HAULIER,
                LifeCycleStateEnum.ACTIVE);
    }

    /**
     * Posts each EDI item, with its own try so that one failing item is recorded as a violation
     * and the rest still post. Each item is created or updated, marked current, and attached to
     * the units of its listed containers; for general cargo it can also be manifested onto the
     * vessel or a truck.
     */
    private void createOrUpdateBlItems(EdiPostingContext inEdiPostingContext, String inMsgFunction, BillOfLading inBl, EdiBlItem[] inEdiBlItemArray, CarrierVisit inVesselVisit,
                                       Facility inFacility, Set inBlGoodsBlSet, boolean inIsGeneralCargo, Object inBlIsDirect) {
        IConfigValueProvider configValues = inEdiPostingContext.getConfigValues();
        Object isExportToTransConfig = configValues == null ? null : configValues.getConfigValue(ArgoConfig.BL_EXPORT_TO_TRANSSHIP);
        boolean isExportToTrans = isExportToTransConfig instanceof Boolean && (Boolean) isExportToTransConfig;
        CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
        // Read once for all items; only the exact string "MANIFEST_GENERAL_CARGOLOT" turns on
        // general-cargo lots below.
        String manifestCargoLot = (String) ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.MFT_GENERAL_CARGOLOT_AGAINST_VESSEL);

        for (int i = 0; i < inEdiBlItemArray.length; i++) {
            EdiBlItem ediBlItem = inEdiBlItemArray[i];
            try {
                BlItem blItem = createOrUpdateBlItem(inBl, inMsgFunction, ediBlItem, inEdiPostingContext, inBlIsDirect);
                // Marking the item current keeps it out of the non-current deletion that a later
                // REPLACE performs.
                blItem.setIsCurrent(true);
                blItem.getBlitemIsBulk();
                EdiBlEquipment[] ediBlEqArray = ediBlItem.getEdiBlEquipmentArray();
                // embedded units in items
                for (int count = 0; count < ediBlEqArray.length; count++) {
                    EdiBlEquipment ediBlEquipment = ediBlEqArray[count];
                    EdiContainer ediContainer = ediBlEquipment.getEdiContainer();
                    if (ediContainer != null) {
                        String eqId = ediContainer.getContainerNbr();
                        String eqIso = ediContainer.getContainerISOcode();
                        EquipType eqType = null;
                        String isoConfig = (String) inEdiPostingContext.getConfigValue(ArgoConfig.MFT_VALIDATE_EQ_TYPE);

                        if (getBooleanConfigValue(isoConfig)) {
                            eqType = verifyIfIsoCodeExists(inEdiPostingContext, eqIso);
                        }
                        if (eqType == null) {
                            eqType = EquipType.findEquipType(eqIso);
                            if (eqType == null) {
                                eqType = EquipType.getUnknownEquipType();
                            }
                        }

                        Container container;
                        if (eqType.isUnknownType()) {
                            container = Container.findOrCreateContainer(eqId, null, DataSourceEnum.EDI_MNFST);
                        } else {
                            container = Container.findOrCreateContainer(eqId, StringUtils.trimToNull(eqType.getEqtypId()), DataSourceEnum.EDI_MNFST);
                        }

                        // Searches the BL's linked units first, then by inbound visit, then by
                        // outbound visit when export-to-transship is on.
                        Unit unit = findBLUnit(inBl, inVesselVisit, container, isExportToTrans, inFacility);
                        if (unit == null) {
                            throw BizViolation.create(InventoryPropertyKeys.NO_ACTIVE_OR_ADVISED_UNIT, null, eqId);
                        }
                        // When the cargo manager returns no lot, the unit is only linked to the
                        // BL. When a lot comes back, its quantity and manifested quantity take the
                        // equipment quantity and its total weight is set to 0.
                        CargoLot cargoLot = cm.manifestBlItemInContainer(unit, blItem);
                        if (cargoLot == null) {
                            BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, inBl, DataSourceEnum.EDI_MNFST);
                            if (inBlGoodsBlSet != null) {
                                inBlGoodsBlSet.add(blGoodsBl);
                            }
                        } else {
                            String quantity = ediBlEquipment.getQuantity();
                            // An unparsable or missing quantity gives null here, and the lot is
                            // then left unchanged.
                            Double lotQuantity = safeGetDouble(quantity, InventoryCargoField.LOT_QUANTITY);
                            if (cargoLot != null && lotQuantity != null) {
                                cargoLot.updateLotQuantity(lotQuantity);
                                cargoLot.setLotQuantityManifiested(lotQuantity);
                                cargoLot.setLotWeightTotalKg(0D);
                            }
                        }
                    }
                }
                // Export BLs place the item on the generic truck visit at the T-TRUCK slot; all
                // other categories place it on the vessel visit at V-VESSEL.
                if (inIsGeneralCargo) {
                    if ("MANIFEST_GENERAL_CARGOLOT".equals(manifestCargoLot)) {
                        if (UnitCategoryEnum.EXPORT.equals(inBl.getBlCategory())) {
                            cm.manifestBlItemOnTruck(CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), TRUCK_SLOT_POS_1, blItem);
                        } else {
                            cm.manifestBlItemOnVessel(inVesselVisit.getCvId(), VESSEL_SLOT_POS_1, blItem);
                        }
                    }
                }
            } catch (BizViolation bv) {
                inEdiPostingContext.addViolation(bv);
            }
        }
    }

    /**
     * For each equipment entry, creates or updates the unit and links it to the BL. Then, if the
     * unit's goods name a commodity that matches a BL item with the same break-bulk flag, that
     * item is manifested into the unit's container.
     */
    private void createOrUpdateBlUnits(EdiPostingContext inEdiPostingContext, BillOfLading inBl, EdiBlEquipment[] inBlEqArray, ScopedBizUnit inLine, CarrierVisit inRollCarrierVisit,
                                       CarrierVisit inVesselVisit, Set inUnitSet, Facility inFacility, List inEdiEntityAttributes) throws BizViolation {
        for (int count = 0; count < inBlEqArray.length; count++) {
            Unit unit = createOrUpdateBlUnit(inEdiPostingContext, inBl, inBlEqArray[count], inLine, inRollCarrierVisit, inVesselVisit, inUnitSet, inFacility, inEdiEntityAttributes);
            if (unit != null) {
                GoodsBase goods = unit.getUnitGoods();
                Commodity commodity = null;
                if (goods != null) {
                    commodity = goods.getGdsCommodity();
                    if (commodity != null) {
                        BlItem blItem = BlItem.findBlItem(inBl, commodity, unit.isBreakBulk());
                        if (blItem != null) {
                            CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
                            cm.manifestBlItemInContainer(unit, blItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Wrapper that computes the export-to-transship flag and links the resulting unit to the BL. A
     * BizViolation is recorded on the context and the unit is returned as null, so a failure in
     * one entry does not stop the others.
     */
    private Unit createOrUpdateBlUnit(EdiPostingContext inEdiPostingContext, BillOfLading inBl, EdiBlEquipment inBlEq,
                                      ScopedBizUnit inLine, CarrierVisit inRollCarrierVisit, CarrierVisit inVesselVisit, Set inUnitSet,
                                      Facility inFacility, List inEdiEntityAttributes) {

        IConfigValueProvider configValues = inEdiPostingContext.getConfigValues();
        Object isExportToTransConfig = configValues == null ? null : configValues.getConfigValue(ArgoConfig.BL_EXPORT_TO_TRANSSHIP);
        boolean isExportToTrans = isExportToTransConfig instanceof Boolean && (Boolean) isExportToTransConfig;
        Unit unit = null;

        try {
            // The line is passed twice, as equipment operator and as line operator.
            unit = createOrUpdateBlUnit(inEdiPostingContext, inBlEq, inBl, inLine, inRollCarrierVisit, inVesselVisit, inLine, isExportToTrans, inFacility, inEdiEntityAttributes);
            // associate the unit with the bill of lading
            if (unit != null) {
                BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, inBl, DataSourceEnum.EDI_MNFST);
                if (inUnitSet != null) {
                    inUnitSet.add(blGoodsBl);
                }
            }
        } catch (BizViolation inBv) {
            inEdiPostingContext.addViolation(inBv);
        }
        return unit;
    }

    /**
     * Finds the unit on the roll visit, then on the vessel visit, and ignores a retired one. A
     * unit that is still missing is found or created as a new facility visit. Both paths check the
     * general posting rule and post line, routing, equipment, unit attributes and flex fields,
     * except that an already-departed unit only gets a warning. Inbond, exam, category and
     * finalizing follow for every unit that reaches the end.
     */
    private Unit createOrUpdateBlUnit(EdiPostingContext inEdiPostingContext, EdiBlEquipment inBlEq, BillOfLading inBl,
                                      ScopedBizUnit inEqOperator, CarrierVisit inRollCarrierVisit, CarrierVisit inVesselVisit,
                                      ScopedBizUnit inLine, boolean inIsExportToTransship, Facility inFacility, List inEdiEntityAttributes) throws BizViolation {

        EdiContainer ediContainer = inBlEq.getEdiContainer();
        Unit unit = null;
        if (ediContainer == null) {
            return unit;
        }

        String eqId = ediContainer.getContainerNbr();
        String eqIso = ediContainer.getContainerISOcode();
        String cntrCategory = ediContainer.getContainerCategory();
        boolean categoryNull = false;

        if (eqId != null && StringUtils.isEmpty(eqId.trim())) {
            throw BizViolation.createFieldViolation(ArgoPropertyKeys.CONTAINER_ID_REQUIRED, null, (MetafieldId) null);
        }
        // Remembers that the EDI gave no container category, so the BL's category can be applied
        // at the end instead.
        if (cntrCategory == null) {
            categoryNull = true;
        }

        EquipType eqType = null;
        String isoConfig = (String) inEdiPostingContext.getConfigValue(ArgoConfig.MFT_VALIDATE_EQ_TYPE);
        if (getBooleanConfigValue(isoConfig)) {
            eqType = verifyIfIsoCodeExists(inEdiPostingContext, eqIso);
        }
        if (eqType == null) {
            eqType = EquipType.findEquipType(eqIso);
            if (eqType == null) {
                eqType = EquipType.getUnknownEquipType();
            }
        }

        Container container;
        if (eqType.isUnknownType()) {
            container = Container.findOrCreateContainer(eqId, null, DataSourceEnum.EDI_MNFST);
        } else {
            container = Container.findOrCreateContainer(eqId, StringUtils.trimToNull(eqType.getEqtypId()), DataSourceEnum.EDI_MNFST);
        }

        Complex complex = ContextHelper.getThreadComplex();

        // The roll visit is searched first, so a unit already moved to the new visit is found
        // before one on the incoming visit.
        if (inRollCarrierVisit != null) {
            unit = findBLUnit(inBl, inRollCarrierVisit, container, inIsExportToTransship, inFacility);
        }
        if (unit == null) {
            unit = findBLUnit(inBl, inVesselVisit, container, inIsExportToTransship, inFacility);
        }

        // A retired unit counts as not found, so a fresh unit is found or created for the
        // container.
        if ((unit != null) && (UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState()))) {
            unit = null;
        }

        boolean returnUnit = false;
        if (unit == null) {
            // The BL's category, not the container's, is handed to unit creation, although
            // findOrCreateUnit lets a container category override it for an attached unit.
            UnitFacilityVisit ufv = findOrCreateUnit(inEdiPostingContext, complex, container, ediContainer, eqType, inVesselVisit,
                    inLine, inFacility, inBl.getBlCategory());

            unit = ufv.getUfvUnit();

            // Unit and visit facts go onto the context before isOkToPostPerGeneralRule reads them.
            inEdiPostingContext.setPostingToNewlyCreatedUnit(unit.isNewlyCreatedUnit());
            inEdiPostingContext.setPostingToNewlyCreatedUfv(ufv.isNewlyCreated());
            inEdiPostingContext.setUfvTransitState(ufv.getUfvTransitState());
            inEdiPostingContext.setUnitCategory(unit.getUnitCategory());
            inEdiPostingContext.setUnitFreightKind(unit.getUnitFreightKind());
            inEdiPostingContext.setUnitGrossWeightSource(unit.getUnitGrossWeightSource());
            inEdiPostingContext.setInBoundCvPostingContext(unit.getInboundCv());
            inEdiPostingContext.setOutBoundCvPostingContext(unit.getOutboundCv());

            // A refused unit is still returned, so the wrapper links it to the BL, but none of its
            // attributes are posted.
            if (!inEdiPostingContext.isOkToPostPerGeneralRule(unit, true)) {
                return unit;
            }

            postLineOperator(inEdiPostingContext, unit, inLine);
            postRouting(inEdiPostingContext, ufv, inBl, inVesselVisit, ediContainer);
            postEquipmentAttributes(inEdiPostingContext, container, ediContainer, inEqOperator, ufv, inBl);
            postUnitAttributes(inEdiPostingContext, inBlEq, unit, inEdiEntityAttributes);
            postFlexFields(inEdiPostingContext, ufv, inBlEq.getEdiFlexFields());

        } else {
            // Prefers the live facility visit. When there is none, the newest visit at the
            // facility is used after the general rule check, and having neither is a violation.
            UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(inFacility);
            inEdiPostingContext.setPostingToNewlyCreatedUnit(unit.isNewlyCreatedUnit());
            inEdiPostingContext.setUnitVisitState(unit.getUnitVisitState());

            if (ufv != null) {
                inEdiPostingContext.setPostingToNewlyCreatedUfv(ufv.isNewlyCreated());
                inEdiPostingContext.setUfvTransitState(ufv.getUfvTransitState());
            }

            inEdiPostingContext.setUnitCategory(unit.getUnitCategory());
            inEdiPostingContext.setUnitFreightKind(unit.getUnitFreightKind());
            inEdiPostingContext.setUnitGrossWeightSource(unit.getUnitGrossWeightSource());
            inEdiPostingContext.setInBoundCvPostingContext(unit.getInboundCv());
            inEdiPostingContext.setOutBoundCvPostingContext(unit.getOutboundCv());

            if (!inEdiPostingContext.isOkToPostPerGeneralRule(unit, true)) {
                return unit;
            }

            postLineOperator(inEdiPostingContext, unit, inLine);
            UnitVisitStateEnum unitVisitState = unit.getUnitVisitState();
            if (ufv == null) {
                ufv = unit.getUfvForFacilityNewest(inFacility);
                if (ufv == null) {
                    throw BizViolation.create(InventoryPropertyKeys.UNIT_UFV_NOT_FOUND, null, unit.getUnitId(), inFacility);
                }
            }

            // A departed unit or facility visit only gets a warning and keeps its routing and
            // attributes. The wrapper still links it to the BL.
            if (UnitVisitStateEnum.DEPARTED.equals(unitVisitState) ||
                    ufv.getUfvTransitState().equals(UfvTransitStateEnum.S70_DEPARTED)) {
                BizViolation warning = BizWarning.create(CargoPropertyKeys.ERRKEY__BLCONTAINER_ALREADY_DEPARTED, null, unit.getUnitId());
                inEdiPostingContext.getWarnings().add(warning);
                return unit;
            }
            postRouting(inEdiPostingContext, ufv, inBl, inVesselVisit, ediContainer);
            postEquipmentAttributes(inEdiPostingContext, container, ediContainer, inEqOperator, ufv, inBl);
            postUnitAttributes(inEdiPostingContext, inBlEq, unit, inEdiEntityAttributes);
            postFlexFields(inEdiPostingContext, ufv, inBlEq.getEdiFlexFields());

        }

        postInbond(inEdiPostingContext, unit, ediContainer);
        postExam(inEdiPostingContext, unit, ediContainer);

        // Category precedence: an export unit with the transship config becomes TRANSSHIP;
        // otherwise a missing EDI category takes the BL's category; otherwise the EDI category
        // string is looked up as a UnitCategoryEnum.
        if ((UnitCategoryEnum.EXPORT.equals(unit.getUnitCategory())) && (inIsExportToTransship)) {
            inEdiPostingContext.updateField(unit, InventoryField.UNIT_CATEGORY, UnitCategoryEnum.TRANSSHIP);
        } else if (categoryNull) {
            // If unit category is not passed in EDI and category is null, set it to B/L category
            inEdiPostingContext.updateField(unit, InventoryField.UNIT_CATEGORY, inBl.getBlCategory());
        } else {
            inEdiPostingContext.updateField(unit, InventoryField.UNIT_CATEGORY, UnitCategoryEnum.getEnum(cntrCategory));
        }

        // Runs once all field updates for the unit have been issued.
        finalizePosting(inEdiPostingContext, unit);
        return unit;
    }

    /**
     * Reuses the container's attached unit only when its category and freight kind match the
     * incoming ones. It either activates an advised visit for a generic-vessel unit or moves an
     * active unit's declared inbound visit. In every other case, including an attached unit
     * already on this same visit, the pre-advised path supplies the facility visit.
     */
    private UnitFacilityVisit findOrCreateUnit(EdiPostingContext inEdiPostingContext, Complex inComplex,
                                               Container inContainer,
                                               EdiContainer inEdiContainer,
                                               EquipType inEqType,
                                               CarrierVisit inVesselVisit,
                                               ScopedBizUnit inLine,
                                               Facility inFacility,
                                               UnitCategoryEnum inCategoryEnum) throws BizViolation {

        UnitFacilityVisit ufv = null;

        Unit unit = getUnitFinder().findAttachedUnit(inComplex, inContainer);

        if (unit != null) {
            //Don't simply look if unit is attached; make sure it's also of the same category in the context.
            //If the container category is not received in EDI, fall back to the given category.
            FreightKindEnum freightKind = resolveFreightKind(inEdiPostingContext, inEdiContainer.getContainerStatus());
            String ctrCategory = inEdiContainer.getContainerCategory();

            // A container category in the EDI overrides the one passed in. For example, a BL
            // category IMPORT with container category EXPORT matches only against an export unit.
            UnitCategoryEnum unitCategoryEnum = inCategoryEnum;
            if (ctrCategory != null) {
                unitCategoryEnum = UnitCategoryEnum.getEnum(ctrCategory);
            }
            if (unitCategoryEnum.equals(unit.getUnitCategory())) {
                if (freightKind.equals(unit.getUnitFreightKind())) {
                    CarrierVisit inboundCv = unit.getUnitDeclaredIbCv();
                    // A unit declared inbound on the generic vessel is bound to its newest
                    // facility visit here. If that visit is advised and the incoming visit is real
                    // and inbound, arrived or working, the visit is activated.
                    if (isGenVessel(inboundCv)) {
                        if (!UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState())) {
                            ufv = unit.getUfvForFacilityNewest(inFacility);
                            if (ufv != null) {
                                if (UnitVisitStateEnum.ADVISED.equals(ufv.getUfvVisitState())) {
                                    if (!inVesselVisit.isGenericCv()) {
                                        //check if vessel visit is inbound, arrived or working
                                        if (CarrierVisitPhaseEnum.INBOUND.equals(inVesselVisit.getCvVisitPhase()) ||
                                                CarrierVisitPhaseEnum.ARRIVED.equals(inVesselVisit.getCvVisitPhase()) ||
                                                CarrierVisitPhaseEnum.WORKING.equals(inVesselVisit.getCvVisitPhase())) {
                                            try {
                                                // Activation fails when another active unit exists.
                                                // The failure is only logged and the advised visit
                                                // is still returned.
                                                ufv.makeActive();
                                            } catch (BizViolation e) {
                                                LOGGER.warn("Cannot make unit " + inEdiContainer.getContainerNbr() + " active. Already an active unit exists.");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A unit declared on a different real visit is moved only while it is
                        // active. The move writes the field directly rather than through the
                        // context, adds a warning naming both visits, and uses the unit's active
                        // facility visit.
                        if (inboundCv != null) {
                            if (!inboundCv.equals(inVesselVisit)) {
                                UnitVisitStateEnum unitVisitState = unit.getUnitVisitState();
                                if (UnitVisitStateEnum.ACTIVE.equals(unitVisitState)) {
                                    unit.setFieldValue(InventoryField.UNIT_DECLARED_IB_CV, inVesselVisit);
                                    BizViolation warning = BizWarning.create(
                                            CargoPropertyKeys.WARNING__UNIT_DECL_IBCV_UPDATED, null
                                            , unit.getUnitId()
                                            , inboundCv.getCvId()
                                            , inVesselVisit.getCvId());

                                    inEdiPostingContext.getWarnings().add(warning);
                                    ufv = unit.getUnitActiveUfvNowActive();
                                }
                            }
                        }
                    }
                }
            }
        }

        // The fallback when no attached unit qualified, or when the checks above left no facility
        // visit.
        if (ufv == null) {
            ufv = findOrCreatePreAdvisedUnit(inEdiPostingContext, inEdiContainer, inLine, inVesselVisit, inEqType,
                    inFacility, inCategoryEnum);
        }

        if (ufv == null) {
            throw BizFailure.create("null ufv, should have resulted in BizViolation");
        }

        return ufv;
    }

    /**
     * Goes through the context's updateField, so the posting context can apply its own rules to
     * the change rather than setting the field directly.
     */
    private void postLineOperator(EdiPostingContext inEdiPostingContext, Unit inUnit, ScopedBizUnit inLine) {
        inEdiPostingContext.updateField(inUnit, InventoryField.UNIT_LINE_OPERATOR, inLine);

    }

    /**
     * Builds a new routing for the unit from the EDI ports, falling back to the BL's POL and PODs.
     * It gives non-export units a truck outbound when none is declared, sets the group, and may
     * move the inbound visit and position. It then commits the routing through the context with a
     * callback.
     */
    private void postRouting(final EdiPostingContext inEdiPostingContext,
                             @NotNull final UnitFacilityVisit inUfv,
                             final BillOfLading inBl,
                             CarrierVisit inVesselVisit,
                             final EdiContainer inEdiContainer) throws BizViolation {
        final Unit unit = inUfv.getUfvUnit();
        Complex complex = unit.getUnitComplex();
        RoutingPoint pod1 = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, inEdiContainer.getDischargePort1(), UnitField.UNIT_RTG_POD1);
        RoutingPoint opl = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, inEdiContainer.getOriginalLoadPort(), UnitField.UNIT_RTG_OPL);
        RoutingPoint pol = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, inEdiContainer.getLoadPort(), UnitField.UNIT_RTG_POL);
        RoutingPoint pod2 = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, inEdiContainer.getDischargePort2(), UnitField.UNIT_RTG_POD2);
        RoutingPoint opt1 = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, inEdiContainer.getOptionalPort1(), UnitField.UNIT_RTG_OPT1);
        RoutingPoint opt2 = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, inEdiContainer.getOptionalPort2(), UnitField.UNIT_RTG_OPT2);
        RoutingPoint opt3 = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, inEdiContainer.getOptionalPort3(), UnitField.UNIT_RTG_OPT3);
        Group group = extractGroupCode(inEdiContainer);
        // The generic truck visit serves as the outbound fallback for non-export units and as the
        // arrival carrier for newly created export units.
        CarrierVisit declaredObCarrierVisit = CarrierVisit.getGenericTruckVisit(complex);

        CarrierVisit unitDeclaredObCv = null;
        Routing unitRouting = unit.getUnitRouting();
        if (unitRouting != null) {
            unitDeclaredObCv = unitRouting.getRtgDeclaredCv();
        }

        // Only POL, POD1 and POD2 fall back to the BL. The original load port and the optional
        // ports come only from the EDI container.
        if (pol == null) {
            pol = inBl.getBlPol();
        }
        if (pod1 == null) {
            pod1 = inBl.getBlPod1();
        }
        if (pod2 == null) {
            pod2 = inBl.getBlPod2();
        }

        // Works on a copy, so the unit's own routing is untouched until the context runs the
        // callback at the end.
        final Routing routing = unit.getSafeRoutingCopy();
        setRoutingInfo(routing, pol, opl, pod1, pod2, opt1, opt2, opt3);

        // for non-export unit if declared out carrier visit is not set or generic, make it 'truck'
        UnitCategoryEnum unitCategory = unit.getUnitCategory();
        // For example, an import unit with no declared outbound visit gets the generic truck
        // visit; an export unit keeps whatever it has.
        if ((!unitCategory.equals(UnitCategoryEnum.EXPORT)) && (unitDeclaredObCv == null || unitDeclaredObCv.isGenericCv())) {
            setRoutingDeclaredCv(routing, declaredObCarrierVisit);
        }

        setRoutingGroup(routing, group);

        if (inVesselVisit != null) {
            // A newly created export unit arrives on the generic truck visit. Any other unit is
            // moved to the manifest's vessel visit, with declared inbound, actual inbound and
            // position changed together inside the callback.
            if (canUpdateIbCvAndPosition(inUfv, inVesselVisit)) {
                // A newly created export unit arrives by the generic truck visit
                if (unitCategory.equals(UnitCategoryEnum.EXPORT) && unit.isNewlyCreatedUnit()) {
                    unit.updateDeclaredIbCv(declaredObCarrierVisit);
                    inEdiPostingContext.updateField(inUfv, InventoryField.UFV_ACTUAL_IB_CV, declaredObCarrierVisit);

                    LocPosition updatedPos = LocPosition.createLocPosition(declaredObCarrierVisit, null, null);
                    inUfv.updatePositionForArrivingUnit(updatedPos);
                } else {
                    // Do deep update
                    inEdiPostingContext.updateField(inUfv, InventoryField.UFV_ACTUAL_IB_CV, inVesselVisit, true, new ICallBack() {

                        // Runs only if the context accepts the actual-inbound change. The three
                        // updates stay together so the declared visit, the actual visit and the
                        // position agree.
                        public void execute() {
                            unit.updateDeclaredIbCv(inVesselVisit);
                            inUfv.updateActualIbCv(inVesselVisit);
                            LocPosition updatedPos = LocPosition.createLocPosition(inVesselVisit, null, null);
                            inUfv.updatePositionForArrivingUnit(updatedPos);
                        }
                    });
                }
            }
        }
        //update the unit aspects
        // Do deep update
        inEdiPostingContext.updateField(unit, inUfv, InventoryField.UNIT_ROUTING, routing, true, new ICallBack() {

            public void execute() {
                // The routing copy built above replaces the unit's routing only when the context
                // accepts the UNIT_ROUTING change.
                unit.setUnitRouting(routing);
            }
        });
    }

    /**
     * Lighter routing update for the equipment-list path: only POL and POD1 from the EDI container
     * are set on a routing copy, which is committed through the context.
     */
    private void postRoutingToContainer(final EdiPostingContext inEdiPostingContext, final Unit inUnit, final EdiContainer inEdiContainer, UnitFacilityVisit inUfv) throws BizViolation {
        RoutingPoint pod1 = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, inEdiContainer.getDischargePort1(), UnitField.UNIT_RTG_POD1);
        RoutingPoint pol = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, inEdiContainer.getLoadPort(), UnitField.UNIT_RTG_POL);
        final Routing routing = inUnit.getSafeRoutingCopy();
        setRoutingPOL(routing, pol);
        setRoutingPOD1(routing, pod1);
        inEdiPostingContext.updateField(inUnit, inUfv, InventoryField.UNIT_ROUTING, routing, true, new ICallBack() {
            public void execute() {
                inUnit.setUnitRouting(routing);
            }
        });
    }


    /**
     * Looks for the container's unit in three places: among units already linked to the BL, then a
     * unit whose inbound carrier is the visit, then, only with export-to-transship on, a live unit
     * whose outbound carrier is the visit. It returns null when none matches.
     */
    @Nullable
    private Unit findBLUnit(BillOfLading inBl, CarrierVisit inVesselVisit, Container inContainer, boolean inIsExportToTransship, Facility inFacility) {
        Set blgdsbls = inBl.getBlBlGoodsBls();
        Unit unit = null;


        if ((blgdsbls != null) && (!blgdsbls.isEmpty())) {
            for (Iterator it = blgdsbls.iterator();
                 it.hasNext();
            ) {
                BlGoodsBl blGoodsBl = (BlGoodsBl) it.next();
                // A link without goods is skipped. A linked unit is returned only when its
                // equipment is the same container.
                unit = blGoodsBl.getBlgdsblGoodsBl() != null ? blGoodsBl.getBlgdsblGoodsBl().getGdsUnit() : null;
                if (unit != null) {
                    Equipment equipment = unit.getUnitEquipment();
                    if (equipment != null) {
                        if (equipment.equals(inContainer)) {
                            return unit;
                        }
                    }
                }
            }
        }

        // Reset because the loop can leave a linked unit for a different container in the
        // variable.
        unit = null;
        //find upto the first live position.
        UnitFacilityVisit ufv = getUnitFinder().findUfvByIbCarrier(inFacility, inContainer, inVesselVisit, true);
        if (ufv != null) {
            unit = ufv.getUfvUnit();
        }

        if (unit == null && inIsExportToTransship) {
            ufv = getUnitFinder().findLiveUfvByObCarrier(inFacility, inContainer, inVesselVisit);
            if (ufv != null) {
                unit = ufv.getUfvUnit();
            }
        }

        return unit;
    }


    /**
     * Searches the facilities listed in the MFT_USE_UNIT_IN_FACILITIES config for a live visit of
     * the container that leaves by train or truck. The unit found is advised to the target
     * facility, positioned on the inbound visit and given the generic truck visit; no match gives
     * null.
     */
    private UnitFacilityVisit findAndAdviseIftUnit(EdiPostingContext inEdiPostingContext, Complex inCpx, Equipment inCtr, Facility inUfvFcy, CarrierVisit inIbCv) throws BizViolation {
        UnitFacilityVisit ufv = null;
        List<Facility> iftFcyList = getIftFacilitySetting(inEdiPostingContext, ArgoConfig.MFT_USE_UNIT_IN_FACILITIES);

        UnitFacilityVisit adjacentFcyUfv = findLiveUfvByDepartureModes(inCpx, iftFcyList, inCtr
                , new LocTypeEnum[]{LocTypeEnum.TRAIN, LocTypeEnum.TRUCK});

        if (adjacentFcyUfv != null) {
            Unit unit = adjacentFcyUfv.getUfvUnit();
            CarrierVisit genericTv = CarrierVisit.getGenericTruckVisit(inCpx);

            ufv = unit.adviseToFacility(inUfvFcy
                    , LocPosition.createLocPosition(inIbCv, null, null)
                    , genericTv);
        }

        return ufv;
    }


    /**
     * Creates or updates the BL item for one EDI item. Quantity, weight, package type and
     * commodity are resolved first, with a missing commodity as a violation. A new item is created
     * from field changes; an existing one gets changes chosen by message function. Notes, marks,
     * product type, package types and the direct-move flag are then set, and the item is saved.
     */
    private BlItem createOrUpdateBlItem(BillOfLading inBl, String inMsgFunction, EdiBlItem inEdiBlItem, EdiPostingContext inEdiPostingContext, Object inBlIsDirect) throws BizViolation {

        Boolean isBulk = Boolean.FALSE;
        BlItem blItem = null;
        Double qty;
        Double itemTotalWeight;
        PackageType pkgType;

        // Only a real Boolean marks the item bulk; any other value, or none, leaves it non-bulk.
        if (inEdiBlItem.getIsBulkCargo() != null) {
            if (inEdiBlItem.getIsBulkCargo() instanceof Boolean) {
                isBulk = (Boolean) inEdiBlItem.getIsBulkCargo();
            }
        }

        qty = findQuantity(isBulk.booleanValue(), inEdiBlItem);
        itemTotalWeight = getItemTotalWeight(inEdiPostingContext, inEdiBlItem);
        pkgType = findOrCreatePackageType(inEdiBlItem);

        EdiCommodity ediCommodity = inEdiBlItem.getEdiCommodity();
        Commodity commodity = ArgoEdiUtils.validateCommodity(inEdiPostingContext, ediCommodity);
        // A commodity description, when given, is trimmed and cut to fit before it is written onto
        // the commodity record itself.
        if (commodity != null) {
            String cmdyDesc = ediCommodity.getCommodityDescription();
            if (isNotEmpty(cmdyDesc)) {
                cmdyDesc = cmdyDesc.trim();
                cmdyDesc = (cmdyDesc.length() > 255)
                        ? cmdyDesc.substring(0, 254) : cmdyDesc;
                commodity.setFieldValue(ArgoRefField.CMDY_DESCRIPTION, cmdyDesc);
            }
        }

        if (commodity == null) {
            throw BizViolation.create(CargoPropertyKeys.ERRKEY__MISSING_COMMODITY_CODE, null);
        }

        // An item number narrows the search to that numbered item; without one, the first item
        // with the same commodity and bulk flag is matched.
        if (inEdiBlItem.getBlItemNbr() != null) {
            blItem = BlItem.findBlItem(inBl, inEdiBlItem, commodity, isBulk);
        } else {
            blItem = BlItem.findBlItem(inBl, commodity, isBulk);
        }
        CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");

        if (blItem == null) {
            FieldChanges changes = new FieldChanges();
            changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodity.getCmdyGkey());
            changes.setFieldChange(InventoryCargoField.BLITEM_BL, inBl.getBlGkey());
            changes.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, pkgType.getPkgtypeGkey());
            changes.setFieldChange(InventoryCargoField.BLITEM_IS_BULK, isBulk);
            changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, qty);
            changes.setFieldChange(InventoryCargoField.BLITEM_NBR, inEdiBlItem.getBlItemNbr());
            changes.setFieldChange(InventoryCargoField.BLITEM_BULK_UNIT, BulkUnitEnum.getEnum(inEdiBlItem.getBulkUnit()));
            // Package dimensions and volume are set only for non-bulk items.
            if (!isBulk) {
                changes = updatePkgDetails(inEdiPostingContext, changes, inEdiBlItem);
            }
            if (itemTotalWeight != null) {
                changes.setFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, itemTotalWeight);
            }
            blItem = cm.createBlItem(inBl, changes);
        } else {
            FieldChanges changes = new FieldChanges();
            Commodity dbCmdy = blItem.getBlitemCommodity();
            if ((dbCmdy != null) && (!dbCmdy.equals(commodity))) {
                changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodity.getCmdyGkey());
            }
            PackageType dbPackageType = blItem.getBlitemPackageType();
            if ((dbPackageType != null) && (!dbPackageType.equals(pkgType))) {
                changes.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, pkgType.getPkgtypeGkey());
            }

            // Quantity: REPLACE or any other function except "A" and UPDATE overwrites; no
            // function, "A" or UPDATE adds. For example, stored 5 and incoming 3 give 8 under
            // UPDATE and 3 under REPLACE. A stored null leaves the quantity untouched.
            Double dbQty = blItem.getBlitemQuantity();
            if (dbQty != null) {
                if ((!StringUtils.isEmpty(inMsgFunction)) && (!FUNCTION_ADD.equals(inMsgFunction)) && (!FUNCTION_UPDATE.equals(inMsgFunction))) {
                    changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, qty);
                } else {
                    changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, dbQty + qty);
                }
            }

            // Weight: UPDATE or no function adds when an incoming weight exists, for example 1000
            // kg plus 250 kg gives 1250. Any other function, such as "A" or REPLACE, writes the
            // incoming weight even when it is null.
            Double dbTotalWt = blItem.getBlitemWeightTotalKg();
            if (dbTotalWt != null) {
                if ((!StringUtils.isEmpty(inMsgFunction)) && (!FUNCTION_UPDATE.equals(inMsgFunction))) {
                    if (StringUtils.isNotEmpty(inMsgFunction) && (FUNCTION_REPLACE.equals(inMsgFunction))) {
                        changes.setFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, itemTotalWeight);
                    } else {
                        changes.setFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, itemTotalWeight);
                    }
                } else if (itemTotalWeight != null) {
                    changes.setFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, dbTotalWt + itemTotalWeight);
                }
            }

            Boolean dbIsBulk = blItem.getBlitemIsBulk();
            if (!dbIsBulk.equals(isBulk)) {
                changes.setFieldChange(InventoryCargoField.BLITEM_IS_BULK, isBulk);
            }
            String bulkUnit = inEdiBlItem.getBulkUnit();
            if (bulkUnit != null) {
                changes.setFieldChange(InventoryCargoField.BLITEM_BULK_UNIT, BulkUnitEnum.getEnum(inEdiBlItem.getBulkUnit()));
            }
            if (!isBulk) {
                changes = updatePkgDetails(inEdiPostingContext, changes, inEdiBlItem);
            }
            // The item number is written on every update, even when it is null.
            changes.setFieldChange(InventoryCargoField.BLITEM_NBR, inEdiBlItem.getBlItemNbr());
            if (changes.getFieldChangeCount() > 0) {
                blItem = cm.updateBlItem(blItem, changes);
            }
        }

        // Notes and marks are written only when present, so an EDI item without them keeps the
        // stored values.
        Notes notes = inEdiBlItem.getNotes();
        if (notes != null) {
            String note = notes.getNote();
            if (isNotEmpty(note)) {
                blItem.setBlitemNotes(notes.getNote());
            }
        }

        String markNumber = inEdiBlItem.getMarkNumber();
        if (!StringUtils.isEmpty(markNumber)) {
            blItem.setBlitemMarksAndNumbers(markNumber);
        }

        Notes commodityNotes = inEdiBlItem.getCommodityNote();
        if (commodityNotes != null) {
            String commodityNote = commodityNotes.getNote();
            if (isNotEmpty(commodityNote)) {
                int cnSize = commodityNote.length();
                // Commodity notes longer than 1000 characters are cut and a warning is added.
                if (cnSize > 1000) {
                    commodityNote = commodityNote.substring(0, 999);
                    BizViolation warning = BizWarning.create(CargoPropertyKeys.ERRKEY__COMMODITY_NOTE_TOO_LONG, null);
                    inEdiPostingContext.getWarnings().add(warning);
                }
                blItem.setBlitemCommodityNote(commodityNote);
            }
        }
        if (isNotEmpty(inEdiBlItem.getProductId())) {
            ProductType productType = ProductType.findOrCreateProductType(inEdiBlItem.getProductId(), null, null);
            if (productType != null) {
                blItem.setBlitemProductType(productType);
            }
        }
        // Non-bulk items carry the resolved package type as both package type and piece package
        // type.
        if (!isBulk) {
            blItem.setBlitemPackageType(pkgType);
            blItem.setBlitemPiecePackageType(pkgType);
        }

        // A Boolean BL flag is copied onto the item; otherwise the item starts as not-direct. When
        // the BL flag is absent or false, the item's own Boolean flag overrides. For example, BL
        // false and item true gives true, while BL true gives true whatever the item says.
        Boolean blIsDirect = null;
        // Blitem isDirect flag falls back to the BL isDirect flag
        if (inBlIsDirect instanceof Boolean) {
            blIsDirect = (Boolean) inBlIsDirect;
            blItem.setBlItemIsDirect(blIsDirect);
        } else {
            blItem.setBlItemIsDirect(Boolean.FALSE);
        }

        // Update blItem IsDirect if its value is not present in bl
        if (blIsDirect == null || !blIsDirect) {
            Object blItemIsDirect = inEdiBlItem.getBlItemIsIbToObMoveDirect();
            if (blItemIsDirect instanceof Boolean) {
                blItem.setBlItemIsDirect((Boolean) blItemIsDirect);
            }
        }
        _hibernateApi.save(blItem);

        return blItem;

    }

    /**
     * Converts the item weight to kilograms. An unknown unit adds a warning and gives null, which
     * leaves total weight out of a new item.
     */
    @Nullable
    private Double getItemTotalWeight(EdiPostingContext inEdiPostingContext, EdiBlItem inEdiBlItem) {
        Double pkgWt = null;
        try {
            pkgWt = ArgoEdiUtils.convertWtToKg(inEdiBlItem.getWeight(), inEdiBlItem.getWeightUnit(), InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG);
        } catch (UnitUtils.UnknownUnitException e) {
            BizViolation warning = BizWarning.create(
                    CargoPropertyKeys.ERRKEY__UNKNOWN_MEASUREMENT_UNIT, null, inEdiBlItem.getWeightUnit());
            inEdiPostingContext.getWarnings().add(warning);
        }
        return pkgWt;
    }

    /**
     * No value gives null. A value with a unit of measure is converted to the target unit, and an
     * unknown unit adds a warning and gives null. A value without a unit is parsed as if already
     * in the target unit, so "120" for a length means 120 cm, and non-numeric text throws
     * NumberFormatException.
     */
    private Double getMeasuredFieldValue(EdiPostingContext inEdiPostingContext, MetafieldId inMetafieldId,
                                         String inValue, String inUOM, MeasurementUnit inUnit, List inPotentialUnits, String inEdiItemNbr) {
        Double value = null;
        if (inValue != null) {
            if (inUOM != null) {
                try {
                    value = ArgoEdiUtils.convertTo(inValue, inUOM, inPotentialUnits, inUnit, inMetafieldId);
                } catch (UnitUtils.UnknownUnitException ue) {
                    inEdiPostingContext.addWarning(BizWarning.create(CargoPropertyKeys.WARNING_BL_ITEM_FIELD_INVALID_UNIT_PROVIDED, null,
                            inEdiItemNbr, getTranslatedFieldName(inMetafieldId), inUOM));
                }
            } else {
                value = Double.valueOf(inValue);
            }
        }
        return value;
    }

    /**
     * An explicit package volume wins. Otherwise height, length and width are converted to
     * centimetres, and their product becomes the volume only when all three are present; any
     * missing one adds a warning naming the missing fields.
     */
    private FieldChanges updatePkgDetails(EdiPostingContext inEdiPostingContext, FieldChanges inChanges, EdiBlItem inEdiBlItem) throws BizViolation {
        if (inEdiBlItem.getPackageVolume() != null) {
            Double value = getMeasuredFieldValue(inEdiPostingContext, InventoryCargoField.BLITEM_PACKAGE_VOLUME_CM3
                    , inEdiBlItem.getPackageVolume()
                    , inEdiBlItem.getPackageVolumeUnit()
                    , VolumeUnit.CUBIC_CENTIMETERS
                    , VolumeUnitEnum.getEnumList()
                    , inEdiBlItem.getBlItemNbr());
            inChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_VOLUME_CM3, value);
        } else {
            List<MetafieldId> missingFields = new ArrayList<MetafieldId>();

            Double height = getMeasuredFieldValue(inEdiPostingContext, InventoryCargoField.BLITEM_PACKAGE_HEIGHT_CM
                    , inEdiBlItem.getPackageHeight()
                    , inEdiBlItem.getPackageHeightUnit()
                    , LengthUnit.CENTIMETERS
                    , LengthUnitEnum.getEnumList()
                    , inEdiBlItem.getBlItemNbr());
            setFieldValue(inChanges, InventoryCargoField.BLITEM_PACKAGE_HEIGHT_CM, height, missingFields);

            Double length = getMeasuredFieldValue(inEdiPostingContext, InventoryCargoField.BLITEM_PACKAGE_LENGTH_CM
                    , inEdiBlItem.getPackageLength()
                    , inEdiBlItem.getPackageLengthUnit()
                    , LengthUnit.CENTIMETERS
                    , LengthUnitEnum.getEnumList()
                    , inEdiBlItem.getBlItemNbr());
            setFieldValue(inChanges, InventoryCargoField.BLITEM_PACKAGE_LENGTH_CM, length, missingFields);

            Double width = getMeasuredFieldValue(inEdiPostingContext, InventoryCargoField.BLITEM_PACKAGE_WIDTH_CM
                    , inEdiBlItem.getPackageWidth()
                    , inEdiBlItem.getPackageWidthUnit()
                    , LengthUnit.CENTIMETERS
                    , LengthUnitEnum.getEnumList()
                    , inEdiBlItem.getBlItemNbr());
            setFieldValue(inChanges, InventoryCargoField.BLITEM_PACKAGE_WIDTH_CM, width, missingFields);

            if (missingFields.isEmpty()) {
                // For example, 10 cm by 20 cm by 30 cm gives 6000 cm3.
                Double value = height.doubleValue() * width.doubleValue() * length.doubleValue();
                inChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_VOLUME_CM3, value);
            } else {
                setBizWarning(inEdiPostingContext, inEdiBlItem.getBlItemNbr(), missingFields);
                LOGGER.warn("Some/All of the fields" + " not provided for BLItemnbr:" + inEdiBlItem.getBlItemNbr());
            }
        }

        // Raises any violation already on the context, which ends this item's posting in the
        // caller's per-item catch.
        inEdiPostingContext.throwIfAnyViolations();

        return inChanges;
    }

    /**
     * A null value is not written and its field is added to the missing list for the warning.
     */
    private void setFieldValue(FieldChanges inChanges, MetafieldId inMetafieldId, Double inValue, List<MetafieldId> inMissingFields) {
        if (inValue != null) {
            inChanges.setFieldChange(inMetafieldId, inValue);
        } else {
            inMissingFields.add(inMetafieldId);
        }
    }

    /**
     * Joins the translated names of the missing fields with ", " and reports them together with
     * the item number as one warning.
     */
    private void setBizWarning(EdiPostingContext inEdiPostingContext, String inEdiItemNbr, List<MetafieldId> inMissingFields) {
        StringBuilder value = new StringBuilder();
        String delimiter = ", ";
        for (MetafieldId fieldId : inMissingFields) {
            if (value.length() > 0) {
                value.append(delimiter);
            }
            value.append(getTranslatedFieldName(fieldId));
        }

        inEdiPostingContext.addWarning(BizWarning.create(CargoPropertyKeys.WARNING_BL_ITEM_FIELDS_NOT_PROVIDED
                , null, inEdiItemNbr, value.toString()));
    }

    /**
     * Translates the field name in the current thread user's translation context.
     */
    private String getTranslatedFieldName(MetafieldId inFieldId) {
        ITranslationContext translationContext = TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext());
        return MessageTranslatorUtils.translateParameter(translationContext, inFieldId);
    }

    /**
     * Updates the container itself: tare and safe weight only when the equipment allows it,
     * material, and the owner on the thread operator's equipment state. The equipment operator is
     * upgraded when the facility visit is new or when the BL's line differs from the unit's line.
     */
    private void postEquipmentAttributes(EdiPostingContext inEdiPostingContext, Equipment inContainer, EdiContainer inEdiContainer,
                                         ScopedBizUnit inEqOperator, UnitFacilityVisit inUfv, BillOfLading inBl) {

        if (inEdiContainer == null) {
            throw new IllegalArgumentException("null inEdiContainer");
        }

        if (inContainer.isTareWeightUpdateAllowed()) {
            postTareWeight(inEdiPostingContext, inContainer, inEdiContainer);
        }

        if (inContainer.isSafeWeightUpdateAllowed()) {
            postSafeWeight(inEdiPostingContext, inContainer, inEdiContainer);
        }
        postEqMaterial(inEdiPostingContext, inContainer, inEdiContainer);

        EquipmentState eqs = EquipmentState.findOrCreateEquipmentState(inContainer, ContextHelper.getThreadOperator());
        postEqsOwner(inEdiPostingContext, eqs, (inEdiContainer.getContainerOwner()));

        // No BL counts as a different line, so the equipment-list path upgrades the operator every
        // time. For example, a BL line and unit line that are equal on an existing visit skip the
        // upgrade.
        boolean isLineOpSame = Objects.isNull(inBl) ? false : inBl.getBlLineOperator().equals(inUfv.getUfvUnit().getUnitLineOperator());

        if (inUfv.isNewlyCreated() || !isLineOpSame) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("upgradeEqOperator: Either ufv is newly created Or when the BL LineOp and Unit LineOp are dissimilar");
            }
            EquipmentState.upgradeEqOperator(inContainer, inEqOperator, DataSourceEnum.EDI_MNFST);
        }
    }


    /**
     * Posts unit-level attributes in a fixed order: freight kind when allowed, gross weight,
     * special stow, seals, OOG, goods, reefer, damage, hazards and flex fields.
     */
    private void postUnitAttributes(EdiPostingContext inEdiPostingContext, EdiBlEquipment inBlEq, Unit inUnit, List inEdiEntityAttributes) throws BizViolation {
        EdiContainer inEdiContainer = inBlEq.getEdiContainer();

        if (inEdiContainer == null || inUnit == null) {
            return;
        }
        //freight kind is only posted when the unit allows it to be updated
        if (shouldUpdateFreightKind(inUnit)) {
            postFreightKind(inEdiPostingContext, inUnit, inEdiContainer);
        }
        postGrossWeight(inEdiPostingContext, inUnit, inEdiContainer, true);
        postContainerSpecialStow(inEdiPostingContext, inUnit, inEdiContainer);
        postUnitSeals(inEdiPostingContext, inUnit, inEdiContainer);
        postOog(inEdiPostingContext, inUnit, inEdiContainer.getDimension());
        postGoodsBase(inEdiPostingContext, inUnit, inBlEq.getEdiCommodity());
        postReeferRequirementDetails(inEdiPostingContext, inUnit, inEdiContainer.getTemperature(), inBlEq.getEdiReeferRqmnts());
        postDamage(inEdiPostingContext, inUnit.getUnitPrimaryUe(), inEdiContainer.getDamageArray());
        postHazards(inEdiPostingContext, inUnit, inBlEq.getEdiHazardArray(), inEdiEntityAttributes);
        postFlexFields(inEdiPostingContext, inUnit, inBlEq.getEdiFlexFields());
    }

    /**
     * Posts the container's own special stow and then its list of special stow instructions.
     */
    private void postContainerSpecialStow(EdiPostingContext inEdiPostingContext, Unit inUnit, EdiContainer inEdiContainer) {
        if (inEdiContainer == null || inUnit == null) {
            return;
        }
        postSpecialStow(inEdiPostingContext, inUnit, inEdiContainer);
        postSpecialStow(inEdiPostingContext, inUnit, inEdiContainer.getSpecialStowInstructionsList());
    }

    /**
     * Bulk items use the weight string as their quantity and non-bulk items use the quantity
     * string; an empty string gives 0.0. For example, bulk with weight "2500" gives 2500.0.
     */
    private Double findQuantity(boolean inIsBulk, EdiBlItem inEdiBlItem) {
        Double qty = 0.0;
        if (inIsBulk) {
            String bulkCargoWtStr = inEdiBlItem.getWeight();
            if (StringUtils.isNotEmpty(bulkCargoWtStr)) {
                qty = ArgoEdiUtils.safeGetDouble(bulkCargoWtStr, InventoryCargoField.BLITEM_QUANTITY);
            }
        } else {
            String pkgQty = inEdiBlItem.getQuantity();
            if (StringUtils.isNotEmpty(pkgQty)) {
                qty = ArgoEdiUtils.safeGetDouble(pkgQty, InventoryCargoField.BLITEM_QUANTITY);
            }
        }
        return qty;
    }

    /**
     * True when the holder lists no equipment of its own.
     */
    private boolean isBreakBulk(BlTransactionDocument.BlTransaction.EdiBlItemHolder inEdiBlItemHolder) {
        return inEdiBlItemHolder.getEdiBlEquipmentArray().length <= 0;
    }

    /**
     * An empty package type id falls back to the "GEN_PKG" type, which is found or created; a null
     * item gives null.
     */
    @Nullable
    private PackageType findOrCreatePackageType(EdiBlItem inEdiBlItem) {
        PackageType pkgType = null;
        String pkgTypeStr = "";
        if (inEdiBlItem != null) {
            if (inEdiBlItem.getPackageType() != null) {
                pkgTypeStr = inEdiBlItem.getPackageType().getPackageTypeId();
            }
            if (StringUtils.isNotEmpty(pkgTypeStr)) {
                pkgType = PackageType.findOrCreatePackageType(pkgTypeStr, null);
            } else {
                pkgType = PackageType.findOrCreatePackageType("GEN_PKG", null);
            }
        }
        return pkgType;
    }


    /**
     * Empty handling instructions leave the BL notes unchanged.
     */
    private void updateNotes(BillOfLading inBl, String inBlHandlingInstructions) {
        if (StringUtils.isNotEmpty(inBlHandlingInstructions)) {
            inBl.setBlNotes(inBlHandlingInstructions);
        }
    }

    /**
     * Finds the consignee by id, name and code, or creates it with a warning. It then gives it a
     * new ContactInfo built only from the EDI's non-empty fields, replacing any earlier contact
     * info, and stores its gkey on the BL.
     */
    private void updateConsignee(EdiPostingContext inEdiPostingContext, BillOfLading inBl, Consignee inConsignee) {
        if (inConsignee != null) {
            String consigneeId = null;
            String consigneeName = StringUtils.trim(inConsignee.getConsigneeName());
            String consigneeCode = StringUtils.trim(inConsignee.getConsigneeCode());
            String consigneeCodeAgncy = StringUtils.trim(inConsignee.getConsigneeCodeAgency());
            OrganizationCodes conOrg = inConsignee.getOrganizationCodes();
            if (conOrg != null) {
                consigneeId = StringUtils.trim(conOrg.getId());
            }
            ScopedBizUnit consignee;
            consignee = findShipperOrConsignee(inEdiPostingContext, consigneeName, consigneeId, consigneeCode, consigneeCodeAgncy);

            if (consignee == null) {
                consignee = createShipperOrConsignee(consigneeName, consigneeId, consigneeCode, consigneeCodeAgncy);
                if (consignee != null) {
                    BizViolation warning = BizWarning.create(InventoryPropertyKeys.CREATE_NEW_SHIPPER_CONSIGNEE, null, "Consignee", consignee.getBzuName());
                    ContextHelper.getThreadEdiPostingContext().addWarning(warning);
                }
            }

            if (consignee != null) {
                ContactInfo contactInfo = new ContactInfo();
                updateConsigneeContactInfo(contactInfo, inConsignee);
                consignee.setBzuCtct(contactInfo);
            }

            if (consignee != null) {
                inBl.setFieldValue(InventoryCargoField.BL_CONSIGNEE, consignee.getBzuGkey());
            }
        }
    }

    /**
     * Agent id falls back to the organization-code id. An agent that is not found is created by
     * id, or by code when there is no id, and then gets its name and a BIC or SCAC code before
     * being saved. Only a resolved agent is stored on the BL.
     */
    private void updateAgent(EdiPostingContext inEdiPostingContext, BillOfLading inBl, EdiAgent inEdiAgent) {
        if (inEdiAgent != null) {
            String agentId = StringUtils.trim(inEdiAgent.getAgentId());
            String agentName = StringUtils.trim(inEdiAgent.getAgentName());
            String agentCode = StringUtils.trim(inEdiAgent.getAgentCode());
            String agentCodeAgency = StringUtils.trim(inEdiAgent.getAgentCodeAgency());
            OrganizationCodes shpOrg = inEdiAgent.getOrganizationCodes();
            if (isEmpty(agentId) && (shpOrg != null)) {
                agentId = StringUtils.trim(shpOrg.getId());
            }

            ScopedBizUnit agent = null;
            agent = findAgent(inEdiPostingContext, agentName, agentId, agentCode, agentCodeAgency);

            if (agent == null) {
                if (isEmpty(agentId)) {
                    if (isNotEmpty(agentCode)) {
                        agent = Agent.findOrCreateAgent(agentCode);
                    }
                } else {
                    agent = Agent.findOrCreateAgent(agentId);
                }

                if (agent != null) {
                    if (isNotEmpty(agentName)) {
                        agent.setFieldValue(ArgoRefField.BZU_NAME, agentName);
                    }
                    if (isNotEmpty(agentCode) && (isNotEmpty(agentCodeAgency))) {
                        if (AGENCY_BIC.equals(agentCodeAgency)) {
                            agent.setFieldValue(ArgoRefField.BZU_BIC, agentCode);
                        }
                        if (AGENCY_SCAC.equals(agentCodeAgency)) {
                            agent.setFieldValue(ArgoRefField.BZU_SCAC, agentCode);
                        }
                    }

                    HibernateApi.getInstance().saveOrUpdate(agent);
                }
            }

            if (agent != null) {
                inBl.setFieldValue(InventoryCargoField.BL_AGENT, agent.getBzuGkey());
            }
        }
    }

    /**
     * Same find-or-create flow as the consignee, with a warning when a new shipper is made, but no
     * contact details are copied.
     */
    private void updateShipper(EdiPostingContext inEdiPostingContext, BillOfLading inBl, Shipper inShipper) {
        if (inShipper != null) {
            String shipperId = null;
            String shipperName = StringUtils.trim(inShipper.getShipperName());
            String shipperCode = StringUtils.trim(inShipper.getShipperCode());
            String shprCodeAgency = StringUtils.trim(inShipper.getShipperCodeAgency());
            OrganizationCodes shpOrg = inShipper.getOrganizationCodes();
            if (shpOrg != null) {
                shipperId = StringUtils.trim(shpOrg.getId());
            }
            ScopedBizUnit shipper;
            shipper = findShipperOrConsignee(inEdiPostingContext, shipperName, shipperId, shipperCode, shprCodeAgency);

            if (shipper == null) // Create a new shipper
            {
                shipper = createShipperOrConsignee(shipperName, shipperId, shipperCode, shprCodeAgency);
                if (shipper != null) {
                    BizViolation warning = BizWarning.create(InventoryPropertyKeys.CREATE_NEW_SHIPPER_CONSIGNEE, null, "Shipper", shipper.getBzuName());
                    ContextHelper.getThreadEdiPostingContext().addWarning(warning);
                }
            }

            if (shipper != null) {
                inBl.setFieldValue(InventoryCargoField.BL_SHIPPER, shipper.getBzuGkey());
            }
        }
    }

    /**
     * Tries id, then name, then code. The code is matched by agency when one is given, or as an id
     * otherwise. Every lookup uses the SHIPPER role, so consignees are searched under that role
     * too.
     */
    private ScopedBizUnit findShipperOrConsignee(String inShpConName, String inShpConId, String inShpConCode, String inShpConAgCode) {
        ScopedBizUnit shipperOrConsignee = null;
        if (StringUtils.isNotEmpty(inShpConId)) {
            shipperOrConsignee = findScopedBizUnit(null, inShpConId, null, null, BizRoleEnum.SHIPPER);
        }
        if (shipperOrConsignee == null) { // If not found then try to find using shipper/consignee's name
            if (StringUtils.isNotEmpty(inShpConName)) {
                shipperOrConsignee = findScopedBizUnit(inShpConName, null, null, null, BizRoleEnum.SHIPPER);
            }
        }
        if (shipperOrConsignee == null) {
            if (StringUtils.isNotEmpty(inShpConCode)) {
                if (StringUtils.isNotEmpty(inShpConAgCode)) {
                    shipperOrConsignee = findScopedBizUnit(null,
                            null,
                            inShpConCode,
                            inShpConAgCode,
                            BizRoleEnum.SHIPPER);
                } else {
                    shipperOrConsignee = findScopedBizUnit(null, inShpConCode, null, null, BizRoleEnum.SHIPPER);
                }
            }
        }
        return shipperOrConsignee;
    }

    /**
     * Adds one narrowing predicate, picked in priority order: BIC code, SCAC code, id, name
     * (matched against name or id), then code as id. It returns the first match in the role. With
     * every argument null, only the role narrows the query.
     */
    private ScopedBizUnit findScopedBizUnit(String inScopeBizName, String inScopeBizId, String inScopeBizCode, String inScopeBizCodeAgency, BizRoleEnum inRoleEnum) {
        DomainQuery dq = QueryUtils.createDomainQuery("ScopedBizUnit")
                .addDqPredicate(PredicateFactory.eq(ArgoRefField.BZU_ROLE, inRoleEnum));

        if (AGENCY_BIC.equals(inScopeBizCodeAgency)) {
            dq.addDqPredicate(PredicateFactory.eq(ArgoRefField.BZU_BIC, inScopeBizCode));
        } else if (AGENCY_SCAC.equals(inScopeBizCodeAgency)) {
            dq.addDqPredicate(PredicateFactory.eq(ArgoRefField.BZU_SCAC, inScopeBizCode));
        } else if (inScopeBizId != null) {
            dq.addDqPredicate(PredicateFactory.eq(ArgoRefField.BZU_ID, inScopeBizId));
        } else if (inScopeBizName != null) {
            dq.addDqPredicate(PredicateFactoryBase.disjunction().add(PredicateFactory.eq(ArgoRefField.BZU_NAME, inScopeBizName))
                    .add(PredicateFactory.eq(ArgoRefField.BZU_ID, inScopeBizName)));
        } else if (inScopeBizCode != null) {
            dq.addDqPredicate(PredicateFactory.eq(ArgoRefField.BZU_ID, inScopeBizCode));
        }

        List scopedBizUnit = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        if (scopedBizUnit != null && !scopedBizUnit.isEmpty()) {
            return (ScopedBizUnit) scopedBizUnit.get(0);
        }
        return null;
    }

    /**
     * Copies only non-empty consignee fields, trimmed, into the contact info.
     */
    private void updateConsigneeContactInfo(ContactInfo inOutContactInfo, Consignee inConsignee) {
        if (isNotEmpty(inConsignee.getConsigneeFaxNbr())) {
            inOutContactInfo.setCtctFax(inConsignee.getConsigneeFaxNbr().trim());
        }
        if (isNotEmpty(inConsignee.getConsigneePhoneNbr())) {
            inOutContactInfo.setCtctTel(inConsignee.getConsigneePhoneNbr().trim());
        }
        if (isNotEmpty(inConsignee.getConsigneePostalCode())) {
            inOutContactInfo.setCtctMailCode(inConsignee.getConsigneePostalCode().trim());
        }
        if (isNotEmpty(inConsignee.getConsigneeAddress())) {
            updateAddress(inOutContactInfo, inConsignee.getConsigneeAddress().trim());
        }
    }


    private void updateAddress(ContactInfo inOutContactInfo, String inAddress) {
        if (isEmpty(inAddress)) {
            return;
        }

        String[] addressArr = ArgoUtils.splitByLenth(inAddress, 60);
        if (addressArr != null) {
            if (addressArr.length >= 1) {
                inOutContactInfo.setCtctAddressLine1(addressArr[0]);
            }
            if (addressArr.length >= 2) {
                inOutContactInfo.setCtctAddressLine2(addressArr[1]);
            }
            if (addressArr.length >= 3) {
                inOutContactInfo.setCtctAddressLine3(addressArr[2]);
            }

        }

    }

    /**
     * Finds a pre-advised unit for the container at the facility, reuses a unit from the IFT facilities,
     * or creates a new pre-advised unit.
     */
    private UnitFacilityVisit findOrCreatePreAdvisedUnit(EdiPostingContext inEdiPostingContext, EdiContainer inEdiContainer,
                                                         ScopedBizUnit inLine,
                                                         CarrierVisit inVesselVisit,
                                                         EquipType inEqType, Facility inFacility, UnitCategoryEnum inCategoryEnum) throws BizViolation {

        String eqId = inEdiContainer.getContainerNbr();
        Equipment eq = Equipment.findEquipment(eqId);

        Complex complex = ContextHelper.getThreadComplex();
        UnitFacilityVisit ufv = null;

        //let's see if previously created unit is available right at this facility
        if (eq != null) {
            // An unknown equipment id skips the facility lookup and goes straight to the later
            // fallbacks.
            ufv = getUnitFinder().findPreadvisedUnitByCategory(inFacility, eq, inCategoryEnum);
        }
        FreightKindEnum freightKind = resolveFreightKind(inEdiPostingContext, inEdiContainer.getContainerStatus());

        // For a transshipment, an active export unit, or a storage unit with a matching or
        // unspecified freight kind, is reused when its live visit here is not past the yard state.
        if ((ufv == null) && (UnitCategoryEnum.TRANSSHIP.equals(inCategoryEnum))) {
            //Find the active unit; reuse its ufv if it is export, or storage with a matching freight kind,
            //and not yet beyond the yard
            Unit unit = getUnitFinder().findActiveUnit(complex, eq);
            if (unit != null) {
                UnitCategoryEnum unitCategory = unit.getUnitCategory();
                if ((UnitCategoryEnum.EXPORT.equals(unitCategory)) || ((UnitCategoryEnum.STORAGE.equals(unitCategory)) &&
                        (freightKind == null || freightKind.equals(unit.getUnitFreightKind())))) {
                    ufv = unit.getUfvForFacilityLiveOnly(inFacility);
                    if (ufv != null && ufv.isTransitStateBeyond(UfvTransitStateEnum.S40_YARD)) {
                        ufv = null;
                    }
                }
            }
        }

        if (ufv == null) {
            //Look for the unit in the IFT facilities and advise it to this facility.
            ufv = findAndAdviseIftUnit(inEdiPostingContext, inFacility.getFcyComplex(), eq, inFacility, inVesselVisit);
            if (ufv != null) {
                if (UnitVisitStateEnum.ADVISED.equals(ufv.getUfvVisitState())) {
                    if (!inVesselVisit.isGenericCv()) {
                        //check if vessel visit is inbound, arrived or working
                        if (CarrierVisitPhaseEnum.INBOUND.equals(inVesselVisit.getCvVisitPhase()) ||
                                CarrierVisitPhaseEnum.ARRIVED.equals(inVesselVisit.getCvVisitPhase()) ||
                                CarrierVisitPhaseEnum.WORKING.equals(inVesselVisit.getCvVisitPhase())) {
                            try {
                                ufv.makeActive();
                            } catch (BizViolation e) {
                                LOGGER.warn("Cannot make unit " + eqId + " active. Already an active unit exists.");
                            }
                        }
                    }
                }

                Unit unit = ufv.getUfvUnit();
                CarrierVisit inboundCv = unit.getUnitDeclaredIbCv();
                if (inboundCv == null || !inboundCv.equals(inVesselVisit)) {
                    unit.updateDeclaredIbCv(inVesselVisit);
                }
            }
        }

        CarrierVisit genericTv = CarrierVisit.getGenericTruckVisit(complex);

        // Export units pass the generic truck visit where other categories pass the vessel visit,
        // and the vessel visit where they pass the truck visit.
        if (ufv == null) {
            if (inCategoryEnum.equals(UnitCategoryEnum.EXPORT)) {
                ufv = getUnitMngr().findOrCreatePreadvisedUnitEdi(inFacility
                        , eqId
                        , inEqType
                        , eq
                        , inCategoryEnum
                        , inLine
                        , genericTv
                        , inVesselVisit
                        , DataSourceEnum.EDI_MNFST
                        , null
                        , EquipClassEnum.CONTAINER);
            } else {
                ufv = getUnitMngr().findOrCreatePreadvisedUnitEdi(inFacility
                        , eqId
                        , inEqType
                        , eq
                        , inCategoryEnum
                        , inLine
                        , inVesselVisit
                        , genericTv
                        , DataSourceEnum.EDI_MNFST
                        , null
                        , EquipClassEnum.CONTAINER);
            }
        }
        return ufv;
    }

    /**
     * When the visit's facility is non-operational, the EDI relay facility is used, or failing
     * that the configured relay facility. If neither resolves, a violation is added and the
     * visit's own facility is returned. An operational or null facility is returned unchanged.
     */
    @Nullable
    private Facility resolveFacilityForNonOperational(EdiPostingContext inEdiPostingContext, EdiFacility inEdiRelayFacility, Facility inVvFacility) {
        Facility relayFacility = null;
        if (inVvFacility != null && inVvFacility.isFcyNonOperational()) {
            String relayFacilityValue = null;
            if (inEdiRelayFacility != null && !StringUtils.isEmpty(inEdiRelayFacility.getFacilityId())) {
                relayFacility = Facility.findFacility(inEdiRelayFacility.getFacilityId());
                relayFacilityValue = inEdiRelayFacility.getFacilityId();
            }
            if (relayFacility == null) {
                String configValue = (String) inEdiPostingContext.getConfigValue(ArgoConfig.MFT_RELAY_FCY_FOR_NON_OPRNL_FCY);
                if (configValue != null) {
                    relayFacility = Facility.findFacility(configValue);
                    relayFacilityValue = "," + configValue;
                }
            }
            if (relayFacility == null) {
                BizViolation inBv = BizViolation.create(CargoPropertyKeys.MISSING_OR_INVALID_RELAY_FACILITY_FOR_NON_OPERATIONAL_FACILITY, null
                        , relayFacilityValue == null ? "" : relayFacilityValue);
                inEdiPostingContext.addViolation(inBv);
            }
            return relayFacility != null ? relayFacility : inVvFacility;
        }
        return inVvFacility;
    }

    /**
     * Resolves the port to a routing point and returns the active facility at that point; a null
     * port gives null.
     */
    private Facility resolveFacility(EdiPostingContext inEdiPostingContext, Port inPort) {
        Facility facility = null;
        if (inPort != null) {
            RoutingPoint pol = extractRoutingPoint(inEdiPostingContext, inPort, InventoryCargoField.BL_POL);
            facility = ArgoEdiUtils.findActiveFacilityByRoutingPoint(pol);
        }
        return facility;
    }

    /**
     * Gathers the units linked to the BL, then checks each one. Units with several BLs, break-bulk
     * units past inbound, and departed or retired units are not detached. Other units are reset to
     * advised on the generic vessel and then detached. A flush follows each unit, and a BL without
     * units only warns when the detach config is on.
     */
    private void detachAllUnitsFromBL(EdiPostingContext inEdiPostingContext, BillOfLading inBillOfLading) throws BizViolation {
        Boolean configValue = (Boolean) ArgoEdiUtils.getConfigValue(ContextHelper.getThreadEdiPostingContext(),
                ArgoConfig.EDI_MANIFEST_BILLOFLADING_DETACH);

        Set<BlGoodsBl> blGoodsBlsSet = inBillOfLading.getBlBlGoodsBls();
        List<Unit> units = new ArrayList<Unit>();

        if ((blGoodsBlsSet != null) && (!blGoodsBlsSet.isEmpty())) {
            for (Iterator it = blGoodsBlsSet.iterator(); it.hasNext(); ) {
                BlGoodsBl blGoodsBl = (BlGoodsBl) it.next();
                if (null != blGoodsBl.getBlgdsblGoodsBl()) {
                    GoodsBl goodsBl = (GoodsBl) blGoodsBl.getBlgdsblGoodsBl();
                    Unit blUnit = goodsBl.getGdsUnit();
                    units.add(blUnit);
                }
            }
        }
        boolean canDetachUnitFromBl = true;
        if (!units.isEmpty()) {
            for (Unit blUnit : units) {
                canDetachUnitFromBl = true;
                boolean unitHasMultipleBls = false;
                // A "+" in the goods BL number marks a unit carrying several BLs; such a unit
                // keeps its visit and its BL links.
                if (blUnit.getUnitGoods().getGdsBlNbr().contains("+")) {
                    unitHasMultipleBls = true;
                    // Cannot delete a unit with multiple BLs.
                    canDetachUnitFromBl = false;
                }

                UnitFacilityVisit activeUfv = blUnit.getUnitActiveUfvNowActive();
                if (blUnit.isBreakBulk() && (activeUfv != null && activeUfv.isTransitStateBeyond(UfvTransitStateEnum.S20_INBOUND))) {
                    // Cannot delete a break bulk unit which is beyond S20_INBOUND state.
                    canDetachUnitFromBl = false;
                }

                // Don't disconnect the BL when the Unit is Departed or Retired
                if (!UnitVisitStateEnum.DEPARTED.equals(blUnit.getUnitVisitState()) && !UnitVisitStateEnum.RETIRED.equals(blUnit.getUnitVisitState())) {

                    if (!unitHasMultipleBls) {
                        //unlink the Unit with the Vessel. We need to set the Unit as advised at the facility with Vessel as GEN_VESSEL so that
                        //if the same BL and unit is sent again, the Unit goes to advised state. Leaving the unit active will result into duplicate
                        //unit scenario.
                        Boolean isUpdateIbCv = (Boolean) ArgoEdiUtils.getConfigValue(inEdiPostingContext, ArgoConfig.DELETE_MANIFEST_UPDATE_UNIT_CV);
                        UnitFacilityVisit advisedUfv = blUnit.getUfvForFacilityNewest(inEdiPostingContext.getFacility());
                        CarrierVisit genVessel = CarrierVisit.findOrCreateGenericCv(ContextHelper.getThreadComplex(), LocTypeEnum.VESSEL);
                        // An active visit still at inbound or earlier moves back to advised on the
                        // generic vessel: inbound for import and transship, outbound for export.
                        // An already advised visit only has its inbound visit reset when the
                        // update config is on.
                        if (activeUfv != null && !activeUfv.isTransitStateBeyond(UfvTransitStateEnum.S20_INBOUND)) {
                            if (UnitCategoryEnum.IMPORT.equals(blUnit.getUnitCategory()) || UnitCategoryEnum.TRANSSHIP.equals(blUnit.getUnitCategory())) {
                                // With the config on, the actual inbound visit is changed through
                                // updateActualIbCv; otherwise the field is set directly.
                                if (isUpdateIbCv) {
                                    activeUfv.updateActualIbCv(genVessel);
                                } else {
                                    activeUfv.setFieldValue(UnitField.UFV_ACTUAL_IB_CV, genVessel);
                                }
                            } else if (UnitCategoryEnum.EXPORT.equals(blUnit.getUnitCategory())) {
                                activeUfv.setFieldValue(UnitField.UFV_ACTUAL_OB_CV, genVessel);
                            }
                            activeUfv.setFieldValue(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.ADVISED);
                            activeUfv.setFieldValue(InventoryField.UFV_TRANSIT_STATE, UfvTransitStateEnum.S10_ADVISED);
                        } else if (advisedUfv != null && advisedUfv.isTransitState(UfvTransitStateEnum.S10_ADVISED)) {
                            if (isUpdateIbCv && (UnitCategoryEnum.IMPORT.equals(blUnit.getUnitCategory()) || UnitCategoryEnum.TRANSSHIP.equals(blUnit.getUnitCategory()))) {
                                advisedUfv.updateActualIbCv(genVessel);
                            }
                        }
                        _hibernateApi.saveOrUpdate(blUnit);
                    }
                } else {
                    // Can't delete when unit is Departed or Retired.
                    canDetachUnitFromBl = false;
                    BizViolation warning = BizWarning.create(CargoPropertyKeys.WARNING_UNIT_DEPARTED_OR_RETIRED, null
                            , blUnit.getUnitId()
                            , inBillOfLading.getNbr());
                    ContextHelper.getThreadEdiPostingContext().addWarning(warning);
                }

                // Only units that passed every check lose their link to this BL.
                if (canDetachUnitFromBl) {
                    getInventoryCargoManager().removeUnitBillOfLading(blUnit, inBillOfLading);
                }
                _hibernateApi.flush();
            }
        } else if (configValue) {
            BizViolation warning = BizWarning.create(InventoryPropertyKeys.NO_UNITS_IN_BL_TO_DETACH, null, inBillOfLading.getNbr());
            ContextHelper.getThreadEdiPostingContext().addWarning(warning);
        }
    }


    /**
     * Resolves the transaction's origin only when a port id is present; getRoutingPoint also needs
     * a naming convention.
     */
    @Nullable
    private RoutingPoint getEdiOrigin(EdiPostingContext inEdiPostingContext, BlTransactionDocument.BlTransaction inBLTrans, MetafieldId inBlOrigin) {
        RoutingPoint rpOrigin = null;
        Port orgin = inBLTrans.getOrigin();
        if (orgin != null && isNotEmpty(orgin.getPortId())) {
            rpOrigin = getRoutingPoint(inEdiPostingContext, orgin, InventoryCargoField.BL_ORIGIN);
        }
        return rpOrigin;
    }

    /**
     * Resolves the transaction's destination only when a port id is present; getRoutingPoint also
     * needs a naming convention.
     */
    @Nullable
    private RoutingPoint getEdiDestination(EdiPostingContext inEdiPostingContext, BlTransactionDocument.BlTransaction inBLTrans, MetafieldId inBlDestination) {
        RoutingPoint rpDestination = null;
        Port dest = inBLTrans.getDestination();
        if (dest != null && isNotEmpty(dest.getPortId())) {
            rpDestination = getRoutingPoint(inEdiPostingContext, dest, InventoryCargoField.BL_DESTINATION);
        }
        return rpDestination;
    }

    /**
     * Needs both a port id and its naming convention. The id is trimmed, and an encoding that does
     * not resolve gives a warning rather than a violation, leaving the point null.
     */
    @Nullable
    private RoutingPoint getRoutingPoint(EdiPostingContext inEdiPostingContext, Port inPort, MetafieldId inPointField) {
        RoutingPoint rp = null;
        String portId = inPort.getPortId();
        String portIdConvention = inPort.getPortIdConvention();
        if (isNotEmpty(portId) && isNotEmpty(portIdConvention)) {
            portId = portId.trim();
            rp = RoutingPoint.resolveRoutingPointFromEncoding(portIdConvention, portId);
            if (rp == null) {
                BizViolation warning = BizWarning.create(ArgoPropertyKeys.INVALID_PORT, null, portId, portIdConvention);
                inEdiPostingContext.addWarning(warning);
            }
        }
        return rp;
    }

    //Validate Vessel-Visit Phase based on config
    private void validateVesselVisitPhase(EdiPostingContext inEdiPostingContext, CarrierVisit inVesselVisit) throws BizViolation {
        // The config list of forbidden phases is turned off when it is empty or is just "NONE".
        // Otherwise the visit phase's default label is upper-cased and looked up in the list, and
        // a match adds a violation for the caller's checkpoint.
        CarrierVisitPhaseEnum vvPhase = inVesselVisit.getCvVisitPhase();
        List restrictedCvPhase = getEntityPropertySetting(inEdiPostingContext, ArgoConfig.MFT_VV_PHASE_NOT_ALLOWED);
        if (!restrictedCvPhase.isEmpty() && !(restrictedCvPhase.size() == 1 && "NONE".equals(restrictedCvPhase.get(0)))) {
            if (restrictedCvPhase.contains(ArgoUtils.getEnumDefaultLabel(vvPhase).toUpperCase())) {
                BizViolation violation = BizViolation.create(ArgoPropertyKeys.VESSEL_IN_INVALID_PHASE, null, inVesselVisit.getCvId(),
                        ArgoUtils.getEnumDefaultLabel(vvPhase));
                inEdiPostingContext.addViolation(violation);
            }
        }
    }

    /**
     * Fetches the inventory cargo manager from the inventoryFacade bean on each call.
     */
    private static InventoryCargoManager getInventoryCargoManager() {
        return ((InventoryFacade) Roastery.getBean("inventoryFacade")).getInventoryCargoManager();
    }

}
