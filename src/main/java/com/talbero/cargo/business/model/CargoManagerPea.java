package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.RectifyParms;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Implements cargo lot and BL item handling: creating, updating and adjusting lots and their
 * quantities and weights.
 */
public class CargoManagerPea implements CargoManager {

	/*
	 * Constants
	 */
	private static final Logger LOGGER = Logger.getLogger(CargoManagerPea.class);

	@Override
	public CargoLot initializePackagedCargo(Unit inUnit, BlItem inBlItem, Double inQty) throws BizViolation {

		CargoLot lot;

		if(inBlItem.getBlitemIsBulk()) {
			lot = CargoLotBulk.findOrCreateCargoLot(inBlItem, inBlItem, inUnit.findCurrentPosition());
		} else {
			lot = CargoLotQuantified.findOrCreateCargoLot(inBlItem, inBlItem, inUnit.findCurrentPosition());
		}
		lot.setLotQuantity(inQty);
		GoodsBl gb = GoodsBl.findOrCreateGoodsBl(inUnit, inBlItem.getBlitemBl());
		gb.updateGoodsFromBlItem(inBlItem);
		lot.setLotGoods(gb);

		return lot;
	}

	@Override
	public BillOfLading copyBillOfLading(BillOfLading inSourceBl, String inTargetBlNbr) throws BizViolation {

		BillOfLading bl = BillOfLading.findBillOfLading(inTargetBlNbr, inSourceBl.getBlLineOperator(), inSourceBl.getBlCarrierVisit());
		if (null != bl) {
			throw BizViolation.create(CargoPropertyKeys.BL_NBR_ALREADY_EXISTS_FOR_LINE_AND_CV, null, inTargetBlNbr, inSourceBl.getBlLineOperator().getBzuId(), inSourceBl.getBlCarrierVisit().getCvId());
		}

		BillOfLading targetBl = inSourceBl.cloneBl(inTargetBlNbr);
		//Clone BL items
		List itemList = new ArrayList(inSourceBl.getBlItems());
		Collections.sort(itemList, new BlItemComparator());
		for (Object aItemList : itemList) {
			BlItem blItem = (BlItem) aItemList;
			blItem.cloneBlItemWithQuantity(targetBl);
		}

		HibernateApi.getInstance().flush();
		return targetBl;
	}

	@Override
	public BlItem createBlItem(BillOfLading inBl, FieldChanges inFieldChanges)
			throws BizViolation {
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Creating BL Item");
		}

		FieldChange fieldChange = inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_COMMODITY);

		if (fieldChange == null) {
			throw BizViolation.createFieldViolation(ArgoPropertyKeys.MISSING_REQD_PARM, null, InventoryCargoField.BLITEM_COMMODITY);
		}

		Serializable commodityGkey = (Serializable)fieldChange.getNewValue();

		inFieldChanges.removeFieldChange(InventoryCargoField.BLITEM_COMMODITY);

		Serializable packageTypeGkey = null;
		if (inFieldChanges.hasFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE)) {
			packageTypeGkey = (Serializable)inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE).getNewValue();
		}

		Boolean isBulk = false;
		if (inFieldChanges.hasFieldChange(InventoryCargoField.BLITEM_IS_BULK)) {
			isBulk = (Boolean)inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_IS_BULK).getNewValue();
		}

		PackageType packageType = null;
		if (commodityGkey != null) {
			Commodity commodity = (Commodity)HibernateApi.getInstance().load(Commodity.class, commodityGkey);
			if (packageTypeGkey != null) {
				packageType = (PackageType)HibernateApi.getInstance().load(PackageType.class, packageTypeGkey);
			}

			return createBlItem(inBl, commodity, packageType, isBulk, inFieldChanges);
		}
		else {
			throw  BizViolation.create(ArgoPropertyKeys.VALIDATION_REQUIRED_FIELD,  null);

		}
	}

	@Override	
	public BlItem createBlItem(BillOfLading inBl, Commodity inCommodity,
			PackageType inPackageType, Boolean inIsBulk, FieldChanges inChanges)
					throws BizViolation {

		BlItem blItem = BlItem.createBlItem(inBl, inCommodity, inPackageType, inIsBulk, inChanges);
		// create the default cargolot for this blitem
		initializeCargoLotForBlItem(blItem);

		return blItem;
	}

	@Override
	public BlItem updateBlItem(BlItem inOutBlItem, FieldChanges inFieldChanges)
			throws BizViolation {

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Updating BL Item");
		}

		boolean reconcileBlItem = false;
		boolean reconcileWeight = false;

		Double previousQuantity = inOutBlItem.getBlitemQuantity();
		Double previousTotalWeight = inOutBlItem.getBlitemWeightTotalKg();

		if (inFieldChanges.hasFieldChange(InventoryCargoField.BLITEM_IS_BULK)) {
			//  cannot change bulk flag if BLItem has identified or non-default cargo lots
			reconcileBlItem = true;
			List cargoLots = inOutBlItem.getCargoLotsForBlItem();
			for (Object cargoLot : cargoLots) {
				CargoLot currentLot = (CargoLot) cargoLot;
				if (currentLot instanceof CargoLotIdentified || !currentLot.getLotIsDefaultLot()) {
					throw BizViolation.create(CargoPropertyKeys.BLITEM_BULK_CHANGE_HAS_IDENTIFIED_OR_MANIFESTED_LOTS, null);
				}
			}
		}

		inOutBlItem.applyFieldChanges(inFieldChanges);
		HibernateApi.getInstance().saveOrUpdate(inOutBlItem);

		if (reconcileBlItem) {
			// we need to replace the generic cargolot with the appropriate lot type for the updated
			// CargoLotQuantified/CargoLotBulk flag

			CargoLot defaultLot = CargoLot.findDefaultCargoLot(inOutBlItem.getBlitemGkey());
			if (defaultLot != null) {
				ArgoUtils.carefulDelete(defaultLot);
			}
			initializeCargoLotForBlItem(inOutBlItem);
		}

		if (inFieldChanges.hasFieldChange(InventoryCargoField.BLITEM_QUANTITY)) {
			reconcileDefaultCargoLotQuantity(inOutBlItem);
		}

		if (previousQuantity!=null && !previousQuantity.equals(inOutBlItem.getBlitemQuantity())) {
			reconcileWeight = true;
		}
		if (!reconcileWeight) {
			if(previousTotalWeight==null && inOutBlItem.getBlitemWeightTotalKg()!=null) {
				reconcileWeight = true;
			}
			if (previousTotalWeight!=null && !previousTotalWeight.equals(inOutBlItem.getBlitemWeightTotalKg())) {
				reconcileWeight = true;
			}
		}

		if (reconcileWeight) {
			reconcileLotWeights(inOutBlItem, previousQuantity, previousTotalWeight);
		}

		return inOutBlItem;
	}

	@Override
	public BlRelease updateBlRelease(BlRelease inOutBlRelease, FieldChanges inFieldChanges)
			throws BizViolation {

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Updating BL Release");
		}

		inOutBlRelease.applyFieldChanges(inFieldChanges);
		HibernateApi.getInstance().saveOrUpdate(inOutBlRelease);

		return inOutBlRelease;
	}

	@Override
	public CargoLot updateCargoLot(CargoLot inCargoLot, FieldChanges inChanges)
			throws BizViolation {

		inCargoLot.applyFieldChanges(inChanges);
		HibernateApi.getInstance().saveOrUpdate(inCargoLot);
		if (inChanges.getIterator().hasNext()) {
			inCargoLot.recordEvent(EventEnum.CARGO_PROPERTY_UPDATE, inChanges, "Cargo Lot details updated");
		}

		/* Update the total weight of a break-bulk unit */
		GoodsBase lotGoods = inCargoLot.getLotGoods();

		if (lotGoods != null) {
			Unit gdsUnit = lotGoods.getGdsUnit();

			if (gdsUnit != null && FreightKindEnum.BBK.equals(gdsUnit.getUnitFreightKind())) {
				gdsUnit.updateGoodsAndCtrWtKg(inCargoLot.getLotWeightTotalKg());
			}
		}

		FieldChange fcManifestedQuantity = inChanges.getFieldChange(InventoryCargoField.LOT_QUANTITY_MANIFIESTED);
		if (inChanges.hasFieldChange(InventoryCargoField.LOT_QUANTITY_MANIFIESTED) && (fcManifestedQuantity.getNewValue() != null)) {
			Double priorManifestedQuantity = (fcManifestedQuantity.getPriorValue() == null) ? 0.0 : (Double) fcManifestedQuantity.getPriorValue();
			Double newManifestedQuantity = (fcManifestedQuantity.getNewValue() == null) ? 0.0 : (Double) fcManifestedQuantity.getNewValue();
			Double toAdjustManifestedQty = newManifestedQuantity - priorManifestedQuantity;

			updateBlManifestedQty(inCargoLot, toAdjustManifestedQty);
		}

		return inCargoLot;
	}

	@Override
	public CargoLot adjustQuantityCargoLot(CargoLot inCargoLot,
            double inNewQuantity, String inAdjustNote) throws BizViolation {
		return adjustQuantityCargoLot(inCargoLot, inNewQuantity, inAdjustNote, null);
	}

	@Override
	public CargoLot adjustQuantityCargoLot(CargoLot inCargoLot,
            double inNewQuantity, String inAdjustNote,
            List<Serializable> inCueForCrgQtyUpdate) throws BizViolation {
		// We should never adjust a retired lot.
		if (inCargoLot.getLotSeqNbr() == null) {
			throw BizViolation.create(CargoPropertyKeys.RETIRED_LOT_CAN_NOT_BE_ADJUSTED, (BizViolation) null, inCargoLot.getLotId());
		}

		rejectDefaultLot(inCargoLot);

		if (inNewQuantity < 0)
			throw BizViolation.create(CargoPropertyKeys.QTY_CAN_NOT_BE_NEGATIVE, null, inNewQuantity);

		if ((inCargoLot instanceof CargoLotIdentified) && (inNewQuantity > 0))
			throw BizViolation.create(CargoPropertyKeys.IDENTIFIED_LOT_CAN_NOT_BE_ADJUSTED, null, inCargoLot.getLotId());

		double oldQuantity = (inCargoLot.getLotQuantity() == null ? 0.0 : inCargoLot.getLotQuantity());
		double oldDiscrepancy = (inCargoLot.getLotQuantityDiscrepency() == null ? 0.0 : inCargoLot.getLotQuantityDiscrepency());

		inCargoLot.getLotWeightTotalKg();
		Double oldWeightForOne = inCargoLot.getLotWeightKgForQtyOne();

		double currentChange = inNewQuantity - inCargoLot.getLotQuantity();
		EventEnum adjustEvent = null;
		if (currentChange == 0) {
			throw BizViolation.create(CargoPropertyKeys.ADJUSTED_QUANTITY_SAME_AS_ORIGINAL_QUANTITY, null, inNewQuantity, inCargoLot.getLotQuantity());
		}

		if (!DataSourceEnum.SNX.equals(ContextHelper.getThreadDataSource())) {
			adjustEvent = EventEnum.DISCREPANCY_NOTED;
			inCargoLot.setLotQuantityDiscrepency(oldDiscrepancy + currentChange);
		}

		CargoLot.findDefaultCargoLot(inCargoLot.getLotBlitemInbound());

		inCargoLot.setLotQuantity(inNewQuantity);

		if (oldWeightForOne != null) {
			if (inNewQuantity != 0)
				inCargoLot.setLotWeightTotalKg(inNewQuantity * oldWeightForOne);
		}

		updateUnitCargoQuantity(inCargoLot, currentChange);

		ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");

		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(new FieldChange(InventoryCargoField.LOT_QUANTITY, oldQuantity, inNewQuantity));

		if (!DataSourceEnum.SNX.equals(ContextHelper.getThreadDataSource())) {
			changes.setFieldChange(new FieldChange(InventoryCargoField.LOT_QUANTITY_DISCREPENCY, oldDiscrepancy,
					inCargoLot.getLotQuantityDiscrepency()));

			srvcMgr.recordEvent(adjustEvent, inAdjustNote, null, null, inCargoLot, changes);
		}

		if (inNewQuantity == 0) {
			// Nothing is left in the lot: detach it from its container if needed and retire the lot's unit.
			if(isInsideContainer(inCargoLot)) {
				inCargoLot.setLotGoods(null);
			}
			retireLotUnit(inCargoLot);
			inCargoLot.setLotWeightTotalKg(null);
		} else {
			//If quantity of cargolot is 0, it would mean that unit is retired. If cargo lot is adjusted to a positive number then
			//same unit should get active, So let's rectify it.
			if (oldQuantity == 0) {
				Unit unit = inCargoLot.getLotGoods() != null ? inCargoLot.getLotGoods().getGdsUnit() : null;
				UnitFacilityVisit ufv = unit != null ?  unit.getUfvForFacilityNewest(ContextHelper.getThreadFacility()) : null;
				if (ufv != null && UfvTransitStateEnum.S99_RETIRED.equals(ufv.getUfvTransitState())) {
					RectifyParms parms = new RectifyParms();
					parms.setUfvTransitState(getUfvTState(inCargoLot.getLocType(), ufv.getUfvTimeOut(),
							unit.getUnitCategory()));
					parms.setUnitVisitState(UnitVisitStateEnum.ACTIVE);

					UnitManager unitManager = (UnitManager) Roastery.getBean("unitManager");
					unitManager.rectifyUfv(ufv, parms);
				}
			}
		}


		// The passed list contains the GKEY of ChargeableUnitEvent (CUE). Each CUE is given a new quantity
		// value.
		if (inCueForCrgQtyUpdate != null && !inCueForCrgQtyUpdate.isEmpty()) {
			for (Serializable cueGkey : inCueForCrgQtyUpdate) {
				ChargeableUnitEvent cue = ChargeableUnitEvent.hydrate(cueGkey);
				cue.setBexuCargoQuantity(inNewQuantity);
				HibernateApi.getInstance().saveOrUpdate(cue);
			}
		}

		HibernateApi.getInstance().saveOrUpdate(inCargoLot);

		return inCargoLot;
	}

	/**
	 * Returns the correct UFV Transit State for the current location type and the category.
	 *
	 * @param inLocTypeEnum current Location type.
	 * @param inUfvTimeOut UFV's time out.
	 * @param inUnitCategory Unit's Category.
	 * @return ufv state to be used in the ufv update.
	 */
	private UfvTransitStateEnum getUfvTState(LocTypeEnum inLocTypeEnum, Date inUfvTimeOut, UnitCategoryEnum inUnitCategory) {
		UfvTransitStateEnum ufvTstate = UfvTransitStateEnum.S10_ADVISED;
		if (UnitCategoryEnum.EXPORT.equals(inUnitCategory)) {
			if (LocTypeEnum.TRUCK.equals(inLocTypeEnum)) {
				ufvTstate = UfvTransitStateEnum.S30_ECIN;
			} else if (LocTypeEnum.YARD.equals(inLocTypeEnum)) {
				ufvTstate = UfvTransitStateEnum.S40_YARD;
			} else if (LocTypeEnum.VESSEL.equals(inLocTypeEnum)) {
				ufvTstate = UfvTransitStateEnum.S60_LOADED;
			}

		} else if (UnitCategoryEnum.IMPORT.equals(inUnitCategory)) {
			if (LocTypeEnum.VESSEL.equals(inLocTypeEnum)) {
				ufvTstate = UfvTransitStateEnum.S20_INBOUND;
			} else if (LocTypeEnum.YARD.equals(inLocTypeEnum)) {
				ufvTstate = UfvTransitStateEnum.S40_YARD;
			} else if (LocTypeEnum.TRUCK.equals(inLocTypeEnum)) {
				ufvTstate = UfvTransitStateEnum.S60_LOADED;
			}
		}
		return ufvTstate;
	}

	private void reconcileDefaultCargoLotQuantity(BlItem inBlItem) {
		List cargoLots = inBlItem.getCargoLotsForBlItem();
		CargoLot defaultLot = null;
		double totalQuantityOtherThanDefaultLot = 0;

		for (Object cargoLot : cargoLots) {
			CargoLot currentLot = (CargoLot) cargoLot;
			if (currentLot.getLotIsDefaultLot()) {
				defaultLot = currentLot;
			} else {
				if (currentLot.getLotQuantity() != null) {
					totalQuantityOtherThanDefaultLot += currentLot.getLotQuantity();
				}
			}
		}

		if (defaultLot != null) {
			defaultLot.setLotQuantity(inBlItem.getBlitemQuantity() - totalQuantityOtherThanDefaultLot);
			HibernateApi.getInstance().saveOrUpdate(defaultLot);
		}
	}

	private static void reconcileLotWeights(BlItem inBlItem, Double inPreviousQuantity, Double inPreviousTotalWeight) {
		List cargoLots = inBlItem.getCargoLotsForBlItem();
		CargoLot defaultLot = null;
		Double previousAverageWeight = 0.0;
		Double newAverageWeight = null;

		// Scenario 1: Both previous and new total weight are null, do nothing
		// Scenario 2: Previous total weight is null, and new total weight is available
		// Scenario 3: Previous total weight is available, and new total weight is null
		// Scenario 4: Both previous and new total weight are available, but have changed
		if (inPreviousTotalWeight != null) {
			previousAverageWeight = inPreviousTotalWeight/(inPreviousQuantity);
		}
		// new total weight is null in scenario 3
		if (inBlItem.getBlitemWeightTotalKg() != null) {
			newAverageWeight = inBlItem.getBlitemWeightTotalKg()/(inBlItem.getBlitemQuantity());
		}

		// Total Weight distributed amongst all the cargo lots
		double distributedWeight = 0.0;
		for (Object cargoLot : cargoLots) {
			CargoLot currentLot = (CargoLot) cargoLot;
			if (currentLot.getLotIsDefaultLot()) {
				defaultLot = currentLot;
			} else {
				if (currentLot.getLotQuantity().equals(0.0)) {
					currentLot.setLotWeightTotalKg(null);
				}
				else	{

					if(currentLot instanceof CargoLotIdentified) {
						if (currentLot.getLotWeightTotalKg() == null || currentLot.getLotWeightTotalKg().equals(previousAverageWeight)) {
							currentLot.setLotWeightTotalKg(newAverageWeight);
						}
					}
					else {  // not an identified lot
						if (newAverageWeight == null) {
							currentLot.setLotWeightTotalKg(null);
						}
						else {
							currentLot.setLotWeightTotalKg(newAverageWeight * currentLot.getLotQuantity());
						}
					}
				}

				if(currentLot.getLotWeightTotalKg()!=null) {
					distributedWeight += currentLot.getLotWeightTotalKg();
				}

				HibernateApi.getInstance().saveOrUpdate(currentLot);
			}
		}

		Double defaultLotWeight = null;
		if (distributedWeight == 0) { // no weight was distributed to the other lots, put the entire weight on default lot
			defaultLotWeight = inBlItem.getBlitemWeightTotalKg();
		}
		else {
			double totalBlItemWeight = (newAverageWeight == null) ? 0 :  inBlItem.getBlitemWeightTotalKg() ;
			defaultLotWeight = totalBlItemWeight - distributedWeight;
		}

		if (defaultLot != null) {
			defaultLot.setLotWeightTotalKg(defaultLotWeight);

			HibernateApi.getInstance().saveOrUpdate(defaultLot);
		}
	}

	@Override
	public CargoLot initializeCargoLotForBlItem(BlItem inBlItem) throws BizViolation {

		return inBlItem.createDefaultLot();
	}

	@Override
	public CargoLot identifyDefaultLot(BlItem inBlItem, String inNewCargoLotId, FieldChanges inFieldChanges) throws BizViolation {

		CargoLot genericLot = CargoLot.findDefaultCargoLot(inBlItem);
		if (genericLot == null) {
			throw BizViolation.create(CargoPropertyKeys.LOT_NO_DEFAULT_LOT_FOUND, null);
		}

		if (genericLot instanceof CargoLotBulk) {
			throw BizViolation.create(CargoPropertyKeys.LOT_DEFAULT_LOT_IS_BULK, null);
		}

		BlItem itemIb = genericLot.getLotBlitemInbound();
		BlItem itemOb = genericLot.getLotBlitemOutbound();

		CargoLot existingLot = CargoLot.findCargoLot(itemIb, inNewCargoLotId);
		if (existingLot != null) {
			throw BizViolation.create(CargoPropertyKeys.LOT_IDENTIFIED_ALREADY_EXISTS, null, inNewCargoLotId, existingLot);
		}

		CargoLotIdentified newLot = CargoLotIdentified.createCargoLot(itemIb, itemOb, inNewCargoLotId, inFieldChanges);
		newLot.setLotPosition(genericLot.getLotPosition());

		double previousWeight =
				genericLot.getLotWeightTotalKg() == null ?
						0 : genericLot.getLotWeightTotalKg();

		genericLot.adjustQuantity(-1d);

		if (newLot.getLotWeightTotalKg() !=null) {
			genericLot.setLotWeightTotalKg(previousWeight - newLot.getLotWeightTotalKg());
		}
		return newLot;
	}

}
