package com.talbero.cargo.business.model;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.CargoFacade;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.units.Unit;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

public class CargoFacadeImpl extends BaseSessionPea implements CargoFacade {

	private static final Logger LOGGER = Logger.getLogger(CargoFacadeImpl.class);

	@Override
	public void copyBillOfLading(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		CrudOperation crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Object[]      blGKeys       = crudOperation.getPrimaryKeys();
		BillOfLading  existingBL    = (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, (Serializable) blGKeys[0]);

		FieldChanges changes  = crudOperation.getFieldChanges();
		String       newBlNbr = (String) getRequiredField(CargoBizMetafield.BL_COPY_TO_BL_NBR, changes);

		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		cargoMgr.copyBillOfLading(existingBL, newBlNbr);
	}

	@Override
	public void createServiceOrderThroughBL(BizRequest inRequest, BizResponse inOutResponse)
	    throws BizViolation {
		Serializable blGKey        = (Serializable) inRequest.getParameterValue("BlGKey");
		Iterator     crudIterator = inRequest.getCrudOperationIterator();
		CrudOperation crud         = null;
		if (crudIterator.hasNext()) {
			crud = (CrudOperation) crudIterator.next();
		}
		FieldChanges fields = null;
		if (crud != null) {
			fields = crud.getFieldChanges();
		}
		String  srvoNbr            = null;
		Long    srvoBpGkey         = null;
		Long    srvoLineGkey       = null;
		Date    srvoCompletionDate = null;
		String  srvoNotes          = null;
		Serializable[]  srvoEvntTypes      = null;

		if (fields != null) {
			if (fields.getFieldChange(CargoBizMetafield.SRVO_NBR) != null) {
				srvoNbr = (String) fields.getFieldChange(CargoBizMetafield.SRVO_NBR).getNewValue();
			}
			if (fields.getFieldChange(CargoBizMetafield.SRVO_BILLING_PARTY) != null) {
				srvoBpGkey = (Long) fields.getFieldChange(CargoBizMetafield.SRVO_BILLING_PARTY).getNewValue();
			}
			if (fields.getFieldChange(CargoBizMetafield.SRVO_LINE) != null) {
				srvoLineGkey = (Long) fields.getFieldChange(CargoBizMetafield.SRVO_LINE).getNewValue();
			}
			if (fields.getFieldChange(CargoBizMetafield.SRVO_COMPLETION_DATE) != null) {
				srvoCompletionDate = (Date) fields.getFieldChange(CargoBizMetafield.SRVO_COMPLETION_DATE).getNewValue();
			}
			if (fields.getFieldChange(CargoBizMetafield.SRVO_NOTES) != null) {
				srvoNotes = (String) fields.getFieldChange(CargoBizMetafield.SRVO_NOTES).getNewValue();
			}
			if (fields.getFieldChange(CargoBizMetafield.SRVO_EVNT_TYPE_ARRAY) != null) {
				srvoEvntTypes = (Serializable[]) fields.getFieldChange(CargoBizMetafield.SRVO_EVNT_TYPE_ARRAY).getNewValue();
			}
		}
        if(srvoEvntTypes == null || srvoEvntTypes.length == 0) {
            LOGGER.error("srvoNbr cannot be null");
            throw BizViolation.create(ArgoPropertyKeys.VALIDATION_REQUIRED_FIELD, null,
                                      CargoBizMetafield.SRVO_EVNT_TYPE_ARRAY);
        }
		ScopedBizUnit srvoLine         = null;
		ScopedBizUnit srvoBillingParty = null;
		if (srvoBpGkey != null) {
			srvoBillingParty = (ScopedBizUnit) HibernateApi.getInstance().load(ScopedBizUnit.class, srvoBpGkey);
		}
		if (srvoLineGkey != null) {
			srvoLine = (ScopedBizUnit) HibernateApi.getInstance().load(ScopedBizUnit.class, srvoLineGkey);
		}
		IArgoServiceOrderManager manager =
				(IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
		ValueObject valueObject = manager.createServiceOrderThroughBillOfLading(blGKey, srvoNbr, srvoBillingParty,
		                                                                        srvoLine, srvoCompletionDate,
		                                                                        srvoNotes, srvoEvntTypes);
		inOutResponse.setResult(valueObject);
	}

/**
 * Create a billOfLading.
 * @param inRequest met request
 * @param inOutResponse met response
 * @throws BizViolation standard exception
 */
	public void createBillOfLading(BizRequest inRequest, BizResponse inOutResponse)
		throws BizViolation {
		CrudOperation co = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		FieldChanges changes = co.getFieldChanges();

		String blNbr = (String) getRequiredField(InventoryCargoField.BL_NBR, changes);
		Serializable lineGkey = (Serializable) getRequiredField(InventoryCargoField.BL_LINE_OPERATOR, changes);
		UnitCategoryEnum category = (UnitCategoryEnum) getRequiredField(InventoryCargoField.BL_CATEGORY, changes);
		Serializable vvGkey = (Serializable) getRequiredField(InventoryCargoField.BL_CARRIER_VISIT, changes);
		Serializable agentGkey  = (Serializable) getOptionalField(InventoryCargoField.BL_AGENT, changes);

		ScopedBizUnit bizu = ScopedBizUnit.hydrate(agentGkey);
		Agent agent = Agent.resolveAgentFromScopedBizUnit(bizu);

		// The shipper is given either by its id as text or by its gkey
		Shipper shipper = null;
		if (changes.hasFieldChange(CargoBizMetafield.BL_SHIPPER_AS_STRING)) {
		String shipperId = (String) getOptionalField(CargoBizMetafield.BL_SHIPPER_AS_STRING, changes);
		shipper = Shipper.findShipper(StringUtils.trimAllWhitespace(shipperId));

		} else if (changes.hasFieldChange(InventoryCargoField.BL_SHIPPER)) {
			Serializable shipperGkey = (Serializable) getOptionalField(InventoryCargoField.BL_SHIPPER, changes);
			ScopedBizUnit shipperBizUnit = ScopedBizUnit.hydrate(shipperGkey);
			shipper = Shipper.resolveShipperFromScopedBizUnit(shipperBizUnit);
		}
		ScopedBizUnit line = ScopedBizUnit.hydrate(lineGkey);
		CarrierVisit vv = CarrierVisit.hydrate(vvGkey);
		BillOfLading bl = null;

		bl = BillOfLading.createBillOfLading(
				blNbr.trim(), line, category, vv, agent, null, shipper
		);
		if (changes.hasFieldChange(CargoBizMetafield.BL_ORIGINAL_BL_NBR)) {
			Long originalBlGkey = (Long) getOptionalField(CargoBizMetafield.BL_ORIGINAL_BL_NBR, changes);
			BillOfLading originalBl = BillOfLading.hydrate(originalBlGkey);
			bl.setBlOriginalBl(originalBl);
			changes.removeFieldChange(CargoBizMetafield.BL_ORIGINAL_BL_NBR);
		}

		bl.applyFieldChanges(changes);
		HibernateApi.getInstance().saveOrUpdate(bl);

		CrudResult result = new CrudResult();
		result.setNewInstanceKey(bl.getPrimaryKey());
		inOutResponse.addCrudResult(result);
		inOutResponse.setResult(bl.getValueObject());
	}

	public void updateBillOfLading(BizRequest inRequest, BizResponse inOutResponse)
	throws BizViolation {
		CrudOperation crud = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Serializable blGkey = (Serializable) crud.getPrimaryKeys()[0];
		BillOfLading bl = BillOfLading.hydrate(blGkey);
		if (bl == null) {
			LOGGER.warn(" No Bill of lading found with blGkey " + blGkey);
			return;
		}
		FieldChanges changes = crud.getFieldChanges();
		if (changes.hasFieldChange(CargoBizMetafield.BL_ORIGINAL_BL_NBR)) {
			Long originalBlGkey = (Long) getOptionalField(CargoBizMetafield.BL_ORIGINAL_BL_NBR, changes);
			BillOfLading originalBl = BillOfLading.hydrate(originalBlGkey);
			bl.setBlOriginalBl(originalBl);
			changes.removeFieldChange(CargoBizMetafield.BL_ORIGINAL_BL_NBR);
		}
		bl.applyFieldChanges(changes);
		HibernateApi.getInstance().save(bl);
	}

	/**
	 * Get the value for the specified fieldId from the specified FieldChanges, throwing a BizViolation if not found.
	 * If found, this method removes the FieldChanges entry so that applyFieldChanges() will not cause a second
	 * exception.
	 *
	 * @param inFieldId    the fieldId of the target field
	 * @param inOutChanges a reference to the target FieldChanges
	 * @return the field's value
	 * @throws com.talbero.framework.util.BizViolation if the field is not found
	 */
	private static Object getRequiredField(MetafieldId inFieldId, FieldChanges inOutChanges)
			throws BizViolation {
		FieldChange fieldChange = inOutChanges.getFieldChange(inFieldId);
		if (fieldChange == null) {
			throw BizViolation.createFieldViolation(ArgoPropertyKeys.MISSING_REQD_FIELD, null, inFieldId);
		}
		inOutChanges.removeFieldChange(inFieldId);
		return fieldChange.getNewValue();
	}

	/**
	 * Get the value for the specified fieldId from the specified FieldChanges, returns null if not found.
	 * The FieldChanges entry is left in place.
	 *
	 * @param inFieldId    the fieldId of the target field
	 * @param inOutChanges a reference to the target FieldChanges
	 * @return the field's value
	 */
	private static Object getOptionalField(MetafieldId inFieldId, FieldChanges inOutChanges)
			throws BizViolation {
		FieldChange fieldChange = inOutChanges.getFieldChange(inFieldId);
		if (fieldChange == null) {
			return null;
		}
		return fieldChange.getNewValue();
	}

	/**
	 * Returns the boolean field if found, if not false boolean is returned
	 * @param inFieldId fieldId of the boolean field
	 * @param inOutChanges field Changes
	 * @return the field's value, or false if not found
	 * @throws BizViolation
	 */
	private static Boolean getOptionalFieldBoolean(MetafieldId inFieldId, FieldChanges inOutChanges)
			throws BizViolation {
		Boolean result = (Boolean) getOptionalField(inFieldId, inOutChanges);
		if (result == null) {
			return false;
		}
		return result;
	}

	@Override
	public void cargoLotStrip(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		CrudOperation crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Object[]      lotGkeys      = crudOperation.getPrimaryKeys();

		FieldChanges changes  = crudOperation.getFieldChanges();
		String       posName  = (String) getRequiredField(CargoBizMetafield.LOT_TO_YARD_POS_NAME, changes);
		String       srvOrdNbr = (String) getOptionalField(CargoBizMetafield.SRV_ORD_NBR, changes);
		LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), posName, null,
															EquipBasicLengthEnum.BASIC20, Boolean.TRUE);

		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		Boolean isContainerEmpty = getOptionalFieldBoolean(CargoBizMetafield.IS_CONTAINER_EMPTY, changes);
		if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY) || lotGkeys.length == 1) {
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
			Double   moveQty;
			if (lot instanceof CargoLotIdentified){
				moveQty = 1.0;
			}
			else{
				moveQty = (Double)changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
			}
			cargoMgr.stripCargoLot(yardPos, lot, moveQty, isContainerEmpty.booleanValue(), srvOrdNbr);
		} else {
			cargoMgr.stripCargoLots(yardPos, (Serializable[]) lotGkeys, isContainerEmpty, srvOrdNbr);
		}
	}

	@Override
	public void cargoLotStuff(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		CrudOperation	crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Object[]		lotGkeys      = crudOperation.getPrimaryKeys();
		FieldChanges changes = crudOperation.getFieldChanges();
		String       unitId  = (String) getRequiredField(CargoBizMetafield.LOT_TO_UNIT, changes);
		boolean isDirectStuff = getOptionalFieldBoolean(CargoBizMetafield.IS_DIRECT_STUFFING, changes);
        boolean isTruckComplete = getOptionalFieldBoolean(CargoBizMetafield.IS_TRUCK_COMPLETE, changes);

		CargoManager	cargoMgr      = (CargoManager) Roastery.getBean("cargoManager");

		Unit unit = cargoMgr.findActiveOrAdvisedUnit(ContextHelper.getThreadFacility(), unitId);
		if(changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)){
			Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
			String srvoNbr	= (String) getOptionalField(CargoBizMetafield.SRV_ORD_NBR, changes);
			CargoLot lot	=  (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);

			cargoMgr.stuffCargoLot(unit, lot, moveQty, srvoNbr, isDirectStuff, isTruckComplete);
		} else {
			CargoLot lot =  (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
			String srvoNbr	= (String) getOptionalField(CargoBizMetafield.SRV_ORD_NBR, changes);
			if(lotGkeys.length == 1 && lot != null && lot instanceof CargoLotIdentified) {
				cargoMgr.stuffCargoLot(unit, lot, lot.getLotQuantity(),srvoNbr, isDirectStuff, isTruckComplete);
			} else {
				cargoMgr.stuffCargoLots(unit, (Serializable[]) lotGkeys, srvoNbr, isDirectStuff, isTruckComplete);
			}
		}
	}


	@Override
	public void cargoLotMove(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		CrudOperation crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Object[] lotGkeys = crudOperation.getPrimaryKeys();
		FieldChanges changes = crudOperation.getFieldChanges();
		String slotId = null;
		if (changes.hasFieldChange(CargoBizMetafield.LOT_SLOT_ID)) {
			FieldChange fc = changes.getFieldChange(CargoBizMetafield.LOT_SLOT_ID);
			slotId = (String)fc.getNewValue();
		}
		Serializable firstLotGkey = (Serializable) lotGkeys[0];
		CargoLot firstLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, firstLotGkey);

		if (firstLot.getLotGoods() != null && firstLot.getLotGoods().getGdsUnit() != null && !firstLot.getLotGoods().getGdsUnit().isLiveUnit()){
			throw BizViolation.create(CargoPropertyKeys.LOT_NOT_ACTIVE, null, firstLot.getLotId());
		}
		LocPosition newPos = LocPosition.createLocPosition(firstLot.getLocType(), firstLot.getLocId(), firstLot.getLocGkey(), slotId, null);
		if (newPos != null && newPos.isYardPosition()) {
			LocPosition.checkPosition(ContextHelper.getThreadYard(), slotId);
		}
		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
			Double moveQty = (Double)changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
			cargoMgr.shiftCargoLot(firstLot, newPos, moveQty);
		} else {
			cargoMgr.shiftCargoLots(newPos, (Serializable[]) lotGkeys);
		}
	}

	/**
	 * super identify event
	 *
	 * @param inRequest  met request
	 * @param inResponse met response
	 * @throws BizViolation standard exception
	 */

	@Override
	public void cargoLotIdentify(BizRequest inRequest, BizResponse inResponse) throws BizViolation {

		CrudOperation crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Object[] lotGkeys = crudOperation.getPrimaryKeys();
		Serializable lotGkey = (Serializable) lotGkeys[0];
		CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
		FieldChanges changes = crudOperation.getFieldChanges();

		String lotId = (String) getOptionalField(InventoryCargoField.LOT_ID, changes);
		if (lotId == null) {
			throw BizViolation.create(CargoPropertyKeys.UNIQUE_CARGO_LOT_ID_IS_REQUIRED, null);
		}
		String brand = (String) getOptionalField(InventoryCargoField.LOT_BRAND, changes);
		String model = (String) getOptionalField(InventoryCargoField.LOT_MODEL, changes);
		String color = (String) getOptionalField(InventoryCargoField.LOT_COLOR, changes);
		Double lotWeight = (Double) getOptionalField(InventoryCargoField.LOT_WEIGHT_TOTAL_KG, changes);

		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		if (lot.isDefaultLot()) {
			cargoMgr.identifyDefaultLot(lot.getLotBlitemInbound(), lotId, changes);
		} else {
			cargoMgr.identifyQuantifiedCargo(lot, lotId, brand, model, color, lotWeight);
		}

	}

	@Override
	public void cargoLotManufacture(BizRequest inRequest, BizResponse inOutResponse)throws BizViolation {

			CrudOperation crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
			Object[] lotGkeys = crudOperation.getPrimaryKeys();

			FieldChanges changes = crudOperation.getFieldChanges();
			FieldChange fc = changes.getFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME);
			String posName = (String) fc.getNewValue();
			LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), posName, null, EquipBasicLengthEnum.BASIC20, Boolean.TRUE);
			CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
			if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
				Double moveQty = (Double)changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
				CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
				cargoMgr.manufactureCargoLot(yardPos, lot, moveQty);
			} else {
				cargoMgr.manufactureCargoLots(yardPos, (Serializable[]) lotGkeys);
			}

	}

	/**
		* Discharges the selected cargo lots into the given yard position,
		* either a quantity of the first lot or all selected lots.
		*
		* @param inRequest
		* @param inResponse
		* @throws BizViolation
		*/
	@Override
	public void cargoLotDischarge(BizRequest inRequest, BizResponse inResponse) throws BizViolation {
		CrudOperation crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Object[] lotGkeys = crudOperation.getPrimaryKeys();
		FieldChanges changes = crudOperation.getFieldChanges();
		String posName = (String) getRequiredField(CargoBizMetafield.LOT_TO_YARD_POS_NAME, changes);
		LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), posName, null, EquipBasicLengthEnum.BASIC20, Boolean.TRUE);
		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
			Double moveQuantity = (Double)changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
			cargoMgr.dischargeCargoLot(yardPos, lot, moveQuantity);
		} else {
			cargoMgr.dischargeCargoLots(yardPos, (Serializable[]) lotGkeys, Boolean.FALSE, null, Boolean.FALSE);
		}
	}
}
