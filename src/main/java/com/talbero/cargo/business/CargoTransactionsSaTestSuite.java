package com.talbero.cargo.business;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoRoadManager;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.business.model.PackageType;
import com.talbero.cargo.business.model.ProductType;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.test.TestUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEventExtractManager;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

public class CargoTransactionsSaTestSuite extends AbstractInventoryTestCase {


    private static final double DEFAULT_QUANTITY = 1000d;

    private static final String CARGO_RECEIVE_EVENT = "CARGO_RECEIVE";

    private static final String CARGO_MOVE_EVENT = "CARGO_MOVE";

    /**
     * Instantiates a new CargoTransactionsSaTestSuite.
     * <p>&nbsp;</p>
     *
     * @param inS The test name.
     */
    public CargoTransactionsSaTestSuite (String inS) {

        super(inS);
    }

    public static Test suite() {

        return new TestSuite(CargoTransactionsSaTestSuite.class);
    }

    protected void setUp() throws Exception {

        super.setUp();
    }

    
    public void testPlaceholderUnitTest() {


      assertTrue(true);
    }


    /**
     * This method looks for an existing BL in the database with the passed BL Number.
     * If one is not found, one is created with the test Line Op, the passed Category and the passed carrier visit.
     *
     * Note: This method starts and ends its own hibernate session.
     * <p>&nbsp;</p>
     *
     * @param inBlNbr the BL number
     * @return the found or created BL
     */
    private BillOfLading findOrCreateBl(final String inBlNbr,
                                        final UnitCategoryEnum inCategory,
                                        final CarrierVisit inCv) {

        // This starts and ends its own session, so callers must not have one open. The returned BL
        // is used after its session has ended.
        startHibernateAtYard1111();
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(inBlNbr,
                getTestLineOp1(), inCategory, inCv, DataSourceEnum.TESTING);
        assertNotNull("BillOfLading could NOT be created!", bl);
        endHibernate();
        return (bl);
    }

    /**
     * creates a BlItem for a specific BL, either quantified or measured.
     * In addition, the BlItemNumber will be a random number.
     *
     * Note: This method assumes no active transaction with session exists.
     * <p>&nbsp;</p>
     *
     * @param inBl the BL the item is created for
     * @return the created BlItem
     */
    private BlItem findOrCreateBlItem(final BillOfLading inBl, final boolean inQuantified) {

        // The field changes are built before the session starts here, because both helpers start
        // and end a session of their own.
        FieldChanges changes = null;
        if (inQuantified) {
            changes = createFieldChangesForBlItemQuantified();
        } else {
            changes = createFieldChangesForBlItemMeasured();
        }
        startHibernateAtYard1111();
        // This reloads the BL's state inside the newly started session before the item is created
        // under it.
        HibernateApi.getInstance().refresh(inBl);

        // create a random bl item number.
        StringBuilder newBlItemNbr = new StringBuilder("BLI");
        // The suffix is a random value from 0 to 9998, so the number is not guaranteed unique
        // across runs or calls.
        newBlItemNbr.append(new Random().nextInt(9999));
        // pad with zeros to a length of at least 7.
        while (newBlItemNbr.length() < 7) {
            newBlItemNbr.append("0");
        }
        changes.setFieldChange(InventoryCargoField.BLITEM_NBR, newBlItemNbr.toString());

        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        BlItem blItem = null;
        try {
            blItem = cargoManager.createBlItem(inBl, changes);
        } catch (BizViolation inBizViolation) {
            // If a violation is caught, the test fails here. The null check below also fails the
            // test if creation returned nothing.
            failOnException("BlItem could not be created:", inBizViolation);
        }
        assertNotNull("BlItem could not be created:", blItem);
        endHibernate();
        return (blItem);
    }

    /**
     * Creates the FieldChanges which will be passed to the createBlItem method.
     * Note: This method assumes no active transaction exists.
     * <p>&nbsp;</p>
     *
     * @return the field changes for a quantified BlItem
     */
    private FieldChanges createFieldChangesForBlItemQuantified() {

        startHibernateAtYard1111();
        Commodity commodity = Commodity.findOrCreateCommodity("FOOD");
        ProductType productType = ProductType.findOrCreateProductType("FRUITS",
                "FRUITS", "FRUITS");
        PackageType packageType = PackageType.findOrCreatePackageType("BOX",
                "BOX");
        // Only the gkeys are read after the session ends.
        endHibernate();

        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodity.getCmdyGkey());
        changes.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productType.getProdtypeGkey());
        changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, DEFAULT_QUANTITY);

        changes.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, packageType.getPkgtypeGkey());
       return (changes);
    }

    private FieldChanges createFieldChangesForBlItemMeasured() {

        startHibernateAtYard1111();
        Commodity commodity = Commodity.findOrCreateCommodity("FOOD");
        ProductType productType = ProductType.findOrCreateProductType("FRUITS",
                "FRUITS", "FRUITS");
        endHibernate();

        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodity.getCmdyGkey());
        changes.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productType.getProdtypeGkey());
        changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, DEFAULT_QUANTITY);
        // A measured item is flagged as bulk with gallons as its unit and gets no package type,
        // unlike the quantified item.
        changes.setFieldChange(InventoryCargoField.BLITEM_IS_BULK, "true");
        changes.setFieldChange(InventoryCargoField.BLITEM_BULK_UNIT, BulkUnitEnum.GALLONS);
        return (changes);
    }

    /**
     * Creates the FieldChanges for an identified cargo lot (brand, model and color).
     * <p>&nbsp;</p>
     *
     * @return the field changes for an identified cargo lot
     */
    private static FieldChanges createFieldChangesForCargoLotIdentified() {

        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(InventoryCargoField.LOT_BRAND, "FORD");
        changes.setFieldChange(InventoryCargoField.LOT_MODEL, "MUSTANG");
        changes.setFieldChange(InventoryCargoField.LOT_COLOR, "RED");
        return (changes);
    }


    /**
     * Testing Scenario for Break Bulk units in Truck.
     * 1.Create BL BLAXA1 with Commodity HARDMAT, BlItem has Quantity =1000 and total weight 15000 kg
     * 2.Receive BL for Lot 1 qty =100 on truck TIK04.
     * 3.Receive BL for Lot 2 qty =50 on truck TIK05.
     * 4.UnLoad Lot 1 qty =100 from Truck and place in Yard Position DJ97
     * 5.UnLoad Lot 2 qty =50 from Truck and place in Yard Position DJ96
     * 6.Unit of Lot 1 moved to position B111G.1
     * 7.Unit of Lot 2 moved to position B222G.1
     * 8.Extract CUE and check the quantities: Lot 1 unit qty 100 / cargo qty 100, Lot 2 unit qty 50 / cargo qty 50
     * 9.Unit of Lot 2 moved to position B111G.1
     * 10.Extract CUE and check that the unit of Lot 2 is retired, Lot 1 cargo qty is 150,
     * Lot 2 cargo qty is 0.00 and a CARGO_MOVE CUE exists for Lot 2
     */
    @SuppressWarnings("OverlyLongMethod")
    public void testCargoMoveQtyAndCUECargoMoveQty() {
        final String lineOpId = "AXA";
        final String blNbr = "BLAXA1";
        final String vvId = "AXAVVID";

        // holders for the gkeys assigned inside the sessions
        final Serializable[] firstCargoLotGkey = new Serializable[1];
        final Serializable[] secondCargoLotGkey = new Serializable[1];
        final Serializable[] blGkey = new Serializable[1];
        final Serializable[] blItemGkey = new Serializable[1];
        final Serializable[] unitGkeys = new Serializable[2];
        final Serializable[] ufvGkeys = new Serializable[2];

        final String yardSlot = "B111G.1";

        //Enable CUE extraction on entity update
        sessionForYard1111().invokeRunnable(
                () -> setSetting(InventoryConfig.BILLING_UPDATE_EXTRACT_ON_ENTITY_UPDATE, loadFileAsStringFromClasspath("UnitExtractMap.xml"))).throwIfError();


        //1.Create BL BLAXA1 with Commodity HARDMAT, BlItem has Quantity =1000
        sessionForYard1111().invokeRunnable(
                () -> {
                            // set up the bl and bl item
                            final LineOperator lineOp = LineOperator.findOrCreateLineOperator(lineOpId);
                            final VesselVisitFinder vvFinder = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
                            final CarrierVisit testVesselVisit = createTestVesselVisit(vvId, lineOpId);
                            final BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, lineOp, UnitCategoryEnum.EXPORT, testVesselVisit, DataSourceEnum.TESTING);
                            blGkey[0] = bl.getGkey();

                    final FieldChanges fcs = new FieldChanges();
                    fcs.setFieldChange(InventoryCargoField.BLITEM_NBR, "1");
                    fcs.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, DEFAULT_QUANTITY);
                    // Total weight is 1000 * 15.0 = 15000 kg.
                    fcs.setFieldChange(InventoryCargoField.BLITEM_WEIGHT_TOTAL_KG, DEFAULT_QUANTITY * 15.0);
                    final BlItem blItem = getCargoMngr().createBlItem(bl, Commodity.findOrCreateCommodity("HARDMAT"), null, false, fcs);
                    blItemGkey[0] = blItem.getBlitemGkey();

                        }).throwIfError();

        //2.Receive BL for Lot 1 qty =100
        receiveBreakBulkInTruck("TIK04", blItemGkey[0], 100.00d);
        //3.Receive BL for Lot 2 qty =50
        receiveBreakBulkInTruck("TIK05", blItemGkey[0], 50.00d);

        sessionForYard1111().invokeRunnable(
                () ->
                {
                    final BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
                    String blGid = String.valueOf(bl.getBlGid());

                    // Boolean.FALSE matches the false passed to createBlItem for this item.
                    BlItem item = BlItem.findBlItem(bl, Commodity.findCommodity("HARDMAT"), Boolean.FALSE);

                    //Get created CargoLot Gkey
                    CargoLot lot1 = CargoLot.findCargoLot(item, blGid + "-1-1");
                    CargoLot lot2 = CargoLot.findCargoLot(item, blGid + "-1-2");
                    firstCargoLotGkey[0] = lot1.getLotGkey();
                    secondCargoLotGkey[0] = lot2.getLotGkey();

                }).throwIfError();

        //4.UnLoad Lot 1 qty =100 from Truck and place in Yard Position DJ97
        TestUtils.assertTrueResponseSuccess(unLoadFromTruck(100.00d, "DJ97", firstCargoLotGkey));
        //5.UnLoad Lot 2 qty =50 from Truck and place in Yard Position DJ96
        TestUtils.assertTrueResponseSuccess(unLoadFromTruck(50.00d, "DJ96", secondCargoLotGkey));

        //6.Unit of Lot 1 moved to position B111G.1
        //7.Unit of Lot 2 moved to position B222G.1
        sessionForYard1111().invokeRunnable(
                () -> {
                        // Each lot's unit gkey and active visit gkey are recorded before the
                        // moves, so later sessions and the extraction can find them.
                        final CargoLot aCargoLot1 = CargoLot.hydrate(firstCargoLotGkey[0]);
                        final Unit gdsUnit1 = aCargoLot1.getLotGoods().getGdsUnit();
                        unitGkeys[0] = gdsUnit1.getUnitGkey();
                        // The unit must have an active facility visit after the devan, or its CUEs
                        // cannot be looked up by visit.
                        UnitFacilityVisit firstActiveUfv = gdsUnit1.getUnitActiveUfvNowActive();
                        assertNotNull(firstActiveUfv);
                        ufvGkeys[0] = firstActiveUfv.getUfvGkey();

                        final CargoLot aCargoLot2 = CargoLot.hydrate(secondCargoLotGkey[0]);
                        final Unit gdsUnit2 = aCargoLot2.getLotGoods().getGdsUnit();
                        unitGkeys[1] = gdsUnit2.getUnitGkey();
                        UnitFacilityVisit secondActiveUfv = gdsUnit2.getUnitActiveUfvNowActive();
                        assertNotNull(secondActiveUfv);
                        ufvGkeys[1] = secondActiveUfv.getUfvGkey();

                        moveBbkUnitToValidYardPos(gdsUnit1, "B111G.1");
                        moveBbkUnitToValidYardPos(gdsUnit2, "B222G.1");

                }).throwIfError();

        //8.Extract CUE and check quantities
        TestUtils.assertTrueResponseSuccess(extractCue(ufvGkeys));
        // After the first extraction, each unit's quantity still equals its cargo quantity, and no
        // move event is required.
        assertUnitCue(100.00d, 100.00d, ufvGkeys[0], false);
        assertUnitCue(50.00d, 50.00d, ufvGkeys[1], false);

        //9.Unit of Lot 2 moved to position B111G.1
        sessionForYard1111().invokeRunnable(
                () -> {
                        final Unit unit = Unit.hydrate(unitGkeys[1]);
                        assertNotNull(unit);
                        // This moves Lot 2's unit onto B111G.1, the slot Lot 1's unit was moved to
                        // in step 6. Step 10 then expects Lot 2's unit to be retired and its cargo
                        // counted on Lot 1's unit.
                        LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), "B111G.1", null, EquipBasicLengthEnum.BASIC40, false);
                        unit.move(yardPos);
                }).throwIfError();

        //10.Extract CUE and check quantities: unit of Lot 2 is retired, its cargo is combined into Lot 1's unit
        TestUtils.assertTrueResponseSuccess(extractCue(ufvGkeys));
        sessionForYard1111().invokeRunnable(
                () -> {
                    final Unit unit = Unit.hydrate(unitGkeys[1]);
                    assertTrue(UnitVisitStateEnum.RETIRED.equals(unit.getUnitVisitState()));
                    // Lot 1's events now report cargo quantity 150 (100 + 50), while the unit
                    // quantity on its receive event stays 100.
                    assertUnitCue(100.00d, 150.00d, ufvGkeys[0], false);
                    // The retired unit keeps unit quantity 50 with cargo quantity 0. Only here
                    // must a CARGO_MOVE event exist.
                    assertUnitCue(50.00d, 0.00d, ufvGkeys[1], true);
                }).throwIfError();

       // This reset runs only if every step above passed; a failed assertion leaves extraction on
       // entity update enabled.
       sessionForYard1111().invokeRunnable(
                () -> setSetting(InventoryConfig.BILLING_UPDATE_EXTRACT_ON_ENTITY_UPDATE, null)).throwIfError();
    }

    private void moveBbkUnitToValidYardPos(Unit inUnit, String inYardPos) {
        try {
            LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), inYardPos, null, EquipBasicLengthEnum.BASIC40, false);
            inUnit.move(yardPos);
        } catch (BizViolation bizViolation) {
            failOnException("moveBbkUnitToValidYardPos", bizViolation);
        }
    }


    private void assertUnitCue(final Double inQty, final Double inCargoQty, final Serializable inUfvGkey, final Boolean inIsToValidateMoveEvent) {
        sessionForYard1111().invokeRunnable(
                () -> {
                        final UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfvGkey);
                        assertNotNull(ufv);
                        final List<ChargeableUnitEvent> cueList = UnitEventExtractManager.findExistingEventsByUfv(ufv);
                        // An empty list fails here, so the flags checked below are never all false
                        // merely because nothing was extracted.
                        assertFalse("CUE not extracted", cueList.isEmpty());
                        Boolean[] cueExists = validateEachCUE(cueList, inQty, inCargoQty);
                        assertTrue("CARGO_RECEIVE CUE unit not available for validation", cueExists[0]);
                        // This is unboxed, so a null argument throws instead of skipping the
                        // check.
                        if (inIsToValidateMoveEvent) {
                            assertTrue("CARGO_MOVE CUE for the 2nd unit not available for validation", cueExists[1]);
                        }

                }).throwIfError();

    }

    /**
     * Checks the quantities of each CUE and reports which cargo events were found.
     *
     * @param inCueList the extracted CUEs
     * @param inUnitQty the expected quantity of the cargo receive and move events
     * @param inCargoQty the expected cargo quantity of every event
     * @return flags for whether a CARGO_RECEIVE (index 0) and a CARGO_MOVE (index 1) event exist
     */
    private Boolean[] validateEachCUE(final List<ChargeableUnitEvent> inCueList, final Double inUnitQty, final Double inCargoQty) {
        // Index 0 marks a CARGO_RECEIVE event and index 1 a CARGO_MOVE event. An array is used
        // because the forEach lambda cannot assign a local.
        Boolean[] isCargoReceiveEventExist = {Boolean.FALSE, Boolean.FALSE};
        inCueList.forEach(inChargeableUnitEvent -> {
            // Every event, of any type, must carry the same cargo quantity.
            assertEquals("Chargeable Unit Event Quantity incorrect", inCargoQty, inChargeableUnitEvent.getBexuCargoQuantity());

            if (inChargeableUnitEvent.getEventType().equals(CARGO_RECEIVE_EVENT)) {
                isCargoReceiveEventExist[0] = Boolean.TRUE;
                assertEquals("Chargeable Unit Event Quantity incorrect", inUnitQty, inChargeableUnitEvent.getBexuQuantity());
            } else if (inChargeableUnitEvent.getEventType().equals(CARGO_MOVE_EVENT)) {
                isCargoReceiveEventExist[1] = Boolean.TRUE;
                assertEquals("Chargeable Unit Event Quantity incorrect", inUnitQty, inChargeableUnitEvent.getBexuQuantity());
            } else {

                // Events other than cargo receive and move must have a quantity of exactly 1.00.
                assertEquals("Chargeable Unit Event Quantity incorrect", Double.valueOf(1.00d), inChargeableUnitEvent.getBexuQuantity());
            }
        });
        return isCargoReceiveEventExist;
    }

    /**
     * Runs the event extraction for the passed unit facility visits.
     *
     * @param inUfvGkeys the unit facility visit gkeys
     * @return the message collector of the response
     */
    private MessageCollector extractCue(final Serializable[] inUfvGkeys) {
        final BizRequest ufvUpdateExtractReq = new BizRequest(getTestUserContextAtYrd1111());
        final CrudOperation crud = new CrudOperation(null, 2, "UnitFacilityVisit", null, inUfvGkeys);
        ufvUpdateExtractReq.addCrudOperation(crud);
        final BizResponse bizResponse = CrudDelegate.executeBizRequest(ufvUpdateExtractReq, "invExtractEvents");
        return bizResponse.getMessageCollector();
    }

    private void receiveBreakBulkInTruck(final String inTrkId, final Serializable inBlItemGkey, final Double inQty) {
        sessionForYard1111().invokeRunnable(
                () -> {
                        // Each call creates its own truck visit, so each receive produces a
                        // separate lot on the same BL item. The quantities 100 and 50 come out of
                        // the item's 1000.
                        final CarrierVisit tv = getArgoRoadMgr().createTestVisit(inTrkId, "tgate");
                        final LocPosition truckPos = LocPosition.createTruckPosition(tv, null, null);
                        getCargoMngr().manifestBlItemOnTruck(truckPos, BlItem.hydrate(inBlItemGkey), null, inQty);
                }).throwIfError();

    }

    private MessageCollector unLoadFromTruck(final Double inQty, final String inPosName, final Serializable[] inCargoLotGkey) {
        final FieldChanges fieldChanges = new FieldChanges();
        //Set Move Quantity
        fieldChanges.setFieldChange(CargoBizMetafield.LOT_MOVE_QUANTITY, inQty);
        //Set target yard position name
        fieldChanges.setFieldChange(CargoBizMetafield.LOT_TO_YARD_POS_NAME, inPosName);
        final BizRequest unLoadRequest = new BizRequest(getTestUserContextAtYrd1111());
        // Only the first gkey is passed as the lot parameter, so callers pass a one-element array.
        unLoadRequest.setParameter(InventoryCargoField.LOT_GKEY.getFieldId(), inCargoLotGkey[0]);
        final CrudOperation crudOperation = new CrudOperation(null, 2, "CargoLot", fieldChanges, inCargoLotGkey);
        unLoadRequest.addCrudOperation(crudOperation);
        final BizResponse unLoadResponse = CrudDelegate.executeBizRequest(unLoadRequest, "cargoLotDevan");
        return unLoadResponse.getMessageCollector();
    }


    public ArgoRoadManager getArgoRoadMgr() {
        return (ArgoRoadManager) Roastery.getBean("argoRoadManager");
    }

    /**
     * Gets CargoManager.
     *
     * @return - CargoManager instance.
     */
    public CargoManager getCargoMngr() {
        return (CargoManager) Roastery.getBean("cargoManager");
    }


}
