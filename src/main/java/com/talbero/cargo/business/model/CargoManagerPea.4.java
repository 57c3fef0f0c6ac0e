package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.atoms.CargoExtensionMethodEnum;
import com.talbero.cargo.extension.moves.CargoMoveExtensionContext;
import com.talbero.cargo.extension.moves.CargoMoveInterceptionHandler;
import com.talbero.extension.business.Extension;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.TransloadManager;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CargoManagerPea implements CargoManager {

    @SuppressWarnings({"unchecked"})
    @Override
    public List<Unit> findUnitsOnTruck(Serializable inTruckCvGKey, BlItem inInboundBlItem) throws BizViolation {

        CarrierVisit currentTruckCv = CarrierVisit.hydrate(inTruckCvGKey);

        //Find Current Truck Position
        LocPosition currentTruckPos = LocPosition.createTruckPosition(currentTruckCv, null, null);
        List<Unit> unitOnTruck = new ArrayList<Unit>();
        if (inInboundBlItem != null) {
            List<CargoLot> list = CargoLot.findCargoLotsOnTruck(currentTruckPos, inInboundBlItem);
            for (CargoLot cargolot : list) {
                if (cargolot.getLotGoods() != null) {
                    unitOnTruck.add(cargolot.getLotGoods().getGdsUnit());
                }
            }
        }
        return unitOnTruck;
    }


    /**
     * Filters the lots with a positive quantity by position, by marks and numbers, or by both,
     * depending on the given mobile metafield.
     *
     * @param inLots
     * @param inMobileMetafieldId
     * @param inPosition
     * @param inMarks
     * @return the matching lots
     */
    private List processLots(List<CargoLot> inLots,
                             MetafieldId inMobileMetafieldId, String inPosition, String inMarks) {
        List<CargoLot> cargoLotsList = new ArrayList<CargoLot>();
        if (InventoryCargoField.LOT_POSITION.equals(inMobileMetafieldId)) {
            for (CargoLot crgLot : inLots) {
                if (inPosition != null && crgLot.getLotPosition() != null &&
                        crgLot.getLotPosition().getPosName().equals(inPosition) && crgLot.getQuantity() > 0) {
                    cargoLotsList.add(crgLot);
                }
            }
            return cargoLotsList;
        } else if (InventoryCargoField.BLITEM_MARKS_AND_NUMBERS.equals(inMobileMetafieldId)) {
            for (CargoLot crgLot : inLots) {
                if (inMarks != null && crgLot.getLotBlitemOutbound() != null
                        && crgLot.getLotBlitemOutbound().getBlitemMarksAndNumbers() != null &&
                        crgLot.getLotBlitemOutbound().getBlitemMarksAndNumbers().equals(inMarks) && crgLot.getQuantity() > 0) {
                    cargoLotsList.add(crgLot);
                }
            }
            return cargoLotsList;
        } else {
            for (CargoLot crgLot : inLots) {
                if (inPosition != null && crgLot.getLotPosition() != null &&
                        crgLot.getLotPosition().getPosName().equals(inPosition) && crgLot.getQuantity() > 0 && inMarks != null && crgLot.getLotBlitemOutbound() != null
                        && crgLot.getLotBlitemOutbound().getBlitemMarksAndNumbers() != null &&
                        crgLot.getLotBlitemOutbound().getBlitemMarksAndNumbers().equals(inMarks)) {
                    cargoLotsList.add(crgLot);
                }
            }
        }
        return cargoLotsList;
    }

    @SuppressWarnings({"unchecked"})
    private BillOfLading findBlByUnit(Unit inUnit, String inBlNbr) {
        Collection blGoodsBlList = getBlGoodsBls(inUnit);
        if (blGoodsBlList == null) {
            return null;
        }

        Iterator it = blGoodsBlList.iterator();
        while (it.hasNext()) {
            BlGoodsBl blGoodsBl = (BlGoodsBl) it.next();

            BillOfLading bl = (BillOfLading) blGoodsBl.getBillOfLading();
            if (bl != null && inBlNbr.equals(bl.getNbr())) {
                return bl;
            }
        }
        return null;
    }


    private Collection getBlGoodsBls(Unit inUnit) {
        GoodsBase goods = inUnit.getUnitGoods();
        GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase(goods);
        return (goodsBl == null) ? null : goodsBl.getGdsblBlGoodsBls();
    }

    private boolean isInsideContainer(CargoLot inCargoLot) {
        LocPosition pos = inCargoLot.getLotPosition() == null ? null : inCargoLot.getLotPosition();
        return (pos != null && pos.isContainerPosition());
    }


    private static void moveQty(CargoLot inFromCargoLot, CargoLot inToCargoLot, Double inQtyMoved) {
        Double currLotQty = inFromCargoLot.getLotQuantity();
        Double currLotTotalWt = inFromCargoLot.getLotWeightTotalKg();
        inFromCargoLot.adjustQuantity(-inQtyMoved.doubleValue());
        if (currLotTotalWt != null && currLotQty != null) {
            inToCargoLot.adjustQuantity(inQtyMoved.doubleValue(), currLotTotalWt.doubleValue(), currLotQty.doubleValue());
        } else {
            inToCargoLot.adjustQuantity(inQtyMoved.doubleValue());
        }
        updateUnitCargoQuantity(inFromCargoLot, Double.valueOf(-inQtyMoved.doubleValue()));
        updateUnitCargoQuantity(inToCargoLot, inQtyMoved);
        inToCargoLot.setLotDonatingCargoLot(inFromCargoLot.getLotGkey());
    }

    private static Unit ensureUnitForLot(CargoLot inCargoLot) throws BizViolation {
        if (inCargoLot.getLotGoods() == null) {
            //make a unit
            BlItem blItem = inCargoLot.getLotBlitemInbound();
            BillOfLading bl = blItem.getBlitemBl();
            CarrierVisit obCv = null;
            if (UnitCategoryEnum.EXPORT.equals(bl.getBlCategory())) {
                obCv = (inCargoLot.getOutboundCv() != null) ? inCargoLot.getOutboundCv() :
                        CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
            } else {
                obCv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
            }
            UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");
            Unit newUnit = null;
            LocPosition newUnitPosition = inCargoLot.getLotPosition();
            String unitId = formUnitId(inCargoLot);
            if (newUnitPosition.isYardPosition()) {
                newUnit = unitMgr.createBreakbulkUnitInYard(resolveFacility(), obCv, unitId,
                        newUnitPosition.getPosSlot(), newUnitPosition.getPosOrientation());
            } else {
                newUnit = unitMgr.findOrCreateIncomingBreakbulkUnit(ContextHelper.getThreadComplex(), unitId,
                        inCargoLot.getInboundCv());
                verifyUfvForNewUnit(newUnit, newUnitPosition, bl.getBlCarrierVisit(), obCv);
            }
            blItem.updateUnitFromBlItem(newUnit);
            bl.updateUnitFromBl(newUnit);
            GoodsBl goods = GoodsBl.findOrCreateGoodsBl(newUnit, inCargoLot.getLotBlitemInbound().getBlitemBl());
            inCargoLot.setLotGoods(goods);
            inCargoLot.setLotPosition(newUnitPosition);
        } else {
            // Just to make sure that lot position is correct.  It must be the same as unit position.
            inCargoLot.setLotPosition(inCargoLot.getUnitPosition());
        }
        return inCargoLot.getLotGoods().getGdsUnit();
    }

    private static String formUnitId(CargoLot inCargoLot) {
        String unitId = inCargoLot.getLotId();
        if (inCargoLot.isUnitizedIdCargoByQty()) {
            int blItemUnitCount = 0;
            Set lots = inCargoLot.getLotBlitemInbound().getBlitemLots();
            Iterator it = lots.iterator();
            Map goodsGkeys = new HashMap();
            while (it.hasNext()) {
                CargoLot lot = (CargoLot) it.next();
                if (lot.getLotGoods() != null) {
                    Serializable goodsGkey = lot.getLotGoods().getGdsGkey();
                    goodsGkeys.put(goodsGkey, goodsGkey);
                }
            }
            blItemUnitCount = goodsGkeys.size() + 1;
            String blNbr = inCargoLot.getLotBlitemInbound().getBlitemBl().getBlNbr();
            String itemNbr = inCargoLot.getLotBlitemInbound().getBlitemSeq().toString();
            unitId = blNbr + "-" + itemNbr + "-" + blItemUnitCount;
        }
        return unitId;

    }

    private static Unit ensureUnitForLotInContainer(CargoLot inCargoLot, Unit inContainerUnit, String inNewUnitId) throws BizViolation {
        if (inCargoLot.getLotGoods() == null) {
            if (inCargoLot.getLotQuantity().doubleValue() == 0.0) {
                throw BizViolation.create(CargoPropertyKeys.UNIT_FOR_EMPTY_LOT, null, inCargoLot.getLotId());
            }
            BlItem blItem = inCargoLot.getLotBlitemInbound();
            BillOfLading bl = blItem.getBlitemBl();
            UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");
            Unit newUnit = null;
            newUnit = unitMgr.createBreakbulkUnitInContainer(ContextHelper.getThreadFacility(),
                            inContainerUnit, inNewUnitId);
            blItem.updateUnitFromBlItem(newUnit);
            bl.updateUnitFromBl(newUnit);
            createChgStorageEvent(newUnit.getUnitActiveUfvNowActive(), newUnit, null);
            createChgLineStorageEvent(newUnit.getUnitActiveUfvNowActive(), newUnit);
            GoodsBl goods = GoodsBl.findOrCreateGoodsBl(newUnit, inCargoLot.getLotBlitemInbound().getBlitemBl());
            inCargoLot.setLotGoods(goods);
            LocPosition lotPosition = LocPosition.createContainerizedPosition(inContainerUnit.getUnitId(),
                            inContainerUnit.getUnitGkey());
            inCargoLot.setLotPosition(lotPosition);
            HibernateApi.getInstance().flush();
        }
        return inCargoLot.getLotGoods().getGdsUnit();
    }

    private static void verifyUfvForNewUnit(Unit inUnit, LocPosition inNewPosition,
                                            CarrierVisit inInboundCV, CarrierVisit inOutboundCV) throws BizViolation {
        UnitFacilityVisit ufv = inUnit.adviseToFacility(CargoManagerPea.resolveFacility(), inNewPosition, inOutboundCV);
        //This updates the unit's last known position
        ufv.updateLastKnownPositionForCargo(inNewPosition);
        boolean makeUfvActive = false;
        if (LocTypeEnum.VESSEL.equals(inNewPosition.getPosLocType())
                || LocTypeEnum.TRAIN.equals(inNewPosition.getPosLocType())
                || LocTypeEnum.RAILCAR.equals(inNewPosition.getPosLocType())) {
            CarrierVisit cv = inNewPosition.resolveInboundCarrierVisit();
            if (null != cv && !CarrierVisitPhaseEnum.CREATED.equals(cv.getCvVisitPhase())) {
                makeUfvActive = true;
            }
        }
        if (makeUfvActive && UnitVisitStateEnum.ADVISED.equals(ufv.getUfvVisitState())) {
            try {
                ufv.makeActive();
            } catch (BizViolation bv) {
                // swallow exception
            }
        }
    }

    private static Unit bookkeepUnitForToLot(CargoLot inFromCargoLot, CargoLot inToCargoLot, Double inQtyMoved) throws BizViolation {
        if (inToCargoLot.getLotGoods() == null) {
            if (inFromCargoLot.getQuantity() == 0.0) {
                //move goods from fromCargoLot to this one
                Unit toBeRenamedUnit = inFromCargoLot.getLotGoods().getGdsUnit();
                GoodsBase goods = inFromCargoLot.getLotGoods();
                inFromCargoLot.setLotGoods(null);
                if (inToCargoLot instanceof CargoLotIdentified) {
                    UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");
                    unitMgr.renumberBreakBulkUnit(toBeRenamedUnit, inFromCargoLot.getLotId(), inToCargoLot.getLotId());
                }
                inToCargoLot.setLotGoods(goods);
            } else {
                //need to split the unit
                Unit fromUnit = inFromCargoLot.getLotGoods().getGdsUnit();
                fromUnit.getUnitActiveUfvNowActive();
                UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");
                Unit newUnit = unitMgr.splitBreakbulkUnit(fromUnit, inToCargoLot.getLotId(), inQtyMoved);
                GoodsBl goods = GoodsBl.findOrCreateGoodsBl(newUnit, inToCargoLot.getLotBlitemInbound().getBlitemBl());
                inToCargoLot.setLotGoods(goods);
                // Just to make sure that lot position is correct.  It must be the same as unit position.
                inToCargoLot.setLotPosition(newUnit.findCurrentPosition());
            }
        }
        return inToCargoLot.getLotGoods().getGdsUnit();
    }


    //This method actually moves the cargo to a position outside the container and mutates the container quantity.
    @Override
    public CargoLot stripCargoLot(LocPosition inNewPosition, CargoLot inCargoLot,
                                  Double inQtyStripped, boolean inIsContainerEmpty, String inSrvOrdNbr, Boolean inHasMoreCargoLots,
                                  Long inSelectLotCount, Boolean inIsLastLotInUnit) throws BizViolation {

        Extension codeExtension = getCodeExtension();
        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<String, Object>();
            methodParams.put("NEW_POSITION", inNewPosition);
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("STRIP_QTY", inQtyStripped);
            methodParams.put("SERVICE_ORDER_NBR", inSrvOrdNbr);
            methodParams.put("IS_CONTAINER_EMPTY", inIsContainerEmpty);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
                    codeExtension, CargoExtensionMethodEnum.PRE_STRIP, methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        CargoLot targetLot = null;
        Unit fromUnit = null;
        Double oldQuantity = inCargoLot.getQuantity();
        rejectLotNotInsideCtr(inCargoLot);
        rejectLotQtyInsufficient(inCargoLot, inQtyStripped);
        fromUnit = inCargoLot.getLotGoods().getGdsUnit();
        if (inSrvOrdNbr != null) {
            rejectLotIfServiceOrderNotValid(inCargoLot, inSrvOrdNbr, fromUnit, EventEnum.CARGO_STRIP);
        }
        rejectIfNotInYard(fromUnit);
        targetLot = moveCargoLot(inCargoLot, inNewPosition, inQtyStripped);
        ServicesManager sManger = (ServicesManager) Roastery.getBean("servicesManager");
        IEvent event = null;
        if (targetLot != null) {
            event = sManger.getMostRecentEvent(EventType.findEventType(EventEnum.CARGO_STRIP.getId()), ensureUnitForLot(targetLot));
        }
        if (inSrvOrdNbr != null && event != null) {
            updateServiceOrderStatus(inSrvOrdNbr, fromUnit, event, oldQuantity, inQtyStripped, inHasMoreCargoLots, inSelectLotCount,
                    inIsLastLotInUnit);
        }
        if (targetLot != null) {
            HibernateApi.getInstance().saveOrUpdate(targetLot);
        }
        if (inIsContainerEmpty) {
            HibernateApi.getInstance().flush();
            recordUnitStrip(fromUnit);
        }

        if ((oldQuantity - inQtyStripped <= 0) || inIsContainerEmpty) {
            IArgoServiceOrderManager soManager = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
            soManager.recordStripInServiceOrders(fromUnit.getUnitGkey());
        }

        // Reduce the unit's goods and container weight by the source cargo lot's weight.
        if (fromUnit != null && inCargoLot != null) {
            Double cargoLotWeight = inCargoLot.getLotWeightTotalKg();
            if (cargoLotWeight != null && cargoLotWeight > 0) {
                Double unitGoodsAndCtrWt = fromUnit.getUnitGoodsAndCtrWtKg();
                if (unitGoodsAndCtrWt != null && unitGoodsAndCtrWt > 0) {
                    Double newWeight = unitGoodsAndCtrWt - cargoLotWeight;
                    fromUnit.updateGoodsAndCtrWtKg(newWeight);
                }
            }
        }

        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<String, Object>();
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("TO_CARGO_LOT", targetLot);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
                    codeExtension, CargoExtensionMethodEnum.POST_STRIP, methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        return targetLot;
    }

    private static void recordUnitStrip(Unit inUnit) throws BizViolation {
        HibernateApi.getInstance().flush();
        // If there are additional CargoLots left, then throw Business Violation
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        if (cargoMgr.hasUnitAttachedCargoLots(inUnit)) {
            throw BizViolation.create(CargoPropertyKeys.UNIT_STILL_HAS_MANIFESTED_LOTS_CANNOT_BE_STRIPPED,
                    null, inUnit.getUnitId()
            );
        }
        TransloadManager tm = (TransloadManager) Roastery.getBean("transloadManager");
        tm.stripUnit(inUnit.getUnitActiveUfvNowActive(), null, false, null, "Cargo lot(s) stripped");
    }

    @Override
    public CargoLot stuffCargoLot(Unit inUnit, CargoLot inFromCargoLot,
                                  Double inQtyStuffed, String inSrvOrdNbr) throws BizViolation {
        return stuffCargoLot(inUnit, inFromCargoLot, inQtyStuffed, inSrvOrdNbr, false, false);
    }

    @Override
    public CargoLot stuffCargoLot(Unit inUnit, CargoLot inFromCargoLot,
                                  Double inQtyStuffed, String inSrvOrdNbr, boolean inIsDirectStuffing, boolean inIsTruckComplete) throws BizViolation {
        return stuffCargoLot(inUnit, inFromCargoLot, inQtyStuffed, inSrvOrdNbr, inIsDirectStuffing, inIsTruckComplete, null);
    }
}
