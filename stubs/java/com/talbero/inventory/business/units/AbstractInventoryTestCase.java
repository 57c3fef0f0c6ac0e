// Stand-in for the host platform: base of inventory tests, making units, visits and requests on the stand-in.
package com.talbero.inventory.business.units;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IBizUnitManager;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.Config;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizPortalBizDelegate;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.security.authorization.IPrivilege;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.api.RectifyParms;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.rules.EventType;

import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.TimeZone;

public abstract class AbstractInventoryTestCase extends BaseArgoTestCase {
	private static final String EQTYP = "2200";
	private static final AtomicLong KEYS = new AtomicLong();
	private static final Map<Serializable, Object[]> USERS = new ConcurrentHashMap<>();
	private static final Map<Serializable, IPrivilege[]> ROLES = new ConcurrentHashMap<>();
	protected final CrudBizDelegate _crudDelegate = new BizPortalBizDelegate();

	public AbstractInventoryTestCase() {
	}

	public AbstractInventoryTestCase(String inName) {
		super(inName);
	}

	public Complex getCpx11() {
		return ArgoTestUtil.getCpx11();
	}

	public Facility getFcy111() {
		return ArgoTestUtil.getFcy111();
	}

	public Yard getYrd1111() {
		return ArgoTestUtil.getYrd1111();
	}

	public ServicesManager getServiceManager() {
		return (ServicesManager) Roastery.getBean("servicesManager");
	}

	public UnitFinder getFndr() {
		return (UnitFinder) Roastery.getBean("unitFinder");
	}

	public UnitManager getMngr() {
		return (UnitManager) Roastery.getBean("unitManager");
	}

	public RerouteMngr getRerouteMngr() {
		return new RerouteMngr();
	}

	public CarrierMngr getCarrierMngr() {
		return new CarrierMngr();
	}

	public ScopedBizUnit findOrCreateTestScopedBizUnit(String inId, BizRoleEnum inRole) {
		ScopedBizUnit bzu = ScopedBizUnit.findScopedBizUnit(inId, inRole);
		return bzu != null ? bzu : ((IBizUnitManager) Roastery.getBean("bizUnitManager")).findOrCreateScopedBizUnit(inId, inRole);
	}

	public ScopedBizUnit getTestLineOp1() {
		return findOrCreateTestScopedBizUnit("TL1", BizRoleEnum.LINEOP);
	}

	public ScopedBizUnit getTestLineOp2() {
		return findOrCreateTestScopedBizUnit("TL2", BizRoleEnum.LINEOP);
	}

	public ScopedBizUnit getTestLineOp3() {
		return findOrCreateTestScopedBizUnit("TL3", BizRoleEnum.LINEOP);
	}

	public RoutingPoint getRoutingPoint1() {
		return RoutingPoint.findOrCreateRoutingPoint("TP1", "ZZTP1");
	}

	public RoutingPoint getRoutingPoint2() {
		return RoutingPoint.findOrCreateRoutingPoint("TP2", "ZZTP2");
	}

	public RoutingPoint getRoutingPoint3() {
		return RoutingPoint.findOrCreateRoutingPoint("TP3", "ZZTP3");
	}

	public RoutingPoint getRoutingPoint4() {
		return RoutingPoint.findOrCreateRoutingPoint("TP4", "ZZTP4");
	}

	public RoutingPoint getRoutingPoint5() {
		return RoutingPoint.findOrCreateRoutingPoint("TP5", "ZZTP5");
	}

	public List<RoutingPoint> getCarrierItinerary1() {
		return Arrays.asList(getRoutingPoint1(), getRoutingPoint2());
	}

	public CarrierService getVslService1() {
		return findOrCreateVesselService("TS1", "TS1", new String[]{"ZZTP1", "ZZTP2"});
	}

	public CarrierService findOrCreateVesselService(String inId, String inName, String[] inUnLocs) {
		CarrierService srv = CarrierService.findCarrierService(inId);
		if (srv == null) {
			List<RoutingPoint> points = new ArrayList<>();
			for (String unloc : inUnLocs) {
				points.add(RoutingPoint.findOrCreateRoutingPoint(unloc.substring(2), unloc));
			}
			srv = CarrierService.createCarrierService(inId, inName, LocTypeEnum.VESSEL, points);
		}
		return srv;
	}

	public CarrierVisit createTestVesselVisit(String inCvId, String inLineId) {
		findOrCreateTestScopedBizUnit(inLineId, BizRoleEnum.LINEOP);
		return CarrierVisit.findOrCreateVesselVisit(getFcy111(), inCvId);
	}

	public CarrierVisit createTestTrainVisit(String inCvId) {
		return CarrierVisit.findOrCreateTrainVisit(getFcy111(), inCvId);
	}

	public Container findOrCreateTestContainer(String inCtrId, String inEqTypeId) throws BizViolation {
		EquipType.findOrCreateEquipType(inEqTypeId);
		return Container.findOrCreateContainer(inCtrId, inEqTypeId, ContextHelper.getThreadDataSource());
	}

	public Container findOrCreateTestCtr(String inCtrId, String inEqTypeId) {
		try {
			return findOrCreateTestContainer(inCtrId, inEqTypeId);
		} catch (BizViolation e) {
			throw BizFailure.wrap(e);
		}
	}

	private UnitFacilityVisit newUfv(Facility inFcy, CarrierVisit inIbCv, CarrierVisit inObCv, Container inCtr, UfvTransitStateEnum inState, String inSlot)
			throws BizViolation {
		UnitFacilityVisit ufv = getMngr().createContainerizedUnit(null, inFcy, inIbCv, inObCv, inCtr, null, null, getTestLineOp1());
		RectifyParms parms = new RectifyParms();
		parms.setUfvTransitState(inState);
		parms.setIbCv(inIbCv);
		parms.setObCv(inObCv);
		parms.setSlot(inSlot);
		parms.setEraseHistory(false);
		getMngr().rectifyUfv(ufv, parms);
		return ufv;
	}

	public UnitFacilityVisit makeUfv(String inCtrId, UfvTransitStateEnum inState) throws BizViolation {
		return makeUfv(inCtrId, inState, null);
	}

	public UnitFacilityVisit makeUfv(String inCtrId, UfvTransitStateEnum inState, UnitCategoryEnum inCategory) throws BizViolation {
		CarrierVisit gen = CarrierVisit.getGenericVesselVisit(getCpx11());
		UnitFacilityVisit ufv = newUfv(getFcy111(), gen, gen, findOrCreateTestContainer(inCtrId, EQTYP), inState, null);
		if (inCategory != null) {
			ufv.getUfvUnit().updateCategory(inCategory);
		}
		return ufv;
	}

	public UnitFacilityVisit makeUfv(String inCtrId, UfvTransitStateEnum inState, CarrierVisit inIbCv, CarrierVisit inObCv, String inSlot)
			throws BizViolation {
		return newUfv(getFcy111(), inIbCv, inObCv, findOrCreateTestContainer(inCtrId, EQTYP), inState, inSlot);
	}

	public UnitFacilityVisit createInYardUfv(Container inCtr, String inSlot) throws BizViolation {
		return getMngr().createYardBornUnit(getFcy111(), inCtr, inSlot, getName());
	}

	public Unit createYardUnit(Container inCtr, Yard inYard, String inSlot, CarrierVisit inIbCv, CarrierVisit inObCv) throws BizViolation {
		return newUfv(inYard.getYrdFacility(), inIbCv, inObCv, inCtr, UfvTransitStateEnum.S40_YARD, inSlot).getUfvUnit();
	}

	public Unit findOrCreatePreadvisedRoadUnit(Container inCtr) throws BizViolation {
		UnitFacilityVisit ufv = getFndr().findPreadvisedUnit(getFcy111(), inCtr);
		if (ufv == null) {
			ufv = newUfv(getFcy111(), CarrierVisit.getGenericTruckVisit(getCpx11()), CarrierVisit.getGenericVesselVisit(getCpx11()), inCtr,
					UfvTransitStateEnum.S20_INBOUND, null);
			ufv.getUfvUnit().updateCategory(UnitCategoryEnum.EXPORT);
		}
		return ufv.getUfvUnit();
	}

	public UnitFacilityVisit findOrCreateUfvIncomingByVessel(Container inCtr, CarrierVisit inCv, String inSlot, CarrierVisit inObCv) throws BizViolation {
		UnitFacilityVisit ufv = getFndr().findUfvByIbCarrier(getFcy111(), inCtr, inCv, false);
		if (ufv == null) {
			CarrierVisit ob = inObCv != null ? inObCv : CarrierVisit.getGenericCarrierVisit(getCpx11());
			ufv = newUfv(getFcy111(), inCv, ob, inCtr, UfvTransitStateEnum.S20_INBOUND, inSlot);
			ufv.getUfvUnit().updateCategory(UnitCategoryEnum.IMPORT);
		}
		return ufv;
	}

	public Unit findUnitByDeclaredIbCarrier(Container inCtr, CarrierVisit inCv) {
		UnitFacilityVisit ufv = getFndr().findLiveUfvByDeclaredIBCarrier(getFcy111(), inCtr, inCv);
		return ufv == null ? null : ufv.getUfvUnit();
	}

	public Unit reloadUnitById(String inCtrId) {
		Container ctr = Container.findContainer(inCtrId);
		return ctr == null ? null : getFndr().findActiveUnit(getCpx11(), ctr);
	}

	public Unit reloadUnit(Serializable inUnitGkey) {
		return Unit.hydrate(inUnitGkey);
	}

	public UnitFacilityVisit reloadUfvById(String inCtrId) {
		Unit unit = reloadUnitById(inCtrId);
		return unit == null ? null : unit.getUnitActiveUfvNowActive();
	}

	public void purgeUnitsByEqId(String inCtrId) {
		Container ctr = Container.findContainer(inCtrId);
		if (ctr != null) {
			for (Object unit : getFndr().findAllUnitsUsingEq(getCpx11(), ctr)) {
				ArgoUtils.carefulDelete(unit);
			}
		}
	}

	public EventType evnttyp(EventEnum inEvent) {
		return EventType.resolveIEventType(inEvent);
	}

	public EventType getEvnttyp(EventEnum inEvent) {
		return evnttyp(inEvent);
	}

	public EventManager getEventManager() {
		return (EventManager) Roastery.getBean("eventManager");
	}

	public EventExtractor getEventExtractor() {
		return new EventExtractor();
	}

	public UserContext getTestUserContext() {
		UserContext uc = ContextHelper.getThreadUserContext();
		return uc != null ? uc : getTestUserContextAtYrd1111();
	}

	public void purgeCarrierVisit(String inCvId) {
		ArgoUtils.carefulDelete(CarrierVisit.findVesselVisit(getFcy111(), inCvId));
	}

	public ChargeableUnitEvent findByUfvGkeyAndEventType(Serializable inUfvGkey, String inEqId, String inEventType) {
		return (ChargeableUnitEvent) _hibernateApi.getUniqueEntityByDomainQuery(QueryUtils.createDomainQuery("ChargeableUnitEvent")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("bexuUfvGkey"), inUfvGkey))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("bexuEqId"), inEqId))
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("bexuEventType"), inEventType)));
	}

	public void setSetting(Config inConfig, Object inValue) {
		inConfig.setSetting(inValue);
	}

	public Object getSetting(Config inConfig) {
		return inConfig.getSetting(ContextHelper.getThreadUserContext());
	}

	public void clearSetting(Config inConfig) {
		inConfig.setSetting(null);
	}

	public void setStorageCueCpx() {
		sessionForCpx11().invokeRunnable(() -> getCpx11().setFieldValue(MetafieldIdFactory.valueOf("cpxStorageCue"), Boolean.TRUE));
	}

	public void nullifyStorageCueCpx() {
		sessionForCpx11().invokeRunnable(() -> getCpx11().setFieldValue(MetafieldIdFactory.valueOf("cpxStorageCue"), null));
	}

	public String loadFileAsStringFromClasspath(String inFile) {
		try (InputStream in = getClass().getResourceAsStream(inFile)) {
			assertNotNull("no file " + inFile, in);
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(inFile, e);
		}
	}

	public String getEntityExtractXmlFromClassPath() {
		return loadFileAsStringFromClasspath("EntityExtractMap.xml");
	}

	public String getEntityExtractNoUpdateXmlFromClassPath() {
		return loadFileAsStringFromClasspath("EntityExtractNoUpdateMap.xml");
	}

	public void assertException(Throwable inThrown, PropertyKey inKey) {
		PropertyKey key = inThrown instanceof BizViolation ? ((BizViolation) inThrown).getMessageKey() : ((BizFailure) inThrown).getMessageKey();
		assertEquals(inThrown.toString(), inKey, key);
	}

	public void assertTimestamp(String inMsg, int inYear, int inMonth, int inDay, int inHour, int inMinute, int inSecond, TimeZone inZone, Date inActual) {
		Calendar cal = Calendar.getInstance(inZone);
		cal.clear();
		cal.set(inYear, inMonth - 1, inDay, inHour, inMinute, inSecond);
		assertEquals(inMsg, cal.getTime(), inActual);
	}

	public void sleep(int inSeconds) {
		try {
			Thread.sleep(inSeconds * 1000L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private BizResponse request(String inRequest, String inEntity, FieldChanges inChanges, Serializable[] inKeys) {
		BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
		req.addCrudOperation(new CrudOperation(null, 2, inEntity, inChanges, inKeys));
		return CrudDelegate.executeBizRequest(req, inRequest);
	}

	public FieldChanges getVesselStowplanFieldChanges(CarrierVisit inCv, String inCtrId, String inLineId, String inSlot, String inPol, String inPod,
													  EquipType inEqType) {
		FieldChanges fcs = new FieldChanges();
		fcs.setFieldChange(UnitField.UNIT_DECLARED_IB_ID, inCv.getCvId());
		fcs.setFieldChange(UnitField.UNIT_DECLARED_IB_CV, inCv.getCvGkey());
		fcs.setFieldChange(UnitField.UNIT_PRIMARY_EQ_ID_FULL, inCtrId);
		fcs.setFieldChange(UnitField.UNIT_PRIMARY_EQTYPE_ID, inEqType.getEqtypId());
		fcs.setFieldChange(InventoryBizMetafield.UNIT_ARRIVE_POSITION_SLOT, inSlot);
		fcs.setFieldChange(UnitField.UNIT_LINE_OPERATOR_ID, inLineId);
		fcs.setFieldChange(UnitField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
		fcs.setFieldChange(UnitField.UNIT_POL_ID, inPol);
		fcs.setFieldChange(UnitField.UNIT_POD_ID, inPod);
		return fcs;
	}

	public BizResponse stowPlanContainer(FieldChanges inChanges) {
		return request("invEnterStowplan", "Unit", inChanges, null);
	}

	public BizResponse stowPlanContainer(String inCtrId, String inCvId) {
		startHibernateAtYard1111();
		CarrierVisit cv = createTestVesselVisit(inCvId, "TL1");
		FieldChanges fcs = getVesselStowplanFieldChanges(cv, inCtrId, "TL1", "010101", getRoutingPoint2().getPointId(),
				getFcy111().getFcyRoutingPoint().getPointId(), EquipType.findOrCreateEquipType(EQTYP));
		endHibernate();
		return stowPlanContainer(fcs);
	}

	public Serializable extractUfvGkeyFromResponse(BizResponse inResponse) {
		Serializable[] ufvGkey = new Serializable[1];
		sessionForYard1111().invokeRunnable(() -> ufvGkey[0] = Unit.hydrate(inResponse.getCreatedPrimaryKey()).getUnitActiveUfvNowActive().getUfvGkey());
		return ufvGkey[0];
	}

	public FieldChanges getDefaultDischargeFcs(UserContext inUserContext, Serializable inCvGkey, String inCtrId) {
		FieldChanges fcs = new FieldChanges();
		fcs.setFieldChange(UnitField.UNIT_DECLARED_IB_CV, inCvGkey);
		fcs.setFieldChange(UnitField.UNIT_PRIMARY_EQ_ID_FULL, inCtrId);
		return fcs;
	}

	private Serializable vesselVisitGkey(String inCvId) {
		Serializable[] cvGkey = new Serializable[1];
		sessionForYard1111().invokeRunnable(() -> cvGkey[0] = CarrierVisit.findVesselVisit(getFcy111(), inCvId).getCvGkey());
		return cvGkey[0];
	}

	public FieldChanges getDefaultDischargeFcs(String inCvId, String inCtrId) {
		return getDefaultDischargeFcs(getTestUserContextAtYrd1111(), vesselVisitGkey(inCvId), inCtrId);
	}

	public Serializable manifestCargoLotOnVessel(String inCvId, String inSlot, Serializable inLotGkey, double inQuantity) {
		return manifestCargoLotOnVessel(inCvId, inSlot, inLotGkey, Double.valueOf(inQuantity));
	}

	public Serializable manifestCargoLotOnVessel(String inCvId, String inSlot, Serializable inLotGkey, Double inQuantity) {
		FieldChanges fcs = new FieldChanges();
		fcs.setFieldChange(MetafieldIdFactory.valueOf("lotManifestToVesselId"), vesselVisitGkey(inCvId));
		fcs.setFieldChange(MetafieldIdFactory.valueOf("lotManifestToVesselSlot"), inSlot);
		fcs.setFieldChange(MetafieldIdFactory.valueOf("lotMoveQuantity"), inQuantity);
		BizResponse response = request("cargoLotManifestVessel", "CargoLot", fcs, new Serializable[]{inLotGkey});
		assertTrueResponseSuccess(response);
		return response.getCreatedPrimaryKey();
	}

	public BizResponse dischargeFromVessel(FieldChanges inChanges) {
		return request("invDischargeFromVessel", "Unit", inChanges, null);
	}

	public BizResponse assignUnitBillOfLading(Serializable inUfvGkey, Serializable inBlGkey) {
		FieldChanges fcs = new FieldChanges();
		fcs.setFieldChange(MetafieldIdFactory.valueOf("blGkey"), inBlGkey);
		return request("invAssignUnitBillOfLading", "UnitFacilityVisit", fcs, new Serializable[]{inUfvGkey});
	}

	public BizResponse updateRouting(Serializable[] inUfvGkeys, FieldChanges inChanges) {
		return request("invUpdateRouting", "UnitFacilityVisit", inChanges, inUfvGkeys);
	}

	public BizResponse updateDetails(Serializable[] inUfvGkeys, FieldChanges inChanges) {
		return request("invUpdateDetails", "UnitFacilityVisit", inChanges, inUfvGkeys);
	}

	public BizResponse updateLineOperator(FieldChanges inChanges, Serializable[] inUfvGkeys) {
		return request("invUpdateLineOperator", "UnitFacilityVisit", inChanges, inUfvGkeys);
	}

	public Serializable createUser(String inUserId, String inFirstName, String inLastName, Serializable inAgentGkey) {
		Long key = KEYS.incrementAndGet();
		USERS.put(key, new Object[]{inUserId, inAgentGkey, new ArrayList<Serializable>()});
		return key;
	}

	public Serializable createRole(String inRoleId, IPrivilege[] inPrivileges) {
		Long key = KEYS.incrementAndGet();
		ROLES.put(key, inPrivileges);
		return key;
	}

	@SuppressWarnings("unchecked")
	public void assignUserToRole(Serializable inUserGkey, Serializable inRoleGkey) {
		assertNotNull("no role " + inRoleGkey, ROLES.get(inRoleGkey));
		((List<Serializable>) USERS.get(inUserGkey)[2]).add(inRoleGkey);
	}

	public UserContext getAuthenticatedUserContext(String inUserId, String inPassword, ScopeCoordinates inScope) {
		for (Object[] user : USERS.values()) {
			if (user[0].equals(inUserId)) {
				return UserContextUtils.createUserContext(inUserId, inScope);
			}
		}
		throw new IllegalArgumentException("unknown user " + inUserId);
	}

	public class EventExtractor {
		public void extractUnitEvents(Serializable[] inUfvGkeys) throws BizViolation {
			MessageCollector mc = request("invExtractEvents", "UnitFacilityVisit", null, inUfvGkeys).getMessageCollector();
			if (mc.hasError()) {
				throw BizViolation.create((UserMessage) mc.getMessages().get(0));
			}
		}
	}

	public static class RerouteMngr {
		public void updateDeclaredObCv(Unit inUnit, CarrierVisit inCv) throws BizViolation {
			inUnit.getUnitRouting().setRtgDeclaredCv(inCv);
		}
	}

	public static class CarrierMngr {
		public void transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum inPhase, CarrierVisit inCv, Date inTime, boolean inForce) throws BizViolation {
			inCv.safelyUpdateVisitPhase(inPhase);
		}
	}
}
