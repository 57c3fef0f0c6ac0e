package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.TransloadManager;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.security.license.ILicenseManager;
import com.talbero.security.portal.SecurityBeanUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CargoManagerPea implements CargoManager {
    public static final Double ZERO = 0.0;

    private static void rejectMixedOriginalBls(CargoLot inLot, BillOfLading inOriginalBl) throws BizViolation {
        Long originalBlGkey = inOriginalBl.getBlGkey();
        Long splittingBlGkey = inLot.getLotBlitemInbound().getBlitemBl().getBlGkey();
        if (!Objects.equals(originalBlGkey, splittingBlGkey)) {
            String originalBlNbr = inOriginalBl.getBlNbr();
            String splittingBlNbr = inLot.getLotBlitemInbound().getBlitemBl().getBlNbr();
            PropertyKey propertyKey = null;
            if (inOriginalBl.getBlType() == null) {
                propertyKey = CargoPropertyKeys.LOT_SPLIT_MIXED_BLS;
                throw BizViolation.create(propertyKey, null, inLot.getLotId(), originalBlNbr, splittingBlNbr);
            } else {
                propertyKey = CargoPropertyKeys.ORIGINAL_BL_NBRS_ARE_NOT_SAME;
                throw BizViolation.create(propertyKey, null, inLot.getLotId(), splittingBlNbr, originalBlNbr);

            }
        }
    }

    private static void rejectMixedFromBls(CargoLot inFirstLot, CargoLot inLot) throws BizViolation {
        rejectMixedOriginalBls(inLot, inFirstLot.getLotBlitemInbound().getBlitemBl());
    }

    private static void rejectWrongToLocType(LocTypeEnum inLocType, LocPosition inToPos) throws BizViolation {
        if (inToPos != null && !inToPos.getPosLocType().equals(inLocType)) {
            throw BizViolation.create(CargoPropertyKeys.LOT_WRONG_TO_LOC_TYPE, null, inLocType, inToPos.getPosLocType());
        }
    }

    /**
     * Ensure that the from lot type is as inLocType
     *
     * @param inLocType
     * @param inFromLot
     * @throws BizViolation
     */
    private static void rejectLotWrongFromLocType(LocTypeEnum inLocType, CargoLot inFromLot) throws BizViolation {
        LocPosition pos = inFromLot.getLotPosition();
        if (pos != null && !pos.getPosLocType().equals(inLocType)) {
            throw BizViolation.create(CargoPropertyKeys.LOT_WRONG_FROM_LOC_TYPE, null, inLocType, inFromLot.getLotId(), pos.getPosLocType());
        }
    }

    /**
     * Ensure that the from lot type is a train or a railcar.
     *
     * @param inFromLot
     * @throws BizViolation
     */
    private static void rejectLotWrongFromLocTypeTrainOrRailcar(CargoLot inFromLot) throws BizViolation {
        LocPosition pos = inFromLot.getLotPosition();
        if (pos != null && !LocTypeEnum.RAILCAR.equals(pos.getPosLocType()) && !LocTypeEnum.TRAIN.equals(pos.getPosLocType()))
            throw BizViolation.create(CargoPropertyKeys.LOT_WRONG_FROM_LOC_TYPE_TRAIN_OR_RAILCAR, null, inFromLot.getLotId(), pos.getPosLocType());

    }


    /**
     * Ensure that the from lot is not currently already inside a container
     */
    private static void rejectLotInsideCtr(CargoLot inLot) throws BizViolation {
        LocPosition pos = inLot.getLotPosition();
        if (LocTypeEnum.CONTAINER.equals(pos.getPosLocType())) {
            throw BizViolation.create(CargoPropertyKeys.LOT_INSIDE_CTR, null, inLot.getLotId(), inLot.getLotGoods().getGdsUnit().getUnitId());
        }
    }

    private static void rejectIfNotInYard(Unit inUnit) throws BizViolation {
        if (!LocTypeEnum.YARD.equals(inUnit.getLocType())) {
            throw BizViolation.create(CargoPropertyKeys.CARGO_UNIT_NOT_IN_YARD, null, inUnit.getUnitId());
        }
    }

    private static void rejectIfNotInYard(Unit inUnit, CargoLot inCargoLot) throws BizViolation {
        if (!LocTypeEnum.YARD.equals(inUnit.getLocType()) || !LocTypeEnum.YARD.equals(inCargoLot.getLocType())) {
            throw BizViolation.create(CargoPropertyKeys.UNIT_OR_LOT_NOT_IN_YARD, null, inUnit.getUnitId(), inCargoLot.getLotId());
        }
    }

    private static void rejectLotAlreadyOnTruck(CargoLot inLot) throws BizViolation {
        LocPosition pos = inLot.getLotPosition();
        if (LocTypeEnum.TRUCK.equals(pos.getPosLocType())) {
            throw BizViolation.create(CargoPropertyKeys.LOT_ALREADY_ON_TRUCK, null, inLot.getLotId(), inLot.getLocId());
        }
    }

    /**
     * Rejects the action if the lot is at a location of type inLocType
     *
     * @param inLot
     * @param inAction
     * @param inLocType
     * @throws BizViolation
     */
    private static void rejectActionCannotBeDoneAtLocation(CargoLot inLot, String inAction, LocTypeEnum inLocType)
            throws BizViolation {

        LocPosition pos = inLot.getLotPosition();

        if (inLocType.equals(pos.getPosLocType())) {
            throw BizViolation.create(CargoPropertyKeys.ACTION_NOT_ALLOWED_FOR_LOT_AT_LOC_TYPE, null, inAction, inLot.getLotId(),
                    inLocType.getKey() + ":" + inLot.getLocId());
        }

    }

    /**
     * Use this method for the setting the rejection condition on move quantity.
     *
     * @param inCargoLot
     * @param inMovedQty
     * @throws BizViolation
     */
    private static void rejectMovedQtyIsNegativeOrZero(CargoLot inCargoLot, Double inMovedQty) throws BizViolation {
        if (inMovedQty == null || inMovedQty < 0) {
            throw BizViolation.create(CargoPropertyKeys.MOVED_QTY_IS_ZERO_OR_NEGATIVE, null, inCargoLot.getLotId());
        }
    }

    private static void rejectLotWithoutUnit(CargoLot inLot) throws BizViolation {
        if (inLot.getLotGoods() == null) {
            throw BizViolation.create(CargoPropertyKeys.CARGO_NO_UNIT_FOUND_FOR_SELECTED_LOT, null, inLot.getLotId());
        }
    }

    private static void rejectLotsAlreadyInFacility(Serializable[] inLotGkeys) throws BizViolation {
        for (Serializable inLotGkey : inLotGkeys) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
            rejectLotAlreadyInFacility(lot.getLotId());
        }
    }

    private static void rejectLotAlreadyInFacility(String inLotId) throws BizViolation {
        Boolean hasActiveUnit = Boolean.FALSE;
        if (inLotId != null) {
            UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
            hasActiveUnit = unitFinder.findActiveIdentifiedLot(ContextHelper.getThreadComplex(), inLotId);
            if (hasActiveUnit) {
                throw BizViolation.create(CargoPropertyKeys.ACTIVE_BREAK_BULK_UNIT_EXISTS_WITH_SAME_LOT_ID, null, inLotId);
            }
        }
    }

    private static void rejectLotNotManifested(CargoLot inLot) throws BizViolation {
        if (inLot.getLotGoods() == null) {
            throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_MANIFESTED, null, inLot.getLotId());
        }
    }

    private static void rejectLotNotInsideCtr(CargoLot inLot) throws BizViolation {
        rejectLotWithoutUnit(inLot);
        LocPosition pos = inLot.getLotPosition();
        if (!LocTypeEnum.CONTAINER.equals(pos.getPosLocType())) {
            throw BizViolation.create(CargoPropertyKeys.LOT_NOT_IN_CTR, null, inLot.getLotId(), inLot.getLotGoods().getGdsUnit().getUnitId());
        }
    }

    private static void rejectLotsNotInsideCtr(Serializable[] inLotGkeys) throws BizViolation {
        for (Serializable inLotGkey : inLotGkeys) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
            rejectLotNotInsideCtr(lot);
        }
    }

    private static void rejectLotsNotInsideSameCtr(Serializable[] inLotGkeys) throws BizViolation {
        rejectLotsNotInsideCtr(inLotGkeys);
        LocPosition pos = null;
        for (Serializable inLotGkey : inLotGkeys) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
            LocPosition lotPos = lot.getLotPosition();
            if (pos == null)
                pos = lotPos;
            else {
                if (pos.getPosLocGkey().equals(lotPos.getPosLocGkey())) {
                    // They match so continue in the loop
                } else {
                    throw BizViolation.create(CargoPropertyKeys.LOTS_NOT_IN_SAME_CTR, null);
                }
            }
        }
    }

    private static void rejectLotsAlreadyManifested(Serializable[] inLotGkeys) throws BizViolation {
        for (Serializable inLotGkey : inLotGkeys) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
            rejectLotAlreadyManifested(lot);
        }
    }

    /**
     * If a cargo lot goods exists, reject that the lot is already manifested
     *
     * @param inLot
     * @throws BizViolation
     */
    private static void rejectLotAlreadyManifested(CargoLot inLot) throws BizViolation {
        if (inLot != null && inLot.getLotGoods() != null) {
            String posName = inLot.getLotPosition() != null ? inLot.getLotPosition().getPosName() : "???";
            String unitId = inLot.getLotGoods().getGdsUnit() != null ? inLot.getLotGoods().getGdsUnit().getUnitId() : "???";
            throw BizViolation.create(CargoPropertyKeys.LOT_ALREADY_MANIFESTED, null, inLot.getLotId(), posName, unitId);
        }
    }

    /**
     * Raise the business violation when default lot is not allowed for the requested operation.
     *
     * @param inLot
     * @throws BizViolation
     */
    private static void rejectDefaultLot(CargoLot inLot) throws BizViolation {
        if (inLot.getLotIsDefaultLot()) {
            throw BizViolation.create(CargoPropertyKeys.LOT_REQUESTED_ACTION_NOT_ALLOWED_FOR_DEFAULT_LOT, null, inLot.getLotId());
        }
    }

    private static void rejectInvalidTruckVisit(Serializable inTvGkey, String inTruckId) throws BizViolation {
        if (inTvGkey == null)
            throw BizViolation.create(CargoPropertyKeys.INVALID_TRUCK_VISIT, null, inTruckId);
    }


    /**
     * If the cargo license is not enabled, manifesting of cargo is not allowed.
     *
     * @return true if the cargo privilege is not licensed
     * @throws BizViolation
     */
    private static boolean rejectManifestForNoCargoLicence() throws BizViolation {
        ILicenseManager licenseManager = SecurityBeanUtils.getLicenseManager();
        UserContext userContext = ContextHelper.getThreadUserContext();
        if (!licenseManager.isPrivilegeLicensed(userContext.getScopeCoordinate(), ArgoPrivs.CARGO_ADD_LOT.getPrivilegeId(), false)) {
            return true;
        }
        return false;
    }

    /**
     * Reject if the gross weight exceed the safe weight.
     *
     * @param inUnit
     * @param inFromCargoLot
     * @param inMoveQuantity
     * @param inFieldId
     * @param inFieldName
     * @throws BizViolation
     */
    private static void rejectIfGrossWtExceedSafeWt(Unit inUnit, CargoLot inFromCargoLot, Double inMoveQuantity,
                                                    MetafieldId inFieldId, String inFieldName)
            throws BizViolation {
        Equipment primaryEq = inUnit.getPrimaryEq();
        if (primaryEq != null)	{
            Double safeWt = primaryEq.getEqSafeWeightKg();
            Double itemWtKg = inFromCargoLot.getLotWeightKgForQtyOne();
            Double requestedWtKg = itemWtKg * inMoveQuantity;
            if (safeWt != 0) { // only if safe wt has been set compare with the gross wt
                if (inUnit.getUnitGoodsAndCtrWtKg() + requestedWtKg > safeWt)
                    throw BizViolation.createFieldViolation(InventoryPropertyKeys.UNITS__GROSSWT_EXCEEDS_SAFEWT, null, inFieldId, inFieldName, safeWt);
            }
        }
    }

    private static Map<Unit, List<Serializable>> getLotUnits(Serializable[] inLotGkeys) throws BizViolation {
        Map<Unit, List<Serializable>> unitsAndLots = new HashMap<Unit, List<Serializable>>();
        for (Serializable lotGkey : inLotGkeys) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
            List<Serializable> lotList = null;
            if (lot.getLotGoods() != null) {
                Unit currentUnit = lot.getLotGoods().getGdsUnit();
                if (!unitsAndLots.containsKey(currentUnit)) {
                    lotList = new ArrayList<Serializable>();
                    unitsAndLots.put(currentUnit, lotList);
                }
                lotList = unitsAndLots.get(currentUnit);
                lotList.add(lotGkey);
                unitsAndLots.put(currentUnit, lotList);
            }
        }
        return unitsAndLots;
    }

    /**
     * Reject if the specified lot's carrier is not same as the first lots carrier.
     *
     * @param inFirstLot
     * @param inLot
     * @throws BizViolation
     */
    private static void rejectLotNotOnSameCarrier(CargoLot inFirstLot, CargoLot inLot) throws BizViolation {
        LocPosition pos = inLot.getLotPosition();
        LocPosition firstPos = inFirstLot.getLotPosition();
        if (firstPos != null && pos != null && !firstPos.getPosLocGkey().equals(pos.getPosLocGkey())) {
            throw BizViolation.create(CargoPropertyKeys.LOT_NOT_ON_SAME_CARRIER, null, inLot.getLotId(), pos.getPosLocType(), pos.getPosLocId());
        }
    }

    /**
     * Ensure that the lot holds at least the quantity being moved
     *
     * @param inCargoLot
     * @param inQtyMoving
     * @throws BizViolation
     */
    private void rejectLotQtyInsufficient(CargoLot inCargoLot, Double inQtyMoving) throws BizViolation {

        double oldLotQty = inCargoLot.getQuantity();
        if (oldLotQty < inQtyMoving) {
            throw BizViolation.create(CargoPropertyKeys.QTY_INSUFFICIENT, null, inQtyMoving, inCargoLot.getLotId(), oldLotQty);
        }
    }

    private void rejectUnitEmpty(Unit inUnit) throws BizViolation {
        if (FreightKindEnum.MTY.equals(inUnit.getUnitFreightKind())) {
            throw BizViolation.create(CargoPropertyKeys.UNIT_EMPTY, null, inUnit.getHumanReadableKey());
        }
    }

    /**
     * If the unit provided is empty, stuff it, then sync its goods with the cargo lot
     *
     * @param inUnit
     * @return the unit holding the cargo lot
     */
    private static Unit ensureNonEmptyUnit(Unit inUnit, CargoLot inCargoLot) throws BizViolation {
        Unit unit = inUnit;
        if (FreightKindEnum.MTY.equals(inUnit.getUnitFreightKind())) {
            TransloadManager mgr = (TransloadManager) Roastery.getBean("transloadManager");
            UnitFacilityVisit newUfv = mgr.stuffUnit(unit.getUnitActiveUfvNowActive(), null, false, null, null);
            unit = newUfv.getUfvUnit();
            unit.assignToOrder(inUnit.getUnitDepartureOrderItem(), inUnit.getPrimaryEq());
        }

        GoodsBl gds = GoodsBl.findOrCreateGoodsBl(unit);
        gds.syncUnitWithCargoLot(inCargoLot);
        return unit;
    }

    private static Unit ensureNonEmptyUnit(Unit inUnit, CargoLot inCargoLot, UnitCategoryEnum inUnitCategory
            , boolean inIsTransload) throws BizViolation {
        Unit unit = inUnit;
        if (FreightKindEnum.MTY.equals(inUnit.getUnitFreightKind())) {
            TransloadManager mgr = (TransloadManager) Roastery.getBean("transloadManager");
            UnitFacilityVisit newUfv = mgr.stuffUnit(unit.getUnitActiveUfvNowActive(), null, false, null, null
                    , inUnitCategory, inIsTransload);
            unit = newUfv.getUfvUnit();
            unit.assignToOrder(inUnit.getUnitDepartureOrderItem(), inUnit.getPrimaryEq());
        }

        GoodsBl gds = GoodsBl.findOrCreateGoodsBl(unit);
        gds.syncUnitWithCargoLot(inCargoLot);
        return unit;
    }

    private static void retireLotUnit(CargoLot inCargoLot) throws BizViolation {
        GoodsBase goods = inCargoLot.getLotGoods();
        if (goods != null) {
            goods.getGdsUnit().makeRetired();
        }


        if ((inCargoLot.getLotDamages() == null || inCargoLot.getLotDamages().isEmpty())
                && (inCargoLot.getLotQuantityDiscrepency() == null || ZERO.equals(inCargoLot.getLotQuantityDiscrepency()))) {
            // Without damages or quantity discrepancy the lotSeqNbr is cleared for non-identified lots
            if (!(inCargoLot instanceof CargoLotIdentified)) {
                inCargoLot.updateLotSeqNbr(null);
            }
            // Detach the lot from its goods
            inCargoLot.setLotGoods(null);
        }
    }

    /**
     * Get all the lots associated with ufv's goods
     *
     * @param inUfv
     * @return
     */
    @Override
    public List readLotsForUfv(UnitFacilityVisit inUfv) {
        return readLotsForUnit(inUfv.getUfvUnit());
    }


    /**
     * Get all the lots associated with this unit
     *
     * @param inUnit
     * @return
     */
    private List readLotsForUnit(Unit inUnit) {

        HibernateApi.getInstance().flush();
        Serializable gdsGkey = inUnit.getUnitGoods().getGdsGkey();
        DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_GOODS, gdsGkey));

        dq.addDqOrdering(Ordering.asc(InventoryCargoField.LOT_GKEY));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

    }

    /**
     * Gets the icon that matches the CargoLot object's ProductType, PackageType, Commodity, etc
     */
    @Override
    public byte[] getLotIcon(CargoLot inCargoLot) {
        byte[] iconByteArray = null;
        PackageType pkgType = inCargoLot.getLotBlitemInbound().getBlitemPackageType();
        if (pkgType != null && pkgType.getPkgtypeIcon() != null) {
            iconByteArray = pkgType.getPkgtypeIcon().getDaByteArray();
        } else {
            ProductType product = inCargoLot.getLotBlitemInbound().getBlitemProductType();
            if (product != null && product.getProdtypeIcon() != null) {
                iconByteArray = product.getProdtypeIcon().getDaByteArray();
            } else {
                Commodity commodity = inCargoLot.getLotBlitemInbound().getBlitemCommodity();
                if (commodity != null && commodity.getCmdyIcon() != null) {
                    iconByteArray = commodity.getCmdyIcon().getDaByteArray();
                }
            }
        }
        return iconByteArray;
    }

    /**
     * Loads the cargo lot by its gkey and returns its icon.
     */
    @Override
    public byte[] getLotIcon(Serializable inLotGkey) {
        CargoLot lot=(CargoLot)HibernateApi.getInstance().load(CargoLot.class,inLotGkey);
        return getLotIcon(lot);
    }

    @Override
    public byte[] getUnitIcon(Serializable inUfvGkey) {
        UnitFacilityVisit ufv=(UnitFacilityVisit)HibernateApi.getInstance().load(UnitFacilityVisit.class,inUfvGkey);
        Unit unit=ufv.getUfvUnit();
        GoodsBase goodsBase=unit.getUnitGoods();
        GoodsBl goodsBl=GoodsBl.resolveGoodsBlFromGoodsBase(goodsBase);
        byte[] iconByteArray = null;
		if (goodsBl != null) {
			Collection lots = goodsBl.getGdsblCargoLots();
			if (lots != null && !lots.isEmpty()) {
				CargoLot lot = (CargoLot) lots.toArray()[0];
				iconByteArray = getLotIcon(lot);
			}
		}
        return iconByteArray;
    }
    /**
     * Find the CargoLot objects matching a Bill of Lading and/or Cargo Lot ID for a Vessel Visit.
     *
     * @param inVvId	The vessel visit ID.
     * @param inBlNbr	(optional) A Bill of Lading number to search for.
     * @param inLotId	(optional) A Cargo Lot ID to search for.
     * @return	The Cargo Lot records that match the search criteria.
     */
    @Override
    public List<CargoLot> findCargolotsForVesselLoad(String inVvId, String inBlNbr, String inLotId) throws BizViolation {

        if (inBlNbr == null && inLotId == null)
            throw BizViolation.create(CargoPropertyKeys.CANNOT_SEARCH_BL_OR_LOTID_IS_REQUIRED, null);
        CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), inVvId);
        if (cv == null)
            throw BizViolation.create(CargoPropertyKeys.VESSEL_VISIT_WITH_ID_NOT_FOUND, null, inVvId);

        DomainQuery lotDq;
        if (inLotId != null && inBlNbr == null)
            lotDq = QueryUtils.createDomainQuery("CargoLotIdentified")
                    .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, inLotId));
        else
            lotDq = QueryUtils.createDomainQuery("CargoLot");
        if (inBlNbr != null)
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, inBlNbr));
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        CarrierVisit obVv = cv.getOutboundCv();

        if (inLotId != null && lots.size() == 1) {
            CargoLot lot = lots.get(0);
            GoodsBase gds = lots.get(0).getLotGoods();
            Unit unit = gds == null ? null : gds.getGdsUnit();
            UnitFacilityVisit ufv = unit == null ? null : unit.getUnitActiveUfvNowActive();
            if (ufv == null || !obVv.equals(ufv.getUfvIntendedObCv()))
                throw BizViolation.create(CargoPropertyKeys.LOT_NOT_ASSOCIATED_TO_VESSEL_VISIT, null, lot.getLotId(), inVvId);
        }
        return lots;
    }

}
