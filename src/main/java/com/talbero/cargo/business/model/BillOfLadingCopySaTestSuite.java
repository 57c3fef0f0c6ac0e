/*
 * Integration tests for copying a bill of lading, for the events recorded when a BL is created and
 * changed, and for how deleting one of two bills manifested into the same container changes that
 * container's cargo quantity and weight. The inherited setUp creates one vessel visit, and
 * findOrCreateBl builds the shared source BL on it. The helpers below each open a yard 1111
 * session, do their work and surface any error through throwIfError. Tests mix explicit
 * startHibernateAtYard1111/endHibernate pairs with sessionForYard1111 runnables, and most entities
 * are re-hydrated by gkey inside each new session. The source BL's gkey is kept in _blGkey so that
 * tearDown can remove it.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.test.TestUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * BillOfLading Copy test suite
 */
public class BillOfLadingCopySaTestSuite  extends AbstractCargoTestCase {

	/**
	 * Visit id of the vessel visit that setUp creates; the vessel manifest in testCopyBLtoANewBL
	 * targets the same id.
	 */
	private static final String CV_ID = "BLCPY01";
	/**
	 * Stow position used when the default cargo lot is manifested on the vessel in
	 * testCopyBLtoANewBL.
	 */
	private static final String CV_POS_1 = "020406";
	/**
	 * Number of every BL made by findOrCreateBl; copying a BL to this same number is the duplicate
	 * case that is expected to fail.
	 */
	private static final String BL_SOURCE_NBR = "BL110922";
	/**
	 * Separate number under which the successful copy is created; that copy is deleted at the end
	 * of its own test, not in tearDown.
	 */
	private static final String BL_TARGET_NBR = "BL11092200";

	/**
	 * Gkey of the source BL, set by the copy tests and read by tearDown; it stays null in tests
	 * that never set it, and tearDown then skips the delete.
	 */
	private Serializable _blGkey;

	/**
	 * Constructor
	 *
	 * @param inS
	 */
	public BillOfLadingCopySaTestSuite(String inS) {
		super(inS);
	}
	
	/**
	 * Builds a JUnit suite from the public test methods of this class.
	 */
	public static Test suite(){
		return (new TestSuite(BillOfLadingCopySaTestSuite.class));
	}

	
	/**
	 * The base setup runs first, then the shared vessel visit is created in its own yard 1111
	 * session, so every test starts with _carrierVisit set.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		startHibernateAtYard1111();
		_carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
		endHibernate();
	}

	/**
	 * Base teardown runs before the BL cleanup, which opens a fresh yard 1111 session to delete
	 * the source BL when a test recorded its gkey.
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		startHibernateAtYard1111();
		if (_blGkey != null)
			BillOfLading.deleteBl(_blGkey);
		endHibernate();
	}

	/**
	 * Copying a BL onto its own number must be rejected; reaching fail means the duplicate copy
	 * was accepted.
	 */
	public void testTryToCopyToExistingBL() {
		LOGGER.info("Testing [Copy To Existing Bill of Lading]");
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		// Recorded before anything can fail, so tearDown still removes the BL.
		_blGkey = bl.getBlGkey();
		findOrCreateBlItem(bl, true);

		startHibernateAtYard1111();

		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		try {
			// Reloaded inside the session opened above, because bl was obtained in an earlier
			// session.
			bl = BillOfLading.hydrate(bl.getBlGkey());
			cargoManager.copyBillOfLading(bl, BL_SOURCE_NBR);
			fail("A New BL was created with same BL Number");
		} 
		catch (BizViolation inBizViolation) {
			// Compares the message key, so the assertion does not depend on message wording; the
			// message text only appears when the check fails.
			assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
					CargoPropertyKeys.BL_NBR_ALREADY_EXISTS_FOR_LINE_AND_CV, inBizViolation.getMessageKey());
		}

		endHibernate();
	}

	/**
	 * Verifies that a copy of a manifested source BL keeps its four flex attributes, its line
	 * operator and carrier visit, and its item and default lot quantities.
	 */
	public void testCopyBLtoANewBL() {

		String blFlexString01 = "blFlex1";
		Double blFlexDouble01 = 10.0d;
		Long blFlexLong01 = 20L;
		// The date is only checked for presence on the copy, not for equality.
		Date blFlexDate01 = ArgoUtils.timeNow();

		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		// Flex values are written on a freshly hydrated instance inside this session; the copy
		// later reads them back by gkey in another session.
		sessionForYard1111().throwIfError().invokeRunnable(() -> {
			BillOfLading billOfLading = BillOfLading.hydrate(bl.getGkey());
			billOfLading.setBlFlexString01(blFlexString01);
			billOfLading.setBlFlexDouble01(blFlexDouble01);
			billOfLading.setBlFlexLong01(blFlexLong01);
			billOfLading.setBlFlexDate01(blFlexDate01);
			_blGkey = bl.getBlGkey();
		});

		BlItem blItem = findOrCreateBlItem(bl, true);

		// One-element array because a lambda can only capture effectively final locals; the same
		// holder pattern recurs throughout the file.
		final Long[] cargoLotGkey = new Long[1];
		sessionForYard1111().throwIfError().invokeRunnable(() -> cargoLotGkey[0] = CargoLot.findDefaultCargoLot(blItem).getLotGkey());
		// Manifests 25.0 of the default lot at CV_POS_1 on the test visit, so the source BL has
		// manifested cargo when it is copied.
		manifestCargoLotOnVessel(CV_ID, CV_POS_1, cargoLotGkey[0], 25.0d);

		sessionForYard1111().throwIfError().invokeRunnable(() -> {

			CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
			BillOfLading newBL = null;
			try {
				BillOfLading oldBl = BillOfLading.hydrate(bl.getBlGkey());
				// A BizViolation raised by the copy is turned into a test failure by the catch
				// below.
				newBL = cargoManager.copyBillOfLading(oldBl, BL_TARGET_NBR);
				assertNotNull("Copy BL Failed", newBL);
				assertNotNull("BL FlexString01 is null", newBL.getBlFlexString01());
				assertEquals("BL FlexString01 is not same", blFlexString01, newBL.getBlFlexString01());
				assertNotNull("BL FlexDouble01 is null", newBL.getBlFlexDouble01());
				assertEquals("BL FlexDouble01 is not same", blFlexDouble01, newBL.getBlFlexDouble01());
				assertNotNull("BL FlexLong01 is null", newBL.getBlFlexLong01());
				assertEquals("BL FlexLong01 is not same", blFlexLong01, newBL.getBlFlexLong01());
				assertNotNull("BL FlexDate01 is null", newBL.getBlFlexDate01());
			} catch (BizViolation inBizViolation) {
				fail("Copy BL Failed: " + inBizViolation.getMessage());
			}
			// Pushes pending writes from the copy to the database before both BLs are reloaded and
			// compared.
			HibernateApi.getInstance().flush();

			BillOfLading oldBl = BillOfLading.hydrate(bl.getBlGkey());
			// Reached only when the copy returned, because fail in the catch throws; the copy is
			// then reloaded by its own gkey.
			newBL = BillOfLading.hydrate(newBL.getBlGkey());

			assertNotSame("BL Numbers are same", oldBl.getBlNbr(), newBL.getBlNbr());
			assertEquals("BL Line Operators are not same", oldBl.getBlLineOperator(), newBL.getBlLineOperator());
			assertEquals("BL CVs are not same", oldBl.getBlCarrierVisit(), newBL.getBlCarrierVisit());

			// Takes the first item of the copy and reloads it by gkey before comparing its
			// quantity with the source item's.
			BlItem newBlItem = (BlItem)newBL.getBlItems().iterator().next();
			newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
			assertEquals("New BL Item's quantity does not match old BL Item's quantity", blItem.getBlitemQuantity(), newBlItem.getBlitemQuantity());
			// The copy's default cargo lot must hold the same quantity as its item.
			assertEquals("New Default Lot's quantity does not match old BL Item's quantity", CargoLot.findDefaultCargoLot(newBlItem).getLotQuantity(), newBlItem.getBlitemQuantity());

			// Deleted inside the same session because _blGkey tracks only the source BL for
			// tearDown.
			BillOfLading.deleteBl(newBL.getBlGkey());
		});
	}


	/**
	 * Creates an import BL, sets its load point, two discharge points and manifested quantity, and
	 * expects create, reroute and property update events to be recorded for it.
	 */
	public void testBlAttributeUpdateEvents(){
		startHibernateAtYard1111();

		double blManifestedQty = 10.0;
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading("TESTBL101211", getTestLineOp1(), UnitCategoryEnum.IMPORT, _carrierVisit, DataSourceEnum.TESTING);
		assertNotNull("Bill Of Lading could not be created", bl);
		RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("SEA", "USSEA");
		RoutingPoint pod1 = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
		RoutingPoint pod2 = RoutingPoint.findOrCreateRoutingPoint("004", "00004");

		bl.setBlPol(pol);
		bl.setBlPod1(pod1);
		bl.setBlPod2(pod2);
		bl.setBlManifestedQty(blManifestedQty);

		// Flushed so that the BL and its changes are written before the event lookups below.
		HibernateApi.getInstance().flush();

		ServicesManager srvm = (ServicesManager)Roastery.getBean("servicesManager");
		// Each lookup fetches the latest event of one type for this BL; a null result fails with
		// the BL number in the message.
		Event eventBlCreate = (Event)srvm.getMostRecentEvent(EventEnum.BL_CREATE,bl);
		assertNotNull("BL_CREATE event not recorded for bl"+bl.getBlNbr(),eventBlCreate);
		Event eventRerouteBl = (Event)srvm.getMostRecentEvent(EventEnum.REROUTE_BL,bl);
		assertNotNull("REROUTE_BL event could not be recorded for bl"+bl.getBlNbr(),eventRerouteBl);

		Event eventBlPropertyUpdate = (Event)srvm.getMostRecentEvent(EventEnum.BL_PROPERTY_UPDATE,bl);
		assertNotNull("BL_PROPERTY_UPDATE event could not be recorded for bl"+bl.getBlNbr(),eventBlPropertyUpdate);

		endHibernate();
	}

	/**
	 * Manifests one container under two BLs of 100 and 40 and checks that deleting the second
	 * through a CRUD request leaves the container with only the first BL's quantity and weight.
	 */
	public void testCheckCargoQtyOfManifestContainerToTwoBlAndDeleteOneBlFromUI() {
		final String lineId = "POPEYE";
		final String vesId = "LGASKVVV";
		final String vcId = "MCLSS";
		double ctrSafeWt = 27000;

		// Random suffixes from 0 to 999998 vary the container and BL numbers between runs; the
		// purge below also removes any unit left with this container id.
		String ctrId = "BILU" + (new Random()).nextInt(999999);

		String blNbr = "LGVBL" + (new Random()).nextInt(999999);
		String blNbr1 = "LGVBL" + (new Random()).nextInt(999999);

		final Serializable[] unitGkey = new Serializable[1];
		final BillOfLading[] bl = new BillOfLading[1];
		final CargoLot[] defaultLot = new CargoLot[1];
		final Long[] cvGkey = new Long[1];
		final FieldChanges[] stowChanges = new FieldChanges[1];

		final Double firstQty = 100.0d;
		final Double secondQty = 40.0d;
		final Serializable[] secondBlGkey = new Serializable[1];

		//Delete Unit from DB if it exist
		sessionForYard1111().invokeRunnable(() -> purgeUnitsByEqId(ctrId)).throwIfError();

		//Create Line Operator
		createLineOperator(lineId);

		//Create Carrier Visit
		cvGkey[0] = createCarrierVisit(lineId, vesId, vcId);

		// Builds the stow plan field changes inside a session because they read the carrier visit,
		// the facility routing point and the 2200 equipment type; the stow request itself is sent
		// outside that session.
		sessionForYard1111().invokeRunnable(() -> {
			//create units for Bill of Lading
			String currentPort = getFcy111().getFcyRoutingPoint().getPointId();
			CarrierVisit carierVisit = CarrierVisit.loadByGkey(cvGkey[0]);

			//equipment type
			EquipType eqtyp2200 = EquipType.findEquipType("2200");

			stowChanges[0] = getVesselStowplanFieldChanges(carierVisit, ctrId, lineId, "123456", "HJH", currentPort, eqtyp2200);

		}).throwIfError();
		BizResponse stowResponse = stowPlanContainer(stowChanges[0]);
		assertTrueResponseSuccess(stowResponse);
		// The unit facility visit gkey from the stow response locates the new container for the
		// property update.
		Serializable ufvGkey = extractUfvGkeyFromResponse(stowResponse);
		//Set the Unit Properties vessel,category,freightkind,routing
		unitGkey[0] = updateUnitProperties(cvGkey[0], ufvGkey, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL);
		// Sets the discharge and load routing on the stowed unit before any BL is manifested into
		// it.
		sessionForYard1111().invokeRunnable(() -> {
			Unit unit = Unit.hydrate(unitGkey[0]);
			unit.getUnitRouting().setRtgPOD1(getRoutingPoint1());
			unit.getUnitRouting().setRtgPOL(getRoutingPoint2());
		}).throwIfError();

		//Create First BillOfLading
		Serializable firstQuantifiedLotGkey = createBlBlItemAndCargoLotQuantified(blNbr, cvGkey[0], firstQty);

		//Assigning QuantifiedCargoLot to DefaultCargoLot
		sessionForYard1111().invokeRunnable(() -> {
			// The BL is looked up by number and visit because the creation helper returns only the
			// lot gkey; the item quantity of 100 and package weight of 10 drive the weight check
			// below.
			CarrierVisit carierVisit = CarrierVisit.loadByGkey(cvGkey[0]);
			BillOfLading firstBl = com.talbero.cargo.business.model.BillOfLading.findBillOfLading(blNbr, carierVisit);
			BlItem blItem = (BlItem) firstBl.getBlItems().iterator().next();
			assertNotNull(blItem);
			blItem.setBlitemQuantity(firstQty);
			blItem.setBlitemPackageWeightKg(10.0d);
		}).throwIfError();
		sessionForYard1111().invokeRunnable(() -> {
			CargoLot cargoLotQuantified = CargoLot.hydrate(firstQuantifiedLotGkey);
			// Marks the quantified lot as the default lot, in a separate session after the item
			// update.
			cargoLotQuantified.setLotIsDefaultLot(true);
		}).throwIfError();

		//Manifest First BillOfLading
		Serializable[] manifestedLotGkey = new Serializable[1];
		// Manifests the whole 100 of the first lot into the container.
		manifestedLotGkey[0] = manifestCargoLotInContainer(unitGkey[0], firstQuantifiedLotGkey, firstQty);

		//Create Second BillOfLading
		Serializable secondQuantifiedLotGkey = createBlBlItemAndCargoLotQuantified(blNbr1, cvGkey[0], secondQty);

		//Assigning QuantifiedCargoLot To DefaultCargoLot
		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit carierVisit = CarrierVisit.loadByGkey(cvGkey[0]);
			BillOfLading secondBl = com.talbero.cargo.business.model.BillOfLading.findBillOfLading(blNbr1, carierVisit);
			assertNotNull(secondBl);
			// The second BL's gkey is kept for the delete request later in the test.
			secondBlGkey[0] = secondBl.getGkey();
			BlItem blItem = (BlItem) secondBl.getBlItems().iterator().next();
			assertNotNull(blItem);
			blItem.setBlitemQuantity(secondQty);
			blItem.setBlitemPackageWeightKg(10.0d);

		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			CargoLot cargoLotQuantified = CargoLot.hydrate(secondQuantifiedLotGkey);
			cargoLotQuantified.setLotIsDefaultLot(true);
		}).throwIfError();

		//Manifest Second BillOfLading
		Serializable[] manifestedLotGkey1 = new Serializable[1];
		manifestedLotGkey[0] = manifestCargoLotInContainer(unitGkey[0], secondQuantifiedLotGkey, secondQty);
		//Check the Unit Quantity
		sessionForYard1111().invokeRunnable(() -> {
			Unit unit = Unit.hydrate(unitGkey[0]);
			Double cargoQty = unit.getUnitCargoQuantity();
			assertNotNull(cargoQty);
			// Expected 140 is 100 plus 40.
			assertEquals(Double.valueOf(firstQty + secondQty), cargoQty);

			//Unit weight
			Double cargoWt = (Double) unit.getFieldValue(InventoryBizMetafield.UNIT_CARGO_WEIGHT);
			assertNotNull(cargoWt);
			// 1400 equals 100 × 10 kg plus 40 × 10 kg, using the package weights set on the two
			// items.
			assertEquals(Double.valueOf(1400), cargoWt);
		}).throwIfError();

		//Delete Second BillOfLading From UI (crud operation type 3)
		BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
		// A single CRUD operation on the BillOfLading entity, identified by the second BL's gkey.
		CrudOperation crud = new CrudOperation(null, 3, "BillOfLading", null, secondBlGkey);
		request.addCrudOperation(crud);
		// Executed as the deleteBillOfLading request under the yard 1111 user context.
		BizResponse bizResponse = CrudDelegate.executeBizRequest(request, "deleteBillOfLading");
		// The delete must succeed before the quantities are checked again.
		TestUtils.assertTrueResponseSuccess(bizResponse);

		//Check the Unit Quantity
		sessionForYard1111().invokeRunnable(() -> {
			Unit unit = Unit.hydrate(unitGkey[0]);
			Double cargoQty = unit.getUnitCargoQuantity();
			assertNotNull(cargoQty);
			// Only the first BL remains, so the quantity falls back to 100 and the weight to 100 ×
			// 10 kg = 1000.
			assertEquals(firstQty, cargoQty);
			//Unit weight
			Double cargoWt = (Double) unit.getFieldValue(InventoryBizMetafield.UNIT_CARGO_WEIGHT);
			assertNotNull(cargoWt);
			assertEquals(Double.valueOf(1000), cargoWt);
		}).throwIfError();

	}

	/**
	 * Same flow as the UI variant, with a second quantity of 50, but the second BL is removed by
	 * calling deleteBl with its number and visit instead of sending a CRUD request.
	 */
	public void testCheckCargoQtyOfManifestContainerToTwoBlAndDeleteOneBlFromNonUI() {
		final String lineId = "POPEYE";
		final String vesId = "GVASKVVV";
		final String vcId = "MCLSS";
		double ctrSafeWt = 27000;

		// Container and BL prefixes and the vessel id differ from the UI variant, so the two tests
		// do not share data.
		String ctrId = "ASKU" + (new Random()).nextInt(999999);

		String blNbr = "LGSBL" + (new Random()).nextInt(999999);
		String blNbr1 = "LGSBL" + (new Random()).nextInt(999999);

		final Serializable[] unitGkey = new Serializable[1];
		final BillOfLading[] bl = new BillOfLading[1];
		final CargoLot[] defaultLot = new CargoLot[1];
		final Long[] cvGkey = new Long[1];
		final FieldChanges[] stowChanges = new FieldChanges[1];

		final Double firstQty = 100.0d;
		final Double secondQty = 50.0d;
		final Serializable[] secondBlGkey = new Serializable[1];

		//Delete Unit from DB if it exist
		sessionForYard1111().invokeRunnable(() -> purgeUnitsByEqId(ctrId)).throwIfError();

		//Create Line Operator
		createLineOperator(lineId);

		//Create Carrier Visit
		cvGkey[0] = createCarrierVisit(lineId, vesId, vcId);

		sessionForYard1111().invokeRunnable(() -> {
			//create units for Bill of Lading
			String currentPort = getFcy111().getFcyRoutingPoint().getPointId();
			CarrierVisit carierVisit = CarrierVisit.loadByGkey(cvGkey[0]);

			//equipment type
			EquipType eqtyp2200 = EquipType.findEquipType("2200");

			stowChanges[0] = getVesselStowplanFieldChanges(carierVisit, ctrId, lineId, "123456", "HJH", currentPort, eqtyp2200);

		}).throwIfError();
		BizResponse stowResponse = stowPlanContainer(stowChanges[0]);
		assertTrueResponseSuccess(stowResponse);
		Serializable ufvGkey = extractUfvGkeyFromResponse(stowResponse);
		//Set the Unit Properties vessel,category,freightkind,routing
		unitGkey[0] = updateUnitProperties(cvGkey[0], ufvGkey, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL);
		sessionForYard1111().invokeRunnable(() -> {
			Unit unit = Unit.hydrate(unitGkey[0]);
			unit.getUnitRouting().setRtgPOD1(getRoutingPoint1());
			unit.getUnitRouting().setRtgPOL(getRoutingPoint2());
		}).throwIfError();

		//Create First BillOfLading
		Serializable firstQuantifiedLotGkey = createBlBlItemAndCargoLotQuantified(blNbr, cvGkey[0], firstQty);

		//Assigning QuantifiedCargoLot to DefaultCargoLot
		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit carierVisit = CarrierVisit.loadByGkey(cvGkey[0]);
			BillOfLading firstBl = com.talbero.cargo.business.model.BillOfLading.findBillOfLading(blNbr, carierVisit);
			BlItem blItem = (BlItem) firstBl.getBlItems().iterator().next();
			assertNotNull(blItem);
			blItem.setBlitemQuantity(firstQty);
			blItem.setBlitemPackageWeightKg(10.0d);
		}).throwIfError();
		sessionForYard1111().invokeRunnable(() -> {
			CargoLot cargoLotQuantified = CargoLot.hydrate(firstQuantifiedLotGkey);
			cargoLotQuantified.setLotIsDefaultLot(true);
		}).throwIfError();

		//Manifest First BillOfLading
		Serializable[] manifestedLotGkey = new Serializable[1];
		manifestedLotGkey[0] = manifestCargoLotInContainer(unitGkey[0], firstQuantifiedLotGkey, firstQty);

		//Create Second BillOfLading
		Serializable secondQuantifiedLotGkey = createBlBlItemAndCargoLotQuantified(blNbr1, cvGkey[0], secondQty);

		//Assigning QuantifiedCargoLot To DefaultCargoLot
		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit carierVisit = CarrierVisit.loadByGkey(cvGkey[0]);
			BillOfLading secondBl = com.talbero.cargo.business.model.BillOfLading.findBillOfLading(blNbr1, carierVisit);
			assertNotNull(secondBl);
			secondBlGkey[0] = secondBl.getGkey();
			BlItem blItem = (BlItem) secondBl.getBlItems().iterator().next();
			assertNotNull(blItem);
			blItem.setBlitemQuantity(secondQty);
			blItem.setBlitemPackageWeightKg(10.0d);

		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			CargoLot cargoLotQuantified = CargoLot.hydrate(secondQuantifiedLotGkey);
			cargoLotQuantified.setLotIsDefaultLot(true);
		}).throwIfError();

		//Manifest Second BillOfLading
		Serializable[] manifestedLotGkey1 = new Serializable[1];
		manifestedLotGkey[0] = manifestCargoLotInContainer(unitGkey[0], secondQuantifiedLotGkey, secondQty);
		//Check the Unit Quantity
		sessionForYard1111().invokeRunnable(() -> {
			Unit unit = Unit.hydrate(unitGkey[0]);
			Double cargoQty = unit.getUnitCargoQuantity();
			assertNotNull(cargoQty);
			// Expected 150 is 100 plus 50.
			assertEquals(Double.valueOf(firstQty + secondQty), cargoQty);
			//Unit weight
			Double cargoWt = (Double) unit.getFieldValue(InventoryBizMetafield.UNIT_CARGO_WEIGHT);
			assertNotNull(cargoWt);
			// 1500 equals 100 × 10 kg plus 50 × 10 kg.
			assertEquals(Double.valueOf(1500), cargoWt);
		}).throwIfError();

		//Delete Second BillOfLading From Non UI
		deleteBl(blNbr1, cvGkey[0]);

		//Check the Unit Quantity
		sessionForYard1111().invokeRunnable(() -> {
			Unit unit = Unit.hydrate(unitGkey[0]);
			Double cargoQty = unit.getUnitCargoQuantity();
			assertNotNull(cargoQty);
			// After the delete, only the first BL's 100 and 1000 kg remain.
			assertEquals(firstQty, cargoQty);
			//Unit weight
			Double cargoWt = (Double) unit.getFieldValue(InventoryBizMetafield.UNIT_CARGO_WEIGHT);
			assertNotNull(cargoWt);
			assertEquals(Double.valueOf(1000), cargoWt);
		}).throwIfError();

	}

	/**
	 * Create the Line Operator for given id.
	 *
	 * @param inLineId
	 */
	private void createLineOperator(final String inLineId) {
		// Finds or creates the line operator, names it after its id, turns on LINEOP_BKG_ADHOC and
		// makes sure the 2200 and 4200 equipment types exist; the tests later look up type 2200
		// for the stow plan.
		sessionForYard1111().invokeRunnable(() -> {
            try {
                LineOperator lineOperator = LineOperator.findOrCreateLineOperator(inLineId);
                assertNotNull("Line Operator not found", lineOperator);
                lineOperator.setFieldValue(ArgoRefField.BZU_NAME, inLineId);
                lineOperator.setFieldValue(ArgoRefField.LINEOP_BKG_ADHOC, Boolean.TRUE);
                //equipment type
                assertNotNull(EquipType.findOrCreateEquipType("2200"));
                assertNotNull(EquipType.findOrCreateEquipType("4200"));

            } catch (Exception ex) {
                // Any exception is routed to failOnException, and throwIfError then surfaces
                // session errors to the caller.
                failOnException("Error Due to ", ex);
            }
        }).throwIfError();
	}

	/**
	 * Create the Carrier Visit for given id.
	 *
	 * @param inLineId
	 * @param inVesId1
	 * @param inVcId
	 * @return gkey of the created carrier visit
	 */
	private Long createCarrierVisit(final String inLineId, final String inVesId1, final String inVcId) {
		// Holder that lets the lambda hand the visit gkey back out of the session.
		final Long[] cvGkey = new Long[1];
		sessionForYard1111().invokeRunnable(() -> {
            //carrier visit
            CarrierService service = CarrierService.findCarrierService(inLineId);
            // Reuses a carrier service already stored under the line id; otherwise creates one
            // with the line id as both id and name, of vessel type, on getCarrierItinerary1().
            if (service == null) {
                service = CarrierService.createCarrierService(inLineId, inLineId, LocTypeEnum.VESSEL,
                        getCarrierItinerary1());
            }
            VesselVisitFinder vvf = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
            CarrierVisit cv = vvf.createTestVesselVisit(ContextHelper.getThreadFacility(), inVcId, service.getSrvcId() + "1",
                    inLineId, inVesId1, inVesId1, inVesId1, inVesId1, inVesId1,
                    inLineId + "49", inLineId + "50", null);
            assertNotNull("CarrierVisit not found", cv);
            // Marked as arrived at the current time, then given an OAK call on its itinerary
            // before its gkey is captured.
            cv.arriveToFacility(ArgoUtils.timeNow());
            VisitDetails visitDetails1 = cv.getCvCvd();
            assertNotNull("Vessel visit details is null", visitDetails1);
            visitDetails1.getCvdItinerary().addCarrierCall("OAK", "1", "O", new String[]{"LYT", "LAX", "SIN", "HKG"});
            cvGkey[0] = cv.getCvGkey();
        }).throwIfError();

		return cvGkey[0];
	}

	/**
	 * Always finds or creates the BL numbered BL_SOURCE_NBR for test line operator 1 on the setUp
	 * vessel visit, so every caller works on the same source BL; the category is the only input.
	 */
	@Override
	public BillOfLading findOrCreateBl(UnitCategoryEnum inUnitCategoryEnum) {
		final BillOfLading[] bl = new BillOfLading[1];
		sessionForYard1111().throwIfError().invokeRunnable(() -> {
            bl[0] = BillOfLading.findOrCreateBillOfLading(BL_SOURCE_NBR, getTestLineOp1(), inUnitCategoryEnum, _carrierVisit, DataSourceEnum.TESTING);
            assertNotNull("BillOfLading could NOT be created!", bl[0]);
        });
		return bl[0];
	}

	/**
	 * Used by testTryToCopyToExistingBL to log the start of the test.
	 */
	private static final Logger LOGGER = Logger.getLogger(BillOfLadingCopySaTestSuite.class);
}
