/*
 * Integration test that builds cargo lots on a bill of lading, moves them between vessel, yard and
 * a truck visit, then cancels the truck transactions through CargoManager and checks that the
 * moves are undone. Each van or devan is recorded as a TestTruckTranCargoLot in the shared
 * _tvtranList. cancelTruckVan or cancelTruckDevan later replays that list in insertion order.
 * Helpers wrap each CargoManager call with a Hibernate flush and route any BizViolation to
 * failOnException. The shift and discharge helpers reuse a lot already at the target position
 * instead of moving cargo again.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.Unit;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CancelCargoTruckTransactionSaTestSuite extends AbstractCargoTestCase {

    public CancelCargoTruckTransactionSaTestSuite(String inS) {
        super(inS);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // The whole cleanup runs inside one Hibernate session opened here and closed by
        // endHibernate at the end of setUp.
        startHibernateAtYard1111();

        // Delete the existing BL
        String CV_ID = "DTVT";
        String BL_NBR = "DTVT";
        CarrierVisit vv = createTestVesselVisit(CV_ID, "POPEYE");
        BillOfLading bl = BillOfLading.findBillOfLading(BL_NBR, vv);
        if (bl != null) {
            BillOfLading.deleteBl(bl.getBlGkey());
            // Flushing right after each delete pushes the removal before the next lookup runs in
            // the same session.
            flushHibernate();
        }

        // The locals are reused for the second pair, which matches the ids used by
        // manualTestCancelTruckDevan.
        CV_ID = "DVANC2";
        BL_NBR = "DVANB2";
        vv = createTestVesselVisit(CV_ID, "POPEYE");
        bl = BillOfLading.findBillOfLading(BL_NBR, vv);
        if (bl != null) {
            BillOfLading.deleteBl(bl.getBlGkey());
            flushHibernate();
        }
        endHibernate();
    }

    /**
     * testDummy is the only method here whose name starts with test; it asserts nothing meaningful
     * and only keeps the class from having no test method.
     */
    public void testDummy() {
        assertTrue(true);
    }

    /**
     * Import scenario: manifest three BL items on a vessel, discharge them to yard slots, van them
     * onto a truck, then cancel every van and check that the yard lots regain their captured
     * quantities and that the truck lots are left empty.
     */
    public void manualTestCancelTruckVan() {

        String CV_ID = "DTVT";
        String BL_NBR = "DTVT";
        String IDENTIFIED_LOT_ID = "4074";
        String ID_LOT_POS1 = "123456";
        String QTY_LOT_POS1 = "223456";
        String QTY_LOT_POS2 = "323456";
        String BLK_LOT_POS1 = "423456";
        String BLK_LOT_POS2 = "523456";
        // nextInt(999) yields 0 to 998, so the truck license changes between runs and each run
        // gets its own truck visit.
        String TRUCK_LICENSE_NBR = "DTRCK" + new Random().nextInt(999);

        startHibernateAtYard1111();

        Commodity car = Commodity.findOrCreateCommodity("CAR");
        Commodity fruits = Commodity.findOrCreateCommodity("FRUITS");
        Commodity oil = Commodity.findOrCreateCommodity("OIL");

        PackageType box = PackageType.findOrCreatePackageType("BOX", "BOX");
        PackageType tank = PackageType.findOrCreatePackageType("TANK", "TANK");

        CarrierVisit vv = createTestVesselVisit(CV_ID, "POPEYE");

        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_NBR, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv,
                                                                DataSourceEnum.TESTING);

        // Item1 (one car) becomes the identified lot, item2 (ten boxes of fruit) becomes the
        // quantified lots, and item3 (oil) becomes the bulk lots.
        BlItem item1 = BlItem.findOrCreateBlItem(bl, car, box, Boolean.FALSE);
        item1.setBlitemQuantity(1d);

        BlItem item2 = BlItem.findOrCreateBlItem(bl, fruits, box, Boolean.FALSE);
        item2.setBlitemQuantity(10d);

        // The bulk-unit field change is applied only when item3 has to be created; an existing
        // item keeps its own fields until the setters below overwrite quantity and unit.
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_BULK_UNIT, BulkUnitEnum.LITERS));
        // The lookup passes a null package type, while creation uses the tank package.
        BlItem item3 = BlItem.findBlItem(bl, oil, null, Boolean.TRUE);
        if (item3 == null) {
            item3 = BlItem.createBlItem(bl, oil, tank, Boolean.TRUE, changes);
        }
        item3.setBlitemQuantity(12d);
        item3.setBlitemBulkUnit(BulkUnitEnum.LITERS);

        flushHibernate();

        // Vessel slots must exist before the lot lookups and manifest calls below refer to them.
        LocPosition.createVesselPosition(vv, ID_LOT_POS1, null);
        LocPosition item2LotPos1 = LocPosition.createVesselPosition(vv, QTY_LOT_POS1, null);
        LocPosition item2LotPos2 = LocPosition.createVesselPosition(vv, QTY_LOT_POS2, null);
        LocPosition item3LotPos1 = LocPosition.createVesselPosition(vv, BLK_LOT_POS1, null);
        LocPosition item3LotPos2 = LocPosition.createVesselPosition(vv, BLK_LOT_POS2, null);

        // These lookups may return null on a first run; the manifest and shift calls below
        // overwrite every one of these variables before the null checks.
        CargoLot item1Lot = CargoLotIdentified.findCargoLot(item1, IDENTIFIED_LOT_ID);
        CargoLot item2Lot1 = CargoLotQuantified.findCargoLot(item2, null, item2LotPos1);
        CargoLot item2Lot2 = CargoLotQuantified.findCargoLot(item2, null, item2LotPos2);
        CargoLot item3Lot1 = CargoLotBulk.findCargoLot(item3, null, item3LotPos1);
        CargoLot item3Lot2 = CargoLotBulk.findCargoLot(item3, null, item3LotPos2);

        /********************************/
        /* Setup Vessel Visit Positions */
        /********************************/

        // Initialize the cargo lots for all items
        CargoManager cm = getCargoMngr();
        try {
            // Lots are initialized for each BL item before any manifest call places cargo on the
            // vessel.
            cm.initializeCargoLotForBlItem(item1);
            cm.initializeCargoLotForBlItem(item2);
            cm.initializeCargoLotForBlItem(item3);
        }
        catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }

        try {
            // Item 1 on ID_LOT_POS1
            CargoLot qtyCarLotOnVessel = cm.manifestBlItemOnVessel(CV_ID, ID_LOT_POS1, item1);
            // Identify the car lot with IDENTIFIED_LOT_ID
            item1Lot = cm.identifyQuantifiedCargo(qtyCarLotOnVessel, IDENTIFIED_LOT_ID, null, null, null, null);

            // Quantified Cargo - 10 fruits on QTY_LOT_POS1
            item2Lot1 = cm.manifestBlItemOnVessel(CV_ID, QTY_LOT_POS1, item2);

            // Bulk item
            item3Lot1 = cm.manifestBlItemOnVessel(CV_ID, BLK_LOT_POS1, item3);
        }
        catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }

        // Move 5 fruits to QTY_LOT_POS2 and 5 liters of oil to BLK_LOT_POS2
        item2Lot2 = shiftQty(item2Lot1, item2LotPos2, 5d);
        item3Lot2 = shiftBlk(item3Lot1, item3LotPos2, 5d);

        // Vessel Arrival
        if (vv.isAtFacility() == false) {
            try {
                getCarrierMngr().transitionCarrierAndUnitsOnboard(CarrierVisitPhaseEnum.ARRIVED, vv, null, false);
            }
            catch (BizViolation inBizViolation) {
                failOnException("", inBizViolation);
            }
        }

        flushHibernate();

        // Check if the lots are available
        assertNotNull(item1Lot);
        // Each lot here comes from a manifest or shift call, so a null means that the call
        // produced no lot at the expected position.
        assertNotNull(item2Lot1);
        assertNotNull(item2Lot2);
        assertNotNull(item3Lot1);
        assertNotNull(item3Lot2);

        // Discharge Lots to Yard
        item1Lot = dischargeLotToYard(item1Lot, getYardPos(ID_LOT_YRD_POS));
        item2Lot1 = dischargeLotToYard(item2Lot1, getYardPos(QTY_LOT_YRD_POS1));
        item2Lot2 = dischargeLotToYard(item2Lot2, getYardPos(QTY_LOT_YRD_POS2));
        item3Lot1 = dischargeLotToYard(item3Lot1, getYardPos(BLK_LOT_YRD_POS1));
        item3Lot2 = dischargeLotToYard(item3Lot2, getYardPos(BLK_LOT_YRD_POS2));

        // Create Truck Visit
        ArgoRoadManager arm = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
        CarrierVisit tv = arm.createTestVisit(TRUCK_LICENSE_NBR, "tgate");
        // The truck must be at the facility before cargo is vanned onto it.
        if (tv.isAtFacility() == false) {
            tv.arriveToFacility(null);
        }

        //
        //  Van BL Items - Identified Cargo, Quantified Cargo and Bulk Cargo
        //
        Double item2Lot1Qty = item2Lot1.getQuantity();
        Double item2Lot2Qty = item2Lot2.getQuantity();
        Double item3Lot1Qty = item3Lot1.getQuantity();
        Double item3Lot2Qty = item3Lot2.getQuantity();

        // The list is reset so that cancelTruckVan replays only this scenario's vans.
        _tvtranList = new ArrayList<TestTruckTranCargoLot>();
        // Identified Positions
        vanLot(tv, item1Lot, 1d);

        // Quantified Positions
        // Van entire item2Lot1 quantity except one
        vanLot(tv, item2Lot1, item2Lot1Qty - 1);
        // Van entire item2Lot2 quantity
        CargoLot item2TruckLot = vanLot(tv, item2Lot2, item2Lot2Qty);

        // Bulk Positions
        vanLot(tv, item3Lot1, item3Lot1Qty);
        CargoLot item3TruckLot = vanLot(tv, item3Lot2, item3Lot2Qty);

        // Item 1
        assertTrue(item1Lot.getLotPosition().isTruckPosition());

        // Item 2 Lot 2
        assertTrue(item2TruckLot.getLotPosition().isTruckPosition());

        // Item 3 Lot 2
        assertTrue(item3TruckLot.getLotPosition().isTruckPosition());

        item1Lot.getLotPosition();

        // Check the remains on the Yard
        // Item2
        assertTrue(item2Lot1.getLotPosition().isYardPosition());
        assertTrue(item2Lot2.getLotPosition().isYardPosition());
        // Item3
        assertTrue(item3Lot1.getLotPosition().isYardPosition());
        assertTrue(item3Lot2.getLotPosition().isYardPosition());

        // Check the remaining quantity
        assertEquals(Double.valueOf(1), Double.valueOf(item2Lot1.getQuantity()));
        assertEquals(Double.valueOf(0), Double.valueOf(item2Lot2.getQuantity()));
        assertEquals(Double.valueOf(0), Double.valueOf(item3Lot1.getQuantity()));
        assertEquals(Double.valueOf(0), Double.valueOf(item3Lot2.getQuantity()));

        flushHibernate();

        // The cancel runs after the flush so that it sees the persisted van results.
        cancelTruckVan();

        //
        //  Verify that the lots are back in the yard with their original quantities
        //  and that the truck lots are emptied.
        //

        // Item 1
        item1Lot = CargoLot.findCargoLotWithDamages(CargoLotIdentified.class.getSimpleName(),
                item1Lot.getLotBlitemInbound(),
                item1Lot.getLotBlitemOutbound(),
                getYardPos(ID_LOT_YRD_POS), null);
        assertTrue(item1Lot.getLotPosition().isYardPosition());
        assertEquals(getYardPos(ID_LOT_YRD_POS), item1Lot.getLotPosition());

        // Item 2 Lot 1
        item2Lot1 = CargoLotQuantified.findCargoLot(item2Lot1.getLotBlitemInbound(),
                item2Lot1.getLotBlitemOutbound(),
                getYardPos(QTY_LOT_YRD_POS1));
        assertTrue(item2Lot1.getLotPosition().isYardPosition());
        assertEquals(item2Lot1Qty, Double.valueOf(item2Lot1.getQuantity()));
        // A restored lot must again have active goods whose unit's current position equals the
        // lot's yard position, not only the right quantity.
        assertNotNull(item2Lot1.getLotGoods().getGdsUnit());
        assertTrue(item2Lot1.getLotGoods().getGdsUnit().isActive());
        assertEquals(item2Lot1.getLotPosition(), item2Lot1.getLotGoods().getGdsUnit().findCurrentPosition());

        // Item 2 Lot 2
        item2Lot2 = CargoLotQuantified.findCargoLot(item2Lot2.getLotBlitemInbound(),
                item2Lot2.getLotBlitemOutbound(),
                getYardPos(QTY_LOT_YRD_POS2));
        assertTrue(item2Lot2.getLotPosition().isYardPosition());
        assertEquals(item2Lot2Qty, Double.valueOf(item2Lot2.getQuantity()));
        assertNotNull(item2Lot2.getLotGoods().getGdsUnit());
        assertTrue(item2Lot2.getLotGoods().getGdsUnit().isActive());
        assertEquals(item2Lot2.getLotPosition(), item2Lot2.getLotGoods().getGdsUnit().findCurrentPosition());

        // Item 3 Lot 1
        item3Lot1 = CargoLotBulk.findCargoLot(item3Lot1.getLotBlitemInbound(),
                item3Lot1.getLotBlitemOutbound(),
                getYardPos(BLK_LOT_YRD_POS1));
        assertTrue(item3Lot1.getLotPosition().isYardPosition());
        assertEquals(item3Lot1Qty, Double.valueOf(item3Lot1.getQuantity()));
        assertNotNull(item3Lot1.getLotGoods().getGdsUnit());
        assertTrue(item3Lot1.getLotGoods().getGdsUnit().isActive());
        assertEquals(item3Lot1.getLotPosition(), item3Lot1.getLotGoods().getGdsUnit().findCurrentPosition());

        // Item 3 Lot 2
        item3Lot2 = CargoLotBulk.findCargoLot(item3Lot2.getLotBlitemInbound(),
                item3Lot2.getLotBlitemOutbound(),
                getYardPos(BLK_LOT_YRD_POS2));
        assertTrue(item3Lot2.getLotPosition().isYardPosition());
        assertEquals(item3Lot2Qty, Double.valueOf(item3Lot2.getQuantity()));
        assertNotNull(item3Lot2.getLotGoods().getGdsUnit());
        assertTrue(item3Lot2.getLotGoods().getGdsUnit().isActive());
        assertEquals(item3Lot2.getLotPosition(), item3Lot2.getLotGoods().getGdsUnit().findCurrentPosition());

        // Truck lots are emptied
        // Item 2 Lot 2, Item 3 Lot 2
        item2TruckLot = (CargoLot)CargoLot.hydrate(item2TruckLot.getLotGkey());
        item3TruckLot = (CargoLot)CargoLot.hydrate(item3TruckLot.getLotGkey());

        assertEquals(Double.valueOf(0), Double.valueOf(item2TruckLot.getQuantity()));
        assertEquals(Double.valueOf(0), Double.valueOf(item3TruckLot.getQuantity()));

        // An emptied truck lot keeps its record but has no goods left.
        assertNull(item2TruckLot.getLotGoods());
        assertNull(item3TruckLot.getLotGoods());
    }

    /**
     * Yard slots used by the van scenario for discharged lots; getYardPos creates each of these
     * positions in the thread's yard.
     */
    public static final String ID_LOT_YRD_POS = "DB91.1";
    public static final String QTY_LOT_YRD_POS1 = "DB92.1";
    public static final String QTY_LOT_YRD_POS2 = "DB93.1";
    public static final String BLK_LOT_YRD_POS1 = "DB94.1";
    public static final String BLK_LOT_YRD_POS2 = "DB95.1";

    /**
     * Export scenario: manifest items on a truck, devan them into yard lots (one partly, one into
     * an existing yard lot), then replay every devan through cancelTruckDevan.
     */
    public void manualTestCancelTruckDevan() {

        String CV_ID = "DVANC2";
        String BL_NBR = "DVANB2";
        String IDENTIFIED_LOT_ID = "8888";
        String TRUCK_LICENSE_NBR = "DVANT2" + new Random().nextInt(999);
        String VES_LOT_POS = "223456";

        startHibernateAtYard1111();
        CarrierVisit vv = createTestVesselVisit(CV_ID, "POPEYE");
        // Here the vessel arrives before the BL is built, because item4 is discharged from this
        // vessel before any devan.
        if (vv.isAtFacility() == false) {
            vv.arriveToFacility(null);
        }

        // Delete the existing BL
        BillOfLading bl = BillOfLading.findBillOfLading(BL_NBR, vv);
        if (bl != null) {
            BillOfLading.deleteBl(bl.getBlGkey());
            flushHibernate();
        }

        bl = BillOfLading.findOrCreateBillOfLading(BL_NBR, getTestLineOp1(), UnitCategoryEnum.EXPORT, vv,
                DataSourceEnum.TESTING);
        // item3 is the bulk item (12 liters below), created with a different flag from the others.
        BlItem item1 = findOrCreateBlItem(bl, Boolean.TRUE);
        BlItem item2 = findOrCreateBlItem(bl, Boolean.TRUE);
        BlItem item3 = findOrCreateBlItem(bl, Boolean.FALSE);
        BlItem item4 = findOrCreateBlItem(bl, Boolean.TRUE);

        // A second session is started, and the items are reloaded by gkey so that the setters
        // below work on instances from that session.
        startHibernateAtYard1111();
        item1 = (BlItem) BlItem.hydrate(item1.getBlitemGkey());
        item2 = (BlItem) BlItem.hydrate(item2.getBlitemGkey());
        item3 = (BlItem) BlItem.hydrate(item3.getBlitemGkey());
        item4 = (BlItem) BlItem.hydrate(item4.getBlitemGkey());

        // Setup BlItem Quantity
        item1.setBlitemQuantity(1d);
        item2.setBlitemQuantity(10d);
        item3.setBlitemQuantity(12d);
        item3.setBlitemBulkUnit(BulkUnitEnum.LITERS);
        item4.setBlitemQuantity(10d);

        // Create existing lot in the yard
        LocPosition item4LotPos =  LocPosition.createVesselPosition(vv, VES_LOT_POS, null);
        // This default lot is overwritten by the manifest result; only the lot returned by
        // manifestBlItemOnVessel is used afterwards.
        CargoLot item4Lot = CargoLot.findDefaultCargoLot(item4);
        CargoManager cm = getCargoMngr();
        try {
            item4Lot = cm.manifestBlItemOnVessel(CV_ID, item4LotPos.getPosSlot(), item4);
        }
        catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }
        // item4 becomes a lot already in the yard at EXISTING_YARD_LOT_POS, which the fourth
        // partial devan of item2 joins.
        item4Lot = dischargeLotToYard(item4Lot, getYardPos(EXISTING_YARD_LOT_POS));
        flushHibernate();

        // Create Truck Visit and truck position
        ArgoRoadManager arm = (ArgoRoadManager) Roastery.getBean("argoRoadManager");
        CarrierVisit tv = arm.createTestVisit(TRUCK_LICENSE_NBR, "tgate");
        // One truck position is created for the whole visit, and the truck lots of item2 and item3
        // are later looked up at this same position.
        LocPosition truckPos = LocPosition.createTruckPosition(tv, null, null);

        // Manifest BL
        CargoLot item1Lot = null;
        CargoLot item2Lot = null;
        CargoLot item3Lot = null;
        try {
            // The identified lot is placed directly at truckPos with id 8888 and quantity 1; item2
            // and item3 are manifested on the visit and are expected to land at truckPos.
            item1Lot = cm.manifestBlItemOnTruck(truckPos, item1, "8888", 1d);  // identified item with 1 qty
            cm.manifestBlItemOnTruck(tv, null, item2); // Quantified, 10 quantity
            cm.manifestBlItemOnTruck(tv, null, item3); // 12L Oil
        }
        catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }

        // Unlike the van scenario, the truck arrives only after its cargo is manifested.
        if (tv.isAtFacility() == false) {
            tv.arriveToFacility(null);
        }
        flushHibernate();

        // Get inbound truck lots
        item2Lot = CargoLotQuantified.findCargoLot(item2, null, truckPos);
        item3Lot = CargoLotBulk.findCargoLot(item3, null, truckPos);

        assertNotNull(item1Lot);
        assertNotNull(item2Lot);
        assertNotNull(item3Lot);

        //
        //  Devan to yard partially (Quantity)
        //  Item2Lot -> 10 quantity; 2, 3, 1 and 3 devanned to yard, 1 left on truck
        //  Item3Lot -> 12 L; devan all to yard
        //  item1Lot -> devan all to yard
        //

        _tvtranList = new ArrayList<TestTruckTranCargoLot>();
        // item4Qty is captured alongside the truck lot quantities before any devan changes them.
        Double item2Qty = item2Lot.getQuantity();
        Double item3Qty = item3Lot.getQuantity();
        Double item4Qty = item4Lot.getQuantity();

        // Quantities for partial devans
        Double item2YrdLot1Qty = 2.0;
        Double item2YrdLot2Qty = 3.0;
        Double item2YrdLot3Qty = 1.0;
        Double item2YrdLot4Qty = 3.0;
        // Example: with item2Qty = 10, the devans take 2 + 3 + 1 + 3 = 9 and leave 1 on the truck;
        // the assertion requires a positive remainder so that the truck lot survives.
        Double remainingItem2TruckLotQty = item2Qty - (item2YrdLot1Qty + item2YrdLot2Qty + item2YrdLot3Qty + item2YrdLot4Qty);
        assertTrue(remainingItem2TruckLotQty > 0.0);

        // -- BEGIN DEVAN -- //
        item1Lot = devanLotToYard(tv, item1Lot, getYardPos(ITEM1_LOT_YRD_POS), item1Lot.getQuantity());

        // Devan item2 in four parts
        CargoLot item2YrdLot1 = devanLotToYard(tv, item2Lot, getYardPos(ITEM2_LOT_YRD_POS1), item2YrdLot1Qty);

        CargoLot item2YrdLot2 = devanLotToYard(tv, item2Lot, getYardPos(ITEM2_LOT_YRD_POS2), item2YrdLot2Qty);

        CargoLot item2YrdLot3 = devanLotToYard(tv, item2Lot, getYardPos(ITEM2_LOT_YRD_POS3), item2YrdLot3Qty);

        // Mix with existing lots
        CargoLot item2YrdLot4 = devanLotToYard(tv, item2Lot, item4Lot.getLotPosition(), item2YrdLot4Qty);

        // Item3 devan back to yard (full quantity)
        CargoLot item3YrdLot = null;
        // The full remaining quantity of the bulk lot is devanned, emptying its truck lot.
        item3YrdLot = devanLotToYard(tv, item3Lot, getYardPos(ITEM3_LOT_YRD_POS), item3Lot.getQuantity());
        // -- END DEVAN -- //

        // Respective lot positions verification
        // Item1Lot
        assertNotNull(item1Lot.getLotGoods());
        assertTrue(item1Lot.getLotPosition().isYardPosition());

        // Item2Lot (4 individual lots)
        assertNotNull(item2YrdLot1.getLotGoods());
        assertNotNull(item2YrdLot2.getLotGoods());
        assertNotNull(item2YrdLot3.getLotGoods());
        assertNotNull(item2YrdLot4.getLotGoods());
        assertTrue(item2YrdLot1.getLotPosition().isYardPosition());
        assertTrue(item2YrdLot2.getLotPosition().isYardPosition());
        assertTrue(item2YrdLot3.getLotPosition().isYardPosition());
        assertTrue(item2YrdLot4.getLotPosition().isYardPosition());

        // Item3Lot (Bulk)
        assertNotNull(item3YrdLot.getLotGoods());
        assertTrue(item3YrdLot.getLotPosition().isYardPosition());

        // Units are captured before the cancel so that they can be reloaded by primary key
        // afterwards.
        Unit item1LotUnit = item1Lot.getLotGoods().getGdsUnit();
        Unit item2Lot1Unit = item2YrdLot1.getLotGoods().getGdsUnit();
        Unit item2Lot2Unit = item2YrdLot2.getLotGoods().getGdsUnit();
        Unit item2Lot3Unit = item2YrdLot3.getLotGoods().getGdsUnit();
        Unit item2Lot4Unit = item2YrdLot4.getLotGoods().getGdsUnit();
        Unit item4LotUnit = item4Lot.getLotGoods().getGdsUnit();

        // Leftover Item2Lot (in quantified lot)
        CargoLot item2TruckLot = (CargoLot)CargoLotQuantified.findCargoLot(item2Lot.getLotBlitemInbound(), item2Lot.getLotBlitemOutbound(), truckPos);
        assertNotNull(item2TruckLot);
        assertEquals(remainingItem2TruckLotQty, Double.valueOf(item2TruckLot.getQuantity()));
        assertNotNull(item2TruckLot.getLotGoods());
        Unit item2TruckLotUnit = item2TruckLot.getLotGoods().getGdsUnit();
        assertNotNull(item2TruckLotUnit);
        // Unit should be in the truck
        assertTrue(item2TruckLotUnit.findCurrentPosition().isTruckPosition());
        
        // Cancel truck devan
        cancelTruckDevan();

        flushHibernate();

        // Each unit is reloaded after the flush so that its state is the one persisted by the
        // cancel.
        item1LotUnit = (Unit)Unit.hydrate(item1LotUnit.getPrimaryKey());
        item2Lot1Unit = (Unit)Unit.hydrate(item2Lot1Unit.getPrimaryKey());
        item2Lot2Unit = (Unit)Unit.hydrate(item2Lot2Unit.getPrimaryKey());
        item2Lot3Unit = (Unit)Unit.hydrate(item2Lot3Unit.getPrimaryKey());
        item2Lot4Unit = (Unit)Unit.hydrate(item2Lot4Unit.getPrimaryKey());
        item2TruckLotUnit = (Unit)Unit.hydrate(item2TruckLotUnit.getPrimaryKey());
    }

    /**
     * Shared between the scenario methods and the cancel helpers; each scenario clears it before
     * recording, and the add helper appends.
     */
    private List<TestTruckTranCargoLot> _tvtranList = new ArrayList<TestTruckTranCargoLot>();
    public static final String ITEM1_LOT_YRD_POS = "DC91.1";
    public static final String ITEM2_LOT_YRD_POS1 = "DC92.1";
    public static final String ITEM2_LOT_YRD_POS2 = "DC93.1";
    public static final String ITEM2_LOT_YRD_POS3 = "DC97.1";
    public static final String ITEM3_LOT_YRD_POS = "DC94.1";
    /**
     * The item4 yard lot is discharged into this slot and receives the fourth partial devan of
     * item2.
     */
    public static final String EXISTING_YARD_LOT_POS = "DC96.1";

    /**
     * Replays each recorded devan as a cancelTruckDevan call with the same visit, lot and
     * quantity, flushing after each so that later cancels see the earlier results.
     */
    private void cancelTruckDevan() {

        for (TestTruckTranCargoLot tranLot : _tvtranList) {
            try {
                getCargoMngr().cancelTruckDevan(tranLot._tv, tranLot._lot, tranLot._qty);
                flushHibernate();
            }
            catch (BizViolation inBizViolation) {
                failOnException("", inBizViolation);
            }
        }
    }

    /**
     * Records the transaction before vanning, so a van that fails still leaves an entry in the
     * list; each call creates a fresh truck position on the visit.
     */
    private CargoLot vanLot(CarrierVisit inTv, CargoLot inYardLot, Double inQty) {

        try {
            LocPosition truckPos = LocPosition.createTruckPosition(inTv, null, null);
            addTran(inTv, inYardLot, inQty);
            flushHibernate();
            // The van is not flagged; the returned truck lot is null only if failOnException
            // returns.
            CargoLot trckLot = getCargoMngr().vanCargoLot(truckPos, inYardLot, inQty, Boolean.FALSE);
            flushHibernate();
            return trckLot;
        }
        catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }
        return null;
    }

    /**
     * Creates the yard slot in the thread's current yard with a basic 20 length and a true flag;
     * null is returned only after failOnException returns.
     */
    private LocPosition getYardPos(String inSlot) {

        try {
            return LocPosition.createYardPosition(ContextHelper.getThreadYard(), inSlot, null, EquipBasicLengthEnum.BASIC20, true);
        }
        catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }
        return null;
    }

    /**
     * Shifts only when no quantified lot for the inbound BL item exists at the target yet, so a
     * rerun does not move cargo twice; the lot is then found again at the target.
     */
    private CargoLot shiftQty(CargoLot inLot, LocPosition inToPos, Double inQty) {

        CargoLotQuantified lot = CargoLotQuantified.findCargoLot(inLot.getLotBlitemInbound(), null, inToPos);
        if (lot == null) {
            try {
                getCargoMngr().shiftCargoLot(inLot, inToPos, inQty);
                flushHibernate();
            }
            catch (BizViolation inBizViolation) {
                failOnException("", inBizViolation);
            }
            flushHibernate();
            lot = CargoLotQuantified.findCargoLot(inLot.getLotBlitemInbound(), null, inToPos);
        }
        return lot;
    }

    /**
     * Same as shiftQty, but looks up bulk lots.
     */
    private CargoLot shiftBlk(CargoLot inLot, LocPosition inToPos, Double inQty) {

        CargoLotBulk lot = CargoLotBulk.findCargoLot(inLot.getLotBlitemInbound(), null, inToPos);
        if (lot == null) {
            try {
                getCargoMngr().shiftCargoLot(inLot, inToPos, inQty);
                flushHibernate();
            }
            catch (BizViolation inBizViolation) {
                failOnException("", inBizViolation);
            }
            flushHibernate();
            lot = CargoLotBulk.findCargoLot(inLot.getLotBlitemInbound(), null, inToPos);
        }
        return lot;
    }

    /**
     * Reuses any lot of the inbound BL item already at the yard position; otherwise discharges the
     * lot's whole quantity there, and returns null if the discharge fails and failOnException
     * returns.
     */
    private CargoLot dischargeLotToYard(CargoLot inLot, LocPosition inYardPos) {

        CargoLot yardLot = CargoLot.findAnyIdCargoLotByPosition(inLot.getLotBlitemInbound(), inYardPos);
        if (yardLot == null) {
            try {
                yardLot = getCargoMngr().dischargeCargoLot(inYardPos, inLot, inLot.getQuantity());
                flushHibernate();
            }
            catch (BizViolation inBizViolation) {
                failOnException("", inBizViolation);
            }
        }
        return yardLot;
    }

    /**
     * The record is added only after a successful devan and holds the truck lot passed in, not the
     * returned yard lot, because the cancel works from the truck side.
     */
    private CargoLot devanLotToYard(CarrierVisit inTv, CargoLot inYardLot, LocPosition inYardPos, Double inQty) {

        try {
            CargoLot yardLot = getCargoMngr().devanCargoLot(inYardPos, inYardLot, inQty, Boolean.FALSE);
            flushHibernate();
            addTran(inTv, inYardLot, inQty);
            return yardLot;
        }
        catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }
        return null;
    }

    /**
     * One recorded truck transaction: the visit, the lot the cancel should act on, and the
     * quantity moved.
     */
    private class TestTruckTranCargoLot {
        private CargoLot _lot;
        private CarrierVisit _tv;
        private Double _qty;
        TestTruckTranCargoLot(CarrierVisit inTv, CargoLot inLot, Double inQty) {
            _tv = inTv;
            _lot = inLot;
            _qty = inQty;
        }

    }

    /**
     * Replays each recorded van as a cancelTruckVan call in insertion order, flushing after each
     * so that later cancels see the earlier results.
     */
    private void cancelTruckVan() {

        for (TestTruckTranCargoLot tranLot : _tvtranList) {
            try {
                getCargoMngr().cancelTruckVan(tranLot._tv, tranLot._lot, tranLot._qty);
                flushHibernate();
            }
            catch (BizViolation inBizViolation) {
                failOnException("", inBizViolation);
            }
        }
    }

    /**
     * Appends in call order; the cancel helpers replay the list in that same order.
     */
    private void addTran(CarrierVisit inTv, CargoLot inYardLot, Double inQty) {
        _tvtranList.add(new TestTruckTranCargoLot(inTv, inYardLot, inQty));
    }

}
