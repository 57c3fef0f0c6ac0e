/*
 * Exercises CargoManager.adjustQuantityCargoLot on three kinds of cargo lot (identified,
 * quantified and bulk). For each kind it checks which adjustments are rejected and with which
 * message key, and what an accepted adjustment leaves behind: the lot quantity, the discrepancy, a
 * non-null lot sequence number, a DISCREPANCY_NOTED event and the state of the lot's unit. Each
 * step runs in its own sessionForYard1111().invokeRunnable block and re-hydrates entities from
 * primary keys captured earlier, so later steps never reuse objects from a previous session.
 * Because lambdas can only capture effectively final locals, keys pass between steps in
 * one-element Serializable arrays. The bill of lading id and the item quantity come from the two
 * overrides at the end of the class.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * Test quantity adjust functionality.
 */
public class CargoLotAdjustQuantitySaTestSuite extends AbstractCargoTestCase {

    /**
     * Each container id gets a random suffix from 0 to 999998, so repeated runs against the same
     * data are unlikely to create clashing container ids.
     */
    private static final String CTR_ID_1 = "CLAD" + new Random().nextInt(999999);
    private static final String CTR_ID_2 = "CLAD" + new Random().nextInt(999999);
    private static final String CTR_ID_3 = "CLAD" + new Random().nextInt(999999);
    /**
     * Fixed id of the vessel visit that setUp creates before every test.
     */
    private static final String CV_ID = "CLAD01";
    /**
     * Fixed bill of lading id, handed to the base class through getBlId.
     */
    private static final String BL_ID = "BL110201";
    /**
     * Identified lot ids get a random suffix from 0 to 998 so each run uses fresh lot ids.
     */
    private static final String IDENTIFIED_CARGO_LOT_ID_1 = "ID110201" + new Random().nextInt(999);
    private static final String IDENTIFIED_CARGO_LOT_ID_2 = "ID110201" + new Random().nextInt(999);
    private static final String IDENTIFIED_CARGO_LOT_ID_3 = "ID110201" + new Random().nextInt(999);
    /**
     * Bill item quantity, handed to the base class through getDefaultQuantity; after a 200 lot is
     * made from the default lot, the default lot holds 900 - 200 = 700.
     */
    private static final double ITEM_QUANTITY = 900.0;
    private static final Logger LOGGER = Logger.getLogger(CargoLotAdjustQuantitySaTestSuite.class);

    /**
     * Creates the vessel visit inside a yard session and stores it in the inherited _carrierVisit,
     * which the tests then use as both the inbound and the outbound carrier; throwIfError turns
     * any failure inside the runnable into a setup failure.
     */
    @Override
     protected void setUp() throws Exception
     {
          super.setUp();
          sessionForYard1111().invokeRunnable(() ->
                                             _carrierVisit = createTestVesselVisit(CV_ID, "POPEYE"))
                  .throwIfError();
     }

    /**
     * JUnit 3 style constructor: the name passed in selects the test method to run.
     */
    public CargoLotAdjustQuantitySaTestSuite(String inS)
    {
        super(inS);
        LOGGER.info("Running CargoLotAdjustQuantitySaTestSuite");
    }

    /**
     * Builds a suite containing every public test method of this class.
     */
    public static Test suite()
    {
        return new TestSuite(CargoLotAdjustQuantitySaTestSuite.class);
    }

    /**
     * Adjust quantity to an identified kind of lot.
     */

    public void testAdjustQuantityIdentifiedLot()
    {
        // A BizViolation while creating the unit fails the test at once, because every later step
        // depends on _unitGkey.
        try {
            // Creates an export unit already in the yard (S40_YARD) at position F07G.1, with the
            // setUp vessel visit as both its inbound and outbound carrier.
            _unitGkey = createYardbornUnitAndUfv(CTR_ID_1, _carrierVisit, _carrierVisit,
                                                 UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT, "F07G.1");
        } catch (BizViolation inBizViolation) {
            failOnException("Unit could not be created!", inBizViolation);
        }
        BillOfLading blExp = findOrCreateBl(UnitCategoryEnum.EXPORT);
        assertNotNull("Bill of Lading could not be created!", blExp);
        final Serializable[] blGkey = {blExp.getPrimaryKey()};
        // Loads the bill and the unit again by key inside a new session and applies the bill's
        // data to the unit.
        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
            Unit unit = (Unit) HibernateApi.getInstance().
                    load(Unit.class, _unitGkey);
            bl.updateUnitFromBl(unit);
        }).throwIfError();
        BlItem blItem = findOrCreateBlItem(blExp, true);
        assertNotNull("Bl Item could not be created!", blItem);

        // The first identified lot, whose quantity is then adjusted on its own, with no unit of
        // its own.
        CargoLot cargoLotIdenti = identifyCargoLot(blItem, IDENTIFIED_CARGO_LOT_ID_1);
        assertNotNull(cargoLotIdenti);
        final Serializable[] cargoLotGkey = {cargoLotIdenti.getPrimaryKey()};
        // Any quantity other than zero must be rejected for an identified lot: 2.0 fails with
        // IDENTIFIED_LOT_CAN_NOT_BE_ADJUSTED, while 0.0 must succeed. The call to fail throws an
        // assertion error rather than a BizViolation, so the catch block does not swallow it.
        sessionForYard1111().invokeRunnable(() -> {
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                cargoLot = getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                              IDENTIFIED_LOT_ADJUSTED_QUANTITY_1,
                                                              QUANTITY_ADJUST_REASON_1);
                fail("An identified lot can not be adjusted with quantity 2.00");
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
                             CargoPropertyKeys.IDENTIFIED_LOT_CAN_NOT_BE_ADJUSTED,
                             inBizViolation.getMessageKey());
            }
            // Re-hydrates the lot so the zero adjustment works from a fresh copy loaded after the
            // rejected call.
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                cargoLot = getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                              IDENTIFIED_LOT_ADJUSTED_QUANTITY_2,
                                                              QUANTITY_ADJUST_REASON_1);
            } catch (BizViolation inBizViolation) {
                fail("Identified lot's quantity should have been adjusted");
            }
        }).throwIfError();
        // Checks the outcome in a new session. The discrepancy is the adjusted quantity minus the
        // original: 0 - 1 = -1 for a lot whose identified quantity is 1.
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                assertEquals("Quantity adjusted Cargo Lot's quantity should be " + IDENTIFIED_LOT_ADJUSTED_QUANTITY_2,
                             IDENTIFIED_LOT_ADJUSTED_QUANTITY_2,
                             cargoLot.getLotQuantity() );
                assertEquals("Quantity adjusted Cargo Lot's discrepancy should be " + IDENTIFIED_LOT_ADJUSTED_DISCREPANCY_1,
                             IDENTIFIED_LOT_ADJUSTED_DISCREPANCY_1,
                             cargoLot.getLotQuantityDiscrepency());
                assertNotNull("Quantity adjusted Cargo Lot should be displayed in Cargo Lot View!", cargoLot.getLotSeqNbr());
                Event event = (Event) getSrvMgr().getMostRecentEvent(EventEnum.DISCREPANCY_NOTED, cargoLot);
                assertNotNull("DISCREPANCY_NOTED event is not recorded for " + cargoLot.getLotId(), event);
        }).throwIfError();

        // The second identified lot is also manufactured at F08G.2. That gives it its own goods
        // and unit, whose key is kept so the unit can be checked after the adjustment.
        cargoLotIdenti = identifyAndManufactureCargoLot(blItem, IDENTIFIED_CARGO_LOT_ID_2, "F08G.2");
        GoodsBase goods = cargoLotIdenti.getLotGoods();
        Unit unitIdenti = null;
        if (goods != null) {
            unitIdenti = goods.getGdsUnit();
        }
        assertNotNull(unitIdenti);
        final Serializable[] unitGkeyIdenti = {unitIdenti.getPrimaryKey()};
        // Reuses the same one-element array, so the lambdas below act on the second lot.
        cargoLotGkey[0] = cargoLotIdenti.getLotGkey();
        sessionForYard1111().invokeRunnable(() -> {
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                cargoLot = getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                              IDENTIFIED_LOT_ADJUSTED_QUANTITY_2,
                                                              QUANTITY_ADJUST_REASON_2);
            } catch (BizViolation inBizViolation) {
                fail("Identified lot's quantity should have been adjusted");
            }
        }).throwIfError();
        // Besides quantity 0 and discrepancy -1, adjusting to zero a lot that has its own
        // manufactured unit must leave that unit RETIRED.
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                assertEquals("Quantity adjusted Cargo Lot's quantity should be " + IDENTIFIED_LOT_ADJUSTED_QUANTITY_2,
                             IDENTIFIED_LOT_ADJUSTED_QUANTITY_2,
                             cargoLot.getLotQuantity() );
                assertEquals("Quantity adjusted Cargo Lot's discrepancy should be " + IDENTIFIED_LOT_ADJUSTED_DISCREPANCY_1,
                             IDENTIFIED_LOT_ADJUSTED_DISCREPANCY_1,
                             cargoLot.getLotQuantityDiscrepency());
                assertNotNull("Quantity adjusted Cargo Lot should be Displayed in CargoLot View!",
                              cargoLot.getLotSeqNbr());
                Event event = (Event) getSrvMgr().getMostRecentEvent(EventEnum.DISCREPANCY_NOTED, cargoLot);
                assertNotNull("DISCREPANCY_NOTED event is not recorded for " + cargoLot.getLotId(), event);
                Unit adjustedCargoUnit = Unit.hydrate(unitGkeyIdenti[0]);
                assertEquals("Cargo Lot's unit should have been retired", UnitVisitStateEnum.RETIRED,
                             adjustedCargoUnit.getUnitVisitState());
        }).throwIfError();
        // The third identified lot is manifested into the first container with quantity 1, so it
        // shares a unit instead of owning one.
        cargoLotIdenti = identifyCargoLot(blItem, IDENTIFIED_CARGO_LOT_ID_3);
        cargoLotGkey[0] = cargoLotIdenti.getLotGkey();
        sessionForYard1111().invokeRunnable(() -> {
            try {
                Unit unit = (Unit) HibernateApi.getInstance().
                        load(Unit.class, _unitGkey);
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                cargoLot = getCrgMgr().manifestCargoLotInContainer(unit, cargoLot,
                                                                   IDENTIFIED_LOT_MANI_QUANTITY);
            } catch (BizViolation inBizViolation) {
                failOnException("Cargo Lot could not be manifested in container!", inBizViolation);
            }
        }).throwIfError();
        // Adjusts the shared-unit lot to zero with the same reason as the manufactured lot, so
        // only how the lot relates to its unit differs between the two cases.
        sessionForYard1111().invokeRunnable(() -> {
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                cargoLot = getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                              IDENTIFIED_LOT_ADJUSTED_QUANTITY_2,
                                                              QUANTITY_ADJUST_REASON_2);
            } catch (BizViolation inBizViolation) {
                fail("Identified lot's quantity should have been adjusted");
            }
        }).throwIfError();
        // Unlike the manufactured lot, zeroing a lot manifested into an existing container must
        // not retire that container's unit.
        sessionForYard1111().invokeRunnable(() -> {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                assertEquals("Quantity adjusted Cargo Lot's quantity should be " + IDENTIFIED_LOT_ADJUSTED_QUANTITY_2,
                             IDENTIFIED_LOT_ADJUSTED_QUANTITY_2,
                             cargoLot.getLotQuantity() );
                assertEquals("Quantity adjusted Cargo Lot's discrepancy should be " + IDENTIFIED_LOT_ADJUSTED_DISCREPANCY_1,
                             IDENTIFIED_LOT_ADJUSTED_DISCREPANCY_1,
                             cargoLot.getLotQuantityDiscrepency());
                assertNotNull("Quantity adjusted Cargo Lot should be displayed in Cargo Lot View!", cargoLot.getLotSeqNbr());
                Event event = (Event) getSrvMgr().getMostRecentEvent(EventEnum.DISCREPANCY_NOTED, cargoLot);
                assertNotNull("DISCREPANCY_NOTED event is not recorded for " + cargoLot.getLotId(), event);
                Unit unit = Unit.hydrate(_unitGkey);
                assertTrue("Cargo Lot's unit should NOT have been retired",
                           !UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState()));
        }).throwIfError();
    }

    /**
     * Adjust quantity to a quantified kind of lot.
     */
    public void testAdjustQuantityQuantifiedLot()
    {
        // Quantified case: the bill item's default lot holds the whole 900 until a lot is made
        // from it.
        BillOfLading blExp = findOrCreateBl(UnitCategoryEnum.EXPORT);
        assertNotNull("Bill of Lading could not be created!", blExp);
        final Serializable[] blGkey = {blExp.getBlGkey()};
        BlItem blItem = findOrCreateBlItem(blExp, true);
        assertNotNull("Bl Item could not be created!", blItem);
        final Serializable[] blItemGkey = {blItem.getPrimaryKey()};
        final Serializable[] defaultLotGkey = new Serializable[1];
        final Serializable[] cargoLotGkey = new Serializable[1];
        final Serializable[] adjustedLotGkey = new Serializable[1];
        // The default lot is looked up from the bill item key. Adjusting it must fail with
        // LOT_REQUESTED_ACTION_NOT_ALLOWED_FOR_DEFAULT_LOT; its key is stored before the call so
        // later steps can use it.
        sessionForYard1111().invokeRunnable(() -> {
            try {
                CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(blItemGkey[0]);
                assertNotNull(defaultCargoLot);
                defaultLotGkey[0] = defaultCargoLot.getPrimaryKey();
                getCrgMgr().adjustQuantityCargoLot(defaultCargoLot, new Double(200.0), "Adjusting Quantity");
                fail("Default Lot can not be adjusted");
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
                             CargoPropertyKeys.LOT_REQUESTED_ACTION_NOT_ALLOWED_FOR_DEFAULT_LOT,
                             inBizViolation.getMessageKey());
            }
        }).throwIfError();
        // Makes a 200 lot from the default lot at F08G.2 and keeps its key for the adjustment
        // steps.
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot defautLot = CargoLot.hydrate(defaultLotGkey[0]);
            CargoLot cagoLot = manufactureCargoLot(defautLot, new Double(200.0), "F08G.2");
            assertNotNull(cagoLot);
            cargoLotGkey[0] = cagoLot.getPrimaryKey();
        }).throwIfError();
        // The default lot must now hold 900 - 200 = 700. Adjusting the new lot to its own original
        // quantity of 200 must fail with ADJUSTED_QUANTITY_SAME_AS_ORIGINAL_QUANTITY.
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot defautLot = CargoLot.hydrate(defaultLotGkey[0]);
            assertEquals("Default Cargo Lot's quantity should be " + QUANTIFIED_LOT_DEFAULT_QUANTITY,
                         QUANTIFIED_LOT_DEFAULT_QUANTITY,
                         defautLot.getLotQuantity());
            try {

                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                cargoLot = getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                              QUANTIFIED_LOT_ORIGINAL_QUANTITY,
                                                              QUANTITY_ADJUST_REASON_1);
                fail("Quantified lot can not be adjusted with same quantity as it is original quantity");
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
                             CargoPropertyKeys.ADJUSTED_QUANTITY_SAME_AS_ORIGINAL_QUANTITY,
                             inBizViolation.getMessageKey());
            }
        }).throwIfError();
        // A negative quantity must fail with QTY_CAN_NOT_BE_NEGATIVE; the key is only reassigned
        // if the call returns, so a correct rejection leaves it unchanged.
        sessionForYard1111().invokeRunnable(() -> {
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                cargoLot = getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                              QUANTIFIED_LOT_ADJUST_NEGATIVE_QUANTITY,
                                                              QUANTITY_ADJUST_REASON_1);
                cargoLotGkey[0] = cargoLot.getPrimaryKey();
                fail("Quantified lot can not be adjusted with a negative quantity");
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
                             CargoPropertyKeys.QTY_CAN_NOT_BE_NEGATIVE,
                             inBizViolation.getMessageKey());
            }
            // A positive quantity different from the original (300) must be accepted.
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                cargoLot = getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                              QUANTIFIED_LOT_ADJUSTED_QUANTITY_POSITIVE,
                                                              QUANTITY_ADJUST_REASON_1);
            } catch (BizViolation inBizViolation) {
                fail("Identified lot's quantity should have been adjusted");
            }
         }).throwIfError();
        // Discrepancy here is 300 - 200 = 100. The default lot stays at 700, so adjusting a lot
        // does not move quantity back to or from the default lot.
        sessionForYard1111().invokeRunnable(() -> {
                CargoLot adjustedLot = CargoLot.hydrate(cargoLotGkey[0]);
                assertEquals("Quantity adjusted Cargo Lot's quantity should be " + QUANTIFIED_LOT_ADJUSTED_QUANTITY_POSITIVE,
                             QUANTIFIED_LOT_ADJUSTED_QUANTITY_POSITIVE,
                             adjustedLot.getLotQuantity() );
                assertEquals("Quantity adjusted Cargo Lot's discrepancy should be " + QUANTIFIED_LOT_ADJUSTED_DISCREPANCY_POSITIVE,
                             QUANTIFIED_LOT_ADJUSTED_DISCREPANCY_POSITIVE,
                             adjustedLot.getLotQuantityDiscrepency());
                assertNotNull("Quantity adjusted Cargo Lot should NOT have been retired!", adjustedLot.getLotSeqNbr());
                CargoLot defautLot = CargoLot.hydrate(defaultLotGkey[0]);
                assertEquals("Default Cargo Lot's quantity should be " + QUANTIFIED_LOT_DEFAULT_QUANTITY_AFTER,
                             QUANTIFIED_LOT_DEFAULT_QUANTITY_AFTER,
                             defautLot.getLotQuantity());
                ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
                Event event = (Event) srvcMgr.getMostRecentEvent(EventEnum.DISCREPANCY_NOTED, adjustedLot);
                assertNotNull("DISCREPANCY_NOTED event is not recorded for " + adjustedLot.getLotId(), event);
        }).throwIfError();
        // Adjusts the same lot down to zero.
        sessionForYard1111().invokeRunnable(() -> {
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                   QUANTIFIED_LOT_ADJUSTED_QUANTITY_ZERO,
                                                   QUANTITY_ADJUST_REASON_1);
            } catch (BizViolation inBizViolation) {
                fail("Quantified lot's quantity should have been adjusted");
            }
         }).throwIfError();

        // Discrepancy after zeroing is 0 - 200 = -200: it is measured against the original 200,
        // not the previous 300. The default lot is still 700.
        sessionForYard1111().invokeRunnable(() -> {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                CargoLot defautLot = CargoLot.hydrate(defaultLotGkey[0]);
                assertEquals("Quantity adjusted Cargo Lot's quantity should be " + QUANTIFIED_LOT_ADJUSTED_QUANTITY_ZERO,
                             QUANTIFIED_LOT_ADJUSTED_QUANTITY_ZERO,
                             cargoLot.getLotQuantity() );
                assertEquals("Quantity adjusted Cargo Lot's discrepancy should be " + QUANTIFIED_LOT_ADJUSTED_DISCREPANCY_ZERO,
                             QUANTIFIED_LOT_ADJUSTED_DISCREPANCY_ZERO,
                             cargoLot.getLotQuantityDiscrepency());
                assertNotNull("Quantity adjusted Cargo Lot should be displayed in Cargo Lot View!", cargoLot.getLotSeqNbr());
                assertEquals("Default Cargo Lot's quantity should be " + QUANTIFIED_LOT_DEFAULT_QUANTITY_AFTER,
                             QUANTIFIED_LOT_DEFAULT_QUANTITY_AFTER,
                             defautLot.getLotQuantity() );
                ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
                Event event = (Event) srvcMgr.getMostRecentEvent(EventEnum.DISCREPANCY_NOTED, cargoLot);
                assertNotNull("DISCREPANCY_NOTED event is not recorded for " + cargoLot.getLotId(), event);
        }).throwIfError();
        // Adjusts the zeroed lot to 10. The test accepts either outcome: on success the returned
        // key is recorded; on rejection the key must be RETIRED_LOT_CAN_NOT_BE_ADJUSTED.
        sessionForYard1111().invokeRunnable(() -> {
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                cargoLot = getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                              QUANTIFIED_LOT_ADJUSTED_QUANTITY_AFTER_ZERO,
                                                              QUANTITY_ADJUST_REASON_1);
                adjustedLotGkey[0] = cargoLot.getPrimaryKey();
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
                             CargoPropertyKeys.RETIRED_LOT_CAN_NOT_BE_ADJUSTED,
                             inBizViolation.getMessageKey());
            }
        }).throwIfError();
        // Whatever happened above, the newest visit of the lot's unit at the thread's facility
        // must still be in the yard (S40_YARD).
        sessionForYard1111().invokeRunnable(() -> {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                Unit unit1 = cargoLot.getLotGoods().getGdsUnit();
                // This first lookup is replaced by the next line, so only the newest visit for the
                // facility is checked.
                UnitFacilityVisit ufv = unit1.getUnitActiveUfvNowActive();
                ufv = unit1.getUfvForFacilityNewest(ContextHelper.getThreadFacility());
                assertNotNull(ufv);
                assertTrue(UfvTransitStateEnum.S40_YARD.equals(ufv.getUfvTransitState()));
        }).throwIfError();
    }

    /**
     * Adjust quantity to a bulk lot.
     */
    public void testAdjustQuantityBulkLot()
    {
        // Bulk case: the bill item is requested with false instead of true, and the lot is created
        // by manifesting rather than by manufacturing.
        BillOfLading blExp = findOrCreateBl(UnitCategoryEnum.EXPORT);
        assertNotNull("Bill of Lading could not be created!", blExp);
        final Serializable[] blGkey = {blExp.getPrimaryKey()};
        final Serializable[] cargoLotGkey = new Serializable[1];
        // Within one session, gets the bill item, checks that its default lot exists, and
        // manifests a 200 lot against the bill's carrier visit; the returned key feeds every later
        // step.
        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
            BlItem blItem = findOrCreateBlItem(bl, false);
            assertNotNull("Bl Item could not be created!", blItem);
            CargoLot defautLot = CargoLot.findDefaultCargoLot(blItem);
            assertNotNull("Default Lot Not Created", defautLot);
            cargoLotGkey[0] = manifestCargoLot(bl.getCarrierVisitId(), blItem.getPrimaryKey(), BULK_LOT_MANI_QUANTITY);
        }).throwIfError();
        // The same rejection rules as the quantified case: the original 200 gives
        // ADJUSTED_QUANTITY_SAME_AS_ORIGINAL_QUANTITY, and -200 gives QTY_CAN_NOT_BE_NEGATIVE.
        sessionForYard1111().invokeRunnable(() -> {
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                CargoLot adjustedLot = getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                                          BULK_LOT_ORIGINAL_QUANTITY,
                                                                          QUANTITY_ADJUST_REASON_1);
                fail("Bulk lot can not be adjusted with same quantity as it is original quantity");
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
                             CargoPropertyKeys.ADJUSTED_QUANTITY_SAME_AS_ORIGINAL_QUANTITY,
                             inBizViolation.getMessageKey());
            }
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                CargoLot adjustedLot = getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                                          BULK_LOT_ADJUST_NEGATIVE_QUANTITY,
                                                                          QUANTITY_ADJUST_REASON_1);
                fail("Bulk lot can not be adjusted with a negative quantity");
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
                             CargoPropertyKeys.QTY_CAN_NOT_BE_NEGATIVE,
                             inBizViolation.getMessageKey());
            }
            // 400 differs from the original and is not negative, so it must be accepted and return
            // a lot.
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                cargoLot = getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                              BULK_LOT_ADJUSTED_QUANTITY_POSITIVE,
                                                              QUANTITY_ADJUST_REASON_1);
                assertNotNull(cargoLot);
            } catch (BizViolation inBizViolation) {
                fail("Bulk lot's quantity should have been adjusted");
            }
         }).throwIfError();
        // Discrepancy is 400 - 200 = 200, and the lot keeps its sequence number.
        sessionForYard1111().invokeRunnable(() -> {
                CargoLot cagoLot = CargoLot.hydrate(cargoLotGkey[0]);
                assertEquals("Quantity adjusted Cargo Lot's quantity should be " + BULK_LOT_ADJUSTED_QUANTITY_POSITIVE,
                             BULK_LOT_ADJUSTED_QUANTITY_POSITIVE,
                             cagoLot.getLotQuantity()  );
                assertEquals("Quantity adjusted Cargo Lot's discrepancy should be " + BULK_LOT_ADJUSTED_DISCREPANCY_POSITIVE,
                             BULK_LOT_ADJUSTED_DISCREPANCY_POSITIVE,
                             cagoLot.getLotQuantityDiscrepency());
                assertNotNull("Quantity adjusted Cargo Lot should NOT have been retired!",
                              cagoLot.getLotSeqNbr());
                ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
                Event event = (Event) srvcMgr.getMostRecentEvent(EventEnum.DISCREPANCY_NOTED, cagoLot);
                assertNotNull("DISCREPANCY_NOTED event is not recorded for " + cagoLot.getLotId(), event);
        }).throwIfError();
        // Adjusts the bulk lot to zero, passing a literal 0.0 and reason text equal to
        // QUANTITY_ADJUST_REASON_1.
        sessionForYard1111().invokeRunnable(() -> {
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                CargoLot adjustedLot = getCrgMgr().adjustQuantityCargoLot(cargoLot, new Double(0.0), "Adjusting Quantity");
                assertNotNull(adjustedLot);
            } catch (BizViolation inBizViolation) {
                fail("Bulk lot's quantity should have been adjusted");
            }
         }).throwIfError();
        // Discrepancy after zeroing is 0 - 200 = -200, again measured against the original
        // manifested quantity.
        sessionForYard1111().invokeRunnable(() -> {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                assertEquals("Quantity adjusted Cargo Lot's quantity should be " + BULK_LOT_ADJUSTED_QUANTITY_ZERO,
                             BULK_LOT_ADJUSTED_QUANTITY_ZERO,
                             cargoLot.getLotQuantity() );
                assertEquals("Quantity adjusted Cargo Lot's discrepancy should be " +  BULK_LOT_ADJUSTED_DISCREPANCY_ZERO,
                             BULK_LOT_ADJUSTED_DISCREPANCY_ZERO,
                             cargoLot.getLotQuantityDiscrepency());
                assertNotNull("Quantity adjusted Cargo Lot should be displayed in Cargo Lot View!",
                              cargoLot.getLotSeqNbr());
                ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
                Event event = (Event) srvcMgr.getMostRecentEvent(EventEnum.DISCREPANCY_NOTED, cargoLot);
                assertNotNull("DISCREPANCY_NOTED event is not recorded for " + cargoLot.getLotId(), event);
        }).throwIfError();

        // As in the quantified case, adjusting the zeroed lot to 10 may either succeed or fail,
        // but only with RETIRED_LOT_CAN_NOT_BE_ADJUSTED.
        sessionForYard1111().invokeRunnable(() -> {
            try {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                cargoLot = getCrgMgr().adjustQuantityCargoLot(cargoLot,
                                                              BULK_LOT_AFTER_ADJUSTED_QUANTITY_POSITIVE,
                                                              QUANTITY_ADJUST_REASON_1);
                assertNotNull(cargoLot);
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(),
                             CargoPropertyKeys.RETIRED_LOT_CAN_NOT_BE_ADJUSTED,
                             inBizViolation.getMessageKey());
            }
        }).throwIfError();
        // Unlike the quantified lot's unit, which stays in the yard, the bulk lot's unit must have
        // its newest facility visit in S60_LOADED.
        sessionForYard1111().invokeRunnable(() -> {
                CargoLot cargoLot = CargoLot.hydrate(cargoLotGkey[0]);
                // Only the newest visit for the thread's facility is checked, because the next
                // lookup overwrites the active-visit result.
                Unit unit1 = cargoLot.getLotGoods().getGdsUnit();
                UnitFacilityVisit ufv = unit1.getUnitActiveUfvNowActive();
                ufv = unit1.getUfvForFacilityNewest(ContextHelper.getThreadFacility());
                assertNotNull(ufv);
                assertTrue(UfvTransitStateEnum.S60_LOADED.equals(ufv.getUfvTransitState()));
         }).throwIfError();
    }

    /**
     * Identified lot values: 2.0 is the rejected adjustment, 0.0 the accepted one, and -1.0 the
     * resulting discrepancy (0 - 1).
     */
    private static final Double IDENTIFIED_LOT_ADJUSTED_QUANTITY_1 = new Double(2.0);
    private static final Double IDENTIFIED_LOT_ADJUSTED_QUANTITY_2 = new Double(0.0);
    private static final Double IDENTIFIED_LOT_ADJUSTED_DISCREPANCY_1 = new Double(-1.0);
    /**
     * Quantity used when manifesting the third identified lot into the existing container.
     */
    private static final Double IDENTIFIED_LOT_MANI_QUANTITY = new Double(1.0);
    /**
     * Quantified lot values: the lot is made with 200, so 300 gives a discrepancy of 100 and 0
     * gives -200.
     */
    private static final Double QUANTIFIED_LOT_ORIGINAL_QUANTITY = new Double(200.0);
    private static final Double QUANTIFIED_LOT_ADJUST_NEGATIVE_QUANTITY = new Double(-200.0);
    private static final Double QUANTIFIED_LOT_ADJUSTED_QUANTITY_POSITIVE = new Double(300.0);
    private static final Double QUANTIFIED_LOT_ADJUSTED_QUANTITY_ZERO = new Double(0.0);
    private static final Double QUANTIFIED_LOT_ADJUSTED_DISCREPANCY_POSITIVE = new Double(100.0);
    private static final Double QUANTIFIED_LOT_ADJUSTED_DISCREPANCY_ZERO = new Double(-200.0);
    /**
     * Adjustment tried after the lot is zeroed; the test tolerates its rejection as a retired lot.
     */
    private static final Double QUANTIFIED_LOT_ADJUSTED_QUANTITY_AFTER_ZERO = new Double(10.0);
    /**
     * Both default-lot values equal 900 - 200; the repeated value states that the adjustments
     * leave the default lot unchanged.
     */
    private static final Double QUANTIFIED_LOT_DEFAULT_QUANTITY = new Double(700.0);
    private static final Double QUANTIFIED_LOT_DEFAULT_QUANTITY_AFTER = new Double(700.0);
    /**
     * Bulk lot values: the lot is manifested with 200, so 400 gives a discrepancy of 200 and 0
     * gives -200.
     */
    private static final Double BULK_LOT_ADJUSTED_QUANTITY_POSITIVE = new Double(400.0);
    private static final Double BULK_LOT_ADJUSTED_QUANTITY_ZERO = new Double(0.0);
    private static final Double BULK_LOT_ORIGINAL_QUANTITY = new Double(200.0);
    private static final Double BULK_LOT_ADJUST_NEGATIVE_QUANTITY = new Double(-200.0);
    private static final Double BULK_LOT_ADJUSTED_DISCREPANCY_POSITIVE = new Double(200.0);
    private static final Double BULK_LOT_ADJUSTED_DISCREPANCY_ZERO = new Double(-200.0);
    private static final Double BULK_LOT_AFTER_ADJUSTED_QUANTITY_POSITIVE = new Double(10.0);
    private static final Double BULK_LOT_MANI_QUANTITY = new Double(200.0);
    /**
     * Reason texts passed with each adjustment; the second is used only for the identified lots in
     * the yard.
     */
    private static final String QUANTITY_ADJUST_REASON_1 = "Adjusting Quantity";
    private static final String QUANTITY_ADJUST_REASON_2 = "Adjust a lot in yard";

    /**
     * Looks up the cargo manager bean by name on every call instead of caching it.
     */
    private CargoManager getCrgMgr()
    {
        return (CargoManager)Roastery.getBean("cargoManager");
    }

    /**
     * Same lookup for the services manager, used to find the most recent DISCREPANCY_NOTED event
     * for a lot.
     */
    private ServicesManager getSrvMgr()
    {
        return (ServicesManager)Roastery.getBean("servicesManager");
    }

    /**
     * Overrides the base class hook so this suite works on the bill of lading with id BL_ID.
     */
    @Override
    public String getBlId() {
        return BL_ID;
    }

    /**
     * Overrides the base class hook with 900; the quantified test's expected default lot quantity
     * of 700 is this value minus the 200 lot.
     */
    @Override
    public double getDefaultQuantity() {
        return ITEM_QUANTITY;
    }
}
