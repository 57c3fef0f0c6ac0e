package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.atoms.CargoExtensionMethodEnum;
import com.talbero.cargo.extension.moves.CargoMoveExtensionContext;
import com.talbero.cargo.extension.moves.CargoMoveInterceptionHandler;
import com.talbero.extension.business.Extension;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.units.Goods;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CargoManagerPea implements CargoManager {

    /**
     * Identifies one unit of quantified cargo as an identified lot, or renames the lot if it is already identified.
     *
     * @param inCargoLot  the lot to identify one unit from
     * @param inId        the id of the identified lot
     * @param inBrand     brand of the identified lot
     * @param inModel     model of the identified lot
     * @param inColor     color of the identified lot
     * @param inLotWeight weight of the identified lot, may be null
     * @throws BizViolation if the lot is bulk, the id already exists or the quantity is insufficient
     */
    @Override
    public CargoLotIdentified identifyQuantifiedCargo(CargoLot inCargoLot, String inId, String inBrand, String inModel,
                                                      String inColor, Double inLotWeight) throws BizViolation {
        if (inCargoLot instanceof CargoLotBulk) {
            throw BizViolation.create(CargoPropertyKeys.LOT_IS_BULK, null, inCargoLot.getLotId());
        }
        BlItem itemIb = inCargoLot.getLotBlitemInbound();
        CargoLot existingLot = CargoLot.findCargoLot(itemIb, inId);
        if (existingLot != null) {
            throw BizViolation.create(CargoPropertyKeys.LOT_IDENTIFIED_ALREADY_EXISTS, null, inId, existingLot);
        }
        if (inCargoLot instanceof CargoLotIdentified) {
            if (!inCargoLot.isUnitizedIdCargoByQty() && !inCargoLot.isContainerized()
                    && inCargoLot.getLotGoods() != null) {
                UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");
                unitMgr.renumberBreakBulkUnit(inCargoLot.getLotGoods().getGdsUnit(), inCargoLot.getLotId(), inId);
            } else {
                inCargoLot.setLotId(inId);
            }
            return (CargoLotIdentified) inCargoLot;
        }
        rejectLotQtyInsufficient(inCargoLot, 1.0);
        rejectLotAlreadyInFacility(inId);
        BlItem itemOb = inCargoLot.getLotBlitemOutbound();
        CargoLotIdentified newLot = CargoLotIdentified.createCargoLot(itemIb, itemOb, inId);
        copyCargoLotDamages(newLot, inCargoLot.getLotDamages());
        newLot.setLotBrand(inBrand);
        newLot.setLotModel(inModel);
        newLot.setLotColor(inColor);
        if (inLotWeight != null) {
            newLot.setLotWeightTotalKg(inLotWeight);
        }
        double previousWeight = inCargoLot.getLotWeightTotalKg() == null ? 0.0
                : inCargoLot.getLotWeightTotalKg().doubleValue();
        inCargoLot.adjustQuantity(-1.0);
        if (inCargoLot.isContainerized()) {
            newLot.setLotGoods(inCargoLot.getLotGoods());
        } else if (inCargoLot.getLotGoods() != null) {
            bookkeepUnitForToLot(inCargoLot, newLot, 1.0);
        }
        newLot.setLotPosition(inCargoLot.getLotPosition());
        if (inLotWeight != null) {
            BlItem inboundblItem = newLot.getLotBlitemInbound();
            Double weightForOne = inboundblItem.getBlitemWeightKgForQtyOne();
            // A weight differing from the per-unit weight is taken off the default lot's total weight
            if (!inLotWeight.equals(weightForOne)) {
                CargoLot defaultLot = inCargoLot;
                if (!inCargoLot.isDefaultLot()) {
                    defaultLot = CargoLot.findDefaultCargoLot(newLot.getLotBlitemInbound());
                    previousWeight = defaultLot.getLotWeightTotalKg() == null ? 0.0
                            : defaultLot.getLotWeightTotalKg().doubleValue();
                }
                defaultLot.setLotWeightTotalKg(previousWeight - inLotWeight);
            }
        }
        updateUnitCargoQuantity(newLot, Double.valueOf(1.0), false);
        copyCargoLotProperties(inCargoLot, newLot);
        return newLot;
    }

    @Override
    public CargoLotIdentified identifyQuantifiedCargo(BlItem inBlitem, String inId) throws BizViolation {
        return (CargoLotIdentified) identifyDefaultLot(inBlitem, inId, null);
    }

    /**
     * Removes the cargo lots associated with the given goods.
     *
     * @param inGoods Goods
     */
    @Override
    public void purgeCargoLotToUnitGood(Goods inGoods) {
        if (inGoods != null) {
            DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
                    .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_GOODS, ((GoodsBase) inGoods).getPrimaryKey()));
            dq.setScopingEnabled(false);
            Serializable[] primaryKeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
            if (primaryKeys.length > 0) {
                FieldChanges changes = new FieldChanges();
                changes.setFieldChange(InventoryCargoField.LOT_QUANTITY, 0.0);
                HibernateApi.getInstance().batchUpdate("CargoLot", primaryKeys, changes);
                GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase((GoodsBase) inGoods);
                if (goodsBl != null && goodsBl.getGdsblCargoLots() != null) {
                    goodsBl.getGdsblCargoLots().clear();
                }
                for (Serializable primaryKey : primaryKeys) {
                    CargoLot lot = CargoLot.hydrate(primaryKey);
                    HibernateApi.getInstance().delete(lot);
                }
                HibernateApi.getInstance().flush();
            }
        }
    }

    @Override
    public CargoLot stripCargoLot(LocPosition inNewPosition, CargoLot inLot, Double inQtyMoved,
                                  boolean inIsContainerEmpty, String inSrvOrdNbr) throws BizViolation {
        return stripCargoLot(inNewPosition, inLot, inQtyMoved, inIsContainerEmpty, inSrvOrdNbr,
                Boolean.FALSE, 1L, null);
    }

    /**
     * Strips cargo lots from a container
     *
     * @param inNewPos           new Position for cargo lot to strip to
     * @param inLotGkeys         cargo lot gkeys selected for strip
     * @param inIsContainerEmpty container empty
     * @param inSrvOrdNbr from work order
     */
    @Override
    public void stripCargoLots(LocPosition inNewPos, Serializable[] inLotGkeys, boolean inIsContainerEmpty, String inSrvOrdNbr) throws BizViolation {
        rejectLotsNotInsideCtr(inLotGkeys);
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        Long selectedLotsCount = Long.valueOf(inLotGkeys.length);
        int lotCounter = 0;
        boolean hasMoreCargoLots = true;
        Map<Unit, List<Serializable>> unitsAndLots = getLotUnits(inLotGkeys);
        for (Unit unit : unitsAndLots.keySet()) {
            List<Serializable> lotGKeysOfUnit = unitsAndLots.get(unit);
            int unitLotsCount = lotGKeysOfUnit.size();
            int currentUnitsLotCnt = 0;
            boolean isLastLotForUnit = false;
            for (Serializable lotGKey : lotGKeysOfUnit) {
                CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
                currentUnitsLotCnt++;
                boolean isContainerEmptyLastLotChecked = false;
                if (currentUnitsLotCnt == unitLotsCount) {
                    isLastLotForUnit = true;
                    if (inIsContainerEmpty) {
                        isContainerEmptyLastLotChecked = true;
                    }
                }
                lotCounter++;
                if (lotCounter >= selectedLotsCount) {
                    hasMoreCargoLots = false;
                }
                cargoMgr.stripCargoLot(inNewPos, lot, Double.valueOf(lot.getQuantity()), isContainerEmptyLastLotChecked,
                        inSrvOrdNbr, hasMoreCargoLots, selectedLotsCount, isLastLotForUnit);
            }
        }
    }

    /**
     * Stuffs cargo lots into a container.
     *
     * @param inUnit     -- the unit each lot is to be stuffed into
     * @param inLotGkeys -- gkeys for the lots to be stuffed
     */
    @Override
    public void stuffCargoLots(Unit inUnit, Serializable[] inLotGkeys, String inSrvOrdNbr) throws BizViolation {
        stuffCargoLots(inUnit, inLotGkeys, inSrvOrdNbr, false, false);
    }

    /**
     * Stuffs cargo lots into a container.
     *
     * @param inUnit     -- the unit each lot is to be stuffed into
     * @param inLotGkeys -- gkeys for the lots to be stuffed
     */
    @Override
    public void stuffCargoLots(Unit inUnit, Serializable[] inLotGkeys, String inSrvOrdNbr, boolean inIsDirectStuffing,
                               boolean inIsTruckComplete) throws BizViolation {
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        CargoLot firstLot = null;
        for (Serializable inLotGkey : inLotGkeys) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
            rejectLotInsideCtr(lot);
            firstLot = (firstLot==null) ? lot : firstLot;
            rejectMixedFromLocation(firstLot, lot);
            lot.getLotBlitemInbound().getBlitemBl().validateBlAndUnitCompatability(inUnit);
        }
        List<Long> sortedList = sortGKeys(inLotGkeys);
        for (Long lotGKey : sortedList) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            CargoLot stuffedLot = cargoMgr.stuffCargoLot(inUnit, lot, Double.valueOf(lot.getQuantity()), inSrvOrdNbr,
                    inIsDirectStuffing, inIsTruckComplete);
            inUnit = stuffedLot.getLotGoods().getGdsUnit();
        }
    }

    /**
     * Manufactures the cargo lots
     *
     * @param inNewPos   the position of manufactured good on the unit
     * @param inLotGkeys the lots to be manufactured
     * @throws BizViolation if method fails
     */
    @Override
    public void manufactureCargoLots(LocPosition inNewPos, Serializable[] inLotGkeys) throws BizViolation {
        rejectLotsAlreadyManifested(inLotGkeys);
        List<Long> sortedList = sortGKeys(inLotGkeys);
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        for (Long lotGKey : sortedList) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            cargoMgr.manufactureCargoLot(inNewPos, lot, lot.getQuantity());
        }
    }

    /**
     * Transloads the lots into a unit.
     *
     * @param inToUnit Unit
     * @param inLotGkeys Serializable[]
     * @param inIsContainerEmpty boolean
     * @exception BizViolation on error
     */
    @Override
    public void transloadCargoLots(Unit inToUnit, Serializable[] inLotGkeys, boolean inIsContainerEmpty)
            throws BizViolation {
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        CargoLot firstLot = null;
        for (Serializable inLotGkey : inLotGkeys) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
            firstLot = (firstLot == null) ? lot : firstLot;
            lot.getLotBlitemInbound().getBlitemBl().validateBlAndUnitCompatability(inToUnit);
        }
        Map<Unit, List<Serializable>> unitsAndLots = getLotUnits(inLotGkeys);
        for (Unit unit : unitsAndLots.keySet()) {
            List<Serializable> lotGKeysOfUnit = unitsAndLots.get(unit);
            Long selectedLotsCount = Long.valueOf(lotGKeysOfUnit.size());
            int currentUnitsLotCnt = 0;
            for (Serializable inLotGkey : lotGKeysOfUnit) {
                CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
                currentUnitsLotCnt++;
                boolean isContainerEmptyLastLotChecked = false;
                if (currentUnitsLotCnt == selectedLotsCount.longValue() && inIsContainerEmpty) {
                    isContainerEmptyLastLotChecked = true;
                }
                CargoLot transloadedLot = cargoMgr.transloadCargoLot(inToUnit, lot, lot.getQuantity(),
                        isContainerEmptyLastLotChecked);
                inToUnit = transloadedLot.getLotGoods().getGdsUnit();
            }
        }
    }

    /**
     * Moves cargo within the warehouse environment
     *
     * @param inNewPosition LocPosition
     * @param inLotGkeys Serializable[]
     * @exception BizViolation on error
     */
    @Override
    public void shiftCargoLots(LocPosition inNewPosition, Serializable[] inLotGkeys) throws BizViolation {
        CargoLot firstLot = null;
        for (Serializable lotGKey : inLotGkeys) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            firstLot = (firstLot == null) ? lot : firstLot;
            rejectMixedFromLocType(inNewPosition.getPosLocType(), lot);
            rejectMixedFromLocation(firstLot, lot);
        }
        List<Long> sortedList = sortGKeys(inLotGkeys);
        for (Long lotGKey : sortedList) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            shiftCargoLot(lot, inNewPosition, lot.getQuantity());
        }
    }

    @Override
    public void loadCargoLots(String inVesselVisitId, String inLotSlot, Serializable[] inLotGkeys) throws BizViolation {
        CarrierVisit cv = getVesselVisit(inVesselVisitId, resolveFacility());
        LocPosition vesselPos = LocPosition.createVesselPosition(cv, inLotSlot, null);
        rejectWrongToLocType(LocTypeEnum.VESSEL, vesselPos);
        CargoLot firstLot = null;
        for (int i = 0; i < inLotGkeys.length; i++) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkeys[i]);
            firstLot = (firstLot == null) ? lot : firstLot;
            rejectMixedFromLocation(firstLot, lot);
        }
        List<Long> sortedList = sortGKeys(inLotGkeys);
        for (Long lotGKey : sortedList) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            loadCargoLot(inVesselVisitId, inLotSlot, lot, lot.getQuantity());
        }

    }

    @Override
    public CargoLot loadCargoLot(String inVesselVisitId, String inLotSlot, CargoLot inCargoLot, Double inQty)
            throws BizViolation {
        Extension codeExtension = getCodeExtension();
        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<String, Object>();
            methodParams.put("VESSEL_VISIT_ID", inVesselVisitId);
            methodParams.put("SLOT_ID", inLotSlot);
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("LOAD_QTY", inQty);

            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(
                    ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.PRE_LOAD_VESSEL,
                    methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }
        rejectDefaultLot(inCargoLot);
        CarrierVisit cv = getVesselVisit(inVesselVisitId, resolveFacility());
        LocPosition vesselPos = LocPosition.createVesselPosition(cv, inLotSlot, null);
        rejectLotInsideCtr(inCargoLot);
        CargoLot targetLot = moveCargoLot(inCargoLot, vesselPos, inQty);

        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<String, Object>();
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("TO_CARGO_LOT", targetLot);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(
                    ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.POST_LOAD_VESSEL,
                    methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        return targetLot;
    }

    /**
     * Train ramping of cargo.
     *
     * @param inTrainId String
     * @param inRailcarId String
     * @param inPosOnRail String
     * @param inLotGkeys Serializable[]
     * @exception BizViolation on error
     */
    @Override
    public void rampCargoLots(String inTrainId, String inRailcarId, String inPosOnRail, Serializable[] inLotGkeys)
            throws BizViolation {
        CargoLot firstLot = null;
        for (int i = 0; i < inLotGkeys.length; i++) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkeys[i]);
            firstLot = (firstLot == null) ? lot : firstLot;
            rejectMixedFromLocation(firstLot, lot);
        }
        List<Long> sortedList = sortGKeys(inLotGkeys);
        for (Long lotGKey : sortedList) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            rampCargoLot(inTrainId, inRailcarId, inPosOnRail, lot, lot.getQuantity());
        }
    }

    /**
     * Loads a cargo lot onto a train, or onto a railcar of the train; a railcar must have a non-generic outbound carrier.
     */
    @Override
    public CargoLot rampCargoLot(String inTrainId, String inRailcarId, String inPosOnRail, CargoLot inCargoLot,
                                 Double inQty)
            throws BizViolation {
        Extension codeExtension = getCodeExtension();
        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<String, Object>();
            methodParams.put("TRAIN_ID", inTrainId);
            methodParams.put("RAIL_CAR_ID", inRailcarId);
            methodParams.put("POS_ON_RAIL", inPosOnRail);
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("LOAD_QTY", inQty);

            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(
                    ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.PRE_LOAD_RAIL,
                    methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }
        rejectLotInsideCtr(inCargoLot);
        rejectDefaultLot(inCargoLot);
        CarrierVisit cv = getTrainVisit(inTrainId);
        LocPosition position = null;

        if (inRailcarId != null) {
            ILocation location = getRailcarVisit(null, inTrainId, inRailcarId);
            //has to have outbound carrier since on train (physically)
            CarrierVisit obCv = location.getOutboundCv();
            if (obCv == null || CarrierVisit.isGenericId(obCv.getCvId())) {
                throw BizViolation.create(CargoPropertyKeys.LOT_CANNOT_LOAD_RAILCAR_NO_OUTBOUND_CV, null,
                        inCargoLot.getLotId(), inRailcarId);
            }
            position = LocPosition.createLocPosition(location, inPosOnRail, null);
        } else {
            position = LocPosition.createLocPosition(cv, inPosOnRail, null);
        }
        CargoLot targetLot = moveCargoLot(inCargoLot, position, inQty);
        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<String, Object>();
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("TO_CARGO_LOT", targetLot);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(
                    ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.POST_LOAD_RAIL,
                    methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }
        return targetLot;
    }

    /**
     * Loads a list of Lots onto a truck location.
     *
     * @param inNewPosition the position where to load the list of lots.
     * @param inLotGkeys the Serializable array of lot GKeys to load
     * @param inIsTruckComplete Boolean
     * @throws BizViolation if goods association fails or if a particular cargo lot cannot perform a load
     */
    @Override
    public void vanCargoLots(LocPosition inNewPosition, Serializable[] inLotGkeys, Boolean inIsTruckComplete) throws BizViolation {
        rejectWrongToLocType(LocTypeEnum.TRUCK, inNewPosition);
        CargoLot firstLot = null;
        for (Serializable lotGKey : inLotGkeys) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            firstLot = (firstLot == null) ? lot : firstLot;
            rejectMixedFromLocation(firstLot, lot);
        }
        List<Long> sortedList = sortGKeys(inLotGkeys);
        int i = 0;
        for (Long lotGKey : sortedList) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            // Only the last lot passes the truck-complete flag; all earlier lots pass false.
            if (i == inLotGkeys.length - 1) {
                vanCargoLot(inNewPosition, lot, lot.getQuantity(), inIsTruckComplete);
            } else {
                vanCargoLot(inNewPosition, lot, lot.getQuantity(), Boolean.FALSE);
            }
            i++;
        }
    }
}
