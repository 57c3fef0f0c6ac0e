package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.ServiceOrderStatusEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Container;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.CargoFacade;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.springframework.util.StringUtils;

public class CargoFacadeImpl extends BaseSessionPea implements CargoFacade {

	/*
	 * loads the cargo lot
	 */
	private void submitMobileLoadCargoLot(final String inVesselVisitId,
										  final String inPosName,
										  final CargoLot inCargoLot,
										  final FieldChanges inFieldChanges,
										  final BizResponse inOutResponse) throws BizViolation {

		CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
		Double qtyMoved = getQty(inFieldChanges);
		CargoLot loadedCargoLot = null;
		if (inCargoLot != null) {
			loadedCargoLot = cm.loadCargoLot(inVesselVisitId, inPosName, inCargoLot, qtyMoved);
		}

		String lotID = null;
		if (loadedCargoLot != null) {
			applyFlexFields(loadedCargoLot.getLotGkey(), inFieldChanges);
			lotID = loadedCargoLot.getLotId();
		}
		MessageCollector mc = ContextHelper.getThreadMessageCollector();
		if (mc != null) {
			mc.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_LOADED, null, new Object[]{lotID, inVesselVisitId});
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void cargoLotCreateDeliveryOrder(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		Serializable[] lotGkeys = (Serializable[]) crudOperation.getPrimaryKeys();
		FieldChanges changes = crudOperation.getFieldChanges();

		IArgoServiceOrderManager mgr = (IArgoServiceOrderManager) Roastery.getBean("serviceOrderManager");
		mgr.createDeliveryOrder(lotGkeys, changes);
	}

	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void mobileFindCargoLotsToStuff(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		String serviceOrderId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_SERVICE_ORDER_ID, changes);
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

		if (lotGkeys == null && blItem == null && blNbr == null && lotId == null) {
			throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
		}

		Disjunction ecinPredicate = PredicateFactoryBase.disjunction();
		ecinPredicate.add(PredicateFactory.eq(CargoCompoundField.LOT_UNIT_ACTIVEUFV_TRANSIT_STATE, UfvTransitStateEnum.S30_ECIN));
		ecinPredicate.add(PredicateFactory.eq(CargoCompoundField.LOT_POSITION_LOC_TYPE, LocTypeEnum.YARD));

		DomainQuery dq = QueryUtils.createDomainQuery("CargoLot").addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0d)).addDqPredicate(ecinPredicate);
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
			lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, lot.getLotPosition().getPosSlot());
			lotVao.setFieldValue(CargoBizMetafield.MC_LBL_CARGO_LOT_POSITION, lot.getLotPosition().getPosSlot());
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
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);
		
		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
		Serializable unitGkey = (Serializable) InventoryCargoUtils.getRequiredField(CargoCompoundField.LOT_UNIT_GKEY, changes);
		String srvOrdNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_SERVICE_ORDER_ID, changes);
		Boolean directStuff = (Boolean) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DIRECT_STUFFING, changes);
		Boolean truckComplete = (Boolean) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_TRUCK_COMPLETE, changes);
		Serializable specialStow = (Serializable) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_UNIT_SPECIAL_STOW, changes);
		String sealId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_UNIT_SEAL_ID, changes);

		
		directStuff = (directStuff != null) ? directStuff.booleanValue() : false;
		truckComplete = (truckComplete != null) ? truckComplete.booleanValue() : false;

		Double qtyMoved = getQty(changes);
		
		HashMap<MetafieldId, Object> updateValue = new HashMap<MetafieldId, Object>();
		updateValue.put(CargoBizMetafield.MC_UNIT_SPECIAL_STOW, specialStow);
		updateValue.put(CargoBizMetafield.MC_UNIT_SEAL_ID, sealId);

		Unit unit = Unit.hydrate(unitGkey);
		CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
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
		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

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

}
