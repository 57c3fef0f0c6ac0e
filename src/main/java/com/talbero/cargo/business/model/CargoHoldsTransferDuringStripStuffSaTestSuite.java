/*
 * Runs JUnit 3 tests that move cargo lots between units and check which hold flags the receiving
 * unit ends up with. setUp builds an arrived vessel visit, an export bill of lading with one item,
 * and four unit hold types, each tied to a simple-hold service rule on the CARGO_LOAD or
 * CARGO_DISCH event. It then stores a groovy digital asset whose getHoldTypeList lists the ids of
 * active flags on the source unit that match a fixed set; that set names the two _TRANSFER holds
 * but not the two _DONT_TRANSFER holds. Each test creates container units, places or manifests a
 * lot, applies all four holds to the source unit, and runs a stuff, strip or transload through
 * CargoManager. In a new session it then asserts that the target unit has exactly the two
 * _TRANSFER holds. Work is cut into startHibernateAtYard1111/endHibernate pairs, and entities are
 * re-hydrated by key in each new session, so every step reads what the step before it wrote.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoAssetsField;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DigitalAssetTypeEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reports.DigitalAsset;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceTestUtils;

import java.io.Serializable;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * Checks which holds are carried over to the receiving unit when cargo lots are stuffed, stripped or transloaded.
 * Holds named by the hold transfer groovy are expected to be copied, the others are not. <p/>
 * 
 * Note: 
 * 		The HOLD Types "HOLD_CARGO_LOAD_TRANSFER" and "HOLD_CARGO_LOAD_DONT_TRANSFER" (on "CARGO_LOAD") and 
 * 		"HOLD_CARGO_UNLOAD_TRANSFER" and "HOLD_CARGO_UNLOAD_DONT_TRANSFER" (on "CARGO_DISCH") are created in setup.
 */
public class CargoHoldsTransferDuringStripStuffSaTestSuite extends AbstractCargoTestCase {

	/**
	 * Primary key of the bill of lading made in setUp. It is kept as a key rather than an entity
	 * because the session that loaded the entity ends before the tests run. tearDown checks it for
	 * null because setUp can fail before it is assigned.
	 */
	private Serializable _blGKey;
	/**
	 * Key of the bill of lading item set by createBlItem. manufactureLot, manifestLotToContainer
	 * and manifestIdentifiedLotToContainer each start from the default cargo lot found through
	 * this key.
	 */
	private Serializable _blItemGKey;
	
	/**
	 * Id passed to createTestVesselVisit, together with the vessel name, for the visit that every
	 * test container is created against.
	 */
	private static final String CV_ID = "CRHOLD03";
	private static final String VESSEL_SLOT_POS_1 = "010101";
	private static final String VESSEL_SLOT_POS_2 = "010102";
	
	/**
	 * JUnit 3 constructor that passes the name of the test method to run on to the base class.
	 */
	public CargoHoldsTransferDuringStripStuffSaTestSuite(String inS) {
		super(inS);
	}

	/**
	 * Builds the suite by reflection. TestSuite(Class) adds one test for each public void
	 * no-argument method whose name starts with "test".
	 */
	public static Test suite(){
		return new TestSuite(CargoHoldsTransferDuringStripStuffSaTestSuite.class);
	}
	
	@Override
	protected void setUp() throws Exception {
		// The base set-up runs first, so that the session helpers used below are ready.
		super.setUp();

		// The visit is created and its phase set to ARRIVED while the session is still open, so
		// both changes are written when endHibernate ends that session.
		startHibernateAtYard1111();
		//create logcial cv
		_carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
		_carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
		endHibernate();

		//Create BL
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		// Stops set-up at once if no bill of lading was returned, so later steps never run with a
		// null key.
		assertNotNull("Bill of Lading could not be created!", bl);
		// Only the key is kept; createBlItem and tearDown load the bill of lading again in their
		// own sessions.
		_blGKey = bl.getBlGkey();
		
		//Create blItem
		createBlItem();
		
		//Create Holds and associated Services needed for this testcase
		createOrFindTestHoldTypes();
	
		// The groovy is stored after the hold types exist. Its list names those same ids,
		// HOLD_CARGO_LOAD_TRANSFER and HOLD_CARGO_UNLOAD_TRANSFER, as plain strings.
		createHoldTransferGroovy();
	}
	
	@Override
	protected void tearDown() throws Exception {
		// Base tear-down runs first; the data cleanup below opens and ends its own sessions.
		super.tearDown();
		startHibernateAtYard1111();
		
		// Unlinks units from the bill of lading in a session that ends before the delete starts.
		// This way the delete in the next session works on state that has already been written.
		if(_blGKey != null) {
			clearBLforUnits(_blGKey);
		}
		
		endHibernate();
		startHibernateAtYard1111();
		// Skipped when setUp failed before the bill of lading key was stored.
		if(_blGKey != null) {
			BillOfLading.deleteBl(_blGKey);
		}
		endHibernate();
		// Removes both container ids used across the suite. Tests also call clearUnit before each
		// create, so units left over from an earlier failed run do not clash with new ones.
		clearUnits(new String[]{CTR_ID_1, CTR_ID_2});
	}

	/**
	 * Stuffs a yard lot into a container in two partial steps, checking the container's holds
	 * after each step. The second step checks that stuffing into a container that already holds
	 * part of the lot still copies only the _TRANSFER holds.
	 */
	public void testPartialStuffCopiesHold(){
		//Create Lot in yard 
		CargoLot lot = manufactureLot(yardPos1);	
		
		startHibernateAtYard1111();
		// The lot returned by manufactureLot came from a session that has ended, so it is loaded
		// again by key to attach it to the current session.
		lot = (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		// Holds are put on the unit that carries the lot's goods, which is the unit the lot is
		// taken from.
		Unit lotUnit = lot.getLotGoods().getGdsUnit();
		
		//Apply 4 holds on lot
		ServicesManager srvcMgr = getServiceManager();
		// Applies all four holds with no extra keys and a fixed note. A BizViolation from any one
		// of them fails the test before stuffing.
		try {
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
		}
		catch(BizViolation inBizViolation) {
			fail("applyFlag Exception: "+inBizViolation.getMessage());
		}

		//assert
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, null));
		// Ends the session so the holds are written before the stuff reads them.
		endHibernate();
		
		//create container unit - to stuff lot into
		clearUnit(CTR_ID_1);
		// The container is placed in the yard under the suite's visit; its key is used to load it
		// in each later session.
		Serializable yardUnitGKey = createContainerUnitInYard(CTR_ID_1);

		// stuff lot one-quarter in container 
		startHibernateAtYard1111();
		CargoManager cargoManager = getCargoMngr();
		CargoLot lotInYard =  (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		Unit containerUnit = (Unit)Unit.hydrate(yardUnitGKey);
		CargoLot stuffedLot = null;
		
		try {
			// Stuffs one quarter of the lot's current quantity. With the 20 that manufactureLot
			// makes, that is 20 / 4 = 5.
			stuffedLot = cargoManager.stuffCargoLot(containerUnit, lotInYard, (lotInYard.getLotQuantity() / 4), null);
		} catch (BizViolation bizViolation) {
			fail("Unexpected Exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		startHibernateAtYard1111();
		// Loads the container again in a new session, so the checks see what the stuff wrote
		// rather than objects still held from the earlier session.
		containerUnit = (Unit)Unit.hydrate(yardUnitGKey);
		
		//assert load/unload holds are copied
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, containerUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, containerUnit, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, containerUnit, null, null, null));
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, containerUnit, null, null, null));
		

		//Stuff lot again
		endHibernate();
		startHibernateAtYard1111();
		// The lot is loaded again so that its quantity reflects the first stuff. If that stuff
		// took 5, the second quarter is 15 / 4 = 3.75.
		lotInYard =  (CargoLot)CargoLot.hydrate(lotInYard.getPrimaryKey());
		containerUnit = (Unit)Unit.hydrate(yardUnitGKey);
		
		try {
			stuffedLot = cargoManager.stuffCargoLot(containerUnit, lotInYard, (lotInYard.getLotQuantity() / 4), null);
		} catch (BizViolation bizViolation) {
			fail("Unexpected exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		startHibernateAtYard1111();
		containerUnit = (Unit)Unit.hydrate(yardUnitGKey);

		//assert load/unload holds are copied
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, containerUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, containerUnit, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, containerUnit, null, null, null));		
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, containerUnit, null, null, null));
		endHibernate();
	}

	/**
	 * Stuffs the whole lot into an empty container, where no lot from this bill of lading item
	 * exists yet.
	 */
	public void testFullStuffCopiesHoldNoTargetLot(){
		//Create Lot
		CargoLot lot = manufactureLot(yardPos1);
		
		startHibernateAtYard1111();
		lot = (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		Unit lotUnit = lot.getLotGoods().getGdsUnit();
		
		//Apply 4 holds on lot
		ServicesManager srvcMgr = getServiceManager();
		try {
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
		}
		catch(BizViolation inBizViolation) {
			fail("applyFlag Exception: "+inBizViolation.getMessage());
		}

		//assert
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, null));
		endHibernate();
		
		//create container unit - to stuff lot into
		clearUnit(CTR_ID_1);
		Serializable containerUnitGKey = createContainerUnitInYard(CTR_ID_1);

		// stuff all of lot into container
		startHibernateAtYard1111();
		CargoManager cargoManager = getCargoMngr();
		CargoLot lotInYard =  (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		Unit containerUnit = (Unit)Unit.hydrate(containerUnitGKey);
		CargoLot stuffedLot = null;
		
		try {
			// Passes the full current quantity, which is 20 from manufactureLot, so nothing is
			// left at the yard position.
			stuffedLot = cargoManager.stuffCargoLot(containerUnit, lotInYard, lotInYard.getLotQuantity(), null);
		} catch (BizViolation bizViolation) {
			fail("Unexpected Exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		startHibernateAtYard1111();
		containerUnit = (Unit)Unit.hydrate(containerUnitGKey);
		
		//assert load/unload holds are copied
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, containerUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, containerUnit, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, containerUnit, null, null, null));
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, containerUnit, null, null, null));
		endHibernate();
	}
	
	/**
	 * Stuffs the whole lot into a container that already holds a lot from the same bill of lading
	 * item. That case differs from the empty-container one.
	 */
	public void testFullStuffCopiesHoldTargetLotExists(){
		//Create Lot
		CargoLot lot = manufactureLot(yardPos1);
		
		startHibernateAtYard1111();
		lot = (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		Unit lotUnit = lot.getLotGoods().getGdsUnit();
		
		//Apply 4 holds on lot
		ServicesManager srvcMgr = getServiceManager();
		try {
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
		}
		catch(BizViolation inBizViolation) {
			fail("applyFlag Exception: "+inBizViolation.getMessage());
		}

		//assert
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, null));
		endHibernate();
		
		//create container unit - to stuff lot into
		clearUnit(CTR_ID_1);
		Serializable containerUnitGKey = createContainerUnitInYard(CTR_ID_1);
		
		// Manifests 150 of the default lot into the container before stuffing, so a lot from the
		// same item is already on it. The return value is not needed here.
		manifestLotToContainer(containerUnitGKey);

		// stuff all of lot into container
		startHibernateAtYard1111();
		CargoManager cargoManager = getCargoMngr();
		CargoLot lotInYard =  (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		Unit containerUnit = (Unit)Unit.hydrate(containerUnitGKey);
		CargoLot stuffedLot = null;
		
		try {
			// Moves all 20 into the container that already holds the manifested lot.
			stuffedLot = cargoManager.stuffCargoLot(containerUnit, lotInYard, lotInYard.getLotQuantity(), null);
		} catch (BizViolation bizViolation) {
			fail("Unexpected Exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		startHibernateAtYard1111();
		containerUnit = (Unit)Unit.hydrate(containerUnitGKey);
		
		//assert load/unload holds are copied
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, containerUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, containerUnit, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, containerUnit, null, null, null));
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, containerUnit, null, null, null));
		endHibernate();
	}
	 
	/**
	 * Strips a lot from a container to the yard in two partial steps. It checks the holds on the
	 * unit of the lot returned by the first strip.
	 */
	public void testPartialStripCopiesHold(){
		Serializable containerUnitGKey;
		//create container unit with lot manifested into
		clearUnit(CTR_ID_2);
		containerUnitGKey = createContainerUnitInYard(CTR_ID_2);
		// Manifests 150 of the default lot into the container; this becomes the lot that is
		// stripped.
		CargoLot lot = manifestLotToContainer(containerUnitGKey);
		
		startHibernateAtYard1111();
		lot = (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		// Holds go on the goods unit of the manifested lot, and the strip is expected to copy from
		// that unit.
		Unit lotUnit = lot.getLotGoods().getGdsUnit();
		
		//Apply 4 holds on lot
		ServicesManager srvcMgr = getServiceManager();
		try {
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
		}
		catch(BizViolation inBizViolation) {
			fail("applyFlag Exception: "+inBizViolation.getMessage());
		}

		//assert
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, null));
		endHibernate();
		
		// strip quarter of lot and put into yard
		startHibernateAtYard1111();
		CargoManager cargoManager = getCargoMngr();
		CargoLot lotInContainer =  (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		Unit containerUnit = (Unit)Unit.hydrate(containerUnitGKey);
		CargoLot strippedLot = null;

		try {
			// Strips one quarter, 150 / 4 = 37.5, to yardPos2. The boolean and the null are passed
			// the same way in every strip call in this suite.
			strippedLot = cargoManager.stripCargoLot(yardPos2, lotInContainer, (lotInContainer.getLotQuantity() / 4), false, null);
		} catch (BizViolation bizViolation) {
			fail("Unexpected Exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		//assert
		startHibernateAtYard1111();
		// The yard unit is read through the goods of the lot that stripCargoLot returned.
		Unit yardUnit = strippedLot.getLotGoods().getGdsUnit();
		//assert load/unload holds are copied
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, yardUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, yardUnit, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, yardUnit, null, null, null));
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, yardUnit, null, null, null));
		endHibernate();

		//strip another quarter of lot and put into yard
		startHibernateAtYard1111();
		// The lot is loaded again so the second quarter is taken from the reduced quantity. After
		// 37.5 is removed, that is 112.5 / 4 = 28.125.
		lotInContainer =  (CargoLot)CargoLot.hydrate(lotInContainer.getPrimaryKey());

		try {
			strippedLot = cargoManager.stripCargoLot(yardPos2, lotInContainer, (lotInContainer.getLotQuantity() / 4), false, null);
		} catch (BizViolation bizViolation) {
			fail("Unexpected exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		startHibernateAtYard1111();
		strippedLot = (CargoLot)CargoLot.hydrate(strippedLot.getPrimaryKey());
		strippedLot.getLotGoods().getGdsUnit();
		//assert load/unload holds are copied
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, yardUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, yardUnit, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, yardUnit, null, null, null));		
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, yardUnit, null, null, null));
		endHibernate();
	}
	
	/**
	 * Strips the whole manifested lot to yardPos2, with no lot placed at that position beforehand.
	 */
	public void testFullStripCopiesHoldNoTargetLot(){
		Serializable containerUnitGKey;
		//create container unit with lot manifested into
		clearUnit(CTR_ID_2);
		containerUnitGKey = createContainerUnitInYard(CTR_ID_2);
		CargoLot lot = manifestLotToContainer(containerUnitGKey);
		
		startHibernateAtYard1111();
		lot = (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		Unit lotUnit = lot.getLotGoods().getGdsUnit();
		
		//Apply 4 holds on lot
		ServicesManager srvcMgr = getServiceManager();
		try {
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
		}
		catch(BizViolation inBizViolation) {
			fail("applyFlag Exception: "+inBizViolation.getMessage());
		}

		//assert
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, null));
		endHibernate();
		
		// strip all of lot and put into yard
		startHibernateAtYard1111();
		CargoManager cargoManager = getCargoMngr();
		CargoLot lotInContainer =  (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		Unit containerUnit = (Unit)Unit.hydrate(containerUnitGKey);
		CargoLot strippedLot = null;

		try {
			// Takes the full current quantity, which is 150 as manifested.
			strippedLot = cargoManager.stripCargoLot(yardPos2, lotInContainer, lotInContainer.getLotQuantity(), false, null);
		} catch (BizViolation bizViolation) {
			fail("Unexpected Exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		//assert
		startHibernateAtYard1111();
		Unit yardUnit = strippedLot.getLotGoods().getGdsUnit();
		//assert load/unload holds are copied
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, yardUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, yardUnit, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, yardUnit, null, null, null));
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, yardUnit, null, null, null));
		endHibernate();
	}
	
	/**
	 * Strips a whole lot to a yard position that already holds a lot from the same bill of lading
	 * item, so the stripped cargo meets an existing lot there.
	 */
	public void testFullStripCopiesHoldTargetLotExists(){
		Serializable containerUnitGKey;
		//create lot unmanifested
		manufactureLot(yardPos2);
		
		//create container unit with lot manifested into
		clearUnit(CTR_ID_2);
		containerUnitGKey = createContainerUnitInYard(CTR_ID_2);
		CargoLot lot = manifestLotToContainer(containerUnitGKey);
		
		startHibernateAtYard1111();
		lot = (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		Unit lotUnit = lot.getLotGoods().getGdsUnit();
		
		//Apply 4 holds on lot
		ServicesManager srvcMgr = getServiceManager();
		try {
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
		}
		catch(BizViolation inBizViolation) {
			fail("applyFlag Exception: "+inBizViolation.getMessage());
		}

		//assert
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, null));
		endHibernate();
		
		// strip all of lot and put into yard - merge into other lot
		startHibernateAtYard1111();
		CargoManager cargoManager = getCargoMngr();
		CargoLot lotInContainer =  (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		Unit containerUnit = (Unit)Unit.hydrate(containerUnitGKey);
		CargoLot strippedLot = null;

		try {
			strippedLot = cargoManager.stripCargoLot(yardPos2, lotInContainer, lotInContainer.getLotQuantity(), false, null);
		} catch (BizViolation bizViolation) {
			fail("Unexpected Exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		//assert
		startHibernateAtYard1111();
		// The checks use the unit of whichever lot stripCargoLot returned for the merge.
		Unit yardUnit = strippedLot.getLotGoods().getGdsUnit();
		//assert load/unload holds are copied
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, yardUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, yardUnit, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, yardUnit, null, null, null));
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, yardUnit, null, null, null));
		endHibernate();
	}

	/**
	 * Same as the full strip, but the lot is an identified lot created through identifyDefaultLot
	 * rather than a quantified part of the default lot.
	 */
	public void testFullStripIdentifiedLotCopiesHold(){
		Serializable containerUnitGKey;
		//create container unit with lot manifested into
		clearUnit(CTR_ID_2);
		containerUnitGKey = createContainerUnitInYard(CTR_ID_2);
		// The identified lot is manifested with quantity 1, so the full strip below moves that
		// one.
		CargoLot lot = manifestIdentifiedLotToContainer(containerUnitGKey);
		
		startHibernateAtYard1111();
		lot = (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		Unit lotUnit = lot.getLotGoods().getGdsUnit();
		
		//Apply 4 holds on lot
		ServicesManager srvcMgr = getServiceManager();
		try {
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, "Test Hold");
		}
		catch(BizViolation inBizViolation) {
			fail("applyFlag Exception: "+inBizViolation.getMessage());
		}

		//assert
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, lotUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, lotUnit, null, null, null));
		endHibernate();
		
		// strip all of lot and put into yard
		startHibernateAtYard1111();
		CargoManager cargoManager = getCargoMngr();
		CargoLot lotInContainer =  (CargoLot)CargoLot.hydrate(lot.getPrimaryKey());
		Unit containerUnit = (Unit)Unit.hydrate(containerUnitGKey);
		CargoLot strippedLot = null;

		try {
			strippedLot = cargoManager.stripCargoLot(yardPos2, lotInContainer, lotInContainer.getLotQuantity(), false, null);
		} catch (BizViolation bizViolation) {
			fail("Unexpected Exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		//assert
		startHibernateAtYard1111();
		Unit yardUnit = strippedLot.getLotGoods().getGdsUnit();
		//assert load/unload holds are copied
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, yardUnit, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, yardUnit, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, yardUnit, null, null, null));
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, yardUnit, null, null, null));
		endHibernate();
	}
	
	/**
	 * Transloads a lot between two containers in two partial steps. Unlike the stuff and strip
	 * tests, the holds go on the source container unit itself.
	 */
	public void testPartialTransloadCopiesHold(){
		Serializable sourceContainerGKey;
		Serializable targetContainerGKey;
		
		//create two container units
		clearUnit(CTR_ID_1);
		sourceContainerGKey = createContainerUnitInYard(CTR_ID_1);
		clearUnit(CTR_ID_2);
		targetContainerGKey = createContainerUnitInYard(CTR_ID_2);
		
		//manifest lot on source
		CargoLot sourceLot = manifestLotToContainer(sourceContainerGKey);
		
		//apply holds to source container
		startHibernateAtYard1111();
		Unit sourceContainer = (Unit)Unit.hydrate(sourceContainerGKey);
		ServicesManager srvcMgr = getServiceManager();
		try {
			// Holds go on the container that carries the lot.
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_TRANSFER, sourceContainer, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_TRANSFER, sourceContainer, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_DONT_TRANSFER, sourceContainer, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_DONT_TRANSFER, sourceContainer, null, null, "Test Hold");
		}
		catch(BizViolation inBizViolation) {
			fail("applyFlag Exception: "+inBizViolation.getMessage());
		}

		//assert
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, sourceContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, sourceContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, sourceContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, sourceContainer, null, null, null));
		endHibernate();
		
		//transload one-fourth of the lot from source to target
		startHibernateAtYard1111();
		sourceLot = (CargoLot)CargoLot.hydrate(sourceLot.getPrimaryKey());
		Unit targetContainer = (Unit)Unit.hydrate(targetContainerGKey);
		CargoLot transloadedLot = null;
		CargoManager cargoManager = getCargoMngr();
		try {  
			// getLotQuantity is turned into a double before dividing, so a quarter of 150 is 37.5.
			transloadedLot = cargoManager.transloadCargoLot(targetContainer, sourceLot, (sourceLot.getLotQuantity().doubleValue()/4), false);
		} catch (BizViolation bizViolation) {
			fail("Unexpected Exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		//assert
		startHibernateAtYard1111();
		targetContainer = (Unit)Unit.hydrate(targetContainerGKey);
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, targetContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, targetContainer, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, targetContainer, null, null, null));
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, targetContainer, null, null, null));
		endHibernate();
		
		//transload another one-fourth of the lot from source to target
		startHibernateAtYard1111();
		// Loaded again so that the second quarter comes from what remains. If 37.5 was moved, that
		// is 112.5 / 4 = 28.125.
		sourceLot = (CargoLot)CargoLot.hydrate(sourceLot.getLotGkey());
		targetContainer = (Unit)Unit.hydrate(targetContainerGKey);
		try {  
			transloadedLot = cargoManager.transloadCargoLot(targetContainer, sourceLot, (sourceLot.getLotQuantity().doubleValue()/4), false);
		} catch (BizViolation bizViolation) {
			fail("Unexpected exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		//assert
		startHibernateAtYard1111();
		targetContainer = (Unit)Unit.hydrate(targetContainerGKey);
		// The target already holds the first portion, so this checks that a second transload into
		// it keeps the same split of holds.
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, targetContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, targetContainer, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, targetContainer, null, null, null));		
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, targetContainer, null, null, null));
		endHibernate();
	}
	
	/**
	 * Transloads the whole source lot into an empty container and checks the holds on that
	 * container.
	 */
	public void testFullTransloadCopiesHoldNoTargetLot(){
		Serializable sourceContainerGKey;
		Serializable targetContainerGKey;
		
		//create two container units
		clearUnit(CTR_ID_1);
		sourceContainerGKey = createContainerUnitInYard(CTR_ID_1);
		clearUnit(CTR_ID_2);
		targetContainerGKey = createContainerUnitInYard(CTR_ID_2);
		
		//manifest lot on source
		CargoLot sourceLot = manifestLotToContainer(sourceContainerGKey);
	
		//apply holds to source container
		startHibernateAtYard1111();
		Unit sourceContainer = (Unit)Unit.hydrate(sourceContainerGKey);
		ServicesManager srvcMgr = getServiceManager();
		try {
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_TRANSFER, sourceContainer, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_TRANSFER, sourceContainer, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_DONT_TRANSFER, sourceContainer, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_DONT_TRANSFER, sourceContainer, null, null, "Test Hold");
		}
		catch(BizViolation inBizViolation) {
			fail("applyFlag Exception: "+inBizViolation.getMessage());
		}

		//assert
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, sourceContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, sourceContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, sourceContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, sourceContainer, null, null, null));
		endHibernate();

		//transload all of the lot from source to target (target lot does not exist at target)
		startHibernateAtYard1111();
		sourceLot = (CargoLot)CargoLot.hydrate(sourceLot.getPrimaryKey());
		Unit targetContainer = (Unit)Unit.hydrate(targetContainerGKey);
		CargoLot transloadedLot = null;
		CargoManager cargoManager = getCargoMngr();
		try {  
			// Passes the lot's full quantity, 150 as manifested.
			transloadedLot = cargoManager.transloadCargoLot(targetContainer, sourceLot, sourceLot.getLotQuantity(), false);
		} catch (BizViolation bizViolation) {
			fail("Unexpected Exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		//assert
		startHibernateAtYard1111();
		targetContainer = (Unit)Unit.hydrate(targetContainerGKey);
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, targetContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, targetContainer, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, targetContainer, null, null, null));
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, targetContainer, null, null, null));
		endHibernate();
	}
	
	/**
	 * Transloads the whole source lot into a container that already carries its own lot from the
	 * same bill of lading item.
	 */
	public void testFullTransloadCopiesHoldTargetLotExists(){
		Serializable sourceContainerGKey;
		Serializable targetContainerGKey;
		
		//create two container units
		clearUnit(CTR_ID_1);
		sourceContainerGKey = createContainerUnitInYard(CTR_ID_1);
		clearUnit(CTR_ID_2);
		targetContainerGKey = createContainerUnitInYard(CTR_ID_2);
		
		//manifest lot on source and on target
		CargoLot sourceLot = manifestLotToContainer(sourceContainerGKey);
		// Manifests a second 150 of the default lot into the target, so a lot is already there
		// before the transload.
		manifestLotToContainer(targetContainerGKey);
	
		//apply holds to source container
		startHibernateAtYard1111();
		Unit sourceContainer = (Unit)Unit.hydrate(sourceContainerGKey);
		ServicesManager srvcMgr = getServiceManager();
		try {
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_TRANSFER, sourceContainer, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_TRANSFER, sourceContainer, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_DONT_TRANSFER, sourceContainer, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_DONT_TRANSFER, sourceContainer, null, null, "Test Hold");
		}
		catch(BizViolation inBizViolation) {
			fail("applyFlag Exception: "+inBizViolation.getMessage());
		}

		//assert
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, sourceContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, sourceContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, sourceContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, sourceContainer, null, null, null));
		endHibernate();

		//transload all of the lot from source to target (target lot exists at target)
		startHibernateAtYard1111();
		sourceLot = (CargoLot)CargoLot.hydrate(sourceLot.getPrimaryKey());
		Unit targetContainer = (Unit)Unit.hydrate(targetContainerGKey);
		CargoLot transloadedLot = null;
		CargoManager cargoManager = getCargoMngr();
		try {  
			transloadedLot = cargoManager.transloadCargoLot(targetContainer, sourceLot, sourceLot.getLotQuantity(), false);
		} catch (BizViolation bizViolation) {
			fail("Unexpected Exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		//assert
		startHibernateAtYard1111();
		targetContainer = (Unit)Unit.hydrate(targetContainerGKey);
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, targetContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, targetContainer, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, targetContainer, null, null, null));
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, targetContainer, null, null, null));
		endHibernate();
	}
	
	/**
	 * Transloads an identified lot, manifested with quantity 1, from one container to another, and
	 * checks the holds copied from the source container.
	 */
	public void testFullTransloadIdentifiedCopiesHold(){
		Serializable sourceContainerGKey;
		Serializable targetContainerGKey;
		
		//create two container units
		clearUnit(CTR_ID_1);
		sourceContainerGKey = createContainerUnitInYard(CTR_ID_1);
		clearUnit(CTR_ID_2);
		targetContainerGKey = createContainerUnitInYard(CTR_ID_2);
		
		//manifest identified lot to source
		CargoLot sourceLot = manifestIdentifiedLotToContainer(sourceContainerGKey);
	
		//apply holds to source container
		startHibernateAtYard1111();
		Unit sourceContainer = (Unit)Unit.hydrate(sourceContainerGKey);
		ServicesManager srvcMgr = getServiceManager();
		try {
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_TRANSFER, sourceContainer, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_TRANSFER, sourceContainer, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_LOAD_DONT_TRANSFER, sourceContainer, null, null, "Test Hold");
			srvcMgr.applyFlag(HOLD_CARGO_UNLOAD_DONT_TRANSFER, sourceContainer, null, null, "Test Hold");
		}
		catch(BizViolation inBizViolation) {
			fail("applyFlag Exception: "+inBizViolation.getMessage());
		}

		//assert
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, sourceContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, sourceContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, sourceContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, sourceContainer, null, null, null));
		endHibernate();

		//transload identified lot from source to target
		startHibernateAtYard1111();
		sourceLot = (CargoLot)CargoLot.hydrate(sourceLot.getPrimaryKey());
		Unit targetContainer = (Unit)Unit.hydrate(targetContainerGKey);
		CargoLot transloadedLot = null;
		CargoManager cargoManager = getCargoMngr();
		try {  
			transloadedLot = cargoManager.transloadCargoLot(targetContainer, sourceLot, sourceLot.getLotQuantity(), false);
		} catch (BizViolation bizViolation) {
			fail("Unexpected Exception: "+bizViolation.getMessage());
		}
		endHibernate();
		
		//assert
		startHibernateAtYard1111();
		targetContainer = (Unit)Unit.hydrate(targetContainerGKey);
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_TRANSFER, targetContainer, null, null, null));
		assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_TRANSFER, targetContainer, null, null, null));
		//assert load/unload don't transfer holds are not copied
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD_DONT_TRANSFER, targetContainer, null, null, null));
		assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD_DONT_TRANSFER, targetContainer, null, null, null));
		endHibernate();
	}


	
	
	//-----------helper methods-------------
	
	private Serializable createContainerUnitInYard(String inContainerUnitId) {
		/** create test container and put in yard */
		try {
			// Creates a yard-born unit under the given id, using the suite's visit as both visits,
			// with transit state S40_YARD, export category and a fixed yard position. It returns
			// the unit's key. The trailing null is returned only if failOnException comes back
			// without throwing.
			return createYardbornUnitAndUfv(inContainerUnitId, _carrierVisit,
					_carrierVisit, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.1");
		} catch (BizViolation inBizViolation) {
			failOnException("Unit could not be created!", inBizViolation);
		}
		return null;
	}

	/**
	 * Opens a session and finds the default lot of the suite's bill of lading item. It then
	 * manufactures a lot of 20 from it at the given yard position. The session is ended to write
	 * the new lot, and a new session is left open on return. The returned lot belongs to the ended
	 * session, so callers load it again by key.
	 */
	private CargoLot manufactureLot(LocPosition inYardPosition) {
		startHibernateAtYard1111();
		// The default lot is found through the item key kept in _blItemGKey; createBlItem must
		// have run first.
		CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(_blItemGKey);
		Serializable defaultLotGKey = defaultCargoLot.getLotGkey(); 
		CargoManager cargoManager = getCargoMngr();
		CargoLot manufacturedLot = null;
		try {
			defaultCargoLot = (CargoLot) CargoLot.hydrate(defaultLotGKey);
			// The quantity 20 is what the stuff tests divide: a quarter stuff of it is 5.
			manufacturedLot = cargoManager.manufactureCargoLot(inYardPosition, defaultCargoLot, 20D);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot (quantified) could not be manufactured!", inBizViolation);
		}
		endHibernate();
		
		startHibernateAtYard1111();
	
		return manufacturedLot;
	}

	/**
	 * Opens a session and manifests 150 of the default lot into the container whose key is given.
	 * It ends that session to write the change, then opens a new one before returning. The
	 * returned lot comes from the ended session, so callers load it again by key.
	 */
	private CargoLot manifestLotToContainer(Serializable inContainerUnitGKey) {
		startHibernateAtYard1111();
		CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(_blItemGKey);
		Serializable defaultLotGKey = defaultCargoLot.getLotGkey();
		CargoManager cargoManager = getCargoMngr();
		CargoLot manifestedLot = null;
		try {
			Unit containerUnit = (Unit)Unit.hydrate(inContainerUnitGKey); 
			defaultCargoLot = (CargoLot) CargoLot.hydrate(defaultLotGKey);
			// The quantity 150 is the base for the strip and transload quarters: 150 / 4 = 37.5.
			manifestedLot = cargoManager.manifestCargoLotInContainer(containerUnit, defaultCargoLot, 150D);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot (quantified) could not be manifested!", inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();
		
		return manifestedLot;
	}


	/**
	 * Opens a session and identifies a lot from the default lot's inbound bill of lading item
	 * under IDENTIFIED_LOT_ID. It then manifests that lot into the given container with quantity
	 * 1. Both steps share one session, which ends before a new one is opened for the caller.
	 */
	private CargoLot manifestIdentifiedLotToContainer(Serializable inContainerUnitGKey) {
		startHibernateAtYard1111();
		
		CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(_blItemGKey);
		Serializable defaultLotGKey = defaultCargoLot.getLotGkey();
				
		CargoManager cargoManager = getCargoMngr();
		CargoLot identifiedLot = null;
		try {
			// The identified lot is made from the bill of lading item that the default lot is
			// inbound on, not from the default lot itself.
			identifiedLot = cargoManager.identifyDefaultLot(defaultCargoLot.getLotBlitemInbound(), IDENTIFIED_LOT_ID,null);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be identified!", inBizViolation);
		}
		CargoLot manifestedLot = null;
		try {
			Unit containerUnit = (Unit)Unit.hydrate(inContainerUnitGKey);
			// Quantity 1 is manifested, so the full strip or transload of this lot moves a single
			// unit of quantity.
			manifestedLot = cargoManager.manifestCargoLotInContainer(containerUnit, identifiedLot, 1D);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot (identified) could not be manifested!", inBizViolation);
		}
		
		endHibernate();
		startHibernateAtYard1111();
		
		return manifestedLot;
	}

	/**
	 * Create default test holds if they do not exist yet
	 */
	private void createOrFindTestHoldTypes(){
		// Makes sure the four hold types and their service rules exist, all inside one session.
		// Each row is {hold id, service id, event name}. For example,
		// {HOLD_CARGO_LOAD_DONT_TRANSFER, SRV_CARGO_LOAD_DONT_TRANSFER, "CARGO_LOAD"} gives a unit
		// hold type tied to a simple-hold rule on CARGO_LOAD.
		startHibernateAtYard1111();

		
		// Import and Export Hold
		String [][] HoldsAndServicesArray = { {HOLD_CARGO_LOAD_TRANSFER, SRV_CARGO_LOAD_TRANSFER,"CARGO_LOAD"},
											  {HOLD_CARGO_UNLOAD_TRANSFER, SRV_CARGO_UNLOAD_TRANSFER,"CARGO_DISCH"}}; 
											 
											  
		// Find-or-create calls let the set-up run again on data left by earlier runs without
		// making duplicates.
		for (String[] holdAndService : HoldsAndServicesArray) {
			/*  a hold is associated with its corresponding service */
			EventType eventType = EventType.resolveIEventType(EventEnum.getEnum(holdAndService[2]));
			// The hold id is used as both the id and the description. The type is created as a
			// HOLD on units, so applyFlag can put it on a Unit.
			FlagType holdOrPermFlagType = FlagType.findOrCreateFlagType(holdAndService[0],
					holdAndService[0], FlagPurposeEnum.HOLD, false,LogicalEntityEnum.UNIT);
			// Ties the service to the hold as a SIMPLE_HOLD rule with no extra criteria. The
			// _TRANSFER and _DONT_TRANSFER holds are built the same way and differ only in whether
			// the groovy lists them.
			ServiceTestUtils.findOrCreateServiceRule(holdAndService[1],
					ServiceRuleTypeEnum.SIMPLE_HOLD, null, null, eventType,
					holdOrPermFlagType);

		}
		
		
		
		// The second set of rows builds the _DONT_TRANSFER pair on the same two events, in the
		// same way as the first set.
		HoldsAndServicesArray = new String [][] { {HOLD_CARGO_LOAD_DONT_TRANSFER, SRV_CARGO_LOAD_DONT_TRANSFER,"CARGO_LOAD"},
				  {HOLD_CARGO_UNLOAD_DONT_TRANSFER, SRV_CARGO_UNLOAD_DONT_TRANSFER,"CARGO_DISCH"}}; 
											  
	for (String[] holdAndService : HoldsAndServicesArray) {
	/*  a hold is associated with its corresponding service */
	EventType eventType = EventType.resolveIEventType(EventEnum.getEnum(holdAndService[2]));
	FlagType holdOrPermFlagType = FlagType.findOrCreateFlagType(holdAndService[0],
			holdAndService[0], FlagPurposeEnum.HOLD, false,LogicalEntityEnum.UNIT);
	ServiceTestUtils.findOrCreateServiceRule(holdAndService[1],
			ServiceRuleTypeEnum.SIMPLE_HOLD, null, null, eventType,
			holdOrPermFlagType);

}
	
		
		// Ends the session so the hold types and rules are written before the tests apply them.
		endHibernate();
	}


    /**
     * Creates groovy for Holds to transfer to new units if the original unit was holded for Load,Unload and split holds
     */

    private void createHoldTransferGroovy() {
        // Groovy source for CustomHoldTypeListForTransferGroovyImpl. Its getHoldTypeList reads the
        // active flags on the source unit and keeps each flag type id that exactly equals one of
        // five listed ids. The list includes both _TRANSFER ids and neither _DONT_TRANSFER id.
        // Renaming a hold constant without changing this text would alter which holds the list
        // returns.
        final String groovyCode = "import java.util.ArrayList;\n" +
                "import java.util.Collection;\n" +
                "import java.util.List;\n" +
                "\n" +
                "import com.talbero.apex.business.model.GroovyInjectionBase;\n" +
                "import com.talbero.cargo.business.model.CargoLot;\n" +
                "import com.talbero.inventory.business.units.Unit;\n" +
                "import com.talbero.services.business.rules.Flag;\n" +
                "import com.talbero.services.business.rules.FlagType;\n" +
                "\n" +
                "class CustomHoldTypeListForTransferGroovyImpl extends GroovyInjectionBase {\n" +
                "    public List<String> getHoldTypeList(Unit inFromUnit, Unit inToUnit) {\n" +
                "        List<String> returnHoldTypeIds = new ArrayList();\n" +
                "        log(\"From Unit:\"+inFromUnit.getUnitId()) ;\n" +
                "        log(\"To Unit:\"+inToUnit.getUnitId()) ;\n" +
                "    \n" +
                "        Collection flags = FlagType.findActiveFlagsOnEntity(inFromUnit);\n" +
                "        for (Object flagObj : flags) {\n" +
                "            Flag flag = (Flag) flagObj;\n" +
                "            if (flag.getFlagFlagType().getId().equals(\"HOLD_CARGO_UNLOAD\") ||\n" +
                "\t\t\t    flag.getFlagFlagType().getId().equals(\"HOLD_CARGO_LOAD\") ||\n" +
                "\t\t\t    flag.getFlagFlagType().getId().equals(\"HOLD_CARGO_LOAD_TRANSFER\") ||\n" +
                "\t\t\t    flag.getFlagFlagType().getId().equals(\"HOLD_CARGO_UNLOAD_TRANSFER\") ||\n" +
                "\t\t\t    flag.getFlagFlagType().getId().equals(\"HOLD_CARGO_SPLIT\")){\n" +
                "                returnHoldTypeIds.add(flag.getFlagFlagType().getId()) ;\n" +
                "            }\n" +
                "        }\n" +
                "        return returnHoldTypeIds;\n" +
                "    }\n" +
                "}";
        // Runs the store in one transaction through a callback and collects any messages in a
        // MessageCollector.
        MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The asset is looked up by the same name that the groovy class declares.
                DigitalAsset digitalAsset = DigitalAsset.findGroovyClass("CustomHoldTypeListForTransferGroovyImpl");
                // When the asset already exists, its bytes are replaced, so repeated runs keep a
                // single asset under that name.
                if (digitalAsset != null) {
                    digitalAsset.setFieldValue(ArgoAssetsField.DA_BYTE_ARRAY, groovyCode.getBytes());
                } else {
                    // Otherwise a new GROOVY asset is created, with that name used as both its id
                    // and description.
                    digitalAsset = DigitalAsset.createDigitalAsset(DigitalAssetTypeEnum.GROOVY,
                            "CustomHoldTypeListForTransferGroovyImpl", "CustomHoldTypeListForTransferGroovyImpl", groovyCode.getBytes());
                }
                HibernateApi.getInstance().save(digitalAsset);
            }
        });

        // Fails set-up if the transaction reported an error, so no test runs without the groovy in
        // place.
        assertTrueResponseSuccess(mc);
    }

	/**
	 * Loads the bill of lading by key in a short session and ends the session. It then finds or
	 * creates an item on that bill of lading and keeps the item's key in _blItemGKey for the lot
	 * helpers.
	 */
	private void createBlItem(){
		startHibernateAtYard1111();
		BillOfLading bl = (BillOfLading)BillOfLading.hydrate(_blGKey);
		endHibernate();		
		BlItem blItem = findOrCreateBlItem(bl, true);
		// Stops set-up if no item was returned, since every lot helper starts from this item's
		// default lot.
		assertNotNull("Bl Item could not be created!", blItem);
		_blItemGKey = blItem.getBlitemGkey();
	}
	
	@Override
	public String getBlId() {
		// Returns the bill of lading id for this suite. It is the same value as BL_NBR.
		return "BL120216";
	}
	
	
	//------data members------
	private final LocPosition yardPos1 = createYardPosition("F09G.1");
	/**
	 * Yard positions are built once per test instance. yardPos1 is where the stuff tests
	 * manufacture their source lot. yardPos2 is the destination of every strip, and in the
	 * target-exists strip test it also holds a pre-placed lot.
	 */
	private final LocPosition yardPos2 = createYardPosition("F09G.2");
	/**
	 * CTR_ID_1 is the stuff target and the transload source; CTR_ID_2 is the strip source and the
	 * transload target. tearDown clears both.
	 */
	private static final String CTR_ID_1 = "CRHL010101";
	private static final String CTR_ID_2 = "CRHL010102";
	private static final String BL_NBR = "BL120216";
	/**
	 * Id given to the lot created by identifyDefaultLot in manifestIdentifiedLotToContainer.
	 */
	private static final String IDENTIFIED_LOT_ID = "ID20120321-01";
	/**
	 * These values must match the strings inside the groovy text. The two _TRANSFER ids appear
	 * there; the two _DONT_TRANSFER ids do not.
	 */
	private final String HOLD_CARGO_LOAD_TRANSFER = "HOLD_CARGO_LOAD_TRANSFER";
	private final String HOLD_CARGO_UNLOAD_TRANSFER = "HOLD_CARGO_UNLOAD_TRANSFER";
	private final String HOLD_CARGO_LOAD_DONT_TRANSFER = "HOLD_CARGO_LOAD_DONT_TRANSFER";
	private final String HOLD_CARGO_UNLOAD_DONT_TRANSFER = "HOLD_CARGO_UNLOAD_DONT_TRANSFER";
	/**
	 * Service rule ids, paired with the hold ids in createOrFindTestHoldTypes.
	 */
	private final String SRV_CARGO_LOAD_TRANSFER = "SRV_CARGO_LOAD_TRANSFER";
	private final String SRV_CARGO_UNLOAD_TRANSFER = "SRV_CARGO_UNLOAD_TRANSFER";
	private final String SRV_CARGO_LOAD_DONT_TRANSFER = "SRV_CARGO_LOAD_DONT_TRANSFER";
	private final String SRV_CARGO_UNLOAD_DONT_TRANSFER = "SRV_CARGO_UNLOAD_DONT_TRANSFER";

	private static final Logger LOGGER = Logger.getLogger(CargoHoldsTransferDuringStripStuffSaTestSuite.class);
}
