package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRailManager;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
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
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.units.Unit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

public class CargoFacadeImpl extends BaseSessionPea implements CargoFacade {

    private static final Logger LOGGER = Logger.getLogger(CargoFacadeImpl.class);

    @Override
    public void cargoLotIdentifyGenericLot(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges changes = crudOperation.getFieldChanges();
        Serializable blItemGkey = (Serializable) inRequest.getParameterValue(InventoryCargoField.BLITEM_GKEY.getFieldId());
        FieldChange fc = changes.getFieldChange(InventoryCargoField.LOT_ID);
        String newLotId = (String) fc.getNewValue();
        BlItem blItem = (BlItem) HibernateApi.getInstance().load(BlItem.class, blItemGkey);

        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		CargoLot newCargoLotIdentified = cargoMgr.identifyDefaultLot(blItem, newLotId, changes);

        // Return the new primary key to the client
        CrudResult result = new CrudResult();
        result.setNewInstanceKey(newCargoLotIdentified.getPrimaryKey());
        inOutResponse.addCrudResult(result);
        inOutResponse.setResult(newCargoLotIdentified.getValueObject());
    }

    @Override
    public void cargoLotManifestContainer(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        Object[] lotGkeys = crudOperation.getPrimaryKeys();
        FieldChanges changes = crudOperation.getFieldChanges();
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");

        String unitId = (String) getRequiredField(CargoBizMetafield.LOT_MANIFEST_TO_CONTAINER, changes);
        Unit unit = cargoMgr.findActiveOrAdvisedUnit(ContextHelper.getThreadFacility(), unitId);
        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
			Double manifestQuantity = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
			cargoMgr.manifestCargoLotInContainer(unit, lot, manifestQuantity);
		} else {
			cargoMgr.manifestCargoLotsInContainer(unit, (Serializable[]) lotGkeys);
		}
	}

    @Override
    public void cargoLotManifestVessel(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        Object[] lotGkeys = crudOperation.getPrimaryKeys();
        FieldChanges changes = crudOperation.getFieldChanges();

        Serializable cvGkey = (Serializable) getRequiredField(CargoBizMetafield.LOT_MANIFEST_TO_VESSEL_ID, changes);
        CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, cvGkey);
        String vesselId = cv.getCvId();

        String vesselSlot = (String) getRequiredField(CargoBizMetafield.LOT_MANIFEST_TO_VESSEL_SLOT, changes);
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");

        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
			Double manifestQuantity = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
			cargoMgr.manifestCargoLotOnVessel(vesselId, vesselSlot, lot, manifestQuantity);
		} else {
			cargoMgr.manifestCargoLotsOnVessel(vesselId, vesselSlot, (Serializable[]) lotGkeys);
		}
    }

    @Override
    public void cargoLotManifestRail(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        Object[] lotGkeys = crudOperation.getPrimaryKeys();
        FieldChanges changes = crudOperation.getFieldChanges();

        Serializable cvGkey = (Serializable) getRequiredField(CargoBizMetafield.LOT_MANIFEST_TO_TRAIN_ID, changes);
        CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, cvGkey);
        String trainId = cv.getCvId();
        String railcarId = (String) getOptionalField(CargoBizMetafield.LOT_MANIFEST_TO_RAILCAR_ID, changes);

        String manifestSlot = (String) getRequiredField(CargoBizMetafield.LOT_MANIFEST_TO_SLOT, changes);
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
			Double manifestQuantity = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
			cargoMgr.manifestCargoLotOnRail(trainId, railcarId, manifestSlot, lot, manifestQuantity);
		} else {
			cargoMgr.manifestCargoLotsOnRail(trainId, railcarId, manifestSlot, (Serializable[]) lotGkeys);
		}
    }

    @Override
    public void cargoLotCancelManifest(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        Object[] lotGkeys = crudOperation.getPrimaryKeys();
        FieldChanges changes = crudOperation.getFieldChanges();

        Boolean confirmCancel = (Boolean) getRequiredField(CargoBizMetafield.IS_CONFIRMED_CANCEL_MANIFEST, changes);
        if (!confirmCancel) {
            throw BizViolation.createFieldViolation(ArgoPropertyKeys.MISSING_REQD_FIELD, null, CargoBizMetafield.IS_CONFIRMED_CANCEL_MANIFEST);
        }
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        CargoLot lot = null;
        for (int i = 0; i < lotGkeys.length; i++) {
            lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[i]);
            if (lot != (CargoLot) null) {
                cargoMgr.cancelManifestCargoLot(lot);
            }
        }
    }

    @Override
    public void getCargoIcon(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {

        ValueObject resultVao = new ValueObject(null);

        Serializable lotGkey = (Serializable) inRequest.getParameterValue(InventoryCargoField.LOT_GKEY.getFieldId());
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        byte[] iconByteArray = cargoMgr.getLotIcon(lotGkey);
        resultVao.setFieldValue(CargoBizMetafield.CARGO_ICON, iconByteArray);
        inOutResponse.setResult(resultVao);
    }

    @Override
    public void cargoFindCargoLots(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        FinderQuery finderQuery = (FinderQuery) (Object) inRequest.getDataQuery();
        CargoLot lot = null;
        String vvId = (String) finderQuery.getQueryParameter(InventoryCargoField.BL_CARRIER_VISIT.getFieldId());
        String blNbr = (String) finderQuery.getQueryParameter(InventoryCargoField.BL_NBR.getFieldId());
        CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
        BillOfLading bl = BillOfLading.findBillOfLading(blNbr, cv);
        Set blItems = bl.getBlItems();
        for (Iterator iterator = blItems.iterator(); iterator.hasNext();) {
            BlItem item = (BlItem) iterator.next();
            lot = CargoLot.findDefaultCargoLot(item);
        }
        ValueObject resultVao = new ValueObject(null);
        if (lot != null) {
            resultVao.setFieldValue(InventoryCargoField.LOT_GKEY, lot.getLotGkey());
        }

        inOutResponse.setResult(resultVao);
    }

    @Override
    public void mobileFindRailLoadLots(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        String trainId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_RAIL_VISIT_REF, changes);
        String rcarId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_RAIL_CAR_ID, changes);
        if (!StringUtils.hasText(trainId) && !StringUtils.hasText(rcarId)) {
            throw BizViolation.create(CargoPropertyKeys.RAIL_VISIT_OR_RAILCAR_ID_IS_REQUIRED, null);
        }

        String blNbr = (String) getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
        String lotId = (String) getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
        if (blNbr == null && lotId == null) {
            throw BizViolation.create(CargoPropertyKeys.CANNOT_SEARCH_BL_OR_LOTID_IS_REQUIRED, null);
        }

        ArgoRailManager arm = (ArgoRailManager) Roastery.getBean("argoRailManager");
        ILocation cv = arm.findRailcarVisit(trainId, rcarId);

        if (trainId == null) {
            trainId = (cv.getOutboundCv() != null && !cv.getOutboundCv().isGenericCv()) ? cv.getOutboundCv().getCvId() : ((CarrierVisit) cv.getInboundCv()).getCvId();
        }
        //Now search for Inventory of blNbr or lotId
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, new Double(0.0)))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.YARD));
        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }
        if (blNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        }
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        for (CargoLot lot : lots) {
            ValueObject lotVao = getBasicMobileCargoLotVao(lot);
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, "");
            lotVao.setFieldValue(CargoBizMetafield.MC_RAIL_VISIT_REF, trainId);
            lotVao.setFieldValue(CargoBizMetafield.MC_LBL_RAIL_VISIT_REF, trainId);
            lotVao.setFieldValue(CargoBizMetafield.MC_RAIL_CAR_ID, rcarId);
            populateFlexFields(lot, lotVao);
            vaoList.add(lotVao);
        }
        if (vaoList.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
        }
    }

    @Override
    public void mobileFindTruckToUnload(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        CrudOperation crud = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges fcs = crud.getFieldChanges();
        if (fcs != null) {
            String truckLicense = (String) fcs.getFieldChange(CargoBizMetafield.MC_TRUCK_LICENSE).getNewValue();
            String blNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_BL_NBR).getNewValue();
            if (truckLicense == null && blNbr == null) {
                throw BizViolation.create(CargoPropertyKeys.MISSING_PARAMETERS, null);
            }
//            Now check if BillOfLading exists
            if (blNbr != null) {
                List<BillOfLading> billsOfLadings = BillOfLading.findAllBillsOfLading(blNbr);
                if (billsOfLadings.isEmpty()) {
                    throw BizViolation.create(CargoPropertyKeys.BL_NOT_FOUND, null, blNbr);
                }
            }
            ArgoRoadManager roadManager = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
            List tranValueObjects = roadManager.findMatchingCargoTruckVisits(truckLicense, blNbr, null);
            if (tranValueObjects.isEmpty()) {
                if (truckLicense != null) {
                    throw BizViolation.create(ArgoPropertyKeys.NO_TRUCK_VISIT_FOR_TRUCK, null, truckLicense);
                }
                if (blNbr != null) {
                    throw BizViolation.create(ArgoPropertyKeys.NO_TRUCK_VISIT_FOR_BL, null, blNbr);
                }

            }
            QueryResult qr = new QueryResultImpl(tranValueObjects);
            inOutResponse.setQueryResult(qr);
        }
    }

    @Override
    public void mobileFindCargoLotsOnTruckToUnload(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges fcs = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        Serializable tvGkey = (Serializable) fcs.getFieldChange(CargoBizMetafield.LOT_TV_GKEY).getNewValue();
        String truckLicense = (String) fcs.getFieldChange(CargoBizMetafield.MC_TRUCK_LICENSE).getNewValue();
        String blNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_BL_NBR).getNewValue();
        String blItemNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_BL_ITEM_NBR).getNewValue();
        String lotId = (String) fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID).getNewValue();

        VisitDetails cvd = (VisitDetails) HibernateApi.getInstance().load(VisitDetails.class, tvGkey);
        CarrierVisit truckVisit = cvd.getCvdCv();

        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, new Double(0.0)))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_GKEY, (Serializable) truckVisit.getCvGkey()))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.TRUCK));
        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }
        if (blItemNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_NBR, blItemNbr));
        }
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);

        for (CargoLot lot : lots) {
            LocPosition pos = lot.getUnitPosition() == null ? lot.getLotPosition() : lot.getUnitPosition();
            if (pos == null) {
                continue;
            }
            BlItem item = lot.getLotBlitemInbound();
            ValueObject lotVao = getBasicMobileCargoLotVao(lot);
            lotVao.setFieldValue(CargoBizMetafield.MC_TRUCK_LICENSE, truckLicense);
            lotVao.setFieldValue(CargoBizMetafield.LOT_TV_GKEY, tvGkey);
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, lot.getLotPlannedPosition());
            ArgoRoadManager roadManager = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
            Serializable tranGkey = roadManager.findMatchingReceiveCargoTransaction(tvGkey, item.getBlitemBl().getBlGkey(), item.getBlitemGkey());
            if (tranGkey == null) {
                LOGGER.debug("No Transaction found matching truck license:" + truckLicense + "BL Item:"
                        + item.getBlitemNbr() + "BL:" + blNbr);
                continue;
            }
            lotVao.setFieldValue(CargoBizMetafield.LOT_TRAN_GKEY, tranGkey);
            populateFlexFields(lot, lotVao);
            vaoList.add(lotVao);
        }
        if (vaoList.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null, truckLicense);
        }
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
    }

    @Override
    public void mobileRampCargoLot(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges changes = crudOperation.getFieldChanges();

        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        String trainId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_RAIL_VISIT_REF, changes);
        String rcarId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_RAIL_CAR_ID, changes);
        String posOnRail = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
        Double qtyMoved = getQty(changes);
        

        CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
        CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
        CargoLot rampedCargoLot = cm.rampCargoLot(trainId, rcarId, posOnRail, lot, qtyMoved);
        String lotID = null;
        if (rampedCargoLot != null) {
            applyFlexFields(rampedCargoLot.getLotGkey(), changes);
            lotID = rampedCargoLot.getLotId();
        }
        rcarId = (rcarId == null) ? "" : rcarId;
        inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGOLOT_RAMP_SUCCESSFUL, null, new Object[]{lotID, trainId, rcarId});
    }

}
