package com.talbero.cargo.business.model;
import com.talbero.argo.ArgoExtractField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.CargoQueryUtils;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.units.ChargeableUnitEventUpdater;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.business.event.Event;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Provides basic business logic for cargo entities.
 */
public class CargoManagerPea implements CargoManager {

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

	public static final Double ZERO = 0.0;
	public static final Integer ONE = 1;

	public List<CargoLot> _truckLots = new ArrayList<CargoLot>();

}
