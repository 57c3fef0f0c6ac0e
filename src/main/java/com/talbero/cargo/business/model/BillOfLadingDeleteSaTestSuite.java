/*
 * Checks that a bill of lading cannot be deleted while part of its cargo has been split off into a
 * second bill of lading, and that it can be deleted once that second one is gone. setUp creates a
 * vessel visit and keeps it in _carrierVisit, which findOrCreateBl uses to make the master BL. The
 * test manifests the master's default lot on that visit, splits part of the lot into a child BL,
 * expects deleting the master to fail, and then deletes child and master in that order. Each phase
 * runs in its own session, bracketed by startHibernateAtYard1111 and endHibernate.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class BillOfLadingDeleteSaTestSuite extends AbstractCargoTestCase {
	public BillOfLadingDeleteSaTestSuite(String inS) {
		super(inS);
	}

	public static Test suite() {
		return (new TestSuite(BillOfLadingDeleteSaTestSuite.class));
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		startHibernateAtYard1111();
		// The visit is created in a session of its own that ends before any test runs.
		_carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
		endHibernate();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testDeleteBLWithChildBL() {
		BillOfLading masterBl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		Serializable masterBlGkey = masterBl.getBlGkey();
		BlItem blItem = findOrCreateBlItem(masterBl, true);

		startHibernateAtYard1111();
		// manifest the default cargo lot on the vessel
		Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(), 100.00);
		CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
		endHibernate();

		startHibernateAtYard1111();

		// split the manifested lot into a child BL
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

		BillOfLading childBL = null;
		Serializable childBlGKey = null;
		try {
			// Both objects are loaded again by gkey inside this session instead of reusing the
			// objects loaded in the earlier one.
			manifestedLot = CargoLot.hydrate(manifestedLotGkey);
			masterBl = BillOfLading.hydrate(masterBlGkey);
			// Moves 80.0 of the 100.00 manifested onto a new BL numbered BL_TARGET_NBR; the child
			// BL is reached through the new lot's inbound BL item.
			CargoLot newLot = cargoManager.splitCargoLot(manifestedLot, BL_TARGET_NBR, 80.0);

			assertNotNull("Split BL / quantified cargo lot Failed", newLot);
			childBL = newLot.getLotBlitemInbound().getBlitemBl();
			childBlGKey = childBL.getBlGkey();

		} catch (BizViolation inBizViolation) {
			fail("Split BL / quantified lot Failed: " + inBizViolation.getMessage());
		}

		// Writes the split out before the session ends, so the delete phase sees the child BL.
		HibernateApi.getInstance().flush();
		// trying to delete Master BL
		endHibernate();

		startHibernateAtYard1111();
		try {
			BillOfLading.deleteBl(masterBlGkey);
			// fail throws an Error rather than an Exception, so the catch below does not swallow
			// it.
			fail("Delete BL succeeded although Master BL has a Child BL");
		} catch (Exception inException) {
			// The expected BizFailure sits two causes deep; if the chain has any other shape, the
			// cast or the null cause throws inside the catch and the test errors.
			BizFailure bizFailure = (BizFailure) inException.getCause().getCause();
			assertEquals("Wrong Exception message is received: " + bizFailure.getMessage(),
					CargoPropertyKeys.CANNOT_DELETE_BL_AS_IT_HAS_SPLIT_BLS, bizFailure.getMessageKey());
		}
		// delete the child BL, then the master BL
		BillOfLading.deleteBl(childBlGKey);
		BillOfLading.deleteBl(masterBlGkey);
		endHibernate();


	}

	@Override
	public BillOfLading findOrCreateBl(UnitCategoryEnum inUnitCategoryEnum) {
		startHibernateAtYard1111();
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_SOURCE_NBR, getTestLineOp1(), inUnitCategoryEnum, _carrierVisit, DataSourceEnum.TESTING);
		assertNotNull("BillOfLading could NOT be created!", bl);
		return bl;
	}


	private static final Logger LOGGER = Logger.getLogger(BillOfLadingDeleteSaTestSuite.class);
	private static final String CV_ID = "BLSPLT02";
	private static final String CV_POS_1 = "020406";
	private static final String BL_SOURCE_NBR = "BL111014";
	private static final String BL_TARGET_NBR = "BL11101400";

	protected CarrierVisit _carrierVisit;

}
