package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.atoms.CargoExtensionMethodEnum;
import com.talbero.cargo.extension.moves.CargoMoveExtensionContext;
import com.talbero.cargo.extension.moves.CargoMoveInterceptionHandler;
import com.talbero.extension.business.Extension;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CargoManagerPea implements CargoManager {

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
		rejectLotQtyInsufficient(inFromCargoLot, inQtyStuffed);
		Double oldQuantity = inFromCargoLot.getQuantity();

		rejectLotInsideCtr(inFromCargoLot);
		if (LocTypeEnum.YARD.equals(inFromCargoLot.getLocType()) || !inIsDirectStuffing) {
			rejectIfNotInYard(inUnit, inFromCargoLot);
		}
		else {
			rejectIfNotInYard(inUnit);
			rejectLotWrongFromLocType(LocTypeEnum.TRUCK, inFromCargoLot);
			rejectLotTransitStateNotEcIn(inFromCargoLot);
		}
		rejectIfGrossWtExceedSafeWt(inUnit, inFromCargoLot, inQtyStuffed, UnitField.UNIT_GOODS_AND_CTR_WT_KG, "Gross Weight");

		if (inSrvOrdNbr != null) rejectLotIfServiceOrderNotValid(inFromCargoLot, inSrvOrdNbr, inUnit, EventEnum.CARGO_STUFF);

		CargoLot targetLot = null;
		BlItem ibItem = inFromCargoLot.getLotBlitemInbound();
		BlItem obItem = inFromCargoLot.getLotBlitemOutbound();
		if (ibItem != null) {
			ibItem.getBlitemBl().validateBlAndUnitCompatability(inUnit);
		}

		Unit toUnit = ensureNonEmptyUnit(inUnit, inFromCargoLot);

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
		recordUnitStuff(toUnit);

		LocPosition ctrPos = LocPosition.createContainerizedPosition(toUnit.getUnitId(), toUnit.getUnitGkey());
		GoodsBl goodsBl = GoodsBl.findOrCreateGoodsBl(toUnit, ibItem.getBlitemBl());

		FreightKindEnum unitFreightKind = goodsBl.getGdsblBillsOfLading().size() <= 1 ? FreightKindEnum.FCL : FreightKindEnum.LCL;
		toUnit.updateFreightKind(unitFreightKind);

		IEvent event = recordHistory(inFromCargoLot.getLotPosition(), ctrPos, inQtyStuffed, getBlItemQuantityUnitId(inFromCargoLot), inFromCargoLot.getLotGoods().getGdsUnit(), inFromCargoLot.getLotGoods().getGdsUnit());
		updateServiceOrderStatus(inSrvOrdNbr, inFromCargoLot, event, oldQuantity, inQtyStuffed, false, 0L, null);

		if (inFromCargoLot.getLotGoods() != null) {
			Unit existingUnit = inFromCargoLot.getLotGoods().getGdsUnit();
			copyHoldsAndsPermissions(existingUnit, toUnit);
		}
		if (inFromCargoLot instanceof CargoLotIdentified) {
			if (inFromCargoLot.isUnitizedIdCargoByQty()) {
				targetLot = stuffIdCargoUnitizedByQty(inFromCargoLot, inUnit);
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
			if (inFromCargoLot.isEmpty()) {
				retireLotUnit(inFromCargoLot);
			}
			targetLot = toCargoLot;
		}

		copyCargoLotProperties(inFromCargoLot, targetLot);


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
		final IArgoServiceOrderManager srvOrdMgr = (IArgoServiceOrderManager)Roastery.getBean("serviceOrderManager");
		Serializable srvoGkey = srvOrdMgr.getSrvoGkey(inSrvOrdNbr);
		if (srvoGkey != null) {
			srvOrdMgr.updateServiceOrderStatus(inEvent, srvoGkey, inFromCargoLot, inCrgLotQty, inQtyStuffed, inHasMoreCargoLots, inSelectLotCount, inIsLastLotInUnit);
		}
	}


	private void rejectLotTransitStateNotEcIn(CargoLot inCargoLot) throws BizViolation {
		GoodsBase lotGoods = inCargoLot.getLotGoods();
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
		if (!inCargoLot.isDefaultLot()) rejectLotQtyInsufficient(inCargoLot, inQtyManufactured);

		CargoLot targetLot = null;
		BlItem ibItem = inCargoLot.getLotBlitemInbound();
		BlItem obItem = inCargoLot.getLotBlitemOutbound();
		Unit newUnit = null;

		if (inCargoLot instanceof CargoLotIdentified) {
			inCargoLot.setLotGoods(null);
			inCargoLot.setLotPosition(inNewPosition);
			newUnit = ensureUnitForLot(inCargoLot);
			targetLot = inCargoLot;
			updateUnitCargoQuantity(targetLot, inCargoLot.getQuantity());
		}
		else {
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

		rejectDefaultLot(inFromCargoLot);
		rejectLotNotInsideCtr(inFromCargoLot);
		rejectLotQtyInsufficient(inFromCargoLot, inQtyMoved);
		Unit fromUnit = inFromCargoLot.getLotGoods().getGdsUnit();
		if (!inIsCalledFromUpdateDamages) {
			rejectIfNotInYard(fromUnit);
			rejectIfNotInYard(inToUnit);
			if (fromUnit.getUnitId().equals(inToUnit.getUnitId())) {
				throw BizViolation.create(CargoPropertyKeys.TRANSLOAD_CAN_NOT_BE_DONE_WITHIN_THE_SAME_UNIT, null, fromUnit.getUnitId(), inToUnit.getUnitId());
			}
		}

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

		if (fromBlNbr != null && toBlNbr == null) {
			toUnit.getUnitActiveUfvNowActive().updateGoodsBl(fromUnit.getUnitGoods().getGdsBlNbr());
		}

		if (inFromCargoLot instanceof CargoLotIdentified) {
			updateUnitCargoQuantity(inFromCargoLot, -inQtyMoved);
			inFromCargoLot.setLotGoods(toUnit.getUnitGoods());
			inFromCargoLot.setLotPosition(toCtrPos);
			targetLot = inFromCargoLot;
			updateUnitCargoQuantity(targetLot, inQtyMoved);
		}
		else {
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
			if (inFromCargoLot.getLotQuantity() == 0) {
				toCargoLot.setLotSeqNbr(inFromCargoLot.getLotSeqNbr());
				inFromCargoLot.updateLotSeqNbr(null);
				inFromCargoLot.setLotWeightTotalKg(0.0);
			}
			// Setting the target cargo lot weight based on the cargo lot quantity
			if (lotWeightKgForQtyOne != null)
				toCargoLot.setLotWeightTotalKg(lotWeightKgForQtyOne * toCargoLot.getQuantity());
			targetLot = toCargoLot;
		}

		if (!inIsCalledFromUpdateDamages) {
			recordHistory(inFromCargoLot.getLotPosition(), toCtrPos, inQtyMoved, getBlItemQuantityUnitId(inFromCargoLot), toUnit, fromUnit);
		}

		UnitFacilityVisit strippedUfv = null;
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

}
