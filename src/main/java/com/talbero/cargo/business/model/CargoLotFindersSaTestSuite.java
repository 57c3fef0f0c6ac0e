/*
 * Standalone test that builds a vessel visit, an export unit in the yard, a bill of lading with
 * one item and an identified lot, then checks lookup of cargo lots by id. It finds the default lot
 * and the identified lot, confirms an unknown id gives null, manifests part of the default lot
 * onto the vessel, and checks the generated lot id format. A new Hibernate session is then opened
 * so the unit finder is queried by that lot id and must return exactly one unit.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.SearchResults;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;

import java.io.Serializable;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class CargoLotFindersSaTestSuite extends AbstractCargoTestCase {
    
    /**
     * Random suffix gives the container a different id on most runs.
     */
    private static final String CTR_ID_1 = "FNCL" + (new Random()).nextInt(999999);
    private static final String BL_ID = "BL101130";
    private static final String IDENTIFIED_CARGO_LOT_ID = "ID101130" + (new Random()).nextInt(999);
    /**
     * The prefixes differ at the eighth character, so this id can never equal the identified lot
     * id and is used as an id that does not exist.
     */
    private static final String ANOTHER_CARGO_LOT_ID = "ID101131" + (new Random()).nextInt(999);
    private static final double ITEM_QUANTITY = 900.0d;
    private static final String LOT_ID_DELIMITER = "-";
    
    private static final String CV_ID = "FINDCL01";
    private static final String CV_POS_1 = "010102";

    private static final Logger LOGGER = Logger.getLogger(CargoLotFindersSaTestSuite.class);
    
    /**
     * Constructor with name for the test case.
     *
     * @param inS Test case name.
     */
    public CargoLotFindersSaTestSuite(String inS) {
        super(inS);
        LOGGER.info("Running CargoLotFindersSaTestSuite");
    }

    /**
     * Returns Test case to be execute.
     *
     * @return Test case.
     */
    public static Test suite() {
        return new TestSuite(CargoLotFindersSaTestSuite.class);
    }

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		startHibernateAtYard1111();
	    _carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");		
		endHibernate();
	}
	
    /**
     * Validate cargo lot finding by identifier in yard and inward vehicle
     */
    public void testFindCargoLotById() {
        try {
            _unitGkey = createUnitAndUfv(CTR_ID_1, _carrierVisit, _carrierVisit, 
                    UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT);
        } catch (BizViolation inBizViolation) {
            failOnException("Unit could not be created!", inBizViolation);
        }
        
        BillOfLading bl = findOrCreateBl();
        assertNotNull("Bill of Lading could not be created!", bl);

        BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        final CargoLot cargoLotIdentified = identifyCargoLot(blItem, IDENTIFIED_CARGO_LOT_ID);

        startHibernateAtYard1111();
        final CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
        // Default lot id is BL gid, item sequence and a zero, each joined by a hyphen; for gid
        // BL101130 and item sequence 1 it reads BL101130-1-0.
        final String defaultLotId = 
                bl.getBlGid() + LOT_ID_DELIMITER + blItem.getBlitemSeq() + LOT_ID_DELIMITER + "0";
        final String identifiedLotId = IDENTIFIED_CARGO_LOT_ID;
        
        // find by id in yard
        CargoLot foundDefaultLot = CargoLot.findCargoLotById(defaultLotId);
        assertNotNull("Default Lot could not be found!", foundDefaultLot);
        assertEquals("Default Lot found does not match default lot created!", 
                foundDefaultLot, defaultLot);
        
        CargoLot foundIdentifiedLot = CargoLot.findCargoLotById(identifiedLotId);
        assertNotNull("Identified Lot could not be found!", foundIdentifiedLot);
        assertEquals("Identified Lot found does not match identified lot created!", 
                foundIdentifiedLot, cargoLotIdentified);
        
        CargoLot nonExistingLot = CargoLot.findCargoLotById(ANOTHER_CARGO_LOT_ID);        
        assertNull("A non-existing lot found!", nonExistingLot);
        
        // find by id in inward vehicle
        final Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, foundDefaultLot.getLotGkey(), ITEM_QUANTITY / 36.0d);
        CargoLot manifestedLot =  CargoLot.hydrate(manifestedLotGkey);
        // Unlike the default lot, the manifested lot's id ends with its own lot sequence number
        // instead of 0.
        final String manifestedLotId = bl.getBlGid() + LOT_ID_DELIMITER + blItem.getBlitemSeq() 
                + LOT_ID_DELIMITER + manifestedLot.getLotSeqNbr();
        assertEquals("Cargo Lot Id Mismatch: ", manifestedLot.getLotId(), manifestedLotId);
        
        // TODO - find by id in outward(where to find?)
        
        endHibernate();
        // The finder runs in a fresh session started after the manifest session has ended.
        startHibernateAtYard1111();
        
        UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
        try {
            // find by cargo lot id
            SearchResults results = unitFinder.findUfvByExactDigits(manifestedLotId, true, true);
            assertEquals("CargoLot unit is not returned in findUfvByExactDigits.", 1, results.getFoundCount());
        } catch (BizViolation inBizViolation) {
            failOnException("Failed due to: " + inBizViolation, inBizViolation);
        }
        endHibernate();
    }
    
	/**
	 * @see com.talbero.cargo.business.model.AbstractCargoTestCase#getBlId()
	 */
	public String getBlId() {
		// Fixed BL id used by the base class when it creates the bill of lading.
		return BL_ID;
	}

	/**
	 * @see com.talbero.cargo.business.model.AbstractCargoTestCase#getDefaultQuantity()
	 */
	public double getDefaultQuantity() {
		// Item quantity of 900 used by the base class for the default lot.
		return ITEM_QUANTITY;
	}

}
