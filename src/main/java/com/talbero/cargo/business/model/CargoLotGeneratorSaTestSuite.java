/*
 * Standalone test for manufacturing a quantified lot from a BL item's default cargo lot in the
 * yard. setUp creates a vessel visit and marks it ARRIVED; getBlId hands out a new BL id on every
 * call so each manufactured lot gets its own bill of lading. JUnit 3 runs only testEmpty, because
 * manualTestManufactureLotInYard lacks the test prefix; that manual method repeats
 * manufactureQuantifiedLot ten thousand times. Each pass manufactures 20 units at a yard position,
 * then checks in a fresh session that the lot sits in the yard and that its unit holds 20.0.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;

import java.io.Serializable;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class CargoLotGeneratorSaTestSuite extends AbstractCargoTestCase {


    /**
     * Static, so the sequence continues across test instances in one JVM and restarts at 2000 on
     * each run.
     */
    private static int currentBLNumber = 2000;

	private static final String CV_ID = "CRLTGN";

    private static final Logger LOGGER = Logger.getLogger(CargoLotGeneratorSaTestSuite.class);


	private static final double DEFAULT_QUANTITY = 1100.0d;

	/**
	 * Constructor with name for the test case.
	 *
	 * @param inS Test case name.
	 */
	public CargoLotGeneratorSaTestSuite(String inS) {
		super(inS);
		LOGGER.info("Running CargoLotGeneratorSaTestSuite");
	}

	/**
	 * Returns Test case to be execute.
	 *
	 * @return Test case.
	 */
	public static Test suite() {
		return new TestSuite(CargoLotGeneratorSaTestSuite.class);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		startHibernateAtYard1111();
		_carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");

		// set _carrierVisit phase to ARRIVED
		_carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
		_hibernateApi.saveOrUpdate(_carrierVisit);
		
		endHibernate();
	}

	/**
	 * Returns a new Bill of Lading Id on each call.
	 *
	 * @return Bill of Lading Id.
	 */
	public String getBlId() {
		currentBLNumber++;
		String strBlExtension = "00000000" +  currentBLNumber;
		// Keeps the last eight characters of the zero-padded number; the first call gives 2001,
		// then 000000002001, then 00002001, so BLGN00002001.
		strBlExtension = strBlExtension.substring(strBlExtension.length() - 8);
  		return "BLGN" + strBlExtension;
	}
	
	public void testEmpty() {
        assertEquals("EMPTY","EMPTY");
        return;
    }

	public void manualTestManufactureLotInYard () {
		// Each pass creates a new bill of lading because findOrCreateBl draws a new id from
		// getBlId.
		for (int i = 0; i < 10000; i++) {
			LOGGER.info("testManufactureLotInYard: Processing : " + i);
			manufactureQuantifiedLot();
		}
	}

	private void manufactureQuantifiedLot() {
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		assertNotNull("Bill of Lading could not be created!", bl);

		BlItem blItem = findOrCreateBlItem(bl, true);
		assertNotNull("Bl Item could not be created!", blItem);


		LocPosition yardPos2 = createYardPosition("F09G.2");

		// cargo quantity of non-default cargo lot
		final double lotQty = 20.0d;

		startHibernateAtYard1111();

		// The default lot of the new BL item supplies the quantity that the manufactured lot is
		// taken from.
		CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(blItem);
		Serializable defaultLotGkey = defaultCargoLot.getLotGkey();
		
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");

		// Failure is not expected
		CargoLot manufacturedLot = null;
		try {
			defaultCargoLot =  CargoLot.hydrate(defaultLotGkey);
			// Manufactures a 20-unit lot at yard position F09G.2 from the default lot; a
			// BizViolation fails the test.
			manufacturedLot = cargoManager.manufactureCargoLot(yardPos2, defaultCargoLot, lotQty);
		}
		catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot (quantified) could not be manufactured!", inBizViolation);
		}

		endHibernate();

		startHibernateAtYard1111();
		Serializable manufacturedLotGkey = manufacturedLot.getLotGkey();
		// The lot is loaded again by gkey in a new session, so the checks read what was stored
		// rather than the earlier session's object.
		manufacturedLot =  CargoLot.hydrate(manufacturedLotGkey);
		assertEquals("Manufactured Cargo's position type do not match YARD",
				LocTypeEnum.YARD, manufacturedLot.getLotPosition().getPosLocType());

		GoodsBase goods = manufacturedLot.getLotGoods();
		Unit unit = null;
		// When the lot has no goods, unit stays null and the following assertNotNull fails.
		if (goods != null) {
			unit = goods.getGdsUnit();
		}

        assertNotNull(unit);
		// The unit's cargo quantity must equal the 20.0 taken from the default lot.
		assertEquals("Unit cargo quantity is not equal after testManufactureQuantifiedLot for " + unit,
                Double.valueOf(20.0), unit.getUnitCargoQuantity());

        endHibernate();
	}
}
