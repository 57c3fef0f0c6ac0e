// Stand-in for the host platform: the gate: truck visits and their cargo transactions kept in the store; loading and
// unloading go through the cargo module's van/devan callbacks (bean "cargoManager"). Bean "argoRoadManager".
package com.talbero.argo.business.road;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.api.ITruckTransaction;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.TruckVisitDetails;
import com.talbero.argo.portal.LogicalEntityIdentifier;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import org.apache.log4j.Logger;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ArgoRoadManagerPea implements ArgoRoadManager {
	private static final Logger LOGGER = Logger.getLogger(ArgoRoadManagerPea.class);
	private final List<String> _printed = new ArrayList<>();

	/** The host's in-gate: a cargo transaction (DELIVER_CARGO or RECEIVE_CARGO) of the BL (item) on the truck visit; an appointment without one. */
	public Serializable createCargoTransaction(Serializable inTvGkey, String inSubType, Serializable inBlGkey, Serializable inBlItemGkey, Double inQty) {
		TruckTransaction tran = new TruckTransaction();
		tran.setTranSubType(inSubType);
		tran.setTranTvd(inTvGkey == null ? null : (TruckVisitDetails) HibernateApi.getInstance().load(TruckVisitDetails.class, inTvGkey));
		tran.setTranBlGkey(toLong(inBlGkey));
		tran.setTranBlItemGkey(toLong(inBlItemGkey));
		tran.setTranCargoQuantity(inQty);
		return HibernateApi.getInstance().save(tran);
	}

	public CarrierVisit createTestVisit(String inTruckLicense, String inGateId) {
		CarrierVisit tv = CarrierVisit.create(ContextHelper.getThreadComplex(), ContextHelper.getThreadFacility(), LocTypeEnum.TRUCK, null,
				new TruckVisitDetails(inTruckLicense));
		tv.setCvId("TV" + tv.getCvGkey());
		tv.setCarrierVehicleId(inTruckLicense);
		return tv;
	}

	public List findMatchingCargoTruckVisits(String inTruckLicense, String inBlNbr, String inDeliveryOrderNbr) {
		return findMatchingCargoTruckVisits(inTruckLicense, inBlNbr, inDeliveryOrderNbr, false);
	}

	public List findMatchingCargoTruckVisits(String inTruckLicense, String inBlNbr, String inDeliveryOrderNbr, boolean inDeliver) {
		List<ValueObject> vos = new ArrayList<>();
		for (TruckTransaction tran : transactions()) {
			TruckVisitDetails tvd = tran.getTranTvd();
			if (tvd == null || !tran.isOpen() || !(inDeliver ? TruckTransaction.DELIVER_CARGO : TruckTransaction.RECEIVE_CARGO).equals(tran.getTranSubType())) {
				continue;
			}
			String blNbr = (String) read("BillOfLading", tran.getTranBlGkey(), "blNbr");
			if (inTruckLicense != null && !inTruckLicense.equals(tvd.getTvdtlsTruckLicenseNbr()) || inBlNbr != null && !inBlNbr.equals(blNbr)
					|| inDeliveryOrderNbr != null && !inDeliveryOrderNbr.equals(tran.getTranCrgSrvOrdNbr())) {
				continue;
			}
			ValueObject vo = new ValueObject("TruckTransaction");
			vo.setEntityPrimaryKey(tran.getTranGkey());
			vo.setFieldValue(MetafieldIdFactory.valueOf("lotTvGkey"), tvd.getCvdGkey());
			vo.setFieldValue(MetafieldIdFactory.valueOf("lotTranGkey"), tran.getTranGkey());
			vo.setFieldValue(MetafieldIdFactory.valueOf("mcTruckLicense"), tvd.getTvdtlsTruckLicenseNbr());
			vo.setFieldValue(MetafieldIdFactory.valueOf("mcBlNbr"), blNbr);
			vo.setFieldValue(MetafieldIdFactory.valueOf("mcDeliveryOrder"), tran.getTranCrgSrvOrdNbr());
			vos.add(vo);
		}
		return vos;
	}

	public Serializable findMatchingDeliverCargoTransaction(Serializable inTvGkey, Serializable inBlGkey, Serializable inBlItemGkey,
															String inDeliveryOrderNbr, String inLotId) {
		TruckTransaction tran = findOpen(inTvGkey, TruckTransaction.DELIVER_CARGO, inBlGkey, inBlItemGkey);
		if (tran != null && inDeliveryOrderNbr != null && tran.getTranCrgSrvOrdNbr() != null && !inDeliveryOrderNbr.equals(tran.getTranCrgSrvOrdNbr())) {
			return null;
		}
		return tran == null ? null : tran.getTranGkey();
	}

	public Serializable findMatchingReceiveCargoTransaction(Serializable inTvGkey, Serializable inBlGkey, Serializable inBlItemGkey) {
		TruckTransaction tran = findOpen(inTvGkey, TruckTransaction.RECEIVE_CARGO, inBlGkey, inBlItemGkey);
		return tran == null ? null : tran.getTranGkey();
	}

	public ITruckTransaction getTruckTransactionDetails(Long inTranGkey) {
		return (ITruckTransaction) HibernateApi.getInstance().get(TruckTransaction.class, inTranGkey);
	}

	public String submitLoadCargoTransaction(Serializable inTranGkey, Serializable inLotGkey, Double inQty) throws BizViolation {
		return submitLoadCargoTransaction(inTranGkey, inLotGkey, inQty, null);
	}

	public String submitLoadCargoTransaction(Serializable inTranGkey, Serializable inLotGkey, Double inQty, FieldChanges inChanges) throws BizViolation {
		TruckTransaction tran = loadTran(inTranGkey);
		CarrierVisit tv = tran.getTranTvd().getCvdCv();
		LocPosition truckPos = LocPosition.createTruckPosition(tv, tran.getTranCtrTruckPosition(), null);
		HibernatingEntity yardLot = lot(inLotGkey);
		Object truckLot = callCargoManager("vanCargoLotCallback", truckPos, yardLot, inQty);
		moved(tran, yardLot, inQty); // a delivery keeps the yard lot it loads from: where a cancel puts the cargo back
		return truckLot == null ? null : (String) EntityProperties.read(truckLot, "lotId");
	}

	public String submitUnloadCargoTransaction(Serializable inTranGkey, Serializable inLotGkey, String inYardSlot, Double inQty) throws BizViolation {
		TruckTransaction tran = loadTran(inTranGkey);
		LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), inYardSlot, null, null, Boolean.FALSE);
		return moved(tran, callCargoManager("devanCargoLotCallback", yardPos, lot(inLotGkey), inQty), inQty);
	}

	/** The gate cancelling a cargo transaction: the module rolls its van (delivery) or devan (receival) back; the unit it frees is deleted. */
	public void cancelCargoTransaction(Serializable inTranGkey) throws BizViolation {
		TruckTransaction tran = loadTran(inTranGkey);
		if (tran.getTranCargoLotGkey() != null && tran.getTranQtyMoved() > 0) {
			Object unit = callCargoManager(TruckTransaction.DELIVER_CARGO.equals(tran.getTranSubType()) ? "cancelTruckVan" : "cancelTruckDevan",
					tran.getTranTvd().getCvdCv(), lot(tran.getTranCargoLotGkey()), tran.getTranQtyMoved());
			if (unit != null) {
				HibernateApi.getInstance().delete(unit);
			}
		}
		tran.setTranQtyMoved(0.0);
		tran.setTranStage(TruckTransaction.STAGE_CANCELLED);
	}

	public void submitCargoTruckVisit(Serializable inTvGkey) {
		TruckVisitDetails tvd = (TruckVisitDetails) HibernateApi.getInstance().get(TruckVisitDetails.class, inTvGkey);
		if (tvd == null) {
			return;
		}
		for (TruckTransaction tran : transactions()) {
			if (tvd.equals(tran.getTranTvd())) {
				tran.setTranStage(TruckTransaction.STAGE_COMPLETE);
			}
		}
		tvd.setTvdtlsIsComplete(Boolean.TRUE);
		tvd.getCvdCv().safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);
	}

	public Serializable createBreakBulkTransaction(Serializable inTvGkey, Serializable inLotGkey, Double inQty) throws BizViolation {
		HibernatingEntity lot = lot(inLotGkey);
		Serializable tranGkey = createCargoTransaction(inTvGkey, TruckTransaction.DELIVER_CARGO, (Serializable) EntityProperties.read(lot, "lotBlitemInbound.blitemBl.blGkey"),
				(Serializable) EntityProperties.read(lot, "lotBlitemInbound.blitemGkey"), inQty);
		loadTran(tranGkey).setTranCargoLotGkey(toLong(inLotGkey));
		return tranGkey;
	}

	public void updateTranNextStage(Serializable inTranGkey, Serializable inTvGkey, Serializable inLotGkey, Double inQty) {
		TruckTransaction tran = loadTran(inTranGkey);
		tran.setTranCargoLotGkey(toLong(inLotGkey));
		tran.setTranQtyMoved(tran.getTranQtyMoved() + (inQty == null ? 0.0 : inQty));
		tran.setTranStage(TruckTransaction.STAGE_COMPLETE);
	}

	public void updateCrgSrvOrdToTrkTran(Serializable inTranGkey, String inDeliveryOrderNbr) {
		loadTran(inTranGkey).setTranCrgSrvOrdNbr(inDeliveryOrderNbr);
	}

	public Boolean isTruckTranDirect(Serializable inLotGkey, Serializable inTvGkey) throws BizViolation {
		HibernatingEntity lot = lot(inLotGkey);
		Serializable itemGkey = (Serializable) EntityProperties.read(lot, "lotBlitemInbound.blitemGkey");
		for (TruckTransaction tran : transactions()) {
			if (tran.isOpen() && tran.getTranTvd() != null && same(tran.getTranTvd().getCvdGkey(), inTvGkey) && same(tran.getTranBlItemGkey(), itemGkey)) {
				return Boolean.TRUE.equals(tran.getTranIsDirect());
			}
		}
		return Boolean.FALSE;
	}

	public List findGateAppointmentsForBl(Serializable inBlGkey) {
		return select(inBlGkey, null, true);
	}

	public List findGateAppointmentsForBlItem(Serializable inBlItemGkey) {
		return select(null, inBlItemGkey, true);
	}

	public List findTruckTransactionsForBl(Serializable inBlGkey) {
		return select(inBlGkey, null, false);
	}

	public List findTruckTransactionsForBlItem(Serializable inBlItemGkey) {
		return select(null, inBlItemGkey, false);
	}

	public void purgeTranCargoLots(Serializable inLotGkey) {
		for (TruckTransaction tran : transactions()) {
			if (same(tran.getTranCargoLotGkey(), inLotGkey)) {
				tran.setTranCargoLotGkey(null);
			}
		}
	}

	/** Prints the label (the template with ${entity} and ${gkey} filled) the number of times; the labels are kept as printed. */
	public void printBarcode(Serializable inPrinterGkey, int inCopies, LogicalEntityIdentifier inEntity, String inZplTemplate) throws BizViolation {
		if (inZplTemplate == null || inEntity == null) {
			throw BizViolation.create(ArgoPropertyKeys.MISSING_REQD_PARM, null, "template");
		}
		String label = inZplTemplate.replace("${entity}", String.valueOf(inEntity.getLogicalEntity())).replace("${gkey}", String.valueOf(inEntity.getGkey()));
		for (int i = 0; i < inCopies; i++) {
			_printed.add(label);
			LOGGER.info("printer " + inPrinterGkey + ": " + label);
		}
	}

	/** The labels printed so far. */
	public List<String> getPrintedLabels() {
		return _printed;
	}

	private String moved(TruckTransaction inTran, Object inLot, Double inQty) {
		inTran.setTranQtyMoved(inTran.getTranQtyMoved() + (inQty == null ? 0.0 : inQty));
		if (inLot == null) {
			return null;
		}
		inTran.setTranCargoLotGkey(toLong(((HibernatingEntity) inLot).getPrimaryKey()));
		String lotId = (String) EntityProperties.read(inLot, "lotId");
		inTran.setTranCargoLotId(lotId);
		return lotId;
	}

	private static Object callCargoManager(String inMethod, Object... inArgs) throws BizViolation {
		Object cargoManager = Roastery.getBean("cargoManager");
		for (Method m : cargoManager.getClass().getMethods()) {
			if (m.getName().equals(inMethod) && m.getParameterCount() == inArgs.length) {
				try {
					return m.invoke(cargoManager, inArgs);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof BizViolation) {
						throw (BizViolation) e.getCause();
					}
					if (e.getCause() instanceof RuntimeException) {
						throw (RuntimeException) e.getCause();
					}
					throw new IllegalStateException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalStateException("cargoManager has no " + inMethod);
	}

	private static HibernatingEntity lot(Serializable inLotGkey) throws BizViolation {
		HibernatingEntity lot = HibernateApi.getInstance().findByName("CargoLot", inLotGkey);
		if (lot == null) {
			throw BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, "CargoLot", inLotGkey);
		}
		return lot;
	}

	private static Object read(String inEntityName, Serializable inGkey, String inProperty) {
		HibernatingEntity entity = inGkey == null ? null : HibernateApi.getInstance().findByName(inEntityName, inGkey);
		return entity == null ? null : EntityProperties.read(entity, inProperty);
	}

	private static TruckTransaction loadTran(Serializable inTranGkey) {
		return (TruckTransaction) HibernateApi.getInstance().load(TruckTransaction.class, inTranGkey);
	}

	private static TruckTransaction findOpen(Serializable inTvGkey, String inSubType, Serializable inBlGkey, Serializable inBlItemGkey) {
		for (TruckTransaction tran : transactions()) {
			if (tran.isOpen() && inSubType.equals(tran.getTranSubType()) && tran.getTranTvd() != null && same(tran.getTranTvd().getCvdGkey(), inTvGkey)
					&& same(tran.getTranBlGkey(), inBlGkey) && (tran.getTranBlItemGkey() == null || same(tran.getTranBlItemGkey(), inBlItemGkey))) {
				return tran;
			}
		}
		return null;
	}

	private static List<TruckTransaction> select(Serializable inBlGkey, Serializable inBlItemGkey, boolean inAppointments) {
		List<TruckTransaction> found = new ArrayList<>();
		for (TruckTransaction tran : transactions()) {
			boolean appointment = tran.getTranTvd() == null;
			if (appointment == inAppointments && tran.isOpen() && (inBlGkey == null || same(tran.getTranBlGkey(), inBlGkey))
					&& (inBlItemGkey == null || same(tran.getTranBlItemGkey(), inBlItemGkey))) {
				found.add(tran);
			}
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	private static List<TruckTransaction> transactions() {
		return (List<TruckTransaction>) (List) HibernateApi.getInstance().getStoredEntities("TruckTransaction");
	}

	private static boolean same(Serializable inA, Serializable inB) {
		return inA != null && inB != null && Objects.equals(String.valueOf(inA), String.valueOf(inB));
	}

	private static Long toLong(Serializable inKey) {
		return inKey == null ? null : inKey instanceof Long ? (Long) inKey : Long.valueOf(String.valueOf(inKey));
	}
}
