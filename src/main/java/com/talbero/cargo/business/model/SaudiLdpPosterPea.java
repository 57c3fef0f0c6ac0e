package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiBlItem;
import com.talbero.argo.EdiCommodity;
import com.talbero.argo.EdiHazard;
import com.talbero.argo.EdiLoadPermitItem;
import com.talbero.argo.Port;
import com.talbero.argo.SaudiBillOfLading;
import com.talbero.argo.SaudiBlItem;
import com.talbero.argo.SaudiContainer;
import com.talbero.argo.SaudiLoadPermitTransactionDocument;
import com.talbero.argo.SaudiLoadPermitTransactionsDocument;
import com.talbero.argo.SaudiVesselVisit;
import com.talbero.argo.ShippingLine;
import com.talbero.argo.Temperature;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.EdiPoster;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.ICallBack;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.unit.UnitUtils;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.BaseUnitEdiPosterPea;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Routing;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Posts Saudi load permit transactions from the EDI XMLBean to the domain model.
 */

public class SaudiLdpPosterPea extends BaseUnitEdiPosterPea implements EdiPoster {

  /**
   * The main method.
   *
   * @throws BizViolation
   */
  public HibernatingEntity postToDomainModel(EdiPostingContext inEdiPostingContext,
                                             XmlObject inXmlObject) throws BizViolation {
    // optional CarrierVisit bean
    CarrierVisit cv = null;
    // The carrier visit comes from the posting context's business context key when one is set.
    if (inEdiPostingContext.getBizContextGkey() != null) {
      cv = (CarrierVisit) HibernateApi.getInstance()
          .load(CarrierVisit.class,
              inEdiPostingContext.getBizContextGkey());
    }

    return postSaudiLoadPermitBean(inEdiPostingContext, inXmlObject, cv);
  }

  /**
   * This method will post the ediSaudiLdp bean LoadPermitTransaction from the EDI bean to the domain model.
   *
   * @param inEdiPostingContext in EdiPosting context
   * @param inXmlObject         in incoming XMLObject
   * @param inCv                optional CarrierVisit bean.
   * @throws BizViolation If there is a need to return a hard error
   */
  public Unit postSaudiLoadPermitBean(EdiPostingContext inEdiPostingContext, XmlObject inXmlObject, CarrierVisit inCv) throws BizViolation {

    // Raises this class's log level to INFO so the import messages below are logged.
    LogUtils.setLogLevel(getClass(), Level.INFO);
    // Marks changes made during this posting as coming from the Saudi load permit EDI source.
    ContextHelper.setThreadDataSource(DataSourceEnum.EDI_SAUDILDP);

    // Some safety checks first
    if (inXmlObject == null) {
      throw BizFailure.create(CargoPropertyKeys.SAUDILDP_NULL_XMLBEAN, null);
    }

    // The type is checked before the cast so a wrong bean fails with a clear error instead of a
    // ClassCastException.
    if (!SaudiLoadPermitTransactionsDocument.class.isAssignableFrom(inXmlObject.getClass())) {
      throw BizFailure.create(
          CargoPropertyKeys.SAUDILDP_XMLBEAN_TYPE_MISMATCH,
          null, inXmlObject.getClass().getName());
    }

    // Grab the Load Permit transactions.
    final SaudiLoadPermitTransactionsDocument loadPermitDocument =
        (SaudiLoadPermitTransactionsDocument) inXmlObject;
    final SaudiLoadPermitTransactionsDocument.SaudiLoadPermitTransactions ldpts =
        loadPermitDocument.getSaudiLoadPermitTransactions();

    // Grab LoadPermit Transaction
    SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction ldpTran =
        ldpts.getSaudiLoadPermitTransaction();

    // validate and populate the raw EDI data into the NAVIS object Model
    return postLoadPermitTransaction(inEdiPostingContext, ldpTran, inCv);

  }


  /**
   * This method will post the Saudi Load Permit transaction
   *
   * @param inEdiPostingContext in EdiPosting context
   * @param inLdpTran           in Saudi Loadpermit transaction
   * @param inCv                in Argo CarrierVisit domain object
   * @return the posted Unit domain object
   * @throws BizViolation If there is a need to return a hard error
   */
  private Unit postLoadPermitTransaction(EdiPostingContext inEdiPostingContext,
                                         SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction inLdpTran,
                                         CarrierVisit inCv) throws BizViolation {

    Unit unit = null;
    try {
      SaudiVesselVisit saudiObVesselVisit = inLdpTran.getEdiOutboundVesselVisit();

      // When the context gives no carrier visit, it is looked up from the outbound vessel visit in
      // the message.
      if (inCv == null) {
        inCv = getArgoEdiFacade().findVesselVisit(inEdiPostingContext, saudiObVesselVisit.getLoadFacility(),
            saudiObVesselVisit.getVesselVisit(), null, null, false);
      }
      // Violations from the vessel visit lookup are thrown before the visit is used.
      inEdiPostingContext.throwIfAnyViolations();

      // The cutoff is checked before any visit details are written, so a late message changes
      // nothing.
      validateLoadPermitCutOffPeriod(inCv);
      postVesselVisitDetails(inEdiPostingContext, inCv, saudiObVesselVisit);

      Facility fcy = inCv.getCvFacility();
      if (fcy == null) {
        throw BizViolation.create(InventoryPropertyKeys.EDI__ACTIVITY_FACILITY_ID_INVALID, null);
      }
      inEdiPostingContext.setFacility(fcy);
      // The facility time zone is used when load permit dates are converted to UTC.
      inEdiPostingContext.setTimeZone(fcy.getTimeZone());

      String entityType = inLdpTran.getEntityType();

      // An unrecognised entity type posts nothing and returns null without raising an error.
      if ("REPLACEMENTCN".equals(entityType)) {
        unit = postReplacementContainerTransaction(inEdiPostingContext, inLdpTran, inCv, fcy);
        LOGGER.info("Imported Saudi Load Permit Order with entity type REPLACEMENTCN for Unit: " + unit);

      } else if ("CN".equals(entityType)) {
        unit = postBlContainerTransaction(inEdiPostingContext, inLdpTran, inCv, fcy);
        LOGGER.info("Imported Saudi Load Permit Order with entity type CN for Unit: " + unit);

      } else if ("BL".equals(entityType)) {
        BillOfLading bl = postBlTransaction(inEdiPostingContext, inLdpTran, inCv);
        LOGGER.info("Imported Saudi Load Permit Order with entity type BL for BillOfLading: " + bl);

      } else if ("BLITEM".equals(entityType)) {
        postBlItemTransaction(inEdiPostingContext, inLdpTran);
        LOGGER.info("Imported Saudi Load Permit Order with entity type BLITEM");

      } else if ("LOADPERMITITEM".equals(entityType)) {
        postLoadPermitItemTransaction(inEdiPostingContext, inLdpTran, fcy);
        LOGGER.info("Imported Saudi Load Permit Order with entity type LOADPERMITITEM");
      }
    } catch (BizViolation bv) {
      LOGGER.error("SaudiLdpPosterPea: postLoadPermitTransaction(): BizViolation " + bv, bv);
      throw bv;
    } catch (BizFailure bf) {
      LOGGER.error("SaudiLdpPosterPea: postLoadPermitTransaction(): BizFailure " + bf, bf);
      throw bf;
    } catch (Exception e) {
      // Other exceptions are logged, with their cause first, and rethrown wrapped in a BizFailure.
      // BizViolation and BizFailure pass through unchanged.
      LOGGER.fatal("SaudiLdpPosterPea: postLoadPermitTransaction(): unexpected exception has occured, cause is : ", e.getCause());
      LOGGER.fatal("SaudiLdpPosterPea: postLoadPermitTransaction(): unexpected exception has occured : ", e);
      throw BizFailure.create(
          "Unexpected exception has occured. Check Log for more information. Exception : " + e);
    }

    // Violations collected during posting, such as an unknown line operator, are thrown here after
    // the dispatch.
    inEdiPostingContext.throwIfAnyViolations();

    // Only the container entity types return a unit, so BL, BLITEM and LOADPERMITITEM postings are
    // never finalized here.
    if (unit != null) {
      finalizePosting(inEdiPostingContext, unit);
    }
    return unit;
  }


  /**
   * This method will process the Saudi Replacement Container transaction
   *
   * @param inEdiPostingContext in EdiPosting context
   * @param inLdpTran           in Saudi Loadpermit transaction
   * @param inObVv              in Argo CarrierVisit domain object
   * @param inFcy               in Argo Facility domain object
   * @return the posted Unit domain object
   * @throws BizViolation If there is a need to return a hard error
   */
  @Nullable
  private Unit postReplacementContainerTransaction(EdiPostingContext inEdiPostingContext,
                                                   SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction inLdpTran,
                                                   CarrierVisit inObVv, Facility inFcy) throws BizViolation {

    SaudiContainer saudiReplaceCtr = inLdpTran.getEdiContainer();
    if (saudiReplaceCtr == null) {
      throw BizViolation.create(CargoPropertyKeys.XML_ELEMENT_MISSING_REPLACECONTAINER,
          null, inLdpTran.getEntityType());
    }
    ArgoEdiUtils.validateRequiredField(saudiReplaceCtr.getContainerNbr(), CargoPropertyKeys.CONTAINER_NBR_REQUIRED);

    Unit unit = findActiveOrAdvisedUnit(inFcy, saudiReplaceCtr.getContainerNbr());
    UnitFacilityVisit ufv = getUnitLiveUfv(unit, inFcy);

    // Set the facility into the posting context before having the rules determine whether we may post.
    setPostingRuleAttributesToPostingContext(inEdiPostingContext, unit, ufv);

    // When the posting rules refuse, the unit is returned unchanged.
    if (!inEdiPostingContext.isOkToPostPerGeneralRule(unit)) {
      return unit;
    }

    postUnitAttributes(inEdiPostingContext, saudiReplaceCtr, unit, ufv, inObVv);

    return unit;
  }

  /**
   * This method will process the Saudi Container transaction received with entity CN
   *
   * @param inEdiPostingContext in EdiPosting context
   * @param inLdpTran           in Saudi Loadpermit transaction
   * @param inObVv              in Argo CarrierVisit domain object
   * @param inFcy               in Argo Facility domain object
   * @return the posted Unit domain object
   * @throws BizViolation If there is a need to return a hard error
   */
  @Nullable
  private Unit postBlContainerTransaction(EdiPostingContext inEdiPostingContext,
                                          SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction inLdpTran,
                                          CarrierVisit inObVv, Facility inFcy) throws BizViolation {

    SaudiContainer saudiBlCtr = inLdpTran.getEdiContainer();
    if (saudiBlCtr == null) {
      throw BizViolation.create(CargoPropertyKeys.XML_ELEMENT_MISSING_BLCONTAINER,
          null, inLdpTran.getEntityType());
    }

    ArgoEdiUtils.validateRequiredField(saudiBlCtr.getContainerSeqNo(), CargoPropertyKeys.CONTAINER_SEQ_NBR_MISSING);

    // The container seq no is matched against the unit's customs id. The dray-in path stamps that
    // customs id, so a later CN with the same seq no finds the unit here directly.
    Unit unit = getUnitFndr().findLiveUnitByCustomsId(saudiBlCtr.getContainerSeqNo());

    if (unit == null) {
      unit = postBlContainerTransactionForDrayIn(inEdiPostingContext, saudiBlCtr, inObVv, inFcy);
    } else {
      UnitFacilityVisit ufv = getUnitLiveUfv(unit, inFcy);

      // Set the facility into the posting context before having the rules determine whether we may post.
      setPostingRuleAttributesToPostingContext(inEdiPostingContext, unit, ufv);

      if (!inEdiPostingContext.isOkToPostPerGeneralRule(unit)) {
        return unit;
      }
      // Unit attributes are posted only when the unit has a visit at the facility.
      if (ufv != null) {
        validateUnitState(ufv);
        postUnitAttributes(inEdiPostingContext, saudiBlCtr, unit, ufv, inObVv);
      }
    }
    return unit;
  }

  /**
   * This method will process the Saudi Container transaction received with entity CN for incoming container
   *
   * @param inEdiPostingContext in EdiPosting context
   * @param inSaudiEdiCtr       in Saudi Container bean
   * @param inObVv              in Argo CV bean
   * @param inFcy               in Argo Facility domain object
   * @throws BizViolation If there is a need to return a hard error
   */
  @Nullable
  private Unit postBlContainerTransactionForDrayIn(EdiPostingContext inEdiPostingContext, SaudiContainer inSaudiEdiCtr,
                                                   CarrierVisit inObVv, Facility inFcy) throws BizViolation {

    ArgoEdiUtils.validateRequiredField(inSaudiEdiCtr.getContainerNbr(), CargoPropertyKeys.CONTAINER_NBR_REQUIRED);

    Unit unit = findActiveOrAdvisedUnit(inFcy, inSaudiEdiCtr.getContainerNbr());
    UnitFacilityVisit ufv = getUnitLiveUfv(unit, inFcy);

    // Set the facility into the posting context before having the rules determine whether we may post.
    setPostingRuleAttributesToPostingContext(inEdiPostingContext, unit, ufv);

    if (!inEdiPostingContext.isOkToPostPerGeneralRule(unit)) {
      return unit;
    }

    // The customs id is stamped before the other attributes are posted, so later CN and BLITEM
    // messages can find this unit by container seq nbr.
    inEdiPostingContext.updateField(unit, InventoryField.UNIT_CUSTOMS_ID, inSaudiEdiCtr.getContainerSeqNo());
    postUnitAttributes(inEdiPostingContext, inSaudiEdiCtr, unit, ufv, inObVv);

    return unit;
  }

  /**
   * This method will process the Saudi BL transaction
   *
   * @param inEdiPostingContext in EdiPosting context
   * @param inLdpTran           in Saudi Loadpermit transaction
   * @param inObVv              in Argo CarrierVisit domain object
   * @return the posted BillOfLading domain object
   * @throws BizViolation If there is a need to return a hard error
   */
  @Nullable
  private BillOfLading postBlTransaction(EdiPostingContext inEdiPostingContext,
                                         SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction inLdpTran,
                                         CarrierVisit inObVv) throws BizViolation {
    BillOfLading bl;

    SaudiBillOfLading ediBillOfLadding = inLdpTran.getEdiBillOfLadding();

    if (ediBillOfLadding == null) {
      throw BizViolation.create(CargoPropertyKeys.XML_ELEMENT_MISSING_BL, null, inLdpTran.getEntityType());
    }

    ArgoEdiUtils.validateRequiredField(ediBillOfLadding.getBlSeqNo(), CargoPropertyKeys.BL_SEQ_NBR_MISSING);

    bl = BillOfLading.findBillOfLadingByMnftBlSeqNbr(ediBillOfLadding.getBlSeqNo());

    if (bl == null) {
      bl = postBlTransactionForDrayIn(inEdiPostingContext, inLdpTran, inObVv);
    } else {
      ScopedBizUnit lineOperator = resolveShippingLine(inEdiPostingContext, ediBillOfLadding.getShippingLine());
      RoutingPoint pol = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, ediBillOfLadding.getSaudiLoadPort(), InventoryCargoField.BL_POL);

      // Violations from the line operator and port lookups are thrown before the existing BL is
      // changed.
      inEdiPostingContext.throwIfAnyViolations();

      // For an existing BL a missing or unknown category yields null, which leaves the current
      // category unchanged and records no violation.
      UnitCategoryEnum blCategory = getCategory(ediBillOfLadding.getBlCategory());
      postBlAttributes(bl, lineOperator, pol, blCategory, ediBillOfLadding);
    }
    return bl;
  }

  /**
   * This method will process the Saudi BL transaction for incoming ctr
   *
   * @param inEdiPostingContext in EdiPosting context
   * @param inLdpTran           in Saudi Loadpermit transaction
   * @param inObVv              in Argo CarrierVisit domain object
   * @return the posted BillOfLading domain object
   * @throws BizViolation If there is a need to return a hard error
   */
  @Nullable
  private BillOfLading postBlTransactionForDrayIn(EdiPostingContext inEdiPostingContext,
                                                  SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction inLdpTran,
                                                  CarrierVisit inObVv) throws BizViolation {
    SaudiBillOfLading ediBillOfLadding = inLdpTran.getEdiBillOfLadding();
    // The BL number is required only when a BL is created.
    ArgoEdiUtils.validateRequiredField(ediBillOfLadding.getBlNumber(), CargoPropertyKeys.BL_NBR_REQUIRED);
    ScopedBizUnit lineOperator = resolveShippingLine(inEdiPostingContext, ediBillOfLadding.getShippingLine());
    RoutingPoint pol = ArgoEdiUtils.extractRoutingPoint(inEdiPostingContext, ediBillOfLadding.getSaudiLoadPort(), InventoryCargoField.BL_POL);
    // For a new BL a missing or unknown category is recorded as a violation and thrown before
    // anything is created.
    UnitCategoryEnum blCategory = resolveBlCategory(inEdiPostingContext, ediBillOfLadding.getBlCategory());

    inEdiPostingContext.throwIfAnyViolations();

    BillOfLading bl =
        BillOfLading.findOrCreateBillOfLading(ediBillOfLadding.getBlNumber(), lineOperator, blCategory, inObVv, DataSourceEnum.EDI_SAUDILDP);

    // The manifest seq nbr is stamped so later BL and BLITEM messages find this BL by it.
    bl.setBlMnftBlSeqNbr(ediBillOfLadding.getBlSeqNo());
    postBlAttributes(bl, lineOperator, pol, blCategory, ediBillOfLadding);

    return bl;
  }

  /**
   * This method will process the Saudi BL Item transaction
   *
   * @param inEdiPostingContext in EdiPosting context
   * @param inLdpTran           in Saudi Loadpermit transaction
   * @throws BizViolation If there is a need to return a hard error
   */
  private void postBlItemTransaction(EdiPostingContext inEdiPostingContext,
                                     SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction inLdpTran)
      throws BizViolation {

    SaudiBlItem ediBlItem = inLdpTran.getEdiBlItem();

    if (ediBlItem == null) {
      throw BizViolation.create(CargoPropertyKeys.XML_ELEMENT_MISSING_BLITEM,
          null, inLdpTran.getEntityType());
    }

    ArgoEdiUtils.validateRequiredField(ediBlItem.getItemSeqNo(), CargoPropertyKeys.BL_ITEM_SEQ_NBR_REQUIRED);

    CargoLotIdentified cargoLot = CargoLotIdentified.findCargoLotByMnftSeqNbr(ediBlItem.getItemSeqNo());
    if (cargoLot == null) {
      postBlItemTransactionForDrayIn(inEdiPostingContext, ediBlItem);
    } else {
      updateCargoLotId(cargoLot, ediBlItem.getMarkNumber());
      BlItem blItem = cargoLot.getLotBlitemInbound();
      postBlItemAttributes(inEdiPostingContext, blItem, ediBlItem);
      Unit unit = getUnitFromCargoLot(cargoLot);

      postItemHazards(inEdiPostingContext, unit, ediBlItem.getEdiHazardArray());
    }
  }

  /**
   * This method will process the Saudi BL Item transaction for dray in ctr
   *
   * @param inEdiPostingContext
   * @param inEdiBlItem         - Saudi EDI BL ITEM
   * @throws BizViolation
   */
  private void postBlItemTransactionForDrayIn(EdiPostingContext inEdiPostingContext,
                                              SaudiBlItem inEdiBlItem) throws BizViolation {
    ArgoEdiUtils.validateRequiredField(inEdiBlItem.getBLSeqNbr(), CargoPropertyKeys.BL_SEQ_NBR_MISSING);

    // The BL must already carry this manifest seq nbr, which a BL message sets, so the BL message
    // must come before the BLITEM message.
    BillOfLading bl = findBlBySeqNbr(inEdiBlItem.getBLSeqNbr());

    validateItemCommodity(inEdiBlItem.getEdiCommodity());

    BlItem blItem = new BlItem();
    blItem.setBlitemBl(bl);
    // Passing null gives every new item the generic piece package type.
    updatePiecePackageType(blItem, null);

    //Set the required attributes on blItem
    postBlItemAttributes(inEdiPostingContext, blItem, inEdiBlItem);
    _hibernateApi.save(blItem);

    CargoLotIdentified cargoLot = new CargoLotIdentified();
    // The lot id starts as the item's marks and numbers, and existing lots are updated only when a
    // mark is given.
    cargoLot.setLotId(blItem.getBlitemMarksAndNumbers());
    cargoLot.setLotBlitemInbound(blItem);
    // The item seq no is stored so later BLITEM and N load permit messages find this lot.
    cargoLot.setLotMnftCargoSeqNo(inEdiBlItem.getItemSeqNo());

    _hibernateApi.save(cargoLot);

    // The unit is found by the customs id that a CN message stamped, so for a new item the CN
    // message must come before the BLITEM message.
    Unit unit = findUnitByManifestSeqNbr(inEdiBlItem.getContainerSeqNbr());
    attachUnitToBlCargo(cargoLot, unit);
    postItemHazards(inEdiPostingContext, unit, inEdiBlItem.getEdiHazardArray());
  }

  /**
   * This method will process the Saudi Load Permit Item transaction
   *
   * @param inEdiPostingContext in EdiPosting context
   * @param inLdpTran           in Saudi Loadpermit transaction
   * @throws BizViolation If there is a need to return a hard error
   */
  private void postLoadPermitItemTransaction(EdiPostingContext inEdiPostingContext,
                                             SaudiLoadPermitTransactionDocument.SaudiLoadPermitTransaction inLdpTran, Facility inFcy) throws BizViolation {

    EdiLoadPermitItem ediLdpItem = inLdpTran.getEdiLoadPermitItem();
    if (ediLdpItem == null) {
      throw BizViolation.create(CargoPropertyKeys.XML_ELEMENT_MISSING_LOADPERMITITEM,
          null, inLdpTran.getEntityType());
    }
    String msgFunction = ediLdpItem.getLpItemMsgFunction();

    if ("N".equals(msgFunction)) {
      postLoadPermitItemNew(inEdiPostingContext, ediLdpItem, inFcy);
    } else if ("U".equals(msgFunction)) {
      postLoadPermitItemUpdate(inEdiPostingContext, ediLdpItem, inFcy);
    } else if ("D".equals(msgFunction)) {
      postLoadPermitItemDelete(ediLdpItem, inFcy);
    } else {
      throw BizViolation.create(ArgoPropertyKeys.EDI_MSG_FUNCTION_UNSUPPORTED, null, msgFunction);
    }

  }

  /**
   * This method will handle a Load Permit Item message with a message function of 'N'
   *
   * @param inEdiPostingContext
   * @param inEdiLdpItem        - Saudi EDI object
   * @param inFcy               - Argo Argo Facility object
   * @throws BizViolation
   */
  private void postLoadPermitItemNew(EdiPostingContext inEdiPostingContext, EdiLoadPermitItem inEdiLdpItem, Facility inFcy) throws BizViolation {
    // A non-empty replacement container number selects the replacement path.
    if (hasReplacementContainer(inEdiLdpItem)) {
      postLoadPermitItemNewWithReplacementContainer(inEdiPostingContext, inEdiLdpItem, inFcy);
    } else {
      // N messages find the lot by BL item seq nbr, whereas U and D messages find it by the load
      // permit item seq nbr stored as its alias.
      ArgoEdiUtils.validateRequiredField(inEdiLdpItem.getBlItemSeqNbr(), CargoPropertyKeys.BL_ITEM_SEQ_NBR_REQUIRED);
      CargoLotIdentified cargoLot = findCargoLot(inEdiLdpItem.getBlItemSeqNbr());
      Unit unit = getUnitFromCargoLot(cargoLot);
      UnitFacilityVisit ufv = getUnitLiveUfv(unit, inFcy);
      if (ufv != null) {
        validateUnitState(ufv);
      }

      if (unit != null) {
        validateLoadPermitPod(unit, inEdiLdpItem.getDischargePort());

        postLoadPermitDetailsToUnit(inEdiPostingContext, unit, inEdiLdpItem);
        postLoadPermitDetailsToCargoLot(cargoLot, inEdiLdpItem);
        applyLoadPermissions(inEdiPostingContext, unit, inEdiLdpItem.getLpNumber());
      }
    }
  }

  /**
   * This method will handle a Load Permit Item with replacement Container message with a message function of 'N'
   *
   * @param inEdiPostingContext
   * @param inEdiLdpItem        - Saudi EDI object
   * @param inFcy               - Argo Argo Facility object
   * @throws BizViolation
   */
  private void postLoadPermitItemNewWithReplacementContainer(EdiPostingContext inEdiPostingContext,
                                                             EdiLoadPermitItem inEdiLdpItem, Facility inFcy) throws BizViolation {
    ArgoEdiUtils.validateRequiredField(inEdiLdpItem.getBlItemSeqNbr(), CargoPropertyKeys.BL_ITEM_SEQ_NBR_REQUIRED);

    CargoLotIdentified cargoLot = findCargoLot(inEdiLdpItem.getBlItemSeqNbr());
    Unit unit = getUnitFromCargoLot(cargoLot);
    UnitFacilityVisit ufv = getUnitLiveUfv(unit, inFcy);
    if (ufv != null) {
      validateUnitState(ufv);
    }
    if (unit != null) {
      // The lot is moved off its current unit before the replacement unit is found and attached.
      detachUnitFromBlCargo(cargoLot, unit);
    }
    Unit replacementUnit = findActiveOrAdvisedUnit(inFcy, inEdiLdpItem.getReplacementCtrNbr());
    validateLoadPermitPod(replacementUnit, inEdiLdpItem.getDischargePort());

    if (cargoLot != null) {
      attachUnitToBlCargo(cargoLot, replacementUnit);
    }
    postLoadPermitDetailsToUnit(inEdiPostingContext, replacementUnit, inEdiLdpItem);
    if (cargoLot != null) {
      postLoadPermitDetailsToCargoLot(cargoLot, inEdiLdpItem);
    }
    applyLoadPermissions(inEdiPostingContext, replacementUnit, inEdiLdpItem.getLpNumber());
  }

  /**
   * This method will handle a Load Permit Item message with a message function of 'U'
   *
   * @param inEdiPostingContext
   * @param inEdiLdpItem        - Saudi EDI object
   * @param inFcy               - Argo Argo Facility object
   * @throws BizViolation
   */
  private void postLoadPermitItemUpdate(EdiPostingContext inEdiPostingContext, EdiLoadPermitItem inEdiLdpItem,
                                        Facility inFcy) throws BizViolation {

    // A non-empty replacement container number selects the replacement path.
    if (hasReplacementContainer(inEdiLdpItem)) {
      postLoadPermitItemUpdateWithReplacementContainer(inEdiPostingContext, inEdiLdpItem, inFcy);
    } else {
      ArgoEdiUtils.validateRequiredField(inEdiLdpItem.getLpItemSeqNbr(), CargoPropertyKeys.LOAD_PERMIT_ITEM_SEQ_NBR_REQUIRED);

      CargoLotIdentified cargoLot = getCargoLotByLdpItemSeqNbr(inEdiLdpItem.getLpItemSeqNbr());
      Unit unit = getUnitFromCargoLot(cargoLot);
      UnitFacilityVisit ufv = getUnitLiveUfv(unit, inFcy);
      if (ufv != null) {
        validateUnitState(ufv);
      }

      if (unit != null) {
        validateLoadPermitPod(unit, inEdiLdpItem.getDischargePort());
        // The lot's release number and alias are not rewritten here, so the lot stays findable by
        // the same load permit item seq nbr.
        postLoadPermitDetailsToUnit(inEdiPostingContext, unit, inEdiLdpItem);
      }
    }
  }

  /**
   * This method will handle a Load Permit Item with replacement Container message with a message function of 'U'
   *
   * @param inEdiPostingContext
   * @param inEdiLdpItem        - Saudi EDI object
   * @param inFcy               - Argo Argo Facility object
   * @throws BizViolation
   */
  private void postLoadPermitItemUpdateWithReplacementContainer(EdiPostingContext inEdiPostingContext,
                                                                EdiLoadPermitItem inEdiLdpItem, @NotNull Facility inFcy) throws BizViolation {

    ArgoEdiUtils.validateRequiredField(inEdiLdpItem.getLpItemSeqNbr(), CargoPropertyKeys.LOAD_PERMIT_ITEM_SEQ_NBR_REQUIRED);

    CargoLotIdentified cargoLot = getCargoLotByLdpItemSeqNbr(inEdiLdpItem.getLpItemSeqNbr());
    Unit unit = getUnitFromCargoLot(cargoLot);

    UnitFacilityVisit ufv = getUnitLiveUfv(unit, inFcy);
    if (ufv != null) {
      validateUnitState(ufv);
    }

    if (unit != null) {
      detachUnitFromBlCargo(cargoLot, unit);
    }
    // The old unit's permissions are revoked before the lot moves to the replacement unit, which
    // is then granted its own.
    revokeLoadPermissions(unit);

    Unit replacementUnit = findActiveOrAdvisedUnit(inFcy, inEdiLdpItem.getReplacementCtrNbr());
    validateLoadPermitPod(replacementUnit, inEdiLdpItem.getDischargePort());

    if (cargoLot != null) {
      attachUnitToBlCargo(cargoLot, replacementUnit);
    }
    postLoadPermitDetailsToUnit(inEdiPostingContext, replacementUnit, inEdiLdpItem);
    applyLoadPermissions(inEdiPostingContext, replacementUnit, inEdiLdpItem.getLpNumber());
  }

  /**
   * This method will handle a Load Permit Item  message with a message function of 'D'
   *
   * @param inEdiLdpItem - Saudi EDI object
   * @param inFcy        - Argo Argo Facility object
   * @throws BizViolation
   */
  private void postLoadPermitItemDelete(EdiLoadPermitItem inEdiLdpItem, Facility inFcy) throws BizViolation {

    // A non-empty replacement container number selects the replacement path.
    if (hasReplacementContainer(inEdiLdpItem)) {
      postLoadPermitItemDeleteWithReplacementContainer(inEdiLdpItem, inFcy);
    } else {
      ArgoEdiUtils.validateRequiredField(inEdiLdpItem.getLpItemSeqNbr(), CargoPropertyKeys.LOAD_PERMIT_ITEM_SEQ_NBR_REQUIRED);

      CargoLotIdentified cargoLot = getCargoLotByLdpItemSeqNbr(inEdiLdpItem.getLpItemSeqNbr());
      Unit unit = getUnitFromCargoLot(cargoLot);
      UnitFacilityVisit ufv = getUnitLiveUfv(unit, inFcy);
      if (ufv != null) {
        validateUnitState(ufv);
      }
      revokeLoadPermissions(unit);
      if (cargoLot != null) {
        removeLoadPermitDetailsFromCargoLot(cargoLot);
      }
    }
  }

  /**
   * This method will handle a Load Permit Item message with a  replacement Container with a message function of 'D'
   *
   * @param inEdiLdpItem - Saudi EDI object
   * @param inFcy        - Argo Argo Facility object
   * @throws BizViolation
   */
  private void postLoadPermitItemDeleteWithReplacementContainer(EdiLoadPermitItem inEdiLdpItem, Facility inFcy)
      throws BizViolation {

    ArgoEdiUtils.validateRequiredField(inEdiLdpItem.getLpItemSeqNbr(), CargoPropertyKeys.LOAD_PERMIT_ITEM_SEQ_NBR_REQUIRED);

    CargoLotIdentified cargoLot = getCargoLotByLdpItemSeqNbr(inEdiLdpItem.getLpItemSeqNbr());
    Unit unit = getUnitFromCargoLot(cargoLot);

    // Validated that the replacement unit currently attached to the cargolot is also provided as part of the
    // replacement container field.
    if (cargoLot != null) {
      validateCargoLotReplacementUnitId(unit, inEdiLdpItem.getReplacementCtrNbr(), cargoLot.getLotMnftCargoSeqNo());
    }

    UnitFacilityVisit ufv = getUnitLiveUfv(unit, inFcy);
    if (ufv != null) {
      validateUnitState(ufv);
    }
    if (unit != null) {
      detachUnitFromBlCargo(cargoLot, unit);
      revokeLoadPermissions(unit);
    }
    if (cargoLot != null) {
      removeLoadPermitDetailsFromCargoLot(cargoLot);
    }
  }

  /**
   * This method will post the Load Permit Details to the unit
   *
   * @param inEdiPostingContext
   * @param inUnit        - Argo Unit object
   * @param inEdiLdpItem  - Saudi EDI object
   */
  private void postLoadPermitDetailsToUnit(EdiPostingContext inEdiPostingContext, Unit inUnit, EdiLoadPermitItem inEdiLdpItem) {
    inEdiPostingContext.updateField(inUnit, InventoryField.UNIT_EXPORT_RELEASE_NBR, inEdiLdpItem.getLpNumber());
    Date loadPermitDt = ArgoEdiUtils.convertLocalToUtcDate(inEdiLdpItem.getLpDate(), inEdiPostingContext.getTimeZone());
    inEdiPostingContext.updateField(inUnit, InventoryField.UNIT_EXPORT_RELEASE_DATE, loadPermitDt);
  }

  /**
   * This method will post the Load Permit Details to the cargo lot
   *
   * @param inCargoLot     - Argo CargoLotIdentified object
   * @param inEdiLdpItem  - Saudi EDI object
   */
  private void postLoadPermitDetailsToCargoLot(CargoLotIdentified inCargoLot, EdiLoadPermitItem inEdiLdpItem) {
    inCargoLot.setLotExportReleaseNbr(inEdiLdpItem.getLpNumber());
    // The load permit item seq nbr is stored as the lot's export release alias. U and D messages
    // find the lot only through this alias, so they must follow an N message that set it.
    inCargoLot.setLotExportReleaseAliasId(inEdiLdpItem.getLpItemSeqNbr());
    // The flush writes the new release number before the unreleased-lot query in
    // applyLoadPermissions runs, so this lot no longer counts as unreleased. This is why the N
    // path posts to the cargo lot before applying permissions.
    _hibernateApi.flush();
  }

  /**
   * This method will remove the Load Permit Details from the cargo lot
   *
   * @param inCargoLot     - Argo CargoLotIdentified object
   */
  private void removeLoadPermitDetailsFromCargoLot(CargoLotIdentified inCargoLot) {
    // With the alias cleared, a later U or D for the same load permit item seq nbr finds no lot
    // and fails. With the release number cleared, the lot counts as unreleased again when
    // permissions are checked for its unit.
    inCargoLot.setLotExportReleaseNbr(null);
    inCargoLot.setLotExportReleaseAliasId(null);
  }

  /**
   * This method will post the container remarks
   *
   * @param inEdiPostingContext
   * @param inUnit              - Argo Unit object
   * @param inRemarks           - container remarks
   */
  private void postContainerRemarks(EdiPostingContext inEdiPostingContext, Unit inUnit, String inRemarks) {
    if (isNotEmpty(inRemarks)) {
      inEdiPostingContext.updateField(inUnit, UnitField.UNIT_REMARK, inRemarks);
    }
  }

  /**
   * This method will post the temperature
   *
   * @param inEdiPostingContext
   * @param inUnit              - Argo Unit object
   * @param inTemperature       - Argo Temperature object
   */
  private void postTemperature(EdiPostingContext inEdiPostingContext, Unit inUnit, Temperature inTemperature) {
    if (inTemperature != null) {
      postReeferRequirements(inEdiPostingContext, inUnit, inTemperature, null);
    }
  }

  /**
   * This method will post the routing
   *
   * @param inEdiPostingContext
   * @param inUnit              - Argo Unit object
   * @param inObVv              - Argo Carrier Visit object
   * @param inUfv               - Argo Unit Facility Visit object
   */
  private void postRouting(EdiPostingContext inEdiPostingContext, Unit inUnit, final CarrierVisit inObVv, final UnitFacilityVisit inUfv) {
    Routing newRouting;
    if (inUnit.getUnitRouting() != null) {
      // The existing routing is copied and the change goes through updateField rather than
      // altering the unit's routing in place.
      newRouting = inUnit.getCopyOfRouting();
    } else {
      newRouting = new Routing();
    }

    newRouting.setRtgDeclaredCv(inObVv);
    final Routing finalRouting = newRouting;
    inEdiPostingContext.updateField(inUnit, inUfv, InventoryField.UNIT_ROUTING, finalRouting, true,
        new ICallBack() {
          @Override
          public void execute() {
            // The routing, the TRANSSHIP category and the intended outbound visit are all set from
            // the callback passed with the routing update.
            inUnit.setUnitRouting(finalRouting);
            inEdiPostingContext.updateField(inUnit, UnitField.UNIT_CATEGORY, UnitCategoryEnum.TRANSSHIP);
            inEdiPostingContext.updateField(inUfv, inUnit, InventoryField.UFV_INTENDED_OB_CV, inObVv, true,
                new ICallBack() {
                  @Override
                  public void execute() {
                    inUfv.updateObCv(inObVv);
                  }
                });
          }
        }
    );
  }

  /**
   * This method will post the container level information
   *
   * @param inEdiPostingContext in EdiPosting context
   * @param inSaudiEdiCtr       in Saudi Container bean
   * @param inUnit              in Argo Unit domain object
   * @param inUfv               in Argo Unit facility Visit domain object
   * @param inObCv              in Argo CV bean
   * @throws BizViolation If there is a need to return a hard error
   */
  private void postUnitAttributes(final EdiPostingContext inEdiPostingContext,
                                  final SaudiContainer inSaudiEdiCtr, final Unit inUnit,
                                  final UnitFacilityVisit inUfv, final CarrierVisit inObCv) throws BizViolation {
    // Nothing is posted when either the unit or the container element is missing.
    if (inUnit == null || inSaudiEdiCtr == null) {
      return;
    }

    final EquipType eqType = resolveEquipType(inEdiPostingContext,
        inSaudiEdiCtr.getContainerIsoGroup(),
        inSaudiEdiCtr.getContainerHeight(),
        inSaudiEdiCtr.getContainerWidth(),
        inSaudiEdiCtr.getContainerLength());

    postEquipType(inEdiPostingContext, inUnit.getPrimaryEq(), eqType, DataSourceEnum.EDI_SAUDILDP);
    postFreightKind(inEdiPostingContext, inUnit, inSaudiEdiCtr.getContainerStatus());
    postTareWeight(inEdiPostingContext, inUnit.getPrimaryEq(), inSaudiEdiCtr);
    postGrossWeight(inEdiPostingContext, inSaudiEdiCtr, inUnit);
    postTemperature(inEdiPostingContext, inUnit, inSaudiEdiCtr.getTemperature());
    postContainerRemarks(inEdiPostingContext, inUnit, inSaudiEdiCtr.getContainerRemark());
    // The same flex fields are posted to both the unit and its facility visit.
    postFlexFields(inEdiPostingContext, inUnit, inSaudiEdiCtr.getEdiFlexFields());
    postFlexFields(inEdiPostingContext, inUfv, inSaudiEdiCtr.getEdiFlexFields());
    postRouting(inEdiPostingContext, inUnit, inObCv, inUfv);
  }

  /**
   * This method will post the BL Item
   *
   * @param inEdiPostingContext in EdiPosting context
   * @param inBlItem            in Domain Object
   * @param inEdiBlItem         in Saudi BL Item bean
   */
  private void postBlItemAttributes(EdiPostingContext inEdiPostingContext, BlItem inBlItem, SaudiBlItem inEdiBlItem) {
    updateItemQuantity(inBlItem, inEdiBlItem.getQuantity());
    updateCommodity(inEdiPostingContext, inBlItem, inEdiBlItem.getEdiCommodity());
    updateMarkAndNumber(inBlItem, inEdiBlItem.getMarkNumber());
    updatePackageType(inBlItem, inEdiBlItem.getType());
    // Package Weight in KG. If this cannot be converted from the EDI weight an Edi Warning should be set.
    updatePackageWeight(inEdiPostingContext, inEdiBlItem, inBlItem);
    updateProductType(inBlItem, inEdiBlItem.getProductId());

  }

  /**
   * This method will post the BL Attributes
   *
   * @param inBl         - Domain Object
   * @param inEdiBl      - Saudi BL bean
   * @param inLineOperator
   * @param inPol
   * @param inBlCategory
   */
  private void postBlAttributes(BillOfLading inBl, ScopedBizUnit inLineOperator,
                                RoutingPoint inPol, UnitCategoryEnum inBlCategory, SaudiBillOfLading inEdiBl) {
    if (inLineOperator != null) {
      inBl.setBlLineOperator(inLineOperator);
    }
    if (inPol != null) {
      inBl.setBlPol(inPol);
    }

    if (isNotEmpty(inEdiBl.getDestination())) {
      inBl.setBlDestination(inEdiBl.getDestination());
    }

    if (inBlCategory != null) {
      inBl.setBlCategory(inBlCategory);
    }

    String blNotes = inEdiBl.getBlHandlingInstructions();
    if (isNotEmpty(blNotes)) {
      // Handling instructions longer than 80 characters keep only their first 80. For example, a
      // 100 character text is stored as its first 80 characters.
      if (blNotes.length() > 80) {
        blNotes = blNotes.substring(0, 80);
      }
      inBl.setBlNotes(blNotes);
    }

    updateBlManifestedQty(inBl, inEdiBl.getManifestedQty());
  }

  /**
   * This method will populate the manifested qty from edi bl
   *
   * @param inBl  - Argo Bill Of Lading object
   * @param inQty  - manifested quantity
   */
  private void updateBlManifestedQty(BillOfLading inBl, String inQty) {
    if (isNotEmpty(inQty)) {
      // A quantity that cannot be parsed leaves the current value unchanged.
      Double qty = ArgoEdiUtils.safeGetDouble(inQty, InventoryCargoField.BL_MANIFESTED_QTY);
      if (qty != null) {
        inBl.setBlManifestedQty(qty);
      }
    }
  }

  /**
   * This method will post the package weight in KG
   *
   * @param inEdiPostingContext
   * @param inEdiBlItem        - Saudi EDI BL item bean
   * @param inBlItem           - Argo BL Item object
   * @return Double Returns the Package Weight
   */
  @Nullable
  private Double updatePackageWeight(EdiPostingContext inEdiPostingContext, EdiBlItem inEdiBlItem, BlItem inBlItem) {
    Double pkgWt = null;
    try {
      // The weight is converted to kilograms. An unknown weight unit adds a warning instead of a
      // violation, and the item's weight is left as it was.
      pkgWt = ArgoEdiUtils.convertWtToKg(inEdiBlItem.getWeight(), inEdiBlItem.getWeightUnit(),
          InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG);

      if (pkgWt != null) {
        inBlItem.setBlitemPackageWeightKg(pkgWt);
      }
    } catch (UnitUtils.UnknownUnitException e) {
      BizViolation warning = BizWarning.create(CargoPropertyKeys.ERRKEY__UNKNOWN_MEASUREMENT_UNIT,
          null, inEdiBlItem.getWeightUnit());
      inEdiPostingContext.getWarnings().add(warning);
    }
    return pkgWt;
  }

  /**
   * This method will populate the package type
   *
   * @param inBlItem  - Argo BL Item object
   * @param inTypeId  - package type
   */
  private void updatePackageType(BlItem inBlItem, String inTypeId) {
    // An empty package type keeps the item's current one, and the generic type is used only when
    // the item has none.
    if (isNotEmpty(inTypeId)) {
      PackageType pkgType = PackageType.findOrCreatePackageType(inTypeId, null);
      inBlItem.setBlitemPackageType(pkgType);
    } else if (inBlItem.getBlitemPackageType() == null) {
      // default to a generic package type when none is set
      PackageType pkgType = PackageType.findOrCreatePackageType("GEN_PKG", null);
      inBlItem.setBlitemPackageType(pkgType);
    }
  }

  /**
   * This method will populate the piece package type
   *
   * @param inBlItem  - Argo BL Item object
   * @param inTypeId  - piece package type
   */
  private void updatePiecePackageType(BlItem inBlItem, String inTypeId) {
    if (isNotEmpty(inTypeId)) {
      PackageType pkgType = PackageType.findOrCreatePackageType(inTypeId, null);
      inBlItem.setBlitemPiecePackageType(pkgType);
    } else if (inBlItem.getBlitemPiecePackageType() == null) {
      // default to a generic package type when none is set
      PackageType pkgType = PackageType.findOrCreatePackageType("GEN_PKG", null);
      inBlItem.setBlitemPiecePackageType(pkgType);
    }
  }

  /**
   * This method will populate the item quantity
   *
   * @param inBlItem  - Argo BL Item object
   * @param inItemQuantity  - item quantity
   */
  private void updateItemQuantity(BlItem inBlItem, String inItemQuantity) {
    if (isNotEmpty(inItemQuantity)) {
      // A quantity that cannot be parsed leaves the current value unchanged.
      Double qty = ArgoEdiUtils.safeGetDouble(inItemQuantity, InventoryCargoField.BLITEM_QUANTITY);
      if (qty != null) {
        inBlItem.setBlitemQuantity(qty);
      }
    }
  }

  /**
   * This method will populate the product type
   *
   * @param inBlItem  - Argo BL Item object
   * @param inProductId  - product ID
   */
  private void updateProductType(BlItem inBlItem, String inProductId) {
    if (isNotEmpty(inProductId)) {
      ProductType productType = ProductType.findOrCreateProductType(inProductId, null, null);
      inBlItem.setBlitemProductType(productType);
    }
  }

  /**
   * This method will populate the commodity
   *
   * @param inEdiPostingContext
   * @param inBlItem  - Argo BL Item object
   * @param inEdiCmdy  - EDI commodity object
   */
  private void updateCommodity(EdiPostingContext inEdiPostingContext, BlItem inBlItem, EdiCommodity inEdiCmdy) {
    if (inEdiCmdy == null) {
      return;
    }

    String cmdyDesc = inEdiCmdy.getCommodityDescription();
    Commodity commodity = ArgoEdiUtils.validateCommodity(inEdiPostingContext, inEdiCmdy);

    if (commodity != null) {
      // Set Commodity Description
      if (isNotEmpty(cmdyDesc)) {
        // The description is written onto the shared commodity reference record, not only onto
        // this item.
        commodity.setFieldValue(ArgoRefField.CMDY_DESCRIPTION, cmdyDesc);
      }
      inBlItem.setBlitemCommodity(commodity);
    }
  }

  /**
   * This method will populate the mark & number
   *
   * @param inBlItem  - Argo BL Item object
   * @param inMarkNum  - Mark Number
   */
  private void updateMarkAndNumber(BlItem inBlItem, String inMarkNum) {
    if (isNotEmpty(inMarkNum)) {
      inBlItem.setBlitemMarksAndNumbers(inMarkNum);
    }
  }

  /**
   * This method will populate the lot id
   *
   * @param inCargoLot  - Argo Cargo Lot object
   * @param inLotId  - lot ID
   */
  private void updateCargoLotId(CargoLotIdentified inCargoLot, String inLotId) {
    if (isNotEmpty(inLotId)) {
      inCargoLot.setLotId(inLotId);
    }
  }

  /**
   * This method will populate the item hazard
   *
   * @param inEdiPostingContext
   * @param inUnit  - Argo Unit object
   * @param inHazardArry  - Saudi EDI Hazard object
   */
  private void postItemHazards(EdiPostingContext inEdiPostingContext, Unit inUnit, EdiHazard[] inHazardArry) throws BizViolation {
    // An empty or missing hazard array leaves the unit's hazards untouched.
    if (inHazardArry != null && inHazardArry.length > 0) {
      postHazards(inEdiPostingContext, inUnit, inHazardArry);
    }
  }

  /**
   * This method will post the vessel visit details to the cv
   *
   * @param inEdiPostingContext
   * @param inOutboundVv        - Argo Carrier Visit object
   * @param inSaudiObVesselVisit  - Saudi EDI object
   */
  private void postVesselVisitDetails(EdiPostingContext inEdiPostingContext, CarrierVisit inOutboundVv,
                                      SaudiVesselVisit inSaudiObVesselVisit) throws BizViolation {
    VisitDetails vvd = inOutboundVv.getCvCvd();

    if (vvd == null) {
      throw BizViolation.create(CargoPropertyKeys.VISIT_DETAILS_NOTFOUND, null);
    }

    Date exportMnftDt = ArgoEdiUtils.convertLocalToUtcDate(inSaudiObVesselVisit.getManifestDate(),
        inEdiPostingContext.getTimeZone());
    getArgoVesselManager().updateVesselVisitDetailsForEdi(inEdiPostingContext, vvd, null,
        inSaudiObVesselVisit.getManifestNbr(), null, exportMnftDt,
        inSaudiObVesselVisit.getVesselVisitFlexFields());
  }

  /**
   * This method will validate if the message arrive before the vessel work cut off time
   *
   * @param inObVv - Argo Carrier Visit object
   * @throws BizViolation
   */
  private void validateLoadPermitCutOffPeriod(final CarrierVisit inObVv) throws BizViolation {
    Date vesselWorkStartTime = inObVv.getCarrierStartWorkTime();
    Date now = ArgoUtils.timeNow();

    // A load permit is accepted only while the visit phase is CREATED, INBOUND or ARRIVED and the
    // current time is not after the carrier's start work time. For example, with the visit ARRIVED
    // and work starting at 10:00, a message at 09:55 passes and one at 10:05 is rejected. Any
    // other phase is rejected whatever the time, and a null start work time skips the time test.
    if (!(CarrierVisitPhaseEnum.CREATED.equals(inObVv.getCvVisitPhase()) || CarrierVisitPhaseEnum.INBOUND.equals(inObVv.getCvVisitPhase())
        || CarrierVisitPhaseEnum.ARRIVED.equals(inObVv.getCvVisitPhase())) ||
        (vesselWorkStartTime != null && now.after(vesselWorkStartTime))) {
      throw BizViolation.create(CargoPropertyKeys.LOAD_PERMIT_PAST_CUTOFF_TIME, null, inObVv.getCvId());
    }
  }

  /**
   * This method will validate the replacement unit with cargo lot's unit
   *
   * @param inCargoLotUnit            - cargo lot's unit
   * @param inReplacementUnitId       - replacement unit id
   * @param inCargoLotSeqNbr          - cargo lot seq no
   * @throws BizViolation
   */
  private void validateCargoLotReplacementUnitId(Unit inCargoLotUnit, String inReplacementUnitId,
                                                 String inCargoLotSeqNbr) throws BizViolation {
    // A D message with a replacement container must name the unit currently attached to the lot.
    // The lot and unit are non-null here because their lookups throw otherwise.
    if (!inCargoLotUnit.getUnitId().equals(inReplacementUnitId)) {
      throw BizViolation.create(CargoPropertyKeys.REPLACEMENT_UNIT_MISMATCH_CARGO_LOT_UNIT,
                                null, inReplacementUnitId, inCargoLotSeqNbr, inCargoLotUnit.getUnitId());
    }
  }

  /**
   * This method will validate the Load permit POD against the Unit routing POD
   *
   * @param inUnit - Argo Unit object
   * @param inPod  - Argo POD object
   * @throws BizViolation
   */
  private void validateLoadPermitPod(Unit inUnit, Port inPod) throws BizViolation {
    RoutingPoint ldpPod = ArgoEdiUtils.extractRoutingPoint(null, inPod, UnitField.UNIT_RTG_POD1);
    // A unit with no routing has no POD, so any POD given in the permit is a mismatch.
    RoutingPoint unitPod = inUnit.getUnitRouting() != null ? inUnit.getUnitRouting().getRtgPOD1() : null;
    // The check is skipped when the permit gives no resolvable POD.
    if (ldpPod != null && !ldpPod.equals(unitPod)) {
      // An empty string stands in for the unit's POD when it has none.
      throw BizViolation.create(CargoPropertyKeys.LOAD_PERMIT_POD_MISMATCH, null, ldpPod.getPointId(),
          unitPod != null ? unitPod.getPointId() : "");
    }
  }

  /**
   * This method will validate the unit's state
   *
   * @param inUfv - Argo Unit Facility Visit object
   * @throws BizViolation
   */
  private void validateUnitState(@NotNull final UnitFacilityVisit inUfv) throws BizViolation {
    // beyond yard? fail
    if (inUfv.isTransitStateBeyond(UfvTransitStateEnum.S40_YARD)) {
      throw BizViolation.create(CargoPropertyKeys.INVALID_UNIT_STATE_FOR_LOAD_PERMIT, null,
          inUfv.getUfvUnit().getUnitId(), inUfv.getUfvTransitState());
    }
  }

  /**
   * This method will resolve the Shipping Line from EDI bean
   *
   * @param inEdiPostingContext
   * @param inEdiLineOperator from EDI
   * @return the ScopedBizUnit to assign
   */
  @Nullable
  private ScopedBizUnit resolveShippingLine(EdiPostingContext inEdiPostingContext, ShippingLine inEdiLineOperator) {
    String lineOperatorCode = inEdiLineOperator.getShippingLineCode();
    String lineOperatorCodeAgency = inEdiLineOperator.getShippingLineCodeAgency();

    ScopedBizUnit lineOperator = ScopedBizUnit.resolveScopedBizUnit(lineOperatorCode, lineOperatorCodeAgency, BizRoleEnum.LINEOP);
    // An unknown line operator is collected rather than thrown, so every lookup failure in the
    // message is reported together when the violations are thrown.
    if (lineOperator == null) {
      inEdiPostingContext.addViolation(
          BizViolation.create(InventoryPropertyKeys.UNKNOWN_CONTAINER_OPERATOR_AGENCY,
              null, lineOperatorCode, lineOperatorCodeAgency));
    }

    return lineOperator;
  }

  /**
   * This method will validate the item commodity code
   *
   * @param inEdiCmdy
   * @throws BizViolation
   */
  private void validateItemCommodity(EdiCommodity inEdiCmdy) throws BizViolation {
    // A commodity code is required only when a new BL item is created.
    if (inEdiCmdy == null || isEmpty(inEdiCmdy.getCommodityCode())) {
      throw BizViolation.create(CargoPropertyKeys.ERRKEY__MISSING_COMMODITY_CODE, null);
    }
  }

  /**
   * This method will resolve the Category from EDI bean
   *
   * @param inEdiPostingContext
   * @param inBlCategory from EDI
   * @return the category to assign
   */
  @Nullable
  private UnitCategoryEnum resolveBlCategory(EdiPostingContext inEdiPostingContext, String inBlCategory) {
    UnitCategoryEnum blCategory = null;
    if (isNotEmpty(inBlCategory)) {
      blCategory = getCategory(inBlCategory);
      if (blCategory == null) {
        inEdiPostingContext.addViolation(BizViolation.create(CargoPropertyKeys.INVALID_BL_CATEGORY,
            null, inBlCategory));
      }
    } else {
      // BL_CATEGORY_MISSING
      inEdiPostingContext.addViolation(BizViolation.create(CargoPropertyKeys.BL_CATEGORY_MISSING, null));
    }
    return blCategory;
  }

  /**
   * This method will validate if all cargos attached to the unit have been granted a load permit
   *
   * @param inUnit
   * @return boolean Returns true if all cargos are granted a permit
   */
  private boolean isAllAttachedCargoGrantedLoadPermit(Unit inUnit) {
    GoodsBase unitGoods = inUnit.getUnitGoods();

    //if goods is null, then the unit does not have cargo
    if (unitGoods == null) {
      // A unit with no goods has no cargo, so it counts as fully released.
      return true;
    }
    List unReleasedCargoList = CargoLotIdentified.findCargoLotByGoodsAndNullReleaseNbr(unitGoods);
    if (unReleasedCargoList.isEmpty()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * This method will resolve the Category from EDI bean
   *
   * @param inCategory - Category from EDI
   * @return the category to assign
   */
  @Nullable
  private UnitCategoryEnum getCategory(String inCategory) {
    if (isNotEmpty(inCategory)) {
      return UnitCategoryEnum.getEnum(inCategory);
    }
    return null;
  }

  /**
   * This method will find the Cargo Lot
   *
   * @param inSeqNbr
   * @return the cargo lot object
   * @throws BizViolation
   */
  @Nullable
  private CargoLotIdentified findCargoLot(String inSeqNbr) throws BizViolation {
    CargoLotIdentified cargoLot = CargoLotIdentified.findCargoLotByMnftSeqNbr(inSeqNbr);

    if (cargoLot == null) {
      throw BizViolation.create(CargoPropertyKeys.NO_CARGO_LOT_FOR_BL_ITEM_SEQ, null, inSeqNbr);
    }
    return cargoLot;
  }

  /**
   * This method will get the Unit from Cargo Lot
   *
   * @param inCargoLot
   * @return the unit object
   * @throws BizViolation
   */
  @Nullable
  private Unit getUnitFromCargoLot(CargoLotIdentified inCargoLot) throws BizViolation {
    Unit unit = null;
    if (inCargoLot == null) {
      return unit;
    }

    // The unit is reached through the lot's goods, which attachUnitToBlCargo sets.
    GoodsBase goods = inCargoLot.getLotGoods();
    if (goods != null) {
      unit = goods.getGdsUnit();
    }

    // A lot with no goods, or goods with no unit, is a violation. Null is returned only for a null
    // lot.
    if (unit == null) {
      throw BizViolation.create(CargoPropertyKeys.NO_UNIT_CARGO_LOT, null, inCargoLot.getLotMnftCargoSeqNo());
    }
    return unit;
  }

  /**
   * This method will get the Cargo Lot by the load permit item sequence number
   *
   * @param inLdpItemSeqNbr
   * @return the Cargo Lot object
   * @throws BizViolation
   */
  private CargoLotIdentified getCargoLotByLdpItemSeqNbr(String inLdpItemSeqNbr) throws BizViolation {
    List<CargoLotIdentified> cargoLotList = CargoLotIdentified.findCargoLotByExportReleaseAliasId(inLdpItemSeqNbr);
    // Each load permit item seq nbr must map to exactly one cargo lot. None and several both fail,
    // so the single element read below is always present.
    if (cargoLotList == null || cargoLotList.isEmpty()) {
      throw BizViolation.create(CargoPropertyKeys.NO_CARGOLOT_FOR_LDP_ITEM_SEQ, null, inLdpItemSeqNbr);
    } else if (cargoLotList.size() > 1) {
      throw BizViolation.create(CargoPropertyKeys.MULTIPLE_CARGOLOT_FOR_LDP_ITEM_SEQ, null, inLdpItemSeqNbr);
    }

    CargoLotIdentified cargoLotIdentified = cargoLotList.get(0);
    return cargoLotIdentified;
  }

  /**
   * This method will find the active or advised Unit
   *
   * @param inFacility - Argo Facility object
   * @param inUnitId   - Unit ID
   * @return Unit Returns the Unit
   * @throws BizViolation
   */
  @Nullable
  private Unit findActiveOrAdvisedUnit(Facility inFacility, String inUnitId) throws BizViolation {
    // A null id returns null without a violation. An id that matches no active or advised unit
    // throws.
    if (inUnitId == null) {
      return null;
    }
    Unit unit = null;
    // The active unit in the facility's complex is tried first, then a unit preadvised to the
    // facility.
    Container ctr = Container.findContainer(inUnitId);

    if (ctr != null) {
      unit = getUnitFndr().findActiveUnit(inFacility.getFcyComplex(), ctr);

      if (unit == null) {
        UnitFacilityVisit ufv = getUnitFndr().findPreadvisedUnit(inFacility, ctr);
        unit = ufv != null ? ufv.getUfvUnit() : null;
      }
    }

    if (unit == null) {
      throw BizViolation.create(InventoryPropertyKeys.NO_ACTIVE_ADVISED_UNIT_FOUND, null, inUnitId);
    }
    return unit;
  }

  /**
   * This method will find the Unit using Manifest Sequence Number
   *
   * @param inEdiCtrSeqNbr - EDI container Seq Number
   * @return Unit Returns the Unit
   * @throws BizViolation
   */
  @Nullable
  private Unit findUnitByManifestSeqNbr(String inEdiCtrSeqNbr) throws BizViolation {

    Unit unit = getUnitFndr().findLiveUnitByCustomsId(inEdiCtrSeqNbr);

    if (unit == null) {
      throw BizViolation.create(CargoPropertyKeys.NO_UNIT_FOR_MNFT_CTR_SEQ, null, inEdiCtrSeqNbr);
    }
    return unit;
  }

  /**
   * This method will find the Bill Of Lading using the sequence number
   *
   * @param inBlSeqNbr - EDI Bill Sequence Number
   * @return BillOfLading Returns the Bill Of Lading
   * @throws BizViolation
   */
  private BillOfLading findBlBySeqNbr(String inBlSeqNbr) throws BizViolation {
    BillOfLading bl = BillOfLading.findBillOfLadingByMnftBlSeqNbr(inBlSeqNbr);

    if (bl == null) {
      throw BizViolation.create(CargoPropertyKeys.NO_BL_FOUND_FOR_SEQ_NBR, null, inBlSeqNbr);
    }
    return bl;
  }

  /**
   * This method will get the Unit Facility Visit
   *
   * @param inUnit     - Argo Unit object
   * @param inFcy      - Facility
   * @return UnitFacilityVisit
   * @throws BizFailure if the unit has no visit at the facility
   */
  @Nullable
  private UnitFacilityVisit getUnitLiveUfv(Unit inUnit, Facility inFcy) {

    UnitFacilityVisit ufv = null;
    if (inFcy != null) {
      // The newest visit at the facility is used. With no facility the result is null, and a unit
      // with no visit at the facility fails hard.
      ufv = inUnit.getUfvForFacilityNewest(inFcy);
      if (ufv == null) {
        throw BizFailure.create(InventoryPropertyKeys.UNIT_UFV_NOT_FOUND, null, inUnit.getUnitId(), inFcy);
      }
    }
    return ufv;
  }

  /**
   * This method will attach the Unit to the Bill Of Lading cargo lot
   *
   * @param inCargoLotIdentified - CargoLotIdentified object
   * @param inUnit               - Argo Unit object
   */
  private void attachUnitToBlCargo(CargoLotIdentified inCargoLotIdentified, Unit inUnit) {
    GoodsBl goodsBl = GoodsBl.findOrCreateGoodsBl(inUnit);

    inCargoLotIdentified.setLotGoods(goodsBl);
    _hibernateApi.update(inCargoLotIdentified);
    // Flushed so the lot's new goods is written before the BL to goods link is found or created.
    _hibernateApi.flush();

    BillOfLading bl = inCargoLotIdentified.getLotBlitemInbound().getBlitemBl();
    BlGoodsBl.findOrCreateBlGoodsBl(inUnit, bl, DataSourceEnum.EDI_SAUDILDP);
  }

  /**
   * This method will detach the Unit from the Bill Of Lading cargo lot
   *
   * @param inCargoLotIdentified - CargoLotIdentified object
   * @param inUnit               - Argo Unit object
   */
  private void detachUnitFromBlCargo(CargoLotIdentified inCargoLotIdentified, Unit inUnit) {
    GoodsBase unitGoods = inUnit.getUnitGoods();
    GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase(unitGoods);
    if (goodsBl != null) {
      Set cargoLotSet = goodsBl.getGdsblCargoLots();
      if (cargoLotSet != null && cargoLotSet.contains(inCargoLotIdentified)) {
        cargoLotSet.remove(inCargoLotIdentified);
        _hibernateApi.update(goodsBl);
      }
    }

    // Detach from goods
    inCargoLotIdentified.setLotGoods(null);
    _hibernateApi.update(inCargoLotIdentified);
    // Flushed before detachUnitFromBl queries the lots of the goods and BL, so this lot is no
    // longer counted there.
    _hibernateApi.flush();

    BillOfLading bl = inCargoLotIdentified.getLotBlitemInbound().getBlitemBl();
    detachUnitFromBl(bl, goodsBl);
  }

  /**
   * This method will detach the Unit from the Bill Of Lading when no cargo lot of the BL remains on the goods
   *
   * @param inBl      - Bill Of Lading object
   * @param inGoodsBl - GoodsBl object
   */
  private void detachUnitFromBl(BillOfLading inBl, GoodsBl inGoodsBl) {
    if (inBl == null || inGoodsBl == null) {
      return;
    }

    List<CargoLotIdentified> cargoLots = CargoLotIdentified.findCargoLotByGoodsAndBl(inBl, inGoodsBl);
    // The BL to goods link is deleted only when no other lot of the same BL remains on the goods.
    // A unit carrying two lots of one BL keeps the link until both are detached.
    if (cargoLots.isEmpty()) {
      BlGoodsBl blGoodsBl = BlGoodsBl.findBlGoodsBl(inGoodsBl.getGdsUnit(), inBl);
      if (blGoodsBl != null) {
        _hibernateApi.delete(blGoodsBl);
      }
    }
  }

  /**
   * This method will apply the extended permissions
   *
   * @param inEdiPostingContext
   * @param inUnit          - Argo Unit object
   * @param inLoadPermitNbr - Load Permit Number
   * @throws BizViolation
   */
  private void applyLoadPermissions(EdiPostingContext inEdiPostingContext, Unit inUnit,
                                    String inLoadPermitNbr) throws BizViolation {
    // Permissions are applied only when every cargo lot on the unit's goods has a release number.
    // Otherwise only a warning is added and the posting goes on.
    boolean isAllAttachedCargoGrantedPermission = isAllAttachedCargoGrantedLoadPermit(inUnit);
    if (isAllAttachedCargoGrantedPermission) {
      String permissions = ArgoConfig.SAUDI_LOAD_PERMIT_PERMISSION.getSetting(ContextHelper.getThreadUserContext());
      if (isNotEmpty(permissions)) {
        // The setting is a comma separated list of flag types, each applied in turn. For example
        // "A,B" applies A and then B. Tokens are used exactly as split, so any spaces around the
        // commas stay in the flag type.
        String[] strFlgTypes = permissions.split(",");
        for (String strFlgType : strFlgTypes) {
          // The load permit number is passed to each permission as its reference.
          getServicesMgr().applyPermission(strFlgType, inUnit, null, inLoadPermitNbr, null);
        }
      }
    } else {
      // This is a warning, not a violation, so the load permit details stay posted.
      inEdiPostingContext.addWarning(CargoPropertyKeys.CANNOT_GRANT_PERMISSION_UNIT_HAS_UNRELEASED_CARGO, inUnit.getUnitId());
    }
  }

  /**
   * This method will revoke the extended permissions
   *
   * @param inUnit - Argo Unit object
   * @throws BizViolation
   */
  private void revokeLoadPermissions(Unit inUnit) throws BizViolation {
    String permissions = ArgoConfig.SAUDI_LOAD_PERMIT_PERMISSION.getSetting(ContextHelper.getThreadUserContext());
    if (isNotEmpty(permissions)) {
      String[] strFlgTypes = permissions.split(",");
      for (String strFlgType : strFlgTypes) {
        // Revoking means applying a hold for each flag type in the same setting that
        // applyLoadPermissions uses to grant.
        getServicesMgr().applyHold(strFlgType, inUnit, null, null, null);
      }
    }
  }

  private boolean hasReplacementContainer(EdiLoadPermitItem inEdiLdpItem) {
    return isNotEmpty(inEdiLdpItem.getReplacementCtrNbr());
  }

  private static ServicesManager getServicesMgr() {
    return (ServicesManager) Roastery.getBean("servicesManager");
  }

  private UnitFinder getUnitFndr() {
    Object bean = Roastery.getBean("unitFinder");
    return (UnitFinder) bean;

  }

  private static final Logger LOGGER = Logger.getLogger(SaudiLdpPosterPea.class);
}
