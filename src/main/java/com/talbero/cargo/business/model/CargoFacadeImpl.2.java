package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.CargoFacade;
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
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CargoFacadeImpl extends BaseSessionPea implements CargoFacade {

    @Override
    public void cargoLotLoad(BizRequest inReq, BizResponse inResp) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        Serializable cvGkey = (Serializable) getRequiredField(CargoBizMetafield.LOT_TO_VESSEL_VISIT, changes);
        CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, cvGkey);

        String posName = (String) getRequiredField(CargoBizMetafield.LOT_TO_VESSEL_POS_NAME, changes);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            cargoManager.loadCargoLot(cv.getCvId(), posName, lot, moveQty);
        } else {
            cargoManager.loadCargoLots(cv.getCvId(), posName, (Serializable[]) lotGkeys);
        }
    }

    @Override
    public void cargoLotVan(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        Serializable tvGkey = (Serializable) getRequiredField(CargoBizMetafield.LOT_TO_TRUCK_VISIT, changes);
        VisitDetails vd = (VisitDetails) HibernateApi.getInstance().load(VisitDetails.class, tvGkey);
        String posName = inReq.getParameterStringValue(CargoBizMetafield.LOT_TO_VESSEL_POS_NAME.getFieldId());
        LocPosition pos = LocPosition.createTruckPosition(vd.getCvdCv(), posName, null);

        FieldChange fc = changes.getFieldChange(CargoBizMetafield.IS_TRUCK_COMPLETE);
        Boolean isTruckComplete = (Boolean)fc.getNewValue();

        CargoLot cargoLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
        inReq.setParameter(InventoryCargoField.POS_LOC_GKEY.getFieldId(), tvGkey);
        inReq.setParameter(InventoryCargoField.LOT_GKEY.getFieldId(), (Serializable) lotGkeys[0]);
        isTruckTranDirect(inReq, inOutResponse);
        Boolean isMoveDirect = (Boolean) inOutResponse.getReturnValue();

        if(isMoveDirect) {
            submitLoadTruckMoveDirect(changes, lotGkeys, isTruckComplete, pos, isMoveDirect);
            return;
        }

        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            getCargoManager().vanCargoLot(pos, lot, moveQty, isTruckComplete);
        } else {
            getCargoManager().vanCargoLots(pos, (Serializable[]) lotGkeys, isTruckComplete);
        }
    }

    @Override
    public void cargoLotDevan(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        Boolean isTruckComplete = false;
        if (changes.hasFieldChange(CargoBizMetafield.IS_TRUCK_COMPLETE)) {
            FieldChange fc = changes.getFieldChange(CargoBizMetafield.IS_TRUCK_COMPLETE);
            isTruckComplete =(Boolean) fc.getNewValue();
        }

        inReq.setParameter(InventoryCargoField.LOT_GKEY.getFieldId(), (Serializable) lotGkeys[0]);
        isTruckTranDirect(inReq, inOutResponse);
        Boolean isMoveDirect = (Boolean) inOutResponse.getReturnValue();

        if(isMoveDirect) {
            submitUnloadTruckMoveDirect(changes, lotGkeys, isTruckComplete);
            return;
        }

        String posName = (String)changes.getFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME).getNewValue();
        LocPosition yardPos = LocPosition.createYardPosition(
                ContextHelper.getThreadYard(), posName, null,
                EquipBasicLengthEnum.BASIC20, Boolean.TRUE
        );

        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            getCargoManager().devanCargoLot(yardPos, lot, moveQty, isTruckComplete);
        } else {
            getCargoManager().devanCargoLots(yardPos, (Serializable[]) lotGkeys, isTruckComplete);
        }
    }

    @Override
    public void cargoLotRamp(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        Serializable trainVisitGkey = (String) getRequiredField(CargoBizMetafield.LOT_TO_TRAIN_VISIT, changes);
        CarrierVisit cv  = CarrierVisit.findCarrierVisitByGkey(trainVisitGkey);
        String trainId = cv.getCvId();

        String railcarId = (String) getOptionalField(CargoBizMetafield.LOT_TO_RAILCAR_VISIT, changes);
        String posName = (String) getOptionalField(CargoBizMetafield.LOT_SLOT_ID, changes);

        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            cargoManager.rampCargoLot(trainId, railcarId, posName, lot, moveQty);
        } else {
            cargoManager.rampCargoLots(trainId, railcarId, posName, (Serializable[]) lotGkeys);
        }
    }

    @Override
    public void cargoLotDeramp(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        String posName = (String) getRequiredField(CargoBizMetafield.LOT_TO_YARD_POS_NAME, changes);
        LocPosition yardPos = LocPosition.createYardPosition(
                ContextHelper.getThreadYard(), posName, null,
                EquipBasicLengthEnum.BASIC20, Boolean.TRUE
        );

        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            cargoManager.derampCargoLot(yardPos, lot, moveQty);
        } else {
            cargoManager.derampCargoLots(yardPos, (Serializable[]) lotGkeys);
        }
    }

    @Override
    public void cargoLotTransload(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        changes.getFieldChange(CargoBizMetafield.LOT_TO_UNIT);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        String unitId = (String) getRequiredField(CargoBizMetafield.LOT_TO_UNIT, changes);
        Unit unit = cargoManager.findActiveOrAdvisedUnit(ContextHelper.getThreadFacility(), unitId);

        Boolean isContainerEmpty = getOptionalFieldBoolean(CargoBizMetafield.IS_CONTAINER_EMPTY, changes);

        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            cargoManager.transloadCargoLot(unit, lot, moveQty, isContainerEmpty);
        } else {
            cargoManager.transloadCargoLots(unit, (Serializable[]) lotGkeys, isContainerEmpty);
        }
    }

    @Override
    public void cargoLotSplit(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        String blNbr = (String) getRequiredField(CargoBizMetafield.LOT_SPLIT_TO_BL_NBR, changes);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            cargoManager.splitCargoLot(lot, blNbr, moveQty);
        }  else {
            cargoManager.splitCargoLots(blNbr, (Serializable[]) lotGkeys);
        }
    }

    @Override
    public void cargoLotReconsign(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        String blNbr = (String) getRequiredField(CargoBizMetafield.LOT_RECONSIGN_TO_BL_NBR, changes);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            cargoManager.reconsignCargoLot(lot, blNbr, moveQty);
        }  else {
            cargoManager.reconsignCargoLots(blNbr, (Serializable[]) lotGkeys);
        }
    }

    @Override
    public void blItemSplit(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] blItemGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        String blNbr = (String) getRequiredField(CargoBizMetafield.BL_ITEM_SPLIT_TO_BL_NBR, changes);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        cargoManager.splitBlItems(blNbr, (Serializable[]) blItemGkeys);
    }

    @Override
    public void blItemReconsign(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] blItemGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        String blNbr = (String) getRequiredField(CargoBizMetafield.BL_ITEM_RECONSIGN_TO_BL_NBR, changes);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        cargoManager.reconsignBlItems(blNbr, (Serializable[]) blItemGkeys);
    }

    @Override
    public void cargoLotUpdate(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
        lot = cargoManager.updateCargoLot(lot, changes);

        CrudResult crudResult = new CrudResult();
        crudResult.setNewInstanceKey(lot.getPrimaryKey());
        inOutResponse.addCrudResult(crudResult);
        inOutResponse.setResult(lot.getValueObject());
    }

    @Override
    public void cargoLotAdjustQuantity(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();
        Serializable lotGKey = (Serializable) lotGkeys[0];

        List<Serializable> cueForCrgQtyUpdate = new ArrayList<Serializable>();
        if (changes.getFieldChange(CargoBizMetafield.CUE_FOR_CRG_QTY_UPDATE) != null && changes.getFieldChange(CargoBizMetafield.CUE_FOR_CRG_QTY_UPDATE).getNewValue() != null) {
            cueForCrgQtyUpdate = Arrays.asList((Serializable[]) changes.getFieldChange(CargoBizMetafield.CUE_FOR_CRG_QTY_UPDATE).getNewValue());
        }

        Double newQuantity = (Double) getRequiredField(CargoBizMetafield.LOT_QUANTITY_ADJUSTED, changes);
        String adjustNote = (String) getRequiredField(CargoBizMetafield.LOT_ADJUST_QUANTITY_NOTE, changes);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
        lot = cargoManager.adjustQuantityCargoLot(lot, newQuantity.doubleValue(), adjustNote, cueForCrgQtyUpdate);

        CrudResult crudResult = new CrudResult();
        crudResult.setNewInstanceKey(lot.getPrimaryKey());
        inOutResponse.addCrudResult(crudResult);
        inOutResponse.setResult(lot.getValueObject());
    }

    @Override
    public void createBillOfLadingItem(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        FieldChanges changes = co.getFieldChanges();

        Serializable blGkey = (Serializable)inReq.getParameterValue(InventoryCargoField.BL_GKEY.getFieldId());
        BillOfLading bl = (BillOfLading)HibernateApi.getInstance().load(BillOfLading.class, blGkey);

        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        BlItem blItem = cargoManager.createBlItem(bl, changes);

        CrudResult crudResult = new CrudResult();
        crudResult.setNewInstanceKey(blItem.getPrimaryKey());
        inOutResponse.addCrudResult(crudResult);
        inOutResponse.setResult(blItem.getValueObject());
    }

    @Override
    public void updateBillOfLadingItem(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        FieldChanges changes = co.getFieldChanges();

        Serializable blItemGkey = (Serializable)inReq.getParameterValue(InventoryCargoField.BLITEM_GKEY.getFieldId());
        BlItem blItem = (BlItem) HibernateApi.getInstance().load(BlItem.class, blItemGkey);

        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        blItem = cargoManager.updateBlItem(blItem, changes);

        // Propagate the item's commodity to the units carrying its cargo lots
        List blCargoLots = blItem.getCargoLotsForBlItem();
        if(!(blCargoLots == null|| blCargoLots.isEmpty())) {
            for (Object blCargoLot : blCargoLots) {
                CargoLot cargoLot = (CargoLot) blCargoLot;
                GoodsBase goods = cargoLot.getLotGoods();
                if(goods != null) {
                    if(goods.getGdsUnit() != null) {
                        Unit unit = goods.getGdsUnit();
                        unit.updateCommodity(blItem.getBlitemCommodity());
                    }
                }

            }
        }

        CrudResult crudResult = new CrudResult();
        crudResult.setNewInstanceKey(blItem.getPrimaryKey());
        inOutResponse.addCrudResult(crudResult);
        inOutResponse.setResult(blItem.getValueObject());

        if(changes.hasFieldChange(InventoryCargoField.BLITEM_QUANTITY)) {

            CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
            if(defaultLot != null) {
                if(defaultLot.getLotQuantity() < 0.0) {
                    BizViolation bw = (BizViolation)BizWarning.create(CargoPropertyKeys.DEFAULT_LOTS_QUANTITY_IS_NEGATIVE, null, null);
                    inOutResponse.registerExceptions(bw);
                }
            }

        }
    }

    @Override
    public void updateBlRelease(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        FieldChanges changes = co.getFieldChanges();

        Serializable blRelGkey = (Serializable)inReq.getParameterValue(InventoryCargoField.BLREL_GKEY.getFieldId());
        BlRelease blRelease = (BlRelease)HibernateApi.getInstance().load(BlRelease.class, blRelGkey);

        CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
        cargoManager.updateBlRelease(blRelease, changes);
    }

}
