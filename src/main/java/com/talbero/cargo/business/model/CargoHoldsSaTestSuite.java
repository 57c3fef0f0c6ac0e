/*
 * Tests how hold flags on cargo lot units behave when lots are loaded, shifted, stuffed, stripped,
 * transloaded, discharged, split and reconsigned, and whether each operation carries the source
 * unit's holds onto the target unit. setUp builds the fixture the tests share: an arrived vessel
 * visit, an export bill of lading whose key is kept in _blGkey, four unit hold types each tied to
 * a cargo event by a simple-hold rule, and a Groovy asset that lists which holds move between
 * units. Most tests first make a lot through manufactureLot, manifestLotToVessel or
 * manifestLotToContainer. They then run each step inside its own
 * startHibernateAtYard1111/endHibernate bracket, reloading entities by primary key at the start of
 * each new bracket. tearDown deletes the suite BL and clears the first two test containers.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoAssetsField;
import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DigitalAssetTypeEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reports.DigitalAsset;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.ServicesField;
import com.talbero.services.ServicesPropertyKeys;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceRule;
import com.talbero.services.business.rules.ServiceTestUtils;

import java.io.Serializable;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * JUnit 3's TestSuite builds one instance per test method, so instance fields such as _blGkey and
 * the two yard positions are fresh for every test.
 */
public class CargoHoldsSaTestSuite extends AbstractCargoTestCase {
    /**
     * Takes the name of the test method this instance runs, as JUnit 3 requires.
     */
    public CargoHoldsSaTestSuite(String inS) {
        super(inS);
    }

    /**
     * Collects every public no-argument method whose name starts with test, found by reflection.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite(CargoHoldsSaTestSuite.class);
        return suite;
    }


    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // The vessel visit is created and set to ARRIVED in one bracket; every load, vessel
        // manifest and discharge in the tests uses this CV_ID.
        startHibernateAtYard1111();
        _carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
        _carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
        endHibernate();

        // findOrCreateBl runs outside a bracket, and only the key is kept, because every later
        // step reloads the BL in a new session.
        BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
        assertNotNull("Bill of Lading could not be created!", bl);
        _blGkey = bl.getBlGkey();

        // Hold types and the Groovy transfer list are both find-or-create or update-in-place, so
        // repeated setUp calls reuse the records already there.
        createOrFindTestHoldTypes();
        createHoldTransferGroovy();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        startHibernateAtYard1111();
        // _blGkey stays null if setUp failed before the BL was created, so both cleanup steps
        // check it.
        if (_blGkey != null) {
            clearBLforUnits(_blGkey);
        }
        endHibernate();

        // The BL delete runs in a second bracket, started only after the bracket that cleared the
        // units' BL links has ended.
        startHibernateAtYard1111();
        if (_blGkey != null) {
            BillOfLading.deleteBl(_blGkey);
        }
        endHibernate();
        // Only CTR_ID_1 and CTR_ID_2 are cleared here; tests that use CTR_ID_3 or their own
        // container IDs clear or purge those themselves.
        clearUnits(new String[]{CTR_ID_1, CTR_ID_2});
    }

    /**
     * Checks that applyFlag sets only the hold it is given: HOLD_CARGO_LOAD must read as active,
     * while HOLD_CARGO_UNLOAD, another configured unit hold, must not.
     */
    public void testApplyHold() {
        CargoLot lot = manufactureLot();
        startHibernateAtYard1111();
        // The lot returned by manufactureLot is reloaded by its key inside the new bracket instead
        // of being reused from the earlier session.
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            // A BizViolation ends the test through fail instead of propagating as an error.
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        assertFalse(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD, lotUnit, null, null, null));
        endHibernate();
    }

    /**
     * Checks that an active HOLD_CARGO_LOAD blocks loadCargoLot, and that once a permission for
     * that hold type is granted, a later load reaches the vessel slot.
     */
    public void testAppliedHoldWorks() {
        CargoLot lot = manufactureLot();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
        CargoLot loadedLot = null;
        try {
            // A full load of the held lot must throw; the fail on the next line is reached only if
            // the load returns normally.
            loadedLot = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard, lotInYard.getLotQuantity());
            fail("There is a Hold applied to Cargo Lot unit: LOAD should not proceed!");
        } catch (BizFailure bizFailure) {
            assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }
        endHibernate();

        // Test Creates a new Lot. So that released hold should be effective.
        lot = manufactureLot();
        startHibernateAtYard1111();

        // lotUnit is the first lot's unit, reloaded from the key captured earlier, so the
        // permission goes on that unit and not on the unit of the newly made lot.
        lotUnit = Unit.hydrate(lotUnit.getPrimaryKey());
        try {
            srvcMgr.applyPermission(HOLD_CARGO_LOAD, lotUnit, null, null, "CARGO_LOAD released");
        } catch (BizViolation inBizViolation) {
            fail("Hold can not be released: " + inBizViolation.getMessage());
        }
        endHibernate();

        startHibernateAtYard1111();
        lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
        try {
            // This load uses the newly manufactured lot and its full quantity; any BizViolation
            // means the release did not take effect and fails the test.
            loadedLot = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard, lotInYard.getLotQuantity());
        } catch (BizViolation bizViolation) {
            fail("There is a Hold applied to Cargo Lot unit and It is Released: LOAD should have proceeded: " + bizViolation.getMessage());
        }
        // Location type, location ID and slot together pin the loaded lot to CV_ID at
        // VESSEL_SLOT_POS_1.
        assertEquals("Lot should be on Vessel", loadedLot.getLotPosition().getPosLocType(), LocTypeEnum.VESSEL);
        assertEquals("Lot should be on Vessel", loadedLot.getLotPosition().getPosLocId(), CV_ID);
        assertEquals("Lot should be on Vessel", loadedLot.getLotPosition().getPosSlot(), VESSEL_SLOT_POS_1);
        endHibernate();
    }

    /**
     * Checks that a partial load copies holds onto the loaded lot's unit. This covers both a hold
     * that existed before the first load and one added between two loads.
     */
    public void testPartialLoadCopiesHold() {
        CargoLot lot = manufactureLot();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            // HOLD_CARGO_UNLOAD is used here because HOLD_CARGO_LOAD stops loadCargoLot, as
            // testAppliedHoldWorks shows, and this test needs the loads to succeed.
            srvcMgr.applyFlag(HOLD_CARGO_UNLOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
        CargoLot loadedLot = null;
        try {
            // Loads a quarter of the lot: with the 20.0 from manufactureLot that is 5.
            loadedLot = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard, lotInYard.getLotQuantity() / 4);
        } catch (BizViolation bizViolation) {
            fail("Unexpected exception: " + bizViolation.getMessage());
        }
        assertEquals("Lot should be on Vessel", loadedLot.getLotPosition().getPosLocType(), LocTypeEnum.VESSEL);
        assertEquals("Lot should be on Vessel", loadedLot.getLotPosition().getPosLocId(), CV_ID);
        assertEquals("Lot should be on Vessel", loadedLot.getLotPosition().getPosSlot(), VESSEL_SLOT_POS_1);
        endHibernate();

        startHibernateAtYard1111();
        // The hold is checked on the unit of the lot that loadCargoLot returned, reloaded by its
        // own key.
        loadedLot = CargoLot.hydrate(loadedLot.getPrimaryKey());
        assertTrue("Hold not applied on moved Lot.", srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD, loadedLot.getLotGoods().getGdsUnit(), null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        // The split hold goes on the unit of the lot still in the yard, so the second load has two
        // holds to carry.
        lotInYard = CargoLot.hydrate(lotInYard.getPrimaryKey());
        lotUnit = lotInYard.getLotGoods().getGdsUnit();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_SPLIT, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_SPLIT, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
        loadedLot = null;
        try {
            // A quarter of whatever the yard lot holds now; if the first load left 15 of the 20,
            // this is 3.75.
            loadedLot = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard, lotInYard.getLotQuantity() / 4);
        } catch (BizViolation bizViolation) {
            fail("Unexpected exception: " + bizViolation.getMessage());
        }
        assertEquals("Lot should be on Vessel", loadedLot.getLotPosition().getPosLocType(), LocTypeEnum.VESSEL);
        assertEquals("Lot should be on Vessel", loadedLot.getLotPosition().getPosLocId(), CV_ID);
        assertEquals("Lot should be on Vessel", loadedLot.getLotPosition().getPosSlot(), VESSEL_SLOT_POS_1);
        endHibernate();

        startHibernateAtYard1111();
        loadedLot = CargoLot.hydrate(loadedLot.getPrimaryKey());
        Unit unitOnVessel = loadedLot.getLotGoods().getGdsUnit();
        // The unit of the second loaded lot must show both the hold from before the first load and
        // the one added since.
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD, unitOnVessel, null, null, null));
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_SPLIT, unitOnVessel, null, null, null));
        endHibernate();
    }

    /**
     * Same pattern as the partial load, but the whole quantity (20.0) is loaded, and the loaded
     * lot's unit must still carry HOLD_CARGO_UNLOAD.
     */
    public void testFullLoadCopiesHold() {
        CargoLot lot = manufactureLot();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_UNLOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
        CargoLot loadedLot = null;
        try {
            loadedLot = cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard, lotInYard.getLotQuantity());
        } catch (BizViolation bizViolation) {
            fail("Unexpected exception: " + bizViolation.getMessage());
        }
        assertEquals("Lot should be on Vessel", loadedLot.getLotPosition().getPosLocType(), LocTypeEnum.VESSEL);
        assertEquals("Lot should be on Vessel", loadedLot.getLotPosition().getPosLocId(), CV_ID);
        assertEquals("Lot should be on Vessel", loadedLot.getLotPosition().getPosSlot(), VESSEL_SLOT_POS_1);
        endHibernate();

        startHibernateAtYard1111();
        loadedLot = CargoLot.hydrate(loadedLot.getPrimaryKey());
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD, loadedLot.getLotGoods().getGdsUnit(), null, null, null));
        endHibernate();
    }

    /**
     * Checks shiftCargoLot within the yard. The test expects the shift to succeed while
     * HOLD_CARGO_LOAD is active, and expects that hold and a later split hold to appear on the
     * shifted lot's unit.
     */
    public void testPartialMoveCopiesHold() {
        CargoLot lot = manufactureLot();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
        CargoLot movedLot = null;
        try {
            // Moves half the lot, 10 of 20, to yardPos2 (F09G.2).
            movedLot = cargoManager.shiftCargoLot(lotInYard, yardPos2, lotInYard.getLotQuantity() / 2);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }

        endHibernate();

        startHibernateAtYard1111();
        movedLot = CargoLot.hydrate(movedLot.getPrimaryKey());
        Unit targetUnit = movedLot.getLotGoods().getGdsUnit();
        // The target unit is reloaded by its own key on top of the lot reload before the flag
        // check.
        targetUnit = Unit.hydrate(targetUnit.getPrimaryKey());
        assertTrue("Hold not applied on moved Lot.", srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, targetUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        lotInYard = CargoLot.hydrate(lotInYard.getPrimaryKey());
        lotUnit = lotInYard.getLotGoods().getGdsUnit();
        lotUnit = Unit.hydrate(lotUnit.getPrimaryKey());
        try {
            srvcMgr.applyFlag(HOLD_CARGO_SPLIT, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_SPLIT, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        lotInYard = CargoLot.hydrate(lotInYard.getPrimaryKey());
        movedLot = null;
        try {
            // A quarter of what the source lot holds now, for example 2.5 if 10 of the 20 remain
            // after the first shift.
            movedLot = cargoManager.shiftCargoLot(lotInYard, yardPos2, lotInYard.getLotQuantity() / 4);
        } catch (BizViolation bizViolation) {
            fail("Unexpected exception: " + bizViolation.getMessage());
        }

        endHibernate();
        startHibernateAtYard1111();
        movedLot = CargoLot.hydrate(movedLot.getPrimaryKey());
        targetUnit = movedLot.getLotGoods().getGdsUnit();
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, targetUnit, null, null, null));
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_SPLIT, targetUnit, null, null, null));
        endHibernate();
    }

    /**
     * Shifts the whole lot. The returned lot must be in the yard at F09G.2 and must keep
     * HOLD_CARGO_UNLOAD.
     */
    public void testFullMoveCopiesHold() {
        CargoLot lot = manufactureLot();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_UNLOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
        CargoLot movedLot = null;
        try {
            movedLot = cargoManager.shiftCargoLot(lotInYard, yardPos2, lotInYard.getLotQuantity());
        } catch (BizViolation bizViolation) {
            fail("Unexpected exception: " + bizViolation.getMessage());
        }
        assertEquals("Lot should be in Yard", movedLot.getLotPosition().getPosLocType(), LocTypeEnum.YARD);
        // The slot literal has to match the string given to createYardPosition for yardPos2.
        assertEquals("Lot should be in Yard", movedLot.getLotPosition().getPosSlot(), "F09G.2");
        endHibernate();

        startHibernateAtYard1111();
        movedLot = CargoLot.hydrate(movedLot.getPrimaryKey());
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD, movedLot.getLotGoods().getGdsUnit(), null, null, null));
        endHibernate();
    }

    /**
     * Checks stuffCargoLot into a yard container. The hold must land on the container unit itself,
     * which is read by the container's key rather than through the stuffed lot.
     */
    public void testPartialStuffCopiesHold() {
        CargoLot lot = manufactureLot();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        // The container ID is cleared before creation so a container left over from an earlier run
        // cannot clash with the new one.
        clearUnit(CTR_ID_1);
        // Created outside any bracket; only the unit key is kept, for reloads in later brackets.
        Serializable yardUnitGKey = createContainerUnitInYard(CTR_ID_1);


        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
        Unit containerUnit = Unit.hydrate(yardUnitGKey);
        CargoLot stuffedLot = null;
        try {
            // Stuffs half the lot, 10.0 of 20.0, into the container.
            stuffedLot = cargoManager.stuffCargoLot(containerUnit, lotInYard, lotInYard.getLotQuantity() / 2.0, null);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }

        endHibernate();

        startHibernateAtYard1111();
        containerUnit = Unit.hydrate(yardUnitGKey);
        assertTrue("Hold not applied on moved Lot.", srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, containerUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        lotInYard = CargoLot.hydrate(lotInYard.getPrimaryKey());
        lotUnit = lotInYard.getLotGoods().getGdsUnit();
        lotUnit = Unit.hydrate(lotUnit.getPrimaryKey());
        try {
            // The split hold is placed on the yard lot's unit, so the second stuff into the same
            // container must bring it along.
            srvcMgr.applyFlag(HOLD_CARGO_SPLIT, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_SPLIT, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        lotInYard = CargoLot.hydrate(lotInYard.getPrimaryKey());
        containerUnit = Unit.hydrate(yardUnitGKey);
        try {
            // Second stuff into the same container: a quarter of the yard lot's current quantity,
            // for example 2.5 if 10.0 remain.
            stuffedLot = cargoManager.stuffCargoLot(containerUnit, lotInYard, lotInYard.getLotQuantity() / 4.0, null);
        } catch (BizViolation bizViolation) {
            fail("Unexpected exception: " + bizViolation.getMessage());
        }

        endHibernate();
        startHibernateAtYard1111();
        containerUnit = Unit.hydrate(yardUnitGKey);
        // The container must now carry both the load hold from the first stuff and the split hold
        // from the second.
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, containerUnit, null, null, null));
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_SPLIT, containerUnit, null, null, null));
        endHibernate();
    }

    /**
     * Stuffs all 20.0 of the lot into CTR_ID_1 and expects HOLD_CARGO_LOAD on the container unit.
     */
    public void testFullStuffCopiesHold() {
        CargoLot lot = manufactureLot();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        clearUnit(CTR_ID_1);
        Serializable yardUnitGKey = createContainerUnitInYard(CTR_ID_1);

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
        Unit containerUnit = Unit.hydrate(yardUnitGKey);
        CargoLot stuffedLot = null;
        try {
            stuffedLot = cargoManager.stuffCargoLot(containerUnit, lotInYard, lotInYard.getLotQuantity(), null);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }

        endHibernate();
        startHibernateAtYard1111();
        containerUnit = Unit.hydrate(yardUnitGKey);
        assertTrue("Hold not applied on moved Lot.", srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, containerUnit, null, null, null));
        endHibernate();
    }

    /**
     * Checks the opposite case. HOLD_CARGO_STRIP is a configured unit hold but is not among the
     * IDs the Groovy transfer list returns, and after a full stuff the test expects it to be
     * absent from the container.
     */
    public void testFullStuffCopiesHoldForStripEventNotConfigured() {
        CargoLot lot = manufactureLot();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_STRIP, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_STRIP, lotUnit, null, null, null));
        endHibernate();

        // Uses CTR_ID_3 so this container stays apart from the other stuff tests; tearDown does
        // not clear this ID, so it is cleared here before creation.
        clearUnit(CTR_ID_3);
        Serializable yardUnitGKey = createContainerUnitInYard(CTR_ID_3);

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
        Unit containerUnit = Unit.hydrate(yardUnitGKey);
        CargoLot stuffedLot = null;
        try {
            stuffedLot = cargoManager.stuffCargoLot(containerUnit, lotInYard, lotInYard.getLotQuantity(), null);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }

        endHibernate();
        startHibernateAtYard1111();
        containerUnit = Unit.hydrate(yardUnitGKey);
        assertFalse("Hold should not be applied on moved Lot.", srvcMgr.isEntityFlaggedWith(HOLD_CARGO_STRIP, containerUnit, null, null, null));
        endHibernate();
    }

    /**
     * Checks stripCargoLot from a container into the yard. The lot starts inside the container
     * with 150.0, so the first strip takes 75.0 and the second takes a quarter of what remains.
     */
    public void testPartialStripCopiesHold() {

        clearUnit(CTR_ID_2);
        Serializable containerUnitGKey = createContainerUnitInYard(CTR_ID_2);

        // The lot is manifested inside the container, not manufactured in the yard, so that there
        // is cargo to strip.
        CargoLot lot = manifestLotToContainer(containerUnitGKey);

        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotInContainer = CargoLot.hydrate(lot.getPrimaryKey());
        Unit containerUnit = Unit.hydrate(containerUnitGKey);
        CargoLot strippedLot = null;
        try {
            // Strips half of 150.0, which is 75.0, to yardPos2.
            strippedLot = cargoManager.stripCargoLot(yardPos2, lotInContainer, (lotInContainer.getLotQuantity()) / 2.0, false, null);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }

        endHibernate();

        startHibernateAtYard1111();
        Unit yardUnit = strippedLot.getLotGoods().getGdsUnit();
        assertTrue("Hold not applied on moved Lot.", srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, yardUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        lotInContainer = CargoLot.hydrate(lotInContainer.getPrimaryKey());
        containerUnit = Unit.hydrate(containerUnit.getPrimaryKey());
        try {
            // Unlike the yard-based tests, the split hold goes on the container unit, and the next
            // strip must still carry it to the stripped lot's unit.
            srvcMgr.applyFlag(HOLD_CARGO_SPLIT, containerUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_SPLIT, containerUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();

        lotInContainer = CargoLot.hydrate(lotInContainer.getPrimaryKey());
        try {
            // A quarter of the container lot's current quantity, for example 18.75 if 75.0 remain.
            strippedLot = cargoManager.stripCargoLot(yardPos2, lotInContainer, (lotInContainer.getLotQuantity()) / 4.0, false, null);
        } catch (BizViolation bizViolation) {
            fail("Unexpected exception: " + bizViolation.getMessage());
        }

        endHibernate();
        startHibernateAtYard1111();
        strippedLot = CargoLot.hydrate(strippedLot.getPrimaryKey());
        Unit targetUnit = strippedLot.getLotGoods().getGdsUnit();
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, targetUnit, null, null, null));
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_SPLIT, targetUnit, null, null, null));
        endHibernate();
    }

    /**
     * Strips all 150.0 out of the container to yardPos2 and expects HOLD_CARGO_LOAD on the
     * resulting yard lot's unit.
     */
    public void testFullStripCopiesHold() {

        clearUnit(CTR_ID_2);

        Serializable containerUnitGKey = createContainerUnitInYard(CTR_ID_2);

        CargoLot lot = manifestLotToContainer(containerUnitGKey);

        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotInContainer = CargoLot.hydrate(lot.getPrimaryKey());
        Unit containerUnit = Unit.hydrate(containerUnitGKey);
        CargoLot strippedLot = null;
        try {
            strippedLot = cargoManager.stripCargoLot(yardPos2, lotInContainer, (lotInContainer.getLotQuantity()), false, null);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }

        endHibernate();

        startHibernateAtYard1111();
        Unit yardUnit = strippedLot.getLotGoods().getGdsUnit();
        assertTrue("Hold not applied on moved Lot.", srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, yardUnit, null, null, null));
        endHibernate();
    }

    /**
     * Checks transloadCargoLot between two containers. The whole lot is first stuffed into
     * CTR_ID_1, which picks up the load hold, and is then moved in parts into CTR_ID_2.
     */
    public void testPartialTransloadCopiesHold() {

        CargoLot lot = manufactureLot();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        clearUnit(CTR_ID_1);
        Serializable yardUnitGKey = createContainerUnitInYard(CTR_ID_1);

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
        Unit containerUnit = Unit.hydrate(yardUnitGKey);
        CargoLot stuffedLot = null;
        try {
            stuffedLot = cargoManager.stuffCargoLot(containerUnit, lotInYard, lotInYard.getLotQuantity(), null);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }

        endHibernate();

        startHibernateAtYard1111();
        containerUnit = Unit.hydrate(yardUnitGKey);
        assertTrue("Hold not applied on moved Lot.", srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, containerUnit, null, null, null));
        endHibernate();

        // The second container is created only after the first stuff, and its ID is cleared first
        // so a leftover unit cannot clash.
        clearUnit(CTR_ID_2);
        Serializable yardUnit2GKey = createContainerUnitInYard(CTR_ID_2);
        startHibernateAtYard1111();
        stuffedLot = CargoLot.hydrate(stuffedLot.getPrimaryKey());
        Unit containerUnit2 = Unit.hydrate(yardUnit2GKey);
        CargoLot transloadedLot = null;
        try {
            // Transloads half of what the stuffed lot holds, for example 10.0 if all 20.0 were
            // stuffed.
            transloadedLot = cargoManager.transloadCargoLot(containerUnit2, stuffedLot, (stuffedLot.getLotQuantity()) / 2.0, false);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }
        endHibernate();

        startHibernateAtYard1111();
        containerUnit2 = Unit.hydrate(yardUnit2GKey);
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, containerUnit2, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        containerUnit = Unit.hydrate(containerUnit.getPrimaryKey());
        try {
            // The split hold goes on the source container, so the second transload has to copy it
            // to CTR_ID_2.
            srvcMgr.applyFlag(HOLD_CARGO_SPLIT, containerUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_SPLIT, containerUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        stuffedLot = CargoLot.hydrate(stuffedLot.getPrimaryKey());
        containerUnit2 = Unit.hydrate(yardUnit2GKey);
        try {
            // A quarter of the stuffed lot's remaining quantity, for example 2.5 if 10.0 remain.
            transloadedLot = cargoManager.transloadCargoLot(containerUnit2, stuffedLot, (stuffedLot.getLotQuantity()) / 4.0, false);
        } catch (BizViolation bizViolation) {
            fail("Unexpected exception: " + bizViolation.getMessage());
        }

        endHibernate();

        startHibernateAtYard1111();
        containerUnit2 = Unit.hydrate(yardUnit2GKey);

        // CTR_ID_2 must carry both the load hold from the first transload and the split hold from
        // the second.
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, containerUnit2, null, null, null));
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_SPLIT, containerUnit2, null, null, null));

        endHibernate();
    }

    /**
     * Stuffs the whole lot into CTR_ID_1, then transloads everything the stuffed lot holds into
     * CTR_ID_2, and expects the load hold on both containers in turn.
     */
    public void testFullTransloadCopiesHold() {

        CargoLot lot = manufactureLot();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        clearUnit(CTR_ID_1);
        Serializable yardUnitGKey = createContainerUnitInYard(CTR_ID_1);

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
        Unit containerUnit = Unit.hydrate(yardUnitGKey);
        CargoLot stuffedLot = null;
        try {
            stuffedLot = cargoManager.stuffCargoLot(containerUnit, lotInYard, lotInYard.getLotQuantity(), null);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }

        endHibernate();
        startHibernateAtYard1111();
        containerUnit = Unit.hydrate(yardUnitGKey);
        assertTrue("Hold not applied on moved Lot.", srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, containerUnit, null, null, null));
        endHibernate();

        clearUnit(CTR_ID_2);
        Serializable yardUnit2GKey = createContainerUnitInYard(CTR_ID_2);

        startHibernateAtYard1111();
        stuffedLot = CargoLot.hydrate(stuffedLot.getPrimaryKey());
        Unit containerUnit2 = Unit.hydrate(yardUnit2GKey);
        CargoLot transloadedLot = null;
        try {
            transloadedLot = cargoManager.transloadCargoLot(containerUnit2, stuffedLot, stuffedLot.getLotQuantity(), false);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }


        endHibernate();
        startHibernateAtYard1111();
        containerUnit2 = Unit.hydrate(yardUnit2GKey);
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, containerUnit2, null, null, null));
        endHibernate();
    }

    /**
     * Checks dischargeCargoLot from the vessel to yardPos1. The lot is manifested on CV_ID at
     * VESSEL_SLOT_POS_1 with 20.0, and the test expects discharge to succeed while HOLD_CARGO_LOAD
     * is active.
     */
    public void testPartialDischargeCopiesHold() {

        CargoLot lot = manifestLotToVessel();

        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotOnVessel = CargoLot.hydrate(lot.getPrimaryKey());
        CargoLot dischargedLot = null;
        try {
            // Discharges a quarter, 5.0 of 20.0.
            dischargedLot = cargoManager.dischargeCargoLot(yardPos1, lotOnVessel, lotOnVessel.getLotQuantity() / 4.0);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }

        endHibernate();

        startHibernateAtYard1111();
        dischargedLot = CargoLot.hydrate(dischargedLot.getPrimaryKey());
        Unit yardUnit = dischargedLot.getLotGoods().getGdsUnit();
        assertTrue("Hold not applied on moved Lot.", srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, yardUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        lotOnVessel = CargoLot.hydrate(lotOnVessel.getPrimaryKey());
        lotUnit = lotOnVessel.getLotGoods().getGdsUnit();
        try {
            // The split hold goes on the unit of the lot still on the vessel, so the second
            // discharge must carry it ashore.
            srvcMgr.applyFlag(HOLD_CARGO_SPLIT, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_SPLIT, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        lotOnVessel = CargoLot.hydrate(lotOnVessel.getPrimaryKey());
        try {
            // A second quarter of what is left on board, for example 3.75 if 15.0 remain.
            dischargedLot = cargoManager.dischargeCargoLot(yardPos1, lotOnVessel, lotOnVessel.getLotQuantity() / 4.0);
        } catch (BizViolation bizViolation) {
            fail("Unexpected exception: " + bizViolation.getMessage());
        }
        endHibernate();

        startHibernateAtYard1111();
        dischargedLot = CargoLot.hydrate(dischargedLot.getPrimaryKey());
        Unit targetUnit = dischargedLot.getLotGoods().getGdsUnit();
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, targetUnit, null, null, null));
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_SPLIT, targetUnit, null, null, null));
        endHibernate();
    }

    /**
     * Discharges all 20.0 to yardPos1 and expects HOLD_CARGO_LOAD on the discharged lot's unit.
     */
    public void testFullDischargeCopiesHold() {

        CargoLot lot = manifestLotToVessel();

        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotOnVessel = CargoLot.hydrate(lot.getPrimaryKey());
        CargoLot dischargedLot = null;
        try {
            dischargedLot = cargoManager.dischargeCargoLot(yardPos1, lotOnVessel, lotOnVessel.getLotQuantity());
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }

        endHibernate();

        startHibernateAtYard1111();
        dischargedLot = CargoLot.hydrate(dischargedLot.getPrimaryKey());
        Unit yardUnit = dischargedLot.getLotGoods().getGdsUnit();
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, yardUnit, null, null, null));
        endHibernate();
    }

    /**
     * Checks splitCargoLot, which moves part of the lot onto bill of lading SPLIT_BL_NBR. The
     * split lot's unit must carry the load hold, and after the second split it must also carry the
     * unload hold added in between.
     */
    public void testPartialSplitCopiesHold() {
        CargoLot lot = manifestLotToVessel();

        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotOnVessel = CargoLot.hydrate(lot.getPrimaryKey());
        CargoLot splitLot = null;
        try {
            // Splits off a quarter, 5.0 of 20.0, under SPLIT_BL_NBR.
            splitLot = cargoManager.splitCargoLot(lotOnVessel, SPLIT_BL_NBR, lotOnVessel.getLotQuantity() / 4.0);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }
        endHibernate();

        startHibernateAtYard1111();
        splitLot = CargoLot.hydrate(splitLot.getLotGkey());
        Unit splitUnit = splitLot.getLotGoods().getGdsUnit();
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, splitUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        lotOnVessel = CargoLot.hydrate(lotOnVessel.getPrimaryKey());
        lotUnit = lotOnVessel.getLotGoods().getGdsUnit();
        try {
            // A second, different hold is added to the source lot's unit between the two splits.
            srvcMgr.applyFlag(HOLD_CARGO_UNLOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        lotOnVessel = CargoLot.hydrate(lotOnVessel.getPrimaryKey());
        try {
            // A quarter of the source lot's current quantity, for example 3.75 if 15.0 remain.
            splitLot = cargoManager.splitCargoLot(lotOnVessel, SPLIT_BL_NBR, lotOnVessel.getLotQuantity() / 4.0);
        } catch (BizViolation bizViolation) {
            fail("Unexpected exception: " + bizViolation.getMessage());
        }
        endHibernate();

        startHibernateAtYard1111();
        splitLot = CargoLot.hydrate(splitLot.getPrimaryKey());
        splitUnit = splitLot.getLotGoods().getGdsUnit();
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, splitUnit, null, null, null));
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD, splitUnit, null, null, null));
        // The split BL is reached through the split lot's inbound BL item and deleted here,
        // because tearDown deletes only the BL held in _blGkey.
        Serializable splitBlGKey = splitLot.getLotBlitemInbound().getBlitemBl().getBlGkey();
        BillOfLading.deleteBl(splitBlGKey);
        endHibernate();
    }

    /**
     * Splits the whole 20.0 onto SPLIT_BL_NBR, expects the load hold on the new lot's unit, and
     * deletes that BL before the bracket ends.
     */
    public void testFullSplitCopiesHold() {
        CargoLot lot = manifestLotToVessel();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotOnVessel = CargoLot.hydrate(lot.getPrimaryKey());
        CargoLot splitLot = null;
        try {
            splitLot = cargoManager.splitCargoLot(lotOnVessel, SPLIT_BL_NBR, lotOnVessel.getLotQuantity());
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }

        endHibernate();

        startHibernateAtYard1111();
        splitLot = CargoLot.hydrate(splitLot.getLotGkey());
        Unit splitUnit = splitLot.getLotGoods().getGdsUnit();
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, splitUnit, null, null, null));
        Serializable splitBlGKey = splitLot.getLotBlitemInbound().getBlitemBl().getBlGkey();
        BillOfLading.deleteBl(splitBlGKey);
        endHibernate();
    }

    /**
     * Same pattern as the partial split, using reconsignCargoLot and RECONSIGN_BL_NBR: a quarter
     * is reconsigned twice, with HOLD_CARGO_UNLOAD added to the source unit in between.
     */
    public void testReConsignCopiesHold() {
        CargoLot lot = manifestLotToVessel();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotOnVessel = CargoLot.hydrate(lot.getPrimaryKey());
        CargoLot reConsignedLot = null;
        try {
            // Reconsigns a quarter, 5.0 of 20.0, onto RECONSIGN_BL_NBR.
            reConsignedLot = cargoManager.reconsignCargoLot(lotOnVessel, RECONSIGN_BL_NBR, lotOnVessel.getLotQuantity() / 4.0);
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }
        endHibernate();

        startHibernateAtYard1111();
        reConsignedLot = CargoLot.hydrate(reConsignedLot.getLotGkey());
        Unit reConsignedUnit = reConsignedLot.getLotGoods().getGdsUnit();
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, reConsignedUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        lotOnVessel = CargoLot.hydrate(lotOnVessel.getPrimaryKey());
        lotUnit = lotOnVessel.getLotGoods().getGdsUnit();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_UNLOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        lotOnVessel = CargoLot.hydrate(lotOnVessel.getPrimaryKey());
        try {
            reConsignedLot = cargoManager.reconsignCargoLot(lotOnVessel, RECONSIGN_BL_NBR, lotOnVessel.getLotQuantity() / 4.0);
        } catch (BizViolation bizViolation) {
            fail("Unexpected exception: " + bizViolation.getMessage());
        }
        endHibernate();

        startHibernateAtYard1111();
        reConsignedLot = CargoLot.hydrate(reConsignedLot.getPrimaryKey());
        reConsignedUnit = reConsignedLot.getLotGoods().getGdsUnit();
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, reConsignedUnit, null, null, null));
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_UNLOAD, reConsignedUnit, null, null, null));
        // The reconsign BL is found through the reconsigned lot's inbound BL item and deleted
        // once, after both reconsigns have used it.
        Serializable reConsignedBlGKey = reConsignedLot.getLotBlitemInbound().getBlitemBl().getBlGkey();
        BillOfLading.deleteBl(reConsignedBlGKey);
        endHibernate();
    }

    /**
     * Reconsigns the whole 20.0, expects the load hold on the new lot's unit, and deletes the
     * reconsign BL the operation produced.
     */
    public void testFullReConsignCopiesHold() {
        CargoLot lot = manifestLotToVessel();
        startHibernateAtYard1111();
        lot = CargoLot.hydrate(lot.getPrimaryKey());
        Unit lotUnit = lot.getLotGoods().getGdsUnit();
        ServicesManager srvcMgr = getServiceManager();
        try {
            srvcMgr.applyFlag(HOLD_CARGO_LOAD, lotUnit, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, lotUnit, null, null, null));
        endHibernate();

        startHibernateAtYard1111();
        CargoManager cargoManager = getCargoMngr();
        CargoLot lotOnVessel = CargoLot.hydrate(lot.getPrimaryKey());
        CargoLot reConsignedLot = null;
        try {
            reConsignedLot = cargoManager.reconsignCargoLot(lotOnVessel, RECONSIGN_BL_NBR, lotOnVessel.getLotQuantity());
        } catch (BizViolation bizViolation) {
            fail("Unexpected Exception: " + bizViolation.getMessage());
        }

        endHibernate();

        startHibernateAtYard1111();
        reConsignedLot = CargoLot.hydrate(reConsignedLot.getLotGkey());
        Unit reConsignedUnit = reConsignedLot.getLotGoods().getGdsUnit();
        assertTrue(srvcMgr.isEntityFlaggedWith(HOLD_CARGO_LOAD, reConsignedUnit, null, null, null));
        Serializable reConsignedBlGKey = reConsignedLot.getLotBlitemInbound().getBlitemBl().getBlGkey();
        BillOfLading.deleteBl(reConsignedBlGKey);
        endHibernate();
    }

    /**
     * Checks a BL-level hold seen through a unit. Applying the BL hold makes it visible for the BL
     * and for a unit whose goods are linked to that BL. A permission on the unit then releases it
     * for that unit only, while the BL itself stays held.
     */
    public void testReleaseGuardedHoldOnUnitWhenVetoEventExist() {
        String blApplyEventTypeId = "BL_APPLY_EVENT";
        String blVetoEventTypeId = "BL_VETO_EVENT";
        String blFlagTypeId = "BL_HOLD";
        String blNbr = "BL45588";
        String ctrId = "CNTU54488";
        startHibernateAtYard1111();
        // Apply and veto event types are created for the BL entity and then recorded on the flag
        // type by their gkeys.
        EventType blApplyEvent = EventType.findOrCreateEventType(blApplyEventTypeId, blApplyEventTypeId, LogicalEntityEnum.BL, null);
        EventType blVetoEvent = EventType.findOrCreateEventType(blVetoEventTypeId, blVetoEventTypeId, LogicalEntityEnum.BL, null);

        FlagType blHold = FlagType.findOrCreateFlagType(blFlagTypeId, blFlagTypeId, FlagPurposeEnum.HOLD, false, LogicalEntityEnum.BL);
        blHold.setFieldValue(ServicesField.FLGTYP_APPLY_EVENT_TYPE, blApplyEvent.getEvnttypeGkey());
        blHold.setFieldValue(ServicesField.FLGTYP_VETO_EVENT_TYPE, blVetoEvent.getEvnttypeGkey());
        blHold.setFieldValue(ServicesField.FLGTYP_IS_MULTIPLE_ALLOWED, Boolean.TRUE);
        // Builds the GDSBL_BILLS_OF_LADING field qualified with the Unit prefix. The
        // HOLD_ON_GUARDIAN rule uses it as its field, together with the UNIT_DISCH event and the
        // BL hold.
        MetafieldId blFieldId = UnitField.getQualifiedField(ArgoBizMetafield.GDSBL_BILLS_OF_LADING, "Unit");
        // These event types, the flag type and the rule are all find-or-create and are never
        // deleted, so later runs reuse them.
        ServiceRule.findOrCreateServiceRule(blFlagTypeId, ServiceRuleTypeEnum.HOLD_ON_GUARDIAN, null, blFieldId, EventType.findEventType("UNIT_DISCH"), blHold, null);
        endHibernate();

        Serializable yardUnitGKey = createContainerUnitInYard(ctrId);

        startHibernateAtYard1111();
        // The BL is an IMPORT BL on the complex's generic truck visit; it is separate from the
        // suite BL in _blGkey and from the vessel visit.
        CarrierVisit cv = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, cv, ContextHelper.getThreadDataSource());
        Serializable blGKey = bl.getPrimaryKey();
        endHibernate();

        // findOrCreateBlItem runs between brackets, as it does in the lot helpers.
        findOrCreateBlItem(bl, true);

        startHibernateAtYard1111();
        bl = BillOfLading.hydrate(blGKey);
        ServicesManager srvcMgr = getServiceManager();
        Unit unit = Unit.hydrate(yardUnitGKey);


        // The unit's goods are tied to the BL by a BlGoodsBl row built from field changes that
        // name the BL and goods keys. The row is saved in this session before the flag is applied.
        Serializable goodsGkey = unit.getUnitGoods().getGdsGkey();
        BlGoodsBl blgdsbl1 = new BlGoodsBl();
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, blGKey);
        changes.setFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL, goodsGkey);
        blgdsbl1.applyFieldChanges(changes);
        _hibernateApi.save(blgdsbl1);

        try {
            // The hold is applied to the BL, not to the unit.
            srvcMgr.applyFlag(blFlagTypeId, bl, null, null, "Test Hold");
        } catch (BizViolation inBizViolation) {
            fail("applyFlag Exception: " + inBizViolation.getMessage());
        }

        assertTrue(srvcMgr.isEntityFlaggedWith(blFlagTypeId, bl, null, null, null));
        // The same query, with the unit in the fourth argument, must also report the BL hold.
        assertTrue(srvcMgr.isEntityFlaggedWith(blFlagTypeId, bl, null, unit, null));
        try {
            // The permission is granted on the unit, using the BL hold's flag type ID.
            srvcMgr.applyPermission(blFlagTypeId, unit, null, null, "Test Release");
        } catch (BizViolation inBizViolation) {
            fail("ReleaseFlag Failed: " + inBizViolation.getMessage());
        }
        // After the release, the query for the unit is false while the plain BL query stays true,
        // which shows the release covers only that unit.
        assertFalse(srvcMgr.isEntityFlaggedWith(blFlagTypeId, bl, null, unit, null));
        assertTrue(srvcMgr.isEntityFlaggedWith(blFlagTypeId, bl, null, null, null));
        endHibernate();
        // Cleanup happens here because tearDown knows neither ctrId nor blNbr. The unit is purged
        // in a yard session that throws on error, and the BL is then deleted by number and the
        // truck visit's gkey.
        sessionForYard1111().throwIfError().invokeRunnable(() -> purgeUnitsByEqId(ctrId));
        deleteBl(blNbr, cv.getCvGkey());
    }

    /**
     * Creates a yard-born EXPORT container in state S40_YARD at F07G.1, passing _carrierVisit for
     * both carrier-visit arguments, and returns the new unit's key.
     */
    private Serializable createContainerUnitInYard(String inContainerUnitId) {
        try {
            return createYardbornUnitAndUfv(inContainerUnitId, _carrierVisit, _carrierVisit,
                      UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.1");
        } catch (BizViolation inBizViolation) {
            // A BizViolation fails the test through failOnException; the null return is reached
            // only if that call returns.
            failOnException("Unit could not be created!", inBizViolation);
        }
        return null;
    }

    /**
     * Builds a 20.0 lot at yardPos1 from the default lot of the suite BL's item. The BL is read in
     * one bracket, the item is found or created outside any bracket, and the lot is made in a
     * second bracket.
     */
    private CargoLot manufactureLot() {
        startHibernateAtYard1111();
        BillOfLading bl = BillOfLading.hydrate(_blGkey);
        endHibernate();
        BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        startHibernateAtYard1111();
        // Only the default lot's key is kept, and the lot is reloaded from it just before
        // manufacturing.
        CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(blItem);
        Serializable defaultLotGkey = defaultCargoLot.getLotGkey();
        CargoManager cargoManager = getCargoMngr();
        CargoLot manufacturedLot = null;
        try {
            defaultCargoLot = CargoLot.hydrate(defaultLotGkey);
            // Partial-operation tests divide this 20.0, so changing it changes every quarter and
            // half quantity those tests move.
            manufacturedLot = cargoManager.manufactureCargoLot(yardPos1, defaultCargoLot, 20.0);
        } catch (BizViolation inBizViolation) {
            failOnException("Cargo Lot (quantified) could not be manufactured!", inBizViolation);
        }
        endHibernate();

        startHibernateAtYard1111();
        return manufacturedLot;
    }

    /**
     * Same steps as manufactureLot, but manifests 20.0 of the default lot on CV_ID at
     * VESSEL_SLOT_POS_1. This gives the discharge, split and reconsign tests a lot that is already
     * on the vessel.
     */
    private CargoLot manifestLotToVessel() {
        startHibernateAtYard1111();
        BillOfLading bl = BillOfLading.hydrate(_blGkey);
        endHibernate();
        BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        startHibernateAtYard1111();
        CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(blItem);
        Serializable defaultLotGkey = defaultCargoLot.getLotGkey();
        CargoManager cargoManager = getCargoMngr();
        CargoLot manifestedLot = null;
        try {
            defaultCargoLot = CargoLot.hydrate(defaultLotGkey);
            manifestedLot = cargoManager.manifestCargoLotOnVessel(CV_ID, VESSEL_SLOT_POS_1, defaultCargoLot, 20.0);
        } catch (BizViolation inBizViolation) {
            failOnException("Cargo Lot (quantified) could not be manifested!", inBizViolation);
        }
        endHibernate();

        startHibernateAtYard1111();
        return manifestedLot;
    }

    /**
     * Same steps again, but manifests 150.0 of the default lot inside the container whose key is
     * passed in. The container is reloaded from that key inside the bracket.
     */
    private CargoLot manifestLotToContainer(Serializable inContainerUnitGKey) {
        startHibernateAtYard1111();
        BillOfLading bl = BillOfLading.hydrate(_blGkey);
        endHibernate();
        BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        startHibernateAtYard1111();
        CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(blItem);
        Serializable defaultLotGkey = defaultCargoLot.getLotGkey();
        CargoManager cargoManager = getCargoMngr();
        CargoLot manifestedLot = null;
        try {
            Unit containerUnit = Unit.hydrate(inContainerUnitGKey);
            defaultCargoLot = CargoLot.hydrate(defaultLotGkey);
            manifestedLot = cargoManager.manifestCargoLotInContainer(containerUnit, defaultCargoLot, 150.00);
        } catch (BizViolation inBizViolation) {
            failOnException("Cargo Lot (quantified) could not be manifested!", inBizViolation);
        }
        endHibernate();

        startHibernateAtYard1111();
        return manifestedLot;
    }

    /**
     * Pairs each of four unit hold types with a SIMPLE_HOLD service rule on one cargo event:
     * HOLD_CARGO_LOAD with CARGO_LOAD, HOLD_CARGO_UNLOAD with CARGO_DISCH, HOLD_CARGO_SPLIT with
     * CARGO_SPLIT, and HOLD_CARGO_STRIP with CARGO_STRIP.
     */
    private void createOrFindTestHoldTypes() {
        startHibernateAtYard1111();
        EventType cargoLoadEventType = EventType.resolveIEventType(EventEnum.CARGO_LOAD);
        // The constant serves as both the flag type's ID and its description; the Groovy script
        // matches flags against the ID.
        FlagType holdOrPermFlagType1 = FlagType.findOrCreateFlagType(HOLD_CARGO_LOAD, HOLD_CARGO_LOAD, FlagPurposeEnum.HOLD, false, LogicalEntityEnum.UNIT);
        ServiceTestUtils.findOrCreateServiceRule(SRV_CARGO_LOAD, ServiceRuleTypeEnum.SIMPLE_HOLD, null, null, cargoLoadEventType, holdOrPermFlagType1);

        EventType cargoUnloadEventType = EventType.resolveIEventType(EventEnum.CARGO_DISCH);
        FlagType holdOrPermFlagType2 = FlagType.findOrCreateFlagType(HOLD_CARGO_UNLOAD, HOLD_CARGO_UNLOAD, FlagPurposeEnum.HOLD, false, LogicalEntityEnum.UNIT);
        ServiceTestUtils.findOrCreateServiceRule(SRV_CARGO_UNLOAD, ServiceRuleTypeEnum.SIMPLE_HOLD, null, null, cargoUnloadEventType, holdOrPermFlagType2);

        EventType cargoSplitEventType = EventType.resolveIEventType(EventEnum.CARGO_SPLIT);
        FlagType holdOrPermFlagType3 = FlagType.findOrCreateFlagType(HOLD_CARGO_SPLIT, HOLD_CARGO_SPLIT, FlagPurposeEnum.HOLD, false, LogicalEntityEnum.UNIT);
        ServiceTestUtils.findOrCreateServiceRule(SRV_CARGO_SPLIT, ServiceRuleTypeEnum.SIMPLE_HOLD, null, null, cargoSplitEventType, holdOrPermFlagType3);

        EventType cargoStripEventType = EventType.resolveIEventType(EventEnum.CARGO_STRIP);
        FlagType holdOrPermFlagType4 = FlagType.findOrCreateFlagType(HOLD_CARGO_STRIP, HOLD_CARGO_STRIP, FlagPurposeEnum.HOLD, false, LogicalEntityEnum.UNIT);
        ServiceTestUtils.findOrCreateServiceRule(SRV_CARGO_STRIP, ServiceRuleTypeEnum.SIMPLE_HOLD, null, null, cargoStripEventType, holdOrPermFlagType4);

        endHibernate();
    }

    /**
     * Returns this suite's BL number through the base class hook.
     */
    @Override
    public String getBlId() {
        return BL_NBR;
    }

    /**
     * Stores Groovy source as a GROOVY digital asset named
     * CustomHoldTypeListForTransferGroovyImpl. Its getHoldTypeList logs the from-unit and to-unit
     * IDs, then returns the flag type ID of each active flag on the from-unit whose type is
     * HOLD_CARGO_UNLOAD, HOLD_CARGO_LOAD or HOLD_CARGO_SPLIT.
     */
    private void createHoldTransferGroovy() {
        // The three hold IDs are string literals inside the script, so renaming the hold constants
        // means editing them here too. HOLD_CARGO_STRIP is absent from the list, and
        // testFullStuffCopiesHoldForStripEventNotConfigured relies on that.
        String groovyCode = "import java.util.ArrayList;\n" +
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
                "\t\t\t    flag.getFlagFlagType().getId().equals(\"HOLD_CARGO_SPLIT\")){\n" +
                "                returnHoldTypeIds.add(flag.getFlagFlagType().getId()) ;\n" +
                "            }\n" +
                "        }\n" +
                "        return returnHoldTypeIds;\n" +
                "    }\n" +
                "}";
        // The store runs in its own transaction on the yard session, and the message collector
        // that comes back must report success.
        MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                DigitalAsset digitalAsset = DigitalAsset.findGroovyClass("CustomHoldTypeListForTransferGroovyImpl");
                // An existing asset with this class name gets its bytes replaced, so reruns update
                // the script instead of adding a second asset.
                if (digitalAsset != null) {
                    // getBytes encodes the source with the platform default charset.
                    digitalAsset.setFieldValue(ArgoAssetsField.DA_BYTE_ARRAY, groovyCode.getBytes());
                } else {
                    digitalAsset = DigitalAsset.createDigitalAsset(DigitalAssetTypeEnum.GROOVY, "CustomHoldTypeListForTransferGroovyImpl", "CustomHoldTypeListForTransferGroovyImpl", groovyCode.getBytes());
                }
                HibernateApi.getInstance().save(digitalAsset);
            }
        });
        assertTrueResponseSuccess(mc);
    }

    /**
     * Built when each test instance is constructed: lots are manufactured and discharged at
     * F09G.1, and shifted and stripped to F09G.2.
     */
    private final LocPosition yardPos1 = createYardPosition("F09G.1");
    private final LocPosition yardPos2 = createYardPosition("F09G.2");
    /**
     * Container IDs. tearDown clears CTR_ID_1 and CTR_ID_2; CTR_ID_3 is used only by the
     * strip-not-configured test, which clears it first.
     */
    private static final String CTR_ID_1 = "CRHL010101";
    private static final String CTR_ID_2 = "CRHL010102";
    private static final String CTR_ID_3 = "CRHL010103";

    /**
     * BL_NBR is the suite BL. The split and reconsign numbers name the BLs that those operations
     * produce, and their tests delete them.
     */
    private static final String BL_NBR = "L120134";
    private static final String SPLIT_BL_NBR = "L120228";
    private static final String RECONSIGN_BL_NBR = "BL120225";

    /**
     * Key of the suite BL, set in setUp and read by the lot helpers and tearDown; it stays null if
     * setUp stops before the BL exists.
     */
    private Serializable _blGkey;
    /**
     * Hold flag type IDs; the first three must match the literals inside the Groovy script.
     */
    private final String HOLD_CARGO_LOAD = "HOLD_CARGO_LOAD";
    private final String HOLD_CARGO_UNLOAD = "HOLD_CARGO_UNLOAD";
    private final String HOLD_CARGO_SPLIT = "HOLD_CARGO_SPLIT";
    private final String HOLD_CARGO_STRIP = "HOLD_CARGO_STRIP";

    /**
     * IDs of the service rules that tie each hold to its cargo event.
     */
    private final String SRV_CARGO_LOAD = "SRV_CARGO_LOAD";
    private final String SRV_CARGO_UNLOAD = "SRV_CARGO_UNLOAD";
    private final String SRV_CARGO_SPLIT = "SRV_CARGO_SPLIT";
    private final String SRV_CARGO_STRIP = "SRV_CARGO_STRIP";
    /**
     * CV_ID is the vessel visit created in setUp; VESSEL_SLOT_POS_1 is the slot used by every load
     * and vessel manifest.
     */
    private static final String CV_ID = "CRHOLD01";
    private static final String VESSEL_SLOT_POS_1 = "010101";
    private static final String VESSEL_SLOT_POS_2 = "010102";

    private static final Logger LOGGER = Logger.getLogger(CargoHoldsSaTestSuite.class);
}
