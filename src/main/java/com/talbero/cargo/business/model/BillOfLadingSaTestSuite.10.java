package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.BillOfLadingManager;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.CarinaUtils;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.atoms.HazardPackingGroupEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Test suite for bill of lading cargo scenarios: rerouting, unit assignment and container addition,
 * along with helper methods for creating bills of lading and hazards, and the teardown that cleans up test data.
 */
public class BillOfLadingSaTestSuite extends AbstractCargoTestCase {
	private static final String BL1ID = ArgoTestUtil.getUniqueId("BL1", 4);
	private static final String BL2ID = ArgoTestUtil.getUniqueId("BL2", 4);
	private static final String BL3ID = ArgoTestUtil.getUniqueId("BL3", 4);

	private Long _bl1GKey;

	private Long _bl2GKey;

	private Long _bl3GKey;
	private static final String CTR_ID = ArgoTestUtil.getUniqueId("BLCU", 7);
	private static final String CV_ID = ArgoTestUtil.getUniqueId("BLCY", 4);
	private static final String POINT_ID = "BLX";
	private static final String LOC_CODE = "USBLX";
	private List<Long> _blItemsToDelete = new ArrayList<Long>();
	private List<Serializable> _cargoLotsToDelete = new ArrayList<Serializable>();
	private Long _unitGKey;
	private RoutingPoint _rtg;
	private static final String PLUS = "+";
	private ServicesManager _srvMgr = (ServicesManager) Roastery.getBean("servicesManager");
	private static final Logger LOGGER = Logger.getLogger(BillOfLadingSaTestSuite.class);
	private String _blPrefix = "BLSA";

	/**
	 * Verify UNIT_ROLL event is recorded when BL gets rerouted
	 */
	public void testUnitRollEventWhenBlGetsRerouted() {
		String blNbr = ArgoTestUtil.getUniqueId("TREC", 4);  // bl nbr
		String vvId = ArgoTestUtil.getUniqueId("SRIVV", 4);
		String rerouteVvId = ArgoTestUtil.getUniqueId("TRVV2", 4);
		String ctrId = ArgoTestUtil.getUniqueId("TREU", 7);
		Serializable[] unitGkey = new Serializable[1];
		Serializable[] blGkey = new Serializable[1];
		Serializable[] blGdlBlGkey = new Serializable[1];
		Serializable[] vv1Gkey = new Serializable[1];
		Serializable[] vv2Gkey = new Serializable[1];

		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
			vv1Gkey[0] = vv.getPrimaryKey();
			UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
			Unit unit = ufv.getUfvUnit();
			unit.updateCategory(UnitCategoryEnum.IMPORT);
			unit.updateLineOperator(getTestLineOp1());
			unit.updateDeclaredIbCv(vv);
			unitGkey[0] = unit.getUnitGkey();
		}).throwIfError();

		// create the BL, assign units and goods
		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit vv = CarrierVisit.hydrate(vv1Gkey[0]);
			Unit unit = Unit.hydrate(unitGkey[0]);
			BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT,
					vv, DataSourceEnum.TESTING);
			blGkey[0] = bl.getBlGkey();

			BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
			bl.addBlGoodsBl(blGoodsBl);
		}).throwIfError();

		// verify the reserve events and create the vessel visit to reroute to
		sessionForYard1111().invokeRunnable(() -> {
			BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
			Unit unit = Unit.hydrate(unitGkey[0]);

			assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.EQ_RESERVE_BL, bl));
			assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_RESERVE, unit));
			CarrierVisit rerouteVv = createTestVesselVisit(rerouteVvId, "POPEYE");
			vv2Gkey[0] = rerouteVv.getPrimaryKey();
		}).throwIfError();

		//Now Reroute the BL and check for UNIT_ROLL
		sessionForYard1111().invokeRunnable(() -> {
			BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
			CarrierVisit vv2 = CarrierVisit.hydrate(vv2Gkey[0]);

			RoutingPoint pod1 = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			bl.setBlPod1(pod1);
			bl.setFieldValue(InventoryCargoField.BL_CARRIER_VISIT, vv2);
			LOGGER.warn("Rerouting BL " + bl.getNbr() + " from " + vvId + " to " + rerouteVvId);
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit vv2 = CarrierVisit.hydrate(vv2Gkey[0]);
			BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
			Unit unit = Unit.hydrate(unitGkey[0]);

			getServiceManager().hasEventTypeBeenRecorded(EventEnum.REROUTE_BL, bl);
			assertTrue("REROUTE_BL event not recorded in BL",
					getServiceManager().hasEventTypeBeenRecorded(EventEnum.REROUTE_BL, bl));
			assertTrue("UNIT_ROLL event not recorded in unit",
					getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_ROLL, unit));
			IEvent unitRollEvent = getServiceManager().getMostRecentEvent(EventEnum.UNIT_ROLL, unit);
			assertEquals("Unit changes rolled from BL", unitRollEvent.getEventNote());
		}).throwIfError();
	}

	/**
	 * Verify complex level access for assign unit to the Bl
	 */
	public void testAssignUnitToBlAtComplexlevel() {
		String blNbr = ArgoTestUtil.getUniqueId("BL_LAK", 4);  // bl nbr
		String vvId = ArgoTestUtil.getUniqueId("LAK_VV", 4);
		String ctrId = ArgoTestUtil.getUniqueId("LAKCT", 7);
		Serializable[] unitGkey = new Serializable[1];
		Serializable[] blGkey = new Serializable[1];
		Serializable[] blGdlBlGkey = new Serializable[1];
		Serializable[] vv1Gkey = new Serializable[1];


		sessionForYard1111().invokeRunnable(() -> {
			purgeUnitsByEqId(ctrId);
			CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
			BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
			ArgoUtils.carefulDelete(bl);
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
			vv1Gkey[0] = vv.getPrimaryKey();
			UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
			Unit unit = ufv.getUfvUnit();
			unit.updateCategory(UnitCategoryEnum.IMPORT);
			unit.updateLineOperator(getTestLineOp1());
			unit.updateDeclaredIbCv(vv);
			unitGkey[0] = unit.getUnitGkey();
		}).throwIfError();

		// create the BL
		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit vv = CarrierVisit.hydrate(vv1Gkey[0]);
			BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT,
					vv, DataSourceEnum.TESTING);
			blGkey[0] = bl.getBlGkey();
		}).throwIfError();

		MessageCollector mc = sessionForCpx11().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					BlGoodsBl blgdsbl = new BlGoodsBl();
					FieldChanges changes = new FieldChanges();
					changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, blGkey[0]);
					changes.setFieldChange(CargoCompoundField.BLGDSBL_UNIT_ID, ctrId);

					blgdsbl.applyFieldChanges(changes);

				} catch (RuntimeException e) {
					failOnException("Not able to assign unit to BillOfLading at complex level", e);
				}
			}
		});
		assertTrueResponseSuccess(mc);
	}

	/**
	 * Create the Container and get unitFinder.findMostInterestingUfvGkeyUsingEq
	 */
	public void testAddContainerToBL() {
		String ctrId = ArgoTestUtil.getUniqueId("VACCT", 7); // Unit ID
		sessionForYard1111().invokeRunnable(() -> purgeUnitsByEqId(ctrId)).throwIfError();
		sessionForYard1111().invokeRunnable(() -> makeUfv(ctrId, UfvTransitStateEnum.S40_YARD)).throwIfError();

		sessionForCpx11().invokeRunnable(() -> {
			UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
			Container container = Container.findContainer(ctrId);
			Serializable serializable =
					unitFinder.findMostInterestingUfvGkeyUsingEq(ContextHelper.getThreadFacility(), container);
			assertNotNull(serializable);
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
			Container container = Container.findContainer(ctrId);
			Serializable serializable =
					unitFinder.findMostInterestingUfvGkeyUsingEq(ContextHelper.getThreadFacility(), container);
			assertNotNull(serializable);
		}).throwIfError();
	}


	/**
	 * Verifies that goodsBlNbr on unit is same as BillOfLading Nbr, or BillOfLading Nbr followed by '+'
	 * when 'inIsPlusRequired' is set to true.
	 *
	 * @param inBlGkey,           Bill of Lading's Gkey
	 * @param inUnitGkey,         Units's Gkey assigned to BillOfLading
	 * @param inIsPlusRequired , true if the case is with plus appended after BillOfLadingNbr while verifying
	 */
	private void verifyUnitGoodsBlNbrWithBillOfLading(Serializable inBlGkey, Serializable inUnitGkey,
													  boolean inIsPlusRequired) {
		startHibernateAtYard1111();
		Unit unit = Unit.hydrate(inUnitGkey);
		BillOfLading bl = BillOfLading.hydrate(inBlGkey);
		String unitGdsBlNbr = unit.getUnitGoods().getGdsBlNbr();
		String blNbr;
		if (inIsPlusRequired) {
			blNbr = bl.getBlNbr() + PLUS;
		} else {
			blNbr = bl.getBlNbr();
		}
		assertTrue("BillOfLading Nbr " + blNbr + "is not same as UnitGoodsBlNbr " + unitGdsBlNbr,
				blNbr.equals(unitGdsBlNbr));
		endHibernate();
	}

	/**
	 * Creates a bill of lading and ensures that the creation succeeded.
	 *
	 * @param inBlNbr
	 * @param inLineGkey
	 * @param inCategory
	 * @param inVvGkey
	 * @param inBlGkey
	 */
	private void createBillOfLading(String inBlNbr, Serializable inLineGkey, UnitCategoryEnum inCategory,
									Serializable inVvGkey, Serializable inBlGkey) {
		BizResponse response = createBl(inBlNbr, inLineGkey, inCategory, inVvGkey, inBlGkey);
		assertTrueResponseSuccess(response);
		assertEquals("Bl creation failed \n " + response, 0, response.getMessageCount(MessageLevel.SEVERE));
	}

	private BizResponse createBl(String inBlNbr, Serializable inLineGkey, UnitCategoryEnum inCategory,
								 Serializable inVvGkey, Serializable inBlGkey) {
		FieldChanges fields = new FieldChanges();
		fields.setFieldChange(InventoryCargoField.BL_NBR, inBlNbr);
		fields.setFieldChange(InventoryCargoField.BL_LINE_OPERATOR, inLineGkey);
		fields.setFieldChange(InventoryCargoField.BL_CATEGORY, inCategory);
		fields.setFieldChange(InventoryCargoField.BL_CARRIER_VISIT, inVvGkey);
		fields.setFieldChange(InventoryCargoField.BL_SHIPPER, inBlGkey);

		BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
		CrudOperation crud = new CrudOperation(null, 1, "BillOfLading", fields, null);
		req.addCrudOperation(crud);

		return CrudDelegate.executeBizRequest(req, "cargoCreateBillOfLading");
	}

	private static Hazards createHazard() {
		Hazards hazards = Hazards.createHazardsEntity();

		try {
			HazardItem hzi = hazards.addHazardItem("1", "UN");
			hzi.setFieldValue(InventoryField.HZRDI_QUANTITY, new Long(3));
			hzi.setFieldValue(InventoryField.HZRDI_PACKAGE_TYPE, "TYPE");
			hzi.setFieldValue(InventoryField.HZRDI_PROPER_NAME, "ANL");
			hzi.setFieldValue(InventoryField.HZRDI_EMERGENCY_TELEPHONE, "510-267");
			hzi.setFieldValue(InventoryField.HZRDI_PACKING_GROUP, HazardPackingGroupEnum.I);
			hzi.setFieldValue(InventoryField.HZRDI_LTD_QTY, Boolean.TRUE);
			hzi.setFieldValue(InventoryField.HZRDI_WEIGHT, new Double(500.0));
			HibernateApi.getInstance().save(hzi);
		} catch (BizViolation bizv) {
			LOGGER.error("Problem in adding hazard item", bizv);
		}
		return hazards;
	}


	private static CargoManager getCargoManager() {
		return (CargoManager) Roastery.getBean("cargoManager");
	}


	/**
	 * Asserts that the given violation contains the given key.
	 * @param message     Assertion message.
	 * @param ex          BizVioation
	 * @param key         Message key
     */
	private static void assertExceptionContainsMessage(final String message, final Exception ex,
													   final PropertyKey key) {
		BizViolation inBv = (BizViolation) CarinaUtils.unwrap(ex);
		assert (inBv != null);
		Iterator<BizViolation> itr = inBv.iterator();
		BizViolation bv = null;
		while (itr.hasNext()) {
			bv = itr.next();
			if (key.equals(bv.getMessageKey())) {
				break;
			}
		}
		if (bv == null) {
			assertTrue(message, false);
		} else {
			assertTrue(message, key.equals(bv.getMessageKey()));
		}

	}


	@Override
	protected void tearDown() {
		try {
			startHibernateAtYard1111();
			if (!_cargoLotsToDelete.isEmpty()) {
				for (Serializable clGkey : _cargoLotsToDelete) {
					CargoLot cl = CargoLot.hydrate(clGkey);
					ArgoUtils.carefulDelete(cl);
				}
			}
			endHibernate();

			startHibernateAtYard1111();
			if (!_blItemsToDelete.isEmpty()) {
				for (Long blItemGkey : _blItemsToDelete) {
					BlItem blItem = (BlItem) _hibernateApi.load(BlItem.class, blItemGkey);
					ArgoUtils.carefulDelete(blItem);
				}
			}
			endHibernate();

			for (Serializable blGkey : new Serializable[]{_bl2GKey, _bl1GKey, _bl3GKey}) {
				clearBLforUnits(blGkey);
			}

			startHibernateAtYard1111();
			for (Serializable blGkey : new Serializable[]{_bl2GKey, _bl1GKey, _bl3GKey}) {
				BillOfLading bl = BillOfLading.hydrate(blGkey);
				ArgoUtils.carefulDelete(bl);
			}
			endHibernate();


			startHibernateAtYard1111();
			purgeRoutingPoint("BLX");
			endHibernate();

		} catch (Exception e) {
			LOGGER.error("exception while cleaning up the cargo BL tests", e);
		} finally {
			_cargoLotsToDelete.clear();
			_blItemsToDelete.clear();
		}
	}

	private void purgeRoutingPoint(String inLocId) {
		RoutingPoint rp = RoutingPoint.findRoutingPoint(inLocId);
		if (rp != null) {
			_hibernateApi.delete(rp);
		}
	}

	private static BillOfLadingManager getBlManager() {
		return (BillOfLadingManager) Roastery.getBean("billOfLadingManager");
	}

	@Nullable
	private static EventType getEvntType(IEventType inEventType) {
		return EventType.resolveIEventType(inEventType);
	}
}
