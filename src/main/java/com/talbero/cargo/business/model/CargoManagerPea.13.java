package com.talbero.cargo.business.model;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.atoms.BLTypeEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FunctionalAreaEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Container;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.Junction;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.moves.MoveEvent;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.ServicesField;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;

public class CargoManagerPea implements CargoManager {

	private static final Logger LOGGER = Logger.getLogger(
			CargoManagerPea.class);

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
		oldLot.adjustQuantity(-inQty);
		oldItem.adjustQuantityAndWeight(-inQty);
		newLot.adjustQuantity(inQty);
		newItem.adjustQuantityAndWeight(inQty);

		if ("SPLIT".equals(inSplitAction)) {
			recordHistory(oldLot, EventEnum.CARGO_SPLIT, inQty, inBlNbr);
		} else {
			recordHistory(oldLot, EventEnum.CARGO_RECONSIGN, inQty, inBlNbr);
		}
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
}
