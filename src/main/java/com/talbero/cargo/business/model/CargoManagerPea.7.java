package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRailManager;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.CargoConfig;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.atoms.CargoExtensionMethodEnum;
import com.talbero.cargo.extension.moves.CargoMoveExtensionContext;
import com.talbero.cargo.extension.moves.CargoMoveInterceptionHandler;
import com.talbero.extension.business.Extension;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.RectifyParms;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.MoveInfoBean;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CargoManagerPea implements CargoManager {

    @Override
    public CargoLot manifestCargoLotOnRail(String inTrainId, String inRailcarId, String inPosOnRail, CargoLot inCargoLot, Double inQtyManifested) throws BizViolation {
        Extension codeExtension = this.getCodeExtension();

        if (codeExtension != null) {
            //interceptor
            Map methodParams = new HashMap();
            methodParams.put("TRAIN_ID", inTrainId);
            methodParams.put("RAIL_CAR_ID", inRailcarId);
            methodParams.put("POS_ON_RAIL", inPosOnRail);
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("MANIFEST_QTY", inQtyManifested);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
                    codeExtension,
                    CargoExtensionMethodEnum.PRE_MANIFEST_RAIL,
                    methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        rejectLotAlreadyManifested(inCargoLot);

        CarrierVisit cv = getTrainVisit(inTrainId);
        LocPosition position = null;
        if (inRailcarId != null) {
            ILocation location = getRailcarVisit(inTrainId, null, inRailcarId);
            position = LocPosition.createLocPosition(location, inPosOnRail, null);
        } else {
            position = LocPosition.createLocPosition(cv, inPosOnRail, null);
        }
        CargoLot targetLot;
        if (inCargoLot instanceof CargoLotIdentified) {
            if (inCargoLot.isUnitizedIdCargoByQty()) {
                targetLot = manifestIdCargoUnitizedByQty(inCargoLot, position);
            } else {
                inCargoLot.setLotPosition(position);
                ensureUnitForLot(inCargoLot);
                targetLot = inCargoLot;
            }
            updateUnitCargoQuantity(targetLot, 1.0);
        } else if (inCargoLot.getLotIsDefaultLot()) {
            BlItem ibItem = inCargoLot.getLotBlitemInbound();
            BlItem obItem = inCargoLot.getLotBlitemOutbound();

            CargoLot manifestToCargoLot = CargoLot.findCargoLotWithDamages(inCargoLot.getEntityName(), ibItem, obItem, position, inCargoLot.getLotDamages());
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

            double previousDefaultLotWeight = (inCargoLot.getLotWeightTotalKg() == null) ? 0D : inCargoLot.getLotWeightTotalKg();

            moveQty(inCargoLot, manifestToCargoLot, inQtyManifested);

            if (manifestToCargoLot.getLotWeightKgForQtyOne() != null) {
                double manifestedWeight = manifestToCargoLot.getLotWeightKgForQtyOne() * inQtyManifested;
                double remainingWeight = (previousDefaultLotWeight - manifestedWeight);
                if (remainingWeight == 0) {
                    inCargoLot.setLotWeightTotalKg(null);
                } else {
                    inCargoLot.setLotWeightTotalKg(remainingWeight);
                }

            }

            targetLot = manifestToCargoLot;
        } else {
            throw BizViolation.create(CargoPropertyKeys.CANNOT_MANIFEST_ALREADY_MANIFESTED_LOT, null, inCargoLot.getLotId());
        }

        updateManifestQuantity(targetLot, inQtyManifested);

        copyCargoLotProperties(inCargoLot, targetLot);

        if (codeExtension != null) {
            //interceptor
            Map methodParams = new HashMap();
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("TO_CARGO_LOT", targetLot);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
                    codeExtension,
                    CargoExtensionMethodEnum.POST_MANIFEST_RAIL,
                    methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        return targetLot;
    }

    @Override
    public void cancelManifestCargoLot(CargoLot inCargoLot) throws BizViolation {
        rejectDefaultLot(inCargoLot);
        if (!inCargoLot.getLotQuantity().equals(inCargoLot.getLotQuantityManifiested())) {
            String manifestQty = inCargoLot.getLotQuantityManifiested() == null ? "\"none\"" : inCargoLot.getLotQuantityManifiested().toString();
            throw BizViolation.create(CargoPropertyKeys.CANCEL_MANIFEST_ERROR_QUANTITIES_NOT_EQUAL, null, inCargoLot.getLotId(), inCargoLot.getLotQuantity(), manifestQty);
        }
        if (inCargoLot.getLotQuantityDiscrepency() != null) {
            if (inCargoLot.getLotQuantityDiscrepency() != 0) {
                throw BizViolation.create(CargoPropertyKeys.CANCEL_MANIFEST_ERROR_DISCREPANCY_RECORDED, null, inCargoLot.getLotId(), inCargoLot.getLotQuantityDiscrepency());
            }
        }

        if (!CargoConfig.CANCEL_MANIFEST_FOR_CARGOLOT_IN_YARD_EC_OUT_LOADED.isOn(ContextHelper.getThreadUserContext())) {
            List<UfvTransitStateEnum> yardTransitState = new ArrayList<UfvTransitStateEnum>(Arrays.asList(UfvTransitStateEnum.S40_YARD, UfvTransitStateEnum.S50_ECOUT, UfvTransitStateEnum.S60_LOADED));
            if (inCargoLot.getLotGoods() != null
                    && inCargoLot.getLotGoods().getGdsUnit() != null
                    && inCargoLot.getLotGoods().getGdsUnit().getUnitActiveUfvNowActive() != null) {
                UfvTransitStateEnum ufvTransitStateEnum = inCargoLot.getLotGoods().getGdsUnit().getUnitActiveUfvNowActive().getUfvTransitState();
                if (yardTransitState.contains(ufvTransitStateEnum)) {
                    throw BizViolation.create(CargoPropertyKeys.CANCEL_MANIFEST_ERROR_CARGO_LOT_ON_YARD, null, inCargoLot.getLotId(), ufvTransitStateEnum);
                }
            }
        }

        /*
         *  Default lot of the inbound BL item; the cancelled quantity is returned to it.
         */
        CargoLot defaultLot = CargoLot.findDefaultCargoLot(inCargoLot.getLotBlitemInbound());

        /*
         *  Set transacton quantity to "-" (inverse) of the cargolot manifested
         */
        LocPosition currentPosition = inCargoLot.getLotPosition();
        Double changeInUnitCargoQuantity = inCargoLot.getLotQuantity();

        if (inCargoLot instanceof CargoLotIdentified) {
            /*
             * Mark the target lot as zero quantity manifested and move it back
             * to the position of the default lot.
             */
            inCargoLot.setLotQuantityManifiested((double) 0);
            inCargoLot.setLotPosition(defaultLot.getLotPosition());
        } else {
            /*
             * In the case of all other cargo lots, return the default lot its
             * full quantity and add the target lot's weight to the default lot.
             */
            defaultLot.setLotQuantity(defaultLot.getLotQuantity() + inCargoLot.getLotQuantity());

            if ((defaultLot.getLotWeightTotalKg() != null) && (inCargoLot.getLotWeightTotalKg() != null)) {
                defaultLot.setLotWeightTotalKg(defaultLot.getLotWeightTotalKg() + inCargoLot.getLotWeightTotalKg());
            }

            /*
             * Now reset the cargolot: clear its sequence number, quantities and weight.
             */
            inCargoLot.updateLotSeqNbr(null);
            inCargoLot.setLotQuantity((double) 0);
            inCargoLot.setLotQuantityManifiested((double) 0);
            inCargoLot.setLotWeightTotalKg(null);
        }

        Unit existingBBKUnit = null;

        if (currentPosition != null && currentPosition.isContainerPosition()) {
            updateUnitCargoQuantity(inCargoLot, -changeInUnitCargoQuantity);
        } else if ((inCargoLot.getLotGoods() != null)) {
            existingBBKUnit = inCargoLot.getLotGoods().getGdsUnit();
        }

        //Detach the lot from Goods.
        inCargoLot.setLotGoods(null);

        //  Make sure that the cargolot update is in the database before
        //  purging the breakbulk unit
        HibernateApi.getInstance().flush();

        /*
         * Purge the Breakbulk unit of this lot, at the very end.
         */
        if (existingBBKUnit != null) {
            UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");
            unitMgr.purgeBreakbulkUnit(existingBBKUnit);
        }

        // Update the manifested values for the BIs. 
        updateBlManifestedQty(inCargoLot, -changeInUnitCargoQuantity);

        HibernateApi.getInstance().flush();
    }

    @Override
    public void manifestBlItemOnRail(String inTrainId, String inRailcarId, String inPosOnRail, BlItem inBlItem) throws BizViolation {
        CargoLot cargoLot = CargoLot.findDefaultCargoLot(inBlItem);
        manifestCargoLotOnRail(inTrainId, inRailcarId, inPosOnRail, cargoLot, cargoLot.getQuantity());
    }

    @Override
    public void manifestCargoLotsOnRail(String inTrainId, String inRailcarId, String inPosOnRail, Serializable[] inLotGkeys) throws BizViolation {
        // reject lots that are already manifested
        rejectLotsAlreadyManifested(inLotGkeys);

        List<Long> sortedList = sortGKeys(inLotGkeys);

        for (Long lotGKey : sortedList) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            manifestCargoLotOnRail(inTrainId, inRailcarId, inPosOnRail, lot, lot.getQuantity());
        }
    }

    private static void moveCargoUnit(Unit inUnit, LocPosition inFromPos, LocPosition inToPos) throws BizViolation {
        UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");
        ArgoRailManager railMgr = (ArgoRailManager) Roastery.getBean("argoRailManager");

        UnitFacilityVisit ufv = inUnit.getUnitActiveUfvNowActive();
        if (ufv == null) {
            ufv = inUnit.getUfvForFacilityNewest(ContextHelper.getThreadFacility());
        }
        MoveInfoBean mib = MoveInfoBean.createDefaultMoveInfoBean(null, new Date());
        //No source position or a community position: only record the new position
        if (inFromPos == null || LocTypeEnum.COMMUNITY.equals(inFromPos.getPosLocType())) {
            ufv.updateLastKnownPositionForCargo(inToPos);
        } else if (inFromPos.isContainerPosition()) {
            if (inToPos.isYardPosition()) {
                ufv.updateLastKnownPositionForCargo(inToPos);
                //Cargo taken out of a container into the yard is set to yard state
                RectifyParms parms = new RectifyParms();
                parms.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
                ufv.rectify(parms);
            }
        } else if (inFromPos.isYardPosition()) { //cargo position is yard
            if (inToPos.isYardPosition()) {
                ufv.updateLastKnownPositionForCargo(inToPos);
            } else if (LocTypeEnum.RAILCAR.equals(inToPos.getPosLocType())) {
                ILocation obRcarv = railMgr.getRailcarVisitILocation(inToPos.getPosLocGkey());
                mib.setMoveKind(WiMoveKindEnum.RailLoad);
                unitMgr.loadUnitToOutboundVisit(ufv, obRcarv, mib, inToPos.getPosSlot(), null);
            } else {
                mib.setMoveKind(getWiLoadMoveKind(inToPos.getPosLocType()));
                ILocation obCv = CarrierVisit.loadByGkey(inToPos.getPosLocGkey());
                unitMgr.loadUnitToOutboundVisit(ufv, obCv, mib, inToPos.getPosSlot(), null);
            }
        } else if (inFromPos.isVesselPosition()) {
            if (inToPos.isVesselPosition() && inToPos.isSameLocation(inFromPos)) {
                //Position update for arriving breakbulk units at the same location
                CarrierVisit cv = inToPos.resolveInboundCarrierVisit();
                if (cv.isInbound()) {
                    ufv.updatePositionForArrivingUnit(inToPos);
                } else {
                    ufv.updateLastKnownPositionForCargo(inToPos);
                }
            } else if (inToPos.isYardPosition()) {
                CarrierVisit ibCv = CarrierVisit.loadByGkey(inFromPos.getPosLocGkey());
                mib.setMoveKind(WiMoveKindEnum.VeslDisch);
                unitMgr.dischargeUnitFromInboundVisit(ufv, ibCv.getCvCvd(), mib, inToPos.getPosSlot(), null);
            } else if (LocTypeEnum.RAILCAR.equals(inToPos.getPosLocType())) {
                CarrierVisit ibCv = CarrierVisit.loadByGkey(inFromPos.getPosLocGkey());
                mib.setMoveKind(WiMoveKindEnum.RailDisch);
                unitMgr.dischargeUnitFromInboundVisit(ufv, ibCv.getCvCvd(), mib, null, null);
                ILocation obRcarv = railMgr.getRailcarVisitILocation(inToPos.getPosLocGkey());
                mib.setMoveKind(WiMoveKindEnum.RailLoad);
                unitMgr.loadUnitToOutboundVisit(ufv, obRcarv, mib, inToPos.getPosSlot(), null);
            } else {
                mib.setMoveKind(WiMoveKindEnum.VeslDisch);
                CarrierVisit ibCv = CarrierVisit.loadByGkey(inFromPos.getPosLocGkey());
                unitMgr.dischargeUnitFromInboundVisit(ufv, ibCv.getCvCvd(), mib, null, null);
                mib.setMoveKind(getWiLoadMoveKind(inToPos.getPosLocType()));
                ILocation obCv = CarrierVisit.loadByGkey(inToPos.getPosLocGkey());
                unitMgr.loadUnitToOutboundVisit(ufv, obCv, mib, inToPos.getPosSlot(), null);
            }
        } else if (LocTypeEnum.TRAIN.equals(inFromPos.getPosLocType())) {
            if (LocTypeEnum.TRAIN.equals(inToPos.getPosLocType()) && inToPos.isSameLocation(inFromPos)) {
                //Position update for arriving breakbulk units at the same location
                CarrierVisit cv = inToPos.resolveInboundCarrierVisit();
                if (cv.isInbound()) {
                    ufv.updatePositionForArrivingUnit(inToPos);
                } else {
                    ufv.updateLastKnownPositionOnTruck(inToPos);
                }
            } else if (LocTypeEnum.YARD.equals(inToPos.getPosLocType())) {
                mib.setMoveKind(WiMoveKindEnum.RailDisch);
                CarrierVisit ibCv = CarrierVisit.loadByGkey(inFromPos.getPosLocGkey());
                unitMgr.dischargeUnitFromInboundVisit(ufv, ibCv.getCvCvd(), mib, inToPos.getPosSlot(), null);
            } else {
                mib.setMoveKind(WiMoveKindEnum.RailDisch);
                CarrierVisit ibCv = CarrierVisit.loadByGkey(inFromPos.getPosLocGkey());
                unitMgr.dischargeUnitFromInboundVisit(ufv, ibCv.getCvCvd(), mib, null, null);
                mib.setMoveKind(getWiLoadMoveKind(inToPos.getPosLocType()));
                ILocation obCv = CarrierVisit.loadByGkey(inToPos.getPosLocGkey());
                unitMgr.loadUnitToOutboundVisit(ufv, obCv, mib, inToPos.getPosSlot(), null);
            }
        } else if (inFromPos.isTruckPosition()) {
            if (inToPos.isTruckPosition() && inToPos.isSameLocation(inFromPos)) {
                //Position update for arriving breakbulk units at the same location
                CarrierVisit cv = inToPos.resolveInboundCarrierVisit();
                if (cv.isInbound()) {
                    ufv.updatePositionForArrivingUnit(inToPos);
                } else {
                    ufv.updateLastKnownPositionOnTruck(inToPos);
                }
            } else if (LocTypeEnum.YARD.equals(inToPos.getPosLocType())) {
                mib.setMoveKind(WiMoveKindEnum.Receival);
                CarrierVisit ibCv = CarrierVisit.loadByGkey(inFromPos.getPosLocGkey());
                if (LocPosition.getPhonyYardSlotId().equals(inToPos.getPosSlot())) {
                    unitMgr.dischargeUnitFromInboundVisit(ufv, ibCv.getCvCvd(), mib, inToPos.getPosSlot(), null, false, null, false);
                } else {
                    unitMgr.dischargeUnitFromInboundVisit(ufv, ibCv.getCvCvd(), mib, inToPos.getPosSlot(), null);
                }
            } else {
                mib.setMoveKind(WiMoveKindEnum.Receival);
                CarrierVisit ibCv = CarrierVisit.loadByGkey(inFromPos.getPosLocGkey());
                unitMgr.dischargeUnitFromInboundVisit(ufv, ibCv.getCvCvd(), mib, null, null);
                mib.setMoveKind(getWiLoadMoveKind(inToPos.getPosLocType()));
                ILocation obCv = CarrierVisit.loadByGkey(inToPos.getPosLocGkey());
                unitMgr.loadUnitToOutboundVisit(ufv, obCv, mib, inToPos.getPosSlot(), null);
            }
        } else if (LocTypeEnum.RAILCAR.equals(inFromPos.getPosLocType())) {
            if (LocTypeEnum.RAILCAR.equals(inToPos.getPosLocType()) && inFromPos.getPosLocGkey().equals(inToPos.getPosLocGkey())) {//on the same railcar
                //Position update for arriving breakbulk units at the same location
                CarrierVisit cv = inToPos.resolveInboundCarrierVisit();
                if (cv.isInbound()) {
                    ufv.updatePositionForArrivingUnit(inToPos);
                } else {
                    ufv.updateLastKnownPositionOnTruck(inToPos);
                }
            } else if (LocTypeEnum.RAILCAR.equals(inToPos.getPosLocType())) {
                ILocation ibRcarv = railMgr.getRailcarVisitILocation(inFromPos.getPosLocGkey());
                CarrierVisit ibCv = ibRcarv.getInboundCv();
                mib.setMoveKind(WiMoveKindEnum.RailDisch);
                unitMgr.dischargeUnitFromInboundVisit(ufv, ibCv.getCvCvd(), mib, inToPos.getPosSlot(), null);
                mib.setMoveKind(getWiLoadMoveKind(inToPos.getPosLocType()));
                ILocation obRcarv = railMgr.getRailcarVisitILocation(inToPos.getPosLocGkey());
                unitMgr.loadUnitToOutboundVisit(ufv, obRcarv, mib, inToPos.getPosSlot(), null);
            } else if (LocTypeEnum.YARD.equals(inToPos.getPosLocType())) {
                mib.setMoveKind(WiMoveKindEnum.RailDisch);
                ILocation ibRcarv = railMgr.getRailcarVisitILocation(inFromPos.getPosLocGkey());
                CarrierVisit ibCv = ibRcarv.getInboundCv();
                unitMgr.dischargeUnitFromInboundVisit(ufv, ibCv.getCvCvd(), mib, inToPos.getPosSlot(), null);
            } else {
                ILocation ibRcarv = railMgr.getRailcarVisitILocation(inFromPos.getPosLocGkey());
                CarrierVisit ibCv = ibRcarv.getInboundCv();
                mib.setMoveKind(WiMoveKindEnum.RailDisch);
                unitMgr.dischargeUnitFromInboundVisit(ufv, ibCv.getCvCvd(), mib, inToPos.getPosSlot(), null);
                mib.setMoveKind(getWiLoadMoveKind(inToPos.getPosLocType()));
                ILocation obCv = CarrierVisit.loadByGkey(inToPos.getPosLocGkey());
                unitMgr.loadUnitToOutboundVisit(ufv, obCv, mib, inToPos.getPosSlot(), null);
            }
        }
    }

    private static WiMoveKindEnum getWiLoadMoveKind(LocTypeEnum inLocType) {
        WiMoveKindEnum wiMoveKind = WiMoveKindEnum.Other;
        if (LocTypeEnum.TRUCK.equals(inLocType)) {
            wiMoveKind = WiMoveKindEnum.Delivery;
        } else if (LocTypeEnum.VESSEL.equals(inLocType)) {
            wiMoveKind = WiMoveKindEnum.VeslLoad;
        } else if (LocTypeEnum.RAILCAR.equals(inLocType) || LocTypeEnum.TRAIN.equals(inLocType)) {
            wiMoveKind = WiMoveKindEnum.RailLoad;
        }
        return wiMoveKind;
    }

}
