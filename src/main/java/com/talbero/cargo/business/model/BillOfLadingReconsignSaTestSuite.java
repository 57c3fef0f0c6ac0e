/*
 * Tests how cargo lots and bill-of-lading items are reconsigned to other bills of lading through
 * the cargoManager bean. Most tests build a source BL on a vessel visit created in setUp, add an
 * item through the inherited findOrCreateBlItem, and then either manifest the item's lot onto the
 * vessel or identify it. They then reconsign part of that lot and, in fresh Hibernate sessions,
 * check the target BL, its first item, the new lot's quantity and, in one test, the recorded
 * events. Gkeys of created BLs go into _blGkey and _otherBlGKeyToDelete so that tearDown can
 * delete them. The last three tests run each step through sessionForYard1111().invokeRunnable and
 * delete their own BLs.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.cargo.CargoConfig;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * Overrides findOrCreateBl and getDefaultQuantity, so the inherited item helpers work on this
 * suite's source BL number and on the quantity the current test chose.
 */
public class BillOfLadingReconsignSaTestSuite extends AbstractCargoTestCase {
	/**
	 * The vessel visit id is used both when setUp creates the visit and when lots are manifested
	 * onto it, so the two must match.
	 */
	private static final String CV_ID = "BLRECN01";

	/**
	 * This is the single vessel position that every manifestCargoLotOnVessel call in the suite
	 * uses.
	 */
	private static final String CV_POS_1 = "020406";

	/**
	 * findOrCreateBl creates the source BL under this number, and testReconsignBLToItself
	 * reconsigns back to it to provoke the same-BL violation.
	 */
	private static final String BL_SOURCE_NBR = "BL111013";
	/**
	 * No BL with this number is created beforehand, so a successful reconsign to it yields the new
	 * BL whose gkey the tests record for cleanup.
	 */
	private static final String BL_TARGET_NBR = "BL11101300";
	/**
	 * testReconsignBLToBLWithNoOriginalBL creates this BL before reconsigning to it.
	 */
	private static final String BL_ANOTHER_NBR = "BL11101311";

	/**
	 * The BL_IDEN_* BLs are IMPORT BLs used only by the last three tests, which delete them
	 * themselves instead of going through tearDown.
	 */
	private static final String BL_IDEN_1 = "BLIDEN1";
	private static final String BL_IDEN_2 = "BLIDEN2";
	private static final String BL_IDEN_3 = "BLIDEN3";

	protected CarrierVisit _carrierVisit;

	/**
	 * This holds the gkey of the source BL for tearDown to delete. It stays null for tests that
	 * never set it.
	 */
	private Serializable _blGkey;
	/**
	 * This holds the gkey of the target BL for tearDown. It is deleted before _blGkey.
	 */
	private Serializable _otherBlGKeyToDelete;

	/**
	 * getDefaultQuantity returns this value when _isSpecific is true.
	 */
	private double _specificQuantity;
	/**
	 * JUnit 3 creates a new instance for each test method, so this flag starts false in every test
	 * until that test sets it.
	 */
	private boolean _isSpecific;

	public BillOfLadingReconsignSaTestSuite(String inS) {
		super(inS);
	}

	public static Test suite() {
		return new TestSuite(BillOfLadingReconsignSaTestSuite.class);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The vessel visit is created in its own session, and that session is closed before the
		// test body runs.
		startHibernateAtYard1111();
		_carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
		endHibernate();
		// Both gkeys are reset so that tearDown deletes only what the current test records.
		_blGkey = null;
		_otherBlGKeyToDelete = null;
	}

	@Override
	protected void tearDown() throws Exception {
		// The base teardown runs first, and then a new session is opened for the deletes.
		super.tearDown();
		startHibernateAtYard1111();
		// The null checks skip tests that record nothing, such as the BL_IDEN_* tests that clean
		// up on their own.
		if (_otherBlGKeyToDelete != null){
			BillOfLading.deleteBl(_otherBlGKeyToDelete);
		}
		if (_blGkey != null){
			BillOfLading.deleteBl(_blGkey);
		}
		endHibernate();
	}

	/**
	 * Test BL Reconsign over default lot
	 */
	public void testReconsignDefaultLot() {
		// create bl
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		_blGkey = bl.getBlGkey();
		// true is passed here and in most tests, and false only in the measured-lot test.
		// _isSpecific is false here, so getDefaultQuantity returns 1000.
		final BlItem blItem = findOrCreateBlItem(bl, true);
		startHibernateAtYard1111();
		// The default lot is reconsigned directly, without manifesting it first.
		CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		BillOfLading newBL = null;
		CargoLot newDefaultLot = null;
		try {
			// The BL is re-read by gkey so that it belongs to the session opened just above.
			bl = BillOfLading.hydrate(bl.getBlGkey());
			// This moves 100 units off the default lot into a lot under the new BL number. The new
			// item and lot are then expected to hold exactly 100.
			newDefaultLot = cargoManager.reconsignCargoLot(defaultLot, BL_TARGET_NBR, 100d);
			assertNotNull("Reconsign BL / default cargo lot Failed", newDefaultLot);
			newBL = newDefaultLot.getLotBlitemInbound().getBlitemBl();
			// The gkey is recorded right away, so tearDown still deletes the new BL if a later
			// assertion fails.
			_otherBlGKeyToDelete = newBL.getBlGkey();
		} catch (BizViolation inBizViolation) {
			fail("Reconsign BL / default lot Failed: " + inBizViolation.getMessage());
		}
		// Flushing pushes the reconsign changes to the database before both BLs are re-read for
		// the checks.
		HibernateApi.getInstance().flush();
		bl = BillOfLading.hydrate(bl.getBlGkey());
		newBL = BillOfLading.hydrate(newBL.getBlGkey());
		assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
		assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), BL_TARGET_NBR );
		assertEquals("BL Line Operators are not same", bl.getBlLineOperator(), newBL.getBlLineOperator());
		assertEquals("BL CVs are not same", bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());
		// Only the first item of the new BL is inspected.
		BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
		newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
		newDefaultLot = CargoLot.hydrate(newDefaultLot.getLotGkey());
		// The cast boxes the literal, so assertEquals compares two Double objects with equals,
		// which means an exact value match.
		assertEquals("New BL Item's quantity does not match expected quantity", newBlItem.getBlitemQuantity(), (Double) 100d);
		assertEquals("New Default Lot's quantity does not match expected quantity", newDefaultLot.getLotQuantity(), (Double) 100d);
		endHibernate();
	}

	/**
	 * Test BL Reconsign over quantified lot
	 */
	public void testReconsignQuantifiedLot() {
		// create bl
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		_blGkey = bl.getBlGkey();
		BlItem blItem = findOrCreateBlItem(bl, true);
		startHibernateAtYard1111();
		// This manifests 150 of the default lot's units at CV_POS_1 on the vessel and returns the
		// gkey of the manifested lot. That lot, not the default lot, is reconsigned below.
		Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(),
				150d);
		CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
		// The manifest step closes its own session, and the reconsign then works in a fresh one.
		endHibernate();
		startHibernateAtYard1111();
		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		BillOfLading newBL = null;
		CargoLot newLot = null;
		try {
			// The lot is re-read by gkey because the instance loaded earlier came from the closed
			// session.
			manifestedLot = CargoLot.hydrate(manifestedLotGkey);
			bl = BillOfLading.hydrate(bl.getBlGkey());
			// 80 of the 150 manifested units are reconsigned, so 80 is the quantity expected on
			// the new item and lot.
			newLot = cargoManager.reconsignCargoLot(manifestedLot, BL_TARGET_NBR, 80d);
			assertNotNull("Reconsign BL / quantified cargo lot Failed", newLot);
			newBL = newLot.getLotBlitemInbound().getBlitemBl();
			_otherBlGKeyToDelete = newBL.getBlGkey();
		} catch (BizViolation inBizViolation) {
			fail("Reconsign BL / quantified lot Failed: " + inBizViolation.getMessage());
		}
		HibernateApi.getInstance().flush();
		// The session is closed and reopened, so the checks below read the BLs in a new session.
		endHibernate();
		startHibernateAtYard1111();
		bl = BillOfLading.hydrate(bl.getBlGkey());
		newBL = BillOfLading.hydrate(newBL.getBlGkey());
		assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
		assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), BL_TARGET_NBR );
		assertEquals("BL Line Operators are not same", bl.getBlLineOperator(), newBL.getBlLineOperator());
		assertEquals("BL CVs are not same", bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());
		BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
		newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
		newLot = CargoLot.hydrate(newLot.getLotGkey());
		assertEquals("New BL Item's quantity does not match expected quantity", newBlItem.getBlitemQuantity(), (Double) 80d);
		assertEquals("New Lot's quantity does not match expected quantity", newLot.getLotQuantity(), (Double) 80d);
		// Check lot events
		ServicesManager srvcMgr = (ServicesManager)Roastery.getBean("servicesManager");
		Unit newUnit = newLot.getLotGoods().getGdsUnit();
		Event event = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_RECONSIGN_OFF, newUnit);
		assertNotNull("CARGO_RECONSIGN_OFF event is not recorded for " + newUnit.getUnitId(), event);
		// The manifested lot is re-read in the current session before its unit is taken for the
		// event lookup.
		manifestedLot = CargoLot.hydrate(manifestedLotGkey);
		Unit oldUnit = manifestedLot.getLotGoods().getGdsUnit();
		event = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_RECONSIGN, oldUnit);
		assertNotNull("CARGO_RECONSIGN event is not recorded for " + oldUnit.getUnitId(), event);
		endHibernate();
	}

	/**
	 * Test BL Reconsign over measured lot
	 */
	public void testReconsignMeasuredLot() {
		// create bl
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		_blGkey = bl.getBlGkey();
		// false is passed here, unlike the other tests, to build the item whose lot is
		// reconsigned.
		BlItem blItem = findOrCreateBlItem(bl, false);
		startHibernateAtYard1111();
		Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(),
				200d);
		CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
		endHibernate();
		startHibernateAtYard1111();
		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		BillOfLading newBL = null;
		CargoLot newLot = null;
		try {
			manifestedLot = CargoLot.hydrate(manifestedLotGkey);
			bl = BillOfLading.hydrate(bl.getBlGkey());
			newLot = cargoManager.reconsignCargoLot(manifestedLot, BL_TARGET_NBR, 120d);
			assertNotNull("Reconsign BL / measured cargo lot Failed", newLot);
			newBL = newLot.getLotBlitemInbound().getBlitemBl();
			_otherBlGKeyToDelete = newBL.getBlGkey();
		} catch (BizViolation inBizViolation) {
			fail("Reconsign BL / measured lot Failed: " + inBizViolation.getMessage());
		}
		HibernateApi.getInstance().flush();
		bl = BillOfLading.hydrate(bl.getBlGkey());
		newBL = BillOfLading.hydrate(newBL.getBlGkey());
		assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
		assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), BL_TARGET_NBR );
		assertEquals("BL Line Operators are not same", bl.getBlLineOperator(), newBL.getBlLineOperator());
		assertEquals("BL CVs are not same", bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());
		BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
		newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
		newLot = CargoLot.hydrate(newLot.getLotGkey());
		assertEquals("New BL Item's quantity does not match expected quantity", newBlItem.getBlitemQuantity(), (Double) 120d);
		assertEquals("New Lot's quantity does not match expected quantity", newLot.getLotQuantity(), (Double) 120d);
		endHibernate();
	}

	/**
	 * Test BL Reconsign over an identified lot
	 */
	public void testReconsignIdentifiedLot() {
		// create bl
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		_blGkey = bl.getBlGkey();
		BlItem blItem = findOrCreateBlItem(bl, true);
		// identifyCargoLot turns the item's default lot into an identified lot in its own session
		// and returns it.
		CargoLot cargoLotIdentified = identifyCargoLot(blItem);
		Serializable cargoLotIdentifiedGkey = cargoLotIdentified.getLotGkey();
		startHibernateAtYard1111();
		// A quantity of 1 is both manifested and reconsigned, so the whole identified lot moves.
		Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, cargoLotIdentifiedGkey, 1d);
		CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
		endHibernate();
		startHibernateAtYard1111();
		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		BillOfLading newBL = null;
		CargoLot newLot = null;
		try {
			manifestedLot = CargoLot.hydrate(manifestedLotGkey);
			bl = BillOfLading.hydrate(bl.getBlGkey());
			newLot = cargoManager.reconsignCargoLot(manifestedLot, BL_TARGET_NBR, 1d);
			assertNotNull("Reconsign BL / identified cargo lot Failed", newLot);
			newBL = newLot.getLotBlitemInbound().getBlitemBl();
			_otherBlGKeyToDelete = newBL.getBlGkey();
		} catch (BizViolation inBizViolation) {
			fail("Reconsign BL / identified lot Failed: " + inBizViolation.getMessage());
		}
		HibernateApi.getInstance().flush();
		bl = BillOfLading.hydrate(bl.getBlGkey());
		newBL = BillOfLading.hydrate(newBL.getBlGkey());
		assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
		assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), BL_TARGET_NBR );
		assertEquals("BL Line Operators are not same", bl.getBlLineOperator(), newBL.getBlLineOperator());
		assertEquals("BL CVs are not same", bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());
		BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
		newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
		newLot = CargoLot.hydrate(newLot.getLotGkey());
		assertEquals("New BL Item's quantity does not match expected quantity", newBlItem.getBlitemQuantity(), (Double) 1d);
		assertEquals("New Identified Lot's quantity does not match expected quantity", newLot.getLotQuantity(), (Double) 1d);
		endHibernate();
	}

	/**
	 * Test BL Reconsign over a lot with same source and target BL
	 */
	public void testReconsignBLToItself() {
		// create bl
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		_blGkey = bl.getBlGkey();
		BlItem blItem = findOrCreateBlItem(bl, true);
		startHibernateAtYard1111();
		Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(),
				150d);
		CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
		endHibernate();
		startHibernateAtYard1111();
		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		BillOfLading newBL = null;
		CargoLot newLot = null;
		try {
			manifestedLot = CargoLot.hydrate(manifestedLotGkey);
			bl = BillOfLading.hydrate(bl.getBlGkey());
			// The target is the source BL's own number, so cargoManager must throw a BizViolation.
			// The fail call on the next line throws an assertion error, which the catch below does
			// not intercept.
			newLot = cargoManager.reconsignCargoLot(manifestedLot, BL_SOURCE_NBR, 80d);
			fail("reconsign BL succeeded although target BL was itself");
		} catch (BizViolation inBizViolation) {
			// The check compares the message key, not the message text.
			assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
					CargoPropertyKeys.LOT_SPLIT_OR_RECONSIGN_TO_SAME_BL,
					inBizViolation.getMessageKey());
		}
		endHibernate();
	}

	/**
	 * Test BL Reconsign over a lot with target BL (the BL to which lot is reconsigned)
	 */
	public void testReconsignBLToBLWithNoOriginalBL() {
		// create bl
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		_blGkey = bl.getBlGkey();
		// also create BL that will be used as target BL
		startHibernateAtYard1111();
		// The target BL is created up front with the same line operator, category and visit as the
		// source, and its gkey is recorded so that tearDown deletes it.
		BillOfLading anotherBl = BillOfLading.findOrCreateBillOfLading(BL_ANOTHER_NBR, getTestLineOp1(), UnitCategoryEnum.EXPORT,
				_carrierVisit, DataSourceEnum.TESTING);
		assertNotNull("BillOfLading could NOT be created!", anotherBl);
		_otherBlGKeyToDelete = anotherBl.getBlGkey();
		endHibernate();
		BlItem blItem = findOrCreateBlItem(bl, true);
		startHibernateAtYard1111();
		Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(),
				200d);
		CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
		endHibernate();
		startHibernateAtYard1111();
		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		BillOfLading newBL = null;
		CargoLot newLot = null;
		try {
			manifestedLot = CargoLot.hydrate(manifestedLotGkey);
			bl = BillOfLading.hydrate(bl.getBlGkey());
			newLot = cargoManager.reconsignCargoLot(manifestedLot, BL_ANOTHER_NBR, 120d);
			// Besides not throwing a BizViolation, the test only requires a new lot with an
			// inbound item and BL. No quantities or BL fields are asserted.
			newBL = newLot.getLotBlitemInbound().getBlitemBl();
			// The BL that the new lot ended up on replaces the gkey recorded for tearDown.
			_otherBlGKeyToDelete = newBL.getBlGkey();
		} catch (BizViolation inBizViolation) {
			fail("Reconsign BL did not succeed: " + inBizViolation.getMessage());
		}
		endHibernate();
	}

	/**
	 * Creates or finds the source BillOfLading of this suite with the given category.
	 * 
	 * @return The BillOfLading found or created
	 */
	@Override
	public BillOfLading findOrCreateBl(final UnitCategoryEnum inUnitCategoryEnum) {
		// The session opened here is still open when the BL is returned.
		startHibernateAtYard1111();
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_SOURCE_NBR, getTestLineOp1(), inUnitCategoryEnum, _carrierVisit,
				DataSourceEnum.TESTING);

		assertNotNull("BillOfLading could NOT be created!", bl);

		return bl;
	}

	public void testReconsignMoveItem() {
		// One-element and two-element arrays stand in for locals, because the lambdas may capture
		// only effectively final variables but still need to hand values back out.
		final Long[] blGkey = new Long[2];
		final Long[] itemGkey = new Long[2];
		final BillOfLading[] bl = new BillOfLading[2];
        final Object[] setting = new Object[1];
		try {
			sessionForYard1111().invokeRunnable(() -> {
				// The current ON_RECONSIGN value is saved before being overridden, and the finally
				// block at the end writes it back.
				setting[0] = getSetting(CargoConfig.ON_RECONSIGN);
				setSetting(CargoConfig.ON_RECONSIGN, "MOVE_ITEMS_IDENTIFIED_CARGO");
				bl[0] = BillOfLading.findOrCreateBillOfLading(BL_IDEN_1, getTestLineOp1(), UnitCategoryEnum.IMPORT, _carrierVisit, DataSourceEnum.TESTING);
				blGkey[0] = (Long) bl[0].getBlGkey();
				bl[1] = BillOfLading.findOrCreateBillOfLading(BL_IDEN_2, getTestLineOp1(), UnitCategoryEnum.IMPORT, _carrierVisit, DataSourceEnum.TESTING);
				blGkey[1] = (Long) bl[1].getBlGkey();
			}).throwIfError();
			// The quantity is 2 for the first item and 1 for the second; findOrCreateBlItem reads
			// it through getDefaultQuantity.
			_isSpecific = true;
			_specificQuantity = 2d;
			BlItem blItem = findOrCreateBlItem(bl[0], true);
			itemGkey[0] = blItem.getBlitemGkey();
			_specificQuantity = 1d;
			BlItem anotherBlItem = findOrCreateBlItem(bl[1], true);
			itemGkey[1] = anotherBlItem.getBlitemGkey();
			// Two identified lots are made on the first item and one on the second.
			identifyCargoLot(blItem);
			identifyCargoLot(blItem);
			identifyCargoLot(anotherBlItem);
			sessionForYard1111().invokeRunnable(() -> {
				CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
				CargoLot newLot = null;
				try {
					BlItem newBlItem = BlItem.hydrate(itemGkey[0]);
					// The whole item of BL_IDEN_1 is reconsigned to BL_IDEN_2.
					cargoManager.reconsignBlItem(newBlItem, BL_IDEN_2);
				} catch (BizViolation inBizViolation) {
					fail("Reconsign BL / identified lot Failed: " + inBizViolation.getMessage());
				}
			}).throwIfError();
			sessionForYard1111().invokeRunnable(() -> {
				BillOfLading newBL = BillOfLading.hydrate(blGkey[1]);
				// With MOVE_ITEMS_IDENTIFIED_CARGO, BL_IDEN_2 should hold its own item plus the
				// moved one, so 1 + 1 = 2.
				assertTrue("Item should be moved", newBL.getBlItems().size() == 2);
			}).throwIfError();
			sessionForYard1111().invokeRunnable(() -> {
				// These BLs are not recorded in the gkey fields, so they are deleted here.
				BillOfLading.deleteBl((Serializable) blGkey[0]);
				BillOfLading.deleteBl((Serializable) blGkey[1]);
			}).throwIfError();
		} finally {
			sessionForYard1111().invokeRunnable(() -> setSetting(CargoConfig.ON_RECONSIGN, setting[0])).throwIfError();
		}
	}

	public void testReconsignCargoLotsOnMoveItem() {
		final Long[] blGkey = new Long[3];
		final Long[] itemGkey = new Long[2];
		final BillOfLading[] bl = new BillOfLading[3];
        final Object[] setting = new Object[1];
		try {
			sessionForYard1111().invokeRunnable(() -> {
				setting[0] = getSetting(CargoConfig.ON_RECONSIGN);
				setSetting(CargoConfig.ON_RECONSIGN, "MOVE_ITEMS_IDENTIFIED_CARGO");
				bl[0] = BillOfLading.findOrCreateBillOfLading(BL_IDEN_1, getTestLineOp1(), UnitCategoryEnum.IMPORT, _carrierVisit, DataSourceEnum.TESTING);
				blGkey[0] = (Long) bl[0].getBlGkey();
				bl[1] = BillOfLading.findOrCreateBillOfLading(BL_IDEN_2, getTestLineOp1(), UnitCategoryEnum.IMPORT, _carrierVisit, DataSourceEnum.TESTING);
				blGkey[1] = (Long) bl[1].getBlGkey();
				bl[2] = BillOfLading.findOrCreateBillOfLading(BL_IDEN_3, getTestLineOp1(), UnitCategoryEnum.IMPORT, _carrierVisit, DataSourceEnum.TESTING);
				blGkey[2] = (Long) bl[2].getBlGkey();
			}).throwIfError();
			_isSpecific = true;
			_specificQuantity = 2d;
			BlItem blItem = findOrCreateBlItem(bl[0], true);
			itemGkey[0] = blItem.getBlitemGkey();
			_specificQuantity = 1d;
			BlItem anotherBlItem = findOrCreateBlItem(bl[1], true);
			itemGkey[1] = anotherBlItem.getBlitemGkey();
            // These gkeys are taken from the lots that identifyCargoLot returns and are then
            // passed together to reconsignCargoLots.
            final Long[] cargoLotIdentifiedGkey = new Long[3];
            CargoLot cargoLotIdentified = identifyCargoLot(blItem);
			cargoLotIdentifiedGkey[0] = (Long) cargoLotIdentified.getLotGkey();
            cargoLotIdentified = identifyCargoLot(blItem);
			cargoLotIdentifiedGkey[1] = (Long) cargoLotIdentified.getLotGkey();
			cargoLotIdentified = identifyCargoLot(anotherBlItem);
			cargoLotIdentifiedGkey[2] = (Long) cargoLotIdentified.getLotGkey();
			sessionForYard1111().invokeRunnable(() -> {
				CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
				CargoLot newLot = null;
				try {
					// All three identified lots move to BL_IDEN_3. Lots 0 and 1 come from the
					// BL_IDEN_1 item and lot 2 from the BL_IDEN_2 item, which is why two items are
					// expected on BL_IDEN_3.
					cargoManager.reconsignCargoLots(BL_IDEN_3, cargoLotIdentifiedGkey);
				} catch (BizViolation inBizViolation) {
					fail("Reconsign BL / identified lot Failed: " + inBizViolation.getMessage());
				}
			}).throwIfError();
			sessionForYard1111().invokeRunnable(() -> {
				BillOfLading newBL = BillOfLading.hydrate(blGkey[2]);
				assertTrue("Item should be moved", newBL.getBlItems().size() == 2);
			}).throwIfError();
			sessionForYard1111().invokeRunnable(() -> {
				BillOfLading.deleteBl((Serializable) blGkey[0]);
				BillOfLading.deleteBl((Serializable) blGkey[1]);
				BillOfLading.deleteBl((Serializable) blGkey[2]);
			}).throwIfError();
		} finally {
			sessionForYard1111().invokeRunnable(() -> setSetting(CargoConfig.ON_RECONSIGN, setting[0])).throwIfError();
		}
	}

	public void testReconsignMergesItem() {
		final Long[] blGkey = new Long[2];
		final Serializable[] cargoLotIdentifiedGkey = new Serializable[2];
		final Long[] itemGkey = new Long[2];
		final BillOfLading[] bl = new BillOfLading[2];
			// This test leaves ON_RECONSIGN unchanged, so whatever value is configured applies.
			sessionForYard1111().invokeRunnable(() -> {
				bl[0] = BillOfLading.findOrCreateBillOfLading(BL_IDEN_1, getTestLineOp1(), UnitCategoryEnum.IMPORT, _carrierVisit, DataSourceEnum.TESTING);
				blGkey[0] = (Long) bl[0].getBlGkey();
				bl[1] = BillOfLading.findOrCreateBillOfLading(BL_IDEN_2, getTestLineOp1(), UnitCategoryEnum.IMPORT, _carrierVisit, DataSourceEnum.TESTING);
				blGkey[1] = (Long) bl[1].getBlGkey();
			}).throwIfError();
			_isSpecific = true;
			// Both items get a quantity of 1.
			_specificQuantity = 1d;
			BlItem blItem = findOrCreateBlItem(bl[0], true);
			itemGkey[0] = blItem.getBlitemGkey();
			BlItem anotherBlItem = findOrCreateBlItem(bl[1], true);
			itemGkey[1] = anotherBlItem.getBlitemGkey();
			CargoLot cargoLotIdentified = identifyCargoLot(blItem);
			cargoLotIdentifiedGkey[0] = cargoLotIdentified.getLotGkey();
			identifyCargoLot(anotherBlItem);
			cargoLotIdentifiedGkey[1] = cargoLotIdentified.getLotGkey();
			sessionForYard1111().invokeRunnable(() -> {
				CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
				CargoLot newLot = null;
				try {
					BlItem newBlItem = BlItem.hydrate((Serializable) itemGkey[0]);
					cargoManager.reconsignBlItem(newBlItem, BL_IDEN_2);
				} catch (BizViolation inBizViolation) {
					fail("Reconsign BL / identified lot Failed: " + inBizViolation.getMessage());
				}
			}).throwIfError();
			sessionForYard1111().invokeRunnable(() -> {
				BillOfLading newBL = BillOfLading.hydrate(blGkey[1]);
				// After the item of BL_IDEN_1 is reconsigned, BL_IDEN_2 is expected to still have
				// a single item.
				assertTrue("Item should be moved", newBL.getBlItems().size() == 1);
			}).throwIfError();
			sessionForYard1111().invokeRunnable(() -> {
				BillOfLading.deleteBl((Serializable) blGkey[0]);
				BillOfLading.deleteBl((Serializable) blGkey[1]);
			}).throwIfError();
	}

	/**
	 * Identifies a cargo lot under a BL Item created
	 * 
	 * @param inBlItem the BL item whose default lot is identified
	 * @return The cargo lot created
	 */
	private CargoLot identifyCargoLot(BlItem inBlItem) {
		// The field changes give the identified lot a brand, model and color, and they are built
		// before the session opens.
		FieldChanges changes = createFieldChangesForCargoLotIdentified();

		startHibernateAtYard1111();
		// The item is refreshed so that its state is read inside the session opened just above.
		HibernateApi.getInstance().refresh(inBlItem);
		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		CargoLot cargoLot = null;
		try {
			// The id is a fixed prefix plus nextInt(999), a value from 0 to 998, so repeated calls
			// within a test produce varying ids.
			cargoLot = cargoManager.identifyDefaultLot(inBlItem, "ID20111013" + new Random().nextInt(999), changes);
		} catch (BizViolation inBizViolation) {
			failOnException("CargoLotIdentified could not be created:", inBizViolation);
		}
		// This also fails the test when identifyDefaultLot returns null without throwing.
		assertNotNull("CargoLotIdentified could not be created:", cargoLot);
		endHibernate();
		return cargoLot;
	}

	private static FieldChanges createFieldChangesForCargoLotIdentified() {
		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.LOT_BRAND, "FORD");
		changes.setFieldChange(InventoryCargoField.LOT_MODEL, "MUSTANG");
		changes.setFieldChange(InventoryCargoField.LOT_COLOR, "BLACK");
		return changes;
	}

	/**
	 * The inherited item helpers use this quantity. For example, with _isSpecific set and
	 * _specificQuantity at 2 it returns 2, and otherwise it returns 1000.
	 */
	@Override
	public double getDefaultQuantity() {
		if (_isSpecific) {
			return _specificQuantity;
		} else {
			return 1000d;
		}
	}

	private static final Logger LOGGER = Logger.getLogger(BillOfLadingReconsignSaTestSuite.class);
}
