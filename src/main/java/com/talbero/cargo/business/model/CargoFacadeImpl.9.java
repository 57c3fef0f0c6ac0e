package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.util.ArgoUiHelper;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.CargoFacade;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.CrudResult;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.units.GoodsBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class CargoFacadeImpl extends BaseSessionPea implements CargoFacade {
	private static final Logger LOGGER = Logger.getLogger(CargoFacadeImpl.class);

	/**
	 * Records damages on a cargo lot from mobile input.
	 *
	 * @param inRequest     as BizRequest
	 * @param inOutResponse as BizResponse
	 * @throws com.talbero.framework.util.BizViolation when operation is not successful
	 */
	@Override
	public void mobileRecordCargoDamages(final BizRequest inRequest, final BizResponse inOutResponse) throws BizViolation {

		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();

		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);

		Double qtyDamageRecorded = getQty(changes);

		if (qtyDamageRecorded < 0) {
			throw BizViolation.create(CargoPropertyKeys.DAMAGE_QUANTITY_CANNOT_BE_NEGATIVE, null, qtyDamageRecorded);
		}

		CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
		CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
		ValueHolder[] exisitingDmgVao = (ValueHolder[]) CargoDamage.getCargoDamageVao(getSortedDmgSet(lot.getLotDamages()));
		ValueHolder[] valueHolder = resolveCargoDamageValueHolder(changes, exisitingDmgVao, Boolean.FALSE);
		CargoLot damageRecordedLot = cm.updateCargoLotDamages(lot, valueHolder, qtyDamageRecorded);
		MessageCollector mc = ContextHelper.getThreadMessageCollector();
		
		if (damageRecordedLot != null && mc != null && !mc.hasError()) {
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

		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		
		FieldChanges changes = crudOperation.getFieldChanges();
		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);

		Double qtyRepaired = getQty(changes);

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
		ValueHolder[] valueHolder = resolveCargoDamageValueHolder(changes, exisitingDmgVao, Boolean.TRUE);
		CargoLot nonDamagedLot = cm.repairCargoLotDamages(lot, valueHolder, qtyRepaired);

		MessageCollector mc = ContextHelper.getThreadMessageCollector();
		if (nonDamagedLot != null && mc != null && !mc.hasError()) {
			if (nonDamagedLot == lot) {
				inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.IDENTIFIED_CARGO_LOT_REPAIR_DAMAGES_SUCCESSFUL, null,
						new Object[]{nonDamagedLot.getLotId()});
			} else {
				inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGOLOT_REPAIR_DAMAGES_SUCCESSFUL, null,
						new Object[]{lot.getLotId(), nonDamagedLot.getLotId()});
			}
		}
	}

	private ValueHolder[] resolveCargoDamageValueHolder(FieldChanges inChanges, ValueHolder[] inExistingDamagesVao, Boolean inIsRepair) throws BizViolation {
		List<ValueObject> vaoList = new ArrayList<ValueObject>();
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
		return ((ValueObject[]) vaoList.toArray(new ValueObject[vaoList.size()]));
	}


	private ValueObject resolveCargoDamageVao(ValueObject inDamage, MetafieldId inDmgTypeField, MetafieldId inSeverityField, MetafieldId inDescriptionField, MetafieldId inRepairRemarksField, Boolean inIsRepair) throws BizViolation {
		if (inDamage.isFieldPresent(inDmgTypeField) && !"".equals(inDamage.getFieldValue(inDmgTypeField))) {
			Object o = inDamage.getFieldValue(inDmgTypeField);
            if (o == null) {
				return null;
			}

			CargoDamageType dmgType = null;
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
			if (o instanceof CargoDamageSeverityEnum) {
				dmgSeverity = (CargoDamageSeverityEnum) o;
			} else {
				dmgSeverity = CargoDamageSeverityEnum.getEnum((String) o);
			}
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
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		String blNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_NBR, changes);
		String lotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
		String pos = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
		String marks = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_BL_ITEMS_MARKS, changes);
		if (blNbr == null && lotId == null && pos == null && marks == null) {
			throw BizViolation.create(CargoPropertyKeys.LOC_BL_LOT_OR_MARKS_RQD, null);
		}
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
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();

		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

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

		LocPosition newPos = LocPosition.createLocPosition(firstLot.getLocType(), firstLot.getLocId(), firstLot.getLocGkey(),
				slotId, null);
		if (newPos != null && newPos.isYardPosition()) {
			LocPosition.checkPosition(ContextHelper.getThreadYard(), slotId);
		}

		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		if (moveQty != null && moveQty > 0) {
			CargoLot targetCargoLot = cargoMgr.shiftCargoLot(firstLot, newPos, moveQty);
			if (targetCargoLot != null) {
				ValueObject lotVao = getBasicMobileCargoLotVao(targetCargoLot);
				lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, targetCargoLot.getLotPosition().getPosSlot());
				vaoList.add(lotVao);
				if (firstLot.getLotId().equals(cargoLotId)) {
					inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_MOVED, null,
							new Object[]{targetCargoLot.getLotId()});
				} else {
					inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_MERGED, null,
							new Object[]{cargoLotId, targetCargoLot.getLotId()});
				}
				applyFlexFields(targetCargoLot.getPrimaryKey(), changes);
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
		LOGGER.info("BL Delete operation started");
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		Serializable[] primaryKeys = crudOperation.getPrimaryKeys();
		BillOfLading[] billOfLadings = new BillOfLading[primaryKeys.length];
		for (int i = 0; i < primaryKeys.length; i++) {
			BillOfLading bl = (BillOfLading) HibernateApi.getInstance().load(BillOfLading.class, primaryKeys[i]);
			if (bl != null) {

				ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
				sm.purgeEventAndFlagHistory(bl);
				// purge the cargo lots of each BL item before BL deletion.
				for (Iterator iterator = bl.getBlItems().iterator(); iterator.hasNext(); ) {
					BlItem blItem = (BlItem) iterator.next();
					blItem.purgeCargoLots(blItem.getBlitemGkey());
					iterator.remove();
				}
				ArgoUtils.carefulDelete(bl);
			}
		}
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
		LOGGER.info("BL Item Delete operation started");
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		Serializable[] primaryKeys = crudOperation.getPrimaryKeys();
		BlItem[] blItems = new BlItem[primaryKeys.length];

		for (int i = 0; i < primaryKeys.length; i++) {
			BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, primaryKeys[i]);
			if (blItem != null) {
				blItem.purgeCargoLots(blItem.getBlitemGkey());
				ArgoUtils.carefulDelete(blItem);
			}
		}
		CrudResult result = new CrudResult(crudOperation.getKey());
		inOutResponse.addCrudResult(result);
		Object[] parms = {Long.valueOf((long) blItems.length)};
		inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.BLITEM_DELETE_SUCCESS, "", parms);
	}

	protected Double safeGetDouble(String inNumberString) {
		Double doubleObject = null;
		if (!StringUtils.isEmpty(inNumberString)) {
			try {
				doubleObject = new Double(inNumberString);
			} catch (NumberFormatException e) {
				doubleObject = 0.0D;
			}
		}
		return doubleObject;
	}

	private void populateFlexFields(CargoLot inCargoLot, ValueObject inOutLotVao) {
		GoodsBase gdsBase = inCargoLot.getLotGoods();
		if (gdsBase != null && gdsBase.getGdsUnit() != null) {
			Long unitGkey = gdsBase.getGdsUnit().getUnitGkey();
			if (unitGkey != null) {
				InventoryCargoUtils.populateFlexFields(unitGkey, inOutLotVao);
			}
		}
	}

	private void applyFlexFields(Serializable inLotGkey, FieldChanges inFieldChanges) {
		CargoLot crgLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, inLotGkey);
		GoodsBase gdsBase = crgLot.getLotGoods();
		if (gdsBase != null && gdsBase.getGdsUnit() != null) {
			Long unitGkey = gdsBase.getGdsUnit().getUnitGkey();
			if (unitGkey != null) {
				InventoryCargoUtils.applyFlexFieldsToUnit(unitGkey, inFieldChanges);
			}
		}
	}
}
