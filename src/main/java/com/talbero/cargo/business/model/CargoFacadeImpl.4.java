package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRailManager;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.api.ITruckTransaction;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.ILocation;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.CargoFacade;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.springframework.util.StringUtils;

public class CargoFacadeImpl extends BaseSessionPea implements CargoFacade {

	@Override
	public void mobileFindRailUnloadLots(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		final CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		final List<ValueObject> vaoList = new ArrayList<ValueObject>();
		final QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		String trainId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_RAIL_VISIT_REF, changes);
		String rcarId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_RAIL_CAR_ID, changes);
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
		if (trainId == null) {
			trainId = cv.getInboundCv() != null ? cv.getInboundCv().getCvId() : cv.getOutboundCv().getCvId();
		}
		DomainQuery lotDq = QueryUtils.createDomainQuery("CargoLot")
				.addDqPredicate(PredicateFactory.gt(InventoryCargoField.LOT_QUANTITY, 0.0));
		if (lotId != null) {
			lotDq = lotDq.addDqPredicate(PredicateFactory.eq(InventoryCargoField.LOT_ID, lotId));
		}
		if (blNbr != null) {
			lotDq.addDqPredicate(PredicateFactory.eq(CargoCompoundField.LOT_BL_NBR, blNbr));
		}
		List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);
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
		final CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		final List<ValueObject> vaoList = new ArrayList<ValueObject>();
		final QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		String posName = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
		if (!StringUtils.hasText(posName)) {
			throw BizViolation.create(CargoPropertyKeys.POSITION_REQUIRED, null);
		}
		String cargoLotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
		Serializable tranGkey = (Serializable) InventoryCargoUtils.getOptionalField(CargoBizMetafield.LOT_TRAN_GKEY, changes);
		Serializable tvGkey = (Serializable) InventoryCargoUtils.getOptionalField(CargoBizMetafield.LOT_TV_GKEY, changes);
		VisitDetails cvd = (VisitDetails) HibernateApi.getInstance().load(VisitDetails.class, tvGkey);
		extractTranCargoDamages(changes, tranGkey, lotGkey);
		ITruckTransaction transactionDetails = getRoadManager().getTruckTransactionDetails((Long) tranGkey);
		Boolean isDirectFlag = transactionDetails.getTranIsDirect();
		CargoLot unLoadedCargoLot;
		if (isDirectFlag != null && isDirectFlag) {  // direct
			unLoadedCargoLot = submitUnloadCargoTransaction(tranGkey, lotGkey, LocPosition.getPhonyYardSlotId(), changes, inOutResponse);
			String vesselVisitid = transactionDetails.getTranCarrierVisit().getCvId();
			if (unLoadedCargoLot != null) {
				submitMobileLoadCargoLot(vesselVisitid, posName, unLoadedCargoLot, changes, inOutResponse);
			}
		} else {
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
		Double qtyMoved = getQty(inChanges);
		String cargoLotId = getRoadManager().submitUnloadCargoTransaction(inTranGkey, inCargoLotKey, inPosName, qtyMoved);
		CargoLot unLoadedCargoLot = CargoLot.findCargoLotById(cargoLotId);
		if (unLoadedCargoLot != null) {
			applyFlexFields(unLoadedCargoLot.getLotGkey(), inChanges);
		}
		return unLoadedCargoLot;
	}

	private static void extractTranCargoDamages(FieldChanges inChanges, Serializable inTranGkey, Serializable inLotGKey) throws BizViolation {
		CargoDamage crgDamage1;
		CargoDamage crgDamage2;

		String damageTypeGkey = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_TYPE1, inChanges);
		String qty = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_QTY1, inChanges);
		String severityString = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_SEVERITY1, inChanges);
		final CargoLot cargoLot = CargoLot.hydrate(inLotGKey);

		if (damageTypeGkey != null && qty != null) {
			Long damageType1Gkey = Long.valueOf(damageTypeGkey);
			Double damage1Qty = Double.valueOf(qty);
			if (!StringUtils.hasText(severityString)) {
				throw BizViolation.create(CargoPropertyKeys.DAMAGE_SEVERITY_REQUIRED, null);
			}
			CargoDamageSeverityEnum severity = CargoDamageSeverityEnum.getEnum(severityString);
			final ValueObject damage1 = new ValueObject("CargoDamage");
			damage1.setFieldValue(InventoryCargoField.CRGDMG_DMGS, damageType1Gkey);
			damage1.setFieldValue(InventoryCargoField.CRGDMG_SEVERITY, severity);
			damage1.setFieldValue(InventoryCargoField.CRGDMG_QUANTITY, damage1Qty);
			damage1.setFieldValue(InventoryCargoField.CRGDMG_TRAN_GKEY, inTranGkey);
			crgDamage1 = CargoDamage.createOrUpdateCargoDamage(damage1, cargoLot);
			HibernateApi.getInstance().save(crgDamage1);
		}
		// Second damage entry

		damageTypeGkey = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_TYPE2, inChanges);
		qty = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_QTY2, inChanges);
		severityString = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DAMAGE_SEVERITY2, inChanges);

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
		final CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		final List<ValueObject> vaoList = new ArrayList<ValueObject>();
		final QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
		String posName = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
		String tvId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_RAIL_VISIT_REF, changes);
		String rcarId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_RAIL_CAR_ID, changes);
		if (!StringUtils.hasText(posName)) {
			throw BizViolation.create(CargoPropertyKeys.POSITION_REQUIRED, null);
		}
		Double qtyMoved = getQty(changes);
		final CargoManager cm = (CargoManager) Roastery.getBean("cargoManager");
		LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), posName, null, EquipBasicLengthEnum.BASIC20, Boolean.TRUE);
		CargoLot lot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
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
		final CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		final FieldChanges changes = crudOperation.getFieldChanges();
		final List<ValueObject> vaoList = new ArrayList<ValueObject>();
		final QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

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
		if (lots.size() == 1) {
			if (lotId != null) {
				CargoLot lot = lots.get(0);
				GoodsBase gds = lots.get(0).getLotGoods();
				Unit unit = gds == null ? null : gds.getGdsUnit();
				UnitFacilityVisit ufv = unit == null ? null : unit.getUnitActiveUfvNowActive();
				if (ufv == null || !obVv.equals(ufv.getUfvIntendedObCv())) {
					throw BizViolation.create(CargoPropertyKeys.LOT_NOT_ASSOCIATED_TO_VESSEL_VISIT, null, lot.getLotId(), vvId);
				}
			}
		}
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
		if (vaoList.isEmpty()) {
			throw BizViolation.create(CargoPropertyKeys.NO_LOTS_FOUND, null);
		}
	}

	@Override
	public void mobileLoadCargoLot(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {
		final CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		final List<ValueObject> vaoList = new ArrayList<ValueObject>();
		final QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);

		String vvId = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_VESSEL_VISIT_REF, changes);
		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
		String posName = (String) InventoryCargoUtils.getRequiredField(CargoBizMetafield.MC_CARGO_LOT_POSITION, changes);
		if (!StringUtils.hasText(posName)) {
			throw BizViolation.create(CargoPropertyKeys.POSITION_REQUIRED, null);
		}
		final CargoLot cargoLot = (CargoLot) HibernateApi.getInstance().load(CargoLot.class, lotGkey);
		if (cargoLot != null) {
			submitMobileLoadCargoLot(vvId, posName, cargoLot, changes, inOutResponse);
		}
	}

}
