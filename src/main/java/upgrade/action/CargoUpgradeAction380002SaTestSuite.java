/*
 * Builds three kinds of cargo lot with a cleared lot facility, runs the cargo upgrade action once,
 * and checks which lots get their facility back. Each setup helper does its work in a chain of
 * separate yard sessions; entities are reloaded by gkey in each new session, and single-element
 * arrays carry gkeys and objects out of the lambdas. Step 1 writes the vessel visit gkey into
 * _vesselVisitGkey, and step 3 reads it, so the steps must run in the order shown. The asserts
 * expect every lot to end up with the yard facility except the container lot whose sequence number
 * was cleared.
 */
package upgrade.action;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.CargoLotFields;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.model.AbstractCargoTestCase;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.business.model.PackageType;
import com.talbero.cargo.business.model.ProductType;
import com.talbero.cargo.upgrade.actions.CargoUpgradeAction380002;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;

import java.io.Serializable;
import java.util.Random;

/**
 * Tests the upgrade action CargoUpgradeAction380002, which sets the LOT_FACILITY field of cargo lots.
 * Extends AbstractCargoTestCase so that its setup and assert utils can be used.
 */
public class CargoUpgradeAction380002SaTestSuite extends AbstractCargoTestCase {

    /**
     * Fixed bill id used by step 1; unlike BL_ID1 and BL_ID2 it gets no unique suffix.
     */
    public static final String BL_ITEM_VESSEL = "VSLBL";
    public CargoUpgradeAction380002SaTestSuite(final String inS) {
        super(inS);
    }

    /**
     * Public static holder for the gkey of the default lot created in step 1, so the later session
     * lambda can hydrate that lot.
     */
    public static final Serializable[] CARGO_LOT_VESSEL = new Serializable[1];

    private static final double DEFAULT_QUANTITY = 1000.0;

    /**
     * The suffix is nextInt(999), so 0 to 998; a draw of 42 gives "BLI42". It is fixed once, when
     * the class is initialised.
     */
    private static final String BLITEM_NBR = "BLI" + new Random().nextInt(999);
    private static final String IDENTIFIED_CARGO_LOT_ID1 = "ID11111014" + new Random().nextInt(999);
    private static final String IDENTIFIED_CARGO_LOT_ID2 = "ID22221014" + new Random().nextInt(999);

    /**
     * Both container bills are later created on the same vessel visit, so only these ids tell them
     * apart.
     */
    private static final String BL_ID1 = ArgoTestUtil.getUniqueId("CBL1", 5);
    private static final String BL_ID2 = ArgoTestUtil.getUniqueId("CBL2", 5);

    private static final String ID_CARGO_LOT_ID_1 = "ID1012291" + new Random().nextInt(999);
    private static final String ID_CARGO_LOT_ID_2 = "ID1012292" + new Random().nextInt(999);

    private static final String TRAIN_ID = "MNTR01";
    private static final String RAILCAR_ID = "MNRC01";
    private static final String POS_ON_TRAIN = "P01";

    /**
     * Vessel visit gkey, set when the vessel visit is created and read again from later sessions
     */
    private final Serializable[] _vesselVisitGkey = new Serializable[1];

    /**
     * Creates all three lots before the upgrade runs, so a single run of the action must handle
     * every case at once.
     */
    public void testCargoUpgradeAction380002() {

        // Step 1 --------  Cargo Lot only on vessel
        final Serializable manifestedCargoLotOnVessel = createCargolotOnVessel();

        // Step 2 ---------  Cargo Lots manifested to containers
        final Serializable[] cargoLotsOnContainerGkeys = createCargoLotsOnContainer();

        // step 3 --------- Cargo lot in yard but has Lot Facility Null ..
        final Serializable manifestedCargoLotInYard = createCargoLotInYard();

        // Runs outside any session opened by this test, after all setup sessions have finished.
        performUpgradeAction();
        // After upgrading : assert the lot facility of the above cargo lots
        //step 1 assert
        assertCargoLotFacility(manifestedCargoLotOnVessel);

        // Step 2 assert : first lot on container -> LotFacility updated, second lot -> LotFacility still null
        assertCargoLotFacility(cargoLotsOnContainerGkeys[0]);
        // This is the lot whose LOT_SEQ_NBR was nulled in createCargoLotsOnContainer, which is
        // what sets it apart from the first lot.
        assertCargoLotFacilityNull(cargoLotsOnContainerGkeys[1]);

        // Step 3 assert
        assertCargoLotFacility(manifestedCargoLotInYard);

    }
    /**
     * Makes an export bill on the step 1 vessel visit, gets a lot from it through
     * identifyAndManufactureCargoLot, then clears that lot's facility.
     */
    private Serializable createCargoLotInYard(){
        final  Serializable[] lotGkey = new Serializable[1];
        final BillOfLading[] bl = new BillOfLading[1];
        // Depends on _vesselVisitGkey[0] having been filled by createCargoLotOnVessel; if step 1
        // has not run, the hydrate has no gkey to use.
        sessionForYard1111().throwIfError().invokeRunnable( () -> {
            CarrierVisit vesselVisit = CarrierVisit.hydrate(_vesselVisitGkey[0]);
            assertNotNull(vesselVisit);
            bl[0] = BillOfLading.findOrCreateBillOfLading(ArgoTestUtil.getUniqueId("YRDBL", 4), getTestLineOp1(), UnitCategoryEnum.EXPORT, vesselVisit,
                    DataSourceEnum.TESTING);
        });
        BlItem blItem = findOrCreateBlItem(bl[0], true);
        assertNotNull("Bl Item could not be created!", blItem);
        CargoLot cargoLotIdentified =  identifyAndManufactureCargoLot(blItem, ArgoTestUtil.getUniqueId("IDEN_", 5), "F09G.1");
        // A fresh session hydrates the lot by its gkey rather than reusing the object from the
        // earlier session, then nulls the facility.
        sessionForYard1111().throwIfError().invokeRunnable( () ->{
            CargoLot cargoLot = CargoLot.hydrate(cargoLotIdentified.getLotGkey());
            cargoLot.setFieldValue(CargoLotFields.LOT_FACILITY, null);
        });
        return cargoLotIdentified.getPrimaryKey();
    }

    /**
     * Makes two yard units on one vessel visit, manifests one identified lot into each, clears
     * both facilities, and also clears the second lot's sequence number. Returns both lot gkeys,
     * with the first lot at index 0.
     */
    private Serializable[] createCargoLotsOnContainer(){
        final Serializable[] unitGeky = new Serializable[1];
        final Serializable[] cvGkey = new Serializable[1];
        // Both containers use the new visit for the in and out carrier, and both are created in
        // state S40_YARD.
        sessionForYard1111().throwIfError().invokeRunnable( () -> {

            String cvId = ArgoTestUtil.getUniqueId("CVI",4);
            String ctrId1 = ArgoTestUtil.getUniqueId("CTRU",8);
            String ctrId2 = ArgoTestUtil.getUniqueId("CTUI",8);

            final CarrierVisit cv = createTestVesselVisit(cvId, "POPEYE");
            assertNotNull(cv);
            cvGkey[0] = cv.getCvGkey();
            // The first unit's gkey goes into _unitGkey and the second into unitGeky[0]; both
            // sessions below use these to reload the units.
            _unitGkey = createUnitAndUfv(ctrId1, cv, cv, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT);
            unitGeky[0] = createUnitAndUfv(ctrId2, cv, cv, UfvTransitStateEnum.S40_YARD, UnitCategoryEnum.EXPORT);
        });
        // Declared carrier routing is set in its own session, after the units from the previous
        // session exist.
        sessionForYard1111().throwIfError().invokeRunnable( () -> {

            Unit unit11 = Unit.hydrate(_unitGkey);
            Unit unit21 = Unit.hydrate(unitGeky[0]);
            CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
            unit11.getUnitRouting().setRtgDeclaredCv(cv);
            unit21.getUnitRouting().setRtgDeclaredCv(cv);
        });

        // Each container lot gets its own bill and bill item, so the two lots can be told apart.
        BillOfLading bl1 = findOrCreateBl(BL_ID1, cvGkey[0]);
        BillOfLading bl2 = findOrCreateBl(BL_ID2, cvGkey[0]);
        assertNotNull("Bill of Lading could not be created!", bl1);
        assertNotNull("Bill of Lading could not be created!", bl2);
        BlItem blItem1 = findOrCreateBlItem(bl1, true);
        BlItem blItem2 = findOrCreateBlItem(bl2, true);
        assertNotNull("Bl Item could not be created!", blItem1);
        assertNotNull("Bl Item could not be created!", blItem2);

        final CargoLot[] cargoLotIdentified1 = new CargoLot[1];
        final CargoLot[] cargoLotIdentified2 = new CargoLot[1];

        cargoLotIdentified1[0] = identifyCargoLot(blItem1, IDENTIFIED_CARGO_LOT_ID1);
        cargoLotIdentified2[0] = identifyCargoLot(blItem2, IDENTIFIED_CARGO_LOT_ID2);
        final Serializable lotGkey1 = cargoLotIdentified1[0].getLotGkey();
        final Serializable lotGkey2 = cargoLotIdentified2[0].getLotGkey();

        final CargoLot[] manifestedLot1 = new CargoLot[1];
        final CargoLot[] manifestedLot2 = new CargoLot[1];
        final Serializable[] manifestedCargoLotGkey1 = new Serializable[1];
        final Serializable[] manifestedCargoLotGkey2 = new Serializable[1];

        final Unit[] unit1 = new Unit[1];
        final Unit[]  unit2 = new Unit[1];
        // Manifesting is done in one session, on entities loaded again by gkey, because the lots
        // were identified in earlier sessions.
        sessionForYard1111().throwIfError().invokeRunnable(() -> {
            CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
            try {

                unit1[0] = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
                unit2[0] = (Unit)HibernateApi.getInstance().load(Unit.class, unitGeky[0]);

                cargoLotIdentified1[0] = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, lotGkey1);

                cargoLotIdentified2[0] = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, lotGkey2);

                // Manifesting a quantity of 1.0 returns the manifested lot, whose gkey is kept.
                // The asserts check it got the thread facility before that facility is cleared.
                manifestedLot1[0] = cargoManager.manifestCargoLotInContainer(unit1[0], cargoLotIdentified1[0],
                        1.0);
                // Manifesting sets the lot facility; it is nulled out here so the upgrade action has something to fix
                assertNotNull(manifestedLot1[0].getLotFacility());
                assertEquals(manifestedLot1[0].getLotFacility(), ContextHelper.getThreadFacility());


                manifestedLot1[0].setFieldValue(CargoLotFields.LOT_FACILITY, null);
                manifestedCargoLotGkey1[0] = manifestedLot1[0].getLotGkey();
                manifestedLot2[0] = cargoManager.manifestCargoLotInContainer(unit2[0], cargoLotIdentified2[0],
                        1.0);
                assertNotNull(manifestedLot2[0].getLotFacility());
                assertEquals(manifestedLot2[0].getLotFacility(), ContextHelper.getThreadFacility());

                manifestedLot2[0].setFieldValue(CargoLotFields.LOT_FACILITY, null);
                manifestedCargoLotGkey2[0] = manifestedLot2[0].getLotGkey();

            } catch (BizViolation inBizViolation) {
                // Any BizViolation from either manifest call fails the test here, so later steps
                // never see a half-manifested pair.
                failOnException("Cargo Lot could not be manifested in container!", inBizViolation);
            }

        });
        // A separate session checks that the changes made during manifesting were persisted.
        sessionForYard1111().throwIfError().invokeRunnable(() -> {

            // re-load the lots in this session
            manifestedLot1[0] = CargoLot.hydrate(manifestedCargoLotGkey1[0]);
            manifestedLot2[0] = CargoLot.hydrate(manifestedCargoLotGkey2[0]);

            assertNotNull(manifestedLot1[0]);
            assertNotNull(manifestedLot2[0]);

            assertEquals("Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, manifestedLot1[0].getLotPosition().getPosLocType());
            assertEquals("Cargo Lot's position is not the unit manifested", unit1[0].getUnitGkey(), manifestedLot1[0].getLotPosition().getPosLocGkey());
            // Confirms that the facility cleared in the previous session stayed null after it was
            // reloaded.
            assertNull(manifestedLot1[0].getLotFacility());

            assertEquals("Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, manifestedLot2[0].getLotPosition().getPosLocType());
            assertEquals("Cargo Lot's position is not the unit manifested", unit2[0].getUnitGkey(), manifestedLot2[0].getLotPosition().getPosLocGkey());

            // Null out the second lot's lotSeqNbr; its facility is expected to stay null after the upgrade action
            manifestedLot2[0].setFieldValue(CargoLotFields.LOT_SEQ_NBR, null);
            assertNull(manifestedLot2[0].getLotFacility());

        });
        // Index 0 holds the lot expected to get its facility back and index 1 the one expected to
        // stay null; the test method relies on this order.
        return new Serializable[]{manifestedLot1[0].getLotGkey(), manifestedLot2[0].getLotGkey()};
    }

    /**
     * Delegates to createCargoLotOnVessel, which differs from it only in the case of one letter.
     */
    private Serializable createCargolotOnVessel(){
        return createCargoLotOnVessel();
    }
    /**
     * Creates a cargo lot manifested on a vessel and clears its lot facility
     */

    private Serializable createCargoLotOnVessel() {
        final Serializable[] manifestedCargoLotGkey = new Serializable[1];
        // Has the side effect of storing the new vessel visit's gkey in _vesselVisitGkey, which
        // createCargoLotInYard later depends on.
        final CargoLot cargolot = createBlBlItemForVessel(BL_ITEM_VESSEL, _vesselVisitGkey);
        assertNotNull(cargolot);
         CARGO_LOT_VESSEL[0] = cargolot.getLotGkey();

        final Serializable[] blGKey = new Serializable[1];
        sessionForYard1111().invokeRunnable(() -> {
            final CarrierVisit vesselVisit = CarrierVisit.hydrate(_vesselVisitGkey[0]);
            assertNotNull(vesselVisit);
            final CargoLot defaultCargoLot = CargoLot.hydrate(CARGO_LOT_VESSEL[0]);
            assertNotNull(defaultCargoLot);
            final CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
            try {
                // Manifests 100.0 of the default lot's 1000.0 quantity onto the vessel and keeps
                // the gkey of the returned manifested lot, not the default lot's.
                CargoLot manifestedLot = cargoManager.manifestCargoLotOnVessel(vesselVisit.getCvId(), "1234",
                        defaultCargoLot,
                        100.0);
                assertNotNull(manifestedLot);
                manifestedCargoLotGkey[0] = manifestedLot.getLotGkey();
                manifestedLot.setFieldValue(CargoLotFields.LOT_FACILITY, null);
            }
            catch (BizViolation inBizViolation) {
                // A BizViolation fails the test; throwIfError below then reports any other error
                // raised in the session.
                fail();
            }

        }).throwIfError();
        return manifestedCargoLotGkey[0];
    }

    /**
     * Creates a vessel visit and an import bill in one session, adds a bill item through a CRUD
     * business request, then reads back the default lot created with the item. Writes the visit
     * gkey into inCvKey[0] for the caller.
     */
    public CargoLot createBlBlItemForVessel(final String inBlId, final Serializable[] inCvKey) {
        final Serializable[] blGKey = new Serializable[1];
        sessionForYard1111().invokeRunnable(() -> {
            final CarrierVisit vesselVisit = createTestVesselVisit(ArgoTestUtil.getUniqueId("UpgVes", 3), "POPEYE");
            assertNotNull(vesselVisit);
            inCvKey[0] = vesselVisit.getCvGkey();
            final BillOfLading bl = BillOfLading.findOrCreateBillOfLading(inBlId, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit,
                    DataSourceEnum.TESTING);
            assertNotNull("BillOfLading could NOT be created!", bl);
            blGKey[0] = bl.getBlGkey();
        }).throwIfError();


        // The bill item is created through the portal request path rather than directly, with the
        // bill gkey passed as a request parameter.
        final BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
        req.setParameter(InventoryCargoField.BL_GKEY.getFieldId(), blGKey[0]);
        //each bl item should have a bl item nbr of its own.These should be unique
        final FieldChanges changes = createFieldChangesForBlItem(BLITEM_NBR);
        final CrudOperation crud = new CrudOperation(null, 1, "BlItem", changes, null);
        req.addCrudOperation(crud);
        // The request is run by the named business operation; assertTrueResponseSuccess stops the
        // test before the value object is read if the request failed.
        BizResponse response = CrudDelegate.executeBizRequest(req, "cargoCreateBillOfLadingItem");
        assertTrueResponseSuccess(response);

        final ValueObject vo = response.getValueObject("BlItem");
        assertNotNull("BlItem ValueObject is Null!", vo);

        // The new item's gkey is read back as a string from the "BlItem" value object and used as
        // the key for the default lot lookup.
        final Serializable blItemGkey = vo.getFieldAsString(InventoryCargoField.BLITEM_GKEY);
        final CargoLot[] defaultLot = new CargoLot[1];
        sessionForYard1111().invokeRunnable(() -> {
            // The default lot is expected to hold the full item quantity, DEFAULT_QUANTITY
            // (1000.0).
            defaultLot[0] = CargoLot.findDefaultCargoLot(blItemGkey);
            assertNotNull("Default Lot was not be created!", defaultLot[0]);
            assertEquals("Quantity of Default Lot does not match BlItem's quantity!", Double.valueOf(DEFAULT_QUANTITY),
                    Double.valueOf(defaultLot[0].getQuantity()));
        }).throwIfError();
        return defaultLot[0];
    }

    /**
     * Looks up or creates the commodity, product type and package type in a session, so their
     * gkeys exist, and records them with the item number and quantity. The changes are filled
     * inside the lambda and returned after the session ends.
     */
    private FieldChanges createFieldChangesForBlItem(final String inBlItemNbr) {
        final FieldChanges changes = new FieldChanges();
        sessionForYard1111().invokeRunnable(() -> {

            final Commodity commodity = Commodity.findOrCreateCommodity("FOOD");
            final ProductType productType = ProductType.findOrCreateProductType("FRUITS", "FRUITS", "FRUITS");
            final PackageType packageType = PackageType.findOrCreatePackageType("BOX", "BOX");

            changes.setFieldChange(InventoryCargoField.BLITEM_NBR, inBlItemNbr);
            changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodity.getCmdyGkey());
            changes.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productType.getProdtypeGkey());
            changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, Double.valueOf(DEFAULT_QUANTITY));
            changes.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, packageType.getPkgtypeGkey());
        }).throwIfError();

        return changes;
    }

    /**
     * Fetches the upgrade action as a bean and runs its upgradeTask directly, so the lots are
     * updated by the same code path the upgrade uses.
     */
    private void performUpgradeAction() {
        CargoUpgradeAction380002 upgradeAction = (CargoUpgradeAction380002)Roastery.getBean("cargoUpgradeAction380002");
        upgradeAction.upgradeTask();
    }
    /**
     * Reloads the lot in a new yard session and expects its facility to equal getFcy111(), the
     * facility the upgrade should have restored.
     */
    private void assertCargoLotFacility(final Serializable inManifestedCargoLotGkey) {
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot manifestedCaroLotAfterUpgradeAction = CargoLot.hydrate(inManifestedCargoLotGkey);
            assertNotNull(manifestedCaroLotAfterUpgradeAction);
            assertNotNull(manifestedCaroLotAfterUpgradeAction.getLotFacility());
            assertEquals(getFcy111(), manifestedCaroLotAfterUpgradeAction.getLotFacility());
        }).throwIfError();

    }

    /**
     * Reloads the lot in a new session and expects the upgrade to have left its facility null.
     */
    private void assertCargoLotFacilityNull(final Serializable inManifestedCargoLotGkey) {
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot manifestedCaroLotAfterUpgradeAction = CargoLot.hydrate(inManifestedCargoLotGkey);
            assertNotNull(manifestedCaroLotAfterUpgradeAction);
            assertNull(manifestedCaroLotAfterUpgradeAction.getLotFacility());
        }).throwIfError();
    }

}
