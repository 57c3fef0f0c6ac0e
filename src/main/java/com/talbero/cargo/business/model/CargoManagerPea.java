/*
 * Manages cargo lots, their BL items and the breakbulk units that carry them: it creates and
 * updates BL items with a default lot that holds the unassigned quantity, adjusts quantities,
 * weights and damages, and moves lots between yard, container, truck, vessel, train and railcar
 * positions. Most movement methods call an enabled move-interceptor extension before and after the
 * work, check preconditions through the static reject helpers, find or create a target lot, shift
 * quantity with moveQty and keep the unit's goods, cargo quantity and weight in step. They then
 * record a cargo event through recordHistory. Batch methods sort lot gkeys ascending and call the
 * single-lot method through the cargoManager bean. Several steps flush the session because later
 * queries read the persisted lot state.
 */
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
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.cargo.business.atoms.CargoExtensionMethodEnum;
import com.talbero.cargo.extension.moves.CargoMoveExtensionContext;
import com.talbero.cargo.extension.moves.CargoMoveInterceptionHandler;
import com.talbero.extension.business.Extension;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import com.talbero.argo.business.reference.Container;
import com.talbero.cargo.CargoLotFields;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.api.UnitFinder;
import java.util.Iterator;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.inventory.business.api.TransloadManager;
import com.talbero.services.business.rules.EventType;
import java.util.Collection;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.argo.business.model.ILocation;
import java.util.LinkedList;
import com.talbero.argo.business.api.ArgoRailManager;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.cargo.CargoConfig;
import com.talbero.inventory.business.units.MoveInfoBean;
import java.util.Arrays;
import com.talbero.inventory.business.units.Goods;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import org.jetbrains.annotations.NotNull;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.security.license.ILicenseManager;
import com.talbero.security.portal.SecurityBeanUtils;
import java.util.Objects;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.model.Facility;
import com.talbero.inventory.InventoryField;
import org.jetbrains.annotations.Nullable;
import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.atoms.BLTypeEnum;
import com.talbero.argo.business.atoms.FunctionalAreaEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.portal.query.Junction;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.services.ServicesField;
import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.atoms.ChargeableUnitEventTypeEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.util.ArgoGroovyUtils;
import com.talbero.argo.util.CustomGroovyInvoker;
import com.talbero.cargo.extension.CargoExtensionTypes;
import com.talbero.framework.ExtensionField;
import com.talbero.inventory.business.units.UnitBase;
import com.talbero.inventory.business.units.UnitEventExtractManager;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.event.Event;
import org.apache.commons.lang.StringUtils;
import com.talbero.argo.ArgoExtractField;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.cargo.CargoQueryUtils;
import com.talbero.inventory.business.units.ChargeableUnitEventUpdater;

/**
 * Implements cargo lot and BL item handling: creating, updating and adjusting lots and their
 * quantities and weights.
 */
public class CargoManagerPea implements CargoManager {

	/*
	 * Constants
	 */

	@Override
	public CargoLot initializePackagedCargo(Unit inUnit, BlItem inBlItem, Double inQty) throws BizViolation {

		CargoLot lot;

		// Bulk BL items get a bulk lot and all others a quantified lot. The lookup passes the item
		// as both inbound and outbound item and uses the unit's current position. The quantity is
		// then set with setLotQuantity, which replaces any quantity a found lot already had
		// instead of adding to it, so calling this twice for the same unit and item leaves the
		// last quantity rather than the sum.
		if(inBlItem.getBlitemIsBulk()) {
			lot = CargoLotBulk.findOrCreateCargoLot(inBlItem, inBlItem, inUnit.findCurrentPosition());
		} else {
			lot = CargoLotQuantified.findOrCreateCargoLot(inBlItem, inBlItem, inUnit.findCurrentPosition());
		}
		lot.setLotQuantity(inQty);
		// The unit's goods record for the item's BL is found or created and refreshed from the BL
		// item before it is attached. That attachment is what ties the lot to the unit, so later
		// unit lookups such as readLotsForUnit and hasUnitAttachedCargoLots can reach this lot
		// through the goods.
		GoodsBl gb = GoodsBl.findOrCreateGoodsBl(inUnit, inBlItem.getBlitemBl());
		gb.updateGoodsFromBlItem(inBlItem);
		lot.setLotGoods(gb);

		return lot;
	}

	@Override
	public BillOfLading copyBillOfLading(BillOfLading inSourceBl, String inTargetBlNbr) throws BizViolation {

		// The target number must be free for the same line operator and carrier visit as the
		// source BL. An existing BL with that number, line and visit raises
		// BL_NBR_ALREADY_EXISTS_FOR_LINE_AND_CV, with the number, line id and visit id in the
		// message, before anything is cloned.
		BillOfLading bl = BillOfLading.findBillOfLading(inTargetBlNbr, inSourceBl.getBlLineOperator(), inSourceBl.getBlCarrierVisit());
		if (null != bl) {
			throw BizViolation.create(CargoPropertyKeys.BL_NBR_ALREADY_EXISTS_FOR_LINE_AND_CV, null, inTargetBlNbr, inSourceBl.getBlLineOperator().getBzuId(), inSourceBl.getBlCarrierVisit().getCvId());
		}

		BillOfLading targetBl = inSourceBl.cloneBl(inTargetBlNbr);
		//Clone BL items
		List itemList = new ArrayList(inSourceBl.getBlItems());
		// The items are copied into a list and sorted with BlItemComparator, so the clones on the
		// target BL are created in that comparator's order rather than in whatever order the
		// source BL's item collection iterates.
		Collections.sort(itemList, new BlItemComparator());
		for (Object aItemList : itemList) {
			BlItem blItem = (BlItem) aItemList;
			blItem.cloneBlItemWithQuantity(targetBl);
		}

		// The flush writes the cloned BL and all its cloned items to the database before the
		// target is returned, so queries run by the caller in the same transaction find them.
		HibernateApi.getInstance().flush();
		return targetBl;
	}

	@Override
	public BlItem createBlItem(BillOfLading inBl, FieldChanges inFieldChanges)
			throws BizViolation {
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Creating BL Item");
		}

		// The commodity change is mandatory; without it a field violation on BLITEM_COMMODITY is
		// raised. Its new value is a primary key, and the change is removed from the set before
		// the remaining changes are passed on, because the commodity is handed over as a loaded
		// entity instead.
		FieldChange fieldChange = inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_COMMODITY);

		if (fieldChange == null) {
			throw BizViolation.createFieldViolation(ArgoPropertyKeys.MISSING_REQD_PARM, null, InventoryCargoField.BLITEM_COMMODITY);
		}

		Serializable commodityGkey = (Serializable)fieldChange.getNewValue();

		inFieldChanges.removeFieldChange(InventoryCargoField.BLITEM_COMMODITY);

		Serializable packageTypeGkey = null;
		// The package type is optional; when present its new value is also a primary key that is
		// loaded as an entity below, otherwise the item is created without a package type.
		if (inFieldChanges.hasFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE)) {
			packageTypeGkey = (Serializable)inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE).getNewValue();
		}

		// The bulk flag defaults to false when the changes carry no BLITEM_IS_BULK entry, so a
		// plain create gives a quantified item with a quantified default lot.
		Boolean isBulk = false;
		if (inFieldChanges.hasFieldChange(InventoryCargoField.BLITEM_IS_BULK)) {
			isBulk = (Boolean)inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_IS_BULK).getNewValue();
		}

		PackageType packageType = null;
		// A commodity change that is present but has a null new value falls through to the else
		// branch and is rejected as a required field, which is a different message from the
		// missing-change error raised above.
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

		// Every BL item created through this manager gets its default lot at once via
		// initializeCargoLotForBlItem. Later methods locate that lot with findDefaultCargoLot, so
		// an item created without this step would have no lot for manifesting or splitting to draw
		// from.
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

		// reconcileBlItem marks that the bulk flag changed and the default lot has to be replaced;
		// reconcileWeight marks that lot weights have to be redistributed after the changes are
		// applied.
		boolean reconcileBlItem = false;
		boolean reconcileWeight = false;

		// Quantity and total weight are captured before the changes are applied, because the
		// weight reconciliation below compares old and new values and needs the old average weight
		// per piece.
		Double previousQuantity = inOutBlItem.getBlitemQuantity();
		Double previousTotalWeight = inOutBlItem.getBlitemWeightTotalKg();

		if (inFieldChanges.hasFieldChange(InventoryCargoField.BLITEM_IS_BULK)) {
			//  cannot change bulk flag if BLItem has identified or non-default cargo lots
			reconcileBlItem = true;
			// The lot check runs before applyFieldChanges, so a rejected bulk change leaves the
			// item untouched.
			List cargoLots = inOutBlItem.getCargoLotsForBlItem();
			for (Object cargoLot : cargoLots) {
				CargoLot currentLot = (CargoLot) cargoLot;
				if (currentLot instanceof CargoLotIdentified || !currentLot.getLotIsDefaultLot()) {
					throw BizViolation.create(CargoPropertyKeys.BLITEM_BULK_CHANGE_HAS_IDENTIFIED_OR_MANIFESTED_LOTS, null);
				}
			}
		}

		// Applying and saving the item before reconciling means the default lot lookup and the new
		// default lot created below already see the updated bulk flag and quantity.
		inOutBlItem.applyFieldChanges(inFieldChanges);
		HibernateApi.getInstance().saveOrUpdate(inOutBlItem);

		if (reconcileBlItem) {
			// we need to replace the generic cargolot with the appropriate lot type for the updated
			// CargoLotQuantified/CargoLotBulk flag

			CargoLot defaultLot = CargoLot.findDefaultCargoLot(inOutBlItem.getBlitemGkey());
			// When no default lot exists only a new one is created. Otherwise the old lot is
			// deleted first, so the item never ends up with two default lots.
			if (defaultLot != null) {
				ArgoUtils.carefulDelete(defaultLot);
			}
			initializeCargoLotForBlItem(inOutBlItem);
		}

		// Only an explicit quantity change rebalances the default lot; see
		// reconcileDefaultCargoLotQuantity for how the remainder is computed.
		if (inFieldChanges.hasFieldChange(InventoryCargoField.BLITEM_QUANTITY)) {
			reconcileDefaultCargoLotQuantity(inOutBlItem);
		}

		// Weight is reconciled when the quantity changed from a known value, when the total weight
		// went from null to a value, or when a known total weight changed, including a change to
		// null, since a value never equals null. For example 50 pieces changed to 60 at the same
		// 1000 kg total still redistributes, because the weight per piece drops from 20 kg to
		// about 16.7 kg.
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

		// The changes are applied and saved as given; no quantity or lot reconciliation happens
		// for releases.
		inOutBlRelease.applyFieldChanges(inFieldChanges);
		HibernateApi.getInstance().saveOrUpdate(inOutBlRelease);

		return inOutBlRelease;
	}

	@Override
	public CargoLot updateCargoLot(CargoLot inCargoLot, FieldChanges inChanges)
			throws BizViolation {

		inCargoLot.applyFieldChanges(inChanges);
		HibernateApi.getInstance().saveOrUpdate(inCargoLot);
		// An event is recorded only when the change set holds at least one change, so an empty
		// update saves the lot without leaving an event behind.
		if (inChanges.getIterator().hasNext()) {
			inCargoLot.recordEvent(EventEnum.CARGO_PROPERTY_UPDATE, inChanges, "Cargo Lot details updated");
		}

		/* Update the total weight of a break-bulk unit */
		GoodsBase lotGoods = inCargoLot.getLotGoods();

		if (lotGoods != null) {
			Unit gdsUnit = lotGoods.getGdsUnit();

			// For a break-bulk unit the unit's goods-and-container weight is set to this lot's
			// total weight, so the unit mirrors the lot; lots without goods or in non-BBK units
			// leave unit weights alone.
			if (gdsUnit != null && FreightKindEnum.BBK.equals(gdsUnit.getUnitFreightKind())) {
				gdsUnit.updateGoodsAndCtrWtKg(inCargoLot.getLotWeightTotalKg());
			}
		}

		FieldChange fcManifestedQuantity = inChanges.getFieldChange(InventoryCargoField.LOT_QUANTITY_MANIFIESTED);
		// A manifested quantity change reaches the BL as a delta: a null prior value counts as 0,
		// so changing 5 to 8 adds 3 and null to 4 adds 4. Clearing the value to null moves
		// nothing, because the branch needs a non-null new value.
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
		// Delegates with no chargeable unit event keys, so no billing extract rows get the new
		// quantity.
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

		// Default lots hold the BL item's unassigned quantity and are rebalanced only through the
		// BL item, so adjusting one directly is refused.
		rejectDefaultLot(inCargoLot);

		if (inNewQuantity < 0)
			throw BizViolation.create(CargoPropertyKeys.QTY_CAN_NOT_BE_NEGATIVE, null, inNewQuantity);

		// Identified lots stand for a single piece, so the only allowed adjustment is down to 0;
		// any positive target is refused.
		if ((inCargoLot instanceof CargoLotIdentified) && (inNewQuantity > 0))
			throw BizViolation.create(CargoPropertyKeys.IDENTIFIED_LOT_CAN_NOT_BE_ADJUSTED, null, inCargoLot.getLotId());

		// Null quantity or discrepancy counts as 0 for the before values in the event and for the
		// discrepancy sum.
		double oldQuantity = (inCargoLot.getLotQuantity() == null ? 0.0 : inCargoLot.getLotQuantity());
		double oldDiscrepancy = (inCargoLot.getLotQuantityDiscrepency() == null ? 0.0 : inCargoLot.getLotQuantityDiscrepency());

		inCargoLot.getLotWeightTotalKg();
		// The weight per piece is read while the old quantity is still on the lot, so the new
		// total can be scaled from it after the quantity changes.
		Double oldWeightForOne = inCargoLot.getLotWeightKgForQtyOne();

		// currentChange is signed: a lot at 10 adjusted to 7 gives -3, adjusted to 12 gives +2.
		// The same delta later drives the discrepancy and the unit's cargo quantity.
		double currentChange = inNewQuantity - inCargoLot.getLotQuantity();
		EventEnum adjustEvent = null;
		if (currentChange == 0) {
			throw BizViolation.create(CargoPropertyKeys.ADJUSTED_QUANTITY_SAME_AS_ORIGINAL_QUANTITY, null, inNewQuantity, inCargoLot.getLotQuantity());
		}

		// Outside SNX postings the change is booked as a discrepancy: a lot at 10 with discrepancy
		// 2 adjusted to 7 ends with discrepancy -1 and a DISCREPANCY_NOTED event. SNX postings
		// change quantity without a discrepancy or event.
		if (!DataSourceEnum.SNX.equals(ContextHelper.getThreadDataSource())) {
			adjustEvent = EventEnum.DISCREPANCY_NOTED;
			inCargoLot.setLotQuantityDiscrepency(oldDiscrepancy + currentChange);
		}

		CargoLot.findDefaultCargoLot(inCargoLot.getLotBlitemInbound());

		inCargoLot.setLotQuantity(inNewQuantity);

		// The total weight scales with the per-piece weight read earlier: 4 kg per piece adjusted
		// to 7 pieces gives 28 kg. A target of 0 skips this, because the weight is cleared further
		// down instead.
		if (oldWeightForOne != null) {
			if (inNewQuantity != 0)
				inCargoLot.setLotWeightTotalKg(inNewQuantity * oldWeightForOne);
		}

		// The unit's cargo quantity moves by the same signed delta, and its weight and quantity
		// unit are refreshed from the goods.
		updateUnitCargoQuantity(inCargoLot, currentChange);

		ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");

		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(new FieldChange(InventoryCargoField.LOT_QUANTITY, oldQuantity, inNewQuantity));

		// The event carries the quantity and discrepancy changes with their before and after
		// values and the caller's note.
		if (!DataSourceEnum.SNX.equals(ContextHelper.getThreadDataSource())) {
			changes.setFieldChange(new FieldChange(InventoryCargoField.LOT_QUANTITY_DISCREPENCY, oldDiscrepancy,
					inCargoLot.getLotQuantityDiscrepency()));

			srvcMgr.recordEvent(adjustEvent, inAdjustNote, null, null, inCargoLot, changes);
		}

		// Nothing is left in the lot.
		if (inNewQuantity == 0) {
			// Nothing is left in the lot: detach it from its container if needed and retire the lot's unit.
			if(isInsideContainer(inCargoLot)) {
				inCargoLot.setLotGoods(null);
			}
			// retireLotUnit retires the unit only while goods are still attached; for container
			// cargo the goods were just cleared, so the container unit itself stays active.
			retireLotUnit(inCargoLot);
			inCargoLot.setLotWeightTotalKg(null);
		} else {
			//If quantity of cargolot is 0, it would mean that unit is retired. If cargo lot is adjusted to a positive number then
			//same unit should get active, So let's rectify it.
			if (oldQuantity == 0) {
				Unit unit = inCargoLot.getLotGoods() != null ? inCargoLot.getLotGoods().getGdsUnit() : null;
				UnitFacilityVisit ufv = unit != null ?  unit.getUfvForFacilityNewest(ContextHelper.getThreadFacility()) : null;
				// Only a retired newest visit at the thread facility is brought back: it becomes
				// ACTIVE with a transit state chosen by getUfvTState from the lot's location type
				// and the unit's category.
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
				// Each chargeable event gets the absolute new quantity, not the delta, so billing
				// sees what the lot now holds.
				cue.setBexuCargoQuantity(inNewQuantity);
				HibernateApi.getInstance().saveOrUpdate(cue);
			}
		}

		// The lot is saved last, after all quantity, weight, goods and event changes above.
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
		// Starts at ADVISED, kept for any category other than export or import and for location
		// types not listed. Export maps truck to ECIN, yard to YARD and vessel to LOADED; import
		// maps vessel to INBOUND, yard to YARD and truck to LOADED. For example an import lot
		// sitting on a truck gives S60_LOADED.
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

	/**
	 * Sets the default lot to the part of the BL item quantity the other lots do not hold: an item
	 * of 100 with lots of 30 and 25 leaves 45 on the default lot. Null lot quantities count as 0,
	 * and when the item has no default lot nothing is changed.
	 */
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

	/**
	 * Redistributes the BL item's total weight over its lots after a quantity or weight change,
	 * using the old and the new average weight per piece; the default lot takes whatever the other
	 * lots do not carry.
	 */
	private static void reconcileLotWeights(BlItem inBlItem, Double inPreviousQuantity, Double inPreviousTotalWeight) {
		List cargoLots = inBlItem.getCargoLotsForBlItem();
		CargoLot defaultLot = null;
		// previousAverageWeight stays 0 when there was no prior total weight, and newAverageWeight
		// stays null when the new total is null.
		Double previousAverageWeight = 0.0;
		Double newAverageWeight = null;

		// Scenario 1: Both previous and new total weight are null, do nothing
		// Scenario 2: Previous total weight is null, and new total weight is available
		// Scenario 3: Previous total weight is available, and new total weight is null
		// Scenario 4: Both previous and new total weight are available, but have changed
		if (inPreviousTotalWeight != null) {
			// Example: a previous 1000 kg over 50 pieces gives 20 kg per piece.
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
			// The default lot is set aside and priced last, from the remainder left over after all
			// other lots are repriced.
			if (currentLot.getLotIsDefaultLot()) {
				defaultLot = currentLot;
			} else {
				// Empty lots carry no weight.
				if (currentLot.getLotQuantity().equals(0.0)) {
					currentLot.setLotWeightTotalKg(null);
				}
				else	{

					// An identified lot keeps a weight that was set for it individually; only an
					// unset weight, or one still equal to the old average, takes the new average.
					// With old average 20 and new 25, a lot at 20 becomes 25 and a lot at 23 stays
					// 23.
					if(currentLot instanceof CargoLotIdentified) {
						if (currentLot.getLotWeightTotalKg() == null || currentLot.getLotWeightTotalKg().equals(previousAverageWeight)) {
							currentLot.setLotWeightTotalKg(newAverageWeight);
						}
					}
					else {  // not an identified lot
						// Other lots are repriced at the new average times their quantity: 6
						// pieces at 25 kg give 150 kg, or null when the item now has no weight.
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

				// Each non-default lot is saved as soon as it is repriced; only weights that are
				// not null add to the distributed total.
				HibernateApi.getInstance().saveOrUpdate(currentLot);
			}
		}

		Double defaultLotWeight = null;
		// When nothing was distributed the default lot gets the item's whole total, possibly null.
		// Otherwise it gets total minus distributed: 1250 kg with 400 kg on other lots leaves 850
		// kg; with no new average the total counts as 0.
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

		// The BL item itself creates its default lot; updateBlItem also calls this to replace the
		// default lot after a bulk change.
		return inBlItem.createDefaultLot();
	}

	@Override
	public CargoLot identifyDefaultLot(BlItem inBlItem, String inNewCargoLotId, FieldChanges inFieldChanges) throws BizViolation {

		// Identifying takes one piece out of the item's default lot and puts it into a new
		// identified lot with the given id and field values.
		CargoLot genericLot = CargoLot.findDefaultCargoLot(inBlItem);
		if (genericLot == null) {
			throw BizViolation.create(CargoPropertyKeys.LOT_NO_DEFAULT_LOT_FOUND, null);
		}

		// Bulk cargo cannot be counted in pieces, so a bulk default lot cannot give up an
		// identified piece.
		if (genericLot instanceof CargoLotBulk) {
			throw BizViolation.create(CargoPropertyKeys.LOT_DEFAULT_LOT_IS_BULK, null);
		}

		BlItem itemIb = genericLot.getLotBlitemInbound();
		BlItem itemOb = genericLot.getLotBlitemOutbound();

		// Lot ids must be unique per inbound item; an existing lot with that id is refused and
		// named in the message.
		CargoLot existingLot = CargoLot.findCargoLot(itemIb, inNewCargoLotId);
		if (existingLot != null) {
			throw BizViolation.create(CargoPropertyKeys.LOT_IDENTIFIED_ALREADY_EXISTS, null, inNewCargoLotId, existingLot);
		}

		CargoLotIdentified newLot = CargoLotIdentified.createCargoLot(itemIb, itemOb, inNewCargoLotId, inFieldChanges);
		// The new lot starts at the default lot's position.
		newLot.setLotPosition(genericLot.getLotPosition());

		// The default lot's weight is read before its quantity drops, so the identified lot's
		// weight can be taken off it: 500 kg minus a 40 kg piece leaves 460 kg. When the new lot
		// has no weight, the default lot's weight stays as it was.
		double previousWeight =
				genericLot.getLotWeightTotalKg() == null ?
						0 : genericLot.getLotWeightTotalKg();

		genericLot.adjustQuantity(-1d);

		if (newLot.getLotWeightTotalKg() !=null) {
			genericLot.setLotWeightTotalKg(previousWeight - newLot.getLotWeightTotalKg());
		}
		return newLot;
	}



    /**
     * Finds or creates a lot for the item at the given position with no outbound item, then sets
     * its quantity, replacing any earlier value. Bulk items get a bulk lot and others a quantified
     * lot; no unit or goods link is made here.
     */
    public CargoLot preadviseLooseCargo(LocPosition inPosition, BlItem inBlItem, Double inQty) throws BizViolation {
        CargoLot lot = null;

        if (inBlItem.getBlitemIsBulk()) {
            lot = CargoLotBulk.findOrCreateCargoLot(inBlItem, null, inPosition);
        } else {
            lot = CargoLotQuantified.findOrCreateCargoLot(inBlItem, null, inPosition);
        }
        lot.setLotQuantity(inQty);
        return lot;
    }

    public CargoLot preadviseLooseCargo(LocPosition inPosition, BlItem inBlItem, String inId) throws BizViolation {
        // Identified cargo is found or created by id, with no outbound item.
        CargoLot lot = CargoLotIdentified.findOrCreateCargoLot(inBlItem, null, inId);

        return lot;
    }

    /**
     * <p>Used to update damage information for a cargo lot.  This will always return a CargoLot,
     * which may be the original lot, or a different lot depending on damage quantity and
     * prior damage information.  If the damage is updated in a way that makes it match
     * another lot, then this lot will be consumed into the other lot and will no longer exist
     * in the system. <br/>
     * <ul>
     * <li>Cannot update the damages for more units than exist in the lot.</li>
     * <li>Resulting lot is guaranteed to be unique for a certain set of characteristics.</li>
     * <li>One result of this is that moving a damage from one lot to another may result in the lot
     * being consumed.</li>
     *</ul> </p>
     * @param inCargoLot
     * @param inDamagesVao
     * @param inDamageQuantity
     * @return
     * @throws BizViolation
     */
    public CargoLot updateCargoLotDamages(CargoLot inCargoLot, ValueHolder[] inDamagesVao, Double inDamageQuantity) throws BizViolation {
        // The damaged quantity may not exceed what the lot holds: a lot of 10 refuses a damage
        // quantity of 12.
        if (inCargoLot.getLotQuantity() < inDamageQuantity) {
            throw BizViolation.create(CargoPropertyKeys.QTY_INSUFFICIENT_FOR_DAMAGE_RECORDING, null, inDamageQuantity, inCargoLot.getLotId(), inCargoLot.getLotQuantity());
        }
        CargoDamage.rejectDefaultLotForDamages(inCargoLot);
        //If this is a change to existing damages, an empty set reflects all cargo damage types
        Set<Long> existingDamages = CargoDamage.generateDamageTypeSet(inCargoLot.getLotDamages());
        Set<Long> newDamages = null;
        if (inDamagesVao == null) {
            //The cargoDamageVao only changes when the "default" of healthy is being set.  This is
            //an extremely strange state of affairs.  So the parameter value should be equal to
            //the value that already exists.  The default Damage is created with code and
            //a null gkey.  it is recreated on the client side.
            newDamages = existingDamages;
        } else {
            newDamages = CargoDamage.generateDamageTypeSetFromVao(inDamagesVao);
        }
        CargoDamage.rejectNonUniqueDamageTypes(inDamagesVao);
        //Can't have empty set damages coming in, and have an empty set set existing
        if (existingDamages.isEmpty() && newDamages.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_DAMAGES_ENTERED_FOR_LOT_WITH_NO_DAMAGE, null, inCargoLot.getLotId());
        }

        //Can't record a damage for 0 qty, unless the user is just reducing the damage down to 0.  Setting the Damage Types to no damages
        //is really the same as repairing all of them, and is silly because we're passing in 0 qty.
        if (inDamageQuantity.equals(ZERO)) {
            if (existingDamages.isEmpty()) {
                throw BizViolation.create(CargoPropertyKeys.CANNOT_RECORD_DAMAGE_WITH_ZERO_QTY, null, inCargoLot.getLotId());
            } else if (!existingDamages.equals(newDamages)) {
                throw BizViolation.create(CargoPropertyKeys.CANNOT_RECORD_DIFFERENT_DAMAGE_TYPES_WITH_ZERO_QTY, null, inCargoLot.getLotId());
            }
        }

        // Identified lots are single pieces: the damage applies to the whole lot, the quantity
        // must be exactly 1, and no target lot is searched.
        if (inCargoLot instanceof CargoLotIdentified) {
            if (!inDamageQuantity.equals(Double.valueOf(1))) {
                throw BizViolation.create(CargoPropertyKeys.QTY_NOT_ALLOWED_FOR_DAMAGE_RECORDING_FOR_IDENTIFIED_LOT, null);
            }

            CargoDamage.recordCargoDamageEvent(inCargoLot,
                    CargoPropertyKeys.CARGO_DAMAGE_INSERTED,
                    inDamageQuantity,
                    inDamagesVao);
            inCargoLot.setCargoDamageVao(inDamagesVao);
            return inCargoLot;
        }

        // damagesToLookFor is the damage set of the lot that will receive moveQuantity, and
        // moveQuantity starts as the damaged quantity.
        Set<Long> damagesToLookFor = newDamages;
        Double moveQuantity = inDamageQuantity;

        //If the damages are the same, no need to search for a corresponding target lot.
        //The quantity to move should also be 0
        if (existingDamages.equals(newDamages)) {
            //The existing damages are equal to the new damages.  So the move quantity
            //is the current lot quantity that should go to the free lot.
            moveQuantity = inCargoLot.getLotQuantity() - inDamageQuantity;
            // The undamaged remainder moves to a lot found through the set holding 0, which the
            // later branch calls the healthy lot. A lot of 10 with 4 damaged keeps 4 and moves 6;
            // with all 10 damaged moveQuantity is 0 and nothing moves.
            if (moveQuantity > 0) {
                damagesToLookFor = new HashSet<Long>();
                damagesToLookFor.add(0l);
            }
        } else if (!existingDamages.isEmpty() && newDamages.isEmpty()) {
            // All damages cleared: the whole lot quantity moves, looking for the healthy lot
            // through the set holding 0.
            moveQuantity = inCargoLot.getLotQuantity();
            //Need to get the healthy lot to move into, if possible.
            damagesToLookFor = new HashSet<Long>();
            damagesToLookFor.add(0l);
        }
        //Try to find a lot to move to.
        CargoLot targetLot = null;
        //If no damage quantity to move, there's no lot to move
        if (ZERO.equals(moveQuantity)) {
            // A zero move keeps the lot itself as the target, so recordDamages updates it in
            // place.
            targetLot = inCargoLot;
        } else {
            //Negative quantities can be prevented till request is handled inside the move.
            targetLot = CargoLot.findDamageTargetLot(inCargoLot.getEntityName(),
                    inCargoLot.getLotBlitemInbound(),
                    inCargoLot.getLotBlitemOutbound(),
                    inCargoLot.getLotPosition(),
                    damagesToLookFor);
            //A lot with zero quantity can exist in this state to accomodate damageVao
            //In this case, we cant use the target lot and create a new one with correct quantity
            if (targetLot != null && ZERO.equals(targetLot.getLotQuantity()) && !targetLot.getLotDamages().isEmpty()) {
                targetLot = null;
            }
        }

        //Damage clear all or false to false
        //If all the damages are removed, and damaged quantity equals lot quantity, stay on same lot
        //with the same quantity and create existing job
        //For other lot types, this is being handled when moveQuantity is above
        if (targetLot == null && inDamageQuantity.equals(inCargoLot.getLotQuantity()) && inDamagesVao != null && !inCargoLot.getLotDamages().isEmpty()) {
            targetLot = inCargoLot;
        } else if (targetLot != null && targetLot.getLotGkey().equals(inCargoLot.getLotGkey()) && ZERO.equals(targetLot.getLotQuantity())) {
            //This lot is not going to have any quantity after updating damage, but we cannot move this lot to self
            targetLot = null;
        }

        // recordDamages does the split or in-place update and returns the lot that ends up holding
        // the recorded damages.
        return recordDamages(inCargoLot, targetLot, damagesToLookFor, inDamagesVao, moveQuantity);
    }


    /**
     * Applies a damage update for the chosen target. A target equal to the source at the same
     * quantity rewrites the damages in place; another target receives the moved quantity through
     * moveCargoLot; with no target a new lot is made, by transload inside a container or by move
     * elsewhere. The session is flushed before the lot carrying the damages is returned.
     */
    private CargoLot recordDamages(CargoLot inCargoLot, CargoLot inTargetLot, Set<Long> inDamagesToLookFor, ValueHolder[] inDamagesVao, Double inMoveQuantity) throws BizViolation {
        CargoLot damageRecordLot = inCargoLot;
        if (inTargetLot != null) {
            //Case1: Update Damage status of same lot
            if (inTargetLot.getLotGkey().equals(inCargoLot.getLotGkey()) && inTargetLot.getLotQuantity().equals(inCargoLot.getLotQuantity())) {
                CargoDamage.recordCargoDamageEvent(inCargoLot,
                        CargoPropertyKeys.CARGO_DAMAGE_UPDATED,
                        inCargoLot.getLotQuantity(),
                        inDamagesVao);
                inCargoLot.setCargoDamageVao(inDamagesVao);
            } else {
                //Create Healthy/Free Lot, move damages to damage lot
                CargoDamage.recordCargoDamageEvent(inCargoLot,
                        CargoPropertyKeys.CARGO_DAMAGE_UPDATED,
                        inCargoLot.getLotQuantity() - inMoveQuantity,
                        inDamagesVao);
                //Damages are saved on the existing lot when moving back onto it.
                Set<Long> newDamages = CargoDamage.generateDamageTypeSetFromVao(inDamagesVao);
                // Only a target with no damages of its own takes the incoming damage set, and only
                // when the sought set equals that incoming set.
                if (inTargetLot.getLotDamages().isEmpty() && inDamagesToLookFor.equals(newDamages)) {
                    inTargetLot.setCargoDamageVao(inDamagesVao);
                }

                //to record damage on existing lot and break its relation with the free lot
                if (!inTargetLot.getLotDamages().isEmpty() && inMoveQuantity > 0) {
                    CargoDamage.recordCargoDamageEvent(inTargetLot,
                            CargoPropertyKeys.CARGO_DAMAGE_UPDATED,
                            inTargetLot.getLotQuantity() + inMoveQuantity,
                            (ValueHolder[]) inTargetLot.getCargoDamageVao());
                }
                // Passing true makes moveCargoLot look for the target through findDamageTargetLot
                // and leave damage copying to this method.
                damageRecordLot = moveCargoLot(inCargoLot, inCargoLot.getLotPosition(), inMoveQuantity, inDamagesToLookFor, true);
            }
            if (inTargetLot.getLotDamages().isEmpty() || !(inMoveQuantity > 0)) {
                //Above case 1 where the target lot has non empty damages
                //also need to maintain the moved lot vao
                inCargoLot.setCargoDamageVao(inDamagesVao);
            }
        } else {
            //Case2: # Create Damage Lot, move new damages to new lot
            if (!inCargoLot.getLotDamages().isEmpty() && inMoveQuantity > 0) {
                CargoDamage.recordCargoDamageEvent(inCargoLot,
                        CargoPropertyKeys.CARGO_DAMAGE_UPDATED,
                        inCargoLot.getLotQuantity() - inMoveQuantity,
                        (ValueHolder[]) inCargoLot.getCargoDamageVao());
            }

            // Container cargo splits into a new lot in the same container unit through
            // transloadCargoLot, whose yard and same-unit checks are skipped on this path; loose
            // cargo splits in place with moveCargoLot.
            if (inCargoLot.getLotPosition() != null && inCargoLot.getLotPosition().isContainerPosition()) {
                damageRecordLot = transloadCargoLot(inCargoLot.getLotGoods().getGdsUnit(), inCargoLot, inMoveQuantity, false, inDamagesToLookFor, true);
            } else {
                damageRecordLot = moveCargoLot(inCargoLot, inCargoLot.getLotPosition(), inMoveQuantity, inDamagesToLookFor, true);
            }
            if (inDamagesVao != null && !damageRecordLot.getLotGkey().equals(inCargoLot.getLocGkey())) {
                //Need to clear out gkey due to Damage record , which cant be on a healthy lot
                for (int i = 0; i < inDamagesVao.length; i++) {
                    ValueObject vao = (ValueObject) inDamagesVao[i];
                    if (vao != null && vao.isFieldPresent(InventoryCargoField.CRGDMG_GKEY)) {
                        vao.setFieldValue(InventoryCargoField.CRGDMG_GKEY, null);
                    }
                }
            }
            // The lot that received the moved quantity records an insert event for that quantity
            // and takes the damage set.
            CargoDamage.recordCargoDamageEvent(damageRecordLot,
                    CargoPropertyKeys.CARGO_DAMAGE_INSERTED,
                    inMoveQuantity,
                    inDamagesVao);
            damageRecordLot.setCargoDamageVao(inDamagesVao);
        }
        // The flush writes the lot splits and damage records before the result is returned.
        HibernateApi.getInstance().flush();
        return damageRecordLot;

    }

    /**
     * <p>Used to update repaired quantity for a cargo lot.  This will always return a CargoLot,
     * which may be the original lot, or a different lot depending on repaired quantity and
     * prior damage information.  If the repaired quantity is moved in a way that reduces quantity
     * in the loot, then a new lot will be created to contain the non-damaged quantity. </p>
     * @param inCargoLot
     * @param inDamagesVao - Damages and Severity to update for the lot
     * @param inRepairedQuantity
     * @return
     */
    public CargoLot repairCargoLotDamages(CargoLot inCargoLot, ValueHolder[] inDamagesVao, Double inRepairedQuantity) throws BizViolation {
        // The repaired quantity may not exceed the lot: 12 repaired out of a lot of 10 is refused.
        if (inRepairedQuantity > inCargoLot.getLotQuantity()) {
            throw BizViolation.create(CargoPropertyKeys.REPAIRED_QUANTITY_CANNOT_GREATER_THAN_LOT_QUANTITY, null, inRepairedQuantity, inCargoLot.getLotQuantity(), inCargoLot.getLotId());
        }
        CargoDamage.rejectDefaultLotForDamages(inCargoLot);
        ValueHolder[] damagesVh = inDamagesVao;
        // No damage values given, or an empty array, means the lot's current damages are the ones
        // repaired.
        if (damagesVh == null || new Integer(0).equals(damagesVh.length)) {
            damagesVh = CargoDamage.getCargoDamageVao(inCargoLot.getLotDamages());
        }
        if (inRepairedQuantity.equals(inCargoLot.getLotQuantity())) {
            //Using original valueholder because it contains the original damage, which is needed to update the full lot in recordCargoDamageEvent().
            for (int i = 0; i < damagesVh.length; i++) {
                ValueObject vao = (ValueObject) damagesVh[i];
                FieldChanges fc = new FieldChanges();
                if (vao != null) {
                    // Every damage is marked REPAIRED only when the whole lot quantity is
                    // repaired; a partial repair keeps the given severities.
                    vao.setFieldValue(InventoryCargoField.CRGDMG_SEVERITY, CargoDamageSeverityEnum.REPAIRED);
                    damagesVh[i] = vao;
                }
            }
        }

        // Identified lots are repaired in place and must report a quantity of exactly 1.
        if (inCargoLot instanceof CargoLotIdentified) {
            if (!inRepairedQuantity.equals(Double.valueOf(1))) {
                throw BizViolation.create(CargoPropertyKeys.QTY_NOT_ALLOWED_FOR_DAMAGE_RECORDING_FOR_IDENTIFIED_LOT, null);
            }
            CargoDamage.recordCargoDamageEvent(inCargoLot,
                    CargoPropertyKeys.CARGO_DAMAGE_REPAIRED,
                    inRepairedQuantity,
                    damagesVh);

            inCargoLot.setCargoDamageVao(damagesVh);
            return inCargoLot;
        }

        // The repaired quantity moves to the lot found through the set holding 0.
        Set damagesToLookFor = new HashSet();
        damagesToLookFor.add(0l);

        //Record the repair against the quantity remaining on the damaged lot
        CargoDamage.recordCargoDamageEvent(inCargoLot,
                CargoPropertyKeys.CARGO_DAMAGE_REPAIRED,
                inCargoLot.getLotQuantity() - inRepairedQuantity,
                damagesVh);
        
        // A partial repair of 3 from a lot of 10 records the repair against the 7 left and moves 3
        // to the healthy lot at the same position; the lot holding the repaired quantity is
        // returned.
        CargoLot nonDamagedLot = moveCargoLot(inCargoLot, inCargoLot.getLotPosition(), inRepairedQuantity, damagesToLookFor, true);
        inCargoLot.setCargoDamageVao(damagesVh);
        return nonDamagedLot;
    }

    /**
     * <p>Used to move a cargo lot to a new position.  This will always return a CargoLot,
     * which may be the original lot, or a different lot depending on moved quantity and
     * moved destination.  If the lot is moved in a way that reduces quantity
     * in the lot, then a new lot will be created that is already in the correct moved position. </p>
     * @param inCargoLot
     * @param inNewPos
     * @param inQtyMoved
     * @return
     */
    public CargoLot shiftCargoLot(final CargoLot inCargoLot, LocPosition inNewPos, Double inQtyMoved) throws BizViolation {
        // When an enabled move-interceptor extension exists it is called before the move with the
        // new position, source lot and quantity, and after the move with the source and target
        // lots.
        Extension codeExtension = getCodeExtension();
        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("NEW_POSITION", inNewPos);
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("MOVE_QTY", inQtyMoved);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.PRE_MOVE, methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        // Default lots and lots inside a container are refused before any quantity moves.
        rejectDefaultLot(inCargoLot);
        rejectLotInsideCtr(inCargoLot);

        CargoLot targetLot = moveCargoLot(inCargoLot, inNewPos, inQtyMoved);

        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("TO_CARGO_LOT", targetLot);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.POST_MOVE, methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        return targetLot;
    }

    private CargoLot moveCargoLot(CargoLot inCargoLot, LocPosition inNewPos, Double inQtyMoved) throws BizViolation {
        // Plain moves look for a target lot carrying the same damages as the source.
        return moveCargoLot(inCargoLot, inNewPos, inQtyMoved, inCargoLot.getLotDamages(), false);
    }

    private CargoLot moveCargoLot(CargoLot inCargoLot, LocPosition inNewPos, Double inQtyMoved, Set inLotDamages, boolean inIsCalledFromUpdateDamages) throws BizViolation {
        // The moved quantity must be positive and at most what the lot holds.
        rejectMovedQtyIsNegativeOrZero(inCargoLot, inQtyMoved);
        rejectLotQtyInsufficient(inCargoLot, inQtyMoved);

        CargoLot targetLot = null;
        // Identified lots move as themselves; quantity is never split.
        if (inCargoLot instanceof CargoLotIdentified) {
            targetLot = moveCargoLotIdentified(inCargoLot, inNewPos);
        } else {
            BlItem ibItem = inCargoLot.getLotBlitemInbound();
            BlItem obItem = inCargoLot.getLotBlitemOutbound();

            CargoLot toCargoLot = null;
            // Damage updates search with findDamageTargetLot and split into a new lot whenever no
            // usable target exists, even for the full quantity.
            if (inIsCalledFromUpdateDamages) {
                toCargoLot = CargoLot.findDamageTargetLot(inCargoLot.getEntityName(),
                        ibItem,
                        obItem,
                        inNewPos,
                        inLotDamages);
                //A lot with zero quantity can exist in this state to accomodate damageVao
                //In this case, we dont use the target lot, instead create a new one with correct quantity
                if (toCargoLot != null && ZERO.equals(toCargoLot.getLotQuantity()) && !toCargoLot.getLotDamages().isEmpty()) {
                    toCargoLot = null;
                }

                if (toCargoLot == null) {
                    targetLot = moveCargoLotTargetLotDoesNotExistPartialQuantity(inCargoLot, inNewPos, inQtyMoved, true);
                    // When the split leaves the source lot at 0, the source unit is retired.
                    if (ZERO.equals(inCargoLot.getLotQuantity())) {
                        Unit sourceUnit = inCargoLot.getLotGoods().getGdsUnit();
                        sourceUnit.makeRetired();
                    }
                } else {
                    targetLot = moveCargoLotTargetLotExists(inCargoLot, toCargoLot, inQtyMoved);
                    //When the lot is damaged, we break the relation with the free lot and the free lot gets reassigned to the good quantity balance of the damaged lot
                    Unit targetUnit = targetLot.getLotGoods().getGdsUnit();
                    // A merge target whose newest facility visit is retired is made active again
                    // when it now holds quantity, with a transit state from getUfvTState.
                    if (targetLot.getLotQuantity() > 0d && targetUnit != null) {
                        UnitFacilityVisit ufv = targetUnit.getUfvForFacilityNewest(ContextHelper.getThreadFacility());
                        if (ufv != null && UfvTransitStateEnum.S99_RETIRED.equals(ufv.getUfvTransitState())) {
                            RectifyParms parms = new RectifyParms();
                            parms.setUfvTransitState(getUfvTState(targetLot.getLocType(), ufv.getUfvTimeOut(), targetUnit.getUnitCategory()));
                            parms.setUnitVisitState(UnitVisitStateEnum.ACTIVE);
                            UnitManager unitManager = (UnitManager)Roastery.getBean("unitManager");
                            unitManager.rectifyUfv(ufv, parms);
                        }
                    }
                }
            } else {
                // Regular moves match on the exact damage set. With no target a full-quantity move
                // relocates the whole lot into a fresh lot and a partial move splits one off; an
                // existing target absorbs the quantity.
                toCargoLot = CargoLot.findCargoLotWithDamages(inCargoLot.getEntityName(),
                        ibItem,
                        obItem,
                        inNewPos,
                        inLotDamages);
                if (toCargoLot == null) {
                    if (inQtyMoved.equals(inCargoLot.getQuantity())) {
                        targetLot = moveCargoLotTargetLotDoesNotExistFullQuantity(inCargoLot, inNewPos, inQtyMoved, false);

                    } else {
                        targetLot = moveCargoLotTargetLotDoesNotExistPartialQuantity(inCargoLot, inNewPos, inQtyMoved, false);
                    }

                } else {
                    targetLot = moveCargoLotTargetLotExists(inCargoLot, toCargoLot, inQtyMoved);
                }
            }

            // Empty fields on the target take the source's export release, brand, color and model,
            // and its delivery order is reassigned.
            copyCargoLotProperties(inCargoLot, targetLot);
        }

        // The flush writes all lot, goods and unit changes before the target is returned.
        HibernateApi.getInstance().flush();
        return targetLot;
    }

    /**
     * <p>Move an entire cargo lot of quantified or bulk cargo to another position that has no existing
     * identical cargo lots. Used the 'Movable' interface to move.  Standard movable interface handles
     * GoodsBase creation, EventRecord creation.  For a 1-1 move, no need to do anything more.</p>
     *
     * @param inCargoLot
     * @param inNewPos
     * @param inQtyMoved
     * @return
     * @throws BizViolation
     */
    private CargoLot moveCargoLotTargetLotDoesNotExistFullQuantity(CargoLot inCargoLot, LocPosition inNewPos, Double inQtyMoved, boolean inIsCalledFromUpdateDamages) throws BizViolation {
        BlItem ibItem = inCargoLot.getLotBlitemInbound();
        BlItem obItem = inCargoLot.getLotBlitemOutbound();
        // The weight per piece is captured before any quantity changes.
        Double lotWeightKgForQtyOne = inCargoLot.getLotWeightKgForQtyOne();

        //todo Need to verify that CTR is not on a vessel, if moving from CTRPOS to Vessel.
        Unit existingUnit = null;

        // fromPosition is what moveCargoUnit treats as the unit's origin; for container cargo it
        // is replaced by the new lot's containerized position.
        LocPosition fromPosition = inCargoLot.getLotPosition();
        CargoLot toCargoLot = null;
        if (inCargoLot instanceof CargoLotBulk) {
            toCargoLot = CargoLotBulk.createCargoLot(ibItem, obItem);
        } else {
            toCargoLot = CargoLotQuantified.createCargoLot(ibItem, obItem);
        }
        // The new lot keeps the source lot's gkey as its donating lot.
        toCargoLot.setLotDonatingCargoLot(inCargoLot.getLotGkey());
        //if this is not called from updateDamages, then clone the lot damages, otherwise this will be called by update damages later
        if (!inIsCalledFromUpdateDamages) {
            // Damages are copied only on plain moves.
            copyCargoLotDamages(toCargoLot, inCargoLot.getLotDamages());
        }
        // Custom flex fields pass from the source lot to the new lot.
        if(inCargoLot.getCustomFlexFields() != null){
        	toCargoLot.setCustomFlexFields(inCargoLot.getCustomFlexFields());
        }

        //In rare cases, we are moving a lot in a container to a ship (onboarding) or to the yard.
        //In those cases, it is a full quantity move, so the lot being moved is simply on a new position.
        //The source lot is no longer needed, because it goes away completely.  The container and its
        //associated goods base is simply moved to the new vessel lot.
        //In all other cases, the to storage positions and to a vessel position do the same thing.
        if (inCargoLot.getLotPosition() != null && inCargoLot.getLotPosition().isContainerPosition()) {
            Unit ctrUnit = inCargoLot.getLotGoods().getGdsUnit();
            //Remove the logical association between the source lot and the container
            toCargoLot.setLotGoods(null);
            // This is a full move, so the source quantity drops to 0 and the new lot takes it all.
            toCargoLot.setLotQuantity(inQtyMoved);
            inCargoLot.setLotQuantity(inCargoLot.getLotQuantity() - inQtyMoved);

            //Handles moving all items on the target CTR unit.  This is the "Unit" for the new lot.  Therefore, the
            //associate between the new lot and the unit is created in this method.
            existingUnit = ensureUnitForLotInContainer(toCargoLot, ctrUnit, inCargoLot.getLotId());
            // The origin becomes the new lot's containerized position, created by
            // ensureUnitForLotInContainer.
            fromPosition = toCargoLot.getLotPosition();
            if (lotWeightKgForQtyOne != null) {
                toCargoLot.setLotWeightTotalKg(lotWeightKgForQtyOne * toCargoLot.getQuantity());
            }
            // The container unit's cargo count drops and the new unit's rises by the moved amount.
            updateUnitCargoQuantity(inCargoLot, new Double(-inQtyMoved));
            updateUnitCargoQuantity(toCargoLot, inQtyMoved);
            //Before moving the unit, be sure to copy holds and permissions to the new unit.  These are
            //ONLY captured on ValueObjects internally, so you have to do it before you move.
            //This also handles updating the GoodsBase for the new Unit representing the new Lot/Unit
            copyHoldsAndsPermissions(ctrUnit, existingUnit);

        } else {
            //Associate the existing Unit with this new Lot, and update the unit load/qty in the system.
            existingUnit = ensureUnitForLot(inCargoLot);
            // Loose cargo keeps its unit: the new lot takes over the same goods and the full
            // quantity.
            toCargoLot.setLotGoods(inCargoLot.getLotGoods());
            toCargoLot.setLotQuantity(inCargoLot.getQuantity());
            if (lotWeightKgForQtyOne != null) {
                toCargoLot.setLotWeightTotalKg(lotWeightKgForQtyOne * toCargoLot.getQuantity());
            }
        }
        // The new lot inherits the sequence number and position. Clearing the source's goods,
        // sequence number, quantity and weight takes it out of readLotsForUnit and
        // hasUnitAttachedCargoLots, which only see lots with a sequence number.
        toCargoLot.updateLotSeqNbr(inCargoLot.getLotSeqNbr());
        toCargoLot.setLotPosition(inCargoLot.getLotPosition());
        //Clear all references of the association from the original lot to all units
        //As opposed to bulk cargo lot code above, this can be set up before the move, and we still have the references
        inCargoLot.setLotGoods(null);
        inCargoLot.updateLotSeqNbr(null);
        inCargoLot.setLotQuantity(0.0);
        inCargoLot.setLotWeightTotalKg(0.0);

        //Do flush, which will update this lot now that the link to unit has been removed
        HibernateApi.getInstance().flush();

        // moveCargoUnit drives the unit's visit through discharge or load transitions chosen from
        // the two location types.
        moveCargoUnit(existingUnit, fromPosition, inNewPos);

        //The event for the move has already been collected.
        toCargoLot.setLotPosition(inNewPos);

        HibernateApi.getInstance().flush();

        //Compute the quantity adjustment for the new position.
        getUnitCargoQuantityAdjustment(inNewPos, toCargoLot.getQuantity());

        // The unit's cargo quantity unit is reset from the BL item: the bulk unit id for bulk
        // items, ITEMS otherwise.
        updateUnitCargoQuantityUnitId(existingUnit, getBlItemQuantityUnitId(toCargoLot));
        return toCargoLot;
    }

  // Common public constants

  private CargoLot moveCargoLotTargetLotDoesNotExistPartialQuantity(CargoLot inCargoLot,
                                                                    LocPosition inNewPos,
                                                                    Double inQtyMoved,
                                                                    boolean inIsCalledFromUpdateDamages)
          throws BizViolation {
    // Build the new lot
    BlItem ibItem = inCargoLot.getLotBlitemInbound();
    BlItem obItem = inCargoLot.getLotBlitemOutbound();
    // The weight per piece is captured from the source before its quantity changes.
    Double lotWeightKgForQtyOne = inCargoLot.getLotWeightKgForQtyOne();

    Unit existingUnit = null;
    LocPosition fromPosition = inCargoLot.getLotPosition();
    UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");
    CargoLot newCargoLot;

    if (inCargoLot instanceof CargoLotBulk) {
      newCargoLot = CargoLotBulk.createCargoLot(ibItem, obItem);
    } else {
      newCargoLot = CargoLotQuantified.createCargoLot(ibItem, obItem);
    }

    // Remember which lot donated the quantity
    newCargoLot.setLotDonatingCargoLot(inCargoLot.getLotGkey());

    // Damages are copied unless a damage update sets them afterwards.
    if (!inIsCalledFromUpdateDamages) copyCargoLotDamages(newCargoLot, inCargoLot.getLotDamages());

    newCargoLot.setLotQuantity(inQtyMoved);

    // Propagating custom flex fields from the original lot to the newly created lot
    // as the quantity is moved into a new lot from the portion of the existing lot.
    if (inCargoLot.getCustomFlexFields() != null) {
      newCargoLot.setCustomFlexFields(inCargoLot.getCustomFlexFields());
    }

    // The new lot's weight is its share: 3 pieces at 12 kg give 36 kg.
    if (lotWeightKgForQtyOne != null) {
      newCargoLot.setLotWeightTotalKg(lotWeightKgForQtyOne * newCargoLot.getQuantity());
    }

    Unit newUnit = null;

    // A source without goods has no unit, so a new unit is created for the new lot at the source
    // position.
    if (inCargoLot.getLotGoods() == null) {
      newCargoLot.setLotPosition(inCargoLot.getLotPosition());
      newUnit = ensureUnitForLot(newCargoLot);
    } else {
      // Find or create a unit for the new lot
      Unit ctrUnit = inCargoLot.getLotGoods().getGdsUnit();

      if (inCargoLot.getLotPosition() != null &&
              inCargoLot.getLotPosition().isContainerPosition()) {
        // The old lot is in a container: give the new lot its own unit in that container
        newCargoLot.setLotGoods(null);
        newUnit = ensureUnitForLotInContainer(newCargoLot, ctrUnit, newCargoLot.getLotId());
        fromPosition = newCargoLot.getLotPosition();
      } else {
        // Loose cargo with a unit: the breakbulk unit is split for the moved quantity, the new
        // unit takes item and BL fields, and storage charging starts from the original unit's
        // complex time-in.
        newUnit = unitMgr.splitBreakbulkUnit(inCargoLot.getLotGoods().getGdsUnit(), newCargoLot.getLotId(), inQtyMoved);
        ibItem.updateUnitFromBlItem(newUnit);
        ibItem.getBlitemBl().updateUnitFromBl(newUnit);
        createChgStorageEvent(newUnit.getUnitActiveUfvNowActive(), newUnit, ctrUnit.getUnitComplexInTime());
        createChgLineStorageEvent(newUnit.getUnitActiveUfvNowActive(), newUnit);
      }
    }

    // Attach the new unit's goods to the new lot
    GoodsBl goods = GoodsBl.findOrCreateGoodsBl(newUnit, ibItem.getBlitemBl());
    // The new lot takes the goods record of its new unit for the item's BL.
    newCargoLot.setLotGoods(goods);

    // This is being set just for calling updateUnitCargoQuantity almost
    // near end of this method
    newCargoLot.setLotPosition(inCargoLot.getLotPosition());
    newCargoLot.setLotQuantity(inQtyMoved);
    // Update the old lot
    inCargoLot.setLotQuantity(inCargoLot.getLotQuantity() - inQtyMoved);
    if (lotWeightKgForQtyOne != null) {
      inCargoLot.setLotWeightTotalKg(lotWeightKgForQtyOne * inCargoLot.getQuantity());
    }
    // Holds and permissions pass from the source unit to the new unit before the new unit moves.
    if (inCargoLot.getLotGoods() != null) {
      existingUnit = inCargoLot.getLotGoods().getGdsUnit();

      // Copy holds and permits from the existing unit to the new unit
      copyHoldsAndsPermissions(existingUnit, newUnit);
    }

    // Move the new unit and lot to the new position
    moveCargoUnit(newUnit, fromPosition, inNewPos);
    newCargoLot.setLotPosition(inNewPos);

    HibernateApi.getInstance().flush();
    // Unit quantities shift after the flush, by minus the moved amount on the source and plus on
    // the new lot.
    updateUnitCargoQuantity(inCargoLot, newCargoLot.getQuantity() * -1);
    updateUnitCargoQuantity(newCargoLot, newCargoLot.getQuantity());

    return newCargoLot;
  }

  /**
   * Merges the moved quantity into an existing target lot and returns that target.
   */
  private CargoLot moveCargoLotTargetLotExists(CargoLot inSourceCargoLot,
                                               CargoLot inTargetCargoLot,
                                               Double inQtyMoved)
          throws BizViolation {
    Unit sourceUnit = null;
    if (inSourceCargoLot.getLotGoods() != null)
      sourceUnit = inSourceCargoLot.getLotGoods().getGdsUnit();
    // The target gets a unit when it lacks one; the move event is recorded on that unit and
    // checked against the source unit.
    Unit targetUnit = ensureUnitForLot(inTargetCargoLot);
    recordHistory(inSourceCargoLot.getLotPosition(), inTargetCargoLot.getLotPosition(),
            inQtyMoved, getBlItemQuantityUnitId(inSourceCargoLot), targetUnit, sourceUnit);

    if (sourceUnit != null) {
      // Copy holds and permits
      copyHoldsAndsPermissions(sourceUnit, targetUnit);
    }

    moveQty(inSourceCargoLot, inTargetCargoLot, inQtyMoved);
    // Retire source lot
    if (!inSourceCargoLot.getLotIsDefaultLot() && inSourceCargoLot.getLotQuantity().doubleValue() == 0.0D) {
      if (inSourceCargoLot.getLotPosition() != null && inSourceCargoLot.getLotPosition().isContainerPosition()) {
        inSourceCargoLot.setLotGoods(null);
        inSourceCargoLot.updateLotSeqNbr(null);
      } else {
        retireLotUnit(inSourceCargoLot);
      }
    }
    return inTargetCargoLot;
  }

  /**
   * Moves an identified lot with its own unit, or delegates when the lot's unit groups several
   * identified lots.
   */
  private CargoLot moveCargoLotIdentified(CargoLot inCargoLot, LocPosition inNewPos) throws BizViolation {
    CargoLot targetLot = null;
    Unit existingUnit = null;
    LocPosition fromPosition = inCargoLot.getLotPosition();
    if ((inCargoLot instanceof CargoLotIdentified)) {
      // Identified cargo unitized by quantity shares units among lots and is handled by
      // moveIdCargoUnitizedByQty.
      if (inCargoLot.isUnitizedIdCargoByQty()) {
        targetLot = moveIdCargoUnitizedByQty(inCargoLot, inNewPos);
      } else {
        if (inCargoLot.getLotPosition() != null && inCargoLot.getLotPosition().isContainerPosition()) {
          // The lot is in a container: take it out of the container unit
          // and give it its own unit in that container
          this.updateUnitCargoQuantity(inCargoLot, -1.0d);

          Unit ctrUnit = inCargoLot.getLotGoods().getGdsUnit();
          inCargoLot.setLotGoods(null);
          existingUnit = ensureUnitForLotInContainer(inCargoLot, ctrUnit, inCargoLot.getLotId());
          fromPosition = inCargoLot.getLotPosition();
          this.updateUnitCargoQuantity(inCargoLot, 1.0d);
          copyHoldsAndsPermissions(ctrUnit, existingUnit);
        } else {
          existingUnit = ensureUnitForLot(inCargoLot);
        }
        // The lot's own unit is moved first, then the lot takes the new position; the same lot is
        // returned.
        moveCargoUnit(existingUnit, fromPosition, inNewPos);
        inCargoLot.setLotPosition(inNewPos);

        targetLot = inCargoLot;
      }
    }
    return targetLot;
  }

  /**
   * Moves an identified lot whose unit can group several identified lots. If another identified
   * lot of the same item already sits at the target, this lot joins its goods; otherwise it takes
   * the old unit along when it is the unit's only lot, or gets a new unit.
   */
  private CargoLot moveIdCargoUnitizedByQty(CargoLot inCargoLot, LocPosition inNewPos) throws BizViolation {
    GoodsBl gdsBl = GoodsBl.resolveGoodsBlFromGoodsBase(inCargoLot.getLotGoods());
    Unit existingUnit = gdsBl == null ? null : gdsBl.getGdsUnit();

    // Look for an identified lot of the same inbound item already at the new position
    BlItem ibItem = inCargoLot.getLotBlitemInbound();
    CargoLotIdentified colocatedCargoLot = CargoLot.findAnyIdCargoLotByPosition(ibItem, inNewPos);
    if (colocatedCargoLot == null) {
      if (gdsBl != null) {
        // How many identified lots are associated with this
        if (gdsBl.getGdsblCargoLots().size() == 1) {
          //This is the only lot. Continue to use this for the identified lot
          moveCargoUnit(existingUnit, inCargoLot.getLotPosition(), inNewPos);
        } else {
          // There are more identified quantity lots associated with this goods
          // So have to find a new goods associated for this unit
          inCargoLot.setLotGoods(null);
          Unit newUnit = ensureUnitForLot(inCargoLot);
          moveCargoUnit(newUnit, inCargoLot.getLotPosition(), inNewPos);
        }
      } else {
        Unit newUnit = ensureUnitForLot(inCargoLot);
        moveCargoUnit(newUnit, inCargoLot.getLotPosition(), inNewPos);
      }
    } else {
      // When joining a co-located lot, the old unit is retired if this was its only lot.
      if (gdsBl != null) {
        if (gdsBl.getGdsblCargoLots().size() == 1) {
          // Retire the unit the identified unit is using because there
          // are no more identified sitting on this unit
          gdsBl.getGdsUnit().makeRetired();
        }
      }
      inCargoLot.setLotGoods(colocatedCargoLot.getLotGoods());
    }
    return inCargoLot;
  }

  /**
   * Manifests a unitized identified lot at a position: it shares goods with a co-located
   * identified lot of the same item, or gets a new unit. Lots that already have goods are refused.
   */
  private CargoLot manifestIdCargoUnitizedByQty(CargoLot inCargoLot, LocPosition inPos) throws BizViolation {
    rejectLotAlreadyManifested(inCargoLot);

    BlItem ibItem = inCargoLot.getLotBlitemInbound();
    CargoLotIdentified colocatedCargoLot = CargoLot.findAnyIdCargoLotByPosition(ibItem, inPos);
    inCargoLot.setLotPosition(inPos);
    if (colocatedCargoLot == null) {
      ensureUnitForLot(inCargoLot);
    } else {
      inCargoLot.setLotGoods(colocatedCargoLot.getLotGoods());
    }
    return inCargoLot;
  }

  /**
   * Moves a unitized identified lot into a container's goods, retiring its previous unit when this
   * lot was the only one on it.
   */
  private CargoLot stuffIdCargoUnitizedByQty(CargoLot inCargoLot, Unit inContainerUnit) throws BizViolation {
    GoodsBl oldGoods = GoodsBl.resolveGoodsBlFromGoodsBase(inCargoLot.getLotGoods());

    // If the only goods associated with this unit than retire
    // the unit.  Otherwise leave it alone.
    if (oldGoods != null && oldGoods.getGdsblCargoLots().size() == 1) {
      oldGoods.getGdsUnit().makeRetired();
    }
    inCargoLot.setLotGoods(inContainerUnit.getUnitGoods());
    return inCargoLot;
  }

  @Override
  public void moveUnitCallback(UnitFacilityVisit inUfv) throws BizViolation {
    // Called after a unit carrying cargo lots has moved. Lots are read through readLotsForUnit, so
    // only lots with a sequence number count; with none nothing happens.
    List lots = readLotsForUfv(inUfv);
    Unit unit = inUfv.getUfvUnit();
    if (lots == null || lots.isEmpty()) {
      return;
    }
    // The first lot decides the handling for all lots of the unit.
    CargoLot firstLot = (CargoLot) lots.get(0);
    String quantityUnitId = getBlItemQuantityUnitId(firstLot);
    if (firstLot instanceof CargoLotIdentified) {
      // Unitized identified lots move together: the event records the lot count as the quantity,
      // e.g. 4 lots give quantity 4, and the unit's count rises by that number.
      if (firstLot.isUnitizedIdCargoByQty()) {
        recordHistory(firstLot.getLotPosition(), inUfv.getUfvLastKnownPosition(),
                (double) lots.size(), quantityUnitId, unit, unit);
        updateUnitCargoQuantity(firstLot, (double) lots.size());
        // When another lot already sits at the new position, every lot takes that lot's goods and
        // then this unit is retired.
        CargoLot otherLot = firstLot.findCoLocatedLot();
        Iterator i = lots.iterator();
        if (otherLot != null) {
          while (i.hasNext()) {
            CargoLot lot = (CargoLot) i.next();
            lot.setLotPosition(inUfv.getUfvLastKnownPosition());
            //This will reattach this to a units with qty
            lot.setLotGoods(otherLot.getLotGoods());
          }
          // retire the unit because all its lots now use the co-located lot's goods
          inUfv.getUfvUnit().makeRetired();
        } else {
          // No co-located lot: the lots only take the visit's last known position.
          while (i.hasNext()) {
            CargoLot lot = (CargoLot) i.next();
            lot.setLotPosition(inUfv.getUfvLastKnownPosition());
          }
        }
      } else {
        // A single identified lot moves with a quantity of 1
        recordHistory(firstLot.getLotPosition(), inUfv.getUfvLastKnownPosition(),
                1.0, quantityUnitId, unit, unit);
        firstLot.setLotPosition(inUfv.getUfvLastKnownPosition());
        updateUnitCargoQuantity(firstLot, (double) 1.0);
      }
    } else {
      // Quantified or bulk: the lot takes the new position; a zero-quantity co-located lot is
      // ignored, otherwise this lot's quantity merges into it and the unit is retired.
      recordHistory(firstLot.getLotPosition(), inUfv.getUfvLastKnownPosition(),
              firstLot.getQuantity(), quantityUnitId, unit, unit);
      firstLot.setLotPosition(inUfv.getUfvLastKnownPosition());
      CargoLot otherLot = firstLot.findCoLocatedLot();
      //zero quantity co-located lot may exist
      if ((otherLot != null) && (ZERO.equals(otherLot.getLotQuantity()))) {
        otherLot = null;
      }
      if (otherLot != null) {
        moveQty(firstLot, otherLot, firstLot.getQuantity());
        inUfv.getUfvUnit().makeRetired(); //retire unit now merged
      }
    }
  }

  @Override
  public void renumberUnitCallback(Unit inUnit) {
    // Only a unit holding exactly one lot renames that lot to the unit's id; units with several
    // lots leave lot ids alone.
    List lots = readLotsForUnit(inUnit);
    if (lots == null || lots.isEmpty()) return;
    if (lots.size() == 1) {
      CargoLot lot = (CargoLot) lots.get(0);
      lot.setLotId(inUnit.getUnitId());
    }
  }

  @Override
  public MessageCollector inspectCargoLot(CargoLot inCrgLot, LocPosition inYardPos, Double inQtyMoved, String inMarks) {
    // Errors are collected on the thread's message collector and returned instead of thrown; the
    // first failure stops the remaining steps.
    MessageCollector mc = ContextHelper.getThreadMessageCollector();
    // A counted quantity different from the lot triggers a discrepancy adjustment with a fixed
    // note.
    if (!inQtyMoved.equals(inCrgLot.getLotQuantity())) {
      try {
        adjustQuantityCargoLot(inCrgLot, inQtyMoved.doubleValue(), "MOBILE INSPECTION DISCREPANCY");
      } catch (BizViolation inBizViolation) {
        mc.appendMessage(inBizViolation);
        return mc;
      }
    }
    // Marks are written to the inbound BL item.
    if (inCrgLot.getLotBlitemInbound() != null) {
      inCrgLot.getLotBlitemInbound().setBlitemMarksAndNumbers(inMarks);
    }
    // A position change is recorded as CARGO_POSITION_UPDATED with the old and new position.
    if (!inCrgLot.getLotPosition().equals(inYardPos)) {
      LocPosition oldPosition = inCrgLot.getLotPosition();
      inCrgLot.setLotPosition(inYardPos);
      ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
      FieldChanges changes = new FieldChanges();
      changes.setFieldChange(new FieldChange(InventoryCargoField.LOT_POSITION, oldPosition, inYardPos));
      EventEnum adjustEvent = EventEnum.CARGO_POSITION_UPDATED;
      try {
        srvcMgr.recordEvent(adjustEvent, "MOBILE INSPECTION POSITION UPDATE", null, null, inCrgLot, changes);
      } catch (BizViolation inBizViolation) {
        mc.appendMessage(inBizViolation);
        return mc;
      }
    }
    // The unit's active visit, when there is one, also takes the inspected position.
    UnitFacilityVisit ufv = null;
    GoodsBase goods = inCrgLot.getLotGoods();
    if (goods != null) {
      ufv = goods.getGdsUnit().getUnitActiveUfvNowActive();
    }
    if(ufv != null){
      ufv.updateLastKnownPositionForCargo(inYardPos);
    }
    return mc;
  }

  @Override
  @SuppressWarnings({"unchecked"})
  public List findCargoLots(String inBlNbr, String inUnitId, String inLotId) throws BizViolation {
    // Finds lots in a container by lot id or by BL number; the container must exist and have an
    // active unit in the thread complex.
    List cargoLotsList = new ArrayList();
    UnitFinder uf = (UnitFinder) Roastery.getBean("unitFinder");
    Container ctr = Container.findContainer(inUnitId);
    Unit unit;

    if (ctr == null) {
      throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "Container", inUnitId);
    }
    unit = uf.findActiveUnit(ContextHelper.getThreadComplex(), ctr);
    if (unit == null) {
      throw BizViolation.create(CargoPropertyKeys.CARGO_STUFF_UNIT_NOT_FOUND, null, inUnitId);
    }
    if (inLotId != null) {
      // We have the lot ID AND the unit ID, so we look for the lot and ensure it is in
      // the given unit. Also, if we have the BL number, make sure the lot matches it.

      CargoLot lot = CargoLot.findCargoLotById(inLotId);
      if (lot != null && lot.getLotGoods() != null &&
              unit.equals(lot.getLotGoods().getGdsUnit())) {
        if (inBlNbr != null && lot.getLotBlitemOutbound() != null &&
                !lot.getLotBlitemOutbound().getBlitemBl().getBlNbr().equals(inBlNbr)) {
          throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL,
                  null, lot.getLotId(), inBlNbr);
        }

        cargoLotsList.add(lot);
      }
    } else {
      // Without a lot id the BL number is required and must be linked to the unit's goods.
      if (inBlNbr == null) {
        throw BizViolation.create(CargoPropertyKeys.BL_NBR_REQUIRED, null);
      }

      BillOfLading bl = findBlByUnit(unit, inBlNbr); //see if any goods that point to this bl in this unit
      if (bl == null) {
        throw BizViolation.create(CargoPropertyKeys.BL_NOT_ASSOCIATED_WITH_UNIT, null, unit.getUnitId(), inBlNbr);
      }

      DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
              .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, inBlNbr));
      List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      // Only lots with positive quantity, inside a container and attached to this very unit are
      // kept.
      for (CargoLot lot : lots) {
        if (lot.getQuantity() > 0 && isInsideContainer(lot)
                && lot.getLotGoods() != null && unit.equals(lot.getLotGoods().getGdsUnit())) {
          cargoLotsList.add(lot);
        }
      }
    }

    // An empty result raises NO_LOTS_FOUND.
    if (cargoLotsList.isEmpty()) {
      throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
    }

    return cargoLotsList;

  }

  @Override
  @SuppressWarnings({"unchecked"})
  public List findCargoLotsForInspection(String inPosition, String inBlNbr, String inLotId, String inMarks) throws BizViolation {
    // Searches by the first key given in the order lot id, BL number, position, marks; later keys
    // narrow the match, and only positive quantities are kept.
    List cargoLotsList = new ArrayList();
    if (inLotId != null) {
      // We have the lot ID
      CargoLot lot = CargoLot.findCargoLotById(inLotId);
      if (lot != null) {
        // We have BL number, make sure the lot matches it.
        if (inBlNbr != null && lot.getLotBlitemOutbound() != null &&
                !lot.getLotBlitemOutbound().getBlitemBl().getBlNbr().equals(inBlNbr)) {
          throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL,
                  null, inLotId, inBlNbr);
        }
        // We have position, ensure the lots position matches it
        if (inPosition != null && !lot.getLotPosition().getPosName().equals(inPosition)) {
          throw BizViolation.create(ArgoPropertyKeys.INFO, null, "LotId:" + inLotId + "not in location:" + inPosition);

        }
        // Also, if we have marks, make sure the lot matches it.
        if (inMarks != null && lot.getLotBlitemOutbound() != null &&
                !lot.getLotBlitemOutbound().getBlitemMarksAndNumbers().equals(inMarks)) {
          throw BizViolation.create(ArgoPropertyKeys.INFO, null, "Mismatch in marks");
        }

        if (lot.getQuantity() > 0) {
          cargoLotsList.add(lot);
        }
      }

    } else if (inBlNbr != null) {
      //We only have the BillofLading to find a cargo Lot
      DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
              .addDqPredicate(PredicateFactory.eq(CargoLotFields.CRG_LOT_BL_ID, inBlNbr));
      List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      // With both position and marks, processLots gets a null field id and filters on both.
      if (inPosition != null && inMarks != null) {
        lots = processLots(lots, null, inPosition, inMarks);
      } else if (inPosition != null) {
        lots = processLots(lots, InventoryCargoField.LOT_POSITION, inPosition, inMarks);
      } else if (inMarks != null) {
        lots = processLots(lots, InventoryCargoField.BLITEM_MARKS_AND_NUMBERS, inPosition, inMarks);
      }
      for (CargoLot lot : lots) {
        if (lot.getQuantity() > 0) {
          cargoLotsList.add(lot);
        }
      }
    } else if (inPosition != null) {
      //We only have the position to find a cargo Lot on the yard
      DomainQuery dq = QueryUtils.createDomainQuery("CargoLot");
      List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      if (inMarks != null) {
        lots = processLots(lots, InventoryCargoField.BLITEM_MARKS_AND_NUMBERS, inPosition, inMarks);
      }
      for (CargoLot lot : lots) {
        if (lot.getLotPosition() != null && lot.getLotPosition().getPosName().equals(inPosition)) {
          if (lot.getQuantity() > 0) {
            cargoLotsList.add(lot);
          }
        }
      }
    } else if (inMarks != null) {
      // A marks-only search queries lots by the BL item marks.
      DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
              .addDqPredicate(PredicateFactory.eq(CargoLotFields.CRG_LOT_BL_ITEM_MARKS, inMarks));
      List lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
      for (Object crgLot : lots) {
        CargoLot cargoLot = (CargoLot) crgLot;
        if (cargoLot.getQuantity() > ZERO) {
          cargoLotsList.add(cargoLot);
        }
      }
    }

    if (cargoLotsList.isEmpty()) {
      throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
    }

    return cargoLotsList;

  }


    @SuppressWarnings({"unchecked"})
    @Override
    public List<Unit> findUnitsOnTruck(Serializable inTruckCvGKey, BlItem inInboundBlItem) throws BizViolation {

        // Builds the truck position for the visit and returns the units of the item's lots found
        // there. Lots without goods are skipped; a null item gives an empty list.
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
        // Every branch keeps only lots with positive quantity; a null position or marks argument
        // matches nothing in a branch that needs it.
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
        // Walks the BL links of the unit's goods and returns the first BL whose number equals
        // inBlNbr; null when the unit has no BL goods.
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
        // Null when the unit's goods do not resolve to a BL goods record.
        GoodsBase goods = inUnit.getUnitGoods();
        GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase(goods);
        return (goodsBl == null) ? null : goodsBl.getGdsblBlGoodsBls();
    }

    private boolean isInsideContainer(CargoLot inCargoLot) {
        // True only for a lot with a container position.
        LocPosition pos = inCargoLot.getLotPosition() == null ? null : inCargoLot.getLotPosition();
        return (pos != null && pos.isContainerPosition());
    }


    /**
     * Transfers quantity between lots and units. The source's weight and quantity are read before
     * the change so the target can be given weight in proportion: moving 3 from a lot of 10
     * weighing 200 kg passes those figures on. Both units' counts move and the target records the
     * source as donor.
     */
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

    /**
     * Returns the lot's unit, creating a breakbulk unit when the lot has no goods.
     */
    private static Unit ensureUnitForLot(CargoLot inCargoLot) throws BizViolation {
        if (inCargoLot.getLotGoods() == null) {
            //make a unit
            BlItem blItem = inCargoLot.getLotBlitemInbound();
            BillOfLading bl = blItem.getBlitemBl();
            CarrierVisit obCv = null;
            // Export BLs use the lot's outbound carrier when present; everything else uses the
            // complex's generic truck visit.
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
            // In the yard the unit is created directly at the slot; elsewhere an incoming unit is
            // found or created for the inbound carrier and advised to the facility at the lot
            // position.
            if (newUnitPosition.isYardPosition()) {
                newUnit = unitMgr.createBreakbulkUnitInYard(resolveFacility(), obCv, unitId,
                        newUnitPosition.getPosSlot(), newUnitPosition.getPosOrientation());
            } else {
                newUnit = unitMgr.findOrCreateIncomingBreakbulkUnit(ContextHelper.getThreadComplex(), unitId,
                        inCargoLot.getInboundCv());
                verifyUfvForNewUnit(newUnit, newUnitPosition, bl.getBlCarrierVisit(), obCv);
            }
            // Unit fields come from the item and BL, then the goods record links lot and unit.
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

    /**
     * Plain lots use their lot id as unit id. Unitized identified lots get BL number, item
     * sequence and a counter one above the count of distinct goods among the item's lots: two
     * distinct goods on BL B1 item 3 give B1-3-3.
     */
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

    /**
     * Creates a breakbulk unit inside the given container for a lot without goods; empty lots are
     * refused. The unit takes item and BL fields and storage events, the lot gets goods and a
     * containerized position, and the session is flushed.
     */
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

    /**
     * Advises the unit to the facility at the position and activates the visit when the cargo is
     * on a vessel, train or railcar whose inbound visit is past CREATED. A failed activation
     * leaves the visit advised.
     */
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

    /**
     * Gives a target lot a unit when it lacks goods. An empty source hands over its goods,
     * renumbering the unit for identified targets; otherwise the source unit is split for the
     * moved quantity.
     */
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

        // Calls the PRE_STRIP interceptor with the strip details.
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
        // The lot must have a unit and sit in a container, hold enough quantity and fit any
        // service order, and the container must be in the yard.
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
            // The latest CARGO_STRIP event on the target lot's unit feeds the service order status
            // update.
            event = sManger.getMostRecentEvent(EventType.findEventType(EventEnum.CARGO_STRIP.getId()), ensureUnitForLot(targetLot));
        }
        if (inSrvOrdNbr != null && event != null) {
            updateServiceOrderStatus(inSrvOrdNbr, fromUnit, event, oldQuantity, inQtyStripped, inHasMoreCargoLots, inSelectLotCount,
                    inIsLastLotInUnit);
        }
        if (targetLot != null) {
            HibernateApi.getInstance().saveOrUpdate(targetLot);
        }
        // Only the lot flagged for an emptied container strips the unit; that fails while lots
        // with a sequence number remain.
        if (inIsContainerEmpty) {
            HibernateApi.getInstance().flush();
            recordUnitStrip(fromUnit);
        }

        // Service orders hear of the strip when the lot empties or the container is flagged empty.
        if ((oldQuantity - inQtyStripped <= 0) || inIsContainerEmpty) {
            IArgoServiceOrderManager soManager = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
            soManager.recordStripInServiceOrders(fromUnit.getUnitGkey());
        }

        // Reduce the unit's goods and container weight by the source cargo lot's weight.
        if (fromUnit != null && inCargoLot != null) {
            // A 5000 kg gross with a 1200 kg lot leaves 3800 kg; missing or zero weights change
            // nothing.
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

    /**
     * Flushes so the check sees detached lots, refuses while any lot with a sequence number stays,
     * then strips the container's active visit.
     */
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
        // Delegates as non-direct stuffing with the truck not complete.
        return stuffCargoLot(inUnit, inFromCargoLot, inQtyStuffed, inSrvOrdNbr, false, false);
    }

    @Override
    public CargoLot stuffCargoLot(Unit inUnit, CargoLot inFromCargoLot,
                                  Double inQtyStuffed, String inSrvOrdNbr, boolean inIsDirectStuffing, boolean inIsTruckComplete) throws BizViolation {
        return stuffCargoLot(inUnit, inFromCargoLot, inQtyStuffed, inSrvOrdNbr, inIsDirectStuffing, inIsTruckComplete, null);
    }

	@Override
	public CargoLot stuffCargoLot(final Unit inUnit,
																final CargoLot inFromCargoLot,
																final Double inQtyStuffed,
																final String inSrvOrdNbr,
																final boolean inIsDirectStuffing,
																final boolean inIsTruckComplete,
																final Map inUpdateData) throws BizViolation {

		// Run the pre-process hook.
		//
		final Extension codeExtension = getCodeExtension();
		// Runs the PRE_STUFF interceptor when one is enabled.
		if (codeExtension != null) {

			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("CONTAINER_UNIT", inUnit);
			methodParams.put("FROM_CARGO_LOT", inFromCargoLot);
			methodParams.put("STUFF_QTY", inQtyStuffed);
			methodParams.put("SERVICE_ORDER_NBR", inSrvOrdNbr);
			methodParams.put("IS_DIRECT_STUFF", inIsDirectStuffing);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
					codeExtension,
					CargoExtensionMethodEnum.PRE_STUFF,
					methodParams);

			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
		}
		// Quantity is checked before the old quantity is read for the service order.
		rejectLotQtyInsufficient(inFromCargoLot, inQtyStuffed);
		Double oldQuantity = inFromCargoLot.getQuantity();

		rejectLotInsideCtr(inFromCargoLot);
		// Yard or non-direct stuffing needs unit and lot in the yard; direct stuffing needs only
		// the container there, the lot on a truck and its unit in ECIN.
		if (LocTypeEnum.YARD.equals(inFromCargoLot.getLocType()) || !inIsDirectStuffing) {
			rejectIfNotInYard(inUnit, inFromCargoLot);
		}
		else {
			rejectIfNotInYard(inUnit);
			rejectLotWrongFromLocType(LocTypeEnum.TRUCK, inFromCargoLot);
			rejectLotTransitStateNotEcIn(inFromCargoLot);
		}
		// The container's safe weight must not be exceeded.
		rejectIfGrossWtExceedSafeWt(inUnit, inFromCargoLot, inQtyStuffed, UnitField.UNIT_GOODS_AND_CTR_WT_KG, "Gross Weight");

		if (inSrvOrdNbr != null) rejectLotIfServiceOrderNotValid(inFromCargoLot, inSrvOrdNbr, inUnit, EventEnum.CARGO_STUFF);

		CargoLot targetLot = null;
		BlItem ibItem = inFromCargoLot.getLotBlitemInbound();
		BlItem obItem = inFromCargoLot.getLotBlitemOutbound();
		if (ibItem != null) {
			ibItem.getBlitemBl().validateBlAndUnitCompatability(inUnit);
		}

		// An empty container is stuffed first, so the lot lands in a loaded unit.
		Unit toUnit = ensureNonEmptyUnit(inUnit, inFromCargoLot);

		// Optional special stow and seal values go onto the loaded unit.
		if (inUpdateData != null) {
			if (inUpdateData.get(CargoBizMetafield.MC_UNIT_SPECIAL_STOW) != null) {
				Serializable specialStow = (Serializable) inUpdateData.get(CargoBizMetafield.MC_UNIT_SPECIAL_STOW);
				toUnit.setFieldValue(UnitField.UNIT_SPECIAL_STOW, specialStow);
			}
			if (inUpdateData.get(CargoBizMetafield.MC_UNIT_SEAL_ID) != null) {
				String sealId = (String) inUpdateData.get(CargoBizMetafield.MC_UNIT_SEAL_ID);
				toUnit.setFieldValue(UnitField.UNIT_SEAL_NBR1, sealId);
			}
		}
		// UNIT_STUFF is recorded once per unit.
		recordUnitStuff(toUnit);

		LocPosition ctrPos = LocPosition.createContainerizedPosition(toUnit.getUnitId(), toUnit.getUnitGkey());
		GoodsBl goodsBl = GoodsBl.findOrCreateGoodsBl(toUnit, ibItem.getBlitemBl());

		// One BL in the goods makes the unit FCL; several make it LCL.
		FreightKindEnum unitFreightKind = goodsBl.getGdsblBillsOfLading().size() <= 1 ? FreightKindEnum.FCL : FreightKindEnum.LCL;
		toUnit.updateFreightKind(unitFreightKind);

		// The move event from lot position to container is kept for the service order update.
		IEvent event = recordHistory(inFromCargoLot.getLotPosition(), ctrPos, inQtyStuffed, getBlItemQuantityUnitId(inFromCargoLot), inFromCargoLot.getLotGoods().getGdsUnit(), inFromCargoLot.getLotGoods().getGdsUnit());
		updateServiceOrderStatus(inSrvOrdNbr, inFromCargoLot, event, oldQuantity, inQtyStuffed, false, 0L, null);

		if (inFromCargoLot.getLotGoods() != null) {
			Unit existingUnit = inFromCargoLot.getLotGoods().getGdsUnit();
			copyHoldsAndsPermissions(existingUnit, toUnit);
		}
		// Non-unitized identified lots move as themselves: the old unit's count drops, it is
		// retired, and the lot joins the container's goods.
		if (inFromCargoLot instanceof CargoLotIdentified) {
			if (inFromCargoLot.isUnitizedIdCargoByQty()) {
				targetLot = stuffIdCargoUnitizedByQty(inFromCargoLot, toUnit);
			}
			else {
				updateUnitCargoQuantity(inFromCargoLot, -inQtyStuffed);
				retireLotUnit(inFromCargoLot);
				inFromCargoLot.setLotGoods(toUnit.getUnitGoods());
				inFromCargoLot.setLotPosition(ctrPos);
				targetLot = inFromCargoLot;
				updateUnitCargoQuantity(inFromCargoLot, inQtyStuffed);
			}
		}
		else {
			// Other lots merge into a container lot with the same damages or a new lot; a
			// full-quantity stuff passes on the sequence number.
			CargoLot toCargoLot = CargoLot.findCargoLotWithDamages(inFromCargoLot.getEntityName(), ibItem, obItem, ctrPos, inFromCargoLot.getLotDamages());
			if (toCargoLot == null) {
				if (inFromCargoLot instanceof CargoLotBulk) {
					toCargoLot = CargoLotBulk.createCargoLot(ibItem, obItem);
				}
				else if (inFromCargoLot instanceof CargoLotQuantified) {
					toCargoLot = CargoLotQuantified.createCargoLot(ibItem, obItem);
				}
				copyCargoLotDamages(toCargoLot, inFromCargoLot.getLotDamages());
				if (toCargoLot == null) {
					throw BizViolation.create(CargoPropertyKeys.BL_ITEM_LOTS, null, null);
				}
				toCargoLot.setLotPosition(ctrPos);
				toCargoLot.setLotGoods(toUnit.getUnitGoods());
				if (inQtyStuffed.equals(inFromCargoLot.getLotQuantity())) {
					toCargoLot.updateLotSeqNbr(inFromCargoLot.getLotSeqNbr());
				}
			}

			moveQty(inFromCargoLot, toCargoLot, inQtyStuffed);
			// An emptied source lot's unit is retired.
			if (inFromCargoLot.isEmpty()) {
				retireLotUnit(inFromCargoLot);
			}
			targetLot = toCargoLot;
		}

		copyCargoLotProperties(inFromCargoLot, targetLot);


		// Direct stuffing from a truck also advances the matching truck receive transaction.
		if (inIsDirectStuffing && !LocTypeEnum.YARD.equals(inFromCargoLot.getLocType()) && (targetLot != null)) {
			cargoUnloadUsingDirectStuff(inFromCargoLot, targetLot, ibItem, inQtyStuffed, inIsTruckComplete);
		}

		HibernateApi.getInstance().flush();

		// Run the post-process hook.
		//
		if (codeExtension != null) {

			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("FROM_CARGO_LOT", inFromCargoLot);
			methodParams.put("TO_CARGO_LOT", targetLot);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
					codeExtension,
					CargoExtensionMethodEnum.POST_STUFF,
					methodParams);

			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
		}

		return targetLot;
	}


	/**
	 * Creates a new lot of the same kind as a bulk or quantified source; other kinds raise
	 * BL_ITEM_LOTS.
	 */
	private CargoLot getCargoLot(CargoLot inFromCargoLot, BlItem inIbItem, BlItem inObItem) throws BizViolation {
		if (inFromCargoLot instanceof CargoLotBulk) {
			return CargoLotBulk.createCargoLot(inIbItem, inObItem);
		}
		else if (inFromCargoLot instanceof CargoLotQuantified) {
			return CargoLotQuantified.createCargoLot(inIbItem, inObItem);
		}
		else {
			throw BizViolation.create(CargoPropertyKeys.BL_ITEM_LOTS, null, inFromCargoLot.getLotId());
		}
	}


	private void updateServiceOrderStatus(final String inSrvOrdNbr,
																				Serviceable inFromCargoLot,
																				final IEvent inEvent,
																				final Double inCrgLotQty,
																				final Double inQtyStuffed,
																				final Boolean inHasMoreCargoLots,
																				final Long inSelectLotCount,
																				final Boolean inIsLastLotInUnit) throws BizViolation {
		// The order number is resolved to a gkey; unknown numbers are ignored.
		final IArgoServiceOrderManager srvOrdMgr = (IArgoServiceOrderManager)Roastery.getBean("serviceOrderManager");
		Serializable srvoGkey = srvOrdMgr.getSrvoGkey(inSrvOrdNbr);
		if (srvoGkey != null) {
			srvOrdMgr.updateServiceOrderStatus(inEvent, srvoGkey, inFromCargoLot, inCrgLotQty, inQtyStuffed, inHasMoreCargoLots, inSelectLotCount, inIsLastLotInUnit);
		}
	}


	private void rejectLotTransitStateNotEcIn(CargoLot inCargoLot) throws BizViolation {
		GoodsBase lotGoods = inCargoLot.getLotGoods();
		// Lots without goods, unit or active visit pass; otherwise the visit must be in ECIN.
		if (lotGoods != null && lotGoods.getGdsUnit() != null && lotGoods.getGdsUnit().getActiveUfvNowActiveInAnyUnit() != null
				&& !UfvTransitStateEnum.S30_ECIN.equals(lotGoods.getGdsUnit().getActiveUfvNowActiveInAnyUnit().getUfvTransitState())) {
			throw BizViolation.create(CargoPropertyKeys.LOT_NOT_IN_ECIN, null, inCargoLot.getLotId());
		}
	}


	private void rejectLotIfServiceOrderNotValid(CargoLot inFromCargoLot,
																							 final String inSrvOrdNbr,
																							 final Unit inUnit,
																							 final EventEnum inEventEnum) throws BizViolation {
		final IArgoServiceOrderManager srvOrdMgr = (IArgoServiceOrderManager)Roastery.getBean("serviceOrderManager");
		srvOrdMgr.verifyLotPlannedForServiceOrder(inFromCargoLot, inSrvOrdNbr, inUnit.getUnitId(), inEventEnum);
	}


	private void recordUnitStuff(final Unit inUnit) throws BizViolation {
		ServicesManager srvcMgr = (ServicesManager)Roastery.getBean("servicesManager");
		// UNIT_STUFF is recorded only when the unit has none yet.
		if (!srvcMgr.hasEventTypeBeenRecorded(EventEnum.UNIT_STUFF, inUnit)) {
			inUnit.recordUnitEvent(EventEnum.UNIT_STUFF, null, "Cargo lot(s) stuffed");
		}
	}


	@Override
	public CargoLot manufactureCargoLot(final LocPosition inNewPosition,
																			final CargoLot inCargoLot,
																			final Double inQtyManufactured
	) throws BizViolation {

		// Run the pre-process hook.
		//
		final Extension codeExtension = getCodeExtension();
		// Runs the PRE_MANUFACTURE interceptor when enabled.
		if (codeExtension != null) {

			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("NEW_POSITION", inNewPosition);
			methodParams.put("FROM_CARGO_LOT", inCargoLot);
			methodParams.put("MANUFACTURE_QTY", inQtyManufactured);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
					codeExtension,
					CargoExtensionMethodEnum.PRE_MANUFACTURE,
					methodParams);

			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
		}

		// Validity checks.
		//
		rejectLotAlreadyManifested(inCargoLot);
		// Only lots without goods can be manufactured; default lots skip the quantity check.
		if (!inCargoLot.isDefaultLot()) rejectLotQtyInsufficient(inCargoLot, inQtyManufactured);

		CargoLot targetLot = null;
		BlItem ibItem = inCargoLot.getLotBlitemInbound();
		BlItem obItem = inCargoLot.getLotBlitemOutbound();
		Unit newUnit = null;

		// Identified lots get a unit at the new position and count their quantity onto it.
		if (inCargoLot instanceof CargoLotIdentified) {
			inCargoLot.setLotGoods(null);
			inCargoLot.setLotPosition(inNewPosition);
			newUnit = ensureUnitForLot(inCargoLot);
			targetLot = inCargoLot;
			updateUnitCargoQuantity(targetLot, inCargoLot.getQuantity());
		}
		else {
			// Other lots merge into a matching lot at the new position or a new one created at the
			// source position, moved and then given a unit.
			CargoLot existingCargoLot = CargoLot.findCargoLotWithDamages(inCargoLot.getEntityName(), ibItem, obItem, inNewPosition, inCargoLot.getLotDamages());
			if (existingCargoLot == null) {
				CargoLot toCargoLot;
				if (inCargoLot instanceof CargoLotBulk) {
					toCargoLot = CargoLotBulk.createCargoLot(ibItem, obItem);
				}
				else {
					toCargoLot = CargoLotQuantified.createCargoLot(ibItem, obItem);
				}
				toCargoLot.setLotPosition(inCargoLot.getLotPosition());

				// Move the qty
				moveQty(inCargoLot, toCargoLot, inQtyManufactured);

				toCargoLot.setLotPosition(inNewPosition);
				newUnit = ensureUnitForLot(toCargoLot);
				targetLot = toCargoLot;
				updateUnitCargoQuantity(toCargoLot, toCargoLot.getQuantity());
			}
			else {
				ensureUnitForLot(existingCargoLot);
				moveQty(inCargoLot, existingCargoLot, inQtyManufactured);
				targetLot = existingCargoLot;
			}
		}
		GoodsBase goods = targetLot.getLotGoods();
		Unit cargoUnit = null;
		if (goods != null) {
			cargoUnit = goods.getGdsUnit();
		}
		// With no origin, recordHistory logs CARGO_MANUFACTURED for a yard position and starts
		// storage charging.
		recordHistory(null, inNewPosition, inQtyManufactured, getBlItemQuantityUnitId(targetLot), cargoUnit, cargoUnit);
		copyCargoLotProperties(inCargoLot, targetLot);

		// Run the post-process hook.
		//
		if (codeExtension != null) {

			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("FROM_CARGO_LOT", inCargoLot);
			methodParams.put("TO_CARGO_LOT", targetLot);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
					codeExtension,
					CargoExtensionMethodEnum.POST_MANUFACTURE,
					methodParams);

			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
		}

		return targetLot;
	}

	@Override
	public CargoLot transloadCargoLot(final Unit inToUnit,
																	CargoLot inFromCargoLot,
																	final Double inQtyMoved,
																	final boolean inIsContainerEmpty) throws BizViolation {
		// Public transloads search targets with the lot's own damages.
		return transloadCargoLot(inToUnit, inFromCargoLot, inQtyMoved, inIsContainerEmpty, inFromCargoLot.getLotDamages(), false);
	}

	private CargoLot transloadCargoLot(final Unit inToUnit,
																		 CargoLot inFromCargoLot,
																		 final Double inQtyMoved,
																		 final boolean inIsContainerEmpty,
																		 Set inLotDamages, boolean inIsCalledFromUpdateDamages) throws BizViolation {

		// Run the pre-process hook.
		//
		final Extension codeExtension = getCodeExtension();
		if (codeExtension != null) {

			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("CONTAINER_UNIT", inToUnit);
			methodParams.put("FROM_CARGO_LOT", inFromCargoLot);
			methodParams.put("MOVE_QTY", inQtyMoved);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
					codeExtension,
					CargoExtensionMethodEnum.PRE_TRANSLOAD,
					methodParams);

			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
		}

		// Default lots and lots outside a container are refused.
		rejectDefaultLot(inFromCargoLot);
		rejectLotNotInsideCtr(inFromCargoLot);
		rejectLotQtyInsufficient(inFromCargoLot, inQtyMoved);
		Unit fromUnit = inFromCargoLot.getLotGoods().getGdsUnit();
		// Damage-driven splits skip the yard and same-unit checks, since source and target may be
		// the same container.
		if (!inIsCalledFromUpdateDamages) {
			rejectIfNotInYard(fromUnit);
			rejectIfNotInYard(inToUnit);
			if (fromUnit.getUnitId().equals(inToUnit.getUnitId())) {
				throw BizViolation.create(CargoPropertyKeys.TRANSLOAD_CAN_NOT_BE_DONE_WITHIN_THE_SAME_UNIT, null, fromUnit.getUnitId(), inToUnit.getUnitId());
			}
		}

		// An empty target container is stuffed first, with the source unit's category.
		Unit toUnit = ensureNonEmptyUnit(inToUnit, inFromCargoLot, fromUnit.getUnitCategory(), true);

		BlItem ibItem = inFromCargoLot.getLotBlitemInbound();
		BlItem obItem = inFromCargoLot.getLotBlitemOutbound();
		CargoLot targetLot = null;

		LocPosition toCtrPos = LocPosition.createContainerizedPosition(toUnit.getUnitId(), toUnit.getUnitGkey());
		ServicesManager srvcMgr = (ServicesManager)Roastery.getBean("servicesManager");

		GoodsBl.findOrCreateGoodsBl(toUnit);

		copyHoldsAndsPermissions(fromUnit, toUnit);

		String fromBlNbr = null;
		String toBlNbr = null;

		if (fromUnit.getUnitGoods() != null) {
			fromBlNbr = fromUnit.getUnitGoods().getGdsBlNbr();
		}
		if (toUnit.getUnitGoods() != null) {
			toBlNbr = toUnit.getUnitGoods().getGdsBlNbr();
		}

		// A target without a BL number takes the source's.
		if (fromBlNbr != null && toBlNbr == null) {
			toUnit.getUnitActiveUfvNowActive().updateGoodsBl(fromUnit.getUnitGoods().getGdsBlNbr());
		}

		// Identified lots move as themselves into the target's goods.
		if (inFromCargoLot instanceof CargoLotIdentified) {
			updateUnitCargoQuantity(inFromCargoLot, -inQtyMoved);
			inFromCargoLot.setLotGoods(toUnit.getUnitGoods());
			inFromCargoLot.setLotPosition(toCtrPos);
			targetLot = inFromCargoLot;
			updateUnitCargoQuantity(targetLot, inQtyMoved);
		}
		else {
			// Other lots merge into a container lot with matching damages or a new lot.
			CargoLot toCargoLot = CargoLot.findCargoLotWithDamages(inFromCargoLot.getEntityName(), ibItem, obItem, toCtrPos, inLotDamages);
			Double lotWeightKgForQtyOne = inFromCargoLot.getLotWeightKgForQtyOne();
			if (toCargoLot == null) {

				if (inFromCargoLot instanceof CargoLotBulk) {
					toCargoLot = CargoLotBulk.createCargoLot(ibItem, obItem);
				}
				else if (inFromCargoLot instanceof CargoLotQuantified) {
					toCargoLot = CargoLotQuantified.createCargoLot(ibItem, obItem);
				}

				if (!inIsCalledFromUpdateDamages) {
					copyCargoLotDamages(toCargoLot, inFromCargoLot.getLotDamages());
				}

				if (toCargoLot == null) {
					throw BizViolation.create(CargoPropertyKeys.BL_ITEM_LOTS, null, null);
				}
				toCargoLot.setLotPosition(toCtrPos);
				toCargoLot.setLotGoods(toUnit.getUnitGoods());
			}
			moveQty(inFromCargoLot, toCargoLot, inQtyMoved);
			// An emptied source passes its sequence number to the target and drops its weight.
			if (inFromCargoLot.getLotQuantity() == 0) {
				toCargoLot.setLotSeqNbr(inFromCargoLot.getLotSeqNbr());
				inFromCargoLot.updateLotSeqNbr(null);
				inFromCargoLot.setLotWeightTotalKg(0.0);
			}
			// Setting the target cargo lot weight based on the cargo lot quantity
			if (lotWeightKgForQtyOne != null)
				toCargoLot.setLotWeightTotalKg(lotWeightKgForQtyOne * toCargoLot.getQuantity());
			// Weight per piece sets the target's total: 10 pieces at 5 kg give 50 kg.
			targetLot = toCargoLot;
		}

		if (!inIsCalledFromUpdateDamages) {
			recordHistory(inFromCargoLot.getLotPosition(), toCtrPos, inQtyMoved, getBlItemQuantityUnitId(inFromCargoLot), toUnit, fromUnit);
		}

		UnitFacilityVisit strippedUfv = null;
		// For an emptied source container the unit is stripped and CARGO_TRANSLOAD is recorded.
		if (inIsContainerEmpty) {
			HibernateApi.getInstance().flush();

			strippedUfv = recordUnitTransload(fromUnit);
			srvcMgr.recordEvent(EventEnum.CARGO_TRANSLOAD, null, null, null, strippedUfv.getUfvUnit());
		}
		copyCargoLotProperties(inFromCargoLot, targetLot);

		// Run the post-process hook.
		//
		if (codeExtension != null) {

			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("FROM_CARGO_LOT", inFromCargoLot);
			methodParams.put("TO_CARGO_LOT", targetLot);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
					codeExtension,
					CargoExtensionMethodEnum.POST_TRANSLOAD,
					methodParams);

			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
		}

		return targetLot;
	}

    /**
     * Flushes, refuses while lots with a sequence number remain, then strips the visit as a
     * transload.
     */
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

        // Runs the PRE_MANIFEST_CONTAINER interceptor.
        Extension codeExtension = getCodeExtension();
        if (codeExtension != null) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("CONTAINER_UNIT", inUnit);
            methodParams.put("FROM_CARGO_LOT", inCargoLot);
            methodParams.put("MANIFEST_QTY", inQtyManifested);
            CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(), codeExtension, CargoExtensionMethodEnum.PRE_MANIFEST_CONTAINER, methodParams);
            CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
        }

        // Without the cargo licence privilege the call returns null and changes nothing.
        if(rejectManifestForNoCargoLicence()) return null;
        CargoLot targetLot = null;
        // The lot must have no goods and the unit must not be empty.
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
            // Non-identified lots are manifested only from the default lot.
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

            // A 1000 kg default lot manifesting 30 at 20 kg keeps 400 kg; 0 becomes null.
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

        // The target's manifested quantity and, where enabled, the BL's grow by the amount.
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

        // Manifests the whole default lot quantity.
        CargoLot cargoLot = CargoLot.findDefaultCargoLot(inBlItem);
        return manifestCargoLotInContainer(inUnit, cargoLot, cargoLot.getQuantity());
    }

    /**
     * Bulk manifest a set of cargo lots into a container.
     */
    @Override
    public void manifestCargoLotsInContainer(final Unit inUnit,
                                             final Serializable[] inLotGkeys) throws BizViolation {

        // All lots are checked before any is manifested, then handled in gkey order.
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

        // Identified lots are found or identified from the default lot; others draw quantity from
        // it.
        CargoLot cargoLot = null;

        CargoLot genericLot = CargoLot.findDefaultCargoLot(inBlItem);

        if (inCargoLotId != null) { //identified lot: find it or identify it from the default lot
            cargoLot = CargoLotIdentified.findCargoLot(inBlItem, inCargoLotId);
            if (cargoLot == null) {
                cargoLot = identifyDefaultLot(inBlItem, inCargoLotId, null);
            }
            cargoLot.setLotPosition(inTruckPosition);
            // Identified lots count as one piece.
            inQtyManifested = 1D;
            cargoLot.setLotQuantityManifiested(inQtyManifested);
            Unit unit = ensureUnitForLot(cargoLot);
            // The unit's count is set only when empty.
            if (unit.getUnitCargoQuantity() == null || unit.getUnitCargoQuantity() == 0.0d) {
                updateUnitCargoQuantity(cargoLot, inQtyManifested);
            }
            GoodsBl goods = GoodsBl.findOrCreateGoodsBl(unit, inBlItem.getBlitemBl());
            goods.updateGoodsFromBlItem(inBlItem);
            cargoLot.setLotGoods(goods);
        } else {
            // Loose quantity merges into a truck lot found without a damage filter, or a new one
            // with a unit.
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

        // Runs the PRE_MANIFEST_TRUCK interceptor.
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
                // The manifested quantity equals the lot quantity.
                inCargoLot.setLotQuantityManifiested(inCargoLot.getLotQuantity());
                ensureUnitForLot(inCargoLot);
                targetLot = inCargoLot;
            }
            updateUnitCargoQuantity(targetLot, 1D);

        } else {
            // Non-identified lots come only from the default lot.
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

            // The default lot's weight drops by the manifested share, as for containers.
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

        // Manifests the whole default lot at the truck.
        CargoLot cargoLot = CargoLot.findDefaultCargoLot(inBlItem);
        LocPosition truckPosition = LocPosition.createTruckPosition(inTruckVisit, inPosOnTruck, null);
        manifestBlItemOnTruck(truckPosition, inBlItem, null, cargoLot.getLotQuantity());
    }

    @Override
    public void manifestCargoLotsOnTruck(ILocation inTruckVisit, String inPosOnTruck, Serializable[] inLotGkeys)
            throws BizViolation {

        // Lots are manifested in gkey order.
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
        // Manifested lots and unknown vessel visits are refused.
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

            // A 0 remainder is stored as 0.0 here.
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

        // Lots are grouped by inbound item in gkey order for the bulk load.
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

        // A railcar id uses the railcar visit for that inbound train, else the train.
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
        // Only a fully manifested non-default lot with no discrepancy can be cancelled.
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

        // Unless allowed by setting, yard, ECOUT or LOADED units are refused.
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
        // Captured before reset; it drives the container count and BL figure.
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

            // Weights merge only when both are known.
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
            // Containers lose the count; a loose lot's unit is kept for purging.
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
            // The unit is purged after the flush.
            unitMgr.purgeBreakbulkUnit(existingBBKUnit);
        }

        // Update the manifested values for the BIs. 
        updateBlManifestedQty(inCargoLot, -changeInUnitCargoQuantity);

        HibernateApi.getInstance().flush();
    }

    @Override
    public void manifestBlItemOnRail(String inTrainId, String inRailcarId, String inPosOnRail, BlItem inBlItem) throws BizViolation {
        // Manifests the whole default lot on rail.
        CargoLot cargoLot = CargoLot.findDefaultCargoLot(inBlItem);
        manifestCargoLotOnRail(inTrainId, inRailcarId, inPosOnRail, cargoLot, cargoLot.getQuantity());
    }

    @Override
    public void manifestCargoLotsOnRail(String inTrainId, String inRailcarId, String inPosOnRail, Serializable[] inLotGkeys) throws BizViolation {
        // reject lots that are already manifested
        rejectLotsAlreadyManifested(inLotGkeys);

        // Lots are checked first, then manifested in gkey order.
        List<Long> sortedList = sortGKeys(inLotGkeys);

        for (Long lotGKey : sortedList) {
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
            manifestCargoLotOnRail(inTrainId, inRailcarId, inPosOnRail, lot, lot.getQuantity());
        }
    }

    /**
     * Moves a unit's visit by location types: position updates or discharge/load transitions,
     * using the active or newest visit.
     */
    private static void moveCargoUnit(Unit inUnit, LocPosition inFromPos, LocPosition inToPos) throws BizViolation {
        UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");
        ArgoRailManager railMgr = (ArgoRailManager) Roastery.getBean("argoRailManager");

        UnitFacilityVisit ufv = inUnit.getUnitActiveUfvNowActive();
        if (ufv == null) {
            ufv = inUnit.getUfvForFacilityNewest(ContextHelper.getThreadFacility());
        }
        // One move bean is reused; its kind is set before each call.
        MoveInfoBean mib = MoveInfoBean.createDefaultMoveInfoBean(null, new Date());
        //No source position or a community position: only record the new position
        if (inFromPos == null || LocTypeEnum.COMMUNITY.equals(inFromPos.getPosLocType())) {
            ufv.updateLastKnownPositionForCargo(inToPos);
        } else if (inFromPos.isContainerPosition()) {
            // Container to yard forces transit state YARD.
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
            // Same vessel: inbound visits update the arriving position.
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
                // The phony yard slot uses the longer discharge overload.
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

    /**
     * Truck is Delivery, vessel VeslLoad, rail RailLoad, else Other.
     */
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
        // Bulk lots cannot be identified.
        if (inCargoLot instanceof CargoLotBulk) {
            throw BizViolation.create(CargoPropertyKeys.LOT_IS_BULK, null, inCargoLot.getLotId());
        }
        BlItem itemIb = inCargoLot.getLotBlitemInbound();
        CargoLot existingLot = CargoLot.findCargoLot(itemIb, inId);
        if (existingLot != null) {
            throw BizViolation.create(CargoPropertyKeys.LOT_IDENTIFIED_ALREADY_EXISTS, null, inId, existingLot);
        }
        // An identified lot is renamed, with its loose unit renumbered.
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
        // One piece is needed and the id must be free.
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
        // Container cargo shares goods; loose cargo splits or hands over its unit.
        if (inCargoLot.isContainerized()) {
            newLot.setLotGoods(inCargoLot.getLotGoods());
        } else if (inCargoLot.getLotGoods() != null) {
            updateUnitCargoQuantity(inCargoLot, -1.0);
            bookkeepUnitForToLot(inCargoLot, newLot, 1.0);
        }
        newLot.setLotPosition(inCargoLot.getLotPosition());
        // A 35 kg piece against 30 kg per piece takes 35 off the default lot.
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
        // False keeps non-identified unit counts.
        updateUnitCargoQuantity(newLot, Double.valueOf(1.0), false);
        copyCargoLotProperties(inCargoLot, newLot);
        return newLot;
    }

    @Override
    public CargoLotIdentified identifyQuantifiedCargo(BlItem inBlitem, String inId) throws BizViolation {
        // Identifies one piece from the default lot.
        return (CargoLotIdentified) identifyDefaultLot(inBlitem, inId, null);
    }

    /**
     * Removes the cargo lots associated with the given goods.
     *
     * @param inGoods Goods
     */
    @Override
    public void purgeCargoLotToUnitGood(Goods inGoods) {
        // Zeroes, unlinks, deletes and flushes the goods' lots.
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
        // Single strip with default flags.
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
        // Lots are grouped by unit; each unit's last lot may strip it.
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
        // Delegates as non-direct stuffing.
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
        // Lots must be loose and from one location type.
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
            // The next lot uses the unit the previous lot reached.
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
        // Checks lots, then manufactures them in gkey order.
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
        // Each source unit's last lot may strip it.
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
        // Lots must match the target and first lot types.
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
        // The vessel visit must exist.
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
        // Default and container lots cannot be loaded.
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
        // Lots must share a location type.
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
            // The train id is passed as outbound train.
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
        // The target must be a truck.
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

	/* Van the specified qty. Can be full lot or partial lot.
	 * If full lot, new lot may be created
	 */
	@Override
	public CargoLot vanCargoLot(LocPosition inNewPosition, CargoLot inCargoLot, Double inQty, Boolean inIsTruckComplete) throws BizViolation {

		Extension codeExtension = getCodeExtension();
		if (codeExtension != null) {
			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("NEW_POSITION", inNewPosition);
			methodParams.put("FROM_CARGO_LOT", inCargoLot);
			methodParams.put("LOAD_QTY", inQty);
			methodParams.put("IS_TRUCK_COMPLETE", inIsTruckComplete);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext
					.createExtensionContext(ContextHelper.getThreadUserContext(),
							codeExtension,
							CargoExtensionMethodEnum.PRE_LOAD_TRUCK,
							methodParams);

			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler()
					.invoke(extCtx);
		}

		// Default, container and truck lots are refused.
		rejectDefaultLot(inCargoLot);
		rejectLotInsideCtr(inCargoLot);
		rejectLotAlreadyOnTruck(inCargoLot);


		ArgoRoadManager roadMgr = getRoadManager();
		BlItem blItem = inCargoLot.getLotBlitemInbound();
		// find matching deliver transaction.
		Serializable cvGkey = inNewPosition.getPosLocGkey();
		CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, cvGkey);
		// The visit details key is the truck visit gkey.
		Serializable tvGkey = cv.getCvCvd().getCvdGkey();

		Serializable tranGkey = roadMgr.findMatchingDeliverCargoTransaction(tvGkey,
																			blItem.getBlitemBl().getBlGkey(),
																			blItem.getBlitemGkey(),
																			null, inCargoLot.getLotId());
		if (tranGkey == null) {
			throw BizViolation.create(CargoPropertyKeys.BL_NOT_ASSOCIATED_TO_TRUCK_VISIT, null, blItem.getBlitemBl().getBlNbr(), inNewPosition.getPosName());
		}

		// load the cargo into this truck
		roadMgr.submitLoadCargoTransaction(tranGkey, inCargoLot.getLotGkey(), inQty);
		if (inIsTruckComplete) {
			roadMgr.submitCargoTruckVisit(tvGkey);
		}

		CargoLot targetLot = null;
		// see if new lot is needed, or same lot can be returned
		if (inCargoLot instanceof CargoLotIdentified && !inCargoLot.isUnitizedIdCargoByQty()) {
			targetLot = inCargoLot;
		} else {
			// The target may be null.
			targetLot = CargoLot.findCargoLotWithDamages(inCargoLot.getEntityName(), inCargoLot.getLotBlitemInbound(), null, inNewPosition, inCargoLot.getLotDamages());
		}

		copyCargoLotProperties(inCargoLot, targetLot);
		if (codeExtension != null) {
			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("FROM_CARGO_LOT", inCargoLot);
			methodParams.put("TO_CARGO_LOT", targetLot);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext
					.createExtensionContext(ContextHelper.getThreadUserContext(),
							codeExtension,
							CargoExtensionMethodEnum.POST_LOAD_TRUCK,
							methodParams);

			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler()
					.invoke(extCtx);
		}


		return targetLot;
	}

	/* Just van this lot at the truck, without submitting any truck transaction */
	@Override
	public CargoLot vanCargoLotCallback(LocPosition inNewPosition, CargoLot inCargoLot, Double inQty) throws BizViolation {

		// Same checks, then a plain move.
		rejectDefaultLot(inCargoLot);
		rejectLotInsideCtr(inCargoLot);
		rejectLotAlreadyOnTruck(inCargoLot);

		return this.moveCargoLot(inCargoLot, inNewPosition, inQty);
	}

	@Override
	public void dischargeCargoLots(LocPosition inNewPosition, Serializable[] inLotGkeys, Boolean inIsMoveDirect,
								   LocPosition inTruckPos,
								   Boolean inIsTruckComplete) throws BizViolation {
		// Lots must share a carrier.
		CargoLot firstLot = null;
		Map<BlItem, List<Serializable>> blItemWithLots = new HashMap<BlItem, List<Serializable>>(inLotGkeys.length);
		for (Serializable inLotGkey : inLotGkeys) {
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
			firstLot = (firstLot == null) ? lot : firstLot;
			rejectLotNotOnSameCarrier(firstLot, lot);
		}

		List<Long> sortedList = sortGKeys(inLotGkeys);
		for (Long lotGKey : sortedList) {
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
			List<Serializable> lotGkeyList = blItemWithLots.get(lot.getLotBlitemInbound());
			if (lotGkeyList == null){
				lotGkeyList = new LinkedList<Serializable>();
			}

			lotGkeyList.add(lot.getLotGkey());
			blItemWithLots.put(lot.getLotBlitemInbound(), lotGkeyList);
		}

		CargoLotBulkDischarge.performCargoLotBulkDischarge(inNewPosition, blItemWithLots, inIsMoveDirect, inTruckPos,
				inIsTruckComplete);
	}

	@Override
	public void wrapCargoLot(MessageCollector inOutMessageCollector, @NotNull CargoLot inCargoLot, FieldChanges inFieldChanges, Boolean inIsValidated) throws BizViolation, Exception {
		// Repackages part of a yard lot into a receiver item and lot.
		BlItem lotBlitem = inCargoLot.getLotBlitemInbound();
		if (!inIsValidated) {
			validateWrapLot(inCargoLot, lotBlitem.getBlitemIsBulk());
			if (lotBlitem.getBlitemIsBulk()) {
				validateWrapCalcFields(inFieldChanges, Double.valueOf(inCargoLot.getQuantity()), lotBlitem.getBlitemBulkUnit());
			} else {
				validateWrapCalcFields(inFieldChanges, Double.valueOf(inCargoLot.getQuantity()), lotBlitem.getBlitemPackageWeightKg());
			}
		}

		Double blitemQuantity = (Double) inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_QUANTITY).getNewValue();
		Double lotMoveQuantity = (Double) inFieldChanges.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
		String lotToYardPosName = (String) inFieldChanges.getFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME).getNewValue();
		LocPosition newYardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), lotToYardPosName, null, EquipBasicLengthEnum.BASIC20, Boolean.TRUE);
		Long packageTypeGkey = Long.parseLong(inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE).getNewValue().toString());
		PackageType packageType = PackageType.hydrate(packageTypeGkey);
		Double blitemPackageWeightKg = (Double) inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG).getNewValue();
		// Bulk measures become kilograms.
		if (lotBlitem.getBlitemIsBulk()) {
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_QUANTITY, blitemPackageWeightKg);
			blitemPackageWeightKg = lotBlitem.getMeasureKg(blitemPackageWeightKg);
		}

		BlItem recBlitem = BlItem.findRecBlItemByPackageTypeAndMeasure(lotBlitem.getPrimaryKey(), packageType.getPrimaryKey(), blitemPackageWeightKg);
		// 10 plus 5 packages at 50 kg give 750 kg.
		if (recBlitem != null) {
			recBlitem.setBlitemQuantity(recBlitem.getNullSafeBlitemQuantity() + blitemQuantity);
			recBlitem.setBlitemWeightTotalKg(recBlitem.getNullSafeBlitemQuantity() * blitemPackageWeightKg);
			if (inFieldChanges.hasFieldChange(InventoryCargoField.BLITEM_PACKAGE_HEIGHT_CM)) {
				recBlitem.setBlitemPackageHeightCm((Double) inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_HEIGHT_CM).getNewValue());
			}
			if (inFieldChanges.hasFieldChange(InventoryCargoField.BLITEM_PACKAGE_WIDTH_CM)) {
				recBlitem.setBlitemPackageWidthCm((Double) inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_WIDTH_CM).getNewValue());
			}
			if (inFieldChanges.hasFieldChange(InventoryCargoField.BLITEM_PACKAGE_LENGTH_CM)) {
				recBlitem.setBlitemPackageLengthCm((Double) inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_LENGTH_CM).getNewValue());
			}
			if (inFieldChanges.hasFieldChange(InventoryCargoField.BLITEM_PACKAGE_VOLUME_CM3)) {
				recBlitem.setBlitemPackageVolumeCm3((Double) inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_VOLUME_CM3).getNewValue());
			}
		} else {
			// A new item is cloned with the donor set.
			inFieldChanges.removeFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY);
			inFieldChanges.removeFieldChange(InventoryCargoField.LOT_QUANTITY);
			inFieldChanges.removeFieldChange(InventoryCargoField.LOT_BLITEM_INBOUND);
			inFieldChanges.removeFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME);
			inFieldChanges.removeFieldChange(CargoBizMetafield.PACKAGE_TYPE_OR_BULK_UNIT);
			inFieldChanges.removeFieldChange(CargoBizMetafield.LOT_BLITEM_PACKAGE_WEIGHT_KG);
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_DONATING_ITEM, lotBlitem.getPrimaryKey());
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, blitemQuantity);
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, blitemPackageWeightKg);
			recBlitem = lotBlitem.cloneBlItem(packageType, inFieldChanges);
		}
		CargoLot recLot = CargoLotQuantified.findOrCreateCargoLot(recBlitem, recBlitem, newYardPos);
		Unit unit = null;
		if (recLot != null) {
			recLot.adjustQuantity(blitemQuantity.doubleValue());
			unit = ensureUnitForLot(recLot);
			recLot.setLotGoods(recLot.getLotGoods());
			recLot.setLotDonatingCargoLot(inCargoLot.getLotGkey());
			ServiceQuantityUnitEnum serviceQuantityUnitEnum = ServiceQuantityUnitEnum.KILOS;
			recordCargoEventForUnit(unit, "Wrap Event recorded for Unit", recLot.getLotWeightTotalKg(), serviceQuantityUnitEnum, null, EventEnum.CARGO_WRAP);
			recordCargoEventForLot(recLot, "Wrap Event recorded for CargoLot", recLot.getLotWeightTotalKg(), serviceQuantityUnitEnum, null, EventEnum.CARGO_WRAP);

		}

		// Source item and lot lose the moved quantity.
		lotBlitem.adjustQuantityAndWeight(-lotMoveQuantity);
		inCargoLot.adjustQuantity(-lotMoveQuantity.doubleValue());
	}

	@Override
	public void validateWrapLot(CargoLot inCargoLot, Boolean inBlitemIsBulk) throws BizViolation, java.lang.Exception {
		// Lots need quantity, yard position and package data.
		BlItem blItem = inCargoLot.getLotBlitemInbound();
		if (Double.valueOf(0.0).equals(inCargoLot.getLotQuantity())) {
			throw BizViolation.create(CargoPropertyKeys.LOT_QTY_ZERO, null, inCargoLot.getLotId());
		}
		if (!LocTypeEnum.YARD.equals(inCargoLot.getLocType())) {
			throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_IN_YARD, null, inCargoLot.getLotId());
		}
		if (inCargoLot instanceof CargoLotIdentified) {
			throw BizViolation.create(CargoPropertyKeys.LOT_IS_IDENTIFIED, null, inCargoLot.getLotId());
		}
		if (!inBlitemIsBulk && (blItem.getBlitemPackageType() == null || blItem.getBlitemPackageWeightKg() == null)) {
			throw BizViolation.create(CargoPropertyKeys.QUANTIFIED_BLITEM_DOES_NOT_HAVE_PACKAGE_TYPE, null);
		}
	}

	/**
	 * Validates the wrap calculated fields, deriving the missing one of
	 * move quantity, package measure and package count from the other two.
	 *
	 * @param inFieldChanges
	 * @param inLotQuantity
	 * @param inBulkUnitEnum
	 * @throws BizViolation
	 */
	@Override
	public void validateWrapCalcFields(FieldChanges inFieldChanges, Double inLotQuantity, BulkUnitEnum inBulkUnitEnum) throws java.lang.Exception {
		String unitMeasureType = inBulkUnitEnum.getIsWeightUnit() ? "Weight:" : "Volume";
		String lotMoveQuantityStr = inFieldChanges.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY) != null ? inFieldChanges.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue().toString() : null;
		String blitemPackageWeightKgStr = inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG) != null ? inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG).getNewValue().toString() : null;
		String blitemQuantityStr = inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_QUANTITY) != null ? inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_QUANTITY).getNewValue().toString() : null;

		// 600 at 50 per package gives 12.
		if (lotMoveQuantityStr != null && blitemPackageWeightKgStr != null && blitemQuantityStr == null) {
			blitemQuantityStr = String.valueOf(Double.parseDouble(lotMoveQuantityStr) / Double.parseDouble(blitemPackageWeightKgStr));
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, Double.valueOf(Double.parseDouble(blitemQuantityStr)));
		} else if (lotMoveQuantityStr != null && blitemQuantityStr != null && blitemPackageWeightKgStr == null) {
			blitemPackageWeightKgStr = String.valueOf(Double.parseDouble(lotMoveQuantityStr) / Double.parseDouble(blitemQuantityStr));
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, Double.valueOf(Double.parseDouble(blitemPackageWeightKgStr)));
		} else if (blitemPackageWeightKgStr != null && blitemQuantityStr != null && lotMoveQuantityStr == null) {
			lotMoveQuantityStr = String.valueOf(Double.parseDouble(blitemQuantityStr) * Double.parseDouble(blitemPackageWeightKgStr));
			inFieldChanges.setFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY, Double.valueOf(Double.parseDouble(lotMoveQuantityStr)));
		}

		// Move must equal measure times count.
		if (lotMoveQuantityStr != null && blitemPackageWeightKgStr != null && blitemQuantityStr != null) {
			if (Double.parseDouble(lotMoveQuantityStr) > inLotQuantity) {
				throw BizViolation.create(CargoPropertyKeys.WRAPPEDQTY_EXCEED_THAN_LOTQTY, null, unitMeasureType, unitMeasureType);
			}
			if (Double.parseDouble(lotMoveQuantityStr) != Double.parseDouble(blitemPackageWeightKgStr) * Double.parseDouble(blitemQuantityStr)) {
				throw BizViolation.create(CargoPropertyKeys.WRAPPEDQTY_SHOULD_BE_NOOFPKGS_X_PKGMEASURE, null, unitMeasureType, unitMeasureType);
			}
		} else {
			throw BizViolation.create(CargoPropertyKeys.MISSING_REQUIRED_FIELDS_BULK, null, unitMeasureType, unitMeasureType);
		}
	}


	/**
	 *{@inheritDoc}

	 */
	public  void validateWrapCalcFields(FieldChanges inFieldChanges, Double inLotQuantity, Double inLotBlitemPkgWt) throws Exception {
		String lotMoveQuantityStr = inFieldChanges.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY) != null ?
				inFieldChanges.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue().toString() : null;
		String blitemPackageWeightKgStr = inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG) != null ?
				inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG).getNewValue().toString() : null;
		String blitemQuantityStr = inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_QUANTITY) != null ?
				inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_QUANTITY).getNewValue().toString() : null;
		String blitemPieceQuantityStr = inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PIECE_QUANTITY) != null ?
				inFieldChanges.getFieldChange(InventoryCargoField.BLITEM_PIECE_QUANTITY).getNewValue().toString() : null;

		/*
		 * Derive the missing wrapping fields from the ones that were entered
		 */
		if (lotMoveQuantityStr != null && blitemPackageWeightKgStr != null && blitemQuantityStr != null) {
			// BLITEM_PIECE_QUANTITY calculated here
			if (blitemPieceQuantityStr == null) {
				blitemPieceQuantityStr = String.valueOf(Double.parseDouble(lotMoveQuantityStr) / Double.parseDouble(blitemQuantityStr));
				inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_QUANTITY, Double.parseDouble(blitemPieceQuantityStr));
			}

		} else if (lotMoveQuantityStr != null && blitemPackageWeightKgStr != null && blitemQuantityStr == null) {
			// BLITEM_QUANTITY calculated here
			blitemQuantityStr = String.valueOf(Double.parseDouble(lotMoveQuantityStr) * inLotBlitemPkgWt
					/ Double.parseDouble(blitemPackageWeightKgStr));
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, Double.parseDouble(blitemQuantityStr));

			// BLITEM_PIECE_QUANTITY calculated here
			if (blitemPieceQuantityStr == null) {
				blitemPieceQuantityStr = String.valueOf(Double.parseDouble(lotMoveQuantityStr) / Double.parseDouble(blitemQuantityStr));
				inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_QUANTITY, Double.parseDouble(blitemPieceQuantityStr));
			}

		} else if (lotMoveQuantityStr != null && blitemQuantityStr != null && blitemPackageWeightKgStr == null) {
			// BLITEM_PACKAGE_WEIGHT_KG calculated here
			blitemPackageWeightKgStr = String.valueOf(Double.parseDouble(lotMoveQuantityStr) * inLotBlitemPkgWt
					/ Double.parseDouble(blitemQuantityStr));
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, Double.parseDouble(blitemPackageWeightKgStr));

			// BLITEM_PIECE_QUANTITY calculated here
			if (blitemPieceQuantityStr == null) {
				blitemPieceQuantityStr = String.valueOf(Double.parseDouble(lotMoveQuantityStr) / Double.parseDouble(blitemQuantityStr));
				inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_QUANTITY, Double.parseDouble(blitemPieceQuantityStr));
			}

		} else if (blitemPackageWeightKgStr != null && blitemQuantityStr != null && lotMoveQuantityStr == null) {
			// LOT_MOVE_QUANTITY calculated here
			lotMoveQuantityStr = String.valueOf((Double.parseDouble(blitemQuantityStr) * Double.parseDouble(blitemPackageWeightKgStr)) / inLotBlitemPkgWt);
			inFieldChanges.setFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY, Double.parseDouble(lotMoveQuantityStr));

			// BLITEM_PIECE_QUANTITY calculated here
			if (blitemPieceQuantityStr == null) {
				blitemPieceQuantityStr = String.valueOf(Double.parseDouble(lotMoveQuantityStr) / Double.parseDouble(blitemQuantityStr));
				inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_QUANTITY, Double.parseDouble(blitemPieceQuantityStr));
			}

		} else if (blitemPieceQuantityStr != null && lotMoveQuantityStr != null) {
			// BLITEM_PACKAGE_WEIGHT_KG calculated here
			blitemPackageWeightKgStr = String.valueOf(Double.parseDouble(blitemPieceQuantityStr) * inLotBlitemPkgWt);
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, Double.parseDouble(blitemPackageWeightKgStr));

			// BLITEM_QUANTITY calculated here
			blitemQuantityStr = String.valueOf(Double.parseDouble(lotMoveQuantityStr) * inLotBlitemPkgWt
					/ Double.parseDouble(blitemPackageWeightKgStr));
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, Double.parseDouble(blitemQuantityStr));

		} else if (blitemPieceQuantityStr != null && blitemQuantityStr != null) {
			// LOT_MOVE_QUANTITY calculated here
			lotMoveQuantityStr = String.valueOf(Double.parseDouble(blitemQuantityStr) * Double.parseDouble(blitemPieceQuantityStr));
			inFieldChanges.setFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY, Double.parseDouble(lotMoveQuantityStr));

			// BLITEM_PACKAGE_WEIGHT_KG calculated here
			blitemPackageWeightKgStr = String.valueOf(Double.parseDouble(blitemPieceQuantityStr) * inLotBlitemPkgWt);
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, Double.parseDouble(blitemPackageWeightKgStr));
		}

		/*
		 * Validate the entered and derived fields
		 */
		if (lotMoveQuantityStr == null || blitemPackageWeightKgStr == null || blitemQuantityStr == null || blitemPieceQuantityStr == null) {
			throw BizViolation.create(CargoPropertyKeys.MISSING_REQUIRED_FIELDS_QUANT, null);
		}

		// Wrapped quantity entered > Lot quantity
		if (Double.parseDouble(lotMoveQuantityStr) > inLotQuantity) {
			throw BizViolation.create(CargoPropertyKeys.WRAPPEDQTY_EXCEED_THAN_LOTQTY, null,"Quantity", "Quantity");
		}

		/*
		 * Package weight must be a multiple of the lot's package weight.
		 */
		if (Double.parseDouble(blitemPackageWeightKgStr) % inLotBlitemPkgWt != 0) {
			throw BizViolation.create(CargoPropertyKeys.QUANTITIED_PKGWT_SHOULD_BE_MULTIPLES_OF_DONATING_BLITEM_PKGWT, null);
		}
		/*
		 * Lot quantity x Lot package weight in kg = Blitem quantity x Blitem package weight in kg.
		 */
		if ((Double.parseDouble(lotMoveQuantityStr) * inLotBlitemPkgWt) != (Double.parseDouble(blitemPackageWeightKgStr) * Double.parseDouble(blitemQuantityStr))) {
			throw BizViolation.create(CargoPropertyKeys.WRAPPEDQTY_X_LOTPKGWT_SHOULD_BE_NOOFPKGS_X_PKGMEASURE, null);
		}
		// Lot quantity = Blitem quantity x Blitem piece quantity
		if (Double.parseDouble(lotMoveQuantityStr) != (Double.parseDouble(blitemQuantityStr) * Double.parseDouble(blitemPieceQuantityStr))) {
			throw BizViolation.create(CargoPropertyKeys.WRAPPEDQTY_SHOULD_NOOFPKGS_X_PIECEQTY, null);
		}
	}

	/**
	 *{@inheritDoc}
	 */
	public CargoLot dischargeCargoLot(LocPosition inNewPosition, CargoLot inCargoLot,Double inQty) throws BizViolation {
		Extension codeExtension = getCodeExtension();

		if (codeExtension != null) {
			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("NEW_POSITION", inNewPosition);
			methodParams.put("FROM_CARGO_LOT", inCargoLot);
			methodParams.put("UNLOAD_QTY", inQty);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
					codeExtension, CargoExtensionMethodEnum.PRE_UNLOAD_VESSEL, methodParams);
			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
		}

		// Only manifested vessel lots can be discharged.
		rejectDefaultLot(inCargoLot);
		rejectLotInsideCtr(inCargoLot);
		rejectLotNotManifested(inCargoLot);
		rejectLotWrongFromLocType(LocTypeEnum.VESSEL, inCargoLot);

		CargoLot targetLot = moveCargoLot(inCargoLot, inNewPosition, inQty);

		if (codeExtension != null) {
			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("FROM_CARGO_LOT", inCargoLot);
			methodParams.put("TO_CARGO_LOT", targetLot);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
					codeExtension, CargoExtensionMethodEnum.POST_UNLOAD_VESSEL, methodParams);
			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
		}

		return targetLot;
	}

	/**
	 *{@inheritDoc}
	 */
	public void derampCargoLots(LocPosition inNewPosition, Serializable[] inLotGkeys) throws BizViolation {
		// Lots must share a carrier.
		CargoLot firstLot = null;
		for (Serializable inLotGkey : inLotGkeys) {
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
			firstLot = firstLot == null ? lot : firstLot;
			rejectLotNotOnSameCarrier(firstLot, lot);
		}
		List<Long> sortedList = sortGKeys(inLotGkeys);
		for (Long lotGKey : sortedList) {
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
			derampCargoLot(inNewPosition, lot, lot.getQuantity());
		}
	}

	/**
	 *{@inheritDoc}
	 */
	public CargoLot derampCargoLot(LocPosition inNewPosition, CargoLot inCargoLot,Double inQty) throws BizViolation {
		Extension codeExtension = getCodeExtension();

		if (codeExtension != null) {
			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("NEW_POSITION", inNewPosition);
			methodParams.put("FROM_CARGO_LOT", inCargoLot);
			methodParams.put("UNLOAD_QTY", inQty);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
					codeExtension, CargoExtensionMethodEnum.PRE_UNLOAD_RAIL, methodParams);
			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
		}

		rejectDefaultLot(inCargoLot);
		rejectLotInsideCtr(inCargoLot);
		// The lot must be on a train or railcar.
		rejectLotWrongFromLocTypeTrainOrRailcar(inCargoLot);

		CargoLot targetLot = moveCargoLot(inCargoLot, inNewPosition, inQty);

		if (codeExtension != null) {
			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("FROM_CARGO_LOT", inCargoLot);
			methodParams.put("TO_CARGO_LOT", targetLot);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
					codeExtension, CargoExtensionMethodEnum.POST_UNLOAD_RAIL, methodParams);
			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
		}

		return targetLot;
	}


	/**
	 *{@inheritDoc}
	 */
	public void devanCargoLots(LocPosition inNewPosition,
							   Serializable[] inLotGkeys, Boolean inIsTruckComplete) throws BizViolation {
		CargoLot firstLot = null;
		// Exactly one lot per call.
		if (inLotGkeys != null && inLotGkeys.length != 1) {
			throw BizViolation.create(CargoPropertyKeys.MULTIPLE_LOTS_CANNOT_BE_UNLOADED_FROM_TRUCK, null);
		}

		List<Long> sortedList = sortGKeys(inLotGkeys);

		int i = 0;
		for (Long lotGKey : sortedList) {
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
			if (inLotGkeys != null && i == inLotGkeys.length - 1) {
				devanCargoLot(inNewPosition, lot, lot.getLotQuantity(), inIsTruckComplete);
			} else {
				devanCargoLot(inNewPosition, lot, lot.getLotQuantity(), Boolean.FALSE);
			}
			i++;
		}
	}

	/**
	 *{@inheritDoc}
	 */
	public CargoLot devanCargoLot(LocPosition inNewPosition, CargoLot inCargoLot,
								  Double inQty, Boolean inIsTruckComplete) throws BizViolation {
		Extension codeExtension = getCodeExtension();

		if (codeExtension != null) {
			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("NEW_POSITION", inNewPosition);
			methodParams.put("FROM_CARGO_LOT", inCargoLot);
			methodParams.put("UNLOAD_QTY", inQty);
			methodParams.put("IS_TRUCK_COMPLETE", inIsTruckComplete);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
					codeExtension, CargoExtensionMethodEnum.PRE_UNLOAD_TRUCK, methodParams);
			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
		}
		rejectDefaultLot(inCargoLot);
		rejectLotInsideCtr(inCargoLot);
		rejectLotWrongFromLocType(LocTypeEnum.TRUCK, inCargoLot);

		// Advised units are activated first.
		if (inCargoLot.getLotGoods() != null) {
			Unit cargoUnit = inCargoLot.getLotGoods().getGdsUnit();
			UnitFacilityVisit ufv = cargoUnit.getUnitActiveUfvNowActive();
			if (ufv == null || UnitVisitStateEnum.ADVISED.equals(ufv.getUfvVisitState())) {
				CarrierVisit cvIn = inCargoLot.getLotPosition().resolveInboundCarrierVisit();
				CarrierVisit cvOut = inCargoLot.getOutboundCv();
				verifyUfvForNewUnit(cargoUnit, inCargoLot.getLotPosition(), cvIn, cvOut);
				ufv = cargoUnit.adviseToFacility(ContextHelper.getThreadFacility(), inCargoLot.getLotPosition(), cvOut);
				ufv.updateLastKnownPositionForCargo(inCargoLot.getLotPosition());
				ufv.makeActive();
			}
		}

		ArgoRoadManager roadMgr = getRoadManager();
		BlItem blItem = inCargoLot.getLotBlitemInbound();
		Serializable cvGkey = inCargoLot.getLotPosition().getPosLocGkey();
		CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(
				CarrierVisit.class, cvGkey);

		Serializable tvGkey = cv.getCvCvd() != null ? cv.getCvCvd().getCvdGkey() : null;
		rejectInvalidTruckVisit(tvGkey, cv.getCvId());
		Serializable tranGkey = roadMgr.findMatchingReceiveCargoTransaction(
				tvGkey, blItem.getBlitemBl().getBlGkey(), blItem.getBlitemGkey());

		// Completion is submitted regardless.
		if (tranGkey != null) {
			roadMgr.submitUnloadCargoTransaction(tranGkey, inCargoLot.getLotGkey(), inNewPosition.getPosSlot(), inQty);
		}

		if (inIsTruckComplete) {
			roadMgr.submitCargoTruckVisit(tvGkey);
		}

		CargoLot targetLot = null;

		// Identified lots not unitized by quantity stay the same lot; others are looked up at the new position
		if (inCargoLot instanceof CargoLotIdentified
			&& !inCargoLot.isUnitizedIdCargoByQty()) {
			targetLot = inCargoLot;
		} else {
			targetLot = CargoLot.findCargoLotWithDamages(inCargoLot.getEntityName(),
					inCargoLot.getLotBlitemInbound(), null, inNewPosition, inCargoLot.getLotDamages());
		}

		copyCargoLotProperties(inCargoLot, targetLot);

		if (codeExtension != null) {
			Map<String, Object> methodParams = new HashMap<String, Object>();
			methodParams.put("FROM_CARGO_LOT", inCargoLot);
			methodParams.put("TO_CARGO_LOT", targetLot);

			CargoMoveExtensionContext extCtx = CargoMoveExtensionContext.createExtensionContext(ContextHelper.getThreadUserContext(),
					codeExtension, CargoExtensionMethodEnum.POST_UNLOAD_TRUCK, methodParams);
			CargoMoveInterceptionHandler.getCargoMoveInterceptionHandler().invoke(extCtx);
		}

		return targetLot;
	}

	/**
	 *{@inheritDoc}
	 */
	public CargoLot devanCargoLotCallback(LocPosition inNewPosition,
										  CargoLot inCargoLot, Double inQty) throws BizViolation {
		rejectDefaultLot(inCargoLot);
		rejectLotInsideCtr(inCargoLot);
		rejectLotWrongFromLocType(LocTypeEnum.TRUCK, inCargoLot);

		// Same activation as devanCargoLot.
		if (inCargoLot.getLotGoods() != null) {
			Unit cargoUnit = inCargoLot.getLotGoods().getGdsUnit();
			UnitFacilityVisit ufv = cargoUnit.getUnitActiveUfvNowActive();
			if (ufv == null || UnitVisitStateEnum.ADVISED.equals(ufv.getUfvVisitState())) {
				CarrierVisit cvIn = inCargoLot.getLotPosition().resolveInboundCarrierVisit();
				CarrierVisit cvOut = inCargoLot.getOutboundCv();
				verifyUfvForNewUnit(cargoUnit, inCargoLot.getLotPosition(),
						cvIn, cvOut);
				ufv = cargoUnit.adviseToFacility(ContextHelper.getThreadFacility(), inCargoLot.getLotPosition(), cvOut);
				ufv.updateLastKnownPositionForCargo(inCargoLot.getLotPosition());
				ufv.makeActive();
			}
		}
		return moveCargoLot(inCargoLot, inNewPosition, inQty);
	}


	private static void rejectMixedFromLocType(LocTypeEnum inFromLocType, CargoLot inLot)
			throws BizViolation {
		if (inLot.getLotPosition() != null && !inFromLocType.equals(inLot.getLocType())) {
			throw BizViolation.create(CargoPropertyKeys.LOT_SHIFT_MIXED_LOC_TYPES,
					null, inLot.getLotId(), inFromLocType, inLot.getLocType());
		}
	}

	private static void rejectMixedFromLocation(CargoLot inFirstLot, CargoLot inLot)
			throws BizViolation {
		// Lots without positions pass.
		if (inLot.getLotPosition() != null && inFirstLot.getLotPosition() != null &&
				!inFirstLot.getLocType().equals(inLot.getLocType())) {
			throw BizViolation.create(CargoPropertyKeys.LOT_SHIFT_MIXED_LOC_TYPES,
					null, inLot.getLotId(), inFirstLot.getLocType(), inLot.getLocType());
		}
	}

	private static void rejectSplitOrReconsignWithSameBl(BillOfLading inSourceBl, BillOfLading inTargetBl) throws BizViolation {
		if (inTargetBl.equals(inSourceBl)) {
			throw BizViolation.create(CargoPropertyKeys.LOT_SPLIT_OR_RECONSIGN_TO_SAME_BL,
					null, inSourceBl.getBlNbr());
		}
	}

	private static void rejectSplitToBlWithNoOriginalBl(CargoLot inLot, BillOfLading inTargetBl) throws BizViolation {
		if (inTargetBl.getBlOriginalBl() == null) {
			throw BizViolation.create(CargoPropertyKeys.LOT_SPLIT_TARGET_BL_HAS_NO_ORIGINAL_BL,
					null, inLot.getLotId(), inTargetBl.getBlNbr());
		}
	}


    private static void rejectMixedOriginalBls(CargoLot inLot, BillOfLading inOriginalBl) throws BizViolation {
        // Gkeys are compared with Objects.equals.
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
        // Lots must share the first lot's BL.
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
        // Container lots are refused.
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
        if (inMovedQty == null || inMovedQty <= 0) {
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
        // Null ids pass.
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
        // Manifested means having goods.
        if (inLot.getLotGoods() == null) {
            throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_MANIFESTED, null, inLot.getLotId());
        }
    }

    private static void rejectLotNotInsideCtr(CargoLot inLot) throws BizViolation {
        // The lot needs a unit first.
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
            // Missing parts show placeholders.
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
        // Returns true when unlicensed.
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
        // 24000 plus 8000 over 30000 is refused.
        Equipment primaryEq = inUnit.getPrimaryEq();
        if (primaryEq != null)	{
            Double safeWt = primaryEq.getEqSafeWeightKg();
            Double itemWtKg = inFromCargoLot.getLotWeightKgForQtyOne();
            Double requestedWtKg = itemWtKg == null ? ZERO : itemWtKg * inMoveQuantity;
            if (safeWt != null && safeWt != 0) { // only if safe wt has been set compare with the gross wt
                Double grossWt = inUnit.getUnitGoodsAndCtrWtKg() == null ? ZERO : inUnit.getUnitGoodsAndCtrWtKg();
                if (grossWt + requestedWtKg > safeWt)
                    throw BizViolation.createFieldViolation(InventoryPropertyKeys.UNITS__GROSSWT_EXCEEDS_SAFEWT, null, inFieldId, inFieldName, safeWt);
            }
        }
    }

    /**
     * Lots without goods are skipped.
     */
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

        // 12 from 10 is refused.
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
        // Empty units are stuffed first.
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


        // Damaged lots keep goods and sequence.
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

        // Flushes, then reads sequenced lots.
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
        // Package, product, then commodity icon.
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
        // First lot's icon.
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
        // Lot id alone searches identified lots.
        if (inLotId != null && inBlNbr == null)
            lotDq = QueryUtils.createDomainQuery("CargoLotIdentified")
                    .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, inLotId));
        else
            lotDq = QueryUtils.createDomainQuery("CargoLot");
        if (inBlNbr != null)
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, inBlNbr));
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        CarrierVisit obVv = cv.getOutboundCv();

        // The lot must target the vessel's outbound visit.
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





    private static CarrierVisit getVesselVisit(String inCvId, Facility inFacility) throws BizViolation {
        CarrierVisit cv = CarrierVisit.findVesselVisit(inFacility, inCvId);
        if (cv == null) {
            throw BizViolation.create(CargoPropertyKeys.VESSEL_VISIT_WITH_ID_NOT_FOUND, null, inCvId);
        }
        return cv;
    }

    private static CarrierVisit getTrainVisit(String inCvId) throws BizViolation {
        CarrierVisit cv = CarrierVisit.findTrainVisit(ContextHelper.getThreadComplex(), ContextHelper.getThreadFacility(), inCvId);
        if (cv == null) {
            throw BizViolation.create(CargoPropertyKeys.TRAIN_VISIT_WITH_ID_NOT_FOUND, null, inCvId);
        }
        return cv;
    }

    private static ILocation getRailcarVisit(String inInboundTrainId, String inOutboundTrainId, String inRailcarId) throws BizViolation {
        ArgoRailManager argoRailManager = (ArgoRailManager) Roastery.getBean("argoRailManager");
        ILocation rv = argoRailManager.findOrCreateRailcarVisit(inInboundTrainId, inOutboundTrainId, inRailcarId);
        if (rv == null) {
            // Trains joined with " / ".
            String trainId = null;
            if ((inInboundTrainId != null) && (!inInboundTrainId.isEmpty())) {
                trainId = inInboundTrainId;
            }
            if ((inOutboundTrainId != null) && (!inOutboundTrainId.isEmpty())) {
                if (trainId == null) {
                    trainId = inOutboundTrainId;
                } else {
                    trainId = trainId + " / " + inOutboundTrainId;
                }
            }
            throw BizViolation.create(CargoPropertyKeys.RAILCAR_VISIT_NOT_FOUND, null, inRailcarId, trainId); 
        }
        return rv;
    }

    @Override
    public boolean hasUnitAttachedCargoLots(Unit inUnit) {
        // Sequenced lots count.
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_GOODS_UNIT_GKEY, inUnit.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));
        List lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);

        return (lots != null) && !lots.isEmpty();
    }

    @Override
    public Collection findUnitAttachedCargoLots(Unit inUnit) {
        // Positive lots count.
        final DomainQuery dq = QueryUtils.createDomainQuery("CargoLot")
            .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_GOODS_UNIT_GKEY, inUnit.getPrimaryKey()))
            .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    @Nullable
    private static IEvent recordHistory(LocPosition inFromPositon, LocPosition inToPositon, Double inQuantity,
                                        String inQuantityUnitId, Unit inTargetUnit,Unit inSourceUnit) throws BizViolation {
        // Location type pairs pick the event.
        IEventType evtType = null;
        if (inFromPositon == null) {
            if(LocTypeEnum.YARD.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_MANUFACTURED;
            }
        } else if (LocTypeEnum.VESSEL.equals(inFromPositon.getPosLocType())) {
            if(LocTypeEnum.YARD.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_DISCH;
            }
        } else if ((LocTypeEnum.TRAIN.equals(inFromPositon.getPosLocType())) ||
            (LocTypeEnum.RAILCAR.equals(inFromPositon.getPosLocType()))) {
            if(LocTypeEnum.YARD.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_DERAMP;
            }
        } else if (LocTypeEnum.YARD.equals(inFromPositon.getPosLocType())) {
            if (LocTypeEnum.VESSEL.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_LOAD;
            } else if ((LocTypeEnum.TRAIN.equals(inToPositon.getPosLocType())) ||
                (LocTypeEnum.RAILCAR.equals(inToPositon.getPosLocType()))) {
                evtType = EventEnum.CARGO_RAMP;
            } else if (LocTypeEnum.CONTAINER.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_STUFF;
            } else if (LocTypeEnum.TRUCK.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_DELIVER;
            } else if(LocTypeEnum.YARD.equals(inToPositon.getPosLocType())
                      &&(!inFromPositon.getPosName().equals(inToPositon.getPosName()))) {
					evtType = EventEnum.CARGO_MOVE;
            }
        } else if (LocTypeEnum.TRUCK.equals(inFromPositon.getPosLocType())) {
            if (LocTypeEnum.YARD.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_RECEIVE;
            }
        } else if (LocTypeEnum.CONTAINER.equals(inFromPositon.getPosLocType())) {
            if (LocTypeEnum.YARD.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_STRIP;
            } else if (LocTypeEnum.CONTAINER.equals(inToPositon.getPosLocType())) {
                evtType = EventEnum.CARGO_TRANSLOAD;
            }
        }
        ServiceQuantityUnitEnum srvQtyEnum = ServiceQuantityUnitEnum.ITEMS;
        if (inQuantityUnitId != null) {
            srvQtyEnum = ServiceQuantityUnitEnum.getEnum(inQuantityUnitId);
        }
        IEvent evnt = null;
        // Unmapped moves return null.
        if (evtType != null) {
            FieldChanges changes = new FieldChanges();
			String inPositionName = inFromPositon != null ? inFromPositon.getPosName() : null;
			changes.setFieldChange(new FieldChange(InventoryField.POS_NAME, inPositionName, inToPositon.getPosName()));
            ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
            if (inSourceUnit != null) {
                    BizViolation bv = srvcMgr.verifyEventAllowed(evtType, inSourceUnit);
                    if (bv != null) {
                        throw bv;
                    }
            }
            evnt = srvcMgr.recordEvent(evtType, null, inQuantity, srvQtyEnum, inTargetUnit, changes, null);
            if (evtType == EventEnum.CARGO_MANUFACTURED) {
                createChgStorageEvent(inTargetUnit.getUnitActiveUfvNowActive(), inTargetUnit, (ArgoUtils.timeNow()));
            }
        }
        return evnt;
    }

    /**
     * Lots without goods record nothing.
     */
    private static void recordHistory(CargoLot inLot, EventEnum inEventType, Double inQty, String inNote) throws BizViolation {
        if( inLot.getLotGoods() != null) {
            ServiceQuantityUnitEnum qtyEnum = ServiceQuantityUnitEnum.ITEMS;
            if ( inLot.getLotBlitemInbound().getBlitemIsBulk()) {
                qtyEnum = ServiceQuantityUnitEnum.getEnum(inLot.getLotBlitemInbound().getBlitemBulkUnit().getId());
            }
            ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
            Unit eventUnit = inLot.getLotGoods().getGdsUnit();
            if( eventUnit != null) {
                    BizViolation bv =  srvcMgr.verifyEventAllowed(inEventType, eventUnit);
                    if (bv != null) {
                        throw bv;
                    }
            }
            srvcMgr.recordEvent(inEventType, inNote, inQty, qtyEnum, eventUnit, null, null);

        }
    }

    /**
	 * Adjust Unit's cargo quantity by moved quantity and 1) set the quantity unit id, 2) calculate and update container weight
	 *
	 * @param inCargoLot               - for moved quantity
	 * @param inQtyMoved               - quantity moved
	 * @param inAdjustUnitCargoQuantity - whether to update Unit's Cargo Quantity - pass in false to preserve Unit's Cargo Quantity
	 */
    private static void updateUnitCargoQuantity(CargoLot inCargoLot, Double inQtyMoved, boolean inAdjustUnitCargoQuantity) {
        // Zero does nothing.
        if (inQtyMoved.doubleValue() == 0.0) {
            return;
        }
        GoodsBl goods = GoodsBl.resolveGoodsBlFromGoodsBase(inCargoLot.getLotGoods());
        Unit unit = null;
        if (goods != null) {
            unit = goods.getGdsUnit();
        }
        if (unit != null) {
			// 3000 kg cargo plus 2200 kg tare gives 5200 kg.
			Double cargoWt = goods.getCargoWtKg();
			Double ctrWt = ZERO;
			if (inCargoLot.isContainerized() && (unit.getUnitPrimaryUe() != null)) {
				ctrWt = unit.getUnitPrimaryUe().getUeEquipment().getEqTareWeightKg();
			}
			try {
				unit.updateGoodsAndCtrWtKg(cargoWt + ctrWt);
			} catch (BizViolation violation) {
			}

			// Identified breakbulk counts are absolute.
			if (inCargoLot instanceof CargoLotIdentified && FreightKindEnum.BBK.equals(unit.getUnitFreightKind())){
				if (inQtyMoved < ZERO) {
					unit.setFieldValue(UnitField.UNIT_CARGO_QUANTITY, ZERO);
				} else {
					unit.setFieldValue(UnitField.UNIT_CARGO_QUANTITY, inQtyMoved); //purposely override existing value.
				}
			} else {
				Double existingQty = unit.getUnitCargoQuantity() == null ? ZERO : unit.getUnitCargoQuantity();
				if (inAdjustUnitCargoQuantity) {
					unit.setFieldValue(UnitField.UNIT_CARGO_QUANTITY, existingQty + inQtyMoved);
				}
			}

			String entityQuantityUnitId = getBlItemQuantityUnitId(inCargoLot);
            ServiceQuantityUnitEnum srvQtyEnum = ServiceQuantityUnitEnum.ITEMS;

            updateUnitCargoQuantityUnitId(unit, getBlItemQuantityUnitId(inCargoLot));
        }
    }

    /**
     * Calls updateUnitCargoQuantity with the unit cargo quantity adjusted.
     * @param inCargoLot
     * @param inQtyMoved
     */
    private static void updateUnitCargoQuantity(CargoLot inCargoLot, Double inQtyMoved) {
        updateUnitCargoQuantity(inCargoLot, inQtyMoved, true);
    }

	private static void updateUnitCargoQuantityUnitId(Unit inUnit, String inQuantityUnitId) {
		ServiceQuantityUnitEnum srvQtyEnum = ServiceQuantityUnitEnum.ITEMS;
		if (inQuantityUnitId != null) {
			srvQtyEnum = ServiceQuantityUnitEnum.getEnum(inQuantityUnitId);
		}
		inUnit.setFieldValue(UnitField.UNIT_CARGO_QUANTITY_UNIT, srvQtyEnum);
	}

	/**
	 * Bulk unit id, or null.
	 */
	private static String getBlItemQuantityUnitId(CargoLot inCargoLot){
		BlItem blItem = inCargoLot.getLotBlitemInbound();
		String quantityUnitId = null;
		if ( blItem.getBlitemIsBulk()) {
			quantityUnitId = blItem.getBlitemBulkUnit().getId();
		}
		return quantityUnitId ;
	}

	private static Double getUnitCargoQuantityAdjustment(LocPosition inNewPos, Double inQuantity){
		// Cargo moved onto a vessel, railcar, train or truck does not adjust the unit's cargo quantity.
		Double quantity = inQuantity;
		if (LocTypeEnum.VESSEL.equals(inNewPos.getPosLocType())
		||  LocTypeEnum.RAILCAR.equals(inNewPos.getPosLocType())
		||  LocTypeEnum.TRAIN.equals(inNewPos.getPosLocType())
		||  LocTypeEnum.TRUCK.equals(inNewPos.getPosLocType())){
			quantity = ZERO;
		}
		return quantity ;
	}

	/**
	 * Identified lots set 1.
	 */
	private static void updateManifestQuantity(CargoLot inOutCargoLot, Double inManifestedQuantity){
		if(inOutCargoLot instanceof CargoLotIdentified){
			inOutCargoLot.setLotQuantityManifiested(1.0);
		} else {
			Double currentQuantity = inOutCargoLot.getLotQuantityManifiested();
			if (currentQuantity == null){
				currentQuantity = 0.0;
			}
			inOutCargoLot.setLotQuantityManifiested(currentQuantity + inManifestedQuantity);
		}

		updateBlManifestedQty(inOutCargoLot, inManifestedQuantity);
	}


	/**
	 * Moves the given quantity from the lot on the truck back onto the yard lot and returns the
	 * delivered unit to the yard.
	 *
	 * @param inTv - truck visit
	 * @param inYardLot  - lot in the yard
	 * @param inQtyLoaded - quantity to move from the truck onto this lot.
	 * @return - unit for deletion
	 * @throws BizViolation
	 */
	@Override
	public Unit cancelTruckVan(CarrierVisit inTv, CargoLot inYardLot, Double inQtyLoaded) throws BizViolation {
		if (!LocTypeEnum.TRUCK.equals(inTv.getLocType())) {
			throw new IllegalArgumentException("inTv <" + inTv + "> is not a Truck Visit");
		}
		if (inQtyLoaded.doubleValue() == 0.0) {
			throw new IllegalArgumentException("inQtyLoaded cannot be 0");
		}

		// Yard position from the last deliver move.
		LocPosition yardLotPos = getYardLotFromPos(inYardLot);
		if (yardLotPos == null) {
			throw new IllegalArgumentException("inYardLot position is null");
		} else if (!yardLotPos.isYardPosition()) {
			throw new IllegalArgumentException("inYardLot is not in yard");
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Yard Lot: " + inYardLot +
					", pos: " + yardLotPos + ", id: " + inYardLot.getLotId() + ", qty: " + inYardLot.getQuantity() +
					", unit pos: " +  inYardLot.getUnitPosition() +
					", unit: " + (inYardLot.getLotGoods() == null ? null : inYardLot.getLotGoods().getGdsUnit()));
		}

		Unit bbkUnit = null;
		Unit recordUnitForDelete = null;
		if (inYardLot instanceof CargoLotIdentified) {
			inYardLot.setLotPosition(yardLotPos);
			bbkUnit = inYardLot.getLotGoods().getGdsUnit();
			bbkUnit.move(yardLotPos);
		} else {
			BlItem ibItem = inYardLot.getLotBlitemInbound();
			BlItem obItem = inYardLot.getLotBlitemOutbound();

			LocPosition truckPos = LocPosition.createTruckPosition(inTv, null, null);

			// Truck lot is chosen by quantity.
			List<CargoLot> truckLots = CargoLot.findCargoLotsOnTruck(truckPos, ibItem);
			if (truckLots.isEmpty()) {
				return null;
			}

			CargoLot lotOnTruck = null;
			if (ONE.equals( truckLots.size())) {
				lotOnTruck = ( truckLots.iterator().hasNext() ? truckLots.iterator().next() : null);
			} else if (truckLots.size() > ONE) {
                for (CargoLot lot : truckLots) {
                    if (inQtyLoaded.equals(lot.getLotQuantity())) {
                        lotOnTruck = lot;
                    }
                }
                if (lotOnTruck == null) {
                    for (CargoLot lot : truckLots) {
                        if (inQtyLoaded < lot.getLotQuantity()) {
                            lotOnTruck = lot;
                        }
                    }
                }
			}
			if (lotOnTruck == null) {
				return null;
			}

			Unit unit = lotOnTruck.getLotGoods().getGdsUnit();
			UnitFacilityVisit ufv = (unit != null ? unit.getUfvForFacilityNewest(ContextHelper.getThreadFacility()) : null);

            inYardLot = CargoLot.hydrate(inYardLot.getLotGkey());
            if (inYardLot.getLotSeqNbr() == null) {
                inYardLot.setNextLotSeqNbr();
                ensureUnitForLot(inYardLot);
            }

            Double lotWeightKgForQtyOne = lotOnTruck.getLotWeightKgForQtyOne();


            inYardLot.adjustQuantity(inQtyLoaded.doubleValue());
            copyCargoLotDamages(inYardLot, lotOnTruck.getLotDamages());


            lotOnTruck.adjustQuantity(-inQtyLoaded.doubleValue());

            // Full returns mark the unit for deletion.
            if (lotOnTruck.getLotQuantity().doubleValue() == 0.0) {
				if (lotWeightKgForQtyOne != null) {
					inYardLot.setLotWeightTotalKg(inYardLot.getLotQuantity() * lotWeightKgForQtyOne);
				}
                lotOnTruck.updateLotSeqNbr(null);
                lotOnTruck.setLotQuantity(ZERO);
                lotOnTruck.setLotWeightTotalKg(null);
                recordUnitForDelete = lotOnTruck.deleteLotsUnitRecordForLater();
			} else {
                if (lotWeightKgForQtyOne != null ) {
                    lotOnTruck.setLotWeightTotalKg(lotOnTruck.getLotQuantity() * lotWeightKgForQtyOne);
                    inYardLot.setLotWeightTotalKg(inYardLot.getLotQuantity() * lotWeightKgForQtyOne);
                }
			}

			if (ufv != null) {
				((UnitManager) Roastery.getBean("unitManager")).returnDeliveredUnitToYard(ufv);
			}

			{
				// Yard count and retired visits are reset.
				if (inYardLot.getLotQuantity() > CargoManagerPea.ZERO) {
					Unit yardUnit = inYardLot.getLotGoods().getGdsUnit();
					if (yardUnit != null) {
						yardUnit.updateUnitCargoQuantity(inYardLot.getQuantity());
					}

					UnitFacilityVisit yardUfv = (yardUnit != null ? yardUnit.getUfvForFacilityNewest(ContextHelper.getThreadFacility()) : null);
					if (yardUfv != null) {
						if (UfvTransitStateEnum.S99_RETIRED.equals(yardUfv.getUfvTransitState())) {
							RectifyParms parms = new RectifyParms();
							parms.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
							yardUfv.rectify(parms);
						}
					}
				}
			}
		}

		HibernateApi.getInstance().flush();

		return recordUnitForDelete;
	}



	/**
	 * Rolls back a devan: moves inQtyUnloaded from the yard lot back onto a lot on the truck.
	 * @param inTv        The truck visit
	 * @param inYardLot   The lot the cargo was unloaded to
	 * @param inQtyUnloaded The qty to be taken off of the yard lot and put onto a truck lot
	 * @return The unit record to delete later, or null
	 */
	public Unit cancelTruckDevan(CarrierVisit inTv, CargoLot inYardLot, Double inQtyUnloaded)
			throws BizViolation {
		if (!LocTypeEnum.TRUCK.equals(inTv.getLocType())) {
			throw new IllegalArgumentException("inTv <" + inTv + "> is not a Truck Visit");
		}
		if (inQtyUnloaded.doubleValue() == 0.0) {
			throw new IllegalArgumentException("inQtyLoaded is 0");
		}
		LocPosition yardLotPos = getYardLotToPos(inYardLot);
		if (yardLotPos == null) {
			throw new IllegalArgumentException("Invalid lot's position <" + inYardLot.getLotPosition() + ">");
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Yard Lot: " + inYardLot +
					", lot's pos: " + yardLotPos +
					", lot id: " + inYardLot.getLocId() +
					", qty: " + inYardLot.getQuantity() +
					", unit pos: " + inYardLot.getUnitPosition() +
					", unit: " + (inYardLot.getLotGoods() == null ? null : inYardLot.getLotGoods().getGdsUnit()));
		}

		Unit recordUnitForDelete = null;
		LocPosition truckPos = LocPosition.createTruckPosition(inTv, null, null);
		if (inYardLot instanceof CargoLotIdentified) {
			// An identified cargo lot is just moved back to the truck.
			inYardLot.setLotPosition(truckPos);

		} else {
			BlItem ibItem = inYardLot.getLotBlitemInbound();
			BlItem obItem = inYardLot.getLotBlitemOutbound();
			CargoLot lotOnTruck = CargoLot.findCargoLotWithDamages("CargoLot", ibItem, obItem, truckPos, null);
			if (lotOnTruck == null) {
				// No lot on the truck yet, so look for a retired one.
				lotOnTruck = CargoLot.findCargoLotRetired("CargoLot", ibItem, obItem, truckPos);
				if (inQtyUnloaded.equals(inYardLot.getLotQuantity())) {
					// The whole yard lot goes back to the truck: keep its seq nbr
					lotOnTruck.setLotSeqNbr(inYardLot.getLotSeqNbr());
				} else {
					lotOnTruck.setNextLotSeqNbr();
				}
			}

			Double lotWeightKgForQtyOne = inYardLot.getLotWeightKgForQtyOne();
			// 10 minus 4 leaves 6.
			inYardLot.adjustQuantity(-inQtyUnloaded);
			lotOnTruck.adjustQuantity(inQtyUnloaded);
			if (inYardLot.getLotQuantity() == 0) {
				if (lotWeightKgForQtyOne != null) {
					lotOnTruck.setLotWeightTotalKg(lotOnTruck.getLotQuantity() * lotWeightKgForQtyOne);
				}
				// All the qty is taken off: clear the yard lot's seq nbr, quantity and weight.
				inYardLot.updateLotSeqNbr(null);
				inYardLot.setLotQuantity(0d);
				inYardLot.setLotWeightTotalKg(null);
				recordUnitForDelete = inYardLot.deleteLotsUnitRecordForLater();
			} else if (lotWeightKgForQtyOne != null) {
				lotOnTruck.setLotWeightTotalKg(lotOnTruck.getLotQuantity() * lotWeightKgForQtyOne);
				inYardLot.setLotWeightTotalKg(inYardLot.getLotQuantity() * lotWeightKgForQtyOne);
			}
		}
		HibernateApi.getInstance().flush();
		return recordUnitForDelete;
	}

	///////////
	// Utils //
	///////////

	/**
	 * Get the yard lot's yard position. The unit may have moved to the truck;
	 * then the position it was delivered from is used.
	 *
	 * @param inYardLot
	 */
	private static LocPosition getYardLotFromPos(CargoLot inYardLot) {
		LocPosition yardPos = inYardLot.getLotPosition();
		if (yardPos.isYardPosition()) {
			return yardPos;
		} else if (inYardLot.getLotGoods() != null) {
			Unit unit = inYardLot.getLotGoods().getGdsUnit();
			if (unit.findCurrentPosition().isTruckPosition()) {
				UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
				MoveEvent deliverEvent =
						MoveEvent.getLastMoveEvent(ufv, EventType.resolveIEventType(EventEnum.UNIT_DELIVER));
				if (deliverEvent != null) {
					yardPos = deliverEvent.getMveFromPosition();
				}
			}
		}
		return yardPos;
	}

	/**
	 * Get the yard lot's yard position. The unit may have been received into the yard;
	 * then the position it was received to is used.
	 *
	 * @param inYardLot
	 */
	private static LocPosition getYardLotToPos(CargoLot inYardLot) {
		LocPosition yardPos = inYardLot.getLotPosition();
		if (yardPos.isYardPosition()) {
			return yardPos;
		} else if (inYardLot.getLotGoods() != null) {
			Unit unit = inYardLot.getLotGoods().getGdsUnit();
			if (unit.findCurrentPosition().isYardPosition()) {
				UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
				MoveEvent deliverEvent =
						MoveEvent.getLastMoveEvent(ufv, EventType.resolveIEventType(EventEnum.UNIT_RECEIVE));
				if (deliverEvent != null) {
					yardPos = deliverEvent.getMveToPosition();
				}
			}
		}
		return yardPos;
	}

	/**
	 * Sums the total weight of the goods' cargo lots, initializing missing lot weights.
	 */
	private Double getUnitTotalCargoWtKg(GoodsBl inGoods) {
		// Null weights are initialised first.
		Double totalWt = 0.0;
		Set lots = inGoods.getGdsblCargoLots();
		for (Iterator it = lots.iterator(); it.hasNext();) {
			CargoLot lot = (CargoLot)it.next();
			if (lot.getLotWeightTotalKg() == null) {
				lot.initLotWeightUsingWeightForQtyOne();
			}
			totalWt += lot.getLotWeightTotalKg();
		}
		return totalWt;
	}

	/**
	 * Gives cargo a chance to define a different proxy for the given inServiceable
	 * (entity being dispatched), given the event being raised.
	 * For a cargo unit event on a CargoLot with goods, the lot's unit is used,
	 * except for CARGO_STUFF, which stays on the lot.
	 *
	 * @param inEventType   The event being raised
	 * @param inServiceable The source entity that the event dispatch is made from
	 * @return The Serviceable Entity that will be used as the entity to dispatch
	 */
	public Serviceable getServiceableProxyEntity(IEventType inEventType, Serviceable inServiceable) {
		Serviceable retServiceable = inServiceable;
		// Unit cargo events on lots go to the unit.
		if (inEventType != null &&
				inServiceable != null &&
				inEventType.getAppliesToEntityType().getKey().equals("Unit".toUpperCase()) &&
				FunctionalAreaEnum.CARGO.equals(inEventType.getFunctionalArea()) &&
				"CargoLot".toUpperCase().equals(inServiceable.getLogicalEntityType().getName())) {
			Class clazz = inServiceable.getClass();
			CargoLot crgLot = (CargoLot) HibernateApi.getInstance().get(clazz, inServiceable.getPrimaryKey());
			if (crgLot.getLotGoods() != null) {
				// CARGO_STUFF events are dispatched on the lot itself.
				if (EventEnum.CARGO_STUFF.getKey().equals(inEventType.getId())) {
					retServiceable = crgLot;
				} else {
					retServiceable = crgLot.getLotGoods().getGdsUnit();
				}
			}
		}
		return retServiceable;
	}

	/**
	 * Builds a query for the events recorded on the given cargo lot or on the unit of its goods,
	 * newest first.
	 *
	 * @param inTargetServiceable The cargo lot
	 * @return The event query
	 */
	public DomainQuery getDomainQueryWithProxyEntityEvents(LogicalEntity inTargetServiceable) {
		// Lot or unit events, newest first.
		DomainQuery dq = null;
		dq = QueryUtils.createDomainQuery("Event");
		Junction targetServiceable = PredicateFactoryBase.conjunction();
		targetServiceable.add(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_CLASS, inTargetServiceable.getLogicalEntityType()));
		targetServiceable.add(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_PRIMARY_KEY, inTargetServiceable.getPrimaryKey()));
		CargoLot crgLot = (CargoLot)inTargetServiceable;
		Unit unit = null;
		if (crgLot.getLotGoods() != null) {
			unit = crgLot.getLotGoods().getGdsUnit();
		}
		Junction proxyServiceable = PredicateFactoryBase.conjunction();
		if (unit != null) {
			proxyServiceable.add(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_CLASS, unit.getLogicalEntityType()));
			proxyServiceable.add(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_PRIMARY_KEY, unit.getPrimaryKey()));
		}

		Junction targetAndProxyPredicate = PredicateFactoryBase.disjunction().add(targetServiceable);
		if (proxyServiceable.getPredicateCount() > 0) {
			targetAndProxyPredicate = targetAndProxyPredicate.add(PredicateFactoryBase.disjunction().add(proxyServiceable));
		}
		dq.addDqPredicate(targetAndProxyPredicate);
		dq.addDqOrdering(Ordering.desc(ServicesField.EVNT_GKEY));
		return dq;
	}

	/**
	 * Returns the events of the given type recorded on the given cargo lots
	 * for the given cargo work order, newest first.
	 *
	 * @return List of Events
	 */
	public List getRecordedServiceEventsForCargoLots(Serializable inEventTypeGkey, Serializable[] inCargoLotGkeys, Serializable inWorkOrderGkey) {
		// Lot events for the work order.
		DomainQuery dq = QueryUtils.createDomainQuery("Event");
		dq.addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_CLASS, LogicalEntityEnum.CARGOLOT));
		dq.addDqPredicate(PredicateFactory.in(ServicesField.EVNT_APPLIED_TO_PRIMARY_KEY, inCargoLotGkeys));
		dq.addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_EVENT_TYPE, inEventTypeGkey));
		dq.addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_RELATED_ENTITY_GKEY, inWorkOrderGkey));
		dq.addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_RELATED_ENTITY_CLASS, "CargoWorkOrder"));
		dq.addDqOrdering(Ordering.desc(ServicesField.EVNT_GKEY));
		return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
	}

	//////////////////////////////////////////////////////////
	// Cargo splitting or reconsignment (renaming a BL nbr) //
	//////////////////////////////////////////////////////////

	/**
	 * Split out the whole quantity of each of the provided lots, transferring
	 * it to the provided BL, creating the BL as necessary.
	 * All lots must come from the same BL.
	 *
	 * @param inBlNbr    Bill of lading number for the destination bl
	 * @param inLotGkeys Array of lot gkeys to be moved
	 * @throws BizViolation of the quantity to split from a lot, or any of its BLs, is insufficient.
	 */
	public void splitCargoLots(String inBlNbr, Serializable[] inLotGkeys)
			throws BizViolation {
		// Lots must share a BL.
		CargoLot firstLot = null;
		for (Serializable inLotGkey : inLotGkeys) {
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
			firstLot = firstLot == null ? lot : firstLot;
			rejectMixedFromBls(firstLot, lot);
		}

		List<Long> sortedList = sortGKeys(inLotGkeys);
		for (Long inLotGkey : sortedList) {
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
			splitCargoLot(lot, inBlNbr, lot.getQuantity());
		}

	}

	public CargoLot splitCargoLot(CargoLot inCargoLot, String inBlNbr, Double inQty) throws BizViolation {
		return splitOrReconsignCargoLot(inCargoLot, inBlNbr, inQty, "SPLIT", null);
	}

	public void reconsignCargoLots(String inBlNbr, Serializable[] inLotGkeys)
			throws BizViolation {
		// New items are reused per source item.
		List<Long> sortedList = sortGKeys(inLotGkeys);
		Map<Long, BlItem> blItems = new HashMap<Long, BlItem>();
		CargoLot lot;
		CargoLot newLot = null;

		for (Long inLotGkey : sortedList) {
			lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
			if (lot instanceof CargoLotIdentified) {
				Long blItemGkey = lot.getLotBlitemInbound().getBlitemGkey();
				newLot = reconsignCargoLot(lot, inBlNbr, (double) lot.getQuantity(), blItems.get(blItemGkey));
				blItems.put(blItemGkey, newLot.getLotBlitemInbound());
			} else {
				reconsignCargoLot(lot, inBlNbr, (double) lot.getQuantity());
			}
		}
	}

	public CargoLot reconsignCargoLot(CargoLot inCargoLot, String inBlNbr,
			Double inQty) throws BizViolation {
		return splitOrReconsignCargoLot(inCargoLot, inBlNbr, inQty, "RECONSIGN", null);
	}

	/**
	 * Private; used by splitCargoLot() and reconsignCargoLot()
	 *
	 * @param inCargoLot   Cargo Lot to be split
	 * @param inBlNbr      Bill of lading number for the destination bl
	 * @param inQty        Quantity to be split/reconsigned
	 * @param inSplitAction Action to be done: SPLIT or RECONSIGN
	 * @param inItemToBeMoved BlItem that is shared between multiple lots; passed on for identified lots only.
	 * @return The target lot
	 * @throws BizViolation of the action on the lot is not supported at the current location,
	 * or the quantity to move from a lot or any of its BLs is insufficient.
	 */
	private CargoLot splitOrReconsignCargoLot(CargoLot inCargoLot,
			String inBlNbr,
			Double inQty,
			String inSplitAction,
			BlItem inItemToBeMoved) throws BizViolation {
		/*
		 * If the lot is identified, splitOrReconsignCargoLotIdentified() does all the work.
		 *
		 * Otherwise the lot is either generic cargo or containerized cargo;
		 * both cases are handled below.
		 */
		rejectLotQtyInsufficient(inCargoLot, inQty);
		String actionType = "SPLIT/RECONSIGN";
		// Non-default lots cannot split on trucks.
		if (!inCargoLot.isDefaultLot()) {
			rejectActionCannotBeDoneAtLocation(inCargoLot, actionType, LocTypeEnum.TRUCK);
		}
		if (inCargoLot instanceof CargoLotIdentified) {
			return splitOrReconsignCargoLotIdentified(inCargoLot, inBlNbr, inSplitAction, inItemToBeMoved);
		}

		CargoLot oldLot = inCargoLot;
		BlItem oldItem = oldLot.getLotBlitemInbound();
		BillOfLading oldBl = oldItem.getBlitemBl();
		BlItem newItem = null;
		CargoLot newLot = null;
		Unit unit;

		BillOfLading newBl = BillOfLading.findBillOfLading(inBlNbr, oldBl.getBlLineOperator(), oldBl.getBlCarrierVisit());
		if (newBl == null) {
			// Splits link the original BL.
			if ("SPLIT".equals(inSplitAction)) {
				newBl = oldBl.cloneBlWithOriginalBl(inBlNbr);
				newBl.setBlOriginalBl(oldBl);
				setBlType(oldBl, newBl);
			} else {
				newBl = oldBl.cloneBl(inBlNbr);
			}
			newItem = oldItem.cloneBlItem(newBl);

			if (oldLot.isDefaultLot()) {
				newLot = CargoLot.findDefaultCargoLot(newItem);
			} else {
				newLot = oldLot.cloneCargoLot(newItem);
			}
			if (newLot != null) {
				copyCargoLotDamages(newLot, oldLot.getLotDamages());
				newLot.setLotDonatingCargoLot(oldLot.getLotGkey());
			}

		} else {
			rejectSplitOrReconsignWithSameBl(oldBl, newBl);
			if ("SPLIT".equals(inSplitAction)) {
				rejectSplitToBlWithNoOriginalBl(oldLot, newBl);
				rejectMixedOriginalBls(oldLot, newBl.getBlOriginalBl());
			}

			newItem = BlItem.findBlItem(newBl, oldItem.getBlitemCommodity(), oldItem.getBlitemProductType(), oldItem.getBlitemPackageType(), oldItem.getBlitemIsBulk());
			if (newItem == null) {
				newItem = oldItem.cloneBlItem(newBl);

				if (oldLot.isDefaultLot()) {
					newLot = CargoLot.findDefaultCargoLot(newItem);
				} else {
					newLot = oldLot.cloneCargoLot(newItem);
				}
				copyCargoLotDamages(newLot, oldLot.getLotDamages());
			} else {
				if (oldLot.isDefaultLot()) {
					newLot = CargoLot.findDefaultCargoLot(newItem);
				} else {
					newLot = CargoLot.findCargoLotWithDamages(oldLot.getEntityName(), newItem, null, oldLot.getLotPosition(), oldLot.getLotDamages());
					if (newLot == null) {
						newLot = oldLot.cloneCargoLot(newItem);
						copyCargoLotDamages(newLot, oldLot.getLotDamages());
					}
				}
			}
		}
		// 10 split by 4 leaves 6.
		oldLot.adjustQuantity(-inQty);
		oldItem.adjustQuantityAndWeight(-inQty);
		newLot.adjustQuantity(inQty);
		newItem.adjustQuantityAndWeight(inQty);

		if ("SPLIT".equals(inSplitAction)) {
			recordHistory(oldLot, EventEnum.CARGO_SPLIT, inQty, inBlNbr);
		} else {
			recordHistory(oldLot, EventEnum.CARGO_RECONSIGN, inQty, inBlNbr);
		}
		// New lots get goods.
		if (oldLot.getLotGoods() != null && newLot.getLotGoods() == null) {
			if (oldLot.isContainerized()) {
				// If old container, find the old unit and
				// get/create a goods record for the new BL.
				GoodsBl goods = GoodsBl.findOrCreateGoodsBl(oldLot.getLotGoods().getGdsUnit(), newBl);
				newLot.setLotGoods(goods);
			} else {
				ensureUnitForLot(newLot);
			}
		}

		updateUnitCargoQuantity(oldLot, -inQty);
		updateUnitCargoQuantity(newLot, inQty);

		if ("SPLIT".equals(inSplitAction)) {
			recordHistory(newLot, EventEnum.CARGO_SPLIT_OFF, inQty, oldItem.getBlitemBl().getBlNbr());
		} else {
			recordHistory(newLot, EventEnum.CARGO_RECONSIGN_OFF, inQty, oldItem.getBlitemBl().getBlNbr());
		}

		if (oldLot.getLotGoods() != null && newLot.getLotGoods() != null) {
			Unit fromUnit = oldLot.getLotGoods().getGdsUnit();
			Unit toUnit = newLot.getLotGoods().getGdsUnit();
			// Holds and permissions are copied after the quantities of the lots are updated
			UnitFacilityVisit newUfv = toUnit.getActiveUfvNowActiveInAnyUnit();

			copyHoldsAndsPermissions(fromUnit, toUnit);
			if (newUfv != null) {
				newUfv.updateActualIbCv(fromUnit.getInboundCv());
			}
		}

		// Emptied lots are retired.
		if (oldLot.getQuantity() == 0 && !oldLot.isDefaultLot()) {
			if (!oldLot.isContainerized()) {
				// Generic cargo: retire the emptied lot's unit.
				retireLotUnit(oldLot);
			} else {
				oldLot.setLotGoods(null);
				oldLot.updateLotSeqNbr(null);
			}
		}

		copyCargoLotProperties(oldLot, newLot);
		if (newLot.getLotGoods() != null && !newLot.isDefaultLot()) {
			// Record storage events for the new lot's unit.
			unit = newLot.getLotGoods().getGdsUnit();
			if (unit != null) {
				createChgStorageEvent(unit.getUnitActiveUfvNowActive(), unit, null);
				createChgLineStorageEvent(unit.getUnitActiveUfvNowActive(), unit);
			}
		}

		HibernateApi.getInstance().flush();
		return newLot;
	}

	/**
	 * Master becomes House.
	 */
	private void setBlType(BillOfLading oldBl, BillOfLading newBl) {
		if (BLTypeEnum.Master == oldBl.getBlType()) {
			newBl.setBlType(BLTypeEnum.House);
		} else {
			newBl.setBlType(oldBl.getBlType());
		}
	}

	public void splitBlItems(String inBlNbr, Serializable[] inBlItemGkeys)
			throws BizViolation {
		for (Serializable itemGkey : inBlItemGkeys) {
			BlItem item = (BlItem) BlItem.hydrate(itemGkey);
			splitBlItem(item, inBlNbr);
		}
	}

	/**
	 * Positive lots are split.
	 */
	public void splitBlItem(BlItem inBlItem, String inBlNbr) throws BizViolation {
		List cargoLots = inBlItem.getCargoLotsForBlItem();
		List<Serializable> lotGkeys = new ArrayList<Serializable>();
		for (Object lotObject : cargoLots) {
			CargoLot lot = (CargoLot) lotObject;
			if (lot.getLotQuantity() > 0) {
				lotGkeys.add(lot.getLotGkey());
			}
		}
		Serializable[] lotGkeysArray = new Serializable[lotGkeys.size()];
		lotGkeys.toArray(lotGkeysArray);
		splitCargoLots(inBlNbr, lotGkeysArray);
	}

	public void reconsignBlItems(String inBlNbr, Serializable[] inBlItemGkeys)
			throws BizViolation {
		for (Serializable itemGkey : inBlItemGkeys) {
			BlItem item = (BlItem) BlItem.hydrate(itemGkey);
			reconsignBlItem(item, inBlNbr);
		}
	}

	public void reconsignBlItem(BlItem inBlItem, String inBlNbr) throws BizViolation {
		List cargoLots = inBlItem.getCargoLotsForBlItem();
		List<Serializable> lotGkeys = new ArrayList<Serializable>();
		for (Object lotObject : cargoLots) {
			CargoLot lot = (CargoLot) lotObject;
			if (lot.getLotQuantity() > 0) {
				lotGkeys.add(lot.getLotGkey());
			}
		}
		Serializable[] lotGkeysArray = new Serializable[lotGkeys.size()];
		lotGkeys.toArray(lotGkeysArray);
		reconsignCargoLots(inBlNbr, lotGkeysArray);
	}

	/**
	 * Active, then preadvised.
	 */
	public Unit findActiveOrAdvisedUnit(Facility inFacility, String inUnitId) throws BizViolation {
		Unit unit = null;
		UnitFinder unitFinder = (UnitFinder)Roastery.getBean("unitFinder");
		Container ctr = Container.findContainer(inUnitId);
		if (ctr != null) {
			unit = unitFinder.findActiveUnit(inFacility.getFcyComplex(), ctr);
			if (unit == null) {
				UnitFacilityVisit ufv = unitFinder.findPreadvisedUnit(inFacility, ctr);
				unit = ufv != null ? ufv.getUfvUnit() : null;
			}
		}
		if (unit == null) {
			throw BizViolation.create(InventoryPropertyKeys.NO_ACTIVE_ADVISED_UNIT_FOUND, null, inUnitId);
		}
		return unit;
	}


	/**
	 * Splits or reconsigns the passed in identified cargo lot. The bill of lading given by the blNbr parameter
	 * is found or created, then a bl_item with the details of the old one is found or created on it.
	 * The cargo lot is made inbound on this bl_item.
	 */
	private CargoLot splitOrReconsignCargoLotIdentified(CargoLot inCargoLot, String inBlNbr, String inSplitAction, BlItem inItemToBeMoved) throws BizViolation {

		BlItem oldItem = inCargoLot.getLotBlitemInbound();
		BillOfLading oldBl = oldItem.getBlitemBl();
		BlItem newItem = null;

		// Try to get the new BL
		BillOfLading newBl = BillOfLading.findBillOfLading(inBlNbr, oldBl.getBlLineOperator(), oldBl.getBlCarrierVisit());
		// If it doesn't exist, create it, as well as the new bl_item.
		if (newBl == null) {
			if ("SPLIT".equals(inSplitAction)) {
				newBl = oldBl.cloneBlWithOriginalBl(inBlNbr);
			} else {
				newBl = oldBl.cloneBl(inBlNbr);
			}
			newItem = oldItem.cloneBlItem(newBl);
			inCargoLot.setLotBlitemInbound(newItem);
		} else {
			// New BL exists already, so the BL has to be different.
			rejectSplitOrReconsignWithSameBl(oldBl, newBl);
			if ("SPLIT".equals(inSplitAction)) {
				rejectSplitToBlWithNoOriginalBl(inCargoLot, newBl);
				rejectMixedOriginalBls(inCargoLot, newBl.getBlOriginalBl());
			}
			// Setting controls item reuse.
			boolean isMove = CargoConfig.ON_RECONSIGN.isSetTo("MOVE_ITEMS_IDENTIFIED_CARGO", ContextHelper.getThreadUserContext());
			if (isMove && "RECONSIGN".equals(inSplitAction)) {
				if (inItemToBeMoved != null) {
					newItem = inItemToBeMoved;
				} else {
					newItem = oldItem.cloneBlItem(newBl);
				}
			} else {
				newItem = BlItem.findBlItem(
						newBl,
						oldItem.getBlitemCommodity(),
						oldItem.getBlitemProductType(),
						oldItem.getBlitemPackageType(),
						oldItem.getBlitemIsBulk());
				if (newItem == null) {
					newItem = oldItem.cloneBlItem(newBl);
				}
			}
			inCargoLot.setLotBlitemInbound(newItem);
		}

		// Adjust quantity from old item to new
		oldItem.adjustQuantityAndWeight(-1.0);
		newItem.adjustQuantityAndWeight(1.0);

		if ("SPLIT".equals(inSplitAction)) {
			recordHistory(inCargoLot, EventEnum.CARGO_SPLIT, 1.0, inBlNbr);
			recordHistory(inCargoLot, EventEnum.CARGO_SPLIT_OFF, 1.0, oldItem.getBlitemBl().getBlNbr());
		} else {
			recordHistory(inCargoLot, EventEnum.CARGO_RECONSIGN, 1.0, inBlNbr);
			recordHistory(inCargoLot, EventEnum.CARGO_RECONSIGN_OFF, 1.0, oldItem.getBlitemBl().getBlNbr());
		}

		// Unitized lots join or get units.
		if (inCargoLot.isUnitizedIdCargoByQty()) {
			if (inCargoLot.getLotGoods() != null && !inCargoLot.isContainerized()) {
				CargoLotIdentified colocatedLot = CargoLot.findAnyIdCargoLotByPosition(newItem, inCargoLot.getLotPosition());
				if (colocatedLot == null) {
					// No lot of the new item at this position, so make sure the lot has a unit
					ensureUnitForLot(inCargoLot);
				} else {
					// share the goods of the colocated lot
					inCargoLot.setLotGoods(colocatedLot.getLotGoods());
				}
			}
		} else {
			if (inCargoLot.getLotGoods() != null) {
				// find or create the GoodsBl of the unit for the new BL
				GoodsBl goods = GoodsBl.findOrCreateGoodsBl(inCargoLot.getLotGoods().getGdsUnit(), newBl);
				inCargoLot.setLotGoods(goods);
			}
		}

		HibernateApi.getInstance().flush();
		return inCargoLot;
	}


	/**
	 * This copies various fields from the source cargo lot to the target cargo lot.
	 *
	 * @param inFromCargoLot from lot
	 * @param inToCargoLot   to lot
	 */
	private static void copyCargoLotProperties(CargoLot inFromCargoLot, CargoLot inToCargoLot) {
		// Empty target fields take source values.
		if (inToCargoLot != null && inFromCargoLot != null) {
			if (inToCargoLot.getLotExportReleaseNbr() == null) {
				inToCargoLot.setLotExportReleaseNbr(inFromCargoLot.getLotExportReleaseNbr());
			}
			if (inToCargoLot.getLotBrand() == null) {
				inToCargoLot.setLotBrand(inFromCargoLot.getLotBrand());
			}
			if (inToCargoLot.getLotColor() == null) {
				inToCargoLot.setLotColor(inFromCargoLot.getLotColor());
			}
			if (inToCargoLot.getLotModel() == null) {
				inToCargoLot.setLotModel(inFromCargoLot.getLotModel());
			}
			if (StringUtils.isBlank((String) inToCargoLot.getCrgLotDeliveryOrder()) && inFromCargoLot.getCrgLotDeliveryOrder() != null) {
				IArgoServiceOrderManager soManger = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
				soManger.assignServiceOrderToNewCargoLot(inFromCargoLot.getPrimaryKey(), inToCargoLot.getPrimaryKey());
			}
		}
	}

	/**
	 * This copies the given damages to the target cargo lot.
	 *
	 * @param inToCargoLot   to lot
	 */
	private static void copyCargoLotDamages(CargoLot inToCargoLot, Set inDamagesToRecord) {

		// No damages copy nothing.
		if( inDamagesToRecord == null || inDamagesToRecord.isEmpty() ) return;

		ValueHolder[] damagesVao = CargoDamage.getCargoDamageVao( inDamagesToRecord );

		if( damagesVao != null ) {
			for ( int i=0; i < damagesVao.length ; i++ ){
				ValueObject vao = (ValueObject) damagesVao[i];
				if (vao != null) {
					// Remove the GKey so that when added to the new lot will not be added as changes to an
					// existing CargoDamage in the old lot.
					if (vao.isFieldPresent(InventoryCargoField.CRGDMG_GKEY)) {
						vao.setFieldValue(InventoryCargoField.CRGDMG_GKEY, null);
					}
					vao.setEntityPrimaryKey(null);

				}
			}
		}
		try {
			inToCargoLot.setCargoDamageVao( damagesVao );
			HibernateApi.getInstance().flush();
		} catch (BizViolation violation) {
			// If error occurs the to lot will have no damages, so split will still succeed.
		}

	}

	/**
	 * Gkeys sorted ascending.
	 */
	private static List<Long> sortGKeys(Serializable[] inGKeys) {
		List<Long> sortedList = new ArrayList<>();

		for (final Serializable inLotGkey : inGKeys) {
			sortedList.add((Long) inLotGkey);
		}

		Collections.sort(sortedList);

		return sortedList;
	}

	private void copyHoldsAndsPermissions(Unit inFromUnit, Unit inToUnit) throws BizViolation {
		ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
		boolean stripStuffTransloadEvent = true;
		boolean isStripEvent = false;
		// Breakbulk pairs copy plainly.
		if (FreightKindEnum.BBK.equals(inFromUnit.getUnitFreightKind()) && FreightKindEnum.BBK.equals(inToUnit.getUnitFreightKind())) {
			stripStuffTransloadEvent = false;
		}
		if (!FreightKindEnum.BBK.equals(inFromUnit.getUnitFreightKind()) && FreightKindEnum.BBK.equals(inToUnit.getUnitFreightKind())) {
			isStripEvent = true;
		}
		if (stripStuffTransloadEvent) {
			List<String> holdTypeList = getCustomHoldTypeListForTransferToTargetUnit(inFromUnit, inToUnit);
			if(holdTypeList == null || holdTypeList.isEmpty()) {
				LOGGER.info("No holds are setup as transferable in Groovy implementation of CustomHoldTypeListForTransfer.getHoldTypeList()");
			}
			srvcMgr.copyActiveFlags(inFromUnit, inToUnit, FunctionalAreaEnum.CARGO, true, holdTypeList, isStripEvent);
		} else {
			srvcMgr.copyActiveFlags(inFromUnit, inToUnit, FunctionalAreaEnum.CARGO, false, null, false);
		}
	}

	@Nullable
	private List<String> getCustomHoldTypeListForTransferToTargetUnit(Unit inFromUnit, Unit inToUnit) {
		// Groovy gives the hold list.
		List<String> holdTypeList = null;
		try {
			String groovyClass = "CustomHoldTypeListForTransferGroovyImpl";
			String groovy = ArgoGroovyUtils.getGroovyScript(groovyClass);

			if (groovy != null) {
				Object returnList = CustomGroovyInvoker.invokeCustomGroovy(groovy,
						new Class[]{Unit.class, Unit.class},
						new Object[]{inFromUnit, inToUnit},
						groovyClass,
						"getHoldTypeList");
				if (returnList instanceof List) {
					holdTypeList = (List<String>) returnList;
				} else {
					LOGGER.warn("Invalid return type for CustomHoldTypeListForTransfer.getHoldTypeList() expecting List<String> ");
				}
			} else {
				LOGGER.warn("Could not find groovy " + groovyClass);
			}
		} catch (BizViolation bv) {
			ContextHelper.getThreadMessageCollector().appendMessage(bv);
		}
		return holdTypeList;
	}

	/**
	 *
	 * Without a unit the status of the given BL is returned. If there are 0 BL, NULL will be returned.
	 * If some BL have no inbond status and others are INBOND or GOING_INBOND, the status will be PARTIAL_INBOND.
	 * If all BL have a status and any of them is GOING_INBOND, the status will be GOING_INBOND; if all are
	 * INBOND, then INBOND will be returned. Otherwise, NULL will be returned.
	 *
	 * @param inBillOfLading
	 * @param inUnitBase
	 * @param inIsDetaching    true while computing inbond status on detaching an unit from bl else false
	 * @return
	 */
	@Override
	public InbondEnum getUnitInbondStatus(BillOfLading inBillOfLading, UnitBase inUnitBase, boolean inIsDetaching) {
		InbondEnum evaluatedStatus = null;
		final InbondEnum blInbondStatus = inBillOfLading != null ? inBillOfLading.getInbondStatus() : null;

		if (inUnitBase == null) {
			return blInbondStatus;
		}

		if (inUnitBase instanceof Unit) {
			Unit unit = (Unit) inUnitBase;

			final List<BillOfLading> blList = new ArrayList<>();
			final Collection<BlGoodsBl> blGoodsList = getBlGoodsBls(unit);

			if (blGoodsList != null && !blGoodsList.isEmpty()) {
				for (final BlGoodsBl blGoods : blGoodsList) {
					BillOfLading bl = blGoods.getBlgdsblBl();
					blList.add(bl);
				}
			}

			// Detaching removes the BL.
			if (inIsDetaching && blList.contains(inBillOfLading)) {
				blList.remove(inBillOfLading);
			} else if (!inIsDetaching && inBillOfLading != null && !blList.contains(inBillOfLading)) {
				blList.add(inBillOfLading);
			}

			Boolean hasInbond = false;
			Boolean hasGoingInbond = false;
			Boolean hasNullInbond = false;

			if (!blList.isEmpty()) {
				for (final BillOfLading bl : blList) {
					if (InbondEnum.INBOND.equals(bl.getInbondStatus())) {
						hasInbond = true;
					} else if (InbondEnum.GOING_INBOND.equals(bl.getInbondStatus())) {
						hasGoingInbond = true;
					} else {
						hasNullInbond = true;
					}
				}

				// INBOND with none gives PARTIAL_INBOND.
				if (hasNullInbond) {
					if (hasInbond || hasGoingInbond) {
						evaluatedStatus = InbondEnum.PARTIAL_INBOND;
					}
				} else if (hasGoingInbond) {
					evaluatedStatus = InbondEnum.GOING_INBOND;
				} else if (hasInbond) {
					evaluatedStatus = InbondEnum.INBOND;
				}
			}
		}

		return evaluatedStatus;
	}


	/**
	 * @param inBillOfLading The associated BL
	 * @param inUnitBase     unit base
	 * @return Returns exam enum
	 */
	@Override
	public ExamEnum getUnitExamStatus(BillOfLading inBillOfLading, UnitBase inUnitBase, boolean inIsDetaching) {
		ExamEnum evaluatedStatus = null;
		final ExamEnum blExamStatus = inBillOfLading != null ? inBillOfLading.getExamStatus() : null;

		if (inUnitBase == null) {
			return blExamStatus;
		}

		if (inUnitBase instanceof Unit) {
			Unit unit = (Unit) inUnitBase;

			final List<BillOfLading> blList = new ArrayList<>();
			final Collection<BlGoodsBl> blGoodsList = getBlGoodsBls(unit);

			if (blGoodsList != null && !blGoodsList.isEmpty()) {
				for (final BlGoodsBl blGoods : blGoodsList) {
					BillOfLading bl = blGoods.getBlgdsblBl();
					blList.add(bl);
				}
			}

			if (inIsDetaching && blList.contains(inBillOfLading)) {
				blList.remove(inBillOfLading);
			} else if (!inIsDetaching && inBillOfLading != null && !blList.contains(inBillOfLading)) {
				blList.add(inBillOfLading);
			}

			Boolean hasOnsite = false;
			Boolean hasOffsite = false;
			Boolean hasOffsiteReturn = false;
			Boolean hasNullExam = false;

			if (blList != null && !blList.isEmpty()) {

				for (BillOfLading bl : blList) {

					if (ExamEnum.ONSITE.equals(bl.getExamStatus())) {
						hasOnsite = true;
					} else if (ExamEnum.OFFSITE.equals(bl.getExamStatus())) {
						hasOffsite = true;
					} else if (ExamEnum.OFFSITERETURN.equals(bl.getExamStatus())) {
						hasOffsiteReturn = true;
					} else {
						hasNullExam = true;
					}
				}

				// One BL gives its status.
				if (blList.size() == 1) {
					evaluatedStatus = blList.get(0).getExamStatus();
				} else if (hasOnsite) {
					evaluatedStatus = ExamEnum.ONSITE;
				} else if (hasNullExam) {
					if (hasOffsiteReturn || hasOffsite) {
						evaluatedStatus = ExamEnum.PARTIAL;
					}
				} else if (hasOffsiteReturn) {
					evaluatedStatus = ExamEnum.OFFSITERETURN;
				} else if (hasOffsite) {
					evaluatedStatus = ExamEnum.OFFSITE;
				}
			}
		}

		return evaluatedStatus;
	}

	/**
	 * Provides Units association for the BL.
	 *
	 * @param inBLGkey gkey of the BL
	 * @return Count of the Units associated for the BL
	 */
	@Override
	public int findUnitsAssociatedForBLGkey(Serializable inBLGkey) {
		// Counts unit-linked BL goods.
		DomainQuery dq = QueryUtils.createDomainQuery("BlGoodsBl").addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLGDSBL_BL, inBLGkey)).addDqPredicate(PredicateFactory.isNotNull(CargoCompoundField.BLGDSBL_UNIT));
		return HibernateApi.getInstance().findCountByDomainQuery(dq);
	}

	/**
	 * Reconsign the passed in CargoLotIdentified. This means, find or create a bill of lading
	 * that was passed in as the blNbr parameter. Then find or create a new bl_item and make that the inbound
	 * on the passed in cargo lot.
	 */
	private CargoLot reconsignCargoLot(CargoLot inCargoLot, String inBlNbr, Double inQty, BlItem inNewBlItem) throws BizViolation {
		return splitOrReconsignCargoLot(inCargoLot, inBlNbr, inQty, "RECONSIGN", inNewBlItem);
	}


	@Nullable
	private Extension getCodeExtension() {
		// First enabled interceptor.
		DomainQuery dq = QueryUtils.createDomainQuery("Extension")
				.addDqPredicate(PredicateFactory.eq(ExtensionField.EXT_TYPE, CargoExtensionTypes.CARGO_MOVE_INTERCEPTOR.getTypeId()))
				.addDqPredicate(PredicateFactory.eq(ExtensionField.EXT_ENABLED, true));
		dq.setScopingEnabled(false);
		List<Extension> extensions = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		if (extensions != null && !extensions.isEmpty()) {
			return extensions.get(0);
		}
		return null;
	}


	/**
	 * Creates a storage chargeable event for the new unit visit if storage is charged and none exists yet.
	 */
	private static void createChgStorageEvent(UnitFacilityVisit inNewCtrUfv, Unit inNewCtrUnit, Date inOriginalCargoLotInTime) {
		if (inNewCtrUfv == null) {
			return;
		}
		boolean allowCreation = UnitEventExtractManager.validateStorageSetting(inNewCtrUfv.getUfvUnit().getUnitEqRole());
		// If allowCharge is not set for the equipType, then don't create any storage events
		if (!allowCreation) {
			return;
		}
		// Determine the right startDate
		EventManager em = (EventManager) Roastery.getBean("eventManager");
		EventType resolvedEventType = EventType.resolveIEventType(EventEnum.UNIT_CREATE);
		// Needs a create event, no storage event.
		Event event = em.getMostRecentEventByType(resolvedEventType, inNewCtrUnit);
		ChargeableUnitEvent existingChargeableUnitStorageEvent = UnitEventExtractManager.findExistingChargeableUnitStorageEvent(inNewCtrUfv.getUfvFacility(), inNewCtrUfv, ChargeableUnitEventTypeEnum.STORAGE);
		if (event != null && existingChargeableUnitStorageEvent == null) {
			ChargeableUnitEvent cue = UnitEventExtractManager.createStorageEventWhenUnitStripOrStuff(inNewCtrUfv, inNewCtrUnit, event, null, null);
			cue.setBexuEventType(ChargeableUnitEventTypeEnum.STORAGE.getKey());
			if (inOriginalCargoLotInTime == null) {
				cue.setBexuEventStartTime(event.getEvntAppliedDate());
			} else {
				cue.setBexuEventStartTime(inOriginalCargoLotInTime);
			}
			cue.setBexuEventEndTime(null);
		}
	}

	private static void createChgLineStorageEvent(UnitFacilityVisit inNewCtrUfv, Unit inNewCtrUnit) {
		if (inNewCtrUfv == null) {
			return;
		}
		boolean allowCreation = UnitEventExtractManager.validateLineStorageSetting(inNewCtrUfv.getUfvUnit().getUnitEqRole());
		// If allowCharge is not set for the equipType, then don't create any storage events
		if (!allowCreation) {
			return;
		}
		// Determine the right startDate
		EventManager em = (EventManager) Roastery.getBean("eventManager");
		EventType resolvedEventType = EventType.resolveIEventType(EventEnum.UNIT_CREATE);
		Event event = em.getMostRecentEventByType(resolvedEventType, inNewCtrUnit);
		ChargeableUnitEvent existingChargeableUnitLineStorageEvent = UnitEventExtractManager.findExistingChargeableUnitStorageEvent(inNewCtrUfv.getUfvFacility(), inNewCtrUfv, ChargeableUnitEventTypeEnum.LINE_STORAGE);
		// Line storage is similar.
		if (event != null && existingChargeableUnitLineStorageEvent == null) {
			ContextHelper.getThreadUserContext();
			ChargeableUnitEvent cue = UnitEventExtractManager.createStorageEventWhenUnitStripOrStuff(inNewCtrUfv, inNewCtrUnit, event, null, null);
			cue.setBexuEventType(ChargeableUnitEventTypeEnum.LINE_STORAGE.getKey());
			cue.setBexuEventStartTime(event.getEvntAppliedDate());
			cue.setBexuEventEndTime(null);
		}
	}

	/**
	 * Adds the given quantity to the manifested quantity of the lot's inbound BL, for EDI postings
	 * or when the setting asks for it.
	 */
	private static void updateBlManifestedQty(CargoLot inCargoLot, Double inManifestedQuantity) {
		// EDI or setting only.
		if (ContextHelper.getThreadDataSource().getKey().startsWith("EDI")
				|| CargoConfig.CARGOLOT_UPDATE_BL_MANIFEST_QTY.isOn(ContextHelper.getThreadUserContext())) {
			BillOfLading billOfLading = inCargoLot.getLotBlitemInbound().getBlitemBl();
			if (billOfLading != null) {
				Double manifestedQty = billOfLading.getBlManifestedQty() == null ? inManifestedQuantity.doubleValue()
						: billOfLading.getBlManifestedQty().doubleValue() + inManifestedQuantity.doubleValue();
				billOfLading.setBlManifestedQty(manifestedQty);
			}
		}
	}

	/**
	 * Resolves the facility from the thread context, falling back to the EDI posting context.
	 */
	private static Facility resolveFacility() throws BizViolation {
		// Thread facility, then EDI.
		Facility fcy = ContextHelper.getThreadFacility();
		EdiPostingContext ediPostingContext = ContextHelper.getThreadEdiPostingContext();
		if (fcy == null && ContextHelper.getThreadDataSource().equals(DataSourceEnum.EDI_MNFST)) {
			if (ContextHelper.getThreadEdiPostingContext().getFacility() != null) {
				fcy = ContextHelper.getThreadEdiPostingContext().getFacility();
			}
		} else if (ediPostingContext != null && DataSourceEnum.EDI_SNX.equals(ediPostingContext.getDataSourceEnum())) {
			String configValue = (String) ArgoEdiUtils.getConfigValue(ediPostingContext, ArgoConfig.EDI_FACILITY_FOR_POSTING);
			if (ArgoEdiUtils.isNotEmpty(configValue)) {
				fcy = Facility.findFacility(configValue);
			}
		}
		if (fcy == null) {
			throw BizViolation.create(InventoryPropertyKeys.EDI__ACTIVITY_FACILITY_ID_INVALID, null, fcy);
		}
		return fcy;
	}


	/**
	 * Unloads part or all of a cargo lot from a truck.
	 *
	 * @param inFromCargoLot  The source lot to unload from.
	 * @param inToCargoLot    The inventory lot description for the inventory record to be created.
	 * @param inBlItem        The item.
	 * @param inQtyStuffed    The quantity stuffed.
	 * @param inIsTruckComplete true indicates truck complete and truck event to be submitted
	 */
	private void cargoUnloadUsingDirectStuff(CargoLot inFromCargoLot, CargoLot inToCargoLot, BlItem inBlItem, Double inQtyStuffed, boolean inIsTruckComplete) throws BizViolation {
		// Truck completion advances the receive transaction.
		final ArgoRoadManager roadMgr = getRoadManager();
		//findMatchingReceiveCargoTransaction
		Serializable cvGkey = inFromCargoLot.getLotPosition().getPosLocGkey();
		CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, cvGkey);
		final Serializable tvGkey = cv.getCvCvd() != null ? cv.getCvCvd().getCvdGkey() : null;
		rejectInvalidTruckVisit(tvGkey, cv.getCvId());
		final Serializable tranGkey = roadMgr.findMatchingReceiveCargoTransaction(tvGkey, inBlItem.getBlitemBl().getBlGkey(), inBlItem.getBlitemGkey());
		// update next stage (start)
		if (tranGkey != null && inIsTruckComplete) {
			roadMgr.updateTranNextStage(tranGkey, tvGkey, inToCargoLot.getLotGkey(), inQtyStuffed);
			roadMgr.submitCargoTruckVisit(tvGkey);
		}
		// update next stage (end)
		return;
	}

	public  Boolean  blForCarrierVisitAndLineExist(List<Serializable> inBzuGkeys, Serializable inCvGkey){
		final DomainQuery dq = QueryUtils.createDomainQuery("BillOfLading")
				.addDqPredicate(PredicateFactory.eq(InventoryCargoField.BL_CARRIER_VISIT, inCvGkey))
				.addDqPredicate(PredicateFactory.in(InventoryCargoField.BL_LINE_OPERATOR,inBzuGkeys));
		return HibernateApi.getInstance().existsByDomainQuery(dq);
	}

	// Records the event on the unit together with the given field changes.
	@Override
	public void recordCargoEventForUnit(Unit inUnit, String inNotes, Double inEventQuantity, ServiceQuantityUnitEnum inServiceQuantityUnitEnum, FieldChanges inFieldChanges, IEventType inIEventType) {
		ServicesManager serviceManager = (ServicesManager) Roastery.getBean("servicesManager");
		try {
			// Errors are logged.
			serviceManager.recordEvent(inIEventType, inNotes, inEventQuantity, inServiceQuantityUnitEnum, inUnit, inFieldChanges, new Date());
		} catch (Exception e) {
			LOGGER.error(e);
		}
	}

	@Override
	public void recordCargoEventForLot(CargoLot inLot, String inNotes, Double inDamageQuantity, ServiceQuantityUnitEnum inServiceQuantityUnitEnum, FieldChanges inFieldChanges, IEventType inIEventType) {
		ServicesManager serviceManager = (ServicesManager) Roastery.getBean("servicesManager");
		LogicalEntityIdentifier serviceables = new LogicalEntityIdentifier(inLot.getPrimaryKey(), LogicalEntityEnum.CARGOLOT);
		LogicalEntityIdentifier[] targetServ = {serviceables};
		LogicalEntityIdentifier servIdentifier = targetServ[0];

		Class clazz = servIdentifier.getLogicalEntity().getDomainClass();
		Serviceable serviceable = (Serviceable) HibernateApi.getInstance().get(clazz, servIdentifier.getGkey());

		try {
			// Errors are logged.
			Event event = (Event) serviceManager.recordEvent(inIEventType, inNotes, inDamageQuantity, inServiceQuantityUnitEnum, null, inLot, null, inFieldChanges, new Date(), null, null);
		} catch (Exception e) {
			LOGGER.error(e);
		}
	}

	@Override
	public void unWrapCargoLot(MessageCollector inOutMessageCollector, @NotNull CargoLot inCargoLot,
							   FieldChanges inFieldChanges, Boolean inIsValidationRqrd) throws BizViolation, Exception {

		BlItem lotBlitem = inCargoLot.getLotBlitemInbound();

		if(!inIsValidationRqrd) {
			validateUnWrapLot(inCargoLot, lotBlitem.getBlitemIsBulk());
			validateUnWrapCalcFields(inFieldChanges, inCargoLot.getQuantity(), lotBlitem.getBlitemPackageWeightKg());
		}
		/* Get new lotposition from Field changes*/
		String lotToYardPosName = (String) getFieldValue(inFieldChanges, CargoBizMetafield.LOT_TO_YARD_POS_NAME);
		LocPosition newYardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), lotToYardPosName, null, EquipBasicLengthEnum.BASIC20, Boolean.TRUE);
		
		/* Cargolot / Blitem fields holding Bulk Unit , Package Weight, Package Type, Piece Count can be zero when 
		 * all the qty is moved out of the cargolot  */

        Object blitemBulkUnitObj = getFieldValue(inFieldChanges, InventoryCargoField.BLITEM_BULK_UNIT);
        BulkUnitEnum blitemBulkUnit = blitemBulkUnitObj != null ? (BulkUnitEnum)blitemBulkUnitObj : null;
		Long packageTypeGkey = (Long) getFieldValue(inFieldChanges, InventoryCargoField.BLITEM_PACKAGE_TYPE);
		PackageType packageType = packageTypeGkey == null ? null : PackageType.hydrate(packageTypeGkey);
		Double lotMoveQuantity = (Double) getFieldValue(inFieldChanges, CargoBizMetafield.LOT_MOVE_QUANTITY);
		Double blitemQuantity = (Double) getFieldValue(inFieldChanges, InventoryCargoField.BLITEM_QUANTITY);
		Double blitemPackageWeightKg = (Double) getFieldValue(inFieldChanges, InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG);

		// Receiver item chosen by match.
		BlItem donatingItem = lotBlitem.getBlitemDonatingItem();
		BlItem recBlitem = null;

		/* Find repackages item by package type and package weight kg, if not found then create new */
		if (donatingItem != null && packageType != null && blitemPackageWeightKg != null
				&& packageType.equals(donatingItem.getBlitemPackageType())
				&& blitemPackageWeightKg.equals(donatingItem.getBlitemPackageWeightKg())) {
			/* If repackage and donation item of same pieces and weight */
			recBlitem = donatingItem;
		} else if (donatingItem != null && blitemBulkUnit != null && blitemBulkUnit.equals(donatingItem.getBlitemBulkUnit())) {
			recBlitem = donatingItem; // If repackage in same bulk unit
            /* Set quantity on receiver item always in Kilos, lot quantity is not in same bulk unit*/
			blitemQuantity = recBlitem.getMeasure(lotMoveQuantity, false) * lotBlitem.getBlitemPackageWeightKg();
		} else if (donatingItem == null && blitemBulkUnit != null) {
            /* Search for open receiver item , in the source item in same bulk unit from
                available open lots */
			recBlitem = BlItem.findRecBlItemByBulkUnit(lotBlitem.getPrimaryKey(), blitemBulkUnit);
            /* Set quantity on receiver item always in Kilos, lot quantity is not in same bulk unit*/
			if (recBlitem != null) {
				blitemQuantity = recBlitem.getMeasure(lotMoveQuantity, false) * lotBlitem.getBlitemPackageWeightKg();
            } else {
                /* Set quantity on receiver item always in Kilos, lot quantity is not in same bulk unit*/
                BlItem blitem = new BlItem();
                blitem.setBlitemBulkUnit(blitemBulkUnit);
                blitemQuantity = blitem.getMeasure(lotMoveQuantity, false) * lotBlitem.getBlitemPackageWeightKg();
            }
		} else if (donatingItem == null && packageTypeGkey != null && blitemPackageWeightKg != null) {
			/* Find receiver item by package type and package weight*/
			recBlitem = BlItem.findRecBlItemByPackageTypeAndMeasure(lotBlitem.getPrimaryKey(), packageTypeGkey,
					blitemPackageWeightKg);
		}

		CargoLot recLot = null;

		if(recBlitem != null) {
			/* Use the first lot of the receiver item that is in the yard */
			for (Object object : recBlitem.getBlitemLots()) {
				if (object == null) {
					continue;
				}
				CargoLot cargoLot = (CargoLot) object;
				if (LocTypeEnum.YARD.equals(cargoLot.getLotPosition().getPosLocType())) {
					recLot = cargoLot;// get first open lot
					break;
				}
			}

			// Quantity times package weight.
			recBlitem.setBlitemQuantity(recBlitem.getNullSafeBlitemQuantity() + blitemQuantity);
			if (blitemPackageWeightKg != null) {
				recBlitem.setBlitemWeightTotalKg(recBlitem.getNullSafeBlitemQuantity() * blitemPackageWeightKg);
			} else {
				recBlitem.setBlitemWeightTotalKg(recBlitem.getMeasureKg(recBlitem.getNullSafeBlitemQuantity()));
			}
			recBlitem = updateHeiWidLenVol(recBlitem, inFieldChanges);

		} else {
	    	/* If blitem is null clone repackaged bl item with donating item relationship and create new lot
              from that */
			inFieldChanges = removeUnwantedFieldChanges(inFieldChanges);
			/* Copy over package weight and quantity from source blitem and add to source in kilos and quantity*/
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, blitemQuantity);
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG, blitemPackageWeightKg);
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_DONATING_ITEM, lotBlitem);
			recBlitem = lotBlitem.cloneBlItemForUnWrap(packageType, inFieldChanges);
	    	/*Create Lot handle this package */
			recLot = CargoLotQuantified.createCargoLot(recBlitem, recBlitem);
			recLot.setLotPosition(newYardPos);
			/*Set donating cargo lot*/
			recLot.setLotDonatingCargoLot(inCargoLot.getLotGkey());
		}
		/* adjust the qty on source lot and source blitem. */
		lotBlitem.adjustQuantityAndWeight(-lotMoveQuantity);
		// Source loses the moved quantity.
		inCargoLot.adjustQuantity(-lotMoveQuantity);

		if(recLot != null) {
			/* adjust qty for receiver lot. */
			recLot.adjustQuantity(blitemQuantity);
			/* Make sure that the lot has a unit. Must be done in order to create goods for the unit. */
			ensureUnitForLot(recLot);
			/* this will make goods for the unit. */
			recLot.setLotGoods(recLot.getLotGoods());
			/* this line adds the unwrap event for the unit */
			ServiceQuantityUnitEnum serviceQuantityUnitEnum = ServiceQuantityUnitEnum.KILOS;
			recordCargoEventForUnit(recLot.getLotGoods().getGdsUnit(), "Un Wrap Event recorded for Unit", recLot.getLotWeightTotalKg(), serviceQuantityUnitEnum, null, EventEnum.CARGO_UNWRAP);
			/* this line adds the unwrap event for the lot */
			recordCargoEventForLot(recLot, "Un Wrap Event recorded for CargoLot", recLot.getLotWeightTotalKg(), serviceQuantityUnitEnum, null, EventEnum.CARGO_UNWRAP);
		}
	}

	private FieldChanges removeUnwantedFieldChanges(FieldChanges inFieldChanges) {
		inFieldChanges.removeFieldChange(InventoryCargoField.LOT_BLITEM_INBOUND);
		inFieldChanges.removeFieldChange(InventoryCargoField.LOT_QUANTITY);
		inFieldChanges.removeFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY);
		inFieldChanges.removeFieldChange(CargoBizMetafield.LOT_BLITEM_PACKAGE_TYPE);
		inFieldChanges.removeFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME);
		inFieldChanges.removeFieldChange(CargoBizMetafield.PACKAGE_TYPE_OR_BULK_UNIT);
		inFieldChanges.removeFieldChange(CargoBizMetafield.LOT_BLITEM_PACKAGE_WEIGHT_KG);
		inFieldChanges.removeFieldChange(InventoryCargoField.BLITEM_PIECE_QUANTITY);
		return inFieldChanges;
	}

	/**
	 * Nulls overwrite dimensions.
	 */
	private BlItem updateHeiWidLenVol(BlItem inBlItem, FieldChanges inFieldChanges) {
		inBlItem.setBlitemPackageHeightCm((Double) getFieldValue(inFieldChanges, InventoryCargoField.BLITEM_PACKAGE_HEIGHT_CM));
		inBlItem.setBlitemPackageWidthCm((Double) getFieldValue(inFieldChanges, InventoryCargoField.BLITEM_PACKAGE_WIDTH_CM));
		inBlItem.setBlitemPackageLengthCm((Double) getFieldValue(inFieldChanges, InventoryCargoField.BLITEM_PACKAGE_LENGTH_CM));
		inBlItem.setBlitemPackageVolumeCm3((Double) getFieldValue(inFieldChanges, InventoryCargoField.BLITEM_PACKAGE_VOLUME_CM3));
		return inBlItem;
	}

	@Override
	public void validateUnWrapLot(CargoLot inCargoLot, Boolean inBlitemIsBulk) throws BizViolation, Exception {
		if (inBlitemIsBulk) {
			throw  BizViolation.create(CargoPropertyKeys.LOT_IS_BULK, null, inCargoLot.getLotId());
		}
		validateWrapLot(inCargoLot, inBlitemIsBulk);
		return;
	}

	@Override
	public void validateUnWrapCalcFields(FieldChanges inFieldChanges, Double inLotQuantity, Double inLotBlitemPkgWt) throws Exception {
		Long blitemPackageTypeGkey = (Long) getFieldValue(inFieldChanges, InventoryCargoField.BLITEM_PACKAGE_TYPE);
		Object blitemBulkUnitObj = getFieldValue(inFieldChanges, InventoryCargoField.BLITEM_BULK_UNIT);
        BulkUnitEnum blitemBulkUnit = blitemBulkUnitObj != null ? (BulkUnitEnum)blitemBulkUnitObj : null;
		Double blitemPackageWeightKg = (Double) getFieldValue(inFieldChanges, InventoryCargoField.BLITEM_PACKAGE_WEIGHT_KG);
		Double lotMoveQuantity = (Double) getFieldValue(inFieldChanges, CargoBizMetafield.LOT_MOVE_QUANTITY);

		// One of package type or bulk unit.
		if ((blitemPackageTypeGkey != null && blitemBulkUnit != null)
				|| (blitemPackageTypeGkey == null && blitemBulkUnit == null)) {
			throw BizViolation.create(CargoPropertyKeys.BULKUNIT_PACKAGING_VALIDATION, null);
		}

		if (blitemPackageWeightKg == null && blitemPackageTypeGkey != null) {
			throw BizViolation.create(CargoPropertyKeys.PACKAGE_WEIGHT_REQUIRED, null);
		}
		if (lotMoveQuantity == null) {
			throw  BizViolation.create(CargoPropertyKeys.MISSING_REQUIRED_FIELDS_QUANT, null);
		}
		if (lotMoveQuantity > inLotQuantity) {
			throw BizViolation.create(CargoPropertyKeys.UNWRAPPEDQTY_EXCEED_THAN_LOTQTY, null, "Quantity", "Quantity");
		}
		if (blitemPackageTypeGkey != null) {
			// blitemPackageweight is not null in below
			Double blitemQuantity = (Double) getFieldValue(inFieldChanges, InventoryCargoField.BLITEM_QUANTITY);
			// set the blitem quantity as the number of packages into which the cargo got unwrapped based on the weight of package from PKG.
			if (blitemQuantity == null) {
				// 50 × 4 ÷ 20 = 10.
				blitemQuantity = lotMoveQuantity * inLotBlitemPkgWt / blitemPackageWeightKg;
				inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, blitemQuantity);
			}
			// compare with a small tolerance to absorb floating point rounding
			if (Math.abs(lotMoveQuantity * inLotBlitemPkgWt - blitemQuantity * blitemPackageWeightKg) > 1e-6) {
				throw BizViolation.create(CargoPropertyKeys.UNWRAPPEDQTY_X_AVAILPKGWT_SHOULD_NOOFPKGS_X_PKGWT, null);
			}
		}
		return;
	}

	@Override
	public Serializable[] getCueForCrgQtyUpdate(UserContext inUserContext, MessageCollector inOutMessageCollector, Serializable inUnitGkey) {

        // Empty unless cargo quantity is billable.
        Serializable[] cueGkeys = new Serializable[0] ;
        Map<String, Set<MetafieldId>> entityFieldMap = ChargeableUnitEventUpdater.extractUpdatableFieldsFromBillingExtractMap(ContextHelper.getThreadUserContext());
        Set<MetafieldId> set = entityFieldMap.get("Unit");
        if (set.contains(ArgoExtractField.BEXU_CARGO_QUANTITY)) {
            DomainQuery domainQuery = CargoQueryUtils.getCargoUnitCue(inUnitGkey);
            cueGkeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(domainQuery);
        }
        return cueGkeys;
    }

	private Object getFieldValue(FieldChanges inFieldChanges, MetafieldId inFieldId) {
		// Null without a change.
		Object newValue = inFieldChanges.hasFieldChange(inFieldId) && inFieldChanges.getFieldChange(inFieldId) != null ?
				inFieldChanges.getFieldChange(inFieldId).getNewValue() : null;
		return newValue != null ? newValue : null;
	}

	private ArgoRoadManager getRoadManager() {
		return (ArgoRoadManager) Roastery.getBean(
				"argoRoadManager");
	}

	private static final Logger LOGGER = Logger.getLogger(CargoManagerPea.class);

	private static final String SPLIT_ACTION_TYPE_SPLIT = "SPLIT";
	private static final String SPLIT_ACTION_TYPE_RECONSIGN = "RECONSIGN";

	public static final String CUSTOM_HOLD_TYPE_LIST_FOR_TRANSFER = "CustomHoldTypeListForTransferGroovyImpl";
	public static final String GET_HOLD_TYPE_LIST = "getHoldTypeList";
	public static final String RELATED_ENTITY_CLASS = "CargoWorkOrder";

	/**
	 * Shared boxed zero.
	 */
	public static final Double ZERO = 0.0;
	public static final Integer ONE = 1;

}
