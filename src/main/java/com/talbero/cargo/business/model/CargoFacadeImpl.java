/*
 * Turns portal and mobile cargo requests into calls on the cargo, service order, road and rail
 * managers, and onto persisted bills of lading, BL items and cargo lots. Many methods take the
 * first CrudOperation from the request and read its primary keys and FieldChanges. When a move
 * quantity is present they call a single-lot manager method on the first key; otherwise they call
 * a bulk method over the whole selection. The mobile methods check their search criteria, query
 * CargoLot through a DomainQuery, and return rows built by getBasicMobileCargoLotVao plus the
 * unit's flex fields. Their QueryResult is set on the response before its list is filled. The work
 * order methods share the service order manager held in _isom.
 */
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
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.framework.util.BizWarning;
import com.talbero.inventory.business.units.GoodsBase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.talbero.argo.business.api.ArgoRailManager;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.ILocation;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import java.util.Set;
import com.talbero.argo.business.api.ITruckTransaction;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.ServiceOrderStatusEnum;
import com.talbero.argo.business.reference.Container;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import java.util.HashMap;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.inventory.InventoryConfig;
import java.util.HashSet;
import java.util.SortedSet;
import java.util.TreeSet;
import com.talbero.framework.portal.query.OuterQueryMetafieldId;
import com.talbero.framework.util.ValueHolder;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.util.ArgoUiHelper;
import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.BarcodeTemplateHelper;
import com.talbero.inventory.extension.handlers.BarcodeTemplateExtensionResponse;
import com.talbero.services.ServicesBizMetafield;
import com.talbero.argo.business.atoms.LogicalEntityEnum;

/**
 * Holds no per-request state. The only instance field is the service order manager in _isom, and
 * there is a static logger. Methods that read CRUD operations call next() once on the iterator, so
 * when a request carries several operations, the later ones are not processed. Managers are
 * fetched from the Roastery bean registry inside most calls rather than held in fields.
 */
@SuppressWarnings({"deprecation"})
public class CargoFacadeImpl extends BaseSessionPea implements CargoFacade {


	// Copies the bill of lading whose key comes first in the selection to a new BL number taken
	// from BL_COPY_TO_BL_NBR. The copy itself is done by the cargo manager, and nothing is put on
	// the response.
	@Override
	public void copyBillOfLading(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// next() is called without hasNext(), so under the standard Iterator contract a request
		// with no CRUD operation ends in NoSuchElementException.
		CrudOperation crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Object[]      blGKeys       = crudOperation.getPrimaryKeys();
		// Only the first selected key is copied. Further selected bills of lading are ignored.
		BillOfLading  existingBL    = (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, (Serializable) blGKeys[0]);

		FieldChanges changes  = crudOperation.getFieldChanges();
		// A missing target number raises the MISSING_REQD_FIELD field violation before anything is
		// loaded or copied.
		String       newBlNbr = (String) getRequiredField(CargoBizMetafield.BL_COPY_TO_BL_NBR, changes);

		// The manager is looked up by bean name on every call. A rename in the registry breaks
		// this lookup at run time, not at compile time.
		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		cargoMgr.copyBillOfLading(existingBL, newBlNbr);
	}

	// Creates a service order against a bill of lading. The BL key comes from the "BlGKey" request
	// parameter, not from the operation's primary keys. The service order number, billing party,
	// line, completion date and notes are optional. The event type array is required.
	@Override
	public void createServiceOrderThroughBL(BizRequest inRequest, BizResponse inOutResponse)
	    throws BizViolation {
		Serializable blGKey        = (Serializable) inRequest.getParameterValue("BlGKey");
		// Unlike the other handlers, this tolerates a request with no CRUD operation. In that case
		// crud and fields stay null, and the event type check below rejects the request.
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
			// Each field is read only when its change exists. An absent field stays null and
			// reaches the manager as null, so the manager decides what a missing number or date
			// means.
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
        // The event type array is the one required input: a null array and an empty array are both
        // rejected with VALIDATION_REQUIRED_FIELD on SRVO_EVNT_TYPE_ARRAY, after an error is
        // logged.
        if(srvoEvntTypes == null || srvoEvntTypes.length == 0) {
            LOGGER.error("srvoNbr cannot be null");
            throw BizViolation.create(ArgoPropertyKeys.VALIDATION_REQUIRED_FIELD, null,
                                      CargoBizMetafield.SRVO_EVNT_TYPE_ARRAY);
        }
		ScopedBizUnit srvoLine         = null;
		ScopedBizUnit srvoBillingParty = null;
		// The billing party and line gkeys are turned into ScopedBizUnit entities only when
		// supplied; otherwise null is passed to the manager.
		if (srvoBpGkey != null) {
			srvoBillingParty = (ScopedBizUnit) HibernateApi.getInstance().load(ScopedBizUnit.class, srvoBpGkey);
		}
		if (srvoLineGkey != null) {
			srvoLine = (ScopedBizUnit) HibernateApi.getInstance().load(ScopedBizUnit.class, srvoLineGkey);
		}
		IArgoServiceOrderManager manager =
				(IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
		// The value object that the manager returns becomes the response result, so the client
		// sees what the manager built, not something assembled here.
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
		// Builds a new bill of lading from the field changes of the first CRUD operation, then
		// applies the leftover changes to it.
		CrudOperation co = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		FieldChanges changes = co.getFieldChanges();

		// The number, line operator, category and carrier visit are required. getRequiredField
		// removes each one, so applyFieldChanges below does not apply them a second time. The
		// agent is optional and stays in changes.
		String blNbr = (String) getRequiredField(InventoryCargoField.BL_NBR, changes);
		Serializable lineGkey = (Serializable) getRequiredField(InventoryCargoField.BL_LINE_OPERATOR, changes);
		UnitCategoryEnum category = (UnitCategoryEnum) getRequiredField(InventoryCargoField.BL_CATEGORY, changes);
		Serializable vvGkey = (Serializable) getRequiredField(InventoryCargoField.BL_CARRIER_VISIT, changes);
		Serializable agentGkey  = (Serializable) getOptionalField(InventoryCargoField.BL_AGENT, changes);

		// hydrate is called even when agentGkey is null, and Agent.resolveAgentFromScopedBizUnit
		// then decides how to treat that result.
		ScopedBizUnit bizu = ScopedBizUnit.hydrate(agentGkey);
		Agent agent = Agent.resolveAgentFromScopedBizUnit(bizu);

		// The shipper is given either by its id as text or by its gkey
		Shipper shipper = null;
		// The text id takes precedence. When both BL_SHIPPER_AS_STRING and BL_SHIPPER are present,
		// the gkey is ignored for the lookup. Spring's trimAllWhitespace also strips inner
		// whitespace, so " SH 01 " is looked up as "SH01".
		if (changes.hasFieldChange(CargoBizMetafield.BL_SHIPPER_AS_STRING)) {
		String shipperId = (String) getOptionalField(CargoBizMetafield.BL_SHIPPER_AS_STRING, changes);
		shipper = Shipper.findShipper(StringUtils.trimAllWhitespace(shipperId));

		} else if (changes.hasFieldChange(InventoryCargoField.BL_SHIPPER)) {
			// The gkey path turns the scoped business unit into a Shipper. Neither shipper field
			// is removed, so both stay in changes for applyFieldChanges.
			Serializable shipperGkey = (Serializable) getOptionalField(InventoryCargoField.BL_SHIPPER, changes);
			ScopedBizUnit shipperBizUnit = ScopedBizUnit.hydrate(shipperGkey);
			shipper = Shipper.resolveShipperFromScopedBizUnit(shipperBizUnit);
		}
		ScopedBizUnit line = ScopedBizUnit.hydrate(lineGkey);
		CarrierVisit vv = CarrierVisit.hydrate(vvGkey);
		BillOfLading bl = null;

		// String.trim removes only leading and trailing whitespace from the BL number, so "
		// ABC123 " becomes "ABC123". blNbr is dereferenced here, so a required field that is
		// present but holds a null value fails at this point.
		bl = BillOfLading.createBillOfLading(
				blNbr.trim(), line, category, vv, agent, null, shipper
		);
		// The original BL arrives as a gkey. It is resolved to an entity and set directly, then
		// removed so that applyFieldChanges does not try to write the raw gkey into the field.
		if (changes.hasFieldChange(CargoBizMetafield.BL_ORIGINAL_BL_NBR)) {
			Long originalBlGkey = (Long) getOptionalField(CargoBizMetafield.BL_ORIGINAL_BL_NBR, changes);
			BillOfLading originalBl = BillOfLading.hydrate(originalBlGkey);
			bl.setBlOriginalBl(originalBl);
			changes.removeFieldChange(CargoBizMetafield.BL_ORIGINAL_BL_NBR);
		}

		// Whatever is still in changes, including the agent and shipper entries left in place, is
		// applied to the new BL before it is saved.
		bl.applyFieldChanges(changes);
		HibernateApi.getInstance().saveOrUpdate(bl);

		// The CrudResult carries the new primary key so the client can locate the created row, and
		// the BL's value object is returned as the result.
		CrudResult result = new CrudResult();
		result.setNewInstanceKey(bl.getPrimaryKey());
		inOutResponse.addCrudResult(result);
		inOutResponse.setResult(bl.getValueObject());
	}

	// Applies field changes to an existing bill of lading, identified by the first primary key of
	// the operation.
	public void updateBillOfLading(BizRequest inRequest, BizResponse inOutResponse)
	throws BizViolation {
		CrudOperation crud = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Serializable blGkey = (Serializable) crud.getPrimaryKeys()[0];
		BillOfLading bl = BillOfLading.hydrate(blGkey);
		// A key that does not hydrate to a BL is logged as a warning and the method returns
		// normally. No exception is thrown and nothing is put on the response.
		if (bl == null) {
			LOGGER.warn(" No Bill of lading found with blGkey " + blGkey);
			return;
		}
		FieldChanges changes = crud.getFieldChanges();
		// Same handling as on create: the original BL gkey is resolved and linked, then removed so
		// the generic apply step does not see it.
		if (changes.hasFieldChange(CargoBizMetafield.BL_ORIGINAL_BL_NBR)) {
			Long originalBlGkey = (Long) getOptionalField(CargoBizMetafield.BL_ORIGINAL_BL_NBR, changes);
			BillOfLading originalBl = BillOfLading.hydrate(originalBlGkey);
			bl.setBlOriginalBl(originalBl);
			changes.removeFieldChange(CargoBizMetafield.BL_ORIGINAL_BL_NBR);
		}
		bl.applyFieldChanges(changes);
		// This path uses save where creation uses saveOrUpdate. The BL here was loaded from the
		// session before being changed.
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
		// Only an absent entry throws. A change that is present but whose new value is null passes
		// the check, is removed, and returns null to the caller.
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
		// The value is returned uncast. Callers cast it to the type they expect, so a field of an
		// unexpected type surfaces as a ClassCastException in the caller.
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
		// A missing field or a null value both become false. For example, an IS_CONTAINER_EMPTY
		// change that is absent yields false, not null, so callers can unbox the result.
		Boolean result = (Boolean) getOptionalField(inFieldId, inOutChanges);
		if (result == null) {
			return false;
		}
		return result;
	}

	// Strips cargo lots from a container into a yard position. It chooses between a single-lot
	// strip and a bulk strip of all selected lots.
	@Override
	public void cargoLotStrip(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		CrudOperation crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Object[]      lotGkeys      = crudOperation.getPrimaryKeys();

		FieldChanges changes  = crudOperation.getFieldChanges();
		// The yard position name is required. The service order number is optional and may be
		// null.
		String       posName  = (String) getRequiredField(CargoBizMetafield.LOT_TO_YARD_POS_NAME, changes);
		String       srvOrdNbr = (String) getOptionalField(CargoBizMetafield.SRV_ORD_NBR, changes);
		// The target position is built in the thread's yard with a 20-foot basic length and a TRUE
		// flag, the same way the discharge, devan and deramp handlers build theirs.
		LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), posName, null,
															EquipBasicLengthEnum.BASIC20, Boolean.TRUE);

		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		// Defaults to false when the client does not send the empty-container flag, so the
		// unboxing below is safe.
		Boolean isContainerEmpty = getOptionalFieldBoolean(CargoBizMetafield.IS_CONTAINER_EMPTY, changes);
		// The single-lot path runs when a quantity is given or exactly one lot is selected. For
		// example, three lots and no quantity go to stripCargoLots, while one lot and no quantity
		// strips that lot's whole quantity.
		if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY) || lotGkeys.length == 1) {
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
			Double   moveQty;
			// Identified lots are stripped one piece at a time: the quantity is forced to 1.0
			// whatever the client sent.
			if (lot instanceof CargoLotIdentified){
				moveQty = 1.0;
			}
			else{
				// For other lots the client's quantity is used when present. Otherwise the lot's
				// full quantity is used, so stripping one selected lot without a quantity empties
				// it.
				moveQty = changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)
						? (Double)changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue()
						: lot.getLotQuantity();
			}
			cargoMgr.stripCargoLot(yardPos, lot, moveQty, isContainerEmpty.booleanValue(), srvOrdNbr);
		} else {
			// The cast requires the primary key array to have been created as a Serializable[]. An
			// array created as a plain Object[] fails this cast.
			cargoMgr.stripCargoLots(yardPos, (Serializable[]) lotGkeys, isContainerEmpty, srvOrdNbr);
		}
	}

	// Stuffs cargo lots into a unit named by id. It moves part of the first lot when a quantity is
	// given, and otherwise uses a single or bulk stuff depending on the selection.
	@Override
	public void cargoLotStuff(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		CrudOperation	crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Object[]		lotGkeys      = crudOperation.getPrimaryKeys();
		FieldChanges changes = crudOperation.getFieldChanges();
		// The target unit id is required. The direct stuffing and truck complete flags default to
		// false when absent.
		String       unitId  = (String) getRequiredField(CargoBizMetafield.LOT_TO_UNIT, changes);
		boolean isDirectStuff = getOptionalFieldBoolean(CargoBizMetafield.IS_DIRECT_STUFFING, changes);
        boolean isTruckComplete = getOptionalFieldBoolean(CargoBizMetafield.IS_TRUCK_COMPLETE, changes);

		CargoManager	cargoMgr      = (CargoManager) Roastery.getBean("cargoManager");

		// The cargo manager resolves the unit id within the thread's facility. That unit receives
		// the lot whichever branch runs below.
		Unit unit = cargoMgr.findActiveOrAdvisedUnit(ContextHelper.getThreadFacility(), unitId);
		// With a quantity, only the first selected lot is used, and the other selected keys are
		// ignored.
		if(changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)){
			Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
			String srvoNbr	= (String) getOptionalField(CargoBizMetafield.SRV_ORD_NBR, changes);
			CargoLot lot	=  (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);

			cargoMgr.stuffCargoLot(unit, lot, moveQty, srvoNbr, isDirectStuff, isTruckComplete);
		} else {
			// The lot is loaded before branching because the identified-lot test below needs its
			// type.
			CargoLot lot =  (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
			String srvoNbr	= (String) getOptionalField(CargoBizMetafield.SRV_ORD_NBR, changes);
			// A single identified lot is stuffed with its whole quantity. More than one key, or a
			// lot of another kind, goes to the bulk stuffCargoLots call.
			if(lotGkeys.length == 1 && lot != null && lot instanceof CargoLotIdentified) {
				cargoMgr.stuffCargoLot(unit, lot, lot.getLotQuantity(),srvoNbr, isDirectStuff, isTruckComplete);
			} else {
				cargoMgr.stuffCargoLots(unit, (Serializable[]) lotGkeys, srvoNbr, isDirectStuff, isTruckComplete);
			}
		}
	}


	// Shifts cargo lots to another slot in their current location. The first selected lot decides
	// the location type and location id of the target.
	@Override
	public void cargoLotMove(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		CrudOperation crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Object[] lotGkeys = crudOperation.getPrimaryKeys();
		FieldChanges changes = crudOperation.getFieldChanges();
		String slotId = null;
		// The slot id is optional. When absent it stays null and is passed on as the target slot.
		if (changes.hasFieldChange(CargoBizMetafield.LOT_SLOT_ID)) {
			FieldChange fc = changes.getFieldChange(CargoBizMetafield.LOT_SLOT_ID);
			slotId = (String)fc.getNewValue();
		}
		Serializable firstLotGkey = (Serializable) lotGkeys[0];
		CargoLot firstLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, firstLotGkey);

		// Rejects the move with LOT_NOT_ACTIVE when the first lot's goods belong to a unit that is
		// not live. Lots with no goods or no unit skip this check.
		if (firstLot.getLotGoods() != null && firstLot.getLotGoods().getGdsUnit() != null && !firstLot.getLotGoods().getGdsUnit().isLiveUnit()){
			throw BizViolation.create(CargoPropertyKeys.LOT_NOT_ACTIVE, null, firstLot.getLotId());
		}
		// The new position keeps the first lot's location type, id and gkey and changes only the
		// slot. For example, a lot in yard Y at slot A1 with slot id B2 gets a position in yard Y
		// at B2.
		LocPosition newPos = LocPosition.createLocPosition(firstLot.getLocType(), firstLot.getLocId(), firstLot.getLocGkey(), slotId, null);
		// Slot names are checked against the thread's yard only when the new position is a yard
		// position.
		if (newPos != null && newPos.isYardPosition()) {
			LocPosition.checkPosition(ContextHelper.getThreadYard(), slotId);
		}
		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		// With a quantity, part of the first lot is shifted and the manager's returned lot is
		// discarded. Without one, every selected lot goes to the same new position.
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

		// Only the first selected lot is identified, and its key is loaded before the field
		// checks.
		CrudOperation crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Object[] lotGkeys = crudOperation.getPrimaryKeys();
		Serializable lotGkey = (Serializable) lotGkeys[0];
		CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
		FieldChanges changes = crudOperation.getFieldChanges();

		// The lot id is read as optional but then enforced: a missing or null value raises
		// UNIQUE_CARGO_LOT_ID_IS_REQUIRED.
		String lotId = (String) getOptionalField(InventoryCargoField.LOT_ID, changes);
		if (lotId == null) {
			throw BizViolation.create(CargoPropertyKeys.UNIQUE_CARGO_LOT_ID_IS_REQUIRED, null);
		}
		// Brand, model, colour and total weight may each be null. They are used only on the
		// quantified-cargo path.
		String brand = (String) getOptionalField(InventoryCargoField.LOT_BRAND, changes);
		String model = (String) getOptionalField(InventoryCargoField.LOT_MODEL, changes);
		String color = (String) getOptionalField(InventoryCargoField.LOT_COLOR, changes);
		Double lotWeight = (Double) getOptionalField(InventoryCargoField.LOT_WEIGHT_TOTAL_KG, changes);

		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		// A default lot is identified through its inbound BL item together with the full changes.
		// Other lots go through identifyQuantifiedCargo with the individual attributes.
		if (lot.isDefaultLot()) {
			cargoMgr.identifyDefaultLot(lot.getLotBlitemInbound(), lotId, changes);
		} else {
			cargoMgr.identifyQuantifiedCargo(lot, lotId, brand, model, color, lotWeight);
		}

	}

	@Override
	public void cargoLotManufacture(BizRequest inRequest, BizResponse inOutResponse)throws BizViolation {

			// Manufactures cargo lots at a yard position. It moves part of the first lot when a
			// quantity is given, and otherwise processes the whole selection.
			CrudOperation crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
			Object[] lotGkeys = crudOperation.getPrimaryKeys();

			FieldChanges changes = crudOperation.getFieldChanges();
			// Unlike getRequiredField, this reads the position change directly and leaves it in
			// changes. The field is expected to be present in the request.
			FieldChange fc = changes.getFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME);
			String posName = (String) fc.getNewValue();
			// Built the same way as the strip target: thread yard, 20-foot basic length, TRUE
			// flag.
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
		// Only a partial discharge of the first lot or a full bulk discharge is possible. A
		// quantity cannot be spread across several selected lots.
		CrudOperation crudOperation = (CrudOperation) (inRequest.getCrudOperationIterator().next());
		Object[] lotGkeys = crudOperation.getPrimaryKeys();
		FieldChanges changes = crudOperation.getFieldChanges();
		// The position name is required and is removed from changes before the position is built.
		String posName = (String) getRequiredField(CargoBizMetafield.LOT_TO_YARD_POS_NAME, changes);
		LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), posName, null, EquipBasicLengthEnum.BASIC20, Boolean.TRUE);
		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		// With a quantity, only the first selected lot is loaded, and the rest of the selection is
		// ignored.
		if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
			Double moveQuantity = (Double)changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
			cargoMgr.dischargeCargoLot(yardPos, lot, moveQuantity);
		} else {
			// The bulk call passes FALSE for the direct flag, a null truck position and FALSE for
			// truck complete, which keeps this a plain yard discharge. submitLoadTruckMoveDirect
			// passes a truck position to the same method.
			cargoMgr.dischargeCargoLots(yardPos, (Serializable[]) lotGkeys, Boolean.FALSE, null, Boolean.FALSE);
		}
	}

    @Override
    public void cargoLotLoad(BizRequest inReq, BizResponse inResp) throws BizViolation {
        // Loads cargo lots onto a vessel visit at a named vessel position.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        // The vessel visit arrives as a gkey. It is loaded to get its id, because the manager's
        // load calls take the visit id.
        Serializable cvGkey = (Serializable) getRequiredField(CargoBizMetafield.LOT_TO_VESSEL_VISIT, changes);
        CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, cvGkey);

        // The vessel position name is required and is passed through unchanged to both load paths.
        String posName = (String) getRequiredField(CargoBizMetafield.LOT_TO_VESSEL_POS_NAME, changes);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        // A quantity means a partial load of the first lot; otherwise every selected key is loaded
        // in bulk.
        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            cargoManager.loadCargoLot(cv.getCvId(), posName, lot, moveQty);
        } else {
            cargoManager.loadCargoLots(cv.getCvId(), posName, (Serializable[]) lotGkeys);
        }
    }

    @Override
    public void cargoLotVan(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Loads cargo lots onto a truck. It first asks the road manager whether the truck
        // transaction is direct, and in that case discharges and vans in one step.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        // The truck visit gkey is required. It loads a VisitDetails row whose carrier visit
        // anchors the truck position.
        Serializable tvGkey = (Serializable) getRequiredField(CargoBizMetafield.LOT_TO_TRUCK_VISIT, changes);
        VisitDetails vd = (VisitDetails) HibernateApi.getInstance().load(VisitDetails.class, tvGkey);
        // The position name comes from a request parameter, not from the field changes, and it is
        // keyed by the vessel position field's id.
        String posName = inReq.getParameterStringValue(CargoBizMetafield.LOT_TO_VESSEL_POS_NAME.getFieldId());
        LocPosition pos = LocPosition.createTruckPosition(vd.getCvdCv(), posName, null);

        // The truck complete change is read without a null check, so this handler expects the
        // client to send the flag.
        FieldChange fc = changes.getFieldChange(CargoBizMetafield.IS_TRUCK_COMPLETE);
        Boolean isTruckComplete = (Boolean)fc.getNewValue();

        CargoLot cargoLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
        // The lot and visit keys are placed on the request before isTruckTranDirect is called,
        // because that method reads them as parameters. Reversing the order would give it stale or
        // missing keys.
        inReq.setParameter(InventoryCargoField.POS_LOC_GKEY.getFieldId(), tvGkey);
        inReq.setParameter(InventoryCargoField.LOT_GKEY.getFieldId(), (Serializable) lotGkeys[0]);
        isTruckTranDirect(inReq, inOutResponse);
        // isTruckTranDirect reports its answer as the response's return value, so it is read back
        // from there straight after the call.
        Boolean isMoveDirect = (Boolean) inOutResponse.getReturnValue();

        // For a direct transaction the lots are discharged to a placeholder yard slot and vanned
        // onto the truck by submitLoadTruckMoveDirect, and the normal path is skipped.
        if(isMoveDirect) {
            submitLoadTruckMoveDirect(changes, lotGkeys, isTruckComplete, pos, isMoveDirect);
            return;
        }

        // Non-direct path: a quantity vans part of the first lot; otherwise all selected lots are
        // vanned to the same truck position.
        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            getCargoManager().vanCargoLot(pos, lot, moveQty, isTruckComplete);
        } else {
            getCargoManager().vanCargoLots(pos, (Serializable[]) lotGkeys, isTruckComplete);
        }
    }

    @Override
    public void cargoLotDevan(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Unloads cargo lots from a truck into the yard. For a direct truck transaction it devans
        // the lot and loads it onto a vessel instead.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        // Truck complete defaults to false and is read only when the client sends it.
        Boolean isTruckComplete = false;
        if (changes.hasFieldChange(CargoBizMetafield.IS_TRUCK_COMPLETE)) {
            FieldChange fc = changes.getFieldChange(CargoBizMetafield.IS_TRUCK_COMPLETE);
            isTruckComplete =(Boolean) fc.getNewValue();
        }

        // Only the lot key is placed on the request here. POS_LOC_GKEY is not set by this method,
        // so isTruckTranDirect receives whatever that parameter already holds.
        inReq.setParameter(InventoryCargoField.LOT_GKEY.getFieldId(), (Serializable) lotGkeys[0]);
        isTruckTranDirect(inReq, inOutResponse);
        Boolean isMoveDirect = (Boolean) inOutResponse.getReturnValue();

        // A direct transaction is handled entirely by submitUnloadTruckMoveDirect, which reads the
        // vessel visit, vessel position and quantity from changes.
        if(isMoveDirect) {
            submitUnloadTruckMoveDirect(changes, lotGkeys, isTruckComplete);
            return;
        }

        // The yard position name is read directly and is needed only on the non-direct path. It is
        // expected to be present.
        String posName = (String)changes.getFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME).getNewValue();
        LocPosition yardPos = LocPosition.createYardPosition(
                ContextHelper.getThreadYard(), posName, null,
                EquipBasicLengthEnum.BASIC20, Boolean.TRUE
        );

        // With a quantity, part of the first lot is devanned; otherwise every selected lot is
        // devanned to the same yard position.
        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            getCargoManager().devanCargoLot(yardPos, lot, moveQty, isTruckComplete);
        } else {
            getCargoManager().devanCargoLots(yardPos, (Serializable[]) lotGkeys, isTruckComplete);
        }
    }

    @Override
    public void cargoLotRamp(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Ramps cargo lots onto a train visit, optionally onto a named railcar and slot.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        // The train visit is required as a gkey and converted to its id, which is what the cargo
        // manager's ramp calls take.
        Serializable trainVisitGkey = (Serializable) getRequiredField(CargoBizMetafield.LOT_TO_TRAIN_VISIT, changes);
        CarrierVisit cv  = CarrierVisit.findCarrierVisitByGkey(trainVisitGkey);
        String trainId = cv.getCvId();

        // The railcar id and slot are optional and may reach the manager as null.
        String railcarId = (String) getOptionalField(CargoBizMetafield.LOT_TO_RAILCAR_VISIT, changes);
        String posName = (String) getOptionalField(CargoBizMetafield.LOT_SLOT_ID, changes);

        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        // A quantity ramps part of the first lot; without one, the whole selection is ramped.
        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            cargoManager.rampCargoLot(trainId, railcarId, posName, lot, moveQty);
        } else {
            cargoManager.rampCargoLots(trainId, railcarId, posName, (Serializable[]) lotGkeys);
        }
    }

    @Override
    public void cargoLotDeramp(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Deramps cargo lots from rail into a yard position, built like the other yard targets.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        // The position name is required and is removed from changes before the position is
        // created.
        String posName = (String) getRequiredField(CargoBizMetafield.LOT_TO_YARD_POS_NAME, changes);
        LocPosition yardPos = LocPosition.createYardPosition(
                ContextHelper.getThreadYard(), posName, null,
                EquipBasicLengthEnum.BASIC20, Boolean.TRUE
        );

        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        // A quantity deramps part of the first lot; without one, every selected lot is deramped to
        // the same slot.
        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            cargoManager.derampCargoLot(yardPos, lot, moveQty);
        } else {
            cargoManager.derampCargoLots(yardPos, (Serializable[]) lotGkeys);
        }
    }

    @Override
    public void cargoLotTransload(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Transloads cargo lots into another unit found by id, passing along whether the source
        // container ends up empty.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        // The value read here is discarded. The required read below is what validates and removes
        // the unit id.
        changes.getFieldChange(CargoBizMetafield.LOT_TO_UNIT);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        String unitId = (String) getRequiredField(CargoBizMetafield.LOT_TO_UNIT, changes);
        // The target unit is resolved in the thread's facility by the cargo manager before either
        // transload path runs.
        Unit unit = cargoManager.findActiveOrAdvisedUnit(ContextHelper.getThreadFacility(), unitId);

        // Defaults to false, so the flag can be passed on to the bulk call without a null check.
        Boolean isContainerEmpty = getOptionalFieldBoolean(CargoBizMetafield.IS_CONTAINER_EMPTY, changes);

        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            cargoManager.transloadCargoLot(unit, lot, moveQty, isContainerEmpty);
        } else {
            cargoManager.transloadCargoLots(unit, (Serializable[]) lotGkeys, isContainerEmpty);
        }
    }

    @Override
    public void cargoLotSplit(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Splits cargo lots onto another bill of lading, whose number is required.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        String blNbr = (String) getRequiredField(CargoBizMetafield.LOT_SPLIT_TO_BL_NBR, changes);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        // A quantity splits that amount off the first lot; otherwise every selected lot moves to
        // the target BL number.
        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            cargoManager.splitCargoLot(lot, blNbr, moveQty);
        }  else {
            cargoManager.splitCargoLots(blNbr, (Serializable[]) lotGkeys);
        }
    }

    @Override
    public void cargoLotReconsign(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Reconsigns cargo lots to another bill of lading, named by a required number.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        String blNbr = (String) getRequiredField(CargoBizMetafield.LOT_RECONSIGN_TO_BL_NBR, changes);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        // As with split, a quantity acts on part of the first lot and its absence acts on the
        // whole selection.
        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
            Double moveQty = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
            CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
            cargoManager.reconsignCargoLot(lot, blNbr, moveQty);
        }  else {
            cargoManager.reconsignCargoLots(blNbr, (Serializable[]) lotGkeys);
        }
    }

    @Override
    public void blItemSplit(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Splits whole BL items to another bill of lading. There is no quantity variant, so every
        // selected item key is passed on.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] blItemGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        String blNbr = (String) getRequiredField(CargoBizMetafield.BL_ITEM_SPLIT_TO_BL_NBR, changes);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        cargoManager.splitBlItems(blNbr, (Serializable[]) blItemGkeys);
    }

    @Override
    public void blItemReconsign(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Reconsigns whole BL items to the BL number given. Like the item split, it takes the full
        // selection with no quantity.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] blItemGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        String blNbr = (String) getRequiredField(CargoBizMetafield.BL_ITEM_RECONSIGN_TO_BL_NBR, changes);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        cargoManager.reconsignBlItems(blNbr, (Serializable[]) blItemGkeys);
    }

    @Override
    public void cargoLotUpdate(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Updates the first selected lot through the cargo manager and returns the updated lot.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();

        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
        // The manager may return a different lot from the one loaded. The CrudResult key and the
        // value object below come from the returned lot.
        lot = cargoManager.updateCargoLot(lot, changes);

        CrudResult crudResult = new CrudResult();
        crudResult.setNewInstanceKey(lot.getPrimaryKey());
        inOutResponse.addCrudResult(crudResult);
        inOutResponse.setResult(lot.getValueObject());
    }

    @Override
    public void cargoLotAdjustQuantity(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Sets a cargo lot's quantity to a new value with a required note. It can also pass a list
        // of keys to include in the quantity update.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        Object[] lotGkeys = co.getPrimaryKeys();
        FieldChanges changes = co.getFieldChanges();
        Serializable lotGKey = (Serializable) lotGkeys[0];

        // Starts as an empty list so the manager never receives null when the client sends no
        // keys.
        List<Serializable> cueForCrgQtyUpdate = new ArrayList<Serializable>();
        if (changes.getFieldChange(CargoBizMetafield.CUE_FOR_CRG_QTY_UPDATE) != null && changes.getFieldChange(CargoBizMetafield.CUE_FOR_CRG_QTY_UPDATE).getNewValue() != null) {
            // Arrays.asList wraps the incoming array as a fixed-size list. Adding to or removing
            // from it in the manager would throw UnsupportedOperationException.
            cueForCrgQtyUpdate = Arrays.asList((Serializable[]) changes.getFieldChange(CargoBizMetafield.CUE_FOR_CRG_QTY_UPDATE).getNewValue());
        }

        // The new quantity and the note are both required. The quantity is unboxed below, so a
        // required field present with a null value throws there.
        Double newQuantity = (Double) getRequiredField(CargoBizMetafield.LOT_QUANTITY_ADJUSTED, changes);
        String adjustNote = (String) getRequiredField(CargoBizMetafield.LOT_ADJUST_QUANTITY_NOTE, changes);
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

        CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGKey);
        // The lot returned by the manager replaces the loaded one, so the response describes the
        // lot after the adjustment.
        lot = cargoManager.adjustQuantityCargoLot(lot, newQuantity.doubleValue(), adjustNote, cueForCrgQtyUpdate);

        CrudResult crudResult = new CrudResult();
        crudResult.setNewInstanceKey(lot.getPrimaryKey());
        inOutResponse.addCrudResult(crudResult);
        inOutResponse.setResult(lot.getValueObject());
    }

    @Override
    public void createBillOfLadingItem(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Creates a BL item under the BL whose key comes from the BL_GKEY request parameter. The
        // whole set of field changes goes to the manager.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        FieldChanges changes = co.getFieldChanges();

        Serializable blGkey = (Serializable)inReq.getParameterValue(InventoryCargoField.BL_GKEY.getFieldId());
        BillOfLading bl = (BillOfLading)HibernateApi.getInstance().load(BillOfLading.class, blGkey);

        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        BlItem blItem = cargoManager.createBlItem(bl, changes);

        CrudResult crudResult = new CrudResult();
        // The new item's key and value object are returned so the client can show the created row.
        crudResult.setNewInstanceKey(blItem.getPrimaryKey());
        inOutResponse.addCrudResult(crudResult);
        inOutResponse.setResult(blItem.getValueObject());
    }

    @Override
    public void updateBillOfLadingItem(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Updates a BL item, then copies its commodity to the units that carry its cargo lots.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        FieldChanges changes = co.getFieldChanges();

        // The item key comes from a request parameter, not from the operation's primary keys.
        Serializable blItemGkey = (Serializable)inReq.getParameterValue(InventoryCargoField.BLITEM_GKEY.getFieldId());
        BlItem blItem = (BlItem) HibernateApi.getInstance().load(BlItem.class, blItemGkey);

        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        // The item returned by the manager replaces the loaded one before the lots are read, so
        // the propagation below uses the updated commodity.
        blItem = cargoManager.updateBlItem(blItem, changes);

        // Propagate the item's commodity to the units carrying its cargo lots
        List blCargoLots = blItem.getCargoLotsForBlItem();
        // Lots with no goods, or goods with no unit, are skipped. Every other unit reached through
        // a lot of this item gets the item's commodity.
        if(!(blCargoLots == null|| blCargoLots.isEmpty())) {
            for (Object blCargoLot : blCargoLots) {
                CargoLot cargoLot = (CargoLot) blCargoLot;
                GoodsBase goods = cargoLot.getLotGoods();
                if(goods != null) {
                    if(goods.getGdsUnit() != null) {
                        Unit unit = goods.getGdsUnit();
                        unit.updateCommodity(blItem.getBlitemCommodity());
                    }
                }

            }
        }

        CrudResult crudResult = new CrudResult();
        crudResult.setNewInstanceKey(blItem.getPrimaryKey());
        inOutResponse.addCrudResult(crudResult);
        inOutResponse.setResult(blItem.getValueObject());

        // Only a change to the item quantity triggers this check, since that is what can drive the
        // default lot's quantity down.
        if(changes.hasFieldChange(InventoryCargoField.BLITEM_QUANTITY)) {

            CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
            if(defaultLot != null) {
                // A negative default lot quantity is reported as a warning registered on the
                // response, not thrown, so the item update still stands.
                if(defaultLot.getLotQuantity() < 0.0) {
                    BizViolation bw = (BizViolation)BizWarning.create(CargoPropertyKeys.DEFAULT_LOTS_QUANTITY_IS_NEGATIVE, null, null);
                    inOutResponse.registerExceptions(bw);
                }
            }

        }
    }

    @Override
    public void updateBlRelease(BizRequest inReq, BizResponse inOutResponse) throws BizViolation {
        // Updates a BL release entity, loaded by the BLREL_GKEY parameter, through the cargo
        // manager.
        CrudOperation co = (CrudOperation) inReq.getCrudOperationIterator().next();
        FieldChanges changes = co.getFieldChanges();

        Serializable blRelGkey = (Serializable)inReq.getParameterValue(InventoryCargoField.BLREL_GKEY.getFieldId());
        BlRelease blRelease = (BlRelease)HibernateApi.getInstance().load(BlRelease.class, blRelGkey);

        CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
        cargoManager.updateBlRelease(blRelease, changes);
    }



    @Override
    public void cargoLotIdentifyGenericLot(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        // Identifies a generic (default) lot of a BL item under a new lot id and returns the lot
        // that results.
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges changes = crudOperation.getFieldChanges();
        Serializable blItemGkey = (Serializable) inRequest.getParameterValue(InventoryCargoField.BLITEM_GKEY.getFieldId());
        // The lot id change is read directly, so the client is expected to send it. The full
        // changes also go to the manager.
        FieldChange fc = changes.getFieldChange(InventoryCargoField.LOT_ID);
        String newLotId = (String) fc.getNewValue();
        BlItem blItem = (BlItem) HibernateApi.getInstance().load(BlItem.class, blItemGkey);

        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		// identifyDefaultLot returns the newly identified lot. Its key, not the default lot's key,
		// is what the client receives.
		CargoLot newCargoLotIdentified = cargoMgr.identifyDefaultLot(blItem, newLotId, changes);

        // Return the new primary key to the client
        CrudResult result = new CrudResult();
        result.setNewInstanceKey(newCargoLotIdentified.getPrimaryKey());
        inOutResponse.addCrudResult(result);
        inOutResponse.setResult(newCargoLotIdentified.getValueObject());
    }

    @Override
    public void cargoLotManifestContainer(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        // Manifests cargo lots into a container unit found by id.
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        Object[] lotGkeys = crudOperation.getPrimaryKeys();
        FieldChanges changes = crudOperation.getFieldChanges();
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");

        // The container id is required and is resolved in the thread's facility before either
        // manifest path runs.
        String unitId = (String) getRequiredField(CargoBizMetafield.LOT_MANIFEST_TO_CONTAINER, changes);
        Unit unit = cargoMgr.findActiveOrAdvisedUnit(ContextHelper.getThreadFacility(), unitId);
        // A quantity manifests part of the first lot; without one, every selected lot is
        // manifested into the unit.
        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
			Double manifestQuantity = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
			cargoMgr.manifestCargoLotInContainer(unit, lot, manifestQuantity);
		} else {
			cargoMgr.manifestCargoLotsInContainer(unit, (Serializable[]) lotGkeys);
		}
	}

    @Override
    public void cargoLotManifestVessel(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        // Manifests cargo lots onto a vessel visit slot. The visit arrives as a gkey and is passed
        // to the manager as its id.
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        Object[] lotGkeys = crudOperation.getPrimaryKeys();
        FieldChanges changes = crudOperation.getFieldChanges();

        Serializable cvGkey = (Serializable) getRequiredField(CargoBizMetafield.LOT_MANIFEST_TO_VESSEL_ID, changes);
        CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, cvGkey);
        String vesselId = cv.getCvId();

        // The vessel slot is required in addition to the visit.
        String vesselSlot = (String) getRequiredField(CargoBizMetafield.LOT_MANIFEST_TO_VESSEL_SLOT, changes);
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");

        // The partial or bulk choice follows the same rule as the other manifest handlers.
        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
			Double manifestQuantity = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
			cargoMgr.manifestCargoLotOnVessel(vesselId, vesselSlot, lot, manifestQuantity);
		} else {
			cargoMgr.manifestCargoLotsOnVessel(vesselId, vesselSlot, (Serializable[]) lotGkeys);
		}
    }

    @Override
    public void cargoLotManifestRail(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        // Manifests cargo lots onto a train visit, an optional railcar and a required slot.
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        Object[] lotGkeys = crudOperation.getPrimaryKeys();
        FieldChanges changes = crudOperation.getFieldChanges();

        Serializable cvGkey = (Serializable) getRequiredField(CargoBizMetafield.LOT_MANIFEST_TO_TRAIN_ID, changes);
        CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, cvGkey);
        String trainId = cv.getCvId();
        // The railcar id is optional and may be passed to the manager as null.
        String railcarId = (String) getOptionalField(CargoBizMetafield.LOT_MANIFEST_TO_RAILCAR_ID, changes);

        String manifestSlot = (String) getRequiredField(CargoBizMetafield.LOT_MANIFEST_TO_SLOT, changes);
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        // A quantity manifests part of the first lot; otherwise the whole selection is manifested.
        if (changes.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)) {
			Double manifestQuantity = (Double) changes.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
			CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[0]);
			cargoMgr.manifestCargoLotOnRail(trainId, railcarId, manifestSlot, lot, manifestQuantity);
		} else {
			cargoMgr.manifestCargoLotsOnRail(trainId, railcarId, manifestSlot, (Serializable[]) lotGkeys);
		}
    }

    @Override
    public void cargoLotCancelManifest(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        // Cancels the manifest of every selected cargo lot once the client has confirmed.
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        Object[] lotGkeys = crudOperation.getPrimaryKeys();
        FieldChanges changes = crudOperation.getFieldChanges();

        // The confirmation is required, and a false value is rejected with the same
        // MISSING_REQD_FIELD violation as a missing one. The Boolean is unboxed, so a present but
        // null value throws.
        Boolean confirmCancel = (Boolean) getRequiredField(CargoBizMetafield.IS_CONFIRMED_CANCEL_MANIFEST, changes);
        if (!confirmCancel) {
            throw BizViolation.createFieldViolation(ArgoPropertyKeys.MISSING_REQD_FIELD, null, CargoBizMetafield.IS_CONFIRMED_CANCEL_MANIFEST);
        }
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        CargoLot lot = null;
        // Unlike the move handlers, this loops over every selected key. Keys whose load returns
        // null are skipped rather than failing the request.
        for (int i = 0; i < lotGkeys.length; i++) {
            lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) lotGkeys[i]);
            if (lot != (CargoLot) null) {
                cargoMgr.cancelManifestCargoLot(lot);
            }
        }
    }

    @Override
    public void getCargoIcon(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {

        // Returns the lot's icon bytes in a value object built with a null entity name, under the
        // CARGO_ICON field.
        ValueObject resultVao = new ValueObject(null);

        Serializable lotGkey = (Serializable) inRequest.getParameterValue(InventoryCargoField.LOT_GKEY.getFieldId());
        CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
        byte[] iconByteArray = cargoMgr.getLotIcon(lotGkey);
        resultVao.setFieldValue(CargoBizMetafield.CARGO_ICON, iconByteArray);
        inOutResponse.setResult(resultVao);
    }

    @Override
    public void cargoFindCargoLots(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        // Finds the default cargo lot of a bill of lading named by visit id and BL number. Both
        // come from the finder query's parameters.
        FinderQuery finderQuery = (FinderQuery) (Object) inRequest.getDataQuery();
        CargoLot lot = null;
        String vvId = (String) finderQuery.getQueryParameter(InventoryCargoField.BL_CARRIER_VISIT.getFieldId());
        String blNbr = (String) finderQuery.getQueryParameter(InventoryCargoField.BL_NBR.getFieldId());
        // The visit id is looked up as a vessel visit in the thread's facility, and the BL is then
        // matched by number on that visit.
        CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
        BillOfLading bl = BillOfLading.findBillOfLading(blNbr, cv);
        Set blItems = bl.getBlItems();
        // Each pass overwrites lot, so the result is the default lot of the last item the set's
        // iterator returns. If that item has none, LOT_GKEY stays unset even when earlier items
        // had one.
        for (Iterator iterator = blItems.iterator(); iterator.hasNext();) {
            BlItem item = (BlItem) iterator.next();
            lot = CargoLot.findDefaultCargoLot(item);
        }
        ValueObject resultVao = new ValueObject(null);
        if (lot != null) {
            resultVao.setFieldValue(InventoryCargoField.LOT_GKEY, lot.getLotGkey());
        }

        inOutResponse.setResult(resultVao);
    }

    @Override
    public void mobileFindRailLoadLots(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        // Finds yard cargo lots that can be loaded onto a train or railcar visit, filtered by BL
        // number or lot id.
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        // The result is put on the response while the list is still empty. Rows added to vaoList
        // later show up in the response because the result wraps the same list.
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        String trainId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_RAIL_VISIT_REF, changes);
        String rcarId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_RAIL_CAR_ID, changes);
        // At least one of train visit and railcar id must contain text, since the railcar visit
        // lookup below needs one of them.
        if (!StringUtils.hasText(trainId) && !StringUtils.hasText(rcarId)) {
            throw BizViolation.create(CargoPropertyKeys.RAIL_VISIT_OR_RAILCAR_ID_IS_REQUIRED, null);
        }

        String blNbr = (String) getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
        String lotId = (String) getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
        // A BL number or a lot id is required so that the query does not return every yard lot.
        if (blNbr == null && lotId == null) {
            throw BizViolation.create(CargoPropertyKeys.CANNOT_SEARCH_BL_OR_LOTID_IS_REQUIRED, null);
        }

        ArgoRailManager arm = (ArgoRailManager) Roastery.getBean("argoRailManager");
        ILocation cv = arm.findRailcarVisit(trainId, rcarId);

        // When only a railcar was given, the train id is derived: the outbound visit is used when
        // it exists and is not generic, otherwise the inbound visit's id.
        if (trainId == null) {
            trainId = (cv.getOutboundCv() != null && !cv.getOutboundCv().isGenericCv()) ? cv.getOutboundCv().getCvId() : ((CarrierVisit) cv.getInboundCv()).getCvId();
        }
        //Now search for Inventory of blNbr or lotId
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, new Double(0.0)))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.YARD));
        // The base query keeps lots with a positive quantity in a yard position. The lot id and BL
        // number narrow it when supplied.
        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }
        if (blNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        }
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        for (CargoLot lot : lots) {
            ValueObject lotVao = getBasicMobileCargoLotVao(lot);
            // The position is blanked so the mobile client asks for the rail slot. The train and
            // railcar fields are echoed into every row.
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, "");
            lotVao.setFieldValue(CargoBizMetafield.MC_RAIL_VISIT_REF, trainId);
            lotVao.setFieldValue(CargoBizMetafield.MC_LBL_RAIL_VISIT_REF, trainId);
            lotVao.setFieldValue(CargoBizMetafield.MC_RAIL_CAR_ID, rcarId);
            populateFlexFields(lot, lotVao);
            vaoList.add(lotVao);
        }
        // An empty match is reported as NO_LOTS_FOUND, not as an empty list.
        if (vaoList.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
        }
    }

    @Override
    public void mobileFindTruckToUnload(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        // Finds truck visits that can be unloaded, matched by truck license, BL number or both.
        CrudOperation crud = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges fcs = crud.getFieldChanges();
        // When the operation carries no field changes the method returns with no query result set.
        if (fcs != null) {
            // Both changes are dereferenced directly. The client must send the license and the BL
            // number fields, though either value may be null.
            String truckLicense = (String) fcs.getFieldChange(CargoBizMetafield.MC_TRUCK_LICENSE).getNewValue();
            String blNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_BL_NBR).getNewValue();
            if (truckLicense == null && blNbr == null) {
                throw BizViolation.create(CargoPropertyKeys.MISSING_PARAMETERS, null);
            }
//            Now check if BillOfLading exists
            if (blNbr != null) {
                List<BillOfLading> billsOfLadings = BillOfLading.findAllBillsOfLading(blNbr);
                if (billsOfLadings.isEmpty()) {
                    throw BizViolation.create(CargoPropertyKeys.BL_NOT_FOUND, null, blNbr);
                }
            }
            ArgoRoadManager roadManager = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
            List tranValueObjects = roadManager.findMatchingCargoTruckVisits(truckLicense, blNbr, null);
            // At least one of license and BL number is non-null here, so an empty match always
            // ends in a violation. The license message takes precedence.
            if (tranValueObjects.isEmpty()) {
                if (truckLicense != null) {
                    throw BizViolation.create(ArgoPropertyKeys.NO_TRUCK_VISIT_FOR_TRUCK, null, truckLicense);
                }
                if (blNbr != null) {
                    throw BizViolation.create(ArgoPropertyKeys.NO_TRUCK_VISIT_FOR_BL, null, blNbr);
                }

            }
            QueryResult qr = new QueryResultImpl(tranValueObjects);
            inOutResponse.setQueryResult(qr);
        }
    }

    @Override
    public void mobileFindCargoLotsOnTruckToUnload(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        // Lists the cargo lots on a given truck visit that have a matching receive transaction for
        // the lot's BL item.
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges fcs = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        // All five fields are read directly from their changes, so each must be present in the
        // request even when its value is null.
        Serializable tvGkey = (Serializable) fcs.getFieldChange(CargoBizMetafield.LOT_TV_GKEY).getNewValue();
        String truckLicense = (String) fcs.getFieldChange(CargoBizMetafield.MC_TRUCK_LICENSE).getNewValue();
        String blNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_BL_NBR).getNewValue();
        String blItemNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_BL_ITEM_NBR).getNewValue();
        String lotId = (String) fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID).getNewValue();

        VisitDetails cvd = (VisitDetails) HibernateApi.getInstance().load(VisitDetails.class, tvGkey);
        CarrierVisit truckVisit = cvd.getCvdCv();

        // Keeps lots with a positive quantity under this BL number positioned on this truck visit.
        // The lot id and BL item number narrow it further.
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, new Double(0.0)))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_GKEY, (Serializable) truckVisit.getCvGkey()))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.TRUCK));
        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }
        if (blItemNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_NBR, blItemNbr));
        }
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);

        for (CargoLot lot : lots) {
            // The unit position is preferred over the lot's own position. Lots with neither are
            // skipped.
            LocPosition pos = lot.getUnitPosition() == null ? lot.getLotPosition() : lot.getUnitPosition();
            if (pos == null) {
                continue;
            }
            BlItem item = lot.getLotBlitemInbound();
            ValueObject lotVao = getBasicMobileCargoLotVao(lot);
            lotVao.setFieldValue(CargoBizMetafield.MC_TRUCK_LICENSE, truckLicense);
            lotVao.setFieldValue(CargoBizMetafield.LOT_TV_GKEY, tvGkey);
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, lot.getLotPlannedPosition());
            ArgoRoadManager roadManager = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
            // The transaction is matched by truck visit, BL and BL item. A lot without one is
            // logged at debug level and left out of the result.
            Serializable tranGkey = roadManager.findMatchingReceiveCargoTransaction(tvGkey, item.getBlitemBl().getBlGkey(), item.getBlitemGkey());
            if (tranGkey == null) {
                LOGGER.debug("No Transaction found matching truck license:" + truckLicense + "BL Item:"
                        + item.getBlitemNbr() + "BL:" + blNbr);
                continue;
            }
            lotVao.setFieldValue(CargoBizMetafield.LOT_TRAN_GKEY, tranGkey);
            populateFlexFields(lot, lotVao);
            vaoList.add(lotVao);
        }
        // If every lot was skipped, the truck license is named in the NO_LOTS_FOUND message.
        if (vaoList.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null, truckLicense);
        }
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
    }

    @Override
    public void mobileRampCargoLot(BizRequest inRequest, BizResponse inOutResponse)
            throws BizViolation {
        
        // Ramps part of one cargo lot onto a train visit from mobile input, applies flex fields to
        // the ramped lot's unit and appends a success message.
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges changes = crudOperation.getFieldChanges();

        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        // The train visit reference and lot key are required. The railcar id and rail position may
        // be null. getQty parses the moved quantity.
        String trainId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_RAIL_VISIT_REF, changes);
        String rcarId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_RAIL_CAR_ID, changes);
        String posOnRail = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
        Double qtyMoved = getQty(changes);
        

        CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
        CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
        // The manager returns the ramped lot, which may differ from the source lot. The flex
        // fields and the message id come from the returned lot.
        CargoLot rampedCargoLot = cm.rampCargoLot(trainId, rcarId, posOnRail, lot, qtyMoved);
        String lotID = null;
        if (rampedCargoLot != null) {
            applyFlexFields(rampedCargoLot.getLotGkey(), changes);
            lotID = rampedCargoLot.getLotId();
        }
        // A missing railcar id becomes an empty string so the message shows a blank rather than
        // "null".
        rcarId = (rcarId == null) ? "" : rcarId;
        inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGOLOT_RAMP_SUCCESSFUL, null, new Object[]{lotID, trainId, rcarId});
    }


	@Override
	public void mobileFindRailUnloadLots(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Lists rail-positioned cargo lots whose inbound train visit matches the requested train
		// or railcar, for unloading in mobile cargo.
		final CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		final List<ValueObject> vaoList = new ArrayList<ValueObject>();
		final QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		String trainId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_RAIL_VISIT_REF, changes);
		String rcarId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_RAIL_CAR_ID, changes);
		// As in the load finder, one of train visit and railcar id must contain text, and a BL
		// number or lot id must be supplied.
		if (!StringUtils.hasText(trainId) && !StringUtils.hasText(rcarId)) {
			throw BizViolation.create(CargoPropertyKeys.RAIL_VISIT_OR_RAILCAR_ID_IS_REQUIRED, null);
		}
		// check bl  and lot id
		String blNbr = (String) getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
		String lotId = (String) getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
		if (blNbr == null && lotId == null) {
			throw BizViolation.create(CargoPropertyKeys.CANNOT_SEARCH_BL_OR_LOTID_IS_REQUIRED, null);
		}
		final ArgoRailManager arm = (ArgoRailManager) Roastery.getBean("argoRailManager");
		ILocation cv = arm.findRailcarVisit(trainId, rcarId);
		// The train id is derived from the railcar visit when missing. Here the inbound visit is
		// preferred, the reverse of the load finder's order.
		if (trainId == null) {
			trainId = cv.getInboundCv() != null ? cv.getInboundCv().getCvId() : cv.getOutboundCv().getCvId();
		}
		// The query does not filter by location type. The rail position test is made per lot in
		// the loop below.
		DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
				.addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0));
		if (lotId != null) {
			lotDq = lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
		}
		if (blNbr != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
		}
		List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
		// Lots are kept when their rail position resolves to this inbound visit. ibTv is
		// dereferenced in the loop, so a railcar visit without an inbound visit fails there.
		CarrierVisit ibTv = cv.getInboundCv();
		for (CargoLot lot : lots) {
			LocPosition pos = lot.getLotPosition();
			if (pos != null && pos.isRailPosition()) {
				if (ibTv.equals(pos.resolveInboundCarrierVisit())) {
					ValueObject lotVao = CargoFacadeImpl.getBasicMobileCargoLotVao(lot);
					lotVao.setFieldValue(CargoBizMetafield.MC_RAIL_VISIT_REF, trainId);
					lotVao.setFieldValue(CargoBizMetafield.MC_LBL_RAIL_VISIT_REF, trainId);
					lotVao.setFieldValue(CargoBizMetafield.MC_RAIL_CAR_ID, rcarId);
					lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, "");
					populateFlexFields(lot, lotVao);
					vaoList.add(lotVao);
				}
			}
		}
		if (vaoList.isEmpty()) {
			throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
		}
	}

	@Override
	public void mobileDevanCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Unloads a cargo lot from a truck from mobile input. For a direct truck transaction the
		// lot is passed straight on to a vessel load.
		final CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		final List<ValueObject> vaoList = new ArrayList<ValueObject>();
		final QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		// The position must be present and must contain text. On the direct path this name is used
		// as the vessel position, not a yard slot.
		String posName = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
		if (!StringUtils.hasText(posName)) {
			throw BizViolation.create(CargoPropertyKeys.POSITION_REQUIRED, null);
		}
		String cargoLotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
		Serializable tranGkey = (Serializable) InventoryCargoUtils.getOptionalField(CargoBizMetafield.LOT_TRAN_GKEY, changes);
		Serializable tvGkey = (Serializable) InventoryCargoUtils.getOptionalField(CargoBizMetafield.LOT_TV_GKEY, changes);
		// The visit details are loaded only to put the truck's carrier visit id into the success
		// message.
		VisitDetails cvd = (VisitDetails) HibernateApi.getInstance().load(VisitDetails.class, tvGkey);
		// Damage entries are recorded against the lot and transaction before the unload, so they
		// exist whatever the unload does afterwards.
		extractTranCargoDamages(changes, tranGkey, lotGkey);
		// The transaction key is cast to Long, so the client must supply a Long-typed gkey.
		ITruckTransaction transactionDetails = getRoadManager().getTruckTransactionDetails((Long) tranGkey);
		Boolean isDirectFlag = transactionDetails.getTranIsDirect();
		CargoLot unLoadedCargoLot;
		// Direct transaction: the lot is unloaded to the placeholder yard slot and the resulting
		// lot is loaded onto the transaction's vessel visit at posName.
		if (isDirectFlag != null && isDirectFlag) {  // direct
			unLoadedCargoLot = submitUnloadCargoTransaction(tranGkey, lotGkey, LocPosition.getPhonyYardSlotId(), changes, inOutResponse);
			String vesselVisitid = transactionDetails.getTranCarrierVisit().getCvId();
			if (unLoadedCargoLot != null) {
				submitMobileLoadCargoLot(vesselVisitid, posName, unLoadedCargoLot, changes, inOutResponse);
			}
		} else {
			// Non-direct transaction: the lot is unloaded to posName. The success message is added
			// only when the thread's collector holds no error.
			unLoadedCargoLot = submitUnloadCargoTransaction(tranGkey, lotGkey, posName, changes, inOutResponse);
			MessageCollector mc = ContextHelper.getThreadMessageCollector();
			if ((unLoadedCargoLot != null) && (mc != null && !mc.hasError())) {
				inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_UN_LOADED, null,
						new Object[]{cargoLotId, cvd.getCvdCv().getCvId()});
			}
		}
	}

	private CargoLot submitUnloadCargoTransaction(Serializable inTranGkey, Serializable inCargoLotKey, String inPosName,
												  FieldChanges inChanges, BizResponse inOutResponse) throws BizViolation {
		// Submits the truck unload to the road manager. It returns the resulting lot, found by the
		// lot id the road manager reports, with flex fields applied.
		Double qtyMoved = getQty(inChanges);
		String cargoLotId = getRoadManager().submitUnloadCargoTransaction(inTranGkey, inCargoLotKey, inPosName, qtyMoved);
		// The road manager returns only a lot id, so the lot is looked up again by id to apply
		// flex fields and hand it back.
		CargoLot unLoadedCargoLot = CargoLot.findCargoLotById(cargoLotId);
		if (unLoadedCargoLot != null) {
			applyFlexFields(unLoadedCargoLot.getLotGkey(), inChanges);
		}
		return unLoadedCargoLot;
	}

	private static void extractTranCargoDamages(FieldChanges inChanges, Serializable inTranGkey, Serializable inLotGKey) throws BizViolation {
		// Records up to two cargo damages from mobile fields against a lot and a truck
		// transaction. Each slot is saved only when its type and quantity are both present.
		CargoDamage crgDamage1;
		CargoDamage crgDamage2;

		String damageTypeGkey = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_TYPE1, inChanges);
		String qty = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_QTY1, inChanges);
		String severityString = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_SEVERITY1, inChanges);
		final CargoLot cargoLot = CargoLot.hydrate(inLotGKey);

		// A slot is skipped when its type or quantity is missing, even if a severity was sent.
		// Values arrive as strings, so "42" and "3" become 42L and 3.0; non-numeric text throws
		// NumberFormatException.
		if (damageTypeGkey != null && qty != null) {
			Long damageType1Gkey = Long.valueOf(damageTypeGkey);
			Double damage1Qty = Double.valueOf(qty);
			// Once the type and quantity are given, a severity with text is required; otherwise
			// DAMAGE_SEVERITY_REQUIRED is thrown before anything is saved for that slot.
			if (!StringUtils.hasText(severityString)) {
				throw BizViolation.create(CargoPropertyKeys.DAMAGE_SEVERITY_REQUIRED, null);
			}
			CargoDamageSeverityEnum severity = CargoDamageSeverityEnum.getEnum(severityString);
			final ValueObject damage1 = new ValueObject("CargoDamage");
			damage1.setFieldValue(InventoryCargoField.CRGDMG_DMGS, damageType1Gkey);
			damage1.setFieldValue(InventoryCargoField.CRGDMG_SEVERITY, severity);
			damage1.setFieldValue(InventoryCargoField.CRGDMG_QUANTITY, damage1Qty);
			damage1.setFieldValue(InventoryCargoField.CRGDMG_TRAN_GKEY, inTranGkey);
			// createOrUpdateCargoDamage merges the entry into the lot's damages. The saved damage
			// carries the transaction gkey so it can be traced to the truck move.
			crgDamage1 = CargoDamage.createOrUpdateCargoDamage(damage1, cargoLot);
			HibernateApi.getInstance().save(crgDamage1);
		}
		// Second damage entry

		damageTypeGkey = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_TYPE2, inChanges);
		qty = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_QTY2, inChanges);
		severityString = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_SEVERITY2, inChanges);

		// The second slot follows the same rules independently. A failure here comes after the
		// first damage was already saved in this call.
		if (damageTypeGkey != null && qty != null) {
			Long damageType2Gkey = Long.valueOf(damageTypeGkey);
			Double damage2Qty = Double.valueOf(qty);
			if (!StringUtils.hasText(severityString)) {
				throw BizViolation.create(CargoPropertyKeys.DAMAGE_SEVERITY_REQUIRED, null);
			}
			CargoDamageSeverityEnum severity = CargoDamageSeverityEnum.getEnum(severityString);
			final ValueObject damage2 = new ValueObject("CargoDamage");
			damage2.setFieldValue(InventoryCargoField.CRGDMG_DMGS, damageType2Gkey);
			damage2.setFieldValue(InventoryCargoField.CRGDMG_SEVERITY, severity);
			damage2.setFieldValue(InventoryCargoField.CRGDMG_QUANTITY, damage2Qty);
			damage2.setFieldValue(InventoryCargoField.CRGDMG_TRAN_GKEY, inTranGkey);
			crgDamage2 = CargoDamage.createOrUpdateCargoDamage(damage2, cargoLot);
			HibernateApi.getInstance().save(crgDamage2);
		}
	}

	@Override
	public void mobileSubmitCargoTruckVisit(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Submits a cargo truck visit through the road manager and returns one CargoLot row that
		// carries only the visit gkey.
		final CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		final List<ValueObject> vaoList = new ArrayList<ValueObject>();
		final QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		Serializable tvGkey = (Serializable) InventoryCargoUtils.getOptionalField(CargoBizMetafield.LOT_TV_GKEY, changes);
		ArgoRoadManager roadManager = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
		roadManager.submitCargoTruckVisit(tvGkey);
		ValueObject lotVao = new ValueObject("CargoLot");
		lotVao.setFieldValue(CargoBizMetafield.LOT_TV_GKEY, tvGkey);
		vaoList.add(lotVao);
	}

	@Override
	public void mobileDeRampCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Deramps part of a cargo lot from rail into a yard position from mobile input and appends
		// a success message.
		final CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		final List<ValueObject> vaoList = new ArrayList<ValueObject>();
		final QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		// Lot key, position, train reference and railcar id are all required. The train and
		// railcar values are used only for the message.
		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
		String posName = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
		String tvId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_RAIL_VISIT_REF, changes);
		String rcarId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_RAIL_CAR_ID, changes);
		// The position must contain text, not just be present, because it names the yard slot.
		if (!StringUtils.hasText(posName)) {
			throw BizViolation.create(CargoPropertyKeys.POSITION_REQUIRED, null);
		}
		Double qtyMoved = getQty(changes);
		final CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
		LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), posName, null, EquipBasicLengthEnum.BASIC20, Boolean.TRUE);
		CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
		// The deramped lot the manager returns may be a new lot. Flex fields and the message id
		// follow the returned lot.
		CargoLot deRampedCargoLot = cm.derampCargoLot(yardPos, lot, qtyMoved);
		String lotID = null;
		if (deRampedCargoLot != null) {
			applyFlexFields(deRampedCargoLot.getPrimaryKey(), changes);
			lotID = deRampedCargoLot.getLotId();
		}
		rcarId = rcarId == null ? "" : rcarId;
		inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGOLOT_DERAMP_SUCCESSFUL, null,
				new Object[]{lotID, tvId, rcarId});
	}

	@Override
	public void mobileFindVesselLoadLots(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Lists yard cargo lots whose unit's active facility visit intends to leave on the
		// requested vessel visit, filtered by BL or lot id.
		final CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		final FieldChanges changes = crudOperation.getFieldChanges();
		final List<ValueObject> vaoList = new ArrayList<ValueObject>();
		final QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		// The vessel visit reference is required and must contain text. It is then looked up as a
		// vessel visit in the thread's facility.
		String vvId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_VESSEL_VISIT_REF, changes);
		if (!StringUtils.hasText(vvId)) {
			throw BizViolation.create(CargoPropertyKeys.VV_ID_IS_REQUIRED, null);
		}
		CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
		if (cv == null) {
			throw BizViolation.create(CargoPropertyKeys.VESSEL_VISIT_WITH_ID_NOT_FOUND, null, vvId);
		}
		// check bl  and lot id
		String blNbr = (String) getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
		String lotId = (String) getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
		if (blNbr == null && lotId == null) {
			throw BizViolation.create(CargoPropertyKeys.CANNOT_SEARCH_BL_OR_LOTID_IS_REQUIRED, null);
		}
		// The query keeps lots with a positive quantity in the yard. The lot id and BL number
		// narrow it when given.
		DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
				.addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0))
				.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.YARD));
		if (lotId != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
		}
		if (blNbr != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
		}
		List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
		CarrierVisit obVv = cv.getOutboundCv();
		// With a lot id and a single match, a lot not intended for this vessel raises a specific
		// violation instead of the generic NO_LOTS_FOUND.
		if (lots.size() == 1) {
			if (lotId != null) {
				CargoLot lot = lots.get(0);
				GoodsBase gds = lots.get(0).getLotGoods();
				Unit unit = gds == null ? null : gds.getGdsUnit();
				UnitFacilityVisit ufv = unit == null ? null : unit.getUnitActiveUfvNowActive();
				// obVv comes from the visit's outbound visit. A lot with no goods, no unit or no
				// active visit counts as not associated.
				if (ufv == null || !obVv.equals(ufv.getUfvIntendedObCv())) {
					throw BizViolation.create(CargoPropertyKeys.LOT_NOT_ASSOCIATED_TO_VESSEL_VISIT, null, lot.getLotId(), vvId);
				}
			}
		}
		// A BL number must exist and must belong to this vessel visit, which separates an unknown
		// BL from one on another voyage.
		if (StringUtils.hasText(blNbr)) {
			List blNbrs = BillOfLading.findAllBillsOfLading(blNbr);
			if (blNbrs.isEmpty()) {
				throw BizViolation.create(CargoPropertyKeys.BL_NOT_FOUND, null, blNbr);
			}
			BillOfLading bl = BillOfLading.findBillOfLading(blNbr, cv);
			if (bl == null) {
				throw BizViolation.create(CargoPropertyKeys.BL_NOT_ASSOCIATED_TO_VESSEL_VISIT, null, blNbr, vvId);
			}
		}
		// The loop keeps lots whose unit's active visit intends this outbound vessel. Lots with no
		// goods or no unit are silently dropped.
		for (CargoLot lot : lots) {
			GoodsBase gds = lot.getLotGoods();
			Unit unit = gds == null ? null : gds.getGdsUnit();
			UnitFacilityVisit ufv = unit == null ? null : unit.getUnitActiveUfvNowActive();
			if (ufv != null && obVv.equals(ufv.getUfvIntendedObCv())) {
				ValueObject lotVao = CargoFacadeImpl.getBasicMobileCargoLotVao(lot);
				lotVao.setFieldValue(CargoBizMetafield.MC_VESSEL_VISIT_REF, vvId);
				lotVao.setFieldValue(CargoBizMetafield.MC_LBL_VESSEL_VISIT_REF, vvId);
				lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, "");
				populateFlexFields(lot, lotVao);
				vaoList.add(lotVao);
			}
		}
		// If filtering leaves nothing, NO_LOTS_FOUND is thrown even though the query matched lots.
		if (vaoList.isEmpty()) {
			throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
		}
	}

	@Override
	public void mobileLoadCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Loads part of a cargo lot onto a vessel visit from mobile input, through
		// submitMobileLoadCargoLot.
		final CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		final List<ValueObject> vaoList = new ArrayList<ValueObject>();
		final QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		// The vessel visit reference, lot key and position are required, and the position must
		// also contain text.
		String vvId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_VESSEL_VISIT_REF, changes);
		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
		String posName = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
		if (!StringUtils.hasText(posName)) {
			throw BizViolation.create(CargoPropertyKeys.POSITION_REQUIRED, null);
		}
		final CargoLot cargoLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
		// A null load result skips the load, so no success message is added either.
		if (cargoLot != null) {
			submitMobileLoadCargoLot(vvId, posName, cargoLot, changes, inOutResponse);
		}
	}


	/*
	 * loads the cargo lot
	 */
	private void submitMobileLoadCargoLot(final String inVesselVisitId,
										  final String inPosName,
										  final CargoLot inCargoLot,
										  final FieldChanges inFieldChanges,
										  final BizResponse inOutResponse) throws BizViolation {

		// Shared by mobileLoadCargoLot and the direct truck devan. It parses the quantity, loads
		// the lot, applies flex fields and adds a success message.
		CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
		Double qtyMoved = getQty(inFieldChanges);
		CargoLot loadedCargoLot = null;
		// When the lot is null the load is skipped but the message below is still appended, with a
		// null lot id.
		if (inCargoLot != null) {
			loadedCargoLot = cm.loadCargoLot(inVesselVisitId, inPosName, inCargoLot, qtyMoved);
		}

		String lotID = null;
		if (loadedCargoLot != null) {
			// Flex fields go to the unit of the lot the manager returned, which may be a split of
			// the original lot.
			applyFlexFields(loadedCargoLot.getLotGkey(), inFieldChanges);
			lotID = loadedCargoLot.getLotId();
		}
		// The message goes to the thread's collector, not to the response, so it reaches whatever
		// collector is bound to the current thread.
		MessageCollector mc = ContextHelper.getThreadMessageCollector();
		if (mc != null) {
			mc.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_LOADED, null, new Object[]{lotID, inVesselVisitId});
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void cargoLotCreateDeliveryOrder(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Passes the whole selection and its changes to the service order manager to create a
		// delivery order. The primary key array must be a Serializable[] for the cast.
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		Serializable[] lotGkeys = (Serializable[]) crudOperation.getPrimaryKeys();
		FieldChanges changes = crudOperation.getFieldChanges();

		IArgoServiceOrderManager mgr = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
		mgr.createDeliveryOrder(lotGkeys, changes);
	}

	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void mobileFindCargoLotsToStuff(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Finds cargo lots that can be stuffed into a yard container. The lots are chosen by
		// service order, BL, BL item or lot id.
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		String serviceOrderId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_SERVICE_ORDER_ID, changes);
		// The unit id is required and must contain text. At least one of service order, BL number,
		// BL item number and lot id must also contain text.
		String unitId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_UNIT_ID, changes);
		String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
		String blItemNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEM_NBR, changes);
		String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
		if (!StringUtils.hasText(unitId)) {
			throw BizViolation.create(CargoPropertyKeys.UNIT_ID_IS_REQUIRED, null);
		}

		if (!StringUtils.hasText(serviceOrderId)
				&& !StringUtils.hasText(blNbr)
				&& !StringUtils.hasText(blItemNbr)
				&& !StringUtils.hasText(lotId)) {
			throw BizViolation.create(CargoPropertyKeys.CANNOT_SEARCH_SONBR_OR_BL_OR_LOTID_IS_REQUIRED, null, null);
		}

		BlItem blItem = null;
		// A BL item number needs its BL number. The item is searched across every BL with that
		// number and must belong to a BL with that number.
		if (StringUtils.hasText(blItemNbr)) {
			if (!StringUtils.hasText(blNbr)) {
				throw BizViolation.create(CargoPropertyKeys.BL_FIELD_REQUIRED, null);
			}
			List<BillOfLading> billsOfLading = BillOfLading.findAllBillsOfLading(blNbr);
			if (billsOfLading.isEmpty()) {
				throw BizViolation.create(CargoPropertyKeys.BL_NOT_FOUND, null, blNbr);
			}
			blItem = findblItem(blItemNbr, billsOfLading);
			if (blItem == null || !blItem.getBlitemBl().getBlNbr().equals(blNbr)) {
				throw BizViolation.create(CargoPropertyKeys.BLITEM_NOT_ASSOCIATED_TO_BL, null, blItemNbr, blNbr);
			}
		}

		IArgoServiceOrderManager serviceOrderManager = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");

		CargoLot singleLot = null;
		// A lot id must name an existing lot. Its BL number must match case-insensitively, and a
		// given service order must be linked to the lot.
		if (lotId != null) {
			singleLot = CargoLot.findCargoLotById(lotId);
			if (singleLot == null) {
				throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
			}
			BillOfLading bl = singleLot.getLotBlitemInbound().getBlitemBl();
			if (blNbr != null && !bl.getBlNbr().equalsIgnoreCase(blNbr)) {
				throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL, null, lotId, blNbr);
			}
			if (serviceOrderId != null) {
				String srvOrderNbr = serviceOrderManager.findServiceOrderForCargoLot(singleLot.getLotId(), serviceOrderId);
				if (srvOrderNbr == null || !srvOrderNbr.equalsIgnoreCase(serviceOrderId)) {
					throw BizViolation.create(CargoPropertyKeys.SERVICE_ORDER_NOT_ASSOCIATED_TO_CARGO_LOT, null, serviceOrderId, lotId);
				}
			}
		}

		Serializable[] lotGkeys = null;
		if (serviceOrderId != null) {
			
			// The service order must exist and must not be completed or cancelled. Its cargo-stuff
			// event lots for the unit then become the lot key filter.
			Serializable serviceOrderNbr = serviceOrderManager.findServiceOrderByNbr(serviceOrderId);
			if (serviceOrderNbr == null) {
				throw BizViolation.create(CargoPropertyKeys.SERVICE_ORDER_NOT_FOUND, null, serviceOrderId);
			}
			Serializable blItemGkey = (blItem == null) ? null : blItem.getBlitemGkey();
			
			String srvoStatus = serviceOrderManager.getServiceOrderStatus(serviceOrderId);
			if(ServiceOrderStatusEnum.COMPLETED.getKey().equals(srvoStatus) || ServiceOrderStatusEnum.CANCELLED.getKey().equals(srvoStatus) ){
				throw BizViolation.create(CargoPropertyKeys.ERRKEY_SERVICE_ORDER_STATUS_COMPELETED_OR_CANCELLED, null, serviceOrderId, srvoStatus);
			}
			
						
			lotGkeys = serviceOrderManager.findCargoLotsByServicesOrder(serviceOrderNbr, EventEnum.CARGO_STUFF.getId(), unitId);
		}

		UnitFinder uf = (UnitFinder) Roastery.getBean("unitFinder");
		// The unit id is first found as a container, then as its active unit in the thread's
		// complex. That unit must currently sit in a yard position.
		Container ctr = Container.findContainer(unitId);
		if (ctr == null) {
			throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "Container", unitId);
		}
		Unit unit = uf.findActiveUnit(ContextHelper.getThreadComplex(), ctr);
		if (unit == null) {
			throw BizViolation.create(CargoPropertyKeys.CARGO_STUFF_UNIT_NOT_FOUND, null, unitId);
		}
		if (!unit.findCurrentPosition().isYardPosition()) {
			throw BizViolation.create(InventoryPropertyKeys.UNIT_NOT_IN_YARD, null, unitId);
		}

		// After a service order lookup lotGkeys is set, so this fires only when every selector is
		// missing or the lookup returned null keys.
		if (lotGkeys == null && blItem == null && blNbr == null && lotId == null) {
			throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
		}

		// A lot qualifies when its unit's active visit is in the ECIN transit state or the lot
		// itself is in the yard.
		Disjunction ecinPredicate = PredicateFactoryBase.disjunction();
		ecinPredicate.add(PredicateFactory.eq(CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE, UfvTransitStateEnum.S30_ECIN));
		ecinPredicate.add(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.YARD));

		DomainQuery dq = QueryUtils.createDomainQuery("CargoLot").addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0d)).addDqPredicate(ecinPredicate);
		// The service order filter is applied only when its key list is not empty. An empty list
		// from the manager leaves the query unrestricted by order.
		if (lotGkeys != null && lotGkeys.length > 0) {
			dq.addDqPredicate(PredicateFactory.in(InventoryCargoField.LOT_GKEY, lotGkeys));
		}
		if (blItem != null) {
			dq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_NBR, blItemNbr));
		}

		if (blNbr != null) {
			dq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
		}

		if (lotId != null) {
			dq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
		}

      		List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

		for (Iterator<CargoLot> it = lots.iterator(); it.hasNext();) {
			CargoLot lot = it.next();

			ValueObject lotVao = getBasicMobileCargoLotVao(lot);
			// lot.getLotPosition() is dereferenced, so lots are expected to have a position. The
			// slot is shown rather than the full position name.
			lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, lot.getLotPosition().getPosSlot());
			lotVao.setFieldValue(CargoBizMetafield.MC_LBL_CARGO_LOT_POSITION, lot.getLotPosition().getPosSlot());
			// The service order is looked up per lot by lot id and the requested order, once for
			// the value and once for its label.
			lotVao.setFieldValue(CargoBizMetafield.MC_SERVICE_ORDER_ID, serviceOrderManager.findServiceOrderForCargoLot(lot.getLotId(), serviceOrderId));
			lotVao.setFieldValue(CargoBizMetafield.MC_LBL_SERVICE_ORDER_ID, serviceOrderManager.findServiceOrderForCargoLot(lot.getLotId(), serviceOrderId));
			lotVao.setFieldValue(CargoBizMetafield.MC_UNIT_ID, unit.getUnitId());
			lotVao.setFieldValue(CargoBizMetafield.MC_LBL_UNIT_ID, unit.getUnitId());
			lotVao.setFieldValue(CargoCompoundField.LOT_UNIT_GKEY, unit.getUnitGkey());
			populateFlexFields(lot, lotVao);
			vaoList.add(lotVao);
		}

		if (vaoList.isEmpty()) {
			throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
		}
	}

    // Returns the first BL item whose number equals the given one, scanning the BLs in list order
    // and each BL's items in set iteration order; returns null when none match. The comparison is
    // case-sensitive.
    private BlItem findblItem(String inBlItemNbr, List<BillOfLading> inBls) {
        if (!inBls.isEmpty()) {
            for (BillOfLading bl : inBls) {
            	Set blItems = bl.getBlItems();
                for(Object itemObj : blItems) {
                    BlItem item = (BlItem) itemObj;
                    if(item.getBlitemNbr().equals(inBlItemNbr)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

	@Override
	public void mobileStuffCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Stuffs part of a cargo lot into a unit from mobile input, passing special stow and seal
		// values along. It reports a success message.
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);
		
		// The lot key and unit key are required. The service order, flags, special stow and seal
		// id are optional.
		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
		Serializable unitGkey = (Serializable) InventoryCargoUtils.getRequiredField(CargoCompoundField.LOT_UNIT_GKEY, changes);
		String srvOrdNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_SERVICE_ORDER_ID, changes);
		Boolean directStuff = (Boolean) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DIRECT_STUFFING, changes);
		Boolean truckComplete = (Boolean) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_TRUCK_COMPLETE, changes);
		Serializable specialStow = (Serializable) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_UNIT_SPECIAL_STOW, changes);
		String sealId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_UNIT_SEAL_ID, changes);

		
		// Null flags become false so the manager always receives a definite value.
		directStuff = (directStuff != null) ? directStuff.booleanValue() : false;
		truckComplete = (truckComplete != null) ? truckComplete.booleanValue() : false;

		Double qtyMoved = getQty(changes);
		
		// Special stow and seal id are passed to the manager as a map keyed by field id. Null
		// values are included, and the manager decides whether to apply them.
		HashMap<MetafieldId, Object> updateValue = new HashMap<MetafieldId, Object>();
		updateValue.put(CargoBizMetafield.MC_UNIT_SPECIAL_STOW, specialStow);
		updateValue.put(CargoBizMetafield.MC_UNIT_SEAL_ID, sealId);

		Unit unit = Unit.hydrate(unitGkey);
		CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
		// The lot id is captured before stuffing because the source lot's quantity can drop to
		// zero during it.
		String lotId = lot.getLotId();
		CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");

		CargoLot stuffedCargolot = cm.stuffCargoLot(unit, lot, qtyMoved, srvOrdNbr, directStuff, truckComplete, updateValue);

		String lotID = null;
		if (stuffedCargolot != null) {
			applyFlexFields(stuffedCargolot.getPrimaryKey(), changes);
			lotID = stuffedCargolot.getLotId();
		}
		MessageCollector mc = inOutResponse.getMessageCollector();
		if (mc != null) {
			// An emptied source lot is named by its original id; otherwise the stuffed lot's id is
			// used. For example, stuffing 10 of a 10-piece lot L1 names L1, while stuffing 4 names
			// the lot the manager returned.
			if (lot.getQuantity() == 0) {
				mc.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_STUFFED, null, new Object[]{lotId, unit.getUnitId()});
			} else {
				mc.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_STUFFED, null, new Object[]{lotID, unit.getUnitId()});
			}
		}
	}

	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void mobileFindVesselUnloadLots(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Lists cargo lots on a vessel visit that can be unloaded, filtered by BL number or lot
		// id.
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		// The vessel visit reference must contain text, a BL number or lot id is required, and the
		// visit must exist in the thread's facility.
		String vvId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_VESSEL_VISIT_REF, changes);
		if (!StringUtils.hasText(vvId)) {
			throw BizViolation.create(CargoPropertyKeys.VV_ID_IS_REQUIRED, null);
		}
		String blNbr = (String) getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
		String lotId = (String) getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);

		if (blNbr == null && lotId == null) {
			throw BizViolation.create(CargoPropertyKeys.CANNOT_SEARCH_BL_OR_LOTID_IS_REQUIRED, null);
		}

		CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
		if (cv == null) {
			throw BizViolation.create(CargoPropertyKeys.VESSEL_VISIT_WITH_ID_NOT_FOUND, null, vvId);
		}
		// A requested lot must exist, must match the BL number when one is given, and must sit in
		// a vessel position on this visit.
		if (lotId != null) {
			CargoLot lot = CargoLot.findCargoLotById(lotId);
			if (lot == null) {
				throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
			}

			if (blNbr != null && !lot.getLotBlitemInbound().getBlitemBl().getBlNbr().equals(blNbr)) {
				throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL, null, lotId, blNbr);
			}

			if (!lot.getLotPosition().isVesselPosition() || !lot.getLotPosition().getPosLocGkey().equals(cv.getCvGkey())) {
				throw BizViolation.create(CargoPropertyKeys.LOT_NOT_ASSOCIATED_TO_VESSEL_VISIT, null, lotId, vvId);
			}
		}

		// The query keeps lots with a positive quantity on this vessel visit that are not default
		// lots, with a null default flag counted as not default.
		DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot").addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0d))
				.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.VESSEL)).addDqPredicate(
						PredicateFactoryBase.disjunction().add(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, Boolean.FALSE)).add(
								PredicateFactory.isNull(InventoryCargoField.LOT_IS_DEFAULT_LOT))).addDqPredicate(
						PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_GKEY, cv.getCvGkey()));
		if (lotId != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
		}
		if (blNbr != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
		}

      		List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);

		for (Iterator<CargoLot> it = lots.iterator(); it.hasNext();) {
			CargoLot lot = it.next();
			ValueObject lotVao = getBasicMobileCargoLotVao(lot);
			lotVao.setFieldValue(CargoBizMetafield.MC_VESSEL_VISIT_REF, vvId);
			lotVao.setFieldValue(CargoBizMetafield.MC_LBL_VESSEL_VISIT_REF, vvId);
			lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, "");
			populateFlexFields(lot, lotVao);
			vaoList.add(lotVao);
		}

		// When nothing matched, the BL is checked so the client learns whether the BL is unknown
		// or on another visit before the generic NO_LOTS_FOUND.
		if (vaoList.isEmpty()) {
			if (blNbr != null) {
				List blNbrs = BillOfLading.findAllBillsOfLading(blNbr);
				if (blNbrs.isEmpty()) {
					throw BizViolation.create(CargoPropertyKeys.BL_NOT_FOUND, null, blNbr);
				}
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, cv);
				if (bl == null) {
					throw BizViolation.create(CargoPropertyKeys.BL_NOT_ASSOCIATED_TO_VESSEL_VISIT, null, blNbr, vvId);
				}
			}
			throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
		}
	}




    /**
     * Perform unloading of the cargo lots, such that they physically exist in the yard.
     * <p/>
     * <p/>
     * Storing the unload information and invoking the CargoManager.dischargeCargoLot call would result in the
     * unloading of said cargo lot.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public void mobileUnloadCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        // The vessel visit reference is required, but the lookup result here is not used. The
        // message below names the visit by its id.
        Iterator iterator = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) iterator.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        String vvId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_VESSEL_VISIT_REF, changes);
        CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);

        // The position must be present and contain text because it names the yard slot the lot is
        // discharged to.
        String posName = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        if (!StringUtils.hasText(posName)) {
            throw BizViolation.create(CargoPropertyKeys.POSITION_REQUIRED, null);
        }

        //Unload the cargo lot
        final CargoLot unloadedCargoLot = dischargeCargoLot(posName, changes);

        // A null discharge result still produces a success message, with a null lot id.
        final String lotId = (unloadedCargoLot == null) ? null : unloadedCargoLot.getLotId();
        MessageCollector mc = ContextHelper.getThreadMessageCollector();
        if (mc != null) {
            mc.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_UN_LOADED, null,
                    new Object[]{lotId, vvId});
        }
    }


    /**
     * Helper method for unloading cargo.
     * <p/>
     * <p/>
     * Helper method that unloads a cargo lot from a carrier visit, to a yard position. The input of the field changes includes the lot gkey,
     * the quantity to unload and the yard position. To call a discharge cargo lot, we load the CargoLot to ensure that it exists and then
     * invoke the cargoManager call, CargoManager.dischargeCargoLot()
     *
     *
     * @param inPosName position of the cargolot to discharge
     * @param inFieldChanges inFieldChanges used by the cargomanager method to unload cargos
     * @return the resulting CargoLot after it is or attempted to unloaded from the visit
     * @throws BizViolation if the CargoLot cannot be loaded.
     */
    @SuppressWarnings({"unchecked"})
    private CargoLot dischargeCargoLot(String inPosName, FieldChanges inFieldChanges) throws BizViolation {
        // The lot key is required. Together with getQty and the slot name it fully describes the
        // discharge.
        Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, inFieldChanges);
        // getQty throws QUANTITY_REQUIRED or QUANTITY_IS_INVALID before any position is built or
        // any lot is loaded.
        Double qtyMoved = getQty(inFieldChanges);

        // we need to load the CargoLot, which may throw a BizViolation, as well as create the LocPosition, so that we can pass both of
        // these to the cargoManager.dischargeCargoLot() call.

        final LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), inPosName, null, EquipBasicLengthEnum.BASIC20, Boolean.TRUE);
        final CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
        final CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
        // The manager may return a different lot than the one loaded. Flex fields are applied to
        // the unit of the returned lot.
        final CargoLot unloadedCargoLot = cm.dischargeCargoLot(yardPos, lot, qtyMoved);
        if (unloadedCargoLot != null) {
            applyFlexFields(unloadedCargoLot.getPrimaryKey(), inFieldChanges);
        }
        return unloadedCargoLot;
    }



    // Lists the cargo lots inside a container unit for stripping, with the unit's strip service
    // orders added to each row.
    @SuppressWarnings({"unchecked"})
    @Override
    public void mobileCargoLotsFinderForStrip(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Iterator iterator = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) iterator.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> lotsVao = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(lotsVao);
        inOutResponse.setQueryResult(result);
        // The unit id is required and must contain text. A BL number or lot id with text is also
        // required.
        String unitId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_UNIT_ID, changes);
        String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
        String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
        if (!StringUtils.hasText(unitId)) {
            throw BizViolation.create(ArgoPropertyKeys.MISSING_REQD_FIELD, null, CargoBizMetafield.MC_UNIT_ID);
        }
        if (!StringUtils.hasText(blNbr) && !StringUtils.hasText(lotId)) {
            throw BizViolation.create(CargoPropertyKeys.BL_NBR_OR_CARGO_LOT_ID_REQUIRED, null);
        }
        UnitFinder uf = (UnitFinder) Roastery.getBean("unitFinder");
        // The container must exist and must have an active unit in the thread's complex. The
        // unit's gkey then anchors the query.
        Container ctr = Container.findContainer(unitId);
        if (ctr == null) {
            throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "Container", unitId);
        }
        final Unit unit = uf.findActiveUnit(ContextHelper.getThreadComplex(), ctr);
        if (unit == null) {
            throw BizViolation.create(CargoPropertyKeys.CARGO_STUFF_UNIT_NOT_FOUND, null, unitId);
        }
        // A requested lot must exist and must not be a default lot, which is reported as not
        // manifested. Its BL number must match when one is given.
        if (lotId != null) {
            CargoLot lot = CargoLot.findCargoLotById(lotId);
            if (lot == null) {
                throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
            } else if (lot.getLotIsDefaultLot()) {
                throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_MANIFESTED, null, lotId);
            }

            if ((blNbr != null) && !lot.getLotBlitemInbound().getBlitemBl().getBlNbr().equals(blNbr)) {
                throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL, null, lot.getLotId(), blNbr);
            }

            if (!unit.equals(lot.getLotGoods().getGdsUnit())) {
            }
        }
        // The query keeps lots with a positive quantity positioned inside this unit's container
        // location.
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.CONTAINER))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_GKEY, unit.getUnitGkey()));
        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }

        if (blNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        }

        //Find all the lots.
        final List<CargoLot> lots = (List<CargoLot>) HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        // An empty query result ends in NO_LOTS_FOUND before any rows are built.
        if (lots.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
        }
        //Build the VAO.
        for (CargoLot cargoLot : lots) {
            ValueObject lotVao = getBasicMobileCargoLotVao(cargoLot);
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, "");
            // The strip service orders depend only on the unit, so every row gets the same
            // comma-joined list. The list is absent when the unit has none.
            IArgoServiceOrderManager soManager = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
            String[] servOdrs = soManager.findServiceOrdersWithUnitStripEvent(unit.getUnitGkey());
            if (servOdrs != null && servOdrs.length > 0) {
                lotVao.setFieldValue(CargoBizMetafield.MC_SERVICE_ORDER_ID, StringUtils.arrayToCommaDelimitedString(servOdrs));
            }
            lotVao.setFieldValue(CargoCompoundField.LOT_UNIT_GKEY, unit.getUnitGkey());
            lotVao.setFieldValue(CargoBizMetafield.MC_UNIT_ID, unit.getUnitId());
            populateFlexFields(cargoLot, lotVao);
            lotsVao.add(lotVao);
        }
    }

    /**
     * Perform striping of the cargo lots, such that they are moved from the container to the yard position.
     * <p/>
     * <p/>
     * Storing the strip information and invoking the CargoManager.stripCargoLot call would result in the
     * striping of said cargo lot.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void mobileStripCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        // Strips part of a cargo lot from a container to a yard slot from mobile input, reporting
        // success when a quantity drove the strip.
        Iterator iterator = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) iterator.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        // The lot key and unit key are required. getQty requires a parseable quantity, and the
        // yard position is built from the optional slot name.
        Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
        String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        Double qtyMoved = getQty(changes);
        Serializable unitGkey = (Serializable) InventoryCargoUtils.getRequiredField(CargoCompoundField.LOT_UNIT_GKEY, changes);
        final LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), pos, null, EquipBasicLengthEnum.BASIC20, true);

        Boolean isContainerEmpty = getOptionalFieldBoolean(CargoBizMetafield.MC_IS_CONTAINER_EMPTY, changes);

        // A missing slot name is rejected here, after the position object was created.
        if (pos == null) {
            throw BizViolation.create(CargoPropertyKeys.POSITION_REQUIRED, null);
        }

        final Unit unit = Unit.hydrate(unitGkey);
        CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);

        //Fetch all the info needed to perform striping
        Serializable[] crgLotGkeys = {lotGkey};
        CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
        // The partial strip path runs when the quantity change is still present in changes.
        // Otherwise the lot key goes through the bulk strip with no service order and no message.
        if (changes.hasFieldChange(CargoBizMetafield.MC_CARGO_LOT_QUANTITY)) {
            CargoLot strippedCargoLot = cm.stripCargoLot(yardPos, lot, qtyMoved, isContainerEmpty.booleanValue(), null);
            String lotID = null;
            if (strippedCargoLot != null) {
                applyFlexFields(strippedCargoLot.getPrimaryKey(), changes);
                lotID = strippedCargoLot.getLotId();
            }
            MessageCollector mc = inOutResponse.getMessageCollector();
            if (mc != null) {
                mc.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_STRIPPED, null, new Object[]{lotID, unit.getUnitId()});
            }
        } else {
            cm.stripCargoLots(yardPos, crgLotGkeys, isContainerEmpty, null);
        }
    }

    // Finds yard cargo lots to inspect by BL number, lot id, slot or marks.
    @SuppressWarnings({"unchecked"})
    @Override
    public void mobileCargoLotsFinderForInspection(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        Iterator iterator = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) iterator.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
        String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
        String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        String marks = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEMS_MARKS, changes);
        // At least one of the four criteria is needed, so the query cannot return every lot.
        if (blNbr == null && lotId == null && pos == null && marks == null) {
            throw BizViolation.create(CargoPropertyKeys.LOC_BL_LOT_OR_MARKS_RQD, null);
        }
        // A requested lot must exist, must match the BL number when one is given, and must be in a
        // yard position; otherwise a specific violation is thrown.
        if (lotId != null) {
            CargoLot lot = CargoLot.findCargoLotById(lotId);
            if (lot == null) {
                throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
            }
            if ((blNbr != null) && !lot.getLotBlitemInbound().getBlitemBl().getBlNbr().equals(blNbr)) {
                throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL, null, lotId, blNbr);
            }
            else if (lot.getLotPosition() == null || !lot.getLotPosition().isYardPosition()) {
                throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_IN_YARD, null, lotId);
            }
        }
        // The query keeps yard lots with a non-null, positive quantity. The slot is matched on the
        // position's slot, not its full name.
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_QUANTITY))
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0))
                .addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.YARD));

        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }

        if (blNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        }

        if (pos != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_POS_SLOT, pos));
        }

        if (marks != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_MARKS_AND_NUMBERS, marks));
        }

        //Find all the lots.
        final List<CargoLot> lots = (List<CargoLot>) HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        if (lots.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
        }
        //Build the VAO.
        for (CargoLot cargoLot : lots) {
            ValueObject lotVao = getBasicMobileCargoLotVao(cargoLot);
            // The lot's current slot is shown as the position value, replacing the full name set
            // by getBasicMobileCargoLotVao.
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, cargoLot.getLotPosition().getPosSlot());
            populateFlexFields(cargoLot, lotVao);
            vaoList.add(lotVao);
        }
    }




    /**
     * Perform the cargo lot inspection.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void mobileInspectCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        // Inspects a cargo lot from mobile input, optionally moving a quantity to a slot and
        // updating marks.
        Iterator iterator = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) iterator.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        // The lot key and quantity are required. The position and marks may be null.
        Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
        String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        String marks = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEMS_MARKS, changes);
        Double qtyMoved = getQty(changes);

        //Create the position object instance.
        final LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), pos, null, EquipBasicLengthEnum.BASIC20, false);


        //Fetch all the info needed to perform the inspection
        CargoLot crgLot = (CargoLot) _hibernateApi.load(CargoLot.class, lotGkey);
        CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
        // The inspection returns a message collector, and the success message is added to it only
        // when one is returned.
        MessageCollector mc = cm.inspectCargoLot(crgLot, yardPos, qtyMoved, marks);
        if (mc != null) {
            mc.appendMessage(MessageLevel.INFO, CargoPropertyKeys.DETAILS_HAVE_BEEN_UPDATED, null, new Object[]{crgLot.getLotId()});
        }
        // Flex fields are applied to the unit of the inspected lot, found by its original key.
        applyFlexFields(lotGkey, changes);
    }

    /**
     * Create and associate cargo lot with the service order.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public void createSrvOrdFromCrgLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        // Creates a service order over cargo lots whose keys come from the "crgLotsGkeys" request
        // parameter, not from the operation's primary keys.
        Iterator iterator = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) iterator.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        Serializable[] crgLotsGkeys = (Serializable[]) inRequest.getParameterValue("crgLotsGkeys");
        // The service order number, event type and billing party are required. The unit id,
        // completion date and notes are optional.
        String serviceOrderNbr = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.SRVO_NBR, changes);
        String unitId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.LOT_GOODS__GDS_UNIT__UNIT_ID, changes);
        String eventTypeId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.CRG_EVENTS, changes);
        Serializable billParty = (Serializable) InventoryCargoUtils.getRequiredField(CargoBizMetafield.SRVO_BILLING_PARTY, changes);
        Date completDate = (Date) InventoryCargoUtils.getOptionalField(CargoBizMetafield.SRVO_COMPLETION_DATE, changes);
        String notes = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.SRVO_NOTES, changes);
        //Check for billingParty
        if (billParty != null) {
            ScopedBizUnit srvoBillingParty = (ScopedBizUnit) HibernateApi.getInstance().load(ScopedBizUnit.class, billParty);
            IArgoServiceOrderManager soManager = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
            soManager.createSrvOrdFromCrgLots(serviceOrderNbr, unitId, srvoBillingParty, eventTypeId, completDate, notes, crgLotsGkeys);
        } else {
            throw BizViolation.create(ArgoPropertyKeys.VALIDATION_REQUIRED_FIELD, null);
        }
    }

    @Override
    public void mobileFindTruckToLoad(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        // Finds truck visits that can load cargo, matched by truck license, BL number or delivery
        // order.
        CrudOperation crud = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges fcs = crud.getFieldChanges();
        String truckLicense;
        String blNbr;
        String delOrderNbr;

        // Without field changes the method returns with no result. When changes exist, all three
        // fields must be present as entries.
        if (fcs != null) {
            truckLicense = (String) fcs.getFieldChange(CargoBizMetafield.MC_TRUCK_LICENSE).getNewValue();
            blNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_BL_NBR).getNewValue();
            delOrderNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_DELIVERY_ORDER).getNewValue();
        } else {
            return;
        }

        // At least one criterion is needed, and a BL number must name an existing BL.
        if (truckLicense == null && blNbr == null && delOrderNbr == null) {
            throw BizViolation.create(CargoPropertyKeys.MISSING_PARAMETERS, null);
        }
        //Check if BL number exists.
        if (blNbr != null) {
            List<BillOfLading> billsOfLading = BillOfLading.findAllBillsOfLading(blNbr);
            if (billsOfLading.isEmpty()) {
                throw BizViolation.create(CargoPropertyKeys.BL_NOT_FOUND, null, blNbr);
            }
        }
        //Check the active delivery order against the bl number.
        Serializable delOrderGkey = null;
        // A delivery order number must match an active cargo service order and must be consistent
        // with the BL number, which may be null.
        if (delOrderNbr != null) {
            IArgoServiceOrderManager mgr = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
            delOrderGkey = mgr.findActiveCargoServiceOrderByNbr(delOrderNbr);
            if (delOrderGkey == null) {
                throw BizViolation.create(CargoPropertyKeys.ACTIVE_DELIVERY_ORDER_NOT_FOUND, null, delOrderNbr);
            }
            mgr.validateCrgSrvOrdAndBl(delOrderNbr, blNbr, null);
        }
        //Find all the matching trucks visits for the list of parameters supplied.
        ArgoRoadManager roadManager = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
        // The trailing true separates this load search from the unload search, which calls the
        // three-argument form.
        List tranValueObjects = roadManager.findMatchingCargoTruckVisits(truckLicense, blNbr, delOrderNbr, true);
        // Error precedence is license, then BL, then delivery order. The last throw names the
        // delivery order, the only criterion left when the first two are null.
        if (tranValueObjects.isEmpty()) {
            if (truckLicense != null) {
                throw BizViolation.create(ArgoPropertyKeys.NO_TRUCK_VISIT_FOR_TRUCK, null, truckLicense);
            } else if (blNbr != null) {
                throw BizViolation.create(ArgoPropertyKeys.NO_TRUCK_VISIT_FOR_BL, null, blNbr);
            }
            throw BizViolation.create(ArgoPropertyKeys.NO_TRUCK_VISIT_FOR_DO, null, delOrderNbr);
        }
        QueryResult qr = new QueryResultImpl(tranValueObjects);
        inOutResponse.setQueryResult(qr);
    }



	/**
	 * Given a search criteria, find available Cargo Lots that can be loaded on to the Truck.
	 */
	@Override
	public void mobileFindCargoLotsToLoadOnTruck(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		// Reads the truck, delivery order, BL and BL item fields from changes. Then it keeps
		// non-default lots whose matching deliver transaction fits their location.
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges fcs = crudOperation.getFieldChanges();
		List<ValueObject> vaoList = new ArrayList<ValueObject>();

		// Four fields are read directly and must be present. The lot id is read only when its
		// change exists.
		Serializable tvGkey = (Serializable) fcs.getFieldChange(CargoBizMetafield.LOT_TV_GKEY).getNewValue();
		String truckLicense = (String) fcs.getFieldChange(CargoBizMetafield.MC_TRUCK_LICENSE).getNewValue();
		String delOrderNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_DELIVERY_ORDER).getNewValue();
		String blNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_BL_NBR).getNewValue();
		String blItemNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_BL_ITEM_NBR).getNewValue();
		String lotId = null;
		if (fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID) != null) {
			lotId = (String) fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID).getNewValue();
		}

		// At least one of delivery order, BL number, BL item number and lot id must be given.
		if (delOrderNbr == null && blNbr == null && blItemNbr == null && lotId == null) {
			throw BizViolation.create(CargoPropertyKeys.MISSING_PARAMETERS, null);
		}

		// A BL number must exist. A BL item number must then exist under some BL with that number.
		if (blNbr != null) {
			List<BillOfLading> billsOfLading = BillOfLading.findAllBillsOfLading(blNbr);
			if (billsOfLading.isEmpty()) {
				throw BizViolation.create(CargoPropertyKeys.BL_NOT_FOUND, null, blNbr);
			}
			if (blItemNbr != null) {
				List<Serializable> blGkes = new ArrayList<Serializable>();
				for (BillOfLading bl : billsOfLading) {
					blGkes.add(bl.getPrimaryKey());
				}

				if (!BlItem.isBlItemExists(blGkes, blItemNbr)) {
					throw BizViolation.create(CargoPropertyKeys.BL_ITEM_NOT_FOUND, null, blItemNbr);
				}
			}
		}

		// A lot counts as non-default when its default flag is false or null.
		Disjunction nonDefaultLots = PredicateFactoryBase.disjunction();
		nonDefaultLots.add(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, Boolean.FALSE));
		nonDefaultLots.add(PredicateFactory.isNull(InventoryCargoField.LOT_IS_DEFAULT_LOT));

		DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
				.addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0))
				.addDqPredicate(nonDefaultLots);
		if (lotId != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
		}
		if (blNbr != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
		}
		if (blItemNbr != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_NBR, blItemNbr));
		}

		IArgoServiceOrderManager serviceOrderManager = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
		Serializable[] blItemGkeys = null;
		// A delivery order is validated against the BL and item. Its BL items then restrict the
		// query when the list is not empty, and the count is logged.
		if (delOrderNbr != null) {
			serviceOrderManager.validateCrgSrvOrdAndBl(delOrderNbr, blNbr, blItemNbr);
			blItemGkeys = serviceOrderManager.findBLItemsForActiveCrgSrvOrdItems(delOrderNbr);
			LOGGER.debug("Matching blItemGkeys found for Delivey Order :" + blItemGkeys.length);
			if (blItemGkeys.length > 0) {
				lotDq.addDqPredicate(PredicateFactory.in(InventoryCargoField.LOT_BLITEM_INBOUND, blItemGkeys));
			}
		}

		// Candidates are restricted to yard and vessel positions. The loop then picks which of the
		// two applies per lot.
		lotDq.addDqPredicate(PredicateFactory.in(CargoCompoundField.LOT_POSITION_LOC_TYPE,
				new LocTypeEnum[]{LocTypeEnum.YARD, LocTypeEnum.VESSEL}));

		List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);

		for (CargoLot lot : lots) {
			BlItem item = lot.getLotBlitemInbound();
			ArgoRoadManager roadManager = (ArgoRoadManager) Roastery.getBean("argoRoadManager");

			// The deliver transaction is matched by truck visit, BL, BL item, delivery order and
			// lot id. A missing transaction counts as not direct.
			Serializable tranGkey = roadManager.findMatchingDeliverCargoTransaction(tvGkey, item.getBlitemBl().getBlGkey(), item.getBlitemGkey(), delOrderNbr, lot.getLotId());
			ITruckTransaction transactionDetails = roadManager.getTruckTransactionDetails((Long) tranGkey);
			Boolean isDirectFlag = transactionDetails != null && transactionDetails.getTranIsDirect() != null ?
					transactionDetails.getTranIsDirect() : false;

			// Non-direct transactions keep yard lots and direct transactions keep vessel lots. For
			// example, a direct transaction with a lot still in the yard leaves that lot out.
			if ((!isDirectFlag && LocTypeEnum.YARD.equals(lot.getLocType())) ||
					(isDirectFlag && LocTypeEnum.VESSEL.equals(lot.getLocType()))) {

				ValueObject lotVao = getBasicMobileCargoLotVao(lot);
				lotVao.setFieldValue(CargoBizMetafield.LOT_TRAN_GKEY, tranGkey);
				lotVao.setFieldValue(CargoBizMetafield.MC_TRUCK_LICENSE, truckLicense);
				lotVao.setFieldValue(CargoBizMetafield.MC_LBL_TRUCK_LICENSE, truckLicense);
				lotVao.setFieldValue(CargoBizMetafield.LOT_TV_GKEY, tvGkey);
				lotVao.setFieldValue(CargoBizMetafield.MC_DELIVERY_ORDER, delOrderNbr);
				lotVao.setFieldValue(CargoBizMetafield.MC_LBL_DELIVERY_ORDER, delOrderNbr);
				lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_BUTTON_LABEL, lot.getLotId());
				// The slot comes from the unit position, which is dereferenced, so a lot is
				// expected to have one here.
				lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, lot.getUnitPosition().getPosSlot());
				lotVao.setFieldValue(CargoBizMetafield.MC_LBL_CARGO_LOT_POSITION, lot.getUnitPosition().getPosSlot());
				if (transactionDetails != null) {
					// The position on the truck is added only when transaction details exist.
					lotVao.setFieldValue(CargoBizMetafield.MC_POS_ON_TRUCK, transactionDetails.getTranCtrTruckPosition());
				}
				populateFlexFields(lot, lotVao);
				vaoList.add(lotVao);
			}
		}
		if (vaoList.isEmpty()) {
			throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null, truckLicense);
		} else {
			QueryResult result = new QueryResultImpl(vaoList);
			inOutResponse.setQueryResult(result);
		}
	}

	// Builds the common mobile row for a lot: BL, item, lot id, commodity, marks, position,
	// product, package and up to five damages. Most fields also get a label copy.
	private static ValueObject getBasicMobileCargoLotVao(CargoLot inLot) {
		BlItem blItem = inLot.getLotBlitemInbound();
		ValueObject lotVao = new ValueObject("CargoLot");
		lotVao.setFieldValue(InventoryCargoField.LOT_GKEY, inLot.getLotGkey());
		lotVao.setFieldValue(CargoBizMetafield.MC_BL_NBR, blItem.getBlitemBl().getBlNbr());
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_BL_NBR, blItem.getBlitemBl().getBlNbr());
		lotVao.setFieldValue(CargoBizMetafield.MC_BL_ITEM_NBR, blItem.getBlitemNbr());
		lotVao.setFieldValue(CargoBizMetafield.MC_BL_ITEM_SEQ_NBR, blItem.getBlitemSeq());
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_BL_ITEM_NBR, blItem.getBlitemNbr());
		lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_ID, inLot.getLotId());
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_CARGO_LOT_ID, inLot.getLotId());
		lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_BUTTON_LABEL, inLot.getLotId());
		lotVao.setFieldValue(CargoBizMetafield.MC_COMMODITY, blItem.getBlitemCommodity().getCmdyId());
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_COMMODITY, blItem.getBlitemCommodity().getCmdyId());
		lotVao.setFieldValue(CargoBizMetafield.MC_BL_ITEMS_MARKS, blItem.getBlitemMarksAndNumbers());
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_BL_ITEMS_MARKS, blItem.getBlitemMarksAndNumbers());
		// The numeric quantity is set only when the mobile quantity setting is on for the user.
		// The label quantity is always set as text.
		if (InventoryConfig.MOBILE_CARGO_INVENTORY_POPULATE_QTY.isOn(ContextHelper.getThreadUserContext())) {
			lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_QUANTITY, Double.valueOf(inLot.getQuantity()));
		}
		// The lot's position is dereferenced, so lots passed here are expected to have one.
		lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, inLot.getLotPosition().getPosName());
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_CARGO_LOT_QUANTITY, String.valueOf(inLot.getQuantity()));
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_CARGO_LOT_POSITION, inLot.getLotPosition().getPosName());
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_BL_CONSIGNEE, blItem.getBlitemBl().getBlConsigneeAsString());
		// Missing product or package types become empty strings rather than null.
		ProductType ptype = blItem.getBlitemProductType();
		String product = (ptype == null) ? "" : ptype.getProdtypeId();
		PackageType packageType = blItem.getBlitemPackageType();
		String packageTypeStr = (packageType == null) ? "" : packageType.getPkgtypeId();
		lotVao.setFieldValue(CargoBizMetafield.MC_PRODUCT, product);
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_PRODUCT, product);
		lotVao.setFieldValue(CargoBizMetafield.MC_PACKAGE, packageTypeStr);
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_PACKAGE, packageTypeStr);
		lotVao.setFieldValue(CargoBizMetafield.MC_LOT_SELECT, Boolean.valueOf(false));
		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_SEVERITY, inLot.getLotDmgSeverity());
		// Damages are copied in the set's iteration order into slots one to five. After the fifth,
		// further damages are not copied.
		Set<CargoDamage> damages = inLot.getLotDamages();
		if (damages != null && !damages.isEmpty()) {
			Iterator iterator = damages.iterator();

			CargoDamage damage = (CargoDamage) iterator.next();
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_TYPE1, damage.getCrgdmgDmgs().getCrgdmgtypGkey());
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_SEVERITY1, damage.getCrgdmgSeverity());
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_DESCRIPTION1, damage.getCrgdmgDescription());

			// Each early return stops once the iterator is exhausted, so unused damage slots stay
			// unset rather than null.
			if (!iterator.hasNext()) {
				return lotVao;
			}

			damage = (CargoDamage) iterator.next();
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_TYPE2, damage.getCrgdmgDmgs().getCrgdmgtypGkey());
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_SEVERITY2, damage.getCrgdmgSeverity());
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_DESCRIPTION2, damage.getCrgdmgDescription());

			if (!iterator.hasNext()) {
				return lotVao;
			}

			damage = (CargoDamage) iterator.next();
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_TYPE3, damage.getCrgdmgDmgs().getCrgdmgtypGkey());
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_SEVERITY3, damage.getCrgdmgSeverity());
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_DESCRIPTION3, damage.getCrgdmgDescription());

			if (!iterator.hasNext()) {
				return lotVao;
			}

			damage = (CargoDamage) iterator.next();
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_TYPE4, damage.getCrgdmgDmgs().getCrgdmgtypGkey());
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_SEVERITY4, damage.getCrgdmgSeverity());
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_DESCRIPTION4, damage.getCrgdmgDescription());

			if (!iterator.hasNext()) {
				return lotVao;
			}

			damage = (CargoDamage) iterator.next();
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_TYPE5, damage.getCrgdmgDmgs().getCrgdmgtypGkey());
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_SEVERITY5, damage.getCrgdmgSeverity());
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_DESCRIPTION5, damage.getCrgdmgDescription());
		}
		return lotVao;
	}

	private static Set<CargoDamage> getSortedDmgSet(Set<CargoDamage> inCargoDamageSet) {
		// A null set yields an empty HashSet, so callers can iterate without a null check.
		if (inCargoDamageSet == null) {
			return new HashSet<CargoDamage>();
		}

		// Under TreeSet rules, damages that the reversed comparator calls equal collapse into one
		// entry. For example, two damages comparing as 0 leave a single element.
		SortedSet<CargoDamage> sortedDmgSet = new TreeSet<CargoDamage>(CargoDamage.CARGO_DAMAGE_COMPARATOR.reversed());
		for (Object dmg : inCargoDamageSet) {
			sortedDmgSet.add((CargoDamage) dmg);
		}
		return sortedDmgSet;
	}


	/**
	 * Load Cargo Lot onto Van.
	 */
	@Override
	public void mobileVanCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		// Loads a cargo lot onto a truck from mobile input, through a direct discharge and load or
		// through a break-bulk truck transaction.
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);
		// Only the lot key is required. The transaction and truck visit keys may be null, and the
		// moved quantity comes from getQty.
		String doNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DELIVERY_ORDER, changes);
		String cargoLotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
		Serializable tvGkey = (Serializable) InventoryCargoUtils.getOptionalField(CargoBizMetafield.LOT_TV_GKEY, changes);
		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
		Serializable tranGkey = (Serializable) InventoryCargoUtils.getOptionalField(CargoBizMetafield.LOT_TRAN_GKEY, changes);
		Double qtyMoved = getQty(changes);
		VisitDetails cvd = (VisitDetails) HibernateApi.getInstance().load(VisitDetails.class, tvGkey);

		// Damage entries are saved before the load, linked to the transaction key, which may still
		// be null at this point.
		extractTranCargoDamages(changes, tranGkey, lotGkey);
		ITruckTransaction transactionDetails = getRoadManager().getTruckTransactionDetails((Long) tranGkey);
		// A missing transaction or a null direct flag counts as not direct.
		Boolean isDirectFlag = transactionDetails != null && transactionDetails.getTranIsDirect() != null ?
				transactionDetails.getTranIsDirect() : false;

		CargoLot unloadedCargoLot = null;

		// Direct: the lot is discharged to the placeholder yard slot, then a load transaction is
		// submitted for the discharged lot. cargoLotId is replaced by the road manager's answer.
		if (isDirectFlag) {
			unloadedCargoLot = dischargeCargoLot(LocPosition.getPhonyYardSlotId(), changes);
			if (unloadedCargoLot != null) {
				// update transaction, load truck op
				cargoLotId = getRoadManager().submitLoadCargoTransaction(tranGkey, unloadedCargoLot.getLotGkey(), qtyMoved, changes);
			}

		} else {
			// Non-direct without a transaction: a break-bulk transaction is created for the truck
			// visit and lot, and it is linked to the delivery order when one was given.
			if (tranGkey == null) {
				tranGkey = getRoadManager().createBreakBulkTransaction(tvGkey, lotGkey, qtyMoved);
				if (tranGkey != null && doNbr != null) {
					getRoadManager().updateCrgSrvOrdToTrkTran(tranGkey, doNbr);
				}
			}
			cargoLotId = getRoadManager().submitLoadCargoTransaction(tranGkey, lotGkey, qtyMoved, changes);
		}

		CargoLot loadedCargoLot = null;
		// Flex fields use the original lot key, not the discharged lot. Only the unitCustomDFF
		// entries are copied into a fresh FieldChanges and applied.
		loadedCargoLot = CargoLot.hydrate(lotGkey);
		if (loadedCargoLot != null) {
			List<FieldChange> unitCustomFlexFieldChangesList = ArgoUtils.getFlexFieldChanges(changes, "unitCustomDFF");
			if (unitCustomFlexFieldChangesList != null) {
				FieldChanges unitCustomFlexFieldChanges = new FieldChanges();
				for (FieldChange unitCustomFlexFieldChange : unitCustomFlexFieldChangesList) {
					unitCustomFlexFieldChanges.setFieldChange(unitCustomFlexFieldChange);
				}
				applyFlexFields(loadedCargoLot.getPrimaryKey(), unitCustomFlexFieldChanges);
			}
		}

		MessageCollector mc = ContextHelper.getThreadMessageCollector();
		// The success message is added only when the thread collector exists and holds no error.
		if (mc != null && !mc.hasError()) {
			inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_LOADED, null,
					new Object[]{cargoLotId, cvd.getCvdCv().getCvId()});
		}
	}


	@Override
	public void mobileCargoDamages(final BizRequest inRequest,
			final BizResponse inOutResponse) throws BizViolation {
		// Builds a single CargoLot row that echoes the lot's commodity, product, package and two
		// damage slots back to the mobile client. Nothing is saved.
		Iterator<?> crudOpItor = inRequest.getCrudOperationIterator();
		CrudOperation crudOperation = (CrudOperation) crudOpItor.next();
		FieldChanges fcs = crudOperation.getFieldChanges();

		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		Serializable lotGkey = (Serializable)InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, fcs);
		// The quantity change is read directly, so the client must send it.
		Serializable lotQty = (Serializable) fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_QUANTITY).getNewValue();
		String damageTypeGkey1 = (String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_TYPE1, fcs);
		String qty1 = (String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_QTY1, fcs);
		String severityString1 = (String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_SEVERITY1, fcs);
		String damageTypeGkey2 = (String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_TYPE2, fcs);
		String qty2 = (String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_QTY2, fcs);
		String severityString2 = (String)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_SEVERITY2, fcs);
		
		CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
		BlItem item = lot.getLotBlitemInbound();
		ProductType ptype = item.getBlitemProductType();
		String product = ptype == null ? "" : ptype.getProdtypeId();
		PackageType packageType = item.getBlitemPackageType();
		String packageTypeStr = packageType == null ? "" : packageType.getPkgtypeId();
		
		ValueObject lotVao = new ValueObject("CargoLot");
		lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_ID, lot.getLotId());
		lotVao.setFieldValue(InventoryCargoField.LOT_GKEY, lot.getLotGkey());
		lotVao.setFieldValue(CargoBizMetafield.MC_COMMODITY, item.getBlitemCommodity().getCmdyId());
		lotVao.setFieldValue(CargoBizMetafield.MC_PRODUCT, product);
		lotVao.setFieldValue(CargoBizMetafield.MC_PACKAGE, packageTypeStr);
		lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_QUANTITY, lotQty);

		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_TYPE1, damageTypeGkey1);
		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_QTY1, qty1);
		// Severity strings are turned into enums for display. The damage type and quantity are
		// echoed as the strings received.
		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_SEVERITY1, CargoDamageSeverityEnum.getEnum(severityString1));
		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_TYPE2, damageTypeGkey2);
		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_QTY2, qty2);
		lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_SEVERITY2, CargoDamageSeverityEnum.getEnum(severityString2));
		vaoList.add(lotVao);
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);
	}


    @Override
    public void mobileFindIdentifiedCargoLots(final BizRequest inRequest,
                                              final BizResponse inOutResponse) throws BizViolation {
        // Finds cargo lots by BL, lot id, position name or marks, with no location type filter,
        // and returns full mobile rows with flex fields.
        Iterator<?> crudOpItor = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) crudOpItor.next();
        FieldChanges changes = crudOperation.getFieldChanges();

        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);

        String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
        String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
        String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        String marks = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEMS_MARKS, changes);
        // At least one criterion is required so the query is never left unfiltered.
        if (blNbr == null && lotId == null && pos == null && marks == null) {
            throw BizViolation.create(CargoPropertyKeys.LOC_BL_LOT_OR_MARKS_RQD, null);
        }
        

        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_QUANTITY))
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0d));
        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }
        if (blNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        }
        if (pos != null) {
            // This finder matches the full position name; the inspection and damage finders match
            // only the slot.
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_NAME, pos));
        }
        if (marks != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_MARKS_AND_NUMBERS, marks));
        }
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        if (lots.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
        }
        for (CargoLot lot : lots) {
            ValueObject lotVao = getBasicMobileCargoLotVao(lot);
            populateFlexFields(lot, lotVao);
            vaoList.add(lotVao);
        }

    }

    @Override
    public void mobileIdentifyCargoLot(final BizRequest inRequest,
                                       final BizResponse inOutResponse) throws BizViolation {
        // Identifies a cargo lot under a new id from mobile input and reports the id that results.
        Iterator<?> crudOpItor = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) crudOpItor.next();
        FieldChanges changes = crudOperation.getFieldChanges();

        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);

        // The lot key and new id are required, and the id must contain text.
        Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
        String newLotId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_CARGO_IDENTIFIED_LOT_ID, changes);
        if (!StringUtils.hasText(newLotId)) {
            throw BizViolation.create(CargoPropertyKeys.CARGO_ID_IS_REQUIRED, null);
        }

        CargoLot cargoLot = (CargoLot) _hibernateApi.load(CargoLot.class, lotGkey);
        CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
        CargoLot identifiedCargoLot = null;
        // A default lot is identified through its BL item with an empty FieldChanges, so none of
        // the request's other fields reach the manager. Other lots get null attributes.
        if (cargoLot.isDefaultLot()) {
            identifiedCargoLot = cm.identifyDefaultLot(cargoLot.getLotBlitemInbound(), newLotId, new FieldChanges());
        } else {
        	identifiedCargoLot = cm.identifyQuantifiedCargo(cargoLot, newLotId, null, null, null, null);
        }
        String lotID = null;
       //Update the flex fields 
        if(identifiedCargoLot!=null){
        	// Flex fields go to the unit of the identified lot, which can differ from the lot that
        	// was loaded.
        	applyFlexFields(identifiedCargoLot.getPrimaryKey(), changes);
        	lotID = identifiedCargoLot.getLotId();
        }
        inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGOLOT_IDENTIFIED_SUCCESSFUL, null, new Object[]{lotID});

    }
    
    @Override
	public void getUnitServiceOrder(BizRequest inRequest,
			BizResponse inBizResponse) throws BizViolation {
		// The parameter is looked up by the field's toString() value, not getFieldId(), so the
		// caller must set it under that key.
		Serializable crgLotGkey = (Serializable) inRequest.getParameterValue(
				InventoryCargoField.LOT_GKEY.toString());
		CargoLot crgLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class,
				crgLotGkey);
		GoodsBase gdsBase=crgLot.getLotGoods();
		// With no goods or no unit nothing is set on the response. With a unit but no strip
		// service orders the return value is null.
		if(gdsBase!=null && gdsBase.getGdsUnit() !=null){
			Serializable unitGkey = gdsBase.getGdsUnit().getUnitGkey();
			//Find the service orders that have a strip event for the unit
			IArgoServiceOrderManager soManager = (IArgoServiceOrderManager)Roastery.getBean("serviceOrderManager");
			String[] serviceOrders=soManager.findServiceOrdersWithUnitStripEvent(unitGkey);
			String serviceOrdersString=null;
			if(serviceOrders!=null && serviceOrders.length>0){
				 serviceOrdersString = StringUtils.arrayToCommaDelimitedString(serviceOrders);
			}
			//Set the return value in BizResponse
			inBizResponse.setReturnValue(serviceOrdersString);
		} 
	}
    
    @SuppressWarnings("unchecked")
	@Override
	public void updateCargoLotDamages(BizRequest inRequest,BizResponse inBizResponse) throws BizViolation {
		// Records damages on the first selected lot from a damage value array and a required
		// damage quantity.
		CrudOperation co = (CrudOperation)inRequest.getCrudOperationIterator().next();
		Object[] lotGkeys = co.getPrimaryKeys();
		CargoLot lot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, (Serializable)lotGkeys[0]);
		FieldChanges changes = co.getFieldChanges();
		ValueHolder[] cargoDamageVao = (ValueHolder[])getOptionalField(CargoBizMetafield.CARGO_DAMAGE_VAO, changes);
		// A missing damage array becomes an empty array so the manager never receives null.
		cargoDamageVao =  (cargoDamageVao==null) ? new ValueHolder[0] : cargoDamageVao;
		Double damageQuantity = (Double)getRequiredField(CargoBizMetafield.LOT_DAMAGE_QUANTITY, changes);
		CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
		cm.updateCargoLotDamages(lot,cargoDamageVao,damageQuantity);
	}



	@SuppressWarnings("unchecked")
	@Override
	public void repairCargoLotDamages(BizRequest inRequest,
			BizResponse inBizResponse) throws BizViolation {
		// Repairs damages on the first selected lot using the same array handling, with a required
		// repaired quantity.
		CrudOperation co = (CrudOperation)inRequest.getCrudOperationIterator().next();
		Object[] lotGkeys = co.getPrimaryKeys();
		CargoLot lot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, (Serializable)lotGkeys[0]);
		FieldChanges changes = co.getFieldChanges();

		ValueHolder[] cargoDamageVao = (ValueHolder[])getOptionalField(CargoBizMetafield.CARGO_DAMAGE_VAO, changes);
		cargoDamageVao =  (cargoDamageVao==null) ? new ValueHolder[0] : cargoDamageVao;
		Double repairedQuantity = (Double)getRequiredField(CargoBizMetafield.LOT_REPAIRED_QUANTITY, changes);
		CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
		cm.repairCargoLotDamages(lot,cargoDamageVao,repairedQuantity);
	}
	

    /**
     * Getting the Cargo lots for repair damage
     */
    public void mobileCargoLotsFinderForRepairDamage(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        // Finds damaged, unrepaired cargo lots by BL, lot id, slot or marks for the mobile repair
        // screen.
        Iterator<?> crudOpItor = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) crudOpItor.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        //Parameters
        String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
        String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
        String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        String marks = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEMS_MARKS, changes);

        if (blNbr == null && lotId == null && pos == null && marks == null) {
            throw BizViolation.create(CargoPropertyKeys.LOC_BL_LOT_OR_MARKS_RQD, null);
        }
        //Validate Bill of Lading
        if (blNbr != null && BillOfLading.findAllBillsOfLading(blNbr).isEmpty()) {
            throw BizViolation.create(ArgoPropertyKeys.INVALID_BL_NUMBER, null);
        }
        //Validate Cargo Lot
        if (lotId != null) {
            CargoLot lot = CargoLot.findCargoLotById(lotId);
            if (lot == null) {
                throw BizViolation.create(CargoPropertyKeys.INVALID_CARGO_LOT_ID, null, lotId);
            }

            // A requested lot whose severity is REPAIRED or that has no damages is rejected with
            // NO_DAMAGE_FOR_REPAIR.
            if (CargoDamageSeverityEnum.REPAIRED.equals(lot.getLotDmgSeverity()) ||
                lot.getLotDamages().isEmpty() ||
                (!lot.getLotDamages().isEmpty() &&
                 lot.getLotDamages().size() == Integer.valueOf(0))) {

                throw BizViolation.create(CargoPropertyKeys.NO_DAMAGE_FOR_REPAIR, null);
            }
            if (blNbr != null && !lot.getLotBlitemInbound().getBlitemBl().getBlNbr().equals(blNbr)) {
                throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL, null, lotId, blNbr);
            }
        }
        //Build Query
        DomainQuery subQuery =
                QueryUtils.createDomainQuery("CargoDamage")
                          .addDqPredicate(PredicateFactory.eqProperty(InventoryCargoField.CRGDMG_CRG_LOT,
                                                                      OuterQueryMetafieldId.valueOf(InventoryCargoField.LOT_GKEY)));

        // The correlated subquery keeps only lots that have at least one CargoDamage row,
        // alongside a positive quantity and a severity other than REPAIRED.
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_QUANTITY))
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0d))
                .addDqPredicate(PredicateFactory.ne(InventoryCargoField.LOT_DMG_SEVERITY, CargoDamageSeverityEnum.REPAIRED))
                .addDqPredicate(PredicateFactoryBase.subQueryExists(subQuery));
        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }
        if (blNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        }
        if (pos != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_POS_SLOT, pos));
        }
        if (marks != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_MARKS_AND_NUMBERS, marks));
        }
        // Lots with a null or zero sequence number are excluded.
        lotDq.addDqPredicate(PredicateFactory.ne(InventoryCargoField.LOT_SEQ_NBR, 0));
        lotDq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));
        //Execute Query
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        if (lots.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_DAMAGE_FOR_REPAIR, null);
        }

        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        for (CargoLot lot : lots) {
            ValueObject lotVao = getBasicMobileCargoLotVao(lot);
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, lot.getLotPosition().getPosSlot());
            vaoList.add(lotVao);
        }

        // A single match is returned as the result and several as a query result, so the client
        // can go straight to the lot when there is one.
        if (vaoList.size() == 1) {
            inOutResponse.setResult(vaoList.get(0));
        } else {
            QueryResult result = new QueryResultImpl(vaoList);
            inOutResponse.setQueryResult(result);
        }
    }


    /**
     * Getting the Cargo lots for record damage
     */
    @Override
    public void mobileCargoLotsFinderForRecordDamage(BizRequest inRequest,
                                                     BizResponse inOutResponse) throws BizViolation {
        // Finds cargo lots by BL, lot id, slot or marks for recording damage. Unlike the repair
        // finder it puts no condition on existing damages.
        Iterator<?> crudOpItor = inRequest.getCrudOperationIterator();
        CrudOperation crudOperation = (CrudOperation) crudOpItor.next();
        FieldChanges changes = crudOperation.getFieldChanges();
        //Parameters
        String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
        String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
        String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
        String marks = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEMS_MARKS, changes);

        // At least one criterion is required. A requested lot must exist and must match the BL
        // number when one is given.
        if (blNbr == null && lotId == null && pos == null && marks == null) {
            throw BizViolation.create(CargoPropertyKeys.LOC_BL_LOT_OR_MARKS_RQD, null);
        }

        //Validate Cargo Lot
        if (lotId != null) {
            CargoLot lot = CargoLot.findCargoLotById(lotId);
            if (lot == null) {
                throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
            }

            if (blNbr != null && !lot.getLotBlitemInbound().getBlitemBl().getBlNbr().equals(blNbr)) {
                throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL, null, lotId, blNbr);
            }
        }
        //Build Query
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_QUANTITY))
                .addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0d));
        if (lotId != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        }
        if (blNbr != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        }
        if (pos != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_POS_SLOT, pos));
        }
        if (marks != null) {
            lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_MARKS_AND_NUMBERS, marks));
        }
        // As in the repair finder, lots with a null or zero sequence number are excluded.
        lotDq.addDqPredicate(PredicateFactory.ne(InventoryCargoField.LOT_SEQ_NBR, 0));
        lotDq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));

        //Execute Query
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        if (lots.isEmpty()) {
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);

        }

        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        for (CargoLot lot : lots) {
            ValueObject lotVao = getBasicMobileCargoLotVao(lot);
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, lot.getLotPosition().getPosSlot());
            vaoList.add(lotVao);
        }

        // One match goes on the result and several on a query result.
        if (vaoList.size() == 1) {
            inOutResponse.setResult(vaoList.get(0));
        } else {
            QueryResult result = new QueryResultImpl(vaoList);
            inOutResponse.setQueryResult(result);
        }

    }


	/**
	 * Records damages on a cargo lot from mobile input.
	 *
	 * @param inRequest     as BizRequest
	 * @param inOutResponse as BizResponse
	 * @throws com.talbero.framework.util.BizViolation when operation is not successful
	 */
	@Override
	public void mobileRecordCargoDamages(final BizRequest inRequest, final BizResponse inOutResponse) throws BizViolation {

		// Records damages on a cargo lot from mobile input and reports whether the damage went
		// onto the lot itself or onto a new lot.
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();

		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);

		Double qtyDamageRecorded = getQty(changes);

		// A negative quantity is rejected. Zero is allowed here, unlike the repair path.
		if (qtyDamageRecorded < 0) {
			throw BizViolation.create(CargoPropertyKeys.DAMAGE_QUANTITY_CANNOT_BE_NEGATIVE, null, qtyDamageRecorded);
		}

		CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
		CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
		// Existing damages are sorted and converted before the incoming damage rows are resolved
		// with the repair flag false.
		ValueHolder[] exisitingDmgVao = (ValueHolder[]) CargoDamage.getCargoDamageVao(getSortedDmgSet(lot.getLotDamages()));
		ValueHolder[] valueHolder = resolveCargoDamageValueHolder(changes, exisitingDmgVao, Boolean.FALSE);
		CargoLot damageRecordedLot = cm.updateCargoLotDamages(lot, valueHolder, qtyDamageRecorded);
		MessageCollector mc = ContextHelper.getThreadMessageCollector();
		
		if (damageRecordedLot != null && mc != null && !mc.hasError()) {
			// A different returned lot, with the original lot having a sequence number, means a
			// new lot was created, so both ids are reported; otherwise one id is.
			if(damageRecordedLot!=lot && lot.getLotSeqNbr() != null) {
				inOutResponse.appendMessage(MessageLevel.INFO,
						CargoPropertyKeys.CARGO_LOT_RECORD_DAMAGES_SUCCESSFUL_WITH_NEW_LOT, null,
						new Object[]{lot.getLotId(), damageRecordedLot.getLotId()});
			}else{
				inOutResponse.appendMessage(MessageLevel.INFO,
						CargoPropertyKeys.CARGO_LOT_RECORD_DAMAGES_SUCCESSFUL, null,
						new Object[]{damageRecordedLot.getLotId()});
			}
		}
	}
	/**
	 * Repairs damages on a cargo lot from mobile input.
	 *
	 * @param inRequest     as BizRequest
	 * @param inOutResponse as BizResponse
	 * @throws com.talbero.framework.util.BizViolation when operation is not successful
	 */

	public void mobileRepairCargoDamages(final BizRequest inRequest, final BizResponse inOutResponse) throws BizViolation {

		// Repairs damages on a cargo lot from mobile input. The result is either the same lot or a
		// new undamaged lot split from it.
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		
		FieldChanges changes = crudOperation.getFieldChanges();
		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);

		Double qtyRepaired = getQty(changes);

		// The quantity must be greater than zero and must not exceed the lot quantity. For
		// example, repairing 12 of a 10-piece lot is rejected.
		if (qtyRepaired <= 0) {
			throw BizViolation.create(CargoPropertyKeys.QUANTITY_NEED_GREATER_THAN_ZERO, null);
		}

		CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
		CargoLot lot = CargoLot.hydrate(lotGkey);
		if(qtyRepaired > 	lot.getLotQuantity()){
			throw BizViolation.create(CargoPropertyKeys.REPAIRED_QUANTITY_CANNOT_GREATER_THAN_LOT_QUANTITY, null,
					qtyRepaired,lot.getLotQuantity(),lot.getLotId());
		}
		ValueHolder[] exisitingDmgVao = (ValueHolder[]) CargoDamage.getCargoDamageVao(getSortedDmgSet(lot.getLotDamages()));
		// Incoming damage rows are resolved with the repair flag true, which stamps a repaired
		// time on each.
		ValueHolder[] valueHolder = resolveCargoDamageValueHolder(changes, exisitingDmgVao, Boolean.TRUE);
		CargoLot nonDamagedLot = cm.repairCargoLotDamages(lot, valueHolder, qtyRepaired);

		MessageCollector mc = ContextHelper.getThreadMessageCollector();
		if (nonDamagedLot != null && mc != null && !mc.hasError()) {
			// The same lot coming back means it was repaired in place. A different lot means a
			// portion was split off, and both ids are reported.
			if (nonDamagedLot == lot) {
				inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.IDENTIFIED_CARGO_LOT_REPAIR_DAMAGES_SUCCESSFUL, null,
						new Object[]{nonDamagedLot.getLotId()});
			} else {
				inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGOLOT_REPAIR_DAMAGES_SUCCESSFUL, null,
						new Object[]{lot.getLotId(), nonDamagedLot.getLotId()});
			}
		}
	}

	// Turns the CARGO_DAMAGE_VAO array into resolved damage value objects and drops rows that
	// resolve to null.
	private ValueHolder[] resolveCargoDamageValueHolder(FieldChanges inChanges, ValueHolder[] inExistingDamagesVao, Boolean inIsRepair) throws BizViolation {
		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		// The change is dereferenced directly, so the damage array must be present. Each element
		// is cast to ValueObject.
		ValueHolder[] damages = (ValueHolder[]) inChanges.getFieldChange(CargoBizMetafield.CARGO_DAMAGE_VAO).getNewValue();
		for (int i = 0; i < damages.length; i++) {
			ValueObject cargoDamage = resolveCargoDamageVao((ValueObject) damages[i],
					InventoryCargoField.CRGDMGTYP_GKEY, InventoryCargoField.CRGDMG_SEVERITY,
					InventoryCargoField.CRGDMG_DESCRIPTION, InventoryCargoField.CRGDMG_REPAIR_REMARKS,
					inIsRepair);

			if (cargoDamage != null) {
				vaoList.add(cargoDamage);
			}
		}
		// The array is created as ValueObject[] and returned through the ValueHolder[] type.
		return ((ValueObject[]) vaoList.toArray(new ValueObject[vaoList.size()]));
	}


	private ValueObject resolveCargoDamageVao(ValueObject inDamage, MetafieldId inDmgTypeField, MetafieldId inSeverityField, MetafieldId inDescriptionField, MetafieldId inRepairRemarksField, Boolean inIsRepair) throws BizViolation {
		// A row is resolved only when its damage type field is present and not the empty string.
		// Otherwise it yields null and is dropped.
		if (inDamage.isFieldPresent(inDmgTypeField) && !"".equals(inDamage.getFieldValue(inDmgTypeField))) {
			Object o = inDamage.getFieldValue(inDmgTypeField);
            if (o == null) {
				return null;
			}

			CargoDamageType dmgType = null;
            // On that browser the type value is a damage type id looked up by name. Otherwise it
            // is a gkey sent as a Long or a numeric string, so "42" loads type 42.
            if(ArgoUiHelper.isTekBrowser()){
            String dmgTypeStr = (String) o;
            dmgType = CargoDamageType.findDamageType(dmgTypeStr);
            }
            else{
                Long dmgTypeGkey;
                if(o instanceof Long){
				dmgTypeGkey = (Long) o;
                }
                else{
                    dmgTypeGkey = Long.valueOf((String) o);
                }
                dmgType = (CargoDamageType) HibernateApi.getInstance().load(CargoDamageType.class,dmgTypeGkey);
            }

			o = inDamage.getFieldValue(inSeverityField);
			CargoDamageSeverityEnum dmgSeverity;
			// The severity may arrive as the enum or as its string, and the string is converted
			// with getEnum.
			if (o instanceof CargoDamageSeverityEnum) {
				dmgSeverity = (CargoDamageSeverityEnum) o;
			} else {
				dmgSeverity = CargoDamageSeverityEnum.getEnum((String) o);
			}
			// A resolved type without a severity is an error. A row with neither type nor severity
			// is skipped.
			if (dmgType != null && dmgSeverity == null) {
				// required damage severity not selected by the user
				throw BizViolation.create(CargoPropertyKeys.DAMAGE_SEVERITY_REQUIRED, null);
			}

			if (dmgSeverity == null) {
				return null;
			}

			String dmgDescription = (String) inDamage.getFieldValue(inDescriptionField);
			String dmgRepairRemarks = (String) inDamage.getFieldValue(inRepairRemarksField);

			ValueObject damageVao = new ValueObject(CargoDamage.class.getSimpleName());
			// Every resolved row gets a reported time of now. In repair mode it also gets a
			// repaired time of now.
			damageVao.setFieldValue(InventoryCargoField.CRGDMG_REPORTED, ArgoUtils.timeNow());

			if (dmgType != null) {
				damageVao.setFieldValue(InventoryCargoField.CRGDMG_DMGS, dmgType.getCrgdmgtypGkey());
				damageVao.setFieldValue(CargoCompoundField.CRGDMG_DMGS_ID, dmgType.getCrgdmgtypId());
			}
			if (inIsRepair) {
				damageVao.setFieldValue(InventoryCargoField.CRGDMG_REPAIRED, ArgoUtils.timeNow());
			} else if (CargoDamageSeverityEnum.REPAIRED.equals((CargoDamageSeverityEnum)damageVao.getFieldValue(InventoryCargoField.CRGDMG_SEVERITY))) {
				damageVao.setFieldValue(InventoryCargoField.CRGDMG_REPORTED, ArgoUtils.timeNow());
			}

			// Severity, description and repair remarks are copied from the incoming row.
			// Description and remarks may be null.
			damageVao.setFieldValue(InventoryCargoField.CRGDMG_SEVERITY, dmgSeverity);
			damageVao.setFieldValue(InventoryCargoField.CRGDMG_DESCRIPTION, dmgDescription);
			damageVao.setFieldValue(InventoryCargoField.CRGDMG_REPAIR_REMARKS, dmgRepairRemarks);
			return damageVao;
		}
		return null;
	}

	/**
	 * Finds the cargo lots to move in mobile cargo by BL, lot id, position or marks.
	 * @param inRequest
	 * @param inOutResponse
	 * @throws BizViolation
	 */
	@Override
	public void mobileCargoFinderForCargoMove(final BizRequest inRequest, final BizResponse inOutResponse) throws BizViolation {
		// Finds cargo lots to move by BL, lot id, slot or marks. It returns one result or a list,
		// like the damage finders.
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
		String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
		String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
		String marks = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEMS_MARKS, changes);
		if (blNbr == null && lotId == null && pos == null && marks == null) {
			throw BizViolation.create(CargoPropertyKeys.LOC_BL_LOT_OR_MARKS_RQD, null);
		}
		// A requested lot must exist, and it must match the BL number when one is given.
		if (lotId != null) {
			CargoLot lot = CargoLot.findCargoLotById(lotId);
			if (lot == null) {
				throw BizViolation.create(CargoPropertyKeys.NO_CARGO_LOT_FOUND, null);
			} else if (blNbr != null) {
				if (!((lot.getLotBlitemInbound().getBlitemBl().getBlNbr()).equals(blNbr))) {
					throw BizViolation.create(CargoPropertyKeys.CARGO_LOT_NOT_ASSOCIATED_WITH_BL, null, lotId, blNbr);
				}
			}
		}

		// Lots need a non-null, positive quantity and a non-null, non-zero sequence number.
		DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot").addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_QUANTITY)).addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0));
		if (lotId != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
		}
		if (blNbr != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
		}
		if (pos != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_POS_SLOT, pos));
		}
		if (marks != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_MARKS_AND_NUMBERS, marks));
		}
		lotDq.addDqPredicate(PredicateFactory.ne(InventoryCargoField.LOT_SEQ_NBR, 0));
		lotDq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));
		List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);

		if (lots.isEmpty()) {
			 throw BizViolation.create(CargoPropertyKeys.NO_CARGO_LOT_FOUND, null);
		}

		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		for (CargoLot lot : lots) {
			ValueObject lotVao = getBasicMobileCargoLotVao(lot);
			lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, lot.getLotPosition().getPosSlot());
			populateFlexFields(lot, lotVao);
			vaoList.add(lotVao);
		}
		// A single match goes on the result so the client can go straight to it; several go on a
		// query result.
		if (vaoList.size() == 1) {
			inOutResponse.setResult(vaoList.get(0));
		} else {
			QueryResult result = new QueryResultImpl(vaoList);
			inOutResponse.setQueryResult(result);
		}
	}

	/**
	 * Moves a quantity of a cargo lot to a new position, merging it into the target lot there.
	 *
	 * @param inRequest     as BizRequest
	 * @param inOutResponse as BizResponse
	 * @throws com.talbero.framework.util.BizViolation when operation is not successful
	 */
	@Override
	public void mobileCargoMove(final BizRequest inRequest, final BizResponse inOutResponse) throws BizViolation {
		// Moves a quantity of one cargo lot to a slot in its current location from mobile input.
		// It reports whether the lot moved or merged.
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();

		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		// The lot key is read as optional and loaded directly. The slot and displayed lot id may
		// be null.
		Serializable lotGkeys = (Serializable) InventoryCargoUtils.getOptionalField(InventoryCargoField.LOT_GKEY, changes);
		String slotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
		String cargoLotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);

		Double moveQty = getQty(changes);

		CargoLot firstLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkeys);

		// Verify the logical unit is active.
		if (firstLot.getLotGoods() != null && firstLot.getLotGoods().getGdsUnit() != null) {
			if (!firstLot.getLotGoods().getGdsUnit().isLiveUnit()) {
				throw BizViolation.create(CargoPropertyKeys.LOT_NOT_ACTIVE, null, cargoLotId);
			}
		}

		// As in cargoLotMove, only the slot changes, and yard slots are checked against the
		// thread's yard.
		LocPosition newPos = LocPosition.createLocPosition(firstLot.getLocType(), firstLot.getLocId(), firstLot.getLocGkey(),
				slotId, null);
		if (newPos != null && newPos.isYardPosition()) {
			LocPosition.checkPosition(ContextHelper.getThreadYard(), slotId);
		}

		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		// A non-positive quantity appends a SEVERE message and moves nothing, without throwing.
		if (moveQty != null && moveQty > 0) {
			CargoLot targetCargoLot = cargoMgr.shiftCargoLot(firstLot, newPos, moveQty);
			if (targetCargoLot != null) {
				ValueObject lotVao = getBasicMobileCargoLotVao(targetCargoLot);
				lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, targetCargoLot.getLotPosition().getPosSlot());
				vaoList.add(lotVao);
				// When the moved lot's id equals the request's lot id the message says moved;
				// otherwise it says merged into the target lot.
				if (firstLot.getLotId().equals(cargoLotId)) {
					inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_MOVED, null,
							new Object[]{targetCargoLot.getLotId()});
				} else {
					inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_MERGED, null,
							new Object[]{cargoLotId, targetCargoLot.getLotId()});
				}
				applyFlexFields(targetCargoLot.getPrimaryKey(), changes);
				// The target lot's gkey is returned so the client can show the lot that now holds
				// the cargo.
				inOutResponse.setReturnValue(targetCargoLot.getLotGkey());
			}
		} else {
			inOutResponse.appendMessage(MessageLevel.SEVERE, CargoPropertyKeys.MOVED_QTY_IS_ZERO_OR_NEGATIVE, null,
					new Object[]{cargoLotId});
		}
	}

	/**
	 * Deletes each selected BillOfLading after purging its event and flag history
	 * and the cargo lots of its BL items.
	 *
	 * @param inRequest as BizRequest
	 * @param inOutResponse
	 * @throws BizViolation
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void deleteBL(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Deletes the selected bills of lading. For each, it purges event and flag history and the
		// cargo lots of its items first.
		LOGGER.info("BL Delete operation started");
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		Serializable[] primaryKeys = crudOperation.getPrimaryKeys();
		// The count in the message is this array's length, which is the number of keys received,
		// whether or not each one loaded.
		BillOfLading[] billOfLadings = new BillOfLading[primaryKeys.length];
		for (int i = 0; i < primaryKeys.length; i++) {
			BillOfLading bl = (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, primaryKeys[i]);
			if (bl != null) {

				ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
				// Event and flag history is purged before the items and lots are removed.
				sm.purgeEventAndFlagHistory(bl);
				// purge the cargo lots of each BL item before BL deletion.
				for (Iterator iterator = bl.getBlItems().iterator(); iterator.hasNext(); ) {
					BlItem blItem = (BlItem) iterator.next();
					// Each item's lots are purged and the item is removed from the BL's set
					// through the iterator, which avoids concurrent modification before the BL is
					// deleted.
					blItem.purgeCargoLots(blItem.getBlitemGkey());
					iterator.remove();
				}
				ArgoUtils.carefulDelete(bl);
			}
		}
		// The CrudResult is keyed by the operation key, not by a new instance key.
		CrudResult result = new CrudResult(crudOperation.getKey());
		inOutResponse.addCrudResult(result);
		Object[] parms = {Long.valueOf((long) billOfLadings.length)};
		inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.BL_DELETE_SUCCESS, "", parms);
	}

	/**
	 * Deletes the given BlItems after purging their cargo lots.
	 *
	 * @param inRequest     as BizRequest
	 * @param inOutResponse as BizResponse
	 * @throws com.talbero.framework.util.BizViolation when operation is not successful
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void deleteBLItems(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// Deletes BL items after purging their cargo lots.
		LOGGER.info("BL Item Delete operation started");
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		Serializable[] primaryKeys = crudOperation.getPrimaryKeys();
		BlItem[] blItems = new BlItem[primaryKeys.length];

		for (int i = 0; i < primaryKeys.length; i++) {
			// get is used here where deleteBL uses load. Keys that return null are skipped.
			BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, primaryKeys[i]);
			if (blItem != null) {
				blItem.purgeCargoLots(blItem.getBlitemGkey());
				ArgoUtils.carefulDelete(blItem);
			}
		}
		CrudResult result = new CrudResult(crudOperation.getKey());
		inOutResponse.addCrudResult(result);
		// As in deleteBL, the count is the number of keys received.
		Object[] parms = {Long.valueOf((long) blItems.length)};
		inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.BLITEM_DELETE_SUCCESS, "", parms);
	}

	protected Double safeGetDouble(String inNumberString) {
		Double doubleObject = null;
		// Null or empty text returns null, and unparseable text returns 0.0. For example, "2.5"
		// gives 2.5, "abc" gives 0.0 and "" gives null.
		if (!org.apache.commons.lang.StringUtils.isEmpty(inNumberString)) {
			try {
				doubleObject = new Double(inNumberString);
			} catch (NumberFormatException e) {
				doubleObject = 0.0D;
			}
		}
		return doubleObject;
	}

	private void populateFlexFields(CargoLot inCargoLot, ValueObject inOutLotVao) {
		// Copies the flex field values of the lot's unit into the row. Lots with no goods, no unit
		// or a null unit gkey get none.
		GoodsBase gdsBase = inCargoLot.getLotGoods();
		if (gdsBase != null && gdsBase.getGdsUnit() != null) {
			Long unitGkey = gdsBase.getGdsUnit().getUnitGkey();
			if (unitGkey != null) {
				InventoryCargoUtils.populateFlexFields(unitGkey, inOutLotVao);
			}
		}
	}

	private void applyFlexFields(Serializable inLotGkey, FieldChanges inFieldChanges) {
		// Reloads the lot by key and writes the flex field changes to its unit. Lots without a
		// unit are left unchanged.
		CargoLot crgLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
		GoodsBase gdsBase = crgLot.getLotGoods();
		if (gdsBase != null && gdsBase.getGdsUnit() != null) {
			Long unitGkey = gdsBase.getGdsUnit().getUnitGkey();
			if (unitGkey != null) {
				InventoryCargoUtils.applyFlexFieldsToUnit(unitGkey, inFieldChanges);
			}
		}
	}

    private Double getQty(FieldChanges inFieldChanges) throws BizViolation {
        // The quantity is required and must not be null. A Double is used as it is, and any other
        // value is cast to String and parsed.
        Object qtyObj = InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_CARGO_LOT_QUANTITY, inFieldChanges);
        if (qtyObj == null) {
            throw BizViolation.create(CargoPropertyKeys.QUANTITY_REQUIRED, null);
        }

        Double qtyMoved;
        if (qtyObj instanceof Double) {
            qtyMoved = (Double) qtyObj;
        } else {
            try {
                // Text such as "7.5" gives 7.5, while "x" raises QUANTITY_IS_INVALID with the bad
                // value. A value that is neither Double nor String fails the String cast.
                qtyMoved = (Double.valueOf((String) qtyObj));
            } catch (NumberFormatException e) {
                throw BizViolation.create(CargoPropertyKeys.QUANTITY_IS_INVALID, null, qtyObj);
            }
        }
        return qtyMoved;
    }

    
    @Override
    public void determineBLIsDirectPopupRequired(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        // Reports whether a bill of lading has a mix of direct and non-direct items, which is the
        // case where a popup is needed.
        Serializable blGkey = inRequest.getParameterValue(InventoryCargoField.BL_GKEY.getFieldId());
        BillOfLading bl = BillOfLading.hydrate(blGkey);
        boolean isBlItemDirect = false;
        int directBlItemCount = 0;
        if(bl != null){
            Set<BlItem> blItems =bl.getBlItems();
            if(blItems != null && !blItems.isEmpty()){
                for(BlItem blitem:blItems){
                    if(blitem.getBlItemIsDirect()){
                        directBlItemCount++;
                    }
                }
                // Only a mix returns true. For example, 1 direct item out of 3 gives true, while 0
                // or 3 give false. A missing BL or one with no items also gives false.
                if(directBlItemCount == 0 || directBlItemCount == blItems.size()){
                    isBlItemDirect = false;
                }else{
                    isBlItemDirect = true;
                }
            }
        }
        inOutResponse.setReturnValue(isBlItemDirect);
    }
    
    /*
    *  Returns ArgoRoadManager
    */
    private ArgoRoadManager getRoadManager() {
       // Looked up from the bean registry on every call, like getCargoManager.
       return (ArgoRoadManager) Roastery.getBean("argoRoadManager");
   }
    
    private CargoManager getCargoManager() {

        return (CargoManager) Roastery.getBean("cargoManager");
    }
    
    private void submitUnloadTruckMoveDirect(FieldChanges inChanges, Object[] inLotGkeys, Boolean inIsTruckComplete) throws BizViolation {
        // Direct devan: the lot is devanned to the placeholder yard slot and then loaded onto the
        // vessel visit at the given position with the same quantity.
        LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(),
                                                              LocPosition.getPhonyYardSlotId(),
                                                              null,
                                                              EquipBasicLengthEnum.BASIC20,
                                                              Boolean.FALSE);

        // The vessel visit, vessel position and quantity changes are dereferenced directly, so all
        // three must be present for the direct path.
        Serializable cvGkey = (Serializable) inChanges.getFieldChange(CargoBizMetafield.LOT_TO_VESSEL_VISIT).getNewValue();
        CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, cvGkey);

        String vesPos = (String) inChanges.getFieldChange(CargoBizMetafield.LOT_TO_VESSEL_POS_NAME).getNewValue();
        Double moveQty = (Double) inChanges.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();

        CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) inLotGkeys[0]);
        CargoLot cargoLot = getCargoManager().devanCargoLot(yardPos, lot, moveQty, inIsTruckComplete);
        // The load runs only when the devan returned a lot.
        if (cargoLot != null) {
            getCargoManager().loadCargoLot(cv.getCvId(), vesPos, cargoLot, moveQty);
        }
    }

    
    @Override
    public void isTruckTranDirect(BizRequest inRequest,BizResponse inOutResponse){
        Serializable cargoLotGkey=inRequest.getParameterValue(InventoryCargoField.LOT_GKEY.getFieldId());
        Serializable vdGkey=inRequest.getParameterValue(InventoryCargoField.POS_LOC_GKEY.getFieldId());
        // Defaults to false. A BizViolation from the road manager is printed and swallowed, so
        // callers see false.
        Boolean isMoveDirect=false;
        try {
            isMoveDirect=getRoadManager().isTruckTranDirect(cargoLotGkey,vdGkey);
        } catch (BizViolation inBizViolation) {
            inBizViolation.printStackTrace();
        }
        // The answer is passed back as the return value, which cargoLotVan and cargoLotDevan read
        // right after calling.
        inOutResponse.setReturnValue(isMoveDirect);
    }
    
    @Override
    public void findObCvOfCargoLot(BizRequest inRequest, BizResponse inOutResponse) {
        Serializable cargoLotGkey = inRequest.getParameterValue(InventoryCargoField.LOT_GKEY.getFieldId());
        // Sets the outbound carrier visit's key as the return value. When the lot or its outbound
        // visit is missing, nothing is set.
        CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey);
        if (cargoLot != null && cargoLot.getOutboundCv()!=null) {
            inOutResponse.setReturnValue(cargoLot.getOutboundCv().getPrimaryKey());
        }
    }
 
    private void submitLoadTruckMoveDirect(FieldChanges inChanges, Object[] inLotGkeys, Boolean inIsTruckComplete ,LocPosition inTruckPos ,Boolean inIsMoveDirect) throws BizViolation {
            CargoLot dischCargoLot = null;
            // moveQty stays 0.0 on the bulk path, where it is not used because dischCargoLot stays
            // null.
            Double moveQty = 0.0;
            LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(),
                                                                  LocPosition.getPhonyYardSlotId(),
                                                                  null,
                                                                  EquipBasicLengthEnum.BASIC20,
                                                                  Boolean.FALSE);
            // With a quantity, part of the first lot is discharged to the placeholder yard slot
            // and the discharged lot is then vanned to the truck.
            if(inChanges.hasFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY)){
                moveQty = (Double) inChanges.getFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY).getNewValue();
                CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, (Serializable) inLotGkeys[0]);
                dischCargoLot = getCargoManager().dischargeCargoLot(yardPos, lot, moveQty);
            }else {
            // Without a quantity, every selected lot is discharged with the direct flag, truck
            // position and truck complete flag. No separate van step follows here.
            getCargoManager().dischargeCargoLots(yardPos, 
                                                 (Serializable[]) inLotGkeys, 
                                                 inIsMoveDirect,inTruckPos, inIsTruckComplete);
            }
        
            if (dischCargoLot != null) {
                getCargoManager().vanCargoLot(inTruckPos, dischCargoLot, moveQty,inIsTruckComplete);
            }
    }
    
    @Override
    public void prePopulateValues(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        // Returns a CargoWorkOrder value object holding the lot's sub type and, for bulk BL items,
        // the item's bulk unit as the event quantity unit.
        Serializable lotGkey = inRequest.getParameterValue(InventoryCargoField.LOT_GKEY.getFieldId());
        CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
        ValueObject vao = new ValueObject("CargoWorkOrder");
        vao.setFieldValue(CargoBizMetafield.LOT_SUB_TYPE, lot.getLotSubType());
        if(lot.getLotBlitemInbound().getBlitemIsBulk()){
            vao.setFieldValue(ServicesBizMetafield.EVNT_QUANTITY_UNIT, lot.getLotBlitemInbound().getBlitemBulkUnit());
        }
        inOutResponse.setReturnValue(vao);
        
    }

    @Override
    public void createUpdateWorkOrderForCargoLotKeys(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        CrudOperation crud = (CrudOperation) inRequest.getCrudOperationIterator().next();
        Serializable[] entityKeys = crud.getPrimaryKeys();
        FieldChanges fieldChanges = crud.getFieldChanges();
        // Missing changes or an empty key selection returns without doing anything.
        if (fieldChanges == null || entityKeys == null || entityKeys.length <= 0) {
            return;
        }
        Long srvoBillingPartyGkey = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_BILLING_PARTY)) ? (Long) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_BILLING_PARTY).getNewValue()
                : null;
        ScopedBizUnit srvoBillingParty = (srvoBillingPartyGkey != null) ? ScopedBizUnit.hydrate(srvoBillingPartyGkey)
                : null;
        Serializable[] srvoEventTypes = (fieldChanges.hasFieldChange(CargoBizMetafield.CARGO_LOT_EVNT_TYPE_ARRAY)) ? (Serializable[]) fieldChanges.getFieldChange(
                CargoBizMetafield.CARGO_LOT_EVNT_TYPE_ARRAY).getNewValue()
                : null;
        // Without event types there is nothing to put on the work order items, so the method
        // returns before creating a work order.
        if (srvoEventTypes == null) {
            return;
        }
        Long srvoLineGkey = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_LINE)) ? (Long) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_LINE).getNewValue()
                : null;
        ScopedBizUnit srvoLine = (srvoLineGkey != null) ? ScopedBizUnit.hydrate(srvoLineGkey) : null;
        Date srvoCompletionDate = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_COMPLETION_DATE)) ? (Date) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_COMPLETION_DATE).getNewValue()
                : null;
        String srvoNotes = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_NOTES)) ? (String) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_NOTES).getNewValue()
                : null;
        // The WRK_ORD_NBR value is passed straight on as the work order key. The BL item variant
        // first converts a number to a gkey.
        Serializable workOrderGkey = (fieldChanges.hasFieldChange(ArgoBizMetafield.WRK_ORD_NBR)) ? (Serializable) fieldChanges.getFieldChange(
                ArgoBizMetafield.WRK_ORD_NBR).getNewValue()
                : null;
               IArgoServiceOrderManager mgr = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
         // A null key from the manager ends the method before any items are created.
         Serializable cargoWorkOrderGkey = _isom.createUpdateWorkOrder(srvoBillingParty, workOrderGkey,
                                                                       srvoLine, srvoCompletionDate, srvoNotes);
        if (cargoWorkOrderGkey == null) {
            return;
        }
        // Lots that do not hydrate are skipped. Each remaining lot adds an item keyed by its
        // inbound BL item, carrying the lot's own key.
        for (Serializable entityKey : entityKeys) {
            CargoLot cargoLot = CargoLot.hydrate(entityKey);
            if (cargoLot != null) {
                Serializable blItemKey = cargoLot.getLotBlitemInbound().getPrimaryKey();
                if (blItemKey != null) {
                    _isom.createUpdateWorkOrderItem(cargoWorkOrderGkey, 
                                                    blItemKey, 
                                                    srvoEventTypes, 
                                                    cargoLot.getPrimaryKey());
                }
            }
        }
    }

    @Override
    public void getWorkOrdersForCargoLotBls(BizRequest inRequest, BizResponse inOutResponse) {
        // An empty or missing key array returns without setting the attribute. Otherwise the work
        // order query is put under "DomainQuery".
        Serializable[] entitykeysArray = (Serializable[]) inRequest.getParameterValue("entityGkey");
            List<Serializable> entityGkeyList = (entitykeysArray != null && entitykeysArray.length > 0) ? Arrays.asList(entitykeysArray)
                                                                                                                : null;
            if (entityGkeyList == null || entityGkeyList.isEmpty()) {
                return;
            }
            inOutResponse.setAttribute("DomainQuery", _isom.getWorkOrdersForCargoLotBls(entityGkeyList));
            
        }

   
    public void getWorkOrderNbrWithoutBillingParty(BizRequest inRequest, BizResponse inOutResponse) {
        // Same key handling as the previous method, with the result put under "QueryResult".
        Serializable[] entitykeysArray = (Serializable[]) inRequest.getParameterValue("entityGkey");
            List<Serializable> entityGkeyList = (entitykeysArray != null && entitykeysArray.length > 0) ? Arrays.asList(entitykeysArray)
                                                                                                                : null;
            if (entityGkeyList == null || entityGkeyList.isEmpty()) {
                return;
            }
            inOutResponse.setAttribute("QueryResult", _isom.getWorkOrdersForBlItemWithoutBillingParty(entityGkeyList));
    }

    @Override
    public void getWorkOrderDetail(BizRequest inRequest, BizResponse inOutResponse) {
        String wrkOrdNumber = (String) inRequest.getParameterValue(ArgoBizMetafield.WRK_ORD_NBR.getFieldId());
        // The gkey takes precedence over the number. With neither, nothing is returned.
        Long workOrdGkey = (Long) inRequest.getParameterValue("srvoGkey");
        if(wrkOrdNumber == null && workOrdGkey == null){
            return;
        }
       ValueObject vao = null;
       if(workOrdGkey!=null){
            vao = _isom.getCargoWorkOrderDetail(workOrdGkey);
       }else
       vao = _isom.getCargoWorkOrderDetail(wrkOrdNumber); 
       inOutResponse.setReturnValue(vao);
    }

	@Override
	public void getWorkOrderAssociatedWithCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		// The lot key and event type come from request parameters. The service order manager's
		// query is returned under "DomainQuery".
		Serializable lotGkey = inRequest.getParameterValue(ArgoBizMetafield.BASE_ENTITY_GKEY.getFieldId());
		Serializable eventType = inRequest.getParameterValue(ArgoBizMetafield.CRGWOI_EVNT_TYP.getFieldId());
        IArgoServiceOrderManager serviceOrderManager = (IArgoServiceOrderManager) Roastery
                .getBean("serviceOrderManager");
		DomainQuery dq = serviceOrderManager.getWorkOrderAssociatedWithCargoLot(lotGkey,eventType);
		inOutResponse.setAttribute("DomainQuery", dq);
	}
    
    // Set when the facade instance is created by looking up the service order bean, so the
    // registry must be available at that time. The work order methods use it.
    IArgoServiceOrderManager _isom = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
    private static final Logger LOGGER = Logger.getLogger(CargoFacadeImpl.class);


  @Override
  public void getWorkOrdersForBlItemBls(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
      // An empty or missing key array returns without setting the attribute. Otherwise the BL item
      // work orders are put under "QueryResult".
      Serializable[] entitykeysArray = (Serializable[]) inRequest.getParameterValue("entityGkey");
      List<Serializable> entityGkeyList = (entitykeysArray != null && entitykeysArray.length > 0) ? Arrays.asList(entitykeysArray)
                                                                                                              : null;

      if (entityGkeyList == null || entityGkeyList.isEmpty()) {
          return;
      }
      inOutResponse.setAttribute("QueryResult", _isom.getWorkOrdersForBlItemBls(entityGkeyList));

  }

  public void getWorkOrdersForBlItemWithoutBillingParty(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        // Mirrors getWorkOrderNbrWithoutBillingParty, putting the same manager query under
        // "QueryResult".
        Serializable[] entitykeysArray = (Serializable[]) inRequest.getParameterValue("entityGkey");
        List<Serializable> entityGkeyList = (entitykeysArray != null && entitykeysArray.length > 0) ? Arrays.asList(entitykeysArray)
                                                                                                            : null;

        if (entityGkeyList == null || entityGkeyList.isEmpty()) {
            return;
        }

        inOutResponse.setAttribute("QueryResult", _isom.getWorkOrdersForBlItemWithoutBillingParty(entityGkeyList));
    }

    @Override
    public void createUpdateWorkOrderForBlItemKeys(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        CrudOperation crud = (CrudOperation) inRequest.getCrudOperationIterator().next();
        Serializable[] entityKeys = crud.getPrimaryKeys();
        FieldChanges fieldChanges = crud.getFieldChanges();
        // Follows the cargo lot variant, but the keys are BL items. Each item gets a work order
        // item with a null lot key.
        if (fieldChanges == null || entityKeys == null || entityKeys.length <= 0) {
            return;
        }
        Long srvoBillingPartyGkey = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_BILLING_PARTY)) ? (Long) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_BILLING_PARTY).getNewValue()
                : null;
        ScopedBizUnit srvoBillingParty = (srvoBillingPartyGkey != null) ? ScopedBizUnit.hydrate(srvoBillingPartyGkey)
                : null;
        Serializable[] srvoEventTypes = (fieldChanges.hasFieldChange(CargoBizMetafield.CARGO_LOT_EVNT_TYPE_ARRAY)) ? (Serializable[]) fieldChanges.getFieldChange(
                CargoBizMetafield.CARGO_LOT_EVNT_TYPE_ARRAY).getNewValue()
                : null;
        if (srvoEventTypes == null) {
            return;
        }
        Long srvoLineGkey = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_LINE)) ? (Long) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_LINE).getNewValue()
                : null;
        ScopedBizUnit srvoLine = (srvoLineGkey != null) ? ScopedBizUnit.hydrate(srvoLineGkey) : null;
        Date srvoCompletionDate = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_COMPLETION_DATE)) ? (Date) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_COMPLETION_DATE).getNewValue()
                : null;
        String srvoNotes = (fieldChanges.hasFieldChange(InventoryBizMetafield.SRVO_NOTES)) ? (String) fieldChanges.getFieldChange(
                InventoryBizMetafield.SRVO_NOTES).getNewValue()
                : null;
        String workOrderNbr = (fieldChanges.hasFieldChange(ArgoBizMetafield.WRK_ORD_NBR)) ? (String) fieldChanges.getFieldChange(
                ArgoBizMetafield.WRK_ORD_NBR).getNewValue()
                : null;
        IArgoServiceOrderManager mgr = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
        Serializable workOrderGkey = null;
        // The work order number is converted to its gkey, and the key stays null when no number is
        // given.
        if (workOrderNbr != null) {
        	workOrderGkey = mgr.getWorkOrderGkey(workOrderNbr);
        }
        Serializable cargoWorkOrderKey = _isom.createUpdateWorkOrder(srvoBillingParty, workOrderGkey,
                                                                     srvoLine, srvoCompletionDate, srvoNotes);
        if (cargoWorkOrderKey == null) {
            return;
        }
        for (Serializable entityKey : entityKeys) {
            _isom.createUpdateWorkOrderItem(cargoWorkOrderKey, entityKey, srvoEventTypes, null);
        }

    }
    
    /**
     * This method allows printing the zpl barcode template
     * Getting Template from BarcodeTemplateExtensionCode
     * and using proper printer and sending the template to printer
     * Allowing PrintCopies only greater than 0
     *
     * @param inRequest
     * @param inOutResponse
     * @throws BizViolation
     */
    
    @Override
    public void printBarcode(final BizRequest inRequest, final BizResponse inOutResponse) throws BizViolation {
        // The template comes from the code extension. An empty or missing template aborts with
        // ERRKEY_DEFAULT_TEMPLATE_MISSING before the printer parameters are read.
        final CrudOperation crud = (CrudOperation) inRequest.getCrudOperationIterator().next();
        BarcodeTemplateHelper barcodeTemplateHelper = (BarcodeTemplateHelper) Roastery.getBean("barcodeTemplateHelper");
        BarcodeTemplateExtensionResponse extensionResponse = barcodeTemplateHelper.invokeCodeExtension(inRequest.getUserContext(),
                "BarcodeZPLTemplate", "getTemplate");
        String zplTemplate = extensionResponse.getTemplate();
        if (zplTemplate == null || zplTemplate.isEmpty()) {
            LOGGER.debug("ZPL Template not found hence printing aborted");
            throw BizViolation.create(CargoPropertyKeys.ERRKEY_DEFAULT_TEMPLATE_MISSING, null);
        }
        Serializable printerGkey = inRequest.getParameterValue(ArgoBizMetafield.PRINTERS.getFieldId());
        // The copies parameter is unboxed from Long, so it must be present. A zero count is
        // rejected together with a missing printer or missing entities.
        long printCopies = (Long) inRequest.getParameterValue(ArgoBizMetafield.PRINT_NO_OF_COPIES.getFieldId());
        LogicalEntityIdentifier[] logicalEntityIdentifiers = (LogicalEntityIdentifier[]) inRequest.getParameterValue(ArgoBizMetafield.SERVICEABLES.getFieldId());
        if (printerGkey == null || logicalEntityIdentifiers == null || logicalEntityIdentifiers.length == 0 || printCopies == 0) {
            LOGGER.debug("printing aborted due to wrong printer configuration");
            throw BizViolation.create(CargoPropertyKeys.ERRKEY_PRINTER_CONFIG_NOT_CORRECT, null);
        }
        for (LogicalEntityIdentifier logicalEntityIdentifier : logicalEntityIdentifiers) {
            // Negative counts pass the earlier check but are not printed. Positive counts are cast
            // to int for the road manager.
            if(printCopies>0){
            getRoadManager().printBarcode(printerGkey, (int) printCopies, logicalEntityIdentifier, zplTemplate);
            }
        }
    }
 

    // this returns all the lots of the BL
    @Override
    public void fetchAllCargoLotsOfBL(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

        // Get the BlItemGkey/Gkey from the request
        Serializable blGkey = inRequest.getParameterValue(InventoryCargoField.BL_GKEY.getFieldId());
        // A given BL item key limits the result to that item. Otherwise every BL item of the BL is
        // found by query.
        Serializable blItemGkey = inRequest.getParameterValue(InventoryCargoField.BLITEM_GKEY.getFieldId());
        Serializable[] blItemGkeys = null;
        if (blItemGkey == null) {
            DomainQuery blDq = QueryUtils.createDomainQuery("BlItem")
                    .addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_BL, blGkey));
            blItemGkeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(blDq);
        } else {
            blItemGkeys = new Serializable[]{blItemGkey};
        }
        // Returns the id, commodity and position of non-default lots of those items whose unit's
        // active visit is not departed, retired or advised.
        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
                .addDqField(InventoryCargoField.LOT_ID)
                .addDqField(CargoCompoundField.LOT_BLITEM_COMMODITY_ID)
                .addDqField(CargoCompoundField.LOT_POSITION)
                .addDqPredicate(PredicateFactory.in(InventoryCargoField.LOT_BLITEM_INBOUND, blItemGkeys))
                .addDqPredicate(PredicateFactory.ne(
                        CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE,
                        UfvTransitStateEnum.S70_DEPARTED))
                .addDqPredicate(PredicateFactory.ne(
                        CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE,
                        UfvTransitStateEnum.S99_RETIRED))
                .addDqPredicate(PredicateFactory.ne(
                        CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE,
                        UfvTransitStateEnum.S10_ADVISED))
                .addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, false));
        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(lotDq);
        // The query itself is put on the response under "CargoLot" next to its values, so the
        // client can rerun or page it.
        inOutResponse.setAttribute("CargoLot", lotDq);
        inOutResponse.setQueryResult(qr);
    }

    @Override
    public void mobileCargoPrintBarcode(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges changes = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
        boolean isActionPrintAll = false;
        // The lot id field may hold a list or a single string, and both forms become a list of
        // ids.
        Object lotIdObj = (Object)(InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes));
        ArrayList<String> lotIds = new ArrayList<String>();
        if (lotIdObj instanceof ArrayList<?>) {
            lotIds = (ArrayList<String>) (InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes));
        } else if (lotIdObj instanceof String) {
            lotIds.add((String)lotIdObj);
        }
        Serializable printerGkey = (Serializable)(InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_PRINTERS, changes));
        Object copiesObj = (Object)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_PRINT_NO_OF_COPIES, changes);
        // The copy count defaults to 0 and accepts a Long or a numeric string. Non-numeric text
        // throws NumberFormatException.
        Long numOfCopies = Long.valueOf(0);
        if (copiesObj instanceof Long) {
            numOfCopies = (Long)copiesObj;
        } else if (copiesObj instanceof String) {
            numOfCopies = Long.parseLong((String)copiesObj);
        }


        if (InventoryCargoUtils.getOptionalField(CargoBizMetafield.PRINT_ALL, changes) != null){
            isActionPrintAll = (Boolean) InventoryCargoUtils.getOptionalField(CargoBizMetafield.PRINT_ALL, changes);
        }
        // At least one lot id is needed. A single id with print-all expands to every yard lot id
        // of the same BL.
        if ((lotIds == null || lotIds.isEmpty())) {
            throw BizViolation.create(CargoPropertyKeys.SELECT_CARGO_LOT_FOR_PRINTING, null);
        }
        if (lotIds.size() == 1 && isActionPrintAll) {
            lotIds = findAllCargoLotsFromLotId(lotIds.get(0));
        }

        for (String lotId : lotIds) {
            CargoLot lot = CargoLot.findCargoLotById(lotId);

            // Each lot must exist and have a non-zero, non-null sequence number. The first
            // matching key is printed.
            if (lot == null) {
                throw BizViolation.create(CargoPropertyKeys.NO_CARGO_LOT_FOUND, null);
            }
            DomainQuery lotDq = QueryUtils
                    .createDomainQuery("CargoLot").addDqPredicate(
                            PredicateFactory
                                    .isNotNull(InventoryCargoField.LOT_QUANTITY));
            lotDq.addDqPredicate(PredicateFactory.eq(
                    InventoryCargoField.LOT_ID, lotId));
            lotDq.addDqPredicate(PredicateFactory.ne(
                    InventoryCargoField.LOT_SEQ_NBR, 0));
            lotDq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));
            Serializable[] lots = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(lotDq);
            if (lots.length < 1) {
                throw BizViolation.create(CargoPropertyKeys.NO_CARGO_LOT_FOUND, null);
            }
            // printBarcode reads the serviceables, copies and printer from request parameters, so
            // they are set before each call. Each pass overwrites the previous lot's values.
            inRequest.setParameter(ArgoBizMetafield.SERVICEABLES.getFieldId(), new LogicalEntityIdentifier[]{new LogicalEntityIdentifier(lots[0], LogicalEntityEnum.CARGOLOT)});
            inRequest.setParameter(ArgoBizMetafield.PRINT_NO_OF_COPIES.getFieldId(), numOfCopies);
            inRequest.setParameter(ArgoBizMetafield.PRINTERS.getFieldId(), printerGkey);
            printBarcode(inRequest, inOutResponse);
        }
    }

    @Override
    public void mobileFindLotsToPrintBarcode(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
        // Lists non-default cargo lots for barcode printing, filtered by BL, BL item, lot id and
        // an optional sequence number range.
        CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
        FieldChanges fcs = crudOperation.getFieldChanges();
        List<ValueObject> vaoList = new ArrayList<ValueObject>();

        // These four changes are dereferenced directly and must be present. The lot id is read
        // only when its change exists.
        String blNbr = (String) (fcs.getFieldChange(CargoBizMetafield.MC_BL_NBR).getNewValue());
        String blItemNbr = (String) (fcs.getFieldChange(CargoBizMetafield.MC_BL_ITEM_NBR).getNewValue());
        String cargoLotFrom = (String) (fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID_FROM).getNewValue());
        String cargoLotTo = (String) (fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID_TO).getNewValue());

        String lotId = null;
        if (fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID) != null) {
            lotId = (String) (fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID).getNewValue());
        }

        if (blNbr == null && blItemNbr == null && lotId == null) {
            throw BizViolation.create(CargoPropertyKeys.MISSING_PARAMETERS, null);
        }

        // A BL number must match an existing BL. A BL item number must also exist under one of
        // those BLs.
        if (blNbr != null) {
            List<BillOfLading> billsOfLading = null;
            if (lotId != null) {
                CargoLot lot = CargoLot.findCargoLotById(lotId);
                if (lot != null && lot.getLotGoods() != null
                        && lot.getLotGoods().getGdsBlNbr() != null
                        && lot.getInboundCv() != null) {
                    billsOfLading = BillOfLading.findAllBillsOfLading(blNbr);
                }
            }

            if (billsOfLading == null || billsOfLading.isEmpty())
                billsOfLading = BillOfLading.findAllBillsOfLading(blNbr);

            if (billsOfLading.isEmpty()) {
                throw BizViolation.create(CargoPropertyKeys.BL_NOT_FOUND, null, blNbr);
            }

            if (blItemNbr != null) {
                List<Serializable> blGkes = new ArrayList<Serializable>();
                for (BillOfLading bl : billsOfLading) {
                    blGkes.add(bl.getPrimaryKey());
                }
                if (!BlItem.isBlItemExists(blGkes, blItemNbr))
                    throw BizViolation.create(CargoPropertyKeys.BL_ITEM_NOT_FOUND, null, blItemNbr);
            }
        }
        int crgLotFrom = 0;
        int crgLotTo = 0;
        // The range needs both ends. They are parsed with Integer.parseInt and applied only when
        // both are positive, so "5" to "9" keeps sequence numbers 5 through 9 as
        // PredicateFactory.between defines them.
        if (cargoLotFrom != null && cargoLotTo != null) {
            crgLotFrom = Integer.parseInt(cargoLotFrom);
            crgLotTo = Integer.parseInt(cargoLotTo);

        }
        Disjunction nonDefaultLots = PredicateFactoryBase.disjunction();
        nonDefaultLots.add(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, Boolean.FALSE));
        nonDefaultLots.add(PredicateFactory.isNull(InventoryCargoField.LOT_IS_DEFAULT_LOT));

        DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot").addDqPredicate(nonDefaultLots);

        if (lotId != null) lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
        if (blNbr != null) lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
        if (blItemNbr != null) lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BLITEM_NBR, blItemNbr));
        // Combined with the disjunction above, this leaves only lots whose default flag is
        // explicitly false. Lots with a null flag are excluded.
        lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, Boolean.FALSE));
        lotDq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));
        if (crgLotFrom > 0 && crgLotTo > 0)
            lotDq.addDqPredicate(PredicateFactory.between(InventoryCargoField.LOT_SEQ_NBR, crgLotFrom, crgLotTo));

        // Copies are null when absent or blank, and are echoed into every row with the printer.
        Object copiesObj = InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_PRINT_NO_OF_COPIES, fcs);
        Long numOfCopies = null;
        if (copiesObj instanceof Long) {
            numOfCopies = (Long) copiesObj;
        } else if (copiesObj instanceof String && StringUtils.hasText((String) copiesObj)) {
            numOfCopies = Long.parseLong((String) copiesObj);
        }
        List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
        for (CargoLot lot : lots) {
            BlItem item = lot.getLotBlitemInbound();
            ArgoRoadManager roadManager = (ArgoRoadManager)Roastery.getBean("argoRoadManager");
            ValueObject lotVao = getBasicMobileCargoLotVao(lot);
            lotVao.setFieldValue(CargoBizMetafield.MC_BL_NBR, item.getBlitemBl().getBlNbr());
            lotVao.setFieldValue(CargoBizMetafield.MC_BL_ITEM_NBR, item.getBlitemNbr());
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_BUTTON_LABEL, lot.getLotId());
            lotVao.setFieldValue(CargoBizMetafield.MC_LOT_SELECT, false);
            lotVao.setFieldValue(CargoBizMetafield.MC_PRINT_NO_OF_COPIES, numOfCopies);
            lotVao.setFieldValue(CargoBizMetafield.MC_PRINTERS,
                    (Serializable)InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_PRINTERS, fcs));
            lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_CHECK_BOX, false);
            vaoList.add(lotVao);
        }
        if (vaoList.isEmpty()){
            throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null, null);
        }
        QueryResult result = new QueryResultImpl(vaoList);
        inOutResponse.setQueryResult(result);
    }

    private ArrayList<String> findAllCargoLotsFromLotId(String inLotId){
        // Returns the ids of non-default yard lots with a sequence number on the same BL number as
        // the given lot. The list is empty when the lot, its goods, BL number, inbound visit or
        // matching BL is missing.
        ArrayList<String> cargoLots = new ArrayList<String>();
        CargoLot lot = CargoLot.findCargoLotById(inLotId);
        if(lot != null && lot.getLotGoods() != null && lot.getLotGoods().getGdsBlNbr() != null){
            String blNbr = lot.getLotGoods().getGdsBlNbr();
            if(lot.getInboundCv() != null){
                Serializable[] blItemGkeys = null;
                // The BL found here decides only whether the query runs. The query itself filters
                // by BL number, not by this BL's key.
                BillOfLading bl = BillOfLading.findBillOfLading(blNbr, lot.getInboundCv());
                if(bl != null){
                    Disjunction nonDefaultLots = PredicateFactoryBase.disjunction();
                    nonDefaultLots.add(PredicateFactory.eq(InventoryCargoField.LOT_IS_DEFAULT_LOT, Boolean.FALSE));
                    nonDefaultLots.add(PredicateFactory.isNull(InventoryCargoField.LOT_IS_DEFAULT_LOT));
                    DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot").addDqField(InventoryCargoField.LOT_ID).addDqPredicate(nonDefaultLots);
                    if (blNbr != null) lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
                    lotDq.addDqPredicate(PredicateFactory.in(CargoCompoundField.LOT_POSITION_LOC_TYPE, new LocTypeEnum[]{LocTypeEnum.YARD}));
                    lotDq.addDqPredicate(PredicateFactory.isNotNull(InventoryCargoField.LOT_SEQ_NBR));
                    QueryResult queryResult = HibernateApi.getInstance().findValuesByDomainQuery(lotDq);
                    for(int i =0;i<queryResult.getTotalResultCount();i++){
                        String lotId = (String) queryResult.getValue(i,InventoryCargoField.LOT_ID);
                        cargoLots.add(lotId);
                    }
                }
            }
        }
        return cargoLots;
    }
}
