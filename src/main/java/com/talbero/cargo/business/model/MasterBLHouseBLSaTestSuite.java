/*
 * Tests how bills of lading link to a parent bill as master and house bills, and how a bill's
 * default cargo lot is split. Each test first runs a setup block in a yard session that creates a
 * vessel visit and a master bill and copies their gkeys into one-element arrays. Some tests then
 * send a BillOfLading CRUD request through CrudDelegate outside any session, built by
 * getRequestWithFieldChanges. Others split a default cargo lot through the cargoManager bean.
 * Checks run in a later session that reloads entities by gkey, so they see what the request or
 * split stored.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.CargoLotFields;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.LogUtils;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class MasterBLHouseBLSaTestSuite extends AbstractCargoTestCase {

	/**
	 * Used only by testCreateHouseBLWithHouseBl, which forces each generated bill number into the
	 * info log.
	 */
	private static final Logger LOGGER = Logger.getLogger(MasterBLHouseBLSaTestSuite.class);

  public MasterBLHouseBLSaTestSuite(String inS) {
    super(inS);
  }

	/**
	 * A bill made by findOrCreateBillOfLading with no parent must come back with a null original
	 * bill number, which is what makes it a master.
	 */
	public void testCreateMasterBLByDefault() {
		sessionForYard1111().throwIfError().invokeRunnable(() -> {
			String id = ArgoTestUtil.getUniqueId("MSTR4");
			CarrierVisit cv = createTestVesselVisit(id, "POPEYE");

			BillOfLading bl = BillOfLading.findOrCreateBillOfLading(ArgoTestUtil.getUniqueId("MSTR5"), getTestLineOp1(), UnitCategoryEnum.IMPORT, cv, DataSourceEnum.TESTING);
			assertNotNull(bl);
			assertNull(bl.getOriginalBlNbr());
		});
	}

  public void testCreateHouseBL() {
    // Each gkey sits in a one-element array because a lambda can only capture effectively final
    // locals. Writing into slot 0 lets the setup block hand values out to the request and check
    // steps that follow.
    Serializable[] cvGkey = new Serializable[1];
    Serializable[] lineOpGkey = new Serializable[1];
		Serializable[] masterBlGkey = new Serializable[1];
		Serializable[] houseBlGkey = new Serializable[1];

		sessionForYard1111().throwIfError().invokeRunnable(() -> {
			String blNbr1 = ArgoTestUtil.getUniqueId("MSTA4");
			CarrierVisit cv = createTestVesselVisit(blNbr1, "POPEYE");
			assertNotNull(cv);
			cvGkey[0] = cv.getCvGkey();

			BillOfLading masterBl = BillOfLading.findOrCreateBillOfLading(blNbr1, getTestLineOp1(), UnitCategoryEnum.IMPORT, cv, DataSourceEnum.TESTING);
			assertNotNull(masterBl);
			assertNull(masterBl.getOriginalBlNbr());
			masterBlGkey[0] = masterBl.getBlGkey();

			assertNotNull(getTestLineOp1());
			lineOpGkey[0] = getTestLineOp1().getBzuGkey();
		});

    // The house bill is created through the CRUD path, not the model API. Its request names the
    // master's gkey as the parent, and the create response supplies the new bill's primary key.
    FieldChanges changes = new FieldChanges();
    String blNbr = ArgoTestUtil.getUniqueId("MSTR4");
    changes.setFieldChange(CargoLotFields.BL_NBR, blNbr);

		BizRequest request = getRequestWithFieldChanges(cvGkey[0], lineOpGkey[0], masterBlGkey[0], changes, null);

    BizResponse response = CrudDelegate.executeBizRequest(request, "cargoCreateBillOfLading");

		houseBlGkey[0] = response.getCreatedPrimaryKey();

		sessionForYard1111().throwIfError().invokeRunnable(() -> {

			BillOfLading masterBl = BillOfLading.hydrate(masterBlGkey[0]);
			BillOfLading houseBl = BillOfLading.hydrate(houseBlGkey[0]);

			// Reloading both bills by gkey in a fresh session shows the parent link was stored by
			// the request, not just held on an object in memory.
			assertEquals(masterBl, houseBl.getBlOriginalBl());
		});
  }

  /**
   * Builds a three-level chain: a master, a first house bill under the master, and a second house
   * bill whose parent is the first house bill.
   */
  public void testCreateHouseBLWithHouseBl() {
    Serializable[] cvGkey = new Serializable[1];
    Serializable[] lineOpGkey = new Serializable[1];
		Serializable[] masterBlGkey = new Serializable[1];
		Serializable[] houseBl1Gkey = new Serializable[1];
		Serializable[] houseBl2Gkey = new Serializable[1];

		sessionForYard1111().throwIfError().invokeRunnable(() -> {
			String blNbr1 = ArgoTestUtil.getUniqueId("MSTB4");
			CarrierVisit cv = createTestVesselVisit(blNbr1, "POPEYE");
			assertNotNull(cv);
			cvGkey[0] = cv.getCvGkey();

			LogUtils.forceLogAtInfo(LOGGER, String.format("BL %s created.", blNbr1));

			BillOfLading masterBl = BillOfLading.findOrCreateBillOfLading(blNbr1, getTestLineOp1(), UnitCategoryEnum.IMPORT, cv, DataSourceEnum.TESTING);
			assertNotNull(masterBl);
			assertNull(masterBl.getOriginalBlNbr());
			masterBlGkey[0] = masterBl.getBlGkey();

			assertNotNull(getTestLineOp1());
			lineOpGkey[0] = getTestLineOp1().getBzuGkey();
		});

    FieldChanges changes = new FieldChanges();
    String blNbr = ArgoTestUtil.getUniqueId("HOUSB4");
		LogUtils.forceLogAtInfo(LOGGER, String.format("BL %s created.", blNbr));
    changes.setFieldChange(CargoLotFields.BL_NBR, blNbr);

		BizRequest request = getRequestWithFieldChanges(cvGkey[0], lineOpGkey[0], masterBlGkey[0], changes, null);

    BizResponse response = CrudDelegate.executeBizRequest(request, "cargoCreateBillOfLading");

		houseBl1Gkey[0] = response.getCreatedPrimaryKey();

		// A fresh FieldChanges is needed here. getRequestWithFieldChanges writes into the object
		// it is given, so reusing the first one would carry over its number and parent entries.
		changes = new FieldChanges();
		blNbr = ArgoTestUtil.getUniqueId("HOUSE4");
		LogUtils.forceLogAtInfo(LOGGER, String.format("BL %s created.", blNbr));
		changes.setFieldChange(CargoLotFields.BL_NBR, blNbr);

		// This request names the first house bill's gkey as the parent, not the master's. The
		// final check expects that bill, not the master, as the second bill's original.
		request = getRequestWithFieldChanges(cvGkey[0], lineOpGkey[0], houseBl1Gkey[0], changes, null);

		response = CrudDelegate.executeBizRequest(request, "cargoCreateBillOfLading");

		houseBl2Gkey[0] = response.getCreatedPrimaryKey();

		sessionForYard1111().throwIfError().invokeRunnable(() -> {

			BillOfLading masterBl = BillOfLading.hydrate(masterBlGkey[0]);
			BillOfLading houseBl1 = BillOfLading.hydrate(houseBl1Gkey[0]);

			assertEquals(masterBl, houseBl1.getBlOriginalBl());

			BillOfLading houseBl2 = BillOfLading.hydrate(houseBl2Gkey[0]);

			assertEquals(houseBl1, houseBl2.getBlOriginalBl());
		});
  }

	public void testEditHouseBL() {
		Serializable[] cvGkey = new Serializable[1];
		Serializable[] lineOpGkey = new Serializable[1];
		Serializable[] masterBlGkey = new Serializable[1];
		Serializable[] houseBlGkey = new Serializable[1];

		sessionForYard1111().throwIfError().invokeRunnable(() -> {
			String masterBlNbr = ArgoTestUtil.getUniqueId("MSTC4");
			String houseBlNbr = ArgoTestUtil.getUniqueId("HOUSC4");
			CarrierVisit cv = createTestVesselVisit(masterBlNbr, "POPEYE");
			assertNotNull(cv);
			cvGkey[0] = cv.getCvGkey();

			BillOfLading masterBl = BillOfLading.findOrCreateBillOfLading(masterBlNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, cv, DataSourceEnum.TESTING);
			assertNotNull(masterBl);
			assertNull(masterBl.getOriginalBlNbr());
			masterBlGkey[0] = masterBl.getBlGkey();

			assertNotNull(getTestLineOp1());
			lineOpGkey[0] = getTestLineOp1().getBzuGkey();

			// Here the house bill is created with no parent. The update request below is what must
			// link it to the master.
			BillOfLading houseBl = BillOfLading.findOrCreateBillOfLading(houseBlNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, cv, DataSourceEnum.TESTING);
			assertNotNull(houseBl);
			houseBlGkey[0] = houseBl.getGkey();
		});

		FieldChanges changes = new FieldChanges();
		String blNbr = ArgoTestUtil.getUniqueId("MSTC4");
		changes.setFieldChange(CargoLotFields.BL_NBR, blNbr);

		// Passing houseBlGkey as the last argument targets the update at the existing house bill.
		// The create tests pass null there.
		BizRequest request = getRequestWithFieldChanges(cvGkey[0], lineOpGkey[0], masterBlGkey[0], changes, houseBlGkey);

		// The update sets both a fresh bill number and the master's gkey as the parent. The check
		// below confirms only the parent link.
		CrudDelegate.executeBizRequest(request, "cargoUpdateBillOfLading");

		sessionForYard1111().throwIfError().invokeRunnable(() -> {

			BillOfLading masterBl = BillOfLading.hydrate(masterBlGkey[0]);
			BillOfLading houseBl = BillOfLading.hydrate(houseBlGkey[0]);

			assertEquals(masterBl, houseBl.getBlOriginalBl());
		});
	}

  /**
   * Adds the fields shared by every bill request to inChanges: line operator gkey, IMPORT
   * category, carrier visit gkey, and the parent bill's gkey under BL_ORIGINAL_BL_NBR. It then
   * wraps them in one BillOfLading CrudOperation inside a BizRequest for the yard 1111 test user.
   * inChanges is changed in place. inGkey is null for a create and holds the target gkey for an
   * update.
   */
  private BizRequest getRequestWithFieldChanges(Serializable inCvGkey, Serializable inLineGkey, Serializable inOrgBlGkey, FieldChanges inChanges, Serializable[] inGkey) {
    inChanges.setFieldChange(CargoLotFields.BL_LINE_OPERATOR, inLineGkey);
    inChanges.setFieldChange(CargoLotFields.BL_CATEGORY, UnitCategoryEnum.IMPORT);
    inChanges.setFieldChange(CargoLotFields.BL_CARRIER_VISIT, inCvGkey);
    inChanges.setFieldChange(CargoBizMetafield.BL_ORIGINAL_BL_NBR, inOrgBlGkey);

    CrudOperation blCrud = new CrudOperation(null, 1, "BillOfLading", inChanges, inGkey);
    BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
    request.addCrudOperation(blCrud);

    return request;
  }

	public void testSplitMasterBL() {
		// The cargo manager is looked up by bean name because the split is done through its
		// splitCargoLot, not through the entity classes.
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

		Serializable[] cvGkey = new Serializable[1];
		Serializable[] lineOpGkey = new Serializable[1];
		Serializable[] masterBlGkey = new Serializable[1];
		Serializable[] houseBlGkey = new Serializable[1];
		final Serializable[] cargoLotGkey = new Serializable[1];
		final String blNbr =  ArgoTestUtil.getUniqueId("MSTD4");
		final String splitBlNbr = ArgoTestUtil.getUniqueId("SPLITD4");

		sessionForYard1111().throwIfError().invokeRunnable(() -> {

			CarrierVisit cv = createTestVesselVisit(blNbr, "POPEYE");
			assertNotNull(cv);
			cvGkey[0] = cv.getCvGkey();

			BillOfLading masterBl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, cv, DataSourceEnum.TESTING);
			assertNotNull(masterBl);
			assertNull(masterBl.getOriginalBlNbr());
			masterBlGkey[0] = masterBl.getBlGkey();

			assertNotNull(getTestLineOp1());
			lineOpGkey[0] = getTestLineOp1().getBzuGkey();

			// findOrCreateBlItem returns the item's gkey, and the BlItem is then loaded from
			// Hibernate by that key. That item is where findDefaultCargoLot looks for the lot to
			// split.
			final Long blItemGkey = findOrCreateBlItem(masterBlGkey[0], true);
			final BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, blItemGkey);

                      final CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
			assertNotNull(defaultLot);
			cargoLotGkey[0] = defaultLot.getLotGkey();
			BillOfLading newBL = null;
			CargoLot newDefaultLot = null;
			CargoLot defaultCargoLot = CargoLot.hydrate(cargoLotGkey[0]);
			assertNotNull(defaultCargoLot);
			// Unlike the other split tests, this one reloads the lot and splits it in the same
			// session that created it.
			newDefaultLot = cargoManager.splitCargoLot(defaultCargoLot,
					splitBlNbr,
					100.0);
			assertNotNull("Split BL / default cargo lot Failed", newDefaultLot);
			// From the returned lot, the new bill is reached through the lot's inbound bill item
			// and then that item's bill.
			newBL = newDefaultLot.getLotBlitemInbound().getBlitemBl();
		});

	}

	/**
	 * The bill being split is a house bill. Its parent is set directly on the entity, not through
	 * a CRUD request.
	 */
	public void testSplitHouseBL() {
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

		Serializable[] cvGkey = new Serializable[1];
		Serializable[] lineOpGkey = new Serializable[1];
		Serializable[] masterBlGkey = new Serializable[1];
		Serializable[] houseBlGkey = new Serializable[1];
		final Serializable[] cargoLotGkey = new Serializable[1];
		final String blNbr =  ArgoTestUtil.getUniqueId("MSTE4");
		final String splitBlNbr = ArgoTestUtil.getUniqueId("SPLITE4");
		final String houseBlNbr = ArgoTestUtil.getUniqueId("HOUE4");

		sessionForYard1111().throwIfError().invokeRunnable(() -> {

			CarrierVisit cv = createTestVesselVisit(blNbr, "POPEYE");
			assertNotNull(cv);
			cvGkey[0] = cv.getCvGkey();

			BillOfLading masterBl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, cv, DataSourceEnum.TESTING);
			assertNotNull(masterBl);
			assertNull(masterBl.getOriginalBlNbr());
			masterBlGkey[0] = masterBl.getBlGkey();

			assertNotNull(getTestLineOp1());
			lineOpGkey[0] = getTestLineOp1().getBzuGkey();

			BillOfLading houseBl = BillOfLading.findOrCreateBillOfLading(houseBlNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, cv, DataSourceEnum.TESTING);
			assertNotNull(houseBl);
			houseBlGkey[0] = houseBl.getGkey();
			// The parent link is saved before the bill item is created, so the house bill is
			// already tied to the master when its default lot is later split.
			houseBl.setBlOriginalBl(masterBl);
			HibernateApi.getInstance().save(houseBl);

			final Long blItemGkey = findOrCreateBlItem(houseBlGkey[0], true);
			final BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, blItemGkey);

			final CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
			assertNotNull(defaultLot);
			cargoLotGkey[0] = defaultLot.getLotGkey();
		});
		// The split runs in a second session. Only gkeys cross from the setup block, so the cargo
		// lot is reloaded here, not reused from the earlier session.
		sessionForYard1111().throwIfError().invokeRunnable(() -> {

			BillOfLading newBL = null;
			CargoLot newDefaultLot = null;
			BillOfLading blToSplit = BillOfLading.hydrate(houseBlGkey[0]);
			CargoLot defaultCargoLot = CargoLot.hydrate(cargoLotGkey[0]);
			assertNotNull(defaultCargoLot);
			newDefaultLot = cargoManager.splitCargoLot(defaultCargoLot,
					splitBlNbr,
					100.0);
			assertNotNull("Split BL / default cargo lot Failed", newDefaultLot);
			newBL = newDefaultLot.getLotBlitemInbound().getBlitemBl();
		});

	}

	/**
	 * Same two-session flow as testSplitHouseBL, but the split targets the master's default lot.
	 * Unlike the other tests, it does not assert that the master has no original bill number.
	 */
	public void testSplitDefaultBL() {
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

		Serializable[] cvGkey = new Serializable[1];
		Serializable[] lineOpGkey = new Serializable[1];
		Serializable[] masterBlGkey = new Serializable[1];
		Serializable[] houseBlGkey = new Serializable[1];
		final Serializable[] cargoLotGkey = new Serializable[1];
		final String blNbr =  ArgoTestUtil.getUniqueId("MSTF4");
		final String splitBlNbr = ArgoTestUtil.getUniqueId("SPLITF4");

		sessionForYard1111().throwIfError().invokeRunnable(() -> {

			CarrierVisit cv = createTestVesselVisit(blNbr, "POPEYE");
			assertNotNull(cv);
			cvGkey[0] = cv.getCvGkey();

			BillOfLading masterBl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, cv, DataSourceEnum.TESTING);
			assertNotNull(masterBl);
			masterBlGkey[0] = masterBl.getBlGkey();

			assertNotNull(getTestLineOp1());
			lineOpGkey[0] = getTestLineOp1().getBzuGkey();

			final Long blItemGkey = findOrCreateBlItem(masterBlGkey[0], true);
			final BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, blItemGkey);

			final CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
			assertNotNull(defaultLot);
			cargoLotGkey[0] = defaultLot.getLotGkey();
		});

		sessionForYard1111().throwIfError().invokeRunnable(() -> {

			BillOfLading newBL = null;
			CargoLot newDefaultLot = null;
			BillOfLading blToSplit = BillOfLading.hydrate(masterBlGkey[0]);
			CargoLot defaultCargoLot = CargoLot.hydrate(cargoLotGkey[0]);
			assertNotNull(defaultCargoLot);
			newDefaultLot = cargoManager.splitCargoLot(defaultCargoLot,
					splitBlNbr,
					100.0);
			assertNotNull("Split BL / default cargo lot Failed", newDefaultLot);
			newBL = newDefaultLot.getLotBlitemInbound().getBlitemBl();
		});
	}

  	/**
  	 * Creates or finds a bill on the inherited _carrierVisit for the first test line operator
  	 * inside its own yard session. It returns the bill's gkey through the same one-element array
  	 * pattern the tests use.
  	 */
  	private Serializable findOrCreateBlGkey(final String inBLNbr, final UnitCategoryEnum inUnitCategoryEnum) {
		final Serializable[] blGkey = new Serializable[1];

		sessionForYard1111().throwIfError().invokeRunnable(() -> {
	      BillOfLading bl = BillOfLading.findOrCreateBillOfLading(inBLNbr, getTestLineOp1(), inUnitCategoryEnum, _carrierVisit, DataSourceEnum.TESTING);
	      assertNotNull("BillOfLading could NOT be created!", bl);
	      blGkey[0] = bl.getGkey();
		});

		return blGkey[0];
	}
}
