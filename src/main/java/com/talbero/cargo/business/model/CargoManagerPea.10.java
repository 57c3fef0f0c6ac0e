package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.atoms.CargoExtensionMethodEnum;
import com.talbero.cargo.extension.moves.CargoMoveExtensionContext;
import com.talbero.cargo.extension.moves.CargoMoveInterceptionHandler;
import com.talbero.extension.business.Extension;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the cargo manager.
 */
public class CargoManagerPea implements CargoManager {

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

}
