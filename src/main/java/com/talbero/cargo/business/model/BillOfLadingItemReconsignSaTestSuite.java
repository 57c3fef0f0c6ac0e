/*
 * JUnit 3 tests for re-consigning a BL item from one bill of lading to another: default,
 * quantified, measured and identified lots, a rejected re-consign to the item's own BL, an empty
 * target BL, and a target BL that already holds several items. setUp creates the vessel visit that
 * most tests share. A typical test creates the source BL through findOrCreateBl, manifests a lot
 * onto that visit, calls the cargo manager inside a fresh Hibernate session, then reloads the
 * entities to check BL numbers, line operator, carrier visit and quantities. The multi-item test
 * instead drives creation, manifest and re-consign through CrudDelegate business requests with
 * callback-scoped transactions. The single-BL tests store the keys of the BLs they touch in two
 * fields that tearDown uses to unlink units and delete those BLs.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * A Junit test suite to test various scenarios with Re-consign BL Item service.
 */
public class BillOfLadingItemReconsignSaTestSuite extends AbstractCargoTestCase {
	private static final Logger LOGGER = Logger.getLogger(BillOfLadingItemReconsignSaTestSuite.class);

	/**
	 * Fixed prefix plus a random suffix from 0 to 998, fixed once when the class loads. For
	 * example, nextInt returning 42 gives "ID2011102542". The suffix makes a collision with an
	 * identified lot left by an earlier run less likely, but does not rule it out.
	 */
	private static final String IDENTIFIED_CARGO_LOT_ID = "ID20111025" + new Random().nextInt(999);

	/**
	 * JUnit 3 passes the name of the test method to run, and the base case stores it.
	 */
	public BillOfLadingItemReconsignSaTestSuite(String inS) {
		super(inS);
	}

	/**
	 * JUnit 3 builds the suite by reflection from every public no-arg method whose name starts
	 * with "test".
	 */
	public static Test suite() {
		return new TestSuite(BillOfLadingItemReconsignSaTestSuite.class);
	}

	/**
	 * Vessel visit built in setUp with id CV_ID. The single-BL tests use it both to create the
	 * source and target BLs and to look up the re-consign target by number.
	 */
	protected CarrierVisit _carrierVisit;
	/**
	 * Key of the source BL, stored right after findOrCreateBl so tearDown can clean up even when a
	 * later assertion fails. It stays null in tests that never set it.
	 */
	private Serializable _blGkey;
	/**
	 * Key of the second BL, either the re-consign target or the pre-created empty BL. tearDown
	 * handles it before the source BL.
	 */
	private Serializable _otherBlGKeyToDelete;
	/**
	 * User context that builds every BizRequest in the multi-item test and in createBlItem.
	 */
	private UserContext _user;
	private static final String	CV_ID						= "ITRECN01";
	/**
	 * Vessel slot passed to manifestCargoLotOnVessel by each single-BL test.
	 */
	private static final String	CV_POS_1					= "040608";
	/**
	 * Number of the BL the item starts on. Exercise 5 re-consigns to this same number to provoke
	 * the same-BL violation.
	 */
	private static final String	BL_SOURCE_NBR				= "BL111025";
	/**
	 * Target number that the cargo manager is asked to re-consign to. Tests then look the
	 * resulting BL up by this number on _carrierVisit.
	 */
	private static final String	BL_TARGET_NBR				= "BL11102500";
	/**
	 * Number of a BL that exercise 6 creates with no items before re-consigning onto it.
	 */
	private static final String	BL_ANOTHER_NBR				= "BL11102511";


	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
		_user = getTestUserContextAtYrd1111();

		// Create precondition for the test

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		// Created in its own session and committed by endHibernate, so later sessions in the test
		// can see the visit.
		_carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");

		// End & Unbind Hibernate Session
		endHibernate();

		// Both keys are cleared so tearDown acts only on BLs recorded during the current test.
		_blGkey = null;
		_otherBlGKeyToDelete = null;
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();

		// Prepare hibernate
		startHibernateAtYard1111();


		// Units are unlinked from the target BL first and from the source BL second. Both unlinks
		// are committed in this session before any BL is deleted.
		if(_otherBlGKeyToDelete != null)
			clearBLforUnits(_otherBlGKeyToDelete);
		
		if (_blGkey != null)
			clearBLforUnits(_blGkey);
		// End and close session
		endHibernate();

		// Start a new hibernate
		startHibernateAtYard1111();

		// Clean remaining data
		if (_otherBlGKeyToDelete != null)
			BillOfLading.deleteBl(_otherBlGKeyToDelete);
		// Deletion runs in a second session, after the unlinking above has been ended, so it sees
		// the committed state rather than the same unit of work.
		if (_blGkey != null)
			BillOfLading.deleteBl(_blGkey);
		
		endHibernate();
	}
	
	/**
	 * Exercise-1 Re-consign BL Item with default lot
	 * Verify that the new BL Item and its default lot carry the full original quantity
	 */
	@SuppressWarnings("unchecked")
	public void testReconsignItemWithDefaultLot() {
		// findOrCreateBl leaves a session open, so the BL item below is created inside it.
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		_blGkey = (Serializable)bl.getBlGkey();
		
		BlItem blItem = findOrCreateBlItem(bl, true);
		// Captured before re-consign. The new item is expected to carry this same quantity.
		double originalBlItemQuantity = blItem.getBlitemQuantity();

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		// Looks up the default lot that comes with a new BL item. The result is not kept; only the
		// lot created for the new item is checked later.
		CargoLot.findDefaultCargoLot(blItem);

		// ==== Re-consign BL Item which is Ready to Export ====
		final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

		BillOfLading newBL = null;
		try{
			// The BL and item were loaded in an earlier session, so they are reloaded by key to
			// attach them to the current one before the manager changes them.
			bl = BillOfLading.hydrate(bl.getBlGkey());
			blItem = BlItem.hydrate(blItem.getBlitemGkey());
			cargoManager.reconsignBlItem(blItem, BL_TARGET_NBR);
			// The target BL is found by number on the visit, which works only if re-consign
			// created it with the same carrier visit.
			newBL = BillOfLading.findBillOfLading(BL_TARGET_NBR, _carrierVisit);
			assertNotNull("New BL After Re-consign BL Item could not be found", newBL);
			// Recorded straight away so tearDown deletes the new BL even if the assertions below
			// fail.
			_otherBlGKeyToDelete = (Serializable) newBL.getBlGkey();

		}catch(BizViolation inBizViolation){
			// A BizViolation from any of the steps in the try block fails the test with its
			// message. In this test, the assertions afterwards would also hit a null newBL.
			fail("Reconsign BL Item with default lot Failed: " +inBizViolation.getMessage());
		}

		//Flush the session
		HibernateApi.getInstance().flush();
		// Pending changes are flushed first, so the reloaded BLs and items reflect what re-consign
		// wrote.
		bl = BillOfLading.hydrate(bl.getBlGkey());
		newBL = BillOfLading.hydrate(newBL.getBlGkey());


		assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
		assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), BL_TARGET_NBR);
		assertEquals("BL Line Operators are not same", bl.getBlLineOperator(), newBL.getBlLineOperator());
		assertEquals("BL CVs are not same", bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());

		// Takes the first item of the new BL; the re-consign is expected to have produced exactly
		// one item there.
		BlItem newBlItem = (BlItem)newBL.getBlItems().iterator().next();
		newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());

		// With no lot manifested beforehand, the whole quantity is expected to move as the new
		// item's default lot. For example, an item of quantity 150 should give both a new item and
		// a default lot of 150.
		CargoLot newDefaultLot = CargoLot.findDefaultCargoLot(newBlItem);

		assertEquals("New BL Item's quantity does not match expected quantity",newBlItem.getBlitemQuantity(),originalBlItemQuantity);
		assertEquals("New Default Lot's quantity does not match expected quantity",newDefaultLot.getLotQuantity(),originalBlItemQuantity);

		// End & Unbind hibernate session
		endHibernate();
	}

	/**
	 * Exercise-2 Re-consign BL Item with quantified lot
	 * Verify that the quantified lot manifested on the vessel moves to the new BL Item
	 */
	public void testReconsignItemWithQuantifiedLot() {
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		_blGkey = (Serializable)bl.getBlGkey();

		BlItem blItem = findOrCreateBlItem(bl, true);

		double originalBlItemQuantity = blItem.getBlitemQuantity();

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		// Manifests 150 from the item's default lot into slot CV_POS_1. The returned key is that
		// of the manifested lot, whose goods unit is kept so its events can be checked later.
		Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(), 150);
		CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
		// Read while the session is open. Only the unit's key is used after the session ends, to
		// reload it.
		Unit oldUnit = manifestedLot.getLotGoods().getGdsUnit();

		// End & Unbind Hibernate Session
		endHibernate();

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

		BillOfLading newBL = null;
		try{
			bl = BillOfLading.hydrate(bl.getBlGkey());
			blItem = BlItem.hydrate(blItem.getBlitemGkey());
			cargoManager.reconsignBlItem(blItem, BL_TARGET_NBR);
			newBL = BillOfLading.findBillOfLading(BL_TARGET_NBR, _carrierVisit);
			assertNotNull("New BL After Re-consign BL Item could not be found", newBL);
			_otherBlGKeyToDelete = (Serializable) newBL.getBlGkey();

		}catch(BizViolation inBizViolation){
			fail("Reconsign BL Item with quantified lot Failed: " +inBizViolation.getMessage());
		}

		//Flush the session
		HibernateApi.getInstance().flush();
		// End & Unbind Hibernate Session
		endHibernate();

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		// The session was ended and restarted after the flush, so these reads come from a fresh
		// session, not from objects cached during the re-consign.
		bl = BillOfLading.hydrate(bl.getBlGkey());
		newBL = BillOfLading.hydrate(newBL.getBlGkey());


		assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
		assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), BL_TARGET_NBR);
		assertEquals("BL Line Operators are not same", bl.getBlLineOperator(), newBL.getBlLineOperator());
		assertEquals("BL CVs are not same", bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());

		BlItem newBlItem = (BlItem)newBL.getBlItems().iterator().next();
		newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());

		// The test expects the moved lot's id to follow "<BL gid>-<item seq>-1". For a new BL with
		// gid G and item sequence 1, that gives "G-1-1".
		String newLotId = newBL.getBlGid() + "-" + newBlItem.getBlitemSeq() + "-1";
		CargoLot newLot = CargoLot.findCargoLot(newBlItem,newLotId );

		assertEquals("New BL Item's quantity does not match expected quantity",newBlItem.getBlitemQuantity(),originalBlItemQuantity);
		// Only the 150 that was manifested is expected on the moved lot, while the new item keeps
		// the full original item quantity.
		assertEquals("New Lot's quantity does not match expected quantity",newLot.getLotQuantity(),Double.valueOf(150.0));

		// Verify that the old and new units get the re-consign events
		ServicesManager srvcMgr = (ServicesManager)Roastery.getBean("servicesManager");
		Unit newUnit = newLot.getLotGoods().getGdsUnit();

		// The unit holding the moved lot on the new item must have a CARGO_RECONSIGN_OFF event
		// recorded against it.
		Event event = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_RECONSIGN_OFF, newUnit);
		assertNotNull("CARGO_RECONSIGN_OFF event is not recorded for " + newUnit.getUnitId(), event);

		manifestedLot = CargoLot.hydrate(manifestedLotGkey);
		// The original unit is reloaded into this session before its own most recent
		// CARGO_RECONSIGN event is looked up.
		oldUnit = Unit.hydrate(oldUnit.getUnitGkey());

		event = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_RECONSIGN,oldUnit);
		assertNotNull("CARGO_RECONSIGN event is not recorded for " + oldUnit.getUnitId(), event);

		// End & Unbind hibernate session
		endHibernate();
	}

	/**
	 *  Exercise-3 Re-consign BL Item with measured lot
	 *  Verify that the measured lot manifested on the vessel moves to the new BL Item
	 */
	public void testReconsignItemWithMeasuredLot() {
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		_blGkey = (Serializable)bl.getBlGkey();

		// The false flag makes this item differ from the quantified case; the rest of the flow is
		// the same as exercise 2.
		BlItem blItem = findOrCreateBlItem(bl, false);

		double originalBlItemQuantity = blItem.getBlitemQuantity();

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		// Manifests 200 from the default lot; the lot found on the new item is expected to carry
		// exactly 200.
		Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(), 200);
		CargoLot.hydrate(manifestedLotGkey);

		// End & Unbind Hibernate Session
		endHibernate();

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		// ==== Re-consign BL Item which is Ready to Export ====
		final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

		BillOfLading newBL = null;
		try{
			bl = BillOfLading.hydrate(bl.getBlGkey());
			blItem = BlItem.hydrate(blItem.getBlitemGkey());
			cargoManager.reconsignBlItem(blItem, BL_TARGET_NBR);
			newBL = BillOfLading.findBillOfLading(BL_TARGET_NBR, _carrierVisit);
			assertNotNull("New BL After Re-consign BL Item could not be found", newBL);
			_otherBlGKeyToDelete = (Serializable) newBL.getBlGkey();

		}catch(BizViolation inBizViolation){
			fail("Re-consign BL Item with measured lot Failed: " +inBizViolation.getMessage());
		}

		//Flush the session
		HibernateApi.getInstance().flush();

		bl = BillOfLading.hydrate(bl.getBlGkey());
		newBL = BillOfLading.hydrate(newBL.getBlGkey());


		assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
		assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), BL_TARGET_NBR);
		assertEquals("BL Line Operators are not same", bl.getBlLineOperator(), newBL.getBlLineOperator());
		assertEquals("BL CVs are not same", bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());

		BlItem newBlItem = (BlItem)newBL.getBlItems().iterator().next();
		newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());

		// The moved lot is located by the same "<BL gid>-<item seq>-1" id pattern as in the
		// quantified case.
		String newLotId = newBL.getBlGid() + "-" + newBlItem.getBlitemSeq() + "-1";
		CargoLot newLot = CargoLot.findCargoLot(newBlItem,newLotId );

		assertEquals("New BL Item's quantity does not match expected quantity",newBlItem.getBlitemQuantity(),originalBlItemQuantity);
		assertEquals("New Lot's quantity does not match expected quantity",newLot.getLotQuantity(),Double.valueOf(200.0));

		// End & Unbind hibernate session
		endHibernate();
	}

	/**
	 * Exercise-4 Re-consign BL Item with an identified lot
	 * Verify that the identified lot manifested on the vessel moves to the new BL Item
	 */
	public void testReconsignItemWithIdentifiedLot() {
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		_blGkey = (Serializable)bl.getBlGkey();

		BlItem blItem = findOrCreateBlItem(bl, true);

		double originalBlItemQuantity = blItem.getBlitemQuantity();

		// Turns the item's default lot into an identified lot with id IDENTIFIED_CARGO_LOT_ID. The
		// helper runs in and closes its own session.
		CargoLot cargoLotIdentified = identifyCargoLot(blItem);

		Serializable cargoLotIdentifiedGkey = cargoLotIdentified.getLotGkey();

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		// Manifests a quantity of 1 of the identified lot onto the visit.
		Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, cargoLotIdentifiedGkey, 1);
		CargoLot.hydrate(manifestedLotGkey);

		// End & Unbind Hibernate Session
		endHibernate();

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		// ==== Re-consign BL Item which is Ready to Export ====
		final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

		BillOfLading newBL = null;
		try{
			bl = BillOfLading.hydrate(bl.getBlGkey());
			blItem = BlItem.hydrate(blItem.getBlitemGkey());
			cargoManager.reconsignBlItem(blItem, BL_TARGET_NBR);
			newBL = BillOfLading.findBillOfLading(BL_TARGET_NBR, _carrierVisit);
			assertNotNull("New BL After Re-consign BL Item could not be found", newBL);
			_otherBlGKeyToDelete = (Serializable) newBL.getBlGkey();

		}catch(BizViolation inBizViolation){
			fail("Re-consign BL Item with identified lot Failed: " +inBizViolation.getMessage());
		}

		//Flush the session
		HibernateApi.getInstance().flush();
		bl = BillOfLading.hydrate(bl.getBlGkey());
		newBL = BillOfLading.hydrate(newBL.getBlGkey());
		assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
		assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), BL_TARGET_NBR);
		assertEquals("BL Line Operators are not same", bl.getBlLineOperator(), newBL.getBlLineOperator());
		assertEquals("BL CVs are not same", bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());

		BlItem newBlItem = (BlItem)newBL.getBlItems().iterator().next();
		newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());

		// Unlike the other lot cases, the identified lot is reloaded by its original key, and a
		// quantity of 1 is expected after the move.
		CargoLot newIdentifiedLot = CargoLot.hydrate(cargoLotIdentifiedGkey);

		assertEquals("New BL Item's quantity does not match expected quantity",newBlItem.getBlitemQuantity(),originalBlItemQuantity);
		assertEquals("New Identified Lot's quantity does not match expected quantity",newIdentifiedLot.getLotQuantity(),Double.valueOf(1));

		// End & Unbind hibernate session
		endHibernate();
	}

	/**
	 * Exercise-5 Re-consign BL Item to original BL
	 * Verify that exception is thrown
	 */
	public void testReconsignBLItemToItself() {
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		_blGkey = (Serializable)bl.getBlGkey();

		BlItem blItem = findOrCreateBlItem(bl, true);

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(), 150);
		CargoLot.hydrate(manifestedLotGkey);

		// End & Unbind Hibernate Session
		endHibernate();

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		// ==== Re-consign BL Item which is Ready to Export ====
		final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

		BillOfLading newBL = null;
		try{
			bl = BillOfLading.hydrate(bl.getBlGkey());
			blItem = BlItem.hydrate(blItem.getBlitemGkey());
			// Re-consigning to BL_SOURCE_NBR names the BL the item already sits on. The expected
			// BizViolation jumps past fail(). fail() throws an assertion error, not a
			// BizViolation, so this catch cannot swallow it.
			cargoManager.reconsignBlItem(blItem, BL_SOURCE_NBR);
			fail("reconsign BL Item succeeded although target BL was same");
		}catch(BizViolation inBizViolation){
			// Pass
			assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(), CargoPropertyKeys.LOT_SPLIT_OR_RECONSIGN_TO_SAME_BL,inBizViolation.getMessageKey());
		}

		// End & Unbind hibernate session
		endHibernate();
	}

	/**
	 * Exercise-6 Re-consign BL Item to an existing BL, which has no original line items.
	 * Expectations : Re-consign succeeds
	 */
	public void testReconsignBLToBLWithNoOriginalBL() {
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		_blGkey = (Serializable)bl.getBlGkey();

		// --------------------------------------------------------------------
		//             Start & Bind Hibernate Session
		// --------------------------------------------------------------------
		startHibernateAtYard1111();

		// Creates the empty target BL with the same line operator, category and visit as the
		// source. Its key is recorded at once for tearDown.
		BillOfLading anotherBl = BillOfLading.findOrCreateBillOfLading(BL_ANOTHER_NBR, getTestLineOp1(), UnitCategoryEnum.EXPORT, _carrierVisit, DataSourceEnum.TESTING);
		assertNotNull("BillOfLading could NOT be created!", anotherBl);
		_otherBlGKeyToDelete = (Serializable) anotherBl.getBlGkey();

		// End and Unbind the Hibernate Session to flush changes
		endHibernate();
		// End of the Hibernate Session

		BlItem blItem = findOrCreateBlItem(bl, true);

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		// Manifests 200 from the source item's default lot before the re-consign.
		Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(), 200);
		CargoLot.hydrate(manifestedLotGkey);



		// End & Unbind Hibernate Session
		endHibernate();

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();

		// ==== Re-consign BL Item which is Ready to Export ====
		final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

		BillOfLading newBL = null;
		try{
			bl = BillOfLading.hydrate(bl.getBlGkey());
			blItem = BlItem.hydrate(blItem.getBlitemGkey());
			// The only check is that re-consigning onto a BL with no items of its own raises no
			// BizViolation. Nothing about the resulting items is asserted.
			cargoManager.reconsignBlItem(blItem, BL_ANOTHER_NBR);
		}catch(BizViolation inBizViolation){
			fail("Re-consign BL did not succeed: " +inBizViolation.getMessage());
		}

		// End & Unbind hibernate session
		endHibernate();
	}

	/*
	 * Re consign of a BLItem to a BL holding multiple BLItems
	 * 
	 * Create BL1 with 1 Blitem (150 qty)
	 * Create BL2 with 2 Blitems (150 qty each)
	 * Manifest all three default lots with 150 qty each
	 * Reconsign the Blitem of BL1 to BL2
	 * Verify BL1 has 1 Blitem with 0 qty
	 * Verify BL2 has 2 Blitems with 300 and 150 qty
	 */

	@SuppressWarnings("unchecked")
	public void	testReconsignwithMultipleBlItems() throws Exception {
		// Random BL numbers let repeated runs create fresh BLs and a fresh visit. Two draws can
		// still produce the same number.
		final String blNbr1 = "BL" + new Random().nextInt(999);
		final String blNbr2 = "BL" + new Random().nextInt(999);
		final String blItemNbrOne = "BL1" + new Random().nextInt(999);
		final String blItemNbrTwo = "BL2" + new Random().nextInt(999);
		final String blItemNbrThree= "BL3" + new Random().nextInt(999);

		// One-element final arrays let the anonymous callbacks below write out keys, since inner
		// classes may only capture effectively final locals.
		final Long[] cvGkey = new Long[1];
		final Serializable[] lotGkey  = new Serializable[3];
		final Serializable[] blGkey  = new Serializable[2];
		final Serializable[] blItemGkey  = new Serializable[3];
		final Serializable[] cmdyGkey  = new Serializable[1];
		final Serializable[] prodtypeGkey  = new Serializable[1];
		final Serializable[] packtypeGkey  = new Serializable[1];
		
		final String cvId = "TEST"+ new Random().nextInt(999);
		
		// Prepare Hibernate
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// Create a Test Vessel Visit
				final CarrierVisit cv = createTestVesselVisit(cvId, "POPEYE");
				cvGkey[0] = (cv.getCvGkey());
				// Create Scoped BizUnit:
				final ScopedBizUnit LineOperator = findOrCreateTestScopedBizUnit("POPEYE", BizRoleEnum.LINEOP);
				// Create BillOfLading 
				final BillOfLading blOne =BillOfLading.findOrCreateBillOfLading(blNbr1, LineOperator, UnitCategoryEnum.EXPORT, cv, DataSourceEnum.TESTING);

				assertNotNull("BillOfLading could NOT be created!", blOne);
				blGkey[0] = blOne.getBlGkey();


				final BillOfLading blTwo =BillOfLading.findOrCreateBillOfLading(blNbr2, LineOperator, UnitCategoryEnum.EXPORT, cv, DataSourceEnum.TESTING);

				assertNotNull("BillOfLading could NOT be created!", blTwo);
				blGkey[1] = blTwo.getBlGkey();

				// Create Related Entities: Commodity, ProductType & Package Type
				final Commodity commodity = Commodity.findOrCreateCommodity("FOOD");
				final ProductType productType = ProductType.findOrCreateProductType("FRUITS", "FRUITS", "FRUITS");
				final PackageType packageType = PackageType.findOrCreatePackageType("BOX", "BOX");
				
				cmdyGkey[0] = commodity.getCmdyGkey();
				prodtypeGkey[0] = productType.getProdtypeGkey();
				packtypeGkey[0] = packageType.getPkgtypeGkey();
			}
		});

		
		//Create BlItem
		ValueObject vo = createBlItem(blItemNbrOne, cmdyGkey[0],prodtypeGkey[0],packtypeGkey[0],blGkey[0]);
		
		// Reads the new item's key from the response value object. A missing key yields 0L, and
		// the default-lot lookup below would then fail.
		blItemGkey[0] = vo.getFieldLongValue(InventoryCargoField.BLITEM_GKEY, 0L);
		
		 // Find the Auto-Generated Default Cargo Lot
		 
		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				final CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItemGkey[0]);
				assertNotNull("Default Lot was not be created!", defaultLot);
				// createBlItem always sets quantity 150.0, so each default lot is expected to
				// start at 150.
				assertEquals("Quantity of Default Lot is not matching BlItem's quantity!", Double.valueOf(150), Double.valueOf(defaultLot.getQuantity()));
				lotGkey[0] = defaultLot.getLotGkey();				
			}
		});

		//create another BlItem
		ValueObject vo1 = createBlItem(blItemNbrOne, cmdyGkey[0],prodtypeGkey[0],packtypeGkey[0],blGkey[1]);
		blItemGkey[1] = vo1.getFieldLongValue(InventoryCargoField.BLITEM_GKEY, 0L);

		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				final CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItemGkey[1]);
				assertNotNull("Default Lot was not be created!", defaultLot);
				assertEquals("Quantity of Default Lot is not matching BlItem's quantity!", Double.valueOf(150), Double.valueOf(defaultLot.getQuantity()));
				lotGkey[1] = defaultLot.getLotGkey();				
			}
		});
		

		//create Another Blitem related to blTwo
		ValueObject vo2 = createBlItem(blItemNbrOne, cmdyGkey[0],prodtypeGkey[0],packtypeGkey[0],blGkey[1]);
		blItemGkey[2]  = vo2.getFieldLongValue(InventoryCargoField.BLITEM_GKEY, 0L);

		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				final CargoLot	defaultLot = CargoLot.findDefaultCargoLot(blItemGkey[2]);
				assertNotNull("Default Lot was not be created!", defaultLot);
				assertEquals("Quantity of Default Lot is not matching BlItem's quantity!", Double.valueOf(150), Double.valueOf(defaultLot.getQuantity()));
				lotGkey[2] = defaultLot.getLotGkey();				
			}
		});
		
		FieldChanges changes = null;
		BizRequest manifestRequest  = null;
		CrudOperation crudManifest = null;
		

		// One manifest request per lot (i = 0..2), putting 150 of each default lot into slots AB0,
		// AB1 and AB2 on the new visit. Each request must succeed before the next is sent.
		for (int i=0; i < 3;i++) {
			manifestRequest = new BizRequest(_user);
			changes = new FieldChanges();
			changes.setFieldChange(CargoBizMetafield.LOT_MANIFEST_TO_VESSEL_ID, cvGkey[0]);
			changes.setFieldChange(CargoBizMetafield.LOT_MANIFEST_TO_VESSEL_SLOT, "AB"+ i);
			changes.setFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY, 150D);
			crudManifest = new CrudOperation(null, 2, "CargoLot", changes, null);
			final Serializable[] manifestGkeys = {lotGkey[i]};
			crudManifest.setPrimaryKeys(manifestGkeys);
			manifestRequest.addCrudOperation(crudManifest);
			BizResponse manifestResponse = CrudDelegate.executeBizRequest(manifestRequest, "cargoLotManifestVessel");
			assertTrueResponseSuccess(manifestResponse);
		}
		
		// Reconsign BLItem
				
		FieldChanges reConsignChanges = new FieldChanges();
		BizRequest reConsignReq = new BizRequest(_user);
		// The target is given by BL number, not key. The request is keyed on the first BL's single
		// item.
		reConsignChanges.setFieldChange(CargoBizMetafield.BL_ITEM_RECONSIGN_TO_BL_NBR, blNbr2);						
		CrudOperation reConsignOperation = new CrudOperation(null, 2, "BlItem", reConsignChanges, null);
		Serializable[] splitGkey = {blItemGkey[0]};
		reConsignOperation.setPrimaryKeys(splitGkey);
		reConsignReq.addCrudOperation(reConsignOperation);
		BizResponse reConsignResp = CrudDelegate.executeBizRequest(reConsignReq, "blItemReconsign");
		
		assertTrueResponseSuccess(reConsignResp);

		sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// After the move, the source BL still holds its one item, but with quantity 0.
				Serializable[] firstBlItem = getBlItemGkeysFromBl(blGkey[0]);
				assertEquals(1, firstBlItem.length);		
				BlItem blItem = BlItem.hydrate(firstBlItem[0]);
				assertEquals(0D, blItem.getBlitemQuantity());
				
				// The target still has two items, not three, so the moved 150 is expected to merge
				// into an existing item. The test takes the first returned key as the item that
				// went from 150 to 300, and the second as the one left at 150.
				Serializable[] blItems = getBlItemGkeysFromBl(blGkey[1]);
				assertEquals(2, blItems.length);	
				
				BlItem blItem1 = BlItem.hydrate(blItems[0]);
				assertEquals(300D, blItem1.getBlitemQuantity());
				
				BlItem blItem2 = BlItem.hydrate(blItems[1]);
				assertEquals(150D, blItem2.getBlitemQuantity());
				
			}
		});


	}
	
	/**
	 * Returns the primary keys of every BlItem whose BL field equals the given key, in whatever
	 * order the query returns them. Callers must have an active session.
	 */
	private Serializable[] getBlItemGkeysFromBl(Serializable inBlGkey) { 
		DomainQuery lotDq = QueryUtils.createDomainQuery("BlItem").addDqPredicate(PredicateFactory.eq(InventoryCargoField.BLITEM_BL, inBlGkey));
		return HibernateApi.getInstance().findPrimaryKeysByDomainQuery(lotDq);
	}
	
	/**
	 * Builds one BL item of 150.0, non-bulk, with the given commodity, product type and package
	 * type. The owning BL is passed as a request parameter, not as a field change. The request
	 * must succeed, and the returned "BlItem" value object must be non-null.
	 */
	private ValueObject createBlItem(String inBlItemNbr, Serializable inCmdyGkey, Serializable inProdtypeGkey, Serializable inPackTypeGkey, Serializable inBlGkey){
		//Create BL Item
		FieldChanges blItemOneChanges = new FieldChanges();
		blItemOneChanges.setFieldChange(InventoryCargoField.BLITEM_NBR, inBlItemNbr);
		blItemOneChanges.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, inCmdyGkey);
		blItemOneChanges.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, inProdtypeGkey);
		blItemOneChanges.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, 150.0);
		blItemOneChanges.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, inPackTypeGkey);						
		blItemOneChanges.setFieldChange(InventoryCargoField.BLITEM_IS_BULK, false);

		CrudOperation crud = new CrudOperation(null, 1, "BlItem", blItemOneChanges, null);					
		BizRequest request = new BizRequest(_user);			
		request.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), inBlGkey);
		request.addCrudOperation(crud);
		
		BizResponse resp1 = CrudDelegate.executeBizRequest(request, "cargoCreateBillOfLadingItem");
		assertTrueResponseSuccess(resp1);

		
		// resp->vo->blItemGkey
		ValueObject vo = resp1.getValueObject("BlItem");
		assertNotNull("BlItem ValueObject is Null!", vo);
		return vo;
		
	}

	/**
	 * Finds or creates the source BL; leaves the hibernate session open.
	 */
	@Override
	public BillOfLading findOrCreateBl(UnitCategoryEnum inUnitCategoryEnum){
		// Starts a session that stays open after return. Callers end it through a later
		// endHibernate, not inside this method.
		startHibernateAtYard1111();
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_SOURCE_NBR, getTestLineOp1(), inUnitCategoryEnum, _carrierVisit, DataSourceEnum.TESTING);
		assertNotNull("BillOfLading could NOT be created!", bl);
		return bl;
	}

	/**
	 * Identify Cargo Lot.
	 */
	private CargoLot identifyCargoLot(BlItem inBlItem){
		final FieldChanges changes = createFieldChangesForCargoLotIdentified();

		// Start & Bind Hibernate Session
		startHibernateAtYard1111();
		// The item may come from an earlier session, so it is refreshed into the new one before
		// the manager works on it.
		HibernateApi.getInstance().refresh(inBlItem);

		final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		CargoLot cargoLot = null;
		try{
			// identifyDefaultLot turns the item's default lot into a lot with the fixed identifier
			// and the brand, model and colour changes below. The lot is returned and its key is
			// used after this session ends.
			cargoLot = cargoManager.identifyDefaultLot(inBlItem, IDENTIFIED_CARGO_LOT_ID,changes);
		}catch(BizViolation inBizViolation){
			failOnException("CargoLotIdentified could not be created:", inBizViolation);
		}

		assertNotNull("CargoLotIdentified could not be created:", cargoLot);

		// End & Unbind Hibernate Session
		endHibernate();

		return cargoLot;
	}

	/**
	 * Field changes for an Identified CargoLot
	 */
	private static FieldChanges createFieldChangesForCargoLotIdentified(){

		// Brand, model and colour are the details attached to the identified lot. No test checks
		// them after the re-consign.
		final FieldChanges changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.LOT_BRAND, "FORD");
		changes.setFieldChange(InventoryCargoField.LOT_MODEL, "MUSTANG");
		changes.setFieldChange(InventoryCargoField.LOT_COLOR, "BLACK");
		return changes;
	}
}
