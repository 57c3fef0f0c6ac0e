/*
 * Tests that unit holds block cargo-lot operations. Each test builds a lot in the yard, on the
 * vessel visit or inside a container, and applies a hold flag to a unit. It then expects the
 * CargoManager call to be rejected with HOLD_PREVENTS_EVENT_RECORDING, and in tests that cover
 * release, it grants the permission and expects the same call to succeed. setUp creates an arrived
 * vessel visit, an export bill of lading with one item, and hold flag types whose service rules
 * link each flag to an event; tearDown detaches units from that bill and deletes it. Most steps
 * run in separate sessionForYard1111 callbacks, so results pass between them through
 * single-element arrays and primary keys.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.services.ServicesPropertyKeys;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceTestUtils;

import java.io.Serializable;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * This class tests cargo events on full or partial Cargo Lots, against held lots.
 *
 */
public class CargoHoldsVerifyMovesSaTestSuite extends AbstractCargoTestCase {

    /**
     * JUnit's TestSuite reaches this constructor by reflection, once per test method, and passes
     * that method's name. The name goes straight to the base test case.
     */
    @SuppressWarnings("unused")
    public CargoHoldsVerifyMovesSaTestSuite(String inS) {
        super(inS);
    }

    /**
     * TestSuite(Class) collects each public test method of this class and creates a separate
     * instance for each one. Instance fields such as the yard positions and gkeys therefore start
     * fresh for every test.
     */
    public static Test suite() {
        return new TestSuite(CargoHoldsVerifyMovesSaTestSuite.class);
    }

    /**
     * Order matters here. The base setup runs first, then the vessel visit is created, then the
     * export bill and its item are made, and then the hold flag types and rules are ensured. The
     * cargo manager is fetched last. createBlItem reads _blGKey, so the bill must exist before it
     * runs, and applyHold relies on the flag types already being registered.
     */
    @SuppressWarnings("Duplicates")
    protected void setUp() throws Exception {
        super.setUp();
        // The visit is created and marked ARRIVED in one callback. Later steps load onto it,
        // manifest against it and look up split or reconsign bills by _carrierVisit, so it must
        // exist before any lot does.
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // CV_ID becomes the visit id that loadCargoLot and manifestLotToVessel address by
                // string. The second argument is passed as given.
                _carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
                _carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
            }
        });
        // The bill is requested with the EXPORT category. Its key is the only thing kept, and
        // createBlItem, manifestLotToContainer and tearDown all work from that key.
        BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
        assertNotNull("Bill of Lading could not be created!", bl);
        _blGKey = bl.getBlGkey();
        // createBlItem runs after _blGKey is assigned, because it hydrates the bill from that key.
        createBlItem();

        // The flag types and service rules are ensured in every setUp. Because they are found or
        // created, a rerun against the same database reuses them.
        createOrFindTestHoldTypes();
        // _cargoManager is used only in test bodies and in the lot helpers they call, so assigning
        // it after the fixtures are built is enough.
        _cargoManager = getCargoMngr();
    }


    /**
     * Cleanup runs the base teardown first. It then detaches units from the bill in one callback
     * and deletes the bill in a second, so the delete runs after the detaching callback has
     * finished. Finally it clears both test container ids, whether or not the test created them.
     */
    protected void tearDown() throws Exception {
        super.tearDown();
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // The null check covers a setUp that failed before _blGKey was assigned; in that
                // case there is no bill to detach.
                if (_blGKey != null) {
                    clearBLforUnits(_blGKey);
                }
            }
        });
        // The delete is a separate callback placed after the detach, so units no longer point at
        // the bill when it is removed.
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                if (_blGKey != null) {
                    BillOfLading.deleteBl(_blGKey);
                }
            }
        });
        // Both containers are cleared by id. Tests that create containers also clear the id first,
        // so a leftover unit from an earlier run does not collide with a new one.
        clearUnits(new String[]{CTR_ID_1, CTR_ID_2});
    }

    /**
     * Both positions are built through the base class's createYardPosition when JUnit constructs
     * the instance. _yardPos1 is the usual source or discharge slot, and _yardPos2 is the usual
     * move, strip or split destination.
     */
    private final LocPosition _yardPos1 = createYardPosition("F09G.1");
    private final LocPosition _yardPos2 = createYardPosition("F09G.2");
    private CargoManager _cargoManager;
    /**
     * Key of the export bill created in setUp. It stays null until setUp assigns it, which is what
     * tearDown checks for.
     */
    private Serializable _blGKey;
    /**
     * Key of the bill item whose default cargo lot is the source for manufactureLot and
     * manifestLotToVessel.
     */
    private Serializable _blItemGKey;

    /**
     * Carrier visit id shared by setUp, loadCargoLot, manifestLotToVessel and the position
     * assertions on loaded lots.
     */
    private static final String CV_ID = "CRHOLD02";
    /**
     * Vessel slot used both when manifesting a lot to the vessel and as the load target. Loaded
     * lots are asserted to report this exact slot.
     */
    private static final String VESSEL_SLOT_POS_1 = "020101";
    /**
     * Ids of the source and target container units. tearDown clears both, and the tests clear them
     * before creating the containers.
     */
    private static final String CTR_ID_1 = "CRHL120201";
    private static final String CTR_ID_2 = "CRHL120202";
    private static final String BL_NBR = "BL120210";
    /**
     * Bill numbers passed to splitCargoLot and reconsignCargoLot. Tests look the resulting bill up
     * by number against _carrierVisit and delete it, because tearDown removes only the setUp bill.
     */
    private static final String SPLIT_BL_NBR = "BL120227";
    private static final String RECONSIGN_BL_NBR = "BL120228";

    /**
     * Hold flag ids. createOrFindTestHoldTypes registers each one as a HOLD flag type on units,
     * and applyHold and releaseHold pass them to the services manager by id.
     */
    private static final String HOLD_CARGO_MOVE = "HOLD_CARGO_MOVE";
    private static final String HOLD_CARGO_LOAD = "HOLD_CARGO_LOAD";
    private static final String HOLD_CARGO_DISCH = "HOLD_CARGO_DISCH";
    private static final String HOLD_CARGO_STUFF = "HOLD_CARGO_STUFF";
    private static final String HOLD_CARGO_STRIP = "HOLD_CARGO_STRIP";
    private static final String HOLD_CARGO_DELIVER = "HOLD_CARGO_DELIVER";
    private static final String HOLD_CARGO_RECEIVE = "HOLD_CARGO_RECEIVE";
    private static final String HOLD_CARGO_DERAMP = "HOLD_CARGO_DERAMP";
    private static final String HOLD_CARGO_RAMP = "HOLD_CARGO_RAMP";
    private static final String HOLD_CARGO_TRANSLOAD = "HOLD_CARGO_TRANSLOAD";
    private static final String HOLD_CARGO_SPLIT = "HOLD_CARGO_SPLIT";
    private static final String HOLD_CARGO_SPLIT_OFF = "HOLD_CARGO_SPLIT_OFF";
    private static final String HOLD_CARGO_RECONSIGN = "HOLD_CARGO_RECONSIGN";
    private static final String HOLD_CARGO_RECONSIGN_OFF = "HOLD_CARGO_RECONSIGN_OFF";

    /**
     * Service rule ids, one per hold. Each rule is created in createOrFindTestHoldTypes and links
     * its hold flag to the event named in the third column of that method's table.
     */
    private static final String SRV_CARGO_MOVE = "SRV_CARGO_MOVE";
    private static final String SRV_CARGO_LOAD = "SRV_CARGO_LOAD";
    private static final String SRV_CARGO_DISCH = "SRV_CARGO_DISCH";
    private static final String SRV_CARGO_STUFF = "SRV_CARGO_STUFF";
    private static final String SRV_CARGO_STRIP = "SRV_CARGO_STRIP";
    private static final String SRV_CARGO_RECEIVE = "SRV_CARGO_RECEIVE";
    private static final String SRV_CARGO_DELIVER = "SRV_CARGO_DELIVER";
    private static final String SRV_CARGO_DERAMP = "SRV_CARGO_DERAMP";
    private static final String SRV_CARGO_RAMP = "SRV_CARGO_RAMP";
    private static final String SRV_CARGO_TRANSLOAD = "SRV_CARGO_TRANSLOAD";
    private static final String SRV_CARGO_SPLIT = "SRV_CARGO_SPLIT";
    private static final String SRV_CARGO_SPLIT_OFF = "SRV_CARGO_SPLIT_OFF";
    private static final String SRV_CARGO_RECONSIGN = "SRV_CARGO_RECONSIGN";
    private static final String SRV_CARGO_RECONSIGN_OFF = "SRV_CARGO_RECONSIGN_OFF";

    // ---------------------------------------------------------------------
    /**
     * Test Full Lot is on Hold. MOVE must not proceed.
     */
    public void testMoveFullQuantityFails() {
        // Builds a yard lot at _yardPos1, holds its goods unit for moves, and expects a
        // full-quantity shift to _yardPos2 to be rejected.
        LOGGER.info(" Testing [Move Full Quantity Fails]");
        // Anonymous callbacks can capture only effectively final locals. Single-element arrays let
        // one callback hand the lot and its unit to the next.
        final CargoLot[] lotArray = new CargoLot[1];
        final Unit[] lotUnitArray = new Unit[1];

        // manufactureLot runs its own callback and returns a 100.0 lot taken from the bill item's
        // default lot. The null check catches a manufacture that failed without ending the test.
        lotArray[0] = manufactureLot(_yardPos1);

        assertNotNull(lotArray[0]);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                // The lot is re-read by primary key inside this callback, so its goods unit is
                // navigated from an instance loaded in the current session.
                lotArray[0] = CargoLot.hydrate(lotArray[0].getPrimaryKey());
                lotUnitArray[0] = lotArray[0].getLotGoods().getGdsUnit();
            }
        });

        // The hold goes on the lot's goods unit, not on the lot itself. applyHold also asserts
        // that the flag is in effect before the move is tried.
        applyHold(lotUnitArray[0].getPrimaryKey(), HOLD_CARGO_MOVE);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                // Hydrating again picks up the lot after applyHold's own callback has recorded the
                // hold.
                CargoLot lotInYard = CargoLot.hydrate(lotArray[0].getPrimaryKey());
                try {
                    // Passing the whole getLotQuantity() makes this a full-lot move.
                    _cargoManager.shiftCargoLot(lotInYard, _yardPos2, lotInYard.getLotQuantity());
                    // fail raises a JUnit assertion error, so reaching this line means the shift
                    // returned without being blocked.
                    fail("There is a Hold applied to Cargo Lot unit: MOVE should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    // Either exception type is accepted, but it must carry the
                    // hold-prevents-event-recording key. A rejection for any other reason fails
                    // the test.
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });
    }
    // ---------------------------------------------------------------------

    /**
     * Test Full Lot is on Hold then Released. MOVE must proceed.
     */
    public void testMoveFullQuantityPasses() {
        // Same lot set-up as the rejected case, but the hold is applied and then released before
        // the shift, so the move must go through.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];

        lot[0] = manufactureLot(_yardPos1);
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });

        // The release applies the permission for the same flag id. applyHold asserts that the hold
        // took, while releaseHold does not check that it cleared; only the later shift's success
        // shows that.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_MOVE);
        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_MOVE);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotInYard = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    // Any exception from the shift fails the test with its message, including a
                    // hold rejection that is still in force.
                    _cargoManager.shiftCargoLot(lotInYard, _yardPos2, lotInYard.getLotQuantity());
                } catch (Exception e) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: MOVE should have proceeded: " + e.getMessage());
                }
            }
        });
    }
    // ---------------------------------------------------------------------

    /**
     * Test Full Lot is on Hold when trying to move it to a Yard Position where a lot already exists.
     */
    public void testMoveFullQuantityTargetLotExists() {
        // A lot already sits at _yardPos2 before the held lot is moved there. The hold must still
        // produce the hold rejection when the destination is occupied.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];

        // This first lot only occupies the destination, so its return value is not kept.
        manufactureLot(_yardPos2);

        lot[0] = manufactureLot(_yardPos1);
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });

        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_MOVE);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotInYard = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    // The target is the occupied _yardPos2 and the quantity is the full lot. The
                    // expected outcome is still the hold rejection.
                    _cargoManager.shiftCargoLot(lotInYard, _yardPos2, lotInYard.getLotQuantity());
                    fail("There is a Hold applied to Cargo Lot unit: STUFF should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });
    }
    //---------------------------------------------------------------------

    /**
     * Verify that Partial Lot MOVE operation fails when Lot is Held.
     */
    public void testMovePartialQuantity() {
        // Cycles the hold twice on partial moves. Held, the quarter move is rejected; released, it
        // succeeds; held again, rejected; released again, it succeeds. This shows a hold can be
        // re-applied after a permission and applies to partial quantities.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        // The unit gkey is kept on its own so later callbacks can hydrate the unit by key.
        final Serializable[] lotUnitGKey = new Serializable[1];

        lot[0] = manufactureLot(_yardPos1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
                lotUnitGKey[0] = lotUnit[0].getUnitGkey();

            }
        });
        // Held on the goods unit before any partial move has happened, so the full 100.0 lot is
        // covered.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_MOVE);

        final CargoLot[] lotInYard = new CargoLot[1];
        final CargoLot[] movedLot = new CargoLot[1];
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                // The unit is re-read by key as well. The later hold calls take their key from
                // lotUnit[0].
                lotUnit[0] = Unit.hydrate(lotUnitGKey[0]);

                try {
                    // A quarter of the reported quantity, which is 25.0 of the 100.0 lot from
                    // manufactureLot on this first attempt.
                    movedLot[0] = _cargoManager.shiftCargoLot(lotInYard[0], _yardPos2, lotInYard[0].getLotQuantity() / 4.0d);
                    fail("There is a Hold applied to Cargo Lot unit: MOVE should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });

        // The permission is granted on the same unit the hold was applied to.
        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_MOVE);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    // After the release the same quarter shift must succeed. Only BizViolation is
                    // caught here, so a BizFailure propagates out of the callback and ends the
                    // test with an error.
                    movedLot[0] = _cargoManager.shiftCargoLot(lotInYard[0], _yardPos2, lotInYard[0].getLotQuantity() / 4.0d);
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: MOVE should have proceeded: " + bizViolation.getMessage());
                }
                // The lot returned by the shift must be in the yard. Only the location type is
                // checked, not the exact position.
                assertEquals("Lot should be in Yard", LocTypeEnum.YARD, movedLot[0].getLotPosition().getPosLocType());
            }
        });

        // Re-applying the hold after a successful partial move checks that the remaining lot is
        // blocked again.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_MOVE);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    // A quarter of whatever quantity the lot reports now, after the earlier
                    // partial move.
                    movedLot[0] = _cargoManager.shiftCargoLot(lotInYard[0], _yardPos2, lotInYard[0].getLotQuantity() / 4.0d);
                    fail("There is a Hold applied to Cargo Lot unit: MOVE should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });
        // Second release on the same unit; the next partial move must succeed once more.
        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_MOVE);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    movedLot[0] = _cargoManager.shiftCargoLot(lotInYard[0], _yardPos2, lotInYard[0].getLotQuantity() / 4.0d);
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: MOVE should have proceeded: " + bizViolation.getMessage());
                }
                // Again only the yard location type of the moved lot is asserted.
                assertEquals("Lot should be in Yard", LocTypeEnum.YARD, movedLot[0].getLotPosition().getPosLocType());
            }
        });
    }

    // ---------------------------------------------------------------------

    /**
     * Test Full Lot LOAD onto Vessel, first held, then released.
     */
    public void testLoadFullQuantity() {
        // A yard lot is held for loading and a full load to CV_ID at VESSEL_SLOT_POS_1 is
        // rejected. After the release, the same load must succeed, and the result is checked
        // against that visit and slot.
        final CargoLot[] lot = new CargoLot[1];
        final CargoLot[] lotInYard = new CargoLot[1];
        final CargoLot[] loadedLot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];

        lot[0] = manufactureLot(_yardPos1);
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });

        // The LOAD hold is placed on the yard lot's goods unit.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_LOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    // loadCargoLot takes the visit id, the slot, the source lot and the quantity.
                    // Here the whole quantity is loaded.
                    loadedLot[0] = _cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard[0], lotInYard[0].getLotQuantity());
                    fail("There is a Hold applied to Cargo Lot unit: LOAD should not proceed!");
                } catch (BizFailure bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                    if (lotInYard[0].getLotQuantity().doubleValue() == 0.0){
                        lot[0] = manufactureLot(_yardPos1);
                    }
                } catch (BizViolation bizViolation) {
                    // A BizViolation is also accepted if it carries the same hold key. No
                    // replacement lot is made on this path.
                    assertException(bizViolation, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });

        // The hold is released on the unit captured before the rejected load.
        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_LOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                // Re-reads lot[0], which may be the replacement lot from the catch block.
                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    loadedLot[0] = _cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard[0], lotInYard[0].getLotQuantity());
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: LOAD should have proceeded: " + bizViolation.getMessage());
                }
                // These three checks pin the loaded lot to the vessel location type, the CV_ID
                // visit and VESSEL_SLOT_POS_1.
                assertEquals("Lot should be on Vessel", LocTypeEnum.VESSEL, loadedLot[0].getLotPosition().getPosLocType());
                assertEquals("Lot should be on Vessel", CV_ID, loadedLot[0].getLotPosition().getPosLocId());
                assertEquals("Lot should be on Vessel", VESSEL_SLOT_POS_1, loadedLot[0].getLotPosition().getPosSlot());
            }
        });
    }
    //---------------------------------------------------------------------

    /**
     * Verify that Partial Lot LOAD operation fails when Lot is Held.
     */
    public void testLoadPartialQuantity() {
        // Cycles hold and release three times. A quarter load is rejected and then succeeds, the
        // same happens a second time, and then a full load is rejected and finally succeeds.
        final CargoLot[] lot = new CargoLot[1];
        final CargoLot[] lotInYard = new CargoLot[1];
        final CargoLot[] loadedLot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];

        lot[0] = manufactureLot(_yardPos1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });
        // The hold is taken on the goods unit of the freshly manufactured 100.0 lot.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_LOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                // This step uses local variables instead of the shared arrays. Only lot[0] may
                // change, when the catch replaces an emptied lot.
                CargoLot lotInYard = CargoLot.hydrate(lot[0].getPrimaryKey());
                CargoLot loadedLot = null;
                try {
                    // 25.0 of the 100.0 lot on this first attempt.
                    loadedLot = _cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard, lotInYard.getLotQuantity() / 4.0d);
                    fail("There is a Hold applied to Cargo Lot unit: LOAD should not proceed!");
                } catch (BizFailure bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                    if (lotInYard.getLotQuantity().doubleValue() == 0.0){
                        lot[0] = manufactureLot(_yardPos1);
                    }
                } catch (BizViolation bizViolation) {
                    fail("Unexpected Exception: " + bizViolation.getMessage());
                }
            }
        });

        // Released on the original goods unit; the quarter load after this must succeed.
        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_LOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                // Reads lot[0] again, so any replacement made in the previous step is the lot
                // loaded from here.
                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    loadedLot[0] = _cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard[0], lotInYard[0].getLotQuantity() / 4.0d);
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: LOAD should have proceeded: " + bizViolation.getMessage());
                }
                // Each successful load is checked for vessel type, CV_ID and VESSEL_SLOT_POS_1.
                assertEquals("Lot should be on Vessel", LocTypeEnum.VESSEL, loadedLot[0].getLotPosition().getPosLocType());
                assertEquals("Lot should be on Vessel", CV_ID, loadedLot[0].getLotPosition().getPosLocId());
                assertEquals("Lot should be on Vessel", VESSEL_SLOT_POS_1, loadedLot[0].getLotPosition().getPosSlot());
            }
        });

        // Second hold, applied after part of the lot has gone to the vessel.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_LOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());

                try {
                    // Second held attempt, again a quarter of the current quantity. Unlike the
                    // first attempt, both exception types are accepted here.
                    loadedLot[0] = _cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard[0], lotInYard[0].getLotQuantity() / 4.0d);
                    fail("There is a Hold applied to Cargo Lot unit: LOAD should not proceed!");
                } catch (BizFailure bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                    if (lotInYard[0].getLotQuantity().doubleValue() == 0.0) {
                        lot[0] = manufactureLot(_yardPos1);
                    }
                } catch (BizViolation bizViolation) {
                    assertException(bizViolation, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });

        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_LOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    loadedLot[0] = _cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard[0], lotInYard[0].getLotQuantity() / 4.0d);
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: LOAD should have proceeded: " + bizViolation.getMessage());
                }
                assertEquals("Lot should be on Vessel", LocTypeEnum.VESSEL, loadedLot[0].getLotPosition().getPosLocType());
                assertEquals("Lot should be on Vessel", CV_ID, loadedLot[0].getLotPosition().getPosLocId());
                assertEquals("Lot should be on Vessel", VESSEL_SLOT_POS_1, loadedLot[0].getLotPosition().getPosSlot());
            }
        });

        // Third hold, before the full-quantity attempt.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_LOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                // Re-reads through lotInYard[0]'s key, which is the lot loaded from in the
                // previous step, and then tries to load its whole remaining quantity.
                lotInYard[0] = CargoLot.hydrate(lotInYard[0].getPrimaryKey());
                try {
                    loadedLot[0] = _cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard[0], lotInYard[0].getLotQuantity());
                    fail("There is a Hold applied to Cargo Lot unit: LOAD should not proceed!");
                } catch (BizFailure bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                    if (lotInYard[0].getLotQuantity().doubleValue() == 0.0) {
                        lot[0] = manufactureLot(_yardPos1);
                    }
                } catch (BizViolation bizViolation) {
                    assertException(bizViolation, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });

        // Third release; the full load that follows must succeed.
        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_LOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                // The final load goes back to lot[0]'s key and loads its full reported quantity.
                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    loadedLot[0] = _cargoManager.loadCargoLot(CV_ID, VESSEL_SLOT_POS_1, lotInYard[0], lotInYard[0].getLotQuantity());
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: LOAD should have proceeded: " + bizViolation.getMessage());
                }
                assertEquals("Lot should be on Vessel", LocTypeEnum.VESSEL, loadedLot[0].getLotPosition().getPosLocType());
                assertEquals("Lot should be on Vessel", CV_ID, loadedLot[0].getLotPosition().getPosLocId());
                assertEquals("Lot should be on Vessel", VESSEL_SLOT_POS_1, loadedLot[0].getLotPosition().getPosSlot());
            }
        });
    }

    // ---------------------------------------------------------------------

    /**
     * Test Full Lot held for Discharge from Vessel to Yard. DISCH must not proceed.
     */
    public void testUnloadFullQuantityFails() {
        // A 20.0 lot is manifested on CV_ID at VESSEL_SLOT_POS_1 and its goods unit is held for
        // discharge. Discharging it in full to _yardPos1 must then be rejected.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        // manifestLotToVessel manifests 20.0 from the bill item's default lot onto the visit at
        // the given slot.
        lot[0] = manifestLotToVessel(VESSEL_SLOT_POS_1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });

        // The DISCH hold goes on the goods unit of the vessel lot.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_DISCH);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotOnVessel = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    // dischargeCargoLot takes the yard destination first, then the vessel lot and
                    // the quantity.
                    _cargoManager.dischargeCargoLot(_yardPos1, lotOnVessel, lotOnVessel.getLotQuantity());
                    fail("There is a Hold applied to Cargo Lot unit: UNLOAD should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });
    }

    /**
     * Test Full Lot is Discharged from Vessel to Yard after its hold is released.
     */
    public void testUnloadFullQuantityPasses() {
        // The hold is applied and released before a full discharge to _yardPos1, and the
        // discharged lot must then be in the yard.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        lot[0] = manifestLotToVessel(VESSEL_SLOT_POS_1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_DISCH);
        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_DISCH);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotOnVessel = CargoLot.hydrate(lot[0].getPrimaryKey());
                // Declared null so it can be read after the try. If the discharge throws, fail
                // ends the test before the null is dereferenced.
                CargoLot dischargedLot = null;
                try {
                    dischargedLot = _cargoManager.dischargeCargoLot(_yardPos1, lotOnVessel, lotOnVessel.getLotQuantity());
                } catch (Exception e) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: DISCH / UNLOAD should have proceeded: " + e.getMessage());
                }
                assertEquals("Lot should be in Yard", LocTypeEnum.YARD, dischargedLot.getLotPosition().getPosLocType());
            }
        });
    }

    /**
     * Test Full Lot is held for Discharge from Vessel
     * to a Yard Position where a lot already exists.
     */
    public void testUnloadFullQuantityTargetLotExists() {
        // A yard lot is created at _yardPos1 after the vessel lot, so the held discharge aims at
        // an occupied position.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        lot[0] = manifestLotToVessel(VESSEL_SLOT_POS_1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });

        // Created after the vessel lot is read and before the hold is applied, so the destination
        // is occupied when the discharge is tried.
        manufactureLot(_yardPos1);

        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_DISCH);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotOnVessel = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    _cargoManager.dischargeCargoLot(_yardPos1, lotOnVessel, lotOnVessel.getLotQuantity());
                    fail("There is a Hold applied to Cargo Lot unit: UNLOAD should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });
    }
    //---------------------------------------------------------------------

    /**
     * Verify that Partial Lot DISCHARGE operation fails when Lot is Held.
     */
    public void testUnloadPartialQuantity() {
        // Same four-step cycle as the partial move, applied to discharge. The first quarter is 5.0
        // of the 20.0 vessel lot; it is rejected, succeeds after the release, is rejected when
        // held again, and succeeds after the second release.
        final CargoLot[] lot = new CargoLot[1];
        final CargoLot[] lotOnVessel = new CargoLot[1];
        final CargoLot[] unloadedLot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        lot[0] = manifestLotToVessel(VESSEL_SLOT_POS_1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_DISCH);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotOnVessel[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    unloadedLot[0] = _cargoManager.dischargeCargoLot(_yardPos1, lotOnVessel[0], lotOnVessel[0].getLotQuantity() / 4.0d);
                    fail("There is a Hold applied to Cargo Lot unit: UNLOAD should not proceed!");
                } catch (BizFailure bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                } catch (BizViolation bizViolation) {
                    fail("Unexpected Exception: " + bizViolation.getMessage());
                }
            }
        });

        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_DISCH);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotOnVessel[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    // After the release the quarter discharge must succeed and land in the yard. A
                    // BizFailure here is not caught and propagates.
                    unloadedLot[0] = _cargoManager.dischargeCargoLot(_yardPos1, lotOnVessel[0], lotOnVessel[0].getLotQuantity() / 4.0d);
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: UNLOAD should have proceeded: " + bizViolation.getMessage());
                }
                assertEquals("Lot should be in Yard", LocTypeEnum.YARD, unloadedLot[0].getLotPosition().getPosLocType());
            }
        });

        // The hold is re-applied after part of the lot has left the vessel.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_DISCH);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotOnVessel[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    // Both exception types are accepted on this second held attempt.
                    unloadedLot[0] = _cargoManager.dischargeCargoLot(_yardPos1, lotOnVessel[0], lotOnVessel[0].getLotQuantity() / 4.0d);
                    fail("There is a Hold applied to Cargo Lot unit: UNLOAD should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });

        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_DISCH);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotOnVessel[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    unloadedLot[0] = _cargoManager.dischargeCargoLot(_yardPos1, lotOnVessel[0], lotOnVessel[0].getLotQuantity() / 4.0d);
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: UNLOAD should have proceeded: " + bizViolation.getMessage());
                }
                assertEquals("Lot should be in Yard", LocTypeEnum.YARD, unloadedLot[0].getLotPosition().getPosLocType());
            }
        });
    }

    // ---------------------------------------------------------------------

    /**
     * Test Full Lot held for STUFF from Yard to Container. STUFF must not proceed.
     */
    public void testStuffFullQuantityFails() {
        // A held yard lot is stuffed in full into a fresh container CTR_ID_1, and the stuff must
        // be rejected.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        lot[0] = manufactureLot(_yardPos1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });

        // The STUFF hold goes on the yard lot's goods unit.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_STUFF);

        // Clearing the id first removes any container left from an earlier test, so
        // createContainerUnitInYard can create a new one under the same id.
        clearUnit(CTR_ID_1);
        // The container is created after the hold. Only the lot's goods unit is flagged, not the
        // container.
        final Serializable containerUnitGKey = createContainerUnitInYard(CTR_ID_1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotInYard = CargoLot.hydrate(lot[0].getPrimaryKey());
                Unit containerUnit = Unit.hydrate(containerUnitGKey);
                try {
                    // stuffCargoLot takes the container unit, the lot and a quantity. The last
                    // argument is passed as null.
                    _cargoManager.stuffCargoLot(containerUnit, lotInYard, lotInYard.getLotQuantity(), null);
                    fail("There is a Hold applied to Cargo Lot unit: STUFF should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });
    }

    /**
     * Test Full Lot is STUFFED from Yard to Container after its hold is released.
     */
    public void testStuffFullQuantityPasses() {
        // The hold is applied and released before the full stuff, which must then complete without
        // any exception.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        lot[0] = manufactureLot(_yardPos1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_STUFF);
        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_STUFF);

        clearUnit(CTR_ID_1);
        final Serializable containerUnitGKey = createContainerUnitInYard(CTR_ID_1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotInYard = CargoLot.hydrate(lot[0].getPrimaryKey());
                Unit containerUnit = Unit.hydrate(containerUnitGKey);
                try {
                    _cargoManager.stuffCargoLot(containerUnit, lotInYard, lotInYard.getLotQuantity(), null);
                } catch (Exception e) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: STUFF should have proceeded: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Test Full Lot is held for STUFF and Full Lot already exists.
     */
    public void testStuffFullQuantityTargetLotExists() {
        // The container already holds a manifested 150.0 lot when a held yard lot is stuffed into
        // it.
        clearUnit(CTR_ID_1);
        final Serializable containerUnitGKey = createContainerUnitInYard(CTR_ID_1);
        // This manifested lot only occupies the container, so its return value is not kept.
        manifestLotToContainer(containerUnitGKey);

        final CargoLot[] lot2 = new CargoLot[1];
        final Unit[] containerUnit = new Unit[1];
        lot2[0] = manufactureLot(_yardPos1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot2[0] = CargoLot.hydrate(lot2[0].getPrimaryKey());
                // The array named containerUnit first receives the yard lot's goods unit, and that
                // unit is what the hold is applied to just below.
                containerUnit[0] = lot2[0].getLotGoods().getGdsUnit();
            }
        });
        applyHold(containerUnit[0].getPrimaryKey(), HOLD_CARGO_STUFF);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotInYard = CargoLot.hydrate(lot2[0].getPrimaryKey());
                // containerUnit[0] is now overwritten with the actual container, which is the
                // stuff target.
                containerUnit[0] = Unit.hydrate(containerUnitGKey);
                try {
                    _cargoManager.stuffCargoLot(containerUnit[0], lotInYard, lotInYard.getLotQuantity(), null);
                    fail("There is a Hold applied to Cargo Lot unit: STUFF should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });
    }
    // ---------------------------------------------------------------------

    /**
     * Verify that Partial Lot STUFF operation fails when Lot is Held.
     */
    public void testStuffPartialQuantity() {
        // Four-step hold cycle on stuffing a quarter of the yard lot into CTR_ID_1, starting with
        // 25.0 of 100.0.
        final CargoLot[] lot = new CargoLot[1];
        final CargoLot[] lotInYard = new CargoLot[1];
        final CargoLot[] stuffedLot = new CargoLot[1];
        final Unit[] containerUnit = new Unit[1];
        final Unit[] lotUnit = new Unit[1];

        clearUnit(CTR_ID_1);
        // The container is created before the lot and reused in every step of this test.
        final Serializable containerUnitGKey = createContainerUnitInYard(CTR_ID_1);
        lot[0] = manufactureLot(_yardPos1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_STUFF);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                containerUnit[0] = Unit.hydrate(containerUnitGKey);
                try {
                    // Quarter stuff while held; either exception type must carry the hold key.
                    stuffedLot[0] = _cargoManager.stuffCargoLot(containerUnit[0], lotInYard[0], lotInYard[0].getLotQuantity() / 4.0d, null);
                    fail("There is a Hold applied to Cargo Lot unit: STUFF should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });

        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_STUFF);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    // containerUnit[0] was hydrated in the previous callback and is reused here
                    // without being re-read.
                    stuffedLot[0] = _cargoManager.stuffCargoLot(containerUnit[0], lotInYard[0], lotInYard[0].getLotQuantity() / 4.0d, null);
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: STUFF should have proceeded: " + bizViolation.getMessage());
                }
                // The stuffed lot must report a container location type.
                assertEquals("Lot should be in Container", LocTypeEnum.CONTAINER, stuffedLot[0].getLotPosition().getPosLocType());
            }
        });

        // The hold is re-applied after a quarter has already gone into the container.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_STUFF);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    stuffedLot[0] = _cargoManager.stuffCargoLot(containerUnit[0], lotInYard[0], lotInYard[0].getLotQuantity() / 4.0d, null);
                    fail("There is a Hold applied to Cargo Lot unit: STUFF should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });

        // The second release; the quarter stuff that follows must succeed again.
        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_STUFF);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    stuffedLot[0] = _cargoManager.stuffCargoLot(containerUnit[0], lotInYard[0], lotInYard[0].getLotQuantity() / 4.0d, null);
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: STUFF should have proceeded: " + bizViolation.getMessage());
                }
                assertEquals("Lot should be in Container", LocTypeEnum.CONTAINER, stuffedLot[0].getLotPosition().getPosLocType());
            }
        });
    }
    // ---------------------------------------------------------------------

    /**
     * Test Full Lot is held for STRIP.
     */
    public void testStripFullQuantityFails() {
        // A 150.0 lot is manifested into CTR_ID_1 and the container unit itself is held for
        // stripping. A full strip to _yardPos2 must then be rejected.
        clearUnit(CTR_ID_1);
        final Serializable containerUnitGKey = createContainerUnitInYard(CTR_ID_1);

        // manifestLotToContainer returns the lot from its own callback, so it is re-read by key
        // before the strip.
        final CargoLot lot = manifestLotToContainer(containerUnitGKey);

        // For strip, the hold goes on the container unit's key, whereas the yard and vessel tests
        // hold the lot's goods unit.
        applyHold(containerUnitGKey, HOLD_CARGO_STRIP);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotInContainer = CargoLot.hydrate(lot.getPrimaryKey());
                try {
                    // stripCargoLot takes the yard destination, the lot and the quantity, followed
                    // by a boolean passed as false and a last argument passed as null.
                    _cargoManager.stripCargoLot(_yardPos2, lotInContainer, lotInContainer.getLotQuantity(), false, null);
                    fail("There is a Hold applied to Cargo Lot unit: STRIP should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });
    }

    /**
     * Test Full Lot is held for STRIP and Full Lot already exists.
     */
    public void testStripFullQuantityTargetLotExists() {
        // A yard lot is placed at _yardPos2 first, so the held strip targets an occupied position.
        manufactureLot(_yardPos2);
        clearUnit(CTR_ID_1);
        final Serializable containerUnitGKey = createContainerUnitInYard(CTR_ID_1);

        final CargoLot lot2 = manifestLotToContainer(containerUnitGKey);

        // As in the other strip tests, the container unit carries the hold.
        applyHold(containerUnitGKey, HOLD_CARGO_STRIP);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotInContainer = CargoLot.hydrate(lot2.getPrimaryKey());
                try {
                    _cargoManager.stripCargoLot(_yardPos2, lotInContainer, lotInContainer.getLotQuantity(), false, null);
                    fail("There is a Hold applied to Cargo Lot unit: STRIP should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });
    }

    /**
     * Test Full Lot is STRIPPED from Container to Yard after its hold is released.
     */
    public void testStripFullQuantityPasses() {
        // The container is held and then released; the full strip must succeed and the stripped
        // lot must lie in the yard.
        clearUnit(CTR_ID_1);
        final Serializable containerUnitGKey = createContainerUnitInYard(CTR_ID_1);

        final CargoLot lot = manifestLotToContainer(containerUnitGKey);

        applyHold(containerUnitGKey, HOLD_CARGO_STRIP);
        releaseHold(containerUnitGKey, HOLD_CARGO_STRIP);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotInContainer = CargoLot.hydrate(lot.getPrimaryKey());
                // Null until the strip returns. The fail in the catch stops the test before the
                // null could be dereferenced.
                CargoLot strippedLot = null;
                try {
                    strippedLot = _cargoManager.stripCargoLot(_yardPos2, lotInContainer, lotInContainer.getLotQuantity(), false, null);
                } catch (Exception e) {
                    fail("Strip should have proceeded. UnexpectedException : " + e.getMessage());
                }
                assertEquals("Lot should be in Yard", LocTypeEnum.YARD, strippedLot.getLotPosition().getPosLocType());
            }
        });
    }
    // ---------------------------------------------------------------------

    /**
     * Test TRANSLOAD of a held Full Lot between containers. TRANSLOAD must not proceed.
     */
    public void testTransloadFullQuantityFails() {
        // Two containers are created and a lot is manifested into the source, CTR_ID_1. The source
        // container is held for transload, and a full transload into CTR_ID_2 must be rejected.
        clearUnit(CTR_ID_1);
        final Serializable sourceContainerUnitGKey = createContainerUnitInYard(CTR_ID_1);
        clearUnit(CTR_ID_2);
        final Serializable targetContainerUnitGKey = createContainerUnitInYard(CTR_ID_2);
        final CargoLot lot = manifestLotToContainer(sourceContainerUnitGKey);

        // The hold is placed on the source container, not on the target.
        applyHold(sourceContainerUnitGKey, HOLD_CARGO_TRANSLOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CargoLot lotInContainer = CargoLot.hydrate(lot.getPrimaryKey());
                Unit targetContainerUnit = Unit.hydrate(targetContainerUnitGKey);
                try {
                    // transloadCargoLot takes the target container, the lot and the quantity, with
                    // a boolean passed as false.
                    _cargoManager.transloadCargoLot(targetContainerUnit, lotInContainer, lotInContainer.getLotQuantity(), false);
                    fail("There is a Hold applied to Cargo Lot unit: TRANSLOAD should not have proceeded!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });
    }

    /**
     * Test TRANSLOAD of a Full Lot between containers after its hold is released.
     */
    public void testTransloadFullQuantityPasses() {
        // The source container is held and then released; the transloaded lot must report a
        // container location.
        clearUnit(CTR_ID_1);
        final Serializable sourceContainerUnitGKey = createContainerUnitInYard(CTR_ID_1);
        clearUnit(CTR_ID_2);
        final Serializable targetContainerUnitGKey = createContainerUnitInYard(CTR_ID_2);
        final CargoLot lot = manifestLotToContainer(sourceContainerUnitGKey);

        applyHold(sourceContainerUnitGKey, HOLD_CARGO_TRANSLOAD);
        releaseHold(sourceContainerUnitGKey, HOLD_CARGO_TRANSLOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotInContainer = CargoLot.hydrate(lot.getPrimaryKey());
                CargoLot transloadedLot = null;
                Unit targetContainerUnit = Unit.hydrate(targetContainerUnitGKey);
                try {
                    transloadedLot = _cargoManager.transloadCargoLot(targetContainerUnit, lotInContainer, lotInContainer.getLotQuantity(), false);
                } catch (Exception e) {
                    fail("Transload should have proceeded, Unexpected exception: " + e.getMessage());
                }
                assertEquals("Lot should be in Container", LocTypeEnum.CONTAINER, transloadedLot.getLotPosition().getPosLocType());
            }
        });
    }

    /**
     * Test TRANSLOAD of a held Full Lot into a container that already holds a lot.
     */
    public void testTransloadFullQuantityTargetLotExists() {
        // The target container gets its own manifested lot before the source lot is made, so the
        // held transload goes into an occupied container.
        clearUnit(CTR_ID_1);
        final Serializable sourceContainerUnitGKey = createContainerUnitInYard(CTR_ID_1);
        clearUnit(CTR_ID_2);
        final Serializable targetContainerUnitGKey = createContainerUnitInYard(CTR_ID_2);
        manifestLotToContainer(targetContainerUnitGKey);
        // Only this second lot, in the source container, is transloaded.
        final CargoLot lot2 = manifestLotToContainer(sourceContainerUnitGKey);

        applyHold(sourceContainerUnitGKey, HOLD_CARGO_TRANSLOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotInContainer = CargoLot.hydrate(lot2.getPrimaryKey());
                Unit targetContainerUnit = Unit.hydrate(targetContainerUnitGKey);
                try {
                    _cargoManager.transloadCargoLot(targetContainerUnit, lotInContainer, lotInContainer.getLotQuantity(), false);
                    fail("There is a Hold applied to Cargo Lot unit: TRANSLOAD should not have proceeded!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });
    }

    /**
     * Verify that Partial Lot TRANSLOAD operation fails when Lot is Held.
     */
    public void testTransloadPartialQuantity() {
        // Four-step cycle on transloading a quarter of the manifested lot, which is 37.5 of 150.0
        // on the first attempt. Both the lot and the target container are re-read in every step.
        final CargoLot[] lotInContainer = new CargoLot[1];
        final CargoLot[] transloadedLot = new CargoLot[1];
        final Unit[] targetContainerUnit = new Unit[1];

        clearUnit(CTR_ID_1);
        final Serializable sourceContainerUnitGKey = createContainerUnitInYard(CTR_ID_1);
        clearUnit(CTR_ID_2);
        final Serializable targetContainerUnitGKey = createContainerUnitInYard(CTR_ID_2);
        final CargoLot lot = manifestLotToContainer(sourceContainerUnitGKey);

        // The source container carries the hold, as in the other transload tests.
        applyHold(sourceContainerUnitGKey, HOLD_CARGO_TRANSLOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInContainer[0] = CargoLot.hydrate(lot.getPrimaryKey());
                targetContainerUnit[0] = Unit.hydrate(targetContainerUnitGKey);
                try {
                    transloadedLot[0] = _cargoManager.transloadCargoLot(targetContainerUnit[0], lotInContainer[0], lotInContainer[0].getLotQuantity() / 4.0d, false);
                    fail("There is a Hold applied to Cargo Lot unit: STRIP should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });

        // Released on the source container; the quarter transload after this must succeed.
        releaseHold(sourceContainerUnitGKey, HOLD_CARGO_TRANSLOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInContainer[0] = CargoLot.hydrate(lot.getPrimaryKey());
                targetContainerUnit[0] = Unit.hydrate(targetContainerUnitGKey);
                try {
                    transloadedLot[0] = _cargoManager.transloadCargoLot(targetContainerUnit[0], lotInContainer[0], lotInContainer[0].getLotQuantity() / 4.0d, false);
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: TRANSLOAD should have proceeded: " + bizViolation.getMessage());
                }
                assertEquals("Lot should be in Container", LocTypeEnum.CONTAINER, transloadedLot[0].getLotPosition().getPosLocType());
            }
        });

        // The hold is re-applied once part of the lot has already moved into the target container.
        applyHold(sourceContainerUnitGKey, HOLD_CARGO_TRANSLOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInContainer[0] = CargoLot.hydrate(lot.getPrimaryKey());
                targetContainerUnit[0] = Unit.hydrate(targetContainerUnitGKey);
                try {
                    transloadedLot[0] = _cargoManager.transloadCargoLot(targetContainerUnit[0], lotInContainer[0], lotInContainer[0].getLotQuantity() / 4.0d, false);
                    fail("There is a Hold applied to Cargo Lot unit: TRANSLOAD should not have proceeded!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });

        // Second release, followed by a quarter transload that must succeed.
        releaseHold(sourceContainerUnitGKey, HOLD_CARGO_TRANSLOAD);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInContainer[0] = CargoLot.hydrate(lot.getPrimaryKey());
                targetContainerUnit[0] = Unit.hydrate(targetContainerUnitGKey);
                try {
                    transloadedLot[0] = _cargoManager.transloadCargoLot(targetContainerUnit[0], lotInContainer[0], lotInContainer[0].getLotQuantity() / 4.0d, false);
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: TRANSLOAD should have proceeded: " + bizViolation.getMessage());
                }
                assertEquals("Lot should be in Container", LocTypeEnum.CONTAINER, transloadedLot[0].getLotPosition().getPosLocType());
            }
        });
    }
    // ---------------------------------------------------------------------

    /**
     * Verify that Full Lot SPLIT operation fails when Lot is Held.
     */
    public void testSplitFullQuantityFails() {
        // A vessel lot is held for splitting and a full split onto SPLIT_BL_NBR must be rejected.
        // The split bill is still expected to exist afterwards, and it is then deleted.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        final Serializable[] blGkey = new Serializable[1];
        lot[0] = manifestLotToVessel(VESSEL_SLOT_POS_1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });
        // The SPLIT hold goes on the goods unit of the vessel lot.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_SPLIT);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotOnVessel = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    // splitCargoLot takes the lot, the new bill number and the quantity.
                    _cargoManager.splitCargoLot(lotOnVessel, SPLIT_BL_NBR, lotOnVessel.getLotQuantity());
                    fail("There is a Hold applied to Cargo Lot unit: SPLIT should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
                // The bill is looked up against the same _carrierVisit after the rejection. The
                // assertion requires it to be present even though the split was blocked, and its
                // key is kept for the delete below.
                BillOfLading blSplit = BillOfLading.findBillOfLading(SPLIT_BL_NBR, _carrierVisit);
                assertNotNull(blSplit);
                blGkey[0] = blSplit.getBlGkey();
            }
        });

        // The bill is deleted in a separate callback after the one that found it, because tearDown
        // removes only the setUp bill.
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading.deleteBl(blGkey[0]);
            }
        });
    }

    /**
     * Test held SPLIT operation when the split Bill of Lading already exists.
     */
    public void testSplitFullQuantityTargetLotExists() {
        // An unheld split first creates SPLIT_BL_NBR from a yard lot at _yardPos2. A second lot at
        // _yardPos2 is then held, and its split onto the same bill must be rejected.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        final Serializable[] blGkey = new Serializable[1];

        final CargoLot targetLot = manufactureLot(_yardPos2);
        // invokeRunnable takes a lambda in place of the anonymous callback. Any exception from
        // this unheld split fails the test.
        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            try {
                CargoLot targetLotHydrated = CargoLot.hydrate(targetLot.getPrimaryKey());
                _cargoManager.splitCargoLot(targetLotHydrated, SPLIT_BL_NBR, targetLotHydrated.getLotQuantity());
            } catch (Exception e) {
                fail("Split should have proceeded: " + e.getMessage());
            }
        });

        // A second lot at the same position; this is the one that receives the hold.
        lot[0] = manufactureLot(_yardPos2);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });

        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_SPLIT);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotInYard = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    _cargoManager.splitCargoLot(lotInYard, SPLIT_BL_NBR, lotInYard.getLotQuantity());
                    fail("There is a Hold applied to Cargo Lot unit: SPLIT should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
                // The bill from the first split must still be found, and its key is kept for
                // deletion.
                BillOfLading blSplit = BillOfLading.findBillOfLading(SPLIT_BL_NBR, _carrierVisit);
                assertNotNull(blSplit);
                blGkey[0] = blSplit.getBlGkey();
            }
        });

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading.deleteBl(blGkey[0]);
            }
        });
    }

    // ---------------------------------------------------------------------

    /**
     * Test Full Lot is SPLIT from Yard to create another Cargo Lot after its hold is released.
     */
    public void testSplitFullQuantityPasses() {
        // Everything runs inside one outer callback. manufactureLot, applyHold and releaseHold
        // each open their own session invocation from within it.
        final Serializable[] blGkey = new Serializable[1];
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lot = manufactureLot(_yardPos1);
                lot = CargoLot.hydrate(lot.getPrimaryKey());
                Unit lotUnit = lot.getLotGoods().getGdsUnit();

                // Hold and release happen back to back on the goods unit before the split is
                // tried.
                applyHold(lotUnit.getPrimaryKey(), HOLD_CARGO_SPLIT);
                releaseHold(lotUnit.getPrimaryKey(), HOLD_CARGO_SPLIT);

                CargoLot lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
                try {
                    // With the hold released, the whole-lot split must succeed, and the new bill's
                    // key is kept for deletion.
                    _cargoManager.splitCargoLot(lotInYard, SPLIT_BL_NBR, lotInYard.getLotQuantity());
                } catch (Exception e) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: SPLIT should have proceeded: " + e.getMessage());
                }
                // The bill created by the split is found by number against _carrierVisit.
                BillOfLading blSplit = BillOfLading.findBillOfLading(SPLIT_BL_NBR, _carrierVisit);
                blGkey[0] = blSplit.getBlGkey();
            }
        });
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading.deleteBl(blGkey[0]);
            }
        });

    }
    // ---------------------------------------------------------------------

    /**
     * Verify that Partial Lot SPLIT operation fails when Lot is Held.
     */
    public void testSplitPartialQuantity() {
        // Four-step cycle on splitting a quarter of a 100.0 yard lot onto SPLIT_BL_NBR. Each
        // successful split must leave the new lot in the yard, and the bill is found and deleted
        // at the end.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        final Serializable[] lotUnitGKey = new Serializable[1];
        final CargoLot[] splitLot = new CargoLot[1];
        final CargoLot[] lotInYard = new CargoLot[1];
        final Serializable[] blGkey = new Serializable[1];

        lot[0] = manufactureLot(_yardPos1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
                lotUnitGKey[0] = lotUnit[0].getUnitGkey();
            }
        });
        // The SPLIT hold is applied before any split has run.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_SPLIT);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = Unit.hydrate(lotUnitGKey[0]);

                try {
                    // 25.0 of the 100.0 lot on this first held attempt.
                    splitLot[0] = _cargoManager.splitCargoLot(lotInYard[0], SPLIT_BL_NBR, lotInYard[0].getLotQuantity() / 4.0d);
                    fail("There is a Hold applied to Cargo Lot unit: SPLIT should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });

        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_SPLIT);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    splitLot[0] = _cargoManager.splitCargoLot(lotInYard[0], SPLIT_BL_NBR, lotInYard[0].getLotQuantity() / 4.0d);
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: SPLIT should have proceeded: " + bizViolation.getMessage());
                }
                // The split-off lot returned by splitCargoLot must be in the yard, like its
                // source.
                assertEquals("Lot should be in Yard", LocTypeEnum.YARD, splitLot[0].getLotPosition().getPosLocType());
            }
        });

        // The hold is re-applied to the same goods unit after the first successful split.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_SPLIT);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    splitLot[0] = _cargoManager.splitCargoLot(lotInYard[0], SPLIT_BL_NBR, lotInYard[0].getLotQuantity() / 4.0d);
                    fail("There is a Hold applied to Cargo Lot unit: SPLIT should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
            }
        });

        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_SPLIT);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    splitLot[0] = _cargoManager.splitCargoLot(lotInYard[0], SPLIT_BL_NBR, lotInYard[0].getLotQuantity() / 4.0d);
                } catch (BizViolation bizViolation) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: SPLIT should have proceeded: " + bizViolation.getMessage());
                }
                assertEquals("Lot should be in Yard", LocTypeEnum.YARD, splitLot[0].getLotPosition().getPosLocType());

                // The bill is looked up only after the last split, so one delete covers every
                // split in this test.
                BillOfLading blSplit = BillOfLading.findBillOfLading(SPLIT_BL_NBR, _carrierVisit);
                assertNotNull(blSplit);
                blGkey[0] = blSplit.getBlGkey();

            }
        });
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading.deleteBl(blGkey[0]);
            }
        });

    }
    // ---------------------------------------------------------------------

    /**
     * Test Full Lot is held for ReConsignee(Block).
     */
    public void testReConsignFullQuantityFails() {
        // A vessel lot held for reconsigning must not be reconsigned in full to RECONSIGN_BL_NBR.
        // As with split, the target bill must exist afterwards, and it is deleted.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        final Serializable[] blGkey = new Serializable[1];
        lot[0] = manifestLotToVessel(VESSEL_SLOT_POS_1);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
                lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            }
        });

        // The RECONSIGN hold goes on the vessel lot's goods unit.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_RECONSIGN);

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lotOnVessel = CargoLot.hydrate(lot[0].getPrimaryKey());
                try {
                    // reconsignCargoLot takes the lot, the target bill number and the quantity.
                    _cargoManager.reconsignCargoLot(lotOnVessel, RECONSIGN_BL_NBR, lotOnVessel.getLotQuantity());
                    fail("There is a Hold applied to Cargo Lot unit: RECONSIGN should not proceed!");
                } catch (BizFailure | BizViolation bizFailure) {
                    assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
                }
                // After the rejection, the reconsign bill is asserted to exist against
                // _carrierVisit and its key is kept for deletion.
                BillOfLading blReConsigned = BillOfLading.findBillOfLading(RECONSIGN_BL_NBR, _carrierVisit);
                assertNotNull(blReConsigned);
                blGkey[0] = blReConsigned.getBlGkey();
            }
        });
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading.deleteBl(blGkey[0]);
            }
        });
    }


    /**
     * Test held RECONSIGN operation when the reconsign Bill of Lading already exists.
     */
    public void testReConsignFullQuantityTargetLotExists() {
        // An unheld reconsign of a yard lot at _yardPos2 first creates RECONSIGN_BL_NBR. A second
        // lot at _yardPos2 is then held, and its reconsign must be rejected.
        final CargoLot[] lot = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        final Serializable[] blGkey = new Serializable[1];

        final CargoLot targetLot = manufactureLot(_yardPos2);
        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            try {
                CargoLot targetLotHydrated = CargoLot.hydrate(targetLot.getPrimaryKey());
                _cargoManager.reconsignCargoLot(targetLotHydrated, RECONSIGN_BL_NBR, targetLotHydrated.getLotQuantity());
            } catch (Exception e) {
                fail("RECONSIGN should have proceeded: " + e.getMessage());
            }
        });

        lot[0] = manufactureLot(_yardPos2);

        // This lambda form can assign into the arrays for the same reason the anonymous callbacks
        // do.
        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
            lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
        });

        // Only the second lot's goods unit is held; the first lot was already reconsigned without
        // a hold.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_RECONSIGN);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            CargoLot lotInYard = CargoLot.hydrate(lot[0].getPrimaryKey());
            try {
                _cargoManager.reconsignCargoLot(lotInYard, RECONSIGN_BL_NBR, lotInYard.getLotQuantity());
                fail("There is a Hold applied to Cargo Lot unit: RECONSIGN should not proceed!");
            } catch (BizFailure | BizViolation bizFailure) {
                assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
            }
            // The bill from the first reconsign must be found, and its key is kept for the delete.
            BillOfLading blReConsigned = BillOfLading.findBillOfLading(RECONSIGN_BL_NBR, _carrierVisit);
            assertNotNull(blReConsigned);
            blGkey[0] = blReConsigned.getBlGkey();
        });

        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading.deleteBl(blGkey[0]);
            }
        });

    }

    // ---------------------------------------------------------------------

    /**
     * Test Full Lot is RECONSIGNED from Yard after its hold is released.
     */
    public void testReConsigFullQuantityPasses() {
        // One outer callback covers the manufacture, the hold, the release and a whole-lot
        // reconsign that must succeed. The reconsign bill must then exist, and it is deleted in a
        // second callback.
        final Serializable[] blGkey = new Serializable[1];
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                CargoLot lot = manufactureLot(_yardPos1);
                lot = CargoLot.hydrate(lot.getPrimaryKey());
                Unit lotUnit = lot.getLotGoods().getGdsUnit();

                // applyHold and releaseHold open their own session invocations from inside this
                // callback.
                applyHold(lotUnit.getPrimaryKey(), HOLD_CARGO_RECONSIGN);
                releaseHold(lotUnit.getPrimaryKey(), HOLD_CARGO_RECONSIGN);

                CargoLot lotInYard = CargoLot.hydrate(lot.getPrimaryKey());
                try {
                    _cargoManager.reconsignCargoLot(lotInYard, RECONSIGN_BL_NBR, lotInYard.getLotQuantity());
                } catch (Exception e) {
                    fail("There is a Hold applied to Cargo Lot unit and It is Released: RECONSIGN should have proceeded: " + e.getMessage());
                }
                BillOfLading blReConsigned = BillOfLading.findBillOfLading(RECONSIGN_BL_NBR, _carrierVisit);
                assertNotNull(blReConsigned);
                blGkey[0] = blReConsigned.getBlGkey();
            }
        });
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading.deleteBl(blGkey[0]);
            }
        });

    }

    // ---------------------------------------------------------------------

    /**
     * Verify that Partial Lot RECONSIGN operation fails when Lot is Held.
     */
    public void testReConsignPartialQuantity() {
        // Four-step hold cycle on reconsigning a quarter of a 100.0 yard lot. The reconsigned lot
        // must be in the yard each time the reconsign succeeds.
        final CargoLot[] lot = new CargoLot[1];
        final CargoLot[] reConsignedLot = new CargoLot[1];
        final CargoLot[] lotInYard = new CargoLot[1];
        final Unit[] lotUnit = new Unit[1];
        final Serializable[] lotUnitGKey = new Serializable[1];
        final Serializable[] blGkey = new Serializable[1];

        lot[0] = manufactureLot(_yardPos1);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            lot[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
            lotUnit[0] = lot[0].getLotGoods().getGdsUnit();
            lotUnitGKey[0] = lotUnit[0].getUnitGkey();
        });
        // The RECONSIGN hold is applied before any reconsign has run.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_RECONSIGN);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
            lotUnit[0] = Unit.hydrate(lotUnitGKey[0]);
            try {
                reConsignedLot[0] = _cargoManager.reconsignCargoLot(lotInYard[0], RECONSIGN_BL_NBR, lotInYard[0].getLotQuantity() / 4.0d);
                fail("There is a Hold applied to Cargo Lot unit: RECONSIGN should not proceed!");
            } catch (BizFailure | BizViolation bizFailure) {
                assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
            }
        });

        // Released on the same unit; the quarter reconsign after this must succeed.
        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_RECONSIGN);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
            try {
                reConsignedLot[0] = _cargoManager.reconsignCargoLot(lotInYard[0], RECONSIGN_BL_NBR, lotInYard[0].getLotQuantity() / 4.0d);
            } catch (BizViolation bizViolation) {
                fail("There is a Hold applied to Cargo Lot unit and It is Released: RECONSIGN should have proceeded: " + bizViolation.getMessage());
            }
            assertEquals("Lot should be in Yard", LocTypeEnum.YARD, reConsignedLot[0].getLotPosition().getPosLocType());
        });

        // The hold is re-applied after the first successful partial reconsign.
        applyHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_RECONSIGN);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
            try {
                reConsignedLot[0] = _cargoManager.reconsignCargoLot(lotInYard[0], RECONSIGN_BL_NBR, lotInYard[0].getLotQuantity() / 4.0d);
                fail("There is a Hold applied to Cargo Lot unit: RECONSIGN should not proceed!");
            } catch (BizFailure | BizViolation bizFailure) {
                assertException(bizFailure, ServicesPropertyKeys.HOLD_PREVENTS_EVENT_RECORDING);
            }
        });

        releaseHold(lotUnit[0].getPrimaryKey(), HOLD_CARGO_RECONSIGN);

        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            lotInYard[0] = CargoLot.hydrate(lot[0].getPrimaryKey());
            try {
                reConsignedLot[0] = _cargoManager.reconsignCargoLot(lotInYard[0], RECONSIGN_BL_NBR, lotInYard[0].getLotQuantity() / 4.0d);
            } catch (BizViolation bizViolation) {
                fail("There is a Hold applied to Cargo Lot unit and It is Released: RECONSIGN should have proceeded: " + bizViolation.getMessage());
            }
            assertEquals("Lot should be in Yard", LocTypeEnum.YARD, reConsignedLot[0].getLotPosition().getPosLocType());

            BillOfLading blReConsigned = BillOfLading.findBillOfLading(RECONSIGN_BL_NBR, _carrierVisit);
            assertNotNull(blReConsigned);
            blGkey[0] = blReConsigned.getBlGkey();

        });
        // The bill is removed separately, because tearDown deletes only _blGKey.
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading.deleteBl(blGkey[0]);
            }
        });
    }

    // ---------------------------------------------------------------------
    private void applyHold(final Serializable inUnitGKey, final String inHold) {
        // Flags the unit with the given hold id through the services manager, with null for the
        // two middle arguments and a fixed note. It then asserts that the unit reports the flag,
        // so a test never continues on a hold that did not take.
        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            Unit unit = Unit.hydrate(inUnitGKey);
            ServicesManager serviceManager = getServiceManager();
            try {
                // A BizViolation from applyFlag fails the test with its message.
                serviceManager.applyFlag(inHold, unit, null, null, "Unit Test Hold");
            } catch (BizViolation inBizViolation) {
                fail("applyFlag Exception: " + inBizViolation.getMessage());
            }
            assertTrue(serviceManager.isEntityFlaggedWith(inHold, unit, null, null, null));
        });
    }

    // ---------------------------------------------------------------------
    private void releaseHold(final Serializable inUnitGKey, final String inHold) {
        // Releases the hold by applying the permission for the same flag id to the unit. Nothing
        // here checks that the unit is no longer flagged; the success of the following operation
        // is what shows it.
        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            Unit unit = Unit.hydrate(inUnitGKey);
            ServicesManager serviceManager = getServiceManager();
            try {
                // Passes the same null arguments as applyHold, with a different note.
                serviceManager.applyPermission(inHold, unit, null, null, "Unit Test Hold Released");
            } catch (BizViolation inBizViolation) {
                fail("applyPermission Exception: " + inBizViolation.getMessage());
            }
        });
    }

    // ---------------------------------------------------------------------
    private Serializable createContainerUnitInYard(String inContainerUnitId) {
        // Creates a yard-born export container and returns its gkey. The test visit serves as both
        // the inbound and outbound carrier, the transit state is S40_YARD, and the yard position
        // is fixed.
        try {
            return createYardbornUnitAndUfv(inContainerUnitId, _carrierVisit, _carrierVisit,
                    UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.1");
        } catch (BizViolation inBizViolation) {
            failOnException("Unit could not be created!", inBizViolation);
        }
        // Reached only if the create throws and failOnException returns instead of ending the
        // test.
        return null;
    }

    // ---------------------------------------------------------------------
    /**
     * Creates a Bill of Lading Item with Quantity & Volume
     */
    private void createBlItem() {

        // Reads the setUp bill in a callback, then finds or creates its item once that callback
        // returns. The item's gkey goes into _blItemGKey for the lot helpers.
        final BillOfLading[] bl = new BillOfLading[1];
        sessionForYard1111().throwIfError().invokeRunnable(() -> bl[0] = BillOfLading.hydrate(_blGKey));

        // The true argument is passed as given, and the returned item must be non-null.
        BlItem blItem = findOrCreateBlItem(bl[0], true);
        assertNotNull("Bl Item could not be created!", blItem);
        _blItemGKey = blItem.getBlitemGkey();
    }

    // ---------------------------------------------------------------------
    /**
     * Manufactures a Cargo Lot from the Bill of Lading Item's default lot.
     *
     * @param inYardPosition yard position of the new lot
     */
    private CargoLot manufactureLot(final LocPosition inYardPosition) {
        // Produces a 100.0 yard lot at the given position from the bill item's default cargo lot
        // and returns it. Callers re-read it by key before use.
        final CargoLot[] cargoLotArray = new CargoLot[1];
        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            try {
                BlItem blItem = BlItem.hydrate(_blItemGKey);
                // Only the gkey of the default lot is taken here, and the lot is hydrated again by
                // that key before manufacturing.
                CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(blItem);
                Serializable defaultLotGkey = defaultCargoLot.getLotGkey();
                CargoLot manufacturedLot;
                try {
                    defaultCargoLot = CargoLot.hydrate(defaultLotGkey);
                    // A test that calls this twice, as the target-exists tests do, asks the
                    // default lot for 100.0 each time.
                    cargoLotArray[0] = _cargoManager.manufactureCargoLot(inYardPosition, defaultCargoLot, 100.0d);
                } catch (BizViolation inBizViolation) {
                    failOnException("Cargo Lot (quantified) could not be manufactured!", inBizViolation);
                }
            } catch (Exception ex) {
                // The outer catch turns any other exception, such as a failed lookup of the item
                // or its default lot, into a failure through failOnException.
                failOnException("Error Due to ", ex);
            }
        });
        // Null when the manufacture failed and failOnException did not end the test.
        return cargoLotArray[0];
    }

    // ---------------------------------------------------------------------
    @SuppressWarnings("Duplicates")
    private CargoLot manifestLotToVessel(final String inVesselPosition) {
        // Manifests 20.0 from the item's default lot onto CV_ID at the given slot and returns the
        // vessel lot.
        final CargoLot[] manifestedLot = new CargoLot[1];
        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            BlItem blItem = BlItem.hydrate(_blItemGKey);
            CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(blItem);
            Serializable defaultLotGkey = defaultCargoLot.getLotGkey();
            try {
                defaultCargoLot = CargoLot.hydrate(defaultLotGkey);
                manifestedLot[0] = _cargoManager.manifestCargoLotOnVessel(CV_ID, inVesselPosition, defaultCargoLot, 20.0d);
            } catch (BizViolation inBizViolation) {
                failOnException("Cargo Lot (quantified) could not be manifested!", inBizViolation);
            }
        });
        return manifestedLot[0];
    }

    // ---------------------------------------------------------------------
    /**
     * Manifests a Cargo Lot from the Bill of Lading Item's default lot into a container.
     */
    private CargoLot manifestLotToContainer(final Serializable inContainerUnitGKey) {

        // Unlike the other lot helpers, this re-reads the bill and finds or creates its item
        // instead of using _blItemGKey. It then manifests 150.0 into the container identified by
        // gkey.
        final BillOfLading[] bl = new BillOfLading[1];
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                bl[0] = BillOfLading.hydrate(_blGKey);
            }
        });

        // blItem is effectively final, so the anonymous callback below can capture it directly.
        BlItem blItem = findOrCreateBlItem(bl[0], true);
        assertNotNull("Bl Item could not be created!", blItem);

        final CargoLot[] manifestedLot = new CargoLot[1];
        sessionForYard1111().throwIfError().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(blItem);
                Serializable defaultLotGkey = defaultCargoLot.getLotGkey();
                try {
                    Unit containerUnit = Unit.hydrate(inContainerUnitGKey);
                    defaultCargoLot = CargoLot.hydrate(defaultLotGkey);

                    // The container is hydrated by key inside the same callback that manifests
                    // into it.
                    manifestedLot[0] = _cargoManager.manifestCargoLotInContainer(containerUnit, defaultCargoLot, 150.0d);
                } catch (BizViolation inBizViolation) {
                    failOnException("Cargo Lot (quantified) could not be manifested!", inBizViolation);
                }
            }
        });
        return manifestedLot[0];
    }

    @Override
    public String getBlId() {

        // Each call returns a new id from ArgoTestUtil.getUniqueId with the BLHLD prefix,
        // overriding the base class's bill id.
        return ArgoTestUtil.getUniqueId("BLHLD", 4);
    }

    // ---------------------------------------------------------------------
    private void createOrFindTestHoldTypes() {
        // Each table row holds a flag id, a service rule id and an event name.
        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            String[][] holdsAndServicesArray = {
                    {HOLD_CARGO_MOVE, SRV_CARGO_MOVE, "CARGO_MOVE"},
                    {HOLD_CARGO_LOAD, SRV_CARGO_LOAD, "CARGO_LOAD"},
                    {HOLD_CARGO_DISCH, SRV_CARGO_DISCH, "CARGO_DISCH"},
                    {HOLD_CARGO_STUFF, SRV_CARGO_STUFF, "CARGO_STUFF"},
                    {HOLD_CARGO_STRIP, SRV_CARGO_STRIP, "CARGO_STRIP"},
                    {HOLD_CARGO_RECEIVE, SRV_CARGO_RECEIVE, "CARGO_RECEIVE"},
                    {HOLD_CARGO_DELIVER, SRV_CARGO_DELIVER, "CARGO_DELIVER"},
                    {HOLD_CARGO_DERAMP, SRV_CARGO_DERAMP, "CARGO_DERAMP"},
                    {HOLD_CARGO_RAMP, SRV_CARGO_RAMP, "CARGO_RAMP"},
                    {HOLD_CARGO_TRANSLOAD, SRV_CARGO_TRANSLOAD, "CARGO_TRANSLOAD"},
                    {HOLD_CARGO_SPLIT, SRV_CARGO_SPLIT, "CARGO_SPLIT"},
                    {HOLD_CARGO_SPLIT_OFF, SRV_CARGO_SPLIT_OFF, "CARGO_SPLIT_OFF"},
                    {HOLD_CARGO_RECONSIGN, SRV_CARGO_RECONSIGN, "CARGO_RECONSIGN"},
                    {HOLD_CARGO_RECONSIGN_OFF, SRV_CARGO_RECONSIGN_OFF, "CARGO_RECONSIGN_OFF"}
            };

            // For each row, the event name is resolved through EventEnum.getEnum into an
            // EventType. The flag id becomes a HOLD flag type on units, using the same text as its
            // description, and a SIMPLE_HOLD rule under the service id ties the event to that
            // flag. The tests rely on these rules to make a held unit reject the event.
            for (String[] holdAndService : holdsAndServicesArray) {
                EventType eventType = EventType.resolveIEventType(EventEnum.getEnum(holdAndService[2]));
                FlagType holdOrPermFlagType = FlagType.findOrCreateFlagType(holdAndService[0], holdAndService[0], FlagPurposeEnum.HOLD, false, LogicalEntityEnum.UNIT);
                ServiceTestUtils.findOrCreateServiceRule(holdAndService[1], ServiceRuleTypeEnum.SIMPLE_HOLD, null, null, eventType, holdOrPermFlagType);
            }

        });
    }

    /**
     * Used only by the first test to log its start.
     */
    private static final Logger LOGGER = Logger.getLogger(CargoHoldsVerifyMovesSaTestSuite.class);
}
