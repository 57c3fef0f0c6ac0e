package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.CargoFacade;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.units.Unit;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.springframework.util.StringUtils;

@SuppressWarnings({ "deprecation" })
public class CargoFacadeImpl extends BaseSessionPea implements CargoFacade {



    /**
     * Perform unloading of the cargo lots, such that they physically exist in the yard.
     * <p/>
     * <p/>
     * Storing the unload information and invoking the CargoManager.dischargeCargoLot call would result in the
     * unloading of said cargo lot.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public void mobileUnloadCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Iterator iterator = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) iterator.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        String vvId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_VESSEL_VISIT_REF, changes);
        CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);

        String posName = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        if (!StringUtils.hasText(posName)) {
            throw BizViolation.create(CargoPropertyKeys.POSITION_REQUIRED, null);
        }

        //Unload the cargo lot
        final CargoLot unloadedCargoLot = dischargeCargoLot(posName, changes);

        final String lotId = (unloadedCargoLot == null) ? null : unloadedCargoLot.getLotId();
        MessageCollector mc = ContextHelper.getThreadMessageCollector();
        if (mc != null) {
            mc.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_UN_LOADED, null,
                    new Object[]{lotId, vvId});
        }
    }


    /**
     * Helper method for unloading cargo.
     * <p/>
     * <p/>
     * Helper method that unloads a cargo lot from a carrier visit, to a yard position. The input of the field changes includes the lot gkey,
     * the quantity to unload and the yard position. To call a discharge cargo lot, we load the CargoLot to ensure that it exists and then
     * invoke the cargoManager call, CargoManager.dischargeCargoLot()
     *
     *
     * @param inPosName position of the cargolot to discharge
     * @param inFieldChanges inFieldChanges used by the cargomanager method to unload cargos
     * @return the resulting CargoLot after it is or attempted to unloaded from the visit
     * @throws BizViolation if the CargoLot cannot be loaded.
     */
    @SuppressWarnings({"unchecked"})
    private CargoLot dischargeCargoLot(String inPosName, FieldChanges inFieldChanges) throws BizViolation {
        Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, inFieldChanges);
        Double qtyMoved = getQty(inFieldChanges);

        // we need to load the CargoLot, which may throw a BizViolation, as well as create the LocPosition, so that we can pass both of
        // these to the cargoManager.dischargeCargoLot() call.

        final LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), inPosName, null, EquipBasicLengthEnum.BASIC20, Boolean.TRUE);
        final CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
        final CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
        final CargoLot unloadedCargoLot = cm.dischargeCargoLot(yardPos, lot, qtyMoved);
        if (unloadedCargoLot != null) {
            applyFlexFields(unloadedCargoLot.getPrimaryKey(), inFieldChanges);
        }
        return unloadedCargoLot;
    }



    @SuppressWarnings({"unchecked"})
    @Override
    public void mobileCargoLotsFinderForStrip(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Iterator iterator = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) iterator.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> lotsVao = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(lotsVao);
        inOutResponse.setQueryResult(result);
        String unitId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_UNIT_ID, changes);
        String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
        String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
        if (!StringUtils.hasText(unitId)) {
            throw BizViolation.create(ArgoPropertyKeys.MISSING_REQD_FIELD, null, CargoBizMetafield.MC_UNIT_ID);
        }
        if (!StringUtils.hasText(blNbr) && !StringUtils.hasText(lotId)) {
            throw BizViolation.create(CargoPropertyKeys.BL_NBR_OR_CARGO_LOT_ID_REQUIRED, null);
        }
        UnitFinder uf = (UnitFinder) Roastery.getBean("unitFinder");
        Container ctr = Container.findContainer(unitId);
        if (ctr == null) {
            throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "Container", unitId);
        }
        final Unit unit = uf.findActiveUnit(ContextHelper.getThreadComplex(), ctr);
        if (unit == null) {
            throw BizViolation.create(CargoPropertyKeys.CARGO_STUFF_UNIT_NOT_FOUND, null, unitId);
        }
        if (lotId != null) {
            CargoLot lot = CargoLot.findCargoLotById(lotId);
            if (lot == null) {
                throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
            } else if (lot.getLotIsDefaultLot()) {
                throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_MANIFESTED, null, lotId);
            }

            if ((blNbr != null) && !lot.getLotBlitemInbound().getBlitemBl().getBlNbr().equals(blNbr)) {
                throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL, null, lot.getLotId(), blNbr);
            }

            if (!unit.equals(lot.getLotGoods().getGdsUnit())) {
            }
        }
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.CONTAINER))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_GKEY, unit.getUnitGkey()));
        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }

        if (blNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        }

        //Find all the lots.
        final List<CargoLot> lots = (List<CargoLot>) HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        if (lots.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
        }
        //Build the VAO.
        for (CargoLot cargoLot : lots) {
            ValueObject lotVao = getBasicMobileCargoLotVao(cargoLot);
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, "");
            IArgoServiceOrderManager soManager = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
            String[] servOdrs = soManager.findServiceOrdersWithUnitStripEvent(unit.getUnitGkey());
            if (servOdrs != null && servOdrs.length > 0) {
                lotVao.setFieldValue(CargoBizMetafield.MC_SERVICE_ORDER_ID, StringUtils.arrayToCommaDelimitedString(servOdrs));
            }
            lotVao.setFieldValue(CargoCompoundField.LOT_UNIT_GKEY, unit.getUnitGkey());
            lotVao.setFieldValue(CargoBizMetafield.MC_UNIT_ID, unit.getUnitId());
            populateFlexFields(cargoLot, lotVao);
            lotsVao.add(lotVao);
        }
    }

    /**
     * Perform striping of the cargo lots, such that they are moved from the container to the yard position.
     * <p/>
     * <p/>
     * Storing the strip information and invoking the CargoManager.stripCargoLot call would result in the
     * striping of said cargo lot.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void mobileStripCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Iterator iterator = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) iterator.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
        String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        Double qtyMoved = getQty(changes);
        Serializable unitGkey = (Serializable) InventoryCargoUtils.getRequiredField(CargoCompoundField.LOT_UNIT_GKEY, changes);
        final LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), pos, null, EquipBasicLengthEnum.BASIC20, true);

        Boolean isContainerEmpty = getOptionalFieldBoolean(CargoBizMetafield.MC_IS_CONTAINER_EMPTY, changes);

        if (pos == null) {
            throw BizViolation.create(CargoPropertyKeys.POSITION_REQUIRED, null);
        }

        final Unit unit = Unit.hydrate(unitGkey);
        CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);

        //Fetch all the info needed to perform striping
        Serializable[] crgLotGkeys = {lotGkey};
        CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
        if (changes.hasFieldChange(CargoBizMetafield.MC_CARGO_LOT_QUANTITY)) {
            CargoLot strippedCargoLot = cm.stripCargoLot(yardPos, lot, qtyMoved, isContainerEmpty.booleanValue(), null);
            String lotID = null;
            if (strippedCargoLot != null) {
                applyFlexFields(strippedCargoLot.getPrimaryKey(), changes);
                lotID = strippedCargoLot.getLotId();
            }
            MessageCollector mc = inOutResponse.getMessageCollector();
            if (mc != null) {
                mc.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_STRIPPED, null, new Object[]{lotID, unit.getUnitId()});
            }
        } else {
            cm.stripCargoLots(yardPos, crgLotGkeys, isContainerEmpty, null);
        }
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void mobileCargoLotsFinderForInspection(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Iterator iterator = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) iterator.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
        String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
        String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        String marks = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEMS_MARKS, changes);
        if (blNbr == null && lotId == null && pos == null && marks == null) {
            throw BizViolation.create(CargoPropertyKeys.LOC_BL_LOT_OR_MARKS_RQD, null);
        }
        if (lotId != null) {
            CargoLot lot = CargoLot.findCargoLotById(lotId);
            if (lot == null) {
                throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
            }
            if ((blNbr != null) && !lot.getLotBlitemInbound().getBlitemBl().getBlNbr().equals(blNbr)) {
                throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL, null, lotId, blNbr);
            }
            else if (lot.getLotPosition() == null || !lot.getLotPosition().isYardPosition()) {
                throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_IN_YARD, null, lotId);
            }
        }
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_QUANTITY))
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.YARD));

        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }

        if (blNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        }

        if (pos != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_POS_SLOT, pos));
        }

        if (marks != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_MARKS_AND_NUMBERS, marks));
        }

        //Find all the lots.
        final List<CargoLot> lots = (List<CargoLot>) HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        if (lots.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
        }
        //Build the VAO.
        for (CargoLot cargoLot : lots) {
            ValueObject lotVao = getBasicMobileCargoLotVao(cargoLot);
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, cargoLot.getLotPosition().getPosSlot());
            populateFlexFields(cargoLot, lotVao);
            vaoList.add(lotVao);
        }
    }




    /**
     * Perform the cargo lot inspection.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void mobileInspectCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Iterator iterator = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) iterator.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
        String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        String marks = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEMS_MARKS, changes);
        Double qtyMoved = getQty(changes);

        //Create the position object instance.
        final LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), pos, null, EquipBasicLengthEnum.BASIC20, false);


        //Fetch all the info needed to perform the inspection
        CargoLot crgLot = (CargoLot) _hibernateApi.load(CargoLot.class, lotGkey);
        CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
        MessageCollector mc = cm.inspectCargoLot(crgLot, yardPos, qtyMoved, marks);
        if (mc != null) {
            mc.appendMessage(MessageLevel.INFO, CargoPropertyKeys.DETAILS_HAVE_BEEN_UPDATED, null, new Object[]{crgLot.getLotId()});
        }
        applyFlexFields(lotGkey, changes);
    }

    /**
     * Create and associate cargo lot with the service order.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public void createSrvOrdFromCrgLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Iterator iterator = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) iterator.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        Serializable[] crgLotsGkeys = (Serializable[]) inRequest.getParameterValue("crgLotsGkeys");
        String serviceOrderNbr = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.SRVO_NBR, changes);
        String unitId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.LOT_GOODS__GDS_UNIT__UNIT_ID, changes);
        String eventTypeId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.CRG_EVENTS, changes);
        Serializable billParty = (Serializable) InventoryCargoUtils.getRequiredField(CargoBizMetafield.SRVO_BILLING_PARTY, changes);
        Date completDate = (Date) InventoryCargoUtils.getOptionalField(CargoBizMetafield.SRVO_COMPLETION_DATE, changes);
        String notes = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.SRVO_NOTES, changes);
        //Check for billingParty
        if (billParty != null) {
            ScopedBizUnit srvoBillingParty = (ScopedBizUnit) HibernateApi.getInstance().load(ScopedBizUnit.class, billParty);
            IArgoServiceOrderManager soManager = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
            soManager.createSrvOrdFromCrgLots(serviceOrderNbr, unitId, srvoBillingParty, eventTypeId, completDate, notes, crgLotsGkeys);
        } else {
            throw BizViolation.create(ArgoPropertyKeys.VALIDATION_REQUIRED_FIELD, null);
        }
    }

    @Override
    public void mobileFindTruckToLoad(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        CrudOperation crud = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges fcs = crud.getFieldChanges();
        String truckLicense;
        String blNbr;
        String delOrderNbr;

        if (fcs != null) {
            truckLicense = (String) fcs.getFieldChange(CargoBizMetafield.MC_TRUCK_LICENSE).getNewValue();
            blNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_BL_NBR).getNewValue();
            delOrderNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_DELIVERY_ORDER).getNewValue();
        } else {
            return;
        }

        if (truckLicense == null && blNbr == null && delOrderNbr == null) {
            throw BizViolation.create(CargoPropertyKeys.MISSING_PARAMETERS, null);
        }
        //Check if BL number exists.
        if (blNbr != null) {
            List<BillOfLading> billsOfLading = BillOfLading.findAllBillsOfLading(blNbr);
            if (billsOfLading.isEmpty()) {
                throw BizViolation.create(CargoPropertyKeys.BL_NOT_FOUND, null, blNbr);
            }
        }
        //Check the active delivery order against the bl number.
        Serializable delOrderGkey = null;
        if (delOrderNbr != null) {
            IArgoServiceOrderManager mgr = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
            delOrderGkey = mgr.findActiveCargoServiceOrderByNbr(delOrderNbr);
            if (delOrderGkey == null) {
                throw BizViolation.create(CargoPropertyKeys.ACTIVE_DELIVERY_ORDER_NOT_FOUND, null, delOrderNbr);
            }
            mgr.validateCrgSrvOrdAndBl(delOrderNbr, blNbr, null);
        }
        //Find all the matching trucks visits for the list of parameters supplied.
        ArgoRoadManager roadManager = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
        List tranValueObjects = roadManager.findMatchingCargoTruckVisits(truckLicense, blNbr, delOrderNbr, true);
        if (tranValueObjects.isEmpty()) {
            if (truckLicense != null) {
                throw BizViolation.create(ArgoPropertyKeys.NO_TRUCK_VISIT_FOR_TRUCK, null, truckLicense);
            } else if (blNbr != null) {
                throw BizViolation.create(ArgoPropertyKeys.NO_TRUCK_VISIT_FOR_BL, null, blNbr);
            }
            throw BizViolation.create(ArgoPropertyKeys.NO_TRUCK_VISIT_FOR_DO, null, delOrderNbr);
        }
        QueryResult qr = new QueryResultImpl(tranValueObjects);
        inOutResponse.setQueryResult(qr);
    }

}
