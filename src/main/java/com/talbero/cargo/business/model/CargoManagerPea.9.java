package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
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
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.units.Unit;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

public class CargoManagerPea implements CargoManager {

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

		rejectDefaultLot(inCargoLot);
		rejectLotInsideCtr(inCargoLot);
		rejectLotAlreadyOnTruck(inCargoLot);


		ArgoRoadManager roadMgr = getRoadManager();
		BlItem blItem = inCargoLot.getLotBlitemInbound();
		// find matching deliver transaction.
		Serializable cvGkey = inNewPosition.getPosLocGkey();
		CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, cvGkey);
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

		rejectDefaultLot(inCargoLot);
		rejectLotInsideCtr(inCargoLot);
		rejectLotAlreadyOnTruck(inCargoLot);

		return this.moveCargoLot(inCargoLot, inNewPosition, inQty);
	}

	@Override
	public void dischargeCargoLots(LocPosition inNewPosition, Serializable[] inLotGkeys, Boolean inIsMoveDirect,
								   LocPosition inTruckPos,
								   Boolean inIsTruckComplete) throws BizViolation {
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
		if (lotBlitem.getBlitemIsBulk()) {
			inFieldChanges.setFieldChange(InventoryCargoField.BLITEM_PIECE_QUANTITY, blitemPackageWeightKg);
			blitemPackageWeightKg = lotBlitem.getMeasureKg(blitemPackageWeightKg);
		}

		BlItem recBlitem = BlItem.findRecBlItemByPackageTypeAndMeasure(lotBlitem.getPrimaryKey(), packageType.getPrimaryKey(), blitemPackageWeightKg);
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

		lotBlitem.adjustQuantityAndWeight(-lotMoveQuantity);
		inCargoLot.adjustQuantity(-lotMoveQuantity.doubleValue());
	}

	@Override
	public void validateWrapLot(CargoLot inCargoLot, Boolean inBlitemIsBulk) throws BizViolation, java.lang.Exception {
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

}
