/*
 * Tests two rules. A unit holding stuffed cargo lots cannot be stripped, and a lot cannot be
 * stuffed into a unit whose line does not match its bill of lading. Each test builds its data
 * through helpers inherited from AbstractCargoTestCase, in separate Hibernate sessions or
 * PersistenceTemplate transactions. Entities pass between those steps by gkey and are rehydrated
 * in the next session. setUp creates the vessel visit both tests use, and getBlId and
 * getDefaultQuantity override base-class hooks with the bill-of-lading id and item quantity.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Container;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.TransloadManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class StripCargoLotFromUnitListViewSaTestSuite extends AbstractCargoTestCase {


    public StripCargoLotFromUnitListViewSaTestSuite(String inS) {
        super(inS);
        LOGGER.info("Running StuffStripCargoLotSaTestsuite");
    }

    public static Test suite() {
        return new TestSuite(StripCargoLotFromUnitListViewSaTestSuite.class);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // The vessel visit is created in its own session and kept in _carrierVisit. Both tests
        // pass it as the inbound and the outbound carrier visit when creating units.
        startHibernateAtYard1111();
        _carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
        endHibernate();
    }


    public void testStripUnitFromUnitListView() {

        try {
            // Creates an export unit in yard state at F07G.1 and keeps only its gkey, so later
            // sessions can reload it.
            _unitGkey = createYardbornUnitAndUfv(CTR_ID, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD,
                                                 UnitCategoryEnum.EXPORT, "F07G.1");
        } catch (BizViolation inBizViolation) {
            failOnException("Unit could not be created!", inBizViolation);
        }

        BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
        assertNotNull("Bill of Lading could not be created!", bl);

        startHibernateAtYard1111();

        // The bill of lading and unit come from earlier sessions, so they are reloaded by gkey
        // before updateUnitFromBl works on them here.
        bl = BillOfLading.hydrate(bl.getBlGkey());
        Unit unit = (Unit) HibernateApi.getInstance().load(Unit.class, _unitGkey);
        bl.updateUnitFromBl(unit);
        endHibernate();

        BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        // Identify Cargo Lots first time
        CargoLot identifiedLot1 = identifyAndManufactureCargoLot(blItem, ID_CARGO_LOT_ID_1, "F08G.1");
        Serializable identifiedLotGkey1 = identifiedLot1.getLotGkey();

        // Identify Cargo Lots in second time
        CargoLot identifiedLot2 = identifyAndManufactureCargoLot(blItem, ID_CARGO_LOT_ID_2, "F08G.1");
        Serializable identifiedLotGkey2 = identifiedLot2.getLotGkey();

        startHibernateAtYard1111();

        // Get default Lot Gkey
        CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
        Serializable defaultLotGkey = defaultLot.getLotGkey();

        endHibernate();

        // Quantify Default Lot
        CargoLot manufacturedLot = manufactureCargoLot(defaultLot, 10.0, "F08G.2");

        // stuff to unit using Cargo manager
        startHibernateAtYard1111();
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        CargoLot quantifiedLot = null;
        String quantifiedLotId = null;

        try {
    		// Unit and lots are reloaded because this is a new session and the earlier instances
    		// belong to closed ones.
    		unit = (Unit) HibernateApi.getInstance().load(Unit.class, _unitGkey);
            defaultLot = CargoLot.hydrate(defaultLotGkey);
            manufacturedLot = CargoLot.hydrate(manufacturedLot.getLotGkey());
            // The returned lot, not manufacturedLot, is the one checked later, so its id is
            // captured before the session closes.
            quantifiedLot = cargoManager.stuffCargoLot(unit, manufacturedLot, 10.0, null);

            // Stuff cargo lot to unit using bulk stuff
            quantifiedLotId =  quantifiedLot.getLotId();
            Serializable[] lotGKeys = {identifiedLotGkey1, identifiedLotGkey2};
            // The bulk call takes lot gkeys rather than entities, so the two identified lots need
            // no rehydration here.
            cargoManager.stuffCargoLots(unit,lotGKeys,null);

        } catch (BizViolation inBizViolation) {
        	failOnException("Cargo Lots could not be stuffed in container!", inBizViolation);
        }

        endHibernate();

        // A fresh session reads what the stuffing session wrote, so the assertions check stored
        // state.
        startHibernateAtYard1111();
        // Get the quantified lot using the Id from stuff cargo lot business.
        quantifiedLot = CargoLot.findCargoLotById(quantifiedLotId);
        identifiedLot1 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_1);
        identifiedLot2 = CargoLot.findCargoLotById(ID_CARGO_LOT_ID_2);
    	unit = (Unit) HibernateApi.getInstance().load(Unit.class, _unitGkey);

        // Each of the three lots must now sit in a CONTAINER location whose gkey equals the unit's
        // gkey.
        assertEquals("Quantified Cargo Lot's position type do not match CONTAINER",
                     LocTypeEnum.CONTAINER,
                     quantifiedLot.getLotPosition().getPosLocType());
        assertEquals("Quantified Cargo Lot's position is not the unit stuffed",
                     unit.getUnitGkey(),
                     quantifiedLot.getLotPosition().getPosLocGkey());
                     
        assertEquals("Identified Cargo Lot-1's position type do not match CONTAINER",
                     LocTypeEnum.CONTAINER,
                     identifiedLot1.getLotPosition().getPosLocType());
        assertEquals("Identified Cargo Lot-1's position is not the unit stuffed",
                     unit.getUnitGkey(),
                     identifiedLot1.getLotPosition().getPosLocGkey());

        assertEquals("Identified Cargo Lot-2's position type do not match CONTAINER",
                     LocTypeEnum.CONTAINER,
                     identifiedLot2.getLotPosition().getPosLocType());
        assertEquals("Identified Cargo Lot-2's position is not the unit stuffed",
                     unit.getUnitGkey(),
                     identifiedLot2.getLotPosition().getPosLocGkey());
        
        endHibernate();

        startHibernateAtYard1111();

        unit = (Unit) HibernateApi.getInstance().load(Unit.class, _unitGkey);

        // stripUnit must throw because the unit holds lots; reaching fail means it did not.
        TransloadManager tm = (TransloadManager) Roastery.getBean("transloadManager");

        try {
            tm.stripUnit(unit.getUnitActiveUfvNowActive(), null, false, null,"stripped");
            fail("Unit successfully stripped, although it contained cargo lots!");
        } catch (BizViolation inBizViolation) {
            // Compares message keys rather than text, so the check does not depend on the message
            // wording.
            assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
                         InventoryPropertyKeys.UNIT_HAS_MANIFESTED_LOTS_CANNOT_BE_STRIPPED,
                         inBizViolation.getMessageKey());
        }
        endHibernate();
    }
    
    /**
     * Expects stuffing a manufactured lot into a freshly created unit to fail with
     * INCOMPATIBLE_UNIT_BL_LINE.
     */
    public void testStuffingCargoLotforDiffLineNotAllowed() {
    	final String ctr1 = "MSAU154387";
    	// One-element arrays let the anonymous callbacks write gkeys and lots that later callbacks
    	// and the method body read, since captured locals must be final.
    	final Serializable[] unitGkey = new Serializable[1];
    	final Serializable[] blGkey = new Serializable[1];
    	final Serializable[] blItemGkey = new Serializable[1];

        final Serializable[] manufacturedLotGkey = new Serializable[1];
        final Unit[] unit = {null};
        final CargoLot[] manufacturedLot = {null};
        final CargoLot[] defaultLot = {null};

    	PersistenceTemplate template = new PersistenceTemplate(getTestUserContextAtYrd1111());
    	template.invoke(new CarinaPersistenceCallback() {
    		protected void doInTransaction() {
    			// Purges any units with this container id first, so the creation below does not
    			// meet a leftover unit.
    			purgeUnitsByEqId(ctr1);
    		}
    	});
    			 	
    	try {
    		unitGkey[0] = createYardbornUnitAndUfv(ctr1, _carrierVisit, _carrierVisit, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.1");
    	} catch (BizViolation inBizViolation) {
    		failOnException("Unit could not be created!", inBizViolation);    		
    	}
    	
    	PersistenceTemplate template1 = new PersistenceTemplate(getTestUserContextAtYrd1111());
    	MessageCollector mc = template1.invoke(new CarinaPersistenceCallback() {
    		protected void doInTransaction() {
    			 BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
    			 assertNotNull("Bill of Lading could not be created!", bl);
    			 blGkey[0] = bl.getBlGkey();
    			 
    			 BlItem blItem = findOrCreateBlItem(bl, true);
    			 assertNotNull("Bl Item could not be created!", blItem);
    			 // Only gkeys leave this transaction; the next one rehydrates the item from its
    			 // gkey.
    			 blItemGkey[0] = blItem.getPrimaryKey();
    		}
    	});
    	
    	PersistenceTemplate template2 = new PersistenceTemplate(getTestUserContextAtYrd1111());
		mc = template2.invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				BlItem blItem = BlItem.hydrate(blItemGkey[0]);
				defaultLot[0] = CargoLot.findDefaultCargoLot(blItem);
			}
		});
		// Confirms the lookup transaction succeeded before defaultLot[0] is used to manufacture a
		// lot.
		assertTrueResponseSuccess(mc);
		// Manufacture lot
        manufacturedLot[0] = manufactureCargoLot(defaultLot[0], 10.0, "F08G.2");

        PersistenceTemplate template3 = new PersistenceTemplate(getTestUserContextAtYrd1111());
        mc = template3.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
            	try {
            		Unit unit1 = Unit.hydrate(unitGkey[0]);	        
            		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
            		// The unit is rehydrated inside this transaction before being passed to
            		// stuffCargoLot.
            		CargoLot cargoLot = cargoManager.stuffCargoLot(unit1, manufacturedLot[0], 10.0, null);
            	    fail("Cargo lot stuffed, although the unit line does not match the BL line!");
            	} catch (BizViolation inBizViolation) {
            		// The violation must carry the line-mismatch key; any other key fails the
            		// test.
            		assertException(inBizViolation, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_LINE);
        		}
            }
        });  
	}
    
    /**
     * Creates a yard-born unit for a 2200 container at the thread's facility, sets its line
     * operator to getTestLineOp2() and returns the unit gkey once its session has ended.
     */
    private Serializable createEmtyYardbornUnitAndUfv(
            String inCtrId,
            CarrierVisit inInboundCV,
            CarrierVisit inOutboundCV,
            UfvTransitStateEnum inTransitState,
            UnitCategoryEnum inUnitCategory,
            String inYardPosition
    ) throws BizViolation {

        startHibernateAtYard1111();
        UnitManager unitManager = (UnitManager) Roastery.getBean("unitManager");

        Container ctr = findOrCreateTestContainer(inCtrId, "2200");

        UnitFacilityVisit ufv = unitManager.createYardBornUnit(
                ContextHelper.getThreadFacility(), ctr, inYardPosition, "Cargo Test");
        // A Java assert only runs when assertions are enabled; otherwise a null visit fails at the
        // getUfvUnit call below.
        assert (ufv != null);

        // Set variant properties for the Unit
        Unit unit = ufv.getUfvUnit();
        unit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, getTestLineOp2());
        // The unit is saved after the line operator is set, so the change is stored before the
        // session ends.
        _hibernateApi.save(unit);
        Serializable unitGKey = unit.getUnitGkey();
        endHibernate();

        return unitGKey;
    }
    
    @Override
    public String getBlId() {
        return BL_ID;
    }

    @Override
    public double getDefaultQuantity() {
        return ITEM_QUANTITY;
    }

    /**
     * Adds a random suffix from 0 to 999998, for example STST42, so each run is likely to use a
     * container id not taken by earlier runs.
     */
    private static final String CTR_ID = "STST" + new Random().nextInt(999999);
    private static final String CV_ID = "STRSTU01";
    private static final String BL_ID = "BL101215";

    /**
     * Each lot id adds its own random number from 0 to 998, for example ID1012157.
     */
    private static final String ID_CARGO_LOT_ID_1 ="ID101215" + new Random().nextInt(999);
    private static final String ID_CARGO_LOT_ID_2 ="ID101215" + new Random().nextInt(999);

    /**
     * Returned by getDefaultQuantity as the item quantity for this test's bill-of-lading items.
     */
    private static final double ITEM_QUANTITY = 800.0;
    private static final Logger LOGGER = Logger.getLogger(StripCargoLotFromUnitListViewSaTestSuite.class);
}
