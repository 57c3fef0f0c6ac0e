/*
 * Tests CargoManager.splitCargoLot, which moves a given quantity of a cargo lot onto the bill of
 * lading with a given number. The scenarios cover default, quantified, measured and identified
 * lots, plus three that must be rejected: splitting to the source BL itself, to a BL with no
 * original BL, and splitting a lot positioned on a truck. Most tests build a source BL and item,
 * manifest a lot on a vessel visit from setUp, run the split in a new Hibernate session, then
 * reload the source and resulting BL by gkey to compare them. Gkeys of BLs that are created are
 * kept in fields so tearDown can delete them. Entities are reloaded by gkey after each
 * startHibernateAtYard1111 rather than reused from an earlier session.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.event.Event;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.Objects;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class BillOfLadingSplitSaTestSuite extends AbstractCargoTestCase {

    /**
     * Vessel visit id created in setUp and passed to manifestCargoLotOnVessel, so lots are
     * manifested on the visit the source BL refers to.
     */
    private static final String CV_ID = "BLSPLT01";
    private static final String CV_ID2 = "BLSPLT02";
    /**
     * Vessel position name where lots are manifested for the split tests.
     */
    private static final String CV_POS_1 = "020406";
    /**
     * Number of the source BL from findOrCreateBlGkey. Splitting to this same number is the
     * rejected case in testSplitBLToItself.
     */
    private static final String BL_SOURCE_NBR = "BL111011";
    /**
     * Target BL number for successful splits. The tests assert the resulting lot's BL carries
     * exactly this number.
     */
    private static final String BL_TARGET_NBR = "BL11101100";
    /**
     * Number of a BL that testSplitBLToBLWithNoOriginalBL creates directly, with no original BL,
     * to make the split fail.
     */
    private static final String BL_ANOTHER_NBR = "BL11101111";

    /**
     * Import BL number used only by testSplitQuantifiedLotCarrierVisit.
     */
    private static final String BL_NBR = "PBL827383";
    public BillOfLadingSplitSaTestSuite(String inS)
    {
        // Passes the JUnit 3 test name up, so each instance runs one test method.
        super(inS);
    }

    public static Test suite()
    {
        // Builds the suite by reflection from every public test method of this class.
        return new TestSuite(BillOfLadingSplitSaTestSuite.class);
    }

    // ## METHODS
    @Override
    protected void setUp() throws Exception
    {
        // Runs the base setup before any session is opened here.
        super.setUp();
        // Creates two vessel visits in their own session and closes it, so each test sees them as
        // committed data.
        startHibernateAtYard1111();
        _carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
        _carrierVisit2 = createTestVesselVisit(CV_ID2, "POPEYE");
        endHibernate();
        // Clears the keys so tearDown deletes only BLs recorded by the current test.
        _blGkey = null;
        _otherBlGKeyToDelete = null;
    }

    @Override
    protected void tearDown() throws Exception
    {
        // The base teardown runs first. A new session is then opened just for the deletes.
        super.tearDown();
        startHibernateAtYard1111();
        // The split-target BL is deleted before the source BL, and each delete runs only if the
        // test recorded a key for it.
        if (_otherBlGKeyToDelete != null)
        {
            BillOfLading.deleteBl(_otherBlGKeyToDelete);
        }
        if (_blGkey != null)
        {
            BillOfLading.deleteBl(_blGkey);
        }
        endHibernate();
    }

    /**
     * Tests if the default lot can be split into a new BL without problems.
     */
    public void testSplitDefaultLot() {
        // findOrCreateBlGkey opens and ends its own session, so it is called before this test
        // opens one.
        _blGkey = findOrCreateBlGkey(UnitCategoryEnum.EXPORT);
        // This method is defined in super class AbstractCargoTestCase,
        // I just assign a local variable to the found BlItem primary key.
        Long blItemGkey = findOrCreateBlItem(_blGkey, true);
        startHibernateAtYard1111();

        BillOfLading bl = (BillOfLading) HibernateApi.getInstance().get(BillOfLading.class, _blGkey);
        BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, blItemGkey);
        // The default lot is looked up while the item is attached to this session. It is split
        // directly, without first being manifested on a vessel.
        CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
        CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
        BillOfLading newBL = null;
        CargoLot newDefaultLot = null;
        try {
            // Reloads the BL by gkey so the later comparison uses its state in this session.
            bl = BillOfLading.hydrate(bl.getBlGkey());
            // Splitting default lot to a new lot in another BL.
            newDefaultLot = cargoManager.splitCargoLot(defaultLot,
                                            BL_TARGET_NBR, 100.0);
            assertNotNull("Split BL / default cargo lot Failed", newDefaultLot);
            // The new BL is reached from the new lot's inbound BL item. This is how the test finds
            // the BL created for BL_TARGET_NBR.
            newBL = newDefaultLot.getLotBlitemInbound().getBlitemBl();
            // Delete later
            _otherBlGKeyToDelete = newBL.getBlGkey();
        } catch (BizViolation inBizViolation) {
            fail("Split BL / default lot Failed: " + inBizViolation.getMessage());
        }
        // Flushes the split's pending changes so the hydrate calls below read what was written.
        HibernateApi.getInstance().flush();

        // Check the BL is correctly set
        newBL = BillOfLading.hydrate(newBL.getBlGkey());
        assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
        assertEquals("New BL for the new lot was not set", newBL.getBlNbr(),  BL_TARGET_NBR);
        // The target BL must inherit the line operator and carrier visit of the source BL.
        assertEquals("BL Line Operators are not same", bl.getBlLineOperator(),  newBL.getBlLineOperator());
        assertEquals("BL CVs are not same", bl.getBlCarrierVisit(),  newBL.getBlCarrierVisit());

        // Only the first item of the new BL is checked, since the split is expected to create one
        // item for the moved quantity.
        BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
        newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
        newDefaultLot = CargoLot.hydrate(newDefaultLot.getLotGkey());
        // Both the new item and the new default lot must hold exactly the split quantity of 100.0.
        assertEquals("New BL Item's quantity does not match expected quantity", newBlItem.getBlitemQuantity(), 100.0);
        assertEquals("New Default Lot's quantity does not match expected quantity", newDefaultLot.getLotQuantity(), 100.0);
        endHibernate();
    }

    /**
     * Tests if the quantified manifested lot can be split into a new BL without problems.
     */
    public void testSplitQuantifiedLot() {
        _blGkey = findOrCreateBlGkey(UnitCategoryEnum.EXPORT);
        // This method is defined in super class AbstractCargoTestCase,
        // I just assign a local variable to the found BlItem primary key.
        Long blItemGkey = findOrCreateBlItem(_blGkey, true);
        startHibernateAtYard1111();

        BillOfLading bl = (BillOfLading) HibernateApi.getInstance().get(BillOfLading.class, _blGkey);
        BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, blItemGkey);
        // Manifests 150.0 of the default lot on the vessel at CV_POS_1. The returned gkey is the
        // only handle carried into later sessions.
        Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(), 150.0);
        CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
        // Ends the session before the split, which runs in a fresh session where the lot is
        // reloaded.
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
        BillOfLading newBL = null;
        CargoLot newLot = null;
        try {
            manifestedLot = CargoLot.hydrate(manifestedLotGkey);
            bl = BillOfLading.hydrate(_blGkey);
            // Splitting manifested lot to a new lot in another BL.
            newLot = cargoManager.splitCargoLot(manifestedLot,
                    BL_TARGET_NBR, 80.0);
            assertNotNull("Split BL / quantified cargo lot Failed", newLot);
            newBL = newLot.getLotBlitemInbound().getBlitemBl();
            // Delete later
            _otherBlGKeyToDelete = newBL.getBlGkey();
        } catch (BizViolation inBizViolation) {
            fail("Split BL / quantified lot Failed: " + inBizViolation.getMessage());
        }
        HibernateApi.getInstance().flush();
        // Ends the split session and opens another, so the checks read data from a new session.
        endHibernate();

        startHibernateAtYard1111();
        bl = BillOfLading.hydrate(_blGkey);
        // Check the BL is correctly set
        newBL = BillOfLading.hydrate(newBL.getBlGkey());
        assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
        assertEquals("New BL for the new lot was not set", newBL.getBlNbr(),  BL_TARGET_NBR);
        assertEquals("BL Line Operators are not same", bl.getBlLineOperator(),  newBL.getBlLineOperator());
        assertEquals("BL CVs are not same", bl.getBlCarrierVisit(),  newBL.getBlCarrierVisit());

        BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
        newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
        newLot = CargoLot.hydrate(newLot.getLotGkey());
        assertEquals("New BL Item's quantity does not match expected quantity", newBlItem.getBlitemQuantity(), 80.0);
        assertEquals("New Lot's quantity does not match expected quantity", newLot.getLotQuantity(), 80.0);

        // Besides quantities, this test checks the events the split records on both units.
        ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
        Unit newUnit = newLot.getLotGoods().getGdsUnit();
        // The unit carrying the new lot must have a CARGO_SPLIT_OFF event.
        Event event = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_SPLIT_OFF, newUnit);
        assertNotNull("CARGO_SPLIT_OFF event is not recorded for " + newUnit.getUnitId(), event);
        manifestedLot = CargoLot.hydrate(manifestedLotGkey);
        Unit oldUnit = manifestedLot.getLotGoods().getGdsUnit();
        // The original lot's unit must have a CARGO_SPLIT event. The lot is reloaded in this
        // session before its unit is read.
        event = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_SPLIT, oldUnit);
        assertNotNull("CARGO_SPLIT event is not recorded for " + oldUnit.getUnitId(), event);
        endHibernate();
    }

    /**
     * Tests if the measured manifested lot can be split into a new BL without problems.
     */
    public void testSplitMeasuredLot() {
        _blGkey = findOrCreateBlGkey(UnitCategoryEnum.EXPORT);
        // This method is defined in super class AbstractCargoTestCase,
        // I just assign a local variable to the found BlItem primary key.
        Long blItemGkey = findOrCreateBlItem(_blGkey, false);
        startHibernateAtYard1111();

        BillOfLading bl = (BillOfLading) HibernateApi.getInstance().get(BillOfLading.class, _blGkey);
        BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, blItemGkey);
        // Manifests 200.0 on the vessel. The split below takes 120.0 of it.
        Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(), 200.0);
        CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
        BillOfLading newBL = null;
        CargoLot newLot = null;
        try {
            manifestedLot = CargoLot.hydrate(manifestedLotGkey);
            bl = BillOfLading.hydrate(_blGkey);
            // Splitting manifested lot to a new lot in another BL.
            newLot = cargoManager.splitCargoLot(manifestedLot,
                    BL_TARGET_NBR, 120.0);
            assertNotNull("Split BL / measured cargo lot Failed", newLot);
            newBL = newLot.getLotBlitemInbound().getBlitemBl();
            // Delete later
            _otherBlGKeyToDelete = newBL.getBlGkey();
        } catch (BizViolation inBizViolation) {
            fail("Split BL / measured lot Failed: " + inBizViolation.getMessage());
        }
        // Unlike the quantified test, the results are checked in the same session right after the
        // flush.
        HibernateApi.getInstance().flush();

        // Check the BL is correctly set
        newBL = BillOfLading.hydrate(newBL.getBlGkey());
        assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
        assertEquals("New BL for the new lot was not set", newBL.getBlNbr(),  BL_TARGET_NBR);
        assertEquals("BL Line Operators are not same", bl.getBlLineOperator(),  newBL.getBlLineOperator());
        assertEquals("BL CVs are not same", bl.getBlCarrierVisit(),  newBL.getBlCarrierVisit());

        BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
        newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
        newLot = CargoLot.hydrate(newLot.getLotGkey());
        // 120.0 is the split quantity, expected on both the new item and the new lot.
        assertEquals("New BL Item's quantity does not match expected quantity", newBlItem.getBlitemQuantity(), 120.0);
        assertEquals("New Lot's quantity does not match expected quantity", newLot.getLotQuantity(), 120.0);
        endHibernate();
    }

    /**
     * Tests if the identified lot manifested can be split into a new BL without problems.
     */
    public void testSplitIdentifiedLot() {
        _blGkey = findOrCreateBlGkey(UnitCategoryEnum.EXPORT);
        // This method is defined in super class AbstractCargoTestCase,
        // I just assign a local variable to the found BlItem primary key.
        Long blItemGkey = findOrCreateBlItem(_blGkey, true);
        startHibernateAtYard1111();

        BillOfLading bl = (BillOfLading) HibernateApi.getInstance().get(BillOfLading.class, _blGkey);
        BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, blItemGkey);
        // Turns the default lot into an identified lot through identifyCargoLot, which sets brand,
        // model and colour. Only its gkey is used afterwards.
        CargoLot cargoLotIdentified = identifyCargoLot(blItem);
        Serializable cargoLotIdentifiedGkey = cargoLotIdentified.getLotGkey();
        endHibernate();
        // Manifests the identified lot with quantity 1.0. The split below moves that same 1.0 to
        // the target BL.
        Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, cargoLotIdentifiedGkey, 1.0);

        startHibernateAtYard1111();
        CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
        CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
        BillOfLading newBL = null;
        CargoLot newLot = null;
        try {
            manifestedLot = CargoLot.hydrate(manifestedLotGkey);
            bl = BillOfLading.hydrate(_blGkey);
            // Splitting manifested lot to a new lot in another BL.
            newLot = cargoManager.splitCargoLot(manifestedLot,
                    BL_TARGET_NBR, 1.0);
            assertNotNull("Split BL / identified cargo lot Failed", newLot);
            newBL = newLot.getLotBlitemInbound().getBlitemBl();
            // Delete later
            _otherBlGKeyToDelete = newBL.getBlGkey();
        } catch (BizViolation inBizViolation) {
            fail("Split BL / identified lot Failed: " + inBizViolation.getMessage());
        }
        HibernateApi.getInstance().flush();

        bl = BillOfLading.hydrate(_blGkey);
        // Check the BL is correctly set
        newBL = BillOfLading.hydrate(newBL.getBlGkey());
        assertNotSame("BL Numbers are same", bl.getBlNbr(), newBL.getBlNbr());
        assertEquals("New BL for the new lot was not set", newBL.getBlNbr(),  BL_TARGET_NBR);
        assertEquals("BL Line Operators are not same", bl.getBlLineOperator(),  newBL.getBlLineOperator());
        assertEquals("BL CVs are not same", bl.getBlCarrierVisit(),  newBL.getBlCarrierVisit());

        BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
        newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
        newLot = CargoLot.hydrate(newLot.getLotGkey());
        // An identified lot carries quantity 1.0, so both the new item and the new lot must show
        // 1.0.
        assertEquals("New BL Item's quantity does not match expected quantity", newBlItem.getBlitemQuantity(), 1.0);
        assertEquals("New Identified Lot's quantity does not match expected quantity", newLot.getLotQuantity(), 1.0);
        endHibernate();
    }

    /**
     * Tests if the lot cannot be split into a BL itself where it's coming from.
     */
    public void testSplitBLToItself() {
        _blGkey = findOrCreateBlGkey(UnitCategoryEnum.EXPORT);
        // This method is defined in super class AbstractCargoTestCase,
        // I just assign a local variable to the found BlItem primary key.
        Long blItemGkey = findOrCreateBlItem(_blGkey, true);
        startHibernateAtYard1111();

        BillOfLading bl = (BillOfLading) HibernateApi.getInstance().get(BillOfLading.class, _blGkey);
        BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, blItemGkey);
        // Manifests 150.0 so there is a lot on the vessel to attempt the split on.
        Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(), 150.0);
        CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
        BillOfLading newBL = null;
        CargoLot newLot = null;
        try {
            manifestedLot = CargoLot.hydrate(manifestedLotGkey);
            bl = BillOfLading.hydrate(_blGkey);
            // Splitting default lot to a new lot with target BL itself, the
            // BizViolation is expected to be thrown.
            newLot = cargoManager.splitCargoLot(manifestedLot,
                    BL_SOURCE_NBR, 80.0);
            // Reaching fail means splitCargoLot returned without a violation.
            fail("Split BL succeeded although target BL was itself");
        } catch (BizViolation inBizViolation) {
            // The violation must carry the same-BL message key, not just any violation.
            assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
                    CargoPropertyKeys.LOT_SPLIT_OR_RECONSIGN_TO_SAME_BL, inBizViolation.getMessageKey());
        }
        endHibernate();
    }

    /**
     * Tests if the lot cannot be split into a BL that has no Original BL
     * set.
     */
    public void testSplitBLToBLWithNoOriginalBL() {
        _blGkey = findOrCreateBlGkey(UnitCategoryEnum.EXPORT);

        startHibernateAtYard1111();
        // Creates a second BL on the same line operator and visit but sets no original BL on it.
        // This is the condition the split must reject.
        BillOfLading anotherBl = BillOfLading.findOrCreateBillOfLading(BL_ANOTHER_NBR, getTestLineOp1(), UnitCategoryEnum.EXPORT, _carrierVisit, DataSourceEnum.TESTING);
        assertNotNull("BillOfLading could NOT be created!", anotherBl);
        // Recorded at once so tearDown deletes this BL whatever happens later.
        _otherBlGKeyToDelete = anotherBl.getBlGkey();
        endHibernate();

        // This method is defined in super class AbstractCargoTestCase,
        // I just assign a local variable to the found BlItem primary key.
        Long blItemGkey = findOrCreateBlItem(_blGkey, true);
        startHibernateAtYard1111();

        BillOfLading bl = (BillOfLading) HibernateApi.getInstance().get(BillOfLading.class, _blGkey);
        BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, blItemGkey);
        // Manifests 200.0. The attempted split of 120.0 is within that amount, so only the target
        // BL's missing original BL can cause the failure checked below.
        Serializable manifestedLotGkey = manifestCargoLotOnVessel(CV_ID, CV_POS_1, CargoLot.findDefaultCargoLot(blItem).getLotGkey(), 200.0);
        CargoLot manifestedLot = CargoLot.hydrate(manifestedLotGkey);
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
        BillOfLading newBL = null;
        CargoLot newLot = null;
        try {
            manifestedLot = CargoLot.hydrate(manifestedLotGkey);
            bl = BillOfLading.hydrate(_blGkey);
            // Splitting default lot to a new lot in an existing BL but has no Original BL set.
            // the BizViolation is expected to be thrown.
            newLot = cargoManager.splitCargoLot(manifestedLot,
                    BL_ANOTHER_NBR, 120.0);
            fail("Split BL succeeded although target BL was without an Original BL");
        } catch (BizViolation inBizViolation) {
            // The expected key identifies the missing original BL on the target as the cause.
            assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
                    CargoPropertyKeys.LOT_SPLIT_TARGET_BL_HAS_NO_ORIGINAL_BL, inBizViolation.getMessageKey());
        }
        endHibernate();
    }

    /**
     * Tests if the lot cannot be split at an inbound truck manifested.
     */
    public void testSplitTruckLot() {
        // License number of the test truck visit made below.
        String trkLicNbr = "CRGTRKLIC2";
        _blGkey = findOrCreateBlGkey(UnitCategoryEnum.EXPORT);
        // This method is defined in super class AbstractCargoTestCase,
        // I just assign a local variable to the found BlItem primary key.
        Long blItemGkey = findOrCreateBlItem(_blGkey, true);
        startHibernateAtYard1111();

        BillOfLading bl = (BillOfLading) HibernateApi.getInstance().get(BillOfLading.class, _blGkey);
        BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, blItemGkey);

        ArgoRoadManager arm = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
        // Creates a test truck visit through the road manager, using the gate id passed here.
        CarrierVisit tv = arm.createTestVisit(trkLicNbr, "tgate");

        // A truck position on that visit, with no further position details, is where the lot is
        // manifested.
        LocPosition truckPos = LocPosition.createTruckPosition(tv, null, null);
        CargoManager cm = getCargoMngr();
        CargoLot truckLot = null;
        try {
            // Manifests 100.0 of the BL item on the truck and returns the lot to split.
            truckLot = cm.manifestBlItemOnTruck(truckPos, blItem, null, 100.0d);
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }
        // Arrives the truck at the facility if it is not there yet, so the split runs against a
        // visit that is at the facility.
        if (!tv.isAtFacility()) {
            tv.arriveToFacility(null);
        }
        Serializable truckLotGkey = truckLot.getLotGkey();
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
        BillOfLading newBL = null;
        CargoLot newLot = null;
        try {
            CargoLot theTruckLot = CargoLot.hydrate(truckLotGkey);
            bl = BillOfLading.hydrate(_blGkey);
            // Splitting truck lot to a new lot in another BL.
            // the BizViolation is expected to be thrown for cargo lot on truck
            newLot = cargoManager.splitCargoLot(theTruckLot,
                    BL_TARGET_NBR, 1.0);
            // If we are here, validation on change cargo lot position is not working as
            // planned.
            assertTrue("Split action should fail for cargo lot on truck", false);
        } catch (BizViolation inBizViolation) {
            // The refusal must carry the key for actions not allowed at this location type.
            assertTrue("Split action should fail",
                       inBizViolation.getMessageKey().equals(CargoPropertyKeys.ACTION_NOT_ALLOWED_FOR_LOT_AT_LOC_TYPE));
        }
        endHibernate();
    }

    /**
     * Checks that a lot moved from a vessel position into the yard keeps its inbound carrier visit
     * after being split onto another BL. Work runs in lambdas passed to
     * sessionForYard1111().invokeRunnable, followed by throwIfError. A lambda cannot assign the
     * method's local variables, so values needed later are stored in fields.
     */
    public void testSplitQuantifiedLotCarrierVisit() {
    String vesselId = "PAVSL";
        sessionForYard1111()
          .invokeRunnable(() -> {
          // Finds or creates the vessel visit at the thread's facility. requireNonNull throws at
          // once if no facility is set on the thread.
          CarrierVisit vesselVisit = CarrierVisit.findOrCreateVesselVisit(Objects.requireNonNull(ContextHelper.getThreadFacility()), vesselId);
          assertNotNull(vesselVisit);

          _vesselGkey = vesselVisit.getCvGkey();
          // The visit is put in the WORKING phase before lots are manifested on it.
          vesselVisit.setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);

          // This BL is an IMPORT BL on the new vessel visit, unlike the EXPORT BLs in the other
          // tests. Its gkey goes to _blGkey1 for the next steps.
          _bl = BillOfLading.findOrCreateBillOfLading(BL_NBR, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);
          _blGkey1 = _bl.getGkey();
        })
          .throwIfError();

    // The BL item is made between the two lambdas, outside either session.
    _blItemGkey1 = findOrCreateBlItem(_blGkey1, true);

    sessionForYard1111()
          .invokeRunnable(() -> {
          CarrierVisit vesselVisit = (CarrierVisit) HibernateApi.getInstance().get(CarrierVisit.class, _vesselGkey);
          // Builds a vessel position on that visit and uses its position name to manifest the lot.
          LocPosition vslPos = LocPosition.createVesselPosition(vesselVisit, "010054.1", null);
          String position = vslPos.getPosName();

          BlItem blItem = (BlItem) HibernateApi.getInstance().get(BlItem.class, _blItemGkey1);
          // Manifests 150.0 of the item's default lot on the vessel. The returned gkey is kept in
          // a field for the reloads further down.
          _manifestedLotGkey = manifestCargoLotOnVessel(vesselId, position, Objects.requireNonNull(CargoLot.findDefaultCargoLot(blItem)).getLotGkey(), 150.0);

          CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
          BillOfLading newBL = null;
          CargoLot newLot = null;
          CargoLot manifestedLot = null;
          try {
            manifestedLot = CargoLot.hydrate(_manifestedLotGkey);
            // Moves the manifested lot to a yard position with the same slot name. The split
            // therefore starts from a lot in the yard that came in by vessel.
            LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), "010054.1", null, EquipBasicLengthEnum.BASIC20, false);
                manifestedLot.updateLotPosition(yardPos);
            BillOfLading.hydrate(_blGkey);
            // Splits 80.0 of the 150.0 onto BL PBL90083.
            newLot = cargoManager.splitCargoLot(manifestedLot,
                    "PBL90083", 80.0);
            assertNotNull("Split BL / quantified cargo lot Failed", newLot);
            newBL = newLot.getLotBlitemInbound().getBlitemBl();
            // Only the target BL is recorded for deletion.
            _otherBlGKeyToDelete = newBL.getBlGkey();
          } catch (BizViolation inBizViolation) {
            fail("Split BL / quantified lot Failed: " + inBizViolation.getMessage());
          }
          HibernateApi.getInstance().flush();

          // Check the BL is correctly set
          newBL = BillOfLading.hydrate(newBL.getBlGkey());
          // The comparisons use the BL object captured in the first lambda.
          assertNotSame("BL Numbers are same", _bl.getBlNbr(), newBL.getBlNbr());
          assertEquals("New BL for the new lot was not set", newBL.getBlNbr(), "PBL90083");
          assertEquals("BL Line Operators are not same", _bl.getBlLineOperator(), newBL.getBlLineOperator());
          assertEquals("BL CVs are not same", _bl.getBlCarrierVisit(), newBL.getBlCarrierVisit());

          BlItem newBlItem = (BlItem) newBL.getBlItems().iterator().next();
          newBlItem = BlItem.hydrate(newBlItem.getBlitemGkey());
          newLot = CargoLot.hydrate(newLot.getLotGkey());

          ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
          Unit newUnit = newLot.getLotGoods().getGdsUnit();
          Event event = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_SPLIT_OFF, newUnit);
          assertNotNull("CARGO_SPLIT_OFF event is not recorded for " + newUnit.getUnitId(), event);

          manifestedLot = CargoLot.hydrate(_manifestedLotGkey);
          Unit oldUnit = manifestedLot.getLotGoods().getGdsUnit();
          event = (Event) srvcMgr.getMostRecentEvent(EventEnum.CARGO_SPLIT, oldUnit);
          assertNotNull("CARGO_SPLIT event is not recorded for " + oldUnit.getUnitId(), event);
          // The new unit must have the same inbound carrier visit as the original unit. The actual
          // inbound visit on each unit's active facility visit must match too.
          assertEquals(oldUnit.getInboundCv(), newUnit.getInboundCv());
          assertEquals(((UnitFacilityVisit) Objects.requireNonNull(oldUnit.getActiveUfvNowActiveInAnyUnit())).getUfvActualIbCv(), ((UnitFacilityVisit) Objects.requireNonNull(newUnit.getActiveUfvNowActiveInAnyUnit())).getUfvActualIbCv());
          // The new unit's inbound visit must be the vessel visit created at the start, identified
          // by its id.
          assertEquals(vesselId, ((CarrierVisit) Objects.requireNonNull(newUnit.getInboundCv())).getCvId());
        })
          .throwIfError();
    }

    /**
     * Opens its own session, finds or creates the BL numbered BL_SOURCE_NBR for the test line
     * operator and the setUp vessel visit, and returns its gkey after closing the session. Because
     * the number is fixed, a BL left over under that number is found again instead of created.
     */
    public Long findOrCreateBlGkey(UnitCategoryEnum inUnitCategoryEnum) {
        startHibernateAtYard1111();
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_SOURCE_NBR, getTestLineOp1(), inUnitCategoryEnum, _carrierVisit, DataSourceEnum.TESTING);
        assertNotNull("BillOfLading could NOT be created!", bl);
        Long blGkey = bl.getGkey();
        endHibernate();
        return blGkey;
    }

    /**
     * Makes the item's default lot an identified lot using the field changes below. The item,
     * loaded in another session, is refreshed first so identifyDefaultLot sees its current state.
     * The lot is returned after the session ends, so callers should use only its gkey.
     */
    private CargoLot identifyCargoLot(BlItem inBlItem) {
        FieldChanges changes = createFieldChangesForCargoLotIdentified();

        startHibernateAtYard1111();
        HibernateApi.getInstance().refresh(inBlItem);

        CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
        CargoLot cargoLot = null;
        try {
            cargoLot = cargoManager.identifyDefaultLot(inBlItem,
                                                IDENTIFIED_CARGO_LOT_ID, changes);
        } catch (BizViolation inBizViolation) {
            failOnException("CargoLotIdentified could not be created:", inBizViolation);
        }
        assertNotNull("CargoLotIdentified could not be created:", cargoLot);
        endHibernate();

        return cargoLot;
    }

    /**
     * Fixed prefix plus a random number from 0 to 998, chosen once when the class loads and shared
     * by every test in the run; a draw of 42 gives "ID2011101142".
     */
    private static final String IDENTIFIED_CARGO_LOT_ID = "ID20111011" + new Random().nextInt(999);

    /**
     * Brand, model and colour values applied to the lot when it is identified.
     */
    private static FieldChanges createFieldChangesForCargoLotIdentified() {
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(InventoryCargoField.LOT_BRAND, "FORD");
        changes.setFieldChange(InventoryCargoField.LOT_MODEL, "MUSTANG");
        changes.setFieldChange(InventoryCargoField.LOT_COLOR, "BLACK");
        return changes;
    }

    /**
     * Vessel visit created in setUp and used as the carrier visit of the source BL and of
     * BL_ANOTHER_NBR.
     */
    protected CarrierVisit _carrierVisit;
    protected CarrierVisit _carrierVisit2;
    /**
     * Gkey of the source BL, deleted in tearDown when set.
     */
    private Serializable _blGkey;
    /**
     * Gkey of the import BL from testSplitQuantifiedLotCarrierVisit, set inside its first lambda.
     */
    private Serializable _blGkey1;
    private Serializable _blItemGkey1;
    /**
     * Gkey of a second BL made by the test, either the split target or BL_ANOTHER_NBR. tearDown
     * deletes it before the source BL.
     */
    private Serializable _otherBlGKeyToDelete;
    /**
     * The import BL, captured in the first lambda and compared in the second.
     */
    private BillOfLading _bl;
    /**
     * Gkey of the vessel visit, carried between the two lambdas of the last test.
     */
    private Serializable _vesselGkey;
    private Serializable _manifestedLotGkey;

    // ## DATA
    private static final Logger LOGGER =
        Logger.getLogger(BillOfLadingSplitSaTestSuite.class);
}
