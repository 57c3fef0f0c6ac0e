package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IArgoServiceOrderManager;
import com.talbero.argo.business.api.ITruckTransaction;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.CargoFacade;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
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
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.business.api.InventoryCargoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class CargoFacadeImpl extends BaseSessionPea implements CargoFacade {
	private static final Logger LOGGER = Logger.getLogger(CargoFacadeImpl.class);


	/**
	 * Given a search criteria, find available Cargo Lots that can be loaded on to the Truck.
	 */
	@Override
	public void mobileFindCargoLotsToLoadOnTruck(BizRequest inRequest, BizResponse inOutResponse) throws BizViolation {

		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges fcs = crudOperation.getFieldChanges();
		List<ValueObject> vaoList = new ArrayList<ValueObject>();

		Serializable tvGkey = (Serializable) fcs.getFieldChange(CargoBizMetafield.LOT_TV_GKEY).getNewValue();
		String truckLicense = (String) fcs.getFieldChange(CargoBizMetafield.MC_TRUCK_LICENSE).getNewValue();
		String delOrderNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_DELIVERY_ORDER).getNewValue();
		String blNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_BL_NBR).getNewValue();
		String blItemNbr = (String) fcs.getFieldChange(CargoBizMetafield.MC_BL_ITEM_NBR).getNewValue();
		String lotId = null;
		if (fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID) != null) {
			lotId = (String) fcs.getFieldChange(CargoBizMetafield.MC_CARGO_LOT_ID).getNewValue();
		}

		if (delOrderNbr == null && blNbr == null && blItemNbr == null && lotId == null) {
			throw BizViolation.create(CargoPropertyKeys.MISSING_PARAMETERS, null);
		}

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
		if (delOrderNbr != null) {
			serviceOrderManager.validateCrgSrvOrdAndBl(delOrderNbr, blNbr, blItemNbr);
			blItemGkeys = serviceOrderManager.findBLItemsForActiveCrgSrvOrdItems(delOrderNbr);
			LOGGER.debug("Matching blItemGkeys found for Delivey Order :" + blItemGkeys.length);
			if (blItemGkeys.length > 0) {
				lotDq.addDqPredicate(PredicateFactory.in(InventoryCargoField.LOT_BLITEM_INBOUND, blItemGkeys));
			}
		}

		lotDq.addDqPredicate(PredicateFactory.in(CargoCompoundField.LOT_POSITION_LOC_TYPE,
				new LocTypeEnum[]{LocTypeEnum.YARD, LocTypeEnum.VESSEL}));

		List<CargoLot> lots = HibernateApi.getInstance().findEntitiesByDomainQuery(lotDq);

		for (CargoLot lot : lots) {
			BlItem item = lot.getLotBlitemInbound();
			ArgoRoadManager roadManager = (ArgoRoadManager) Roastery.getBean("argoRoadManager");

			Serializable tranGkey = roadManager.findMatchingDeliverCargoTransaction(tvGkey, item.getBlitemBl().getBlGkey(), item.getBlitemGkey(), delOrderNbr, lot.getLotId());
			ITruckTransaction transactionDetails = roadManager.getTruckTransactionDetails((Long) tranGkey);
			Boolean isDirectFlag = transactionDetails != null && transactionDetails.getTranIsDirect() != null ?
					transactionDetails.getTranIsDirect() : false;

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
				lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, lot.getUnitPosition().getPosSlot());
				lotVao.setFieldValue(CargoBizMetafield.MC_LBL_CARGO_LOT_POSITION, lot.getUnitPosition().getPosSlot());
				if (transactionDetails != null) {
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
		if (InventoryConfig.MOBILE_CARGO_INVENTORY_POPULATE_QTY.isOn(ContextHelper.getThreadUserContext())) {
			lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_QUANTITY, Double.valueOf(inLot.getQuantity()));
		}
		lotVao.setFieldValue(CargoBizMetafield.MC_CARGO_LOT_POSITION, inLot.getLotPosition().getPosName());
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_CARGO_LOT_QUANTITY, String.valueOf(inLot.getQuantity()));
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_CARGO_LOT_POSITION, inLot.getLotPosition().getPosName());
		lotVao.setFieldValue(CargoBizMetafield.MC_LBL_BL_CONSIGNEE, blItem.getBlitemBl().getBlConsigneeAsString());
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
		Set<CargoDamage> damages = inLot.getLotDamages();
		if (damages != null && !damages.isEmpty()) {
			Iterator iterator = damages.iterator();

			CargoDamage damage = (CargoDamage) iterator.next();
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_TYPE1, damage.getCrgdmgDmgs().getCrgdmgtypGkey());
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_SEVERITY1, damage.getCrgdmgSeverity());
			lotVao.setFieldValue(CargoBizMetafield.MC_DAMAGE_DESCRIPTION1, damage.getCrgdmgDescription());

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
		if (inCargoDamageSet == null) {
			return new HashSet<CargoDamage>();
		}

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

		CrudOperation crudOperation = (CrudOperation) inRequest.getCrudOperationIterator().next();
		FieldChanges changes = crudOperation.getFieldChanges();
		List<ValueObject> vaoList = new ArrayList<ValueObject>();
		QueryResult result = new QueryResultImpl(vaoList);
		inOutResponse.setQueryResult(result);
		String doNbr = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_DELIVERY_ORDER, changes);
		String cargoLotId = (String) InventoryCargoUtils.getOptionalField(CargoBizMetafield.MC_CARGO_LOT_ID, changes);
		Serializable tvGkey = (Serializable) InventoryCargoUtils.getOptionalField(CargoBizMetafield.LOT_TV_GKEY, changes);
		Serializable lotGkey = (Serializable) InventoryCargoUtils.getRequiredField(InventoryCargoField.LOT_GKEY, changes);
		Serializable tranGkey = (Serializable) InventoryCargoUtils.getOptionalField(CargoBizMetafield.LOT_TRAN_GKEY, changes);
		Double qtyMoved = getQty(changes);
		VisitDetails cvd = (VisitDetails) HibernateApi.getInstance().load(VisitDetails.class, tvGkey);

		extractTranCargoDamages(changes, tranGkey, lotGkey);
		ITruckTransaction transactionDetails = getRoadManager().getTruckTransactionDetails((Long) tranGkey);
		Boolean isDirectFlag = transactionDetails != null && transactionDetails.getTranIsDirect() != null ?
				transactionDetails.getTranIsDirect() : false;

		CargoLot unloadedCargoLot = null;

		if (isDirectFlag) {
			unloadedCargoLot = dischargeCargoLot(LocPosition.getPhonyYardSlotId(), changes);
			if (unloadedCargoLot != null) {
				// update transaction, load truck op
				cargoLotId = getRoadManager().submitLoadCargoTransaction(tranGkey, unloadedCargoLot.getLotGkey(), qtyMoved, changes);
			}

		} else {
			if (tranGkey == null) {
				tranGkey = getRoadManager().createBreakBulkTransaction(tvGkey, lotGkey, qtyMoved);
				if (tranGkey != null && doNbr != null) {
					getRoadManager().updateCrgSrvOrdToTrkTran(tranGkey, doNbr);
				}
			}
			cargoLotId = getRoadManager().submitLoadCargoTransaction(tranGkey, lotGkey, qtyMoved, changes);
		}

		CargoLot loadedCargoLot = null;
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
		if (mc != null && !mc.hasError()) {
			inOutResponse.appendMessage(MessageLevel.INFO, CargoPropertyKeys.CARGO_LOT_SUCCESSFULLY_LOADED, null,
					new Object[]{cargoLotId, cvd.getCvdCv().getCvId()});
		}
	}

}
