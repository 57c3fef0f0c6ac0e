package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.atoms.CargoExtensionMethodEnum;
import com.talbero.cargo.extension.moves.CargoMoveExtensionContext;
import com.talbero.cargo.extension.moves.CargoMoveInterceptionHandler;
import com.talbero.extension.business.Extension;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.TransloadManager;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CargoManagerPea implements CargoManager {
    private static UnitFacilityVisit recordUnitTransload(Unit inUnit) throws BizViolation {

        HibernateApi.getInstance().flush();
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");

        if (cargoMgr.hasUnitAttachedCargoLots(inUnit)) {
            throw BizViolation.create(CargoPropertyKeys.CONTAINER_STILL_HAS_LOTS_CANNOT_BE_TRANSLOADED,
                    null, inUnit.getUnitId());
        }

        TransloadManager tm = (TransloadManager) Roastery.getBean("transloadManager");
        UnitFacilityVisit strippedUfv = tm.stripUnit(inUnit.getUnitActiveUfvNowActive(), null, false, null, "Cargo lot(s) transloaded", true);

        return strippedUfv;

    }

    @Override
    public CargoLot manifestCargoLotInContainer(Unit inUnit, CargoLot inCargoLot, Double inQtyManifested) throws BizViolation {

        Extension codeExtension = getCodeExtension();
        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("CONTAINER_UNIT", inUnit);
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("MANIFEST_QTY", inQtyManifested);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.PRE_MANIFEST_CONTAINER, methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        if(rejectManifestForNoCargoLicence()) return null;
        CargoLot targetLot = null;
        rejectLotAlreadyManifested(inCargoLot);
        rejectUnitEmpty(inUnit);

        LocPosition containerPosition = LocPosition.createContainerizedPosition(inUnit.getUnitId(), inUnit.getUnitGkey());

        if (inCargoLot instanceof CargoLotIdentified) {
            BlItem blItem = inCargoLot.getLotBlitemInbound();
            GoodsBl goods = GoodsBl.findOrCreateGoodsBl(inUnit, blItem.getBlitemBl());
            goods.updateGoodsFromBlItem(blItem);
            inCargoLot.setLotGoods(goods);
            inCargoLot.setLotPosition(containerPosition);

            targetLot = inCargoLot;
            updateUnitCargoQuantity(targetLot, 1D);
        } else {
            if (!(inCargoLot.getLotIsDefaultLot())) {
                throw BizViolation.create(CargoPropertyKeys.CANNOT_MANIFEST_ALREADY_MANIFESTED_LOT,
                        null, inCargoLot.getLotId());
            }

            BlItem ibItem = inCargoLot.getLotBlitemInbound();
            BlItem obItem = inCargoLot.getLotBlitemOutbound();
            CargoLot toCargoLot = CargoLot.findCargoLotWithDamages(inCargoLot.getEntityName(),
                    ibItem, obItem, containerPosition, inCargoLot.getLotDamages());

            if (toCargoLot == null) {

                if (inCargoLot instanceof CargoLotBulk) {
                    toCargoLot = CargoLotBulk.createCargoLot(ibItem, obItem);
                } else if (inCargoLot instanceof CargoLotQuantified) {
                    toCargoLot = CargoLotQuantified.createCargoLot(ibItem, obItem);
                }

                if (toCargoLot == null) {
                    throw BizViolation.create(CargoPropertyKeys.BL_ITEM_LOTS, null, null);
                }
                toCargoLot.setLotPosition(containerPosition);
                GoodsBl goods = GoodsBl.findOrCreateGoodsBl(inUnit, ibItem.getBlitemBl());
                goods.updateGoodsFromBlItem(ibItem);
                toCargoLot.setLotGoods(goods);

            }

            double previousDefaultLotWeight = inCargoLot.getLotWeightTotalKg() == null ? 0.0 : inCargoLot.getLotWeightTotalKg().doubleValue();

            moveQty(inCargoLot, toCargoLot, inQtyManifested);

            if (toCargoLot.getLotWeightKgForQtyOne() != null) {
                double manifestedWeight = toCargoLot.getLotWeightKgForQtyOne() * inQtyManifested;
                double remainingWeight = previousDefaultLotWeight - manifestedWeight;
                if (remainingWeight == 0) {
                    inCargoLot.setLotWeightTotalKg(null);
                } else {
                    inCargoLot.setLotWeightTotalKg(remainingWeight);
                }
            }
            targetLot = toCargoLot;
        }

        updateManifestQuantity(targetLot, inQtyManifested);
        copyCargoLotProperties(inCargoLot, targetLot);

        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("TO_CARGO_LOT", targetLot);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.POST_MANIFEST_CONTAINER, methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        return targetLot;
    }

    @Override
    public CargoLot manifestBlItemInContainer(Unit inUnit, BlItem inBlItem) throws BizViolation {

        CargoLot cargoLot = CargoLot.findDefaultCargoLot(inBlItem);
        return manifestCargoLotInContainer(inUnit, cargoLot, cargoLot.getQuantity());
    }

    /**
     * Bulk manifest a set of cargo lots into a container.
     */
    @Override
    public void manifestCargoLotsInContainer(final Unit inUnit,
                                             final Serializable[] inLotGkeys) throws BizViolation {

        rejectLotsAlreadyManifested(inLotGkeys);

        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");

        for (Serializable lotGKey : inLotGkeys) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            lot.getLotBlitemInbound().getBlitemBl().validateBlAndUnitCompatability(inUnit);
        }
        List<Long> sortedList = sortGKeys(inLotGkeys);

        for (Long lotGKey : sortedList) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            cargoMgr.manifestCargoLotInContainer(inUnit, lot, lot.getQuantity());
        }
    }

    @Override
    public CargoLot manifestBlItemOnTruck(LocPosition inTruckPosition,
                                          BlItem inBlItem,
                                          String inCargoLotId,
                                          Double inQtyManifested) throws BizViolation {

        CargoLot cargoLot = null;

        CargoLot genericLot = CargoLot.findDefaultCargoLot(inBlItem);

        if (inCargoLotId != null) { //identified lot: find it or identify it from the default lot
            cargoLot = CargoLotIdentified.findCargoLot(inBlItem, inCargoLotId);
            if (cargoLot == null) {
                cargoLot = identifyDefaultLot(inBlItem, inCargoLotId, null);
            }
            cargoLot.setLotPosition(inTruckPosition);
            inQtyManifested = 1D;
            cargoLot.setLotQuantityManifiested(inQtyManifested);
            Unit unit = ensureUnitForLot(cargoLot);
            if (unit.getUnitCargoQuantity() == null || unit.getUnitCargoQuantity() == 0.0d) {
                updateUnitCargoQuantity(cargoLot, inQtyManifested);
            }
            GoodsBl goods = GoodsBl.findOrCreateGoodsBl(unit, inBlItem.getBlitemBl());
            goods.updateGoodsFromBlItem(inBlItem);
            cargoLot.setLotGoods(goods);
        } else {
            BlItem ibItem = genericLot.getLotBlitemInbound();
            BlItem obItem = genericLot.getLotBlitemOutbound();
            cargoLot = CargoLot.findCargoLotWithDamages(genericLot.getEntityName(),
                    ibItem, obItem, inTruckPosition, null);

            if (cargoLot == null) {

                if (genericLot instanceof CargoLotBulk) {
                    cargoLot = CargoLotBulk.createCargoLot(ibItem, obItem);
                } else if (genericLot instanceof CargoLotQuantified) {
                    cargoLot = CargoLotQuantified.createCargoLot(ibItem, obItem);
                }
                if (cargoLot == null) {
                    throw BizViolation.create(CargoPropertyKeys.BL_ITEM_LOTS, null, null);
                }
                cargoLot.setLotPosition(inTruckPosition);
                ensureUnitForLot(cargoLot);

                moveQty(genericLot, cargoLot, inQtyManifested);


            } else {
                moveQty(genericLot, cargoLot, inQtyManifested);
            }


        }
        updateManifestQuantity(cargoLot, inQtyManifested);
        copyCargoLotProperties(genericLot, cargoLot);
        return cargoLot;
    }

    @Override
    public CargoLot manifestCargoLotOnTruck(ILocation inTruckVisit, String inPosOnTruck, CargoLot inCargoLot, Double inQty)
            throws BizViolation {

        Extension codeExtension = getCodeExtension();

        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("TRUCK_VISIT", inTruckVisit);
            methodParams.put("POS_ON_TRUCK", inPosOnTruck);
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("MANIFEST_QTY", inQty);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(
                    ContextHelper.getThreadUserContext(),
                    codeExtension,
                    CargoExtensionMethodEnum.PRE_MANIFEST_TRUCK,
                    methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        CargoLot targetLot = null;
        LocPosition position = LocPosition.createTruckPosition(inTruckVisit, inPosOnTruck, null);

        if (inCargoLot instanceof CargoLotIdentified) {
            if (inCargoLot.isUnitizedIdCargoByQty()) {
                targetLot = manifestIdCargoUnitizedByQty(inCargoLot, position);
            } else {
                inCargoLot.setLotPosition(position);
                inCargoLot.setLotQuantityManifiested(inCargoLot.getLotQuantity());
                ensureUnitForLot(inCargoLot);
                targetLot = inCargoLot;
            }
            updateUnitCargoQuantity(targetLot, 1D);

        } else {
            if (!(inCargoLot.getLotIsDefaultLot())) {
                throw BizViolation.create(CargoPropertyKeys.CANNOT_MANIFEST_ALREADY_MANIFESTED_LOT, null, inCargoLot.getLotId());
            }

            BlItem ibItem = inCargoLot.getLotBlitemInbound();
            BlItem obItem = inCargoLot.getLotBlitemOutbound();
            CargoLot manifestToCargoLot = CargoLot.findCargoLotWithDamages(inCargoLot.getEntityName(),
                    ibItem, obItem, position, inCargoLot.getLotDamages());

            if (manifestToCargoLot == null) {
                if (inCargoLot instanceof CargoLotBulk) {
                    manifestToCargoLot = CargoLotBulk.createCargoLot(ibItem, obItem);
                } else if (inCargoLot instanceof CargoLotQuantified) {
                    manifestToCargoLot = CargoLotQuantified.createCargoLot(ibItem, obItem);
                }

                if (manifestToCargoLot == null) {
                    throw BizViolation.create(CargoPropertyKeys.BL_ITEM_LOTS, null, null);
                }
                manifestToCargoLot.setLotPosition(position);
                ensureUnitForLot(manifestToCargoLot);
            }

            double previousDefaultLotWeight = inCargoLot.getLotWeightTotalKg() == null ? 0.0 : inCargoLot.getLotWeightTotalKg();

            moveQty(inCargoLot, manifestToCargoLot, inQty);

            if (manifestToCargoLot.getLotWeightKgForQtyOne() != null) {
                double manifestedWeight = manifestToCargoLot.getLotWeightKgForQtyOne() * inQty;
                double remainingWeight = previousDefaultLotWeight - manifestedWeight;
                if (remainingWeight == 0.0) {
                    inCargoLot.setLotWeightTotalKg(null);
                } else {
                    inCargoLot.setLotWeightTotalKg(remainingWeight);
                }
            }
            targetLot = manifestToCargoLot;
        }

        updateManifestQuantity(targetLot, inQty);
        copyCargoLotProperties(inCargoLot, targetLot);

        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("TO_CARGO_LOT", targetLot);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(
                    ContextHelper.getThreadUserContext(),
                    codeExtension,
                    CargoExtensionMethodEnum.POST_MANIFEST_TRUCK,
                    methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        return targetLot;
    }

    @Override
    public void manifestBlItemOnTruck(ILocation inTruckVisit, String inPosOnTruck, BlItem inBlItem) throws
            BizViolation {

        CargoLot cargoLot = CargoLot.findDefaultCargoLot(inBlItem);
        LocPosition truckPosition = LocPosition.createTruckPosition(inTruckVisit, inPosOnTruck, null);
        manifestBlItemOnTruck(truckPosition, inBlItem, null, cargoLot.getLotQuantity());
    }

    @Override
    public void manifestCargoLotsOnTruck(ILocation inTruckVisit, String inPosOnTruck, Serializable[] inLotGkeys)
            throws BizViolation {

        List<Long> sortedList = sortGKeys(inLotGkeys);

        for (Long lotGKey : sortedList) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            manifestCargoLotOnTruck(inTruckVisit, inPosOnTruck, lot, lot.getQuantity());
        }
    }

    @Override
    public CargoLot manifestCargoLotOnVessel(String inVesselVisitId,
                                             String inPosOnVessel,
                                             CargoLot inCargoLot,
                                             Double inQtyManifested) throws BizViolation {

        Extension codeExtension = getCodeExtension();
        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("VESSEL_VISIT_ID", inVesselVisitId);
            methodParams.put("SLOT_ID", inPosOnVessel);
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("MANIFEST_QTY", inQtyManifested);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.PRE_MANIFEST_VESSEL, methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        CargoLot targetLot;
        rejectLotAlreadyManifested(inCargoLot);
        CarrierVisit cv = getVesselVisit(inVesselVisitId, resolveFacility());
        LocPosition position = LocPosition.createVesselPosition(cv, inPosOnVessel, null);

        if (inCargoLot instanceof CargoLotIdentified) {
            if (inCargoLot.isUnitizedIdCargoByQty()) {
                targetLot = manifestIdCargoUnitizedByQty(inCargoLot, position);
            } else {
                inCargoLot.setLotPosition(position);
                ensureUnitForLot(inCargoLot);
                targetLot = inCargoLot;
            }
            updateUnitCargoQuantity(targetLot, 1D);
        } else {
            if (!(inCargoLot.getLotIsDefaultLot())) {
                throw BizViolation.create(CargoPropertyKeys.CANNOT_MANIFEST_ALREADY_MANIFESTED_LOT,
                        null, inCargoLot.getLotId());
            }

            BlItem ibItem = inCargoLot.getLotBlitemInbound();
            BlItem obItem = inCargoLot.getLotBlitemOutbound();
            CargoLot manifestToCargoLot = CargoLot.findCargoLotWithDamages(inCargoLot.getEntityName(),
                    ibItem, obItem, position, inCargoLot.getLotDamages());
            if (manifestToCargoLot == null) {
                if (inCargoLot instanceof CargoLotBulk) {
                    manifestToCargoLot = CargoLotBulk.createCargoLot(ibItem, obItem);
                } else if (inCargoLot instanceof CargoLotQuantified) {
                    manifestToCargoLot = CargoLotQuantified.createCargoLot(ibItem, obItem);
                }

                if (manifestToCargoLot == null) {
                    throw BizViolation.create(CargoPropertyKeys.BL_ITEM_LOTS, null, null);
                }
                manifestToCargoLot.setLotPosition(position);
                ensureUnitForLot(manifestToCargoLot);
            }

            double previousDefaultLotWeight = inCargoLot.getLotWeightTotalKg() == null ? 0.0 : inCargoLot.getLotWeightTotalKg();

            moveQty(inCargoLot, manifestToCargoLot, inQtyManifested);

            if (manifestToCargoLot.getLotWeightKgForQtyOne() != null) {
                double manifestedWeight = manifestToCargoLot.getLotWeightKgForQtyOne() * inQtyManifested;
                double remainingWeight = previousDefaultLotWeight - manifestedWeight;
                if (remainingWeight == 0) {
                    inCargoLot.setLotWeightTotalKg(0.0);
                } else {
                    inCargoLot.setLotWeightTotalKg(remainingWeight);
                }
            }

            targetLot = manifestToCargoLot;
        }

        // update the actual inbound CV on UFV
        if (targetLot != null && targetLot.getLotGoods() != null) {
            Unit lotUnit = targetLot.getLotGoods().getGdsUnit();
            if (lotUnit != null) {
                UnitFacilityVisit ufv = lotUnit.getUnitActiveUfvNowActive();
                if (ufv != null) {
                    ufv.updateActualIbCv(cv);
                }
            }
        }

        updateManifestQuantity(targetLot, inQtyManifested);
        copyCargoLotProperties(inCargoLot, targetLot);

        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("TO_CARGO_LOT", targetLot);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.POST_MANIFEST_VESSEL, methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        return targetLot;
    }

    @Override
    public CargoLot manifestBlItemOnVessel(String inVesselVisitId, String inPosOnVessel, BlItem inBlItem)
            throws BizViolation {

        CargoLot cargoLot = CargoLot.findDefaultCargoLot(inBlItem);
        return manifestCargoLotOnVessel(inVesselVisitId, inPosOnVessel, cargoLot, cargoLot.getQuantity());
    }

    @Override
    public void manifestCargoLotsOnVessel(String inVesselVisitId,
                                          String inPosOnVessel,
                                          Serializable[] inLotGkeys) throws BizViolation {
        /*
         * Verify that none of the incoming lots are already manifested.
         */

        rejectLotsAlreadyManifested(inLotGkeys);
        rejectLotsAlreadyInFacility(inLotGkeys);

        Map<BlItem, List<Serializable>> blItemWithLots = new HashMap<BlItem, List<Serializable>>(inLotGkeys.length);
        List<Long> sortedList = sortGKeys(inLotGkeys);

        for (Long lotGKey : sortedList) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            BlItem lotBlitemInbound = lot.getLotBlitemInbound();
            List<Serializable> lotGkeyList = blItemWithLots.get(lotBlitemInbound);
            if (lotGkeyList == null) {
                lotGkeyList = new LinkedList<>();
            }
            lotGkeyList.add(lot.getLotGkey());
            blItemWithLots.put(lotBlitemInbound, lotGkeyList);
        }

        /*
         * Perform the actual bulk load.
         */
        CargoLotBulkLoad.performCargoLotBulkLoad(inVesselVisitId, inPosOnVessel, blItemWithLots);
    }
}
