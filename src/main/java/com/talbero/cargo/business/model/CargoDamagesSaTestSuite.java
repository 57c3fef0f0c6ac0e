package com.talbero.cargo.business.model;

import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoArchiveField;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.time.TimeUtils;
import com.talbero.services.ServicesField;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.api.NoticeManager;
import com.talbero.services.business.atoms.NoticeActionEnum;
import com.talbero.services.business.event.NoticeRequest;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Integration Test Suite for Recording Damages and Damagreports against Cargo Lots
 */
public class CargoDamagesSaTestSuite extends AbstractCargoTestCase {

    public CargoDamagesSaTestSuite(String inS) {
        super(inS);
    }

    public static Test suite() {
        return new TestSuite(CargoDamagesSaTestSuite.class);
    }

    /**
     * Each test starts with a vessel visit, an export BL and the BROKEN and SCRATCHED damage
     * types. The damage builders read the type keys stored here, so they only work after setUp.
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();

        //vessel
        sessionForYard1111().invokeRunnable(() -> {
            _carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
            _carrierVisitGkey = _carrierVisit.getCvGkey();
        });

        //BL
        BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
        assertNotNull("Bill of Lading could not be created!", bl);
        // Kept so that tearDown and later sessions can re-read the BL by key.
        _blGkey = bl.getBlGkey();

        //damage types
        createOrFindTestDamageTypes();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        // Units are unlinked from the BL in one session and the BL is deleted in the next, so the
        // delete runs only after the unlinking has been committed.
        sessionForYard1111().invokeRunnable(() -> {
            // Null if setUp failed before the BL was created; the cleanup is then skipped.
            if (_blGkey != null) {
                clearBLforUnits(_blGkey);
            }
        });
        sessionForYard1111().invokeRunnable(() -> {
            if (_blGkey != null) {
                BillOfLading.deleteBl(_blGkey);
            }
        });
    }

    public void testUpdateDamageDefaultLot() {
        // Lambdas may capture only effectively final locals, so one-element arrays carry keys and
        // results out of each session.
        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        sessionForYard1111().invokeRunnable(() -> {
            // Each invokeRunnable is its own session. The next session reads the lot back by key
            // instead of reusing this instance, so it sees what the previous one committed.
            CargoLot defaultLot = CargoLot.findDefaultCargoLot(blItem);
            assertNotNull("Cargo lot cannot be null", defaultLot);
            lotGkey[0] = defaultLot.getPrimaryKey();
        });

        ValueHolder[] oneDamageVao = createOneDamageVao();

        sessionForYard1111().invokeRunnable(() -> {
            CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
            try {
                CargoLot defaultLot = CargoLot.hydrate(lotGkey[0]);
                // Damages can never be recorded on a BL item's default lot. The manager must
                // reject the call with CANNOT_RECORD_DAMAGES_TO_DEFAULT_LOT.
                cargoManager.updateCargoLotDamages(defaultLot, oneDamageVao, 10.0d);
                fail("Default lots can not be recorded damages");
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(), CargoPropertyKeys.CANNOT_RECORD_DAMAGES_TO_DEFAULT_LOT, inBizViolation.getMessageKey());
            }
        }).throwIfError();
    }

    public void testUpdateDamageWithInsufficientQuantity() {
        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        final CargoLot[] defaultLot = new CargoLot[1];
        sessionForYard1111().invokeRunnable(() -> defaultLot[0] = CargoLot.findDefaultCargoLot(blItem)).throwIfError();

        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot[0], 100.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getPrimaryKey();

        ValueHolder[] twoDamagesVao = createTwoDamageVao();

        sessionForYard1111().invokeRunnable(() -> {
            CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
            try {
                CargoLot manufacturedLot2 = CargoLot.hydrate(lotGkey[0]);
                // 150 exceeds the lot's 100 units, so the update must fail with
                // QTY_INSUFFICIENT_FOR_DAMAGE_RECORDING.
                cargoManager.updateCargoLotDamages(manufacturedLot2, twoDamagesVao, 150.0d);
                fail("Damages Recorded with insufficient quantity");
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(), CargoPropertyKeys.QTY_INSUFFICIENT_FOR_DAMAGE_RECORDING, inBizViolation.getMessageKey());
            }
        }).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {
            CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
            try {
                CargoLot manufacturedLot2 = CargoLot.hydrate(lotGkey[0]);
                cargoManager.repairCargoLotDamages(manufacturedLot2, twoDamagesVao, 150.0d);
                fail("Error is Repair Api");
            } catch (BizViolation inBizViolation) {
                //Repair API returns a different message key if quantity is incorrect
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(), CargoPropertyKeys.REPAIRED_QUANTITY_CANNOT_GREATER_THAN_LOT_QUANTITY, inBizViolation.getMessageKey());
            }
        }).throwIfError();

    }

    public void testUpdateDamageWithNonUniqueDamageTypes() {

        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        final CargoLot[] defaultLot = new CargoLot[1];
        sessionForYard1111().invokeRunnable(() -> defaultLot[0] = CargoLot.findDefaultCargoLot(blItem)).throwIfError();

        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot[0], 100.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getPrimaryKey();

        ValueHolder[] twoDamagesVao = createTwoDamageVao();
        // The same two entries twice give each damage type twice. 80 fits within the 100 units, so
        // only the duplicate types can cause the rejection.
        final ValueHolder[] nonUniqueDamagesVao = new ValueHolder[4];
        nonUniqueDamagesVao[0] = twoDamagesVao[0];
        nonUniqueDamagesVao[1] = twoDamagesVao[1];
        nonUniqueDamagesVao[2] = twoDamagesVao[0];
        nonUniqueDamagesVao[3] = twoDamagesVao[1];

        sessionForYard1111().invokeRunnable(() -> {
            CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
            try {
                CargoLot manufacturedLot2 = CargoLot.hydrate(lotGkey[0]);
                cargoManager.updateCargoLotDamages(manufacturedLot2, nonUniqueDamagesVao, 80.0d);
                fail("Damages Recorded with non unique damage types");
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(), CargoPropertyKeys.CANNOT_RECORD_SAME_DAMAGE_TYPE, inBizViolation.getMessageKey());
            }
        }).throwIfError();

    }

    public void testUpdateDamageWithEmptyDamagesToNonDamagedLot() {
        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);

        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 100.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getPrimaryKey();

        final ValueHolder[] emptyDamagesVao = EMPTY_DAMAGE_VAO;
        final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        sessionForYard1111().invokeRunnable(() -> {
            try {
                CargoLot manufacturedLot = CargoLot.hydrate(lotGkey[0]);
                // An empty damage list on a lot that has no damages must be rejected.
                cargoManager.updateCargoLotDamages(manufacturedLot, emptyDamagesVao, 80.0d);
                fail("Damages Recorded with non empty damage types");
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(), CargoPropertyKeys.NO_DAMAGES_ENTERED_FOR_LOT_WITH_NO_DAMAGE, inBizViolation.getMessageKey());
            }
        }).throwIfError();

        ValueHolder[] twoDamagesVao = createTwoDamageVao();
        // Both damages go on all 100 units first. Then a different set with quantity 0 must fail
        // with CANNOT_RECORD_DAMAGE_WITH_ZERO_QTY, whereas cases 8 and 12 accept quantity 0 when
        // the damages are passed unchanged as null.
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 100.0d);
        ValueHolder[] oneDamageVao = createOneDamageVao();
        sessionForYard1111().invokeRunnable(() -> {
            try {
                CargoLot manufacturedLot = CargoLot.hydrate(lotGkey[0]);
                cargoManager.updateCargoLotDamages(manufacturedLot, oneDamageVao, 0.0d);
                fail("Different Damages Recorded with 0 - zero quantity");
            } catch (BizViolation inBizViolation) {
                assertEquals("Wrong Exception message is received: " + inBizViolation.getMessage(), CargoPropertyKeys.CANNOT_RECORD_DAMAGE_WITH_ZERO_QTY, inBizViolation.getMessageKey());
            }
        }).throwIfError();

    }

    /**
     * Returns the item's default lot. Manufactured lots are taken from it, and damages may never
     * be recorded on it directly.
     */
    private CargoLot getDefaultCargoLot(BlItem inBlItem) {
        final CargoLot[] defaultLot = new CargoLot[1];
        sessionForYard1111().invokeRunnable(() -> defaultLot[0] = CargoLot.findDefaultCargoLot(inBlItem)).throwIfError();
        return defaultLot[0];
    }

    public void testUpdateDamageTriggersGeneralNotice() {
        PersistenceTemplate ptYard = new PersistenceTemplate(getTestUserContextAtYrd1111());
        // The notice request must exist before the damage is recorded, since recording the damage
        // is what raises the CARGO_DAMAGE event the notice listens for.
        createNoticeRequest();
        //BlItem
        BillOfLading bl = retrieveBillOfLading();
        final Serializable[] blGkey = new Serializable[1];
        blGkey[0] = bl.getPrimaryKey();

        BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull(blItem);

        CargoLot cargoLotIdentified = identifyAndManufactureCargoLot(blItem, IDENTIFIED_CARGO_LOT_ID, "F09G.1");

        final Serializable[] lotGkey = new Serializable[1];
        lotGkey[0] = cargoLotIdentified.getPrimaryKey();

        //Damage type
        createOrFindTestDamageTypes();

        //Vao for damage
        final ValueHolder[] oneDamageVao = createDamageVao();

        // createDamageVao also sets a description and a report time. The notice template has
        // placeholders for the damage description and the report date.
        recordDamagesToLot(lotGkey[0], oneDamageVao, 1.0d);

        assertEmailReceived(cargoLotIdentified);
        final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        final ValueHolder[] vao1 = new ValueHolder[1];

        List<Long> eventList = getEvents(lotGkey[0], EventEnum.CARGO_DAMAGE);
        // 2 CARGO_DAMAGE events are expected for one damage on a one-unit identified lot.
        assertTrue("Event not properly recorded", eventList != null && eventList.size() == 2);
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot lot = CargoLot.hydrate(lotGkey[0]);
            final ValueHolder[] existingVao = (ValueHolder[]) lot.getCargoDamageVao();
            vao1[0] = existingVao[0];
            // The lot's one existing damage is passed back for repair on its single unit. The
            // damage-type set stays the same, and the lot severity becomes REPAIRED.
            cargoManager.repairCargoLotDamages(lot, vao1, 1d);
            assertTrue("lot damages do not match!", CargoDamage.generateDamageTypeSet(lot.getLotDamages()).equals(CargoDamage.generateDamageTypeSetFromVao(vao1)));
            assertTrue(CargoDamageSeverityEnum.REPAIRED.equals(lot.getLotDmgSeverity()));
        }).throwIfError();
        eventList = getEvents(lotGkey[0], EventEnum.CARGO_DAMAGE_REPAIRED);
        assertTrue("Event not properly recorded", eventList != null && eventList.size() == 2);
    }

    private void assertEmailReceived(final CargoLot inCargoLotIdentified) {
        PersistenceTemplate ptYard = new PersistenceTemplate(getTestUserContextAtYrd1111());
        ptYard.invoke(new CargoDamagesSaTestSuiteClosure(this, inCargoLotIdentified));
    }


    private void createNoticeRequest() {
        PersistenceTemplate ptYard = new PersistenceTemplate(getTestUserContextAtYrd1111());
        ptYard.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                NoticeManager noticeManager = (NoticeManager) Roastery.getBean("noticeManager");
                EventType eventType = EventType.resolveIEventType(EventEnum.CARGO_DAMAGE);
                NoticeRequest nr = noticeManager.createContainerNoticeRequest(eventType, null, "notice.recipient@mail.example");
                nr.setFieldValue(ServicesField.NOTICE_ACTION, NoticeActionEnum.EMAIL);
                nr.setFieldValue(ServicesField.NOTICE_DESCRIPTION, "Check if cargo damage properties are correct.");
                String template = "UnitNbr:&UnitNbr\nDamage:&DamageTypeDescription\nSeverity:&LotDamageSeverity\nDate:&DateDamageReported";
                nr.setFieldValue(ServicesField.NOTICE_MSG_TEMPLATE, template);

            }
        });
    }

    /**
     * Identified lot with qty 1
     * Step 1: Record Damage: "BROKEN", Severity: MINOR
     * Step 2: Modify Damages: "BROKEN", Severity: MAJOR and "SCRATCHED", Severity: MINOR. The lot severity becomes MAJOR.
     * Step 3: Modify Damages back to "BROKEN", Severity: MINOR. The lot severity becomes MINOR.
     */
    public void testUpdateDamageIdentifiedLot() {

        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        // An identified lot of 1 unit, manufactured at yard position F09G.1.
        CargoLot cargoLotIdentified = identifyAndManufactureCargoLot(blItem, IDENTIFIED_CARGO_LOT_ID, "F09G.1");
        lotGkey[0] = cargoLotIdentified.getPrimaryKey();


        //Vao for damage
        final ValueHolder[] oneDamageVao = createOneDamageVao();
        recordDamagesToLot(lotGkey[0], oneDamageVao, 1.0d);


        sessionForYard1111().invokeRunnable(() -> {
            CargoLot cargoLotIdentified1 = CargoLot.hydrate(lotGkey[0]);
            Set damages = cargoLotIdentified1.getLotDamages();
            assertTrue("Recorded Damage does not match!", CargoDamage.generateDamageTypeSet(damages).equals(CargoDamage.generateDamageTypeSetFromVao(oneDamageVao)));
            assertEquals("Recorded Damage's Damage Severity does not match!", CargoDamageSeverityEnum.MINOR, cargoLotIdentified1.getLotDmgSeverity());
        }).throwIfError();


        //Adding additional damage to the lot
        final ValueHolder[] twoDamageVao = createTwoDamageVao();
        // The array replaces the lot's damage list. BROKEN is now MAJOR and SCRATCHED is added, so
        // the lot severity rises to MAJOR.
        recordDamagesToLot(lotGkey[0], twoDamageVao, 1.0d);

        sessionForYard1111().invokeRunnable(() -> {
            CargoLot cargoLotIdentified2 = CargoLot.hydrate(lotGkey[0]);
            Set damages = cargoLotIdentified2.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(damages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamageVao)));
            assertEquals("Recorded Damage's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, cargoLotIdentified2.getLotDmgSeverity());
        }).throwIfError();

        //Deleting that additional damage from the lot
        recordDamagesToLot(lotGkey[0], oneDamageVao, 1.0d);

        // Passing only BROKEN MINOR again removes SCRATCHED, and the lot severity drops back to
        // MINOR. The asserts read the same lot key throughout.
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot cargoLotIdentified3 = CargoLot.hydrate(lotGkey[0]);
            Set damages = cargoLotIdentified3.getLotDamages();
            assertTrue("Recorded Damage does not match!", CargoDamage.generateDamageTypeSet(damages).equals(CargoDamage.generateDamageTypeSetFromVao(oneDamageVao)));
            assertEquals("Recorded Damage's Damage Severity does not match!", CargoDamageSeverityEnum.MINOR, cargoLotIdentified3.getLotDmgSeverity());
        }).throwIfError();

    }

    /**
     * Lot 1 Qty10 no damages
     * Step 1: Modify Damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 7
     * Result: A new lot [LOT#2] is created with qty 7 that has both damage types assigned to it and in the original lot 3 units with no damages.
     */
    public void testUpdateDamageCase2() {

        final Serializable[] lotGkey = new Serializable[1];
        final Serializable[] blGkey = new Serializable[1];
        final Serializable[] blItemGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        blItemGkey[0] = blItem.getPrimaryKey();
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 10.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getPrimaryKey();

        //Damage vao
        ValueHolder[] twoDamagesVao = createTwoDamageVao();

        //Test case 1
        //Damage both damage types against 7 units
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 7.0d);

        sessionForYard1111().invokeRunnable(() -> {

            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);

            //Original lot should be retained since there are other lots present
            bl1 = BillOfLading.hydrate(bl1.getBlGkey());
            // Lots are found by id: the BL gid plus "-1-" and a running sequence. The item's first
            // lot is -1-1, and each lot split off takes the next number.
            String originalLotId = bl1.getBlGid() + "-1-1";
            final String damagedLotId = bl1.getBlGid() + "-1-2";
            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId);
            final CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId);

            assertNotNull("Cargo lot cannot be null", originalLot);

            //Has no damages
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages should be empty!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Has a qty of 3
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 3.0);
            //Has no severity
            assertNull("Original Lot's Damage Severity does not match!", originalLot.getLotDmgSeverity());

            assertNotNull("Cargo lot cannot be null", damagedLot);
            //Has both damage types
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 7
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 7.0);
            // Has a MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());
        }).throwIfError();

    }

    /**
     * Lot 1 Qty10 no damages
     * Step 1: Modify Damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 10
     * Result: The original lot [LOT#1] has qty 0. A new lot [LOT#2] has both damage types with a severity of MAJOR and qty 10.
     */

    public void testUpdateDamageCase3() {

        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        final Serializable[] blGkey = new Serializable[1];
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 10.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getPrimaryKey();

        //Damage vao
        ValueHolder[] twoDamagesVao = createTwoDamageVao();

        //Damage both damage types against 10 units
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);

        sessionForYard1111().invokeRunnable(() -> {

            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);

            //Original lot should be retired since this qty is required to form the damaged lot
            String originalLotId = bl1.getBlGid() + "-1-1";
            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId);
            assertNotNull("Cargo lot cannot be null", originalLot);
            assertEquals(originalLot.getLotQuantity(), new Double(0.0));

            final String damagedLotId = bl1.getBlGid() + "-1-2";
            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId);
            assertNotNull("Cargo lot cannot be null", damagedLot);
            Set newDamages = damagedLot.getLotDamages();
            //Has both damage types
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 10
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 10.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());

        }).throwIfError();

    }

    /**
     * Lot 1 Qty15 no damages
     * Step 1: Modify Damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 5
     * Result: A new lot [LOT#2] is created with qty 5 that has both damage types assigned to it and in the original lot 10 units with no damages.
     * Step 2: Record the same damages with qty=7.
     * Result: [LOT#1] has qty 3. [LOT#2] has both damage types assigned to it and qty 12.
     */
    public void testUpdateDamageCase4() {
        final Serializable[] lotGkey = new Serializable[1];
        final Serializable[] blGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 15.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getPrimaryKey();

        //Damage vao
        final ValueHolder[] twoDamagesVao = createTwoDamageVao();

        //Damage both damage types against 5 units
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 5.0d);

        //Original lot should be retained since there are other lots present
        final String[] originalLotId = new String[1];
        final String[] damagedLotId = new String[1];

        sessionForYard1111().invokeRunnable(() -> {

            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            bl1 = BillOfLading.hydrate(bl.getBlGkey());
            originalLotId[0] = bl.getBlGid() + "-1-1";
            damagedLotId[0] = bl.getBlGid() + "-1-2";
            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId[0]);
            CargoLot damagedLot =CargoLot.findCargoLotById(damagedLotId[0]);
            //Second lot
            assertNotNull("Cargo lot cannot be null", damagedLot);

            //First lot
            assertNotNull("Cargo lot cannot be null", originalLot);
            //Has no damages
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages should be empty!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Has a qty of 10
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 10.0);
            //Has no severity
            assertNull("Original Lot's Damage Severity does not match!", originalLot.getLotDmgSeverity());

            //Second lot
            //Has both damage types
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 5
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 5.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());
        }).throwIfError();

        //Reuse the damage vao but merge with additional quantity
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 7.0d);

        sessionForYard1111().invokeRunnable(() -> {

            BillOfLading.hydrate(bl.getBlGkey());
            originalLotId[0] = bl.getBlGid() + "-1-1";
            damagedLotId[0] = bl.getBlGid() + "-1-2";
            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId[0]);
            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId[0]);

            //Second lot
            assertNotNull("Cargo lot cannot be null", damagedLot);

            //First lot
            assertNotNull("Cargo lot cannot be null", originalLot);
            //Has a qty of 3
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 3.0);

            //Has both damage types
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 12
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 12.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());
        }).throwIfError();

    }

    /**
     * Lot 1 Qty15 no damages
     * Step 1: Modify Damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 5
     * Result: A new lot [LOT#2] is created with qty 5 that has both damage types assigned to it and in the original lot 10 units with no damages.
     * Step 2: Record the same damages with qty=10.
     * Result: [LOT#1] has qty 0 and is retired. [LOT#2] has both damage types assigned to it and qty 15.
     */
    public void testUpdateDamageCase5() {
        final Serializable[] lotGkey = new Serializable[1];
        final Serializable[] blGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 15.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getLotGkey();

        //Damage vao
        final ValueHolder[] twoDamagesVao = createTwoDamageVao();

        //Damage both damage types against 5 units
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 5.0d);

        final String[] originalLotId = new String[1];
        final String[] damagedLotId = new String[1];

        sessionForYard1111().invokeRunnable(() -> {

            //Original lot be retained since there are other lots present
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            bl1 = BillOfLading.hydrate(bl1.getBlGkey());
            originalLotId[0] = bl1.getBlGid() + "-1-1";
            damagedLotId[0] = bl1.getBlGid() + "-1-2";

            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId[0]);
            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId[0]);

            //First lot
            assertNotNull("Cargo lot cannot be null", originalLot);
            //Has no damages
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages should be empty!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Has a qty of 10
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 10.0);
            //Has no severity
            assertNull("Original Lot's Damage Severity does not match!", originalLot.getLotDmgSeverity());

            //Second lot
            assertNotNull("Cargo lot cannot be null", damagedLot);
            //Has both damage types
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 5
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 5.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());
        }).throwIfError();

        //Complete all the damages to the second Lot
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);

        sessionForYard1111().invokeRunnable(() -> {

            BillOfLading bl1 = BillOfLading.hydrate(bl.getBlGkey());
            damagedLotId[0] = bl1.getBlGid() + "-1-2";
            // The emptied lot is read by key. The asserts below expect its sequence number to be
            // cleared, which is how retirement shows.
            CargoLot originalLot = CargoLot.hydrate(lotGkey[0]);
            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId[0]);

            //First lot
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 0.0);
            assertNull("Original Lot should be retired!", originalLot.getLotSeqNbr());

            //Second lot
            assertNotNull("Cargo lot cannot be null", damagedLot);
            //Has both damage types
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 15
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 15.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());
        }).throwIfError();

    }

    /**
     * Lot 1 Qty10 no damages
     * Step 1: Modify Damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 10
     * Result: A new lot [LOT#2] has both damage types with a severity of MAJOR and qty 10.
     * Step 2: Keep the damages of [LOT#2] unchanged with qty=7.
     * Result: [LOT#2] has both damage types assigned to it and qty 7. [LOT#1] has no damages and qty 3.
     */
    public void testUpdateDamageCase6() {

        final Serializable[] lotGkey = new Serializable[1];
        final Serializable[] blGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 10.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getPrimaryKey();

        //Damage vao
        final ValueHolder[] twoDamagesVao = createTwoDamageVao();

        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);

        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String damagedLotId = bl1.getBlGid() + "-1-2";
            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId);

            assertNotNull("Cargo lot cannot be null", damagedLot);

            assertNotSame("When damage applied for full quantity new Lot should be created", damagedLot.getLotGkey(), lotGkey[0]);

            //Has both damage types
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 10
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 10.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());
            // Repoints lotGkey to the damaged lot, so the next call acts on -1-2 and not on the
            // emptied original.
            lotGkey[0] = damagedLot.getPrimaryKey();

        }).throwIfError();

        //Consumed 7 units of the damage lot
        recordDamagesToLot(lotGkey[0], UNCHANGED_DAMAGE_VAO, 7.0d);

        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(bl.getBlGkey());
            String originalLotId = bl1.getBlGid() + "-1-2";
            String nonDamagedLotId = bl1.getBlGid() + "-1-1";
            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId);
            CargoLot nonDamagedLot = CargoLot.findCargoLotById(nonDamagedLotId);

            //First lot
            assertNotNull("Cargo lot cannot be null", originalLot);
            //Has both damage types
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages do not match!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 7
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 7.0);
            //Has a MAJOR severity
            assertEquals("Original Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, originalLot.getLotDmgSeverity());

            //Second lot
            assertNotNull("Cargo lot cannot be null", nonDamagedLot);
            //Has no damage types
            Set newDamages = nonDamagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Has a qty of 3
            assertEquals("Non Damaged Lot's Quantity does not match!", nonDamagedLot.getLotQuantity(), 3.0);
            //Has no Severity
            assertNull("Non Damaged Lot's Damage Severity does not match!", nonDamagedLot.getLotDmgSeverity());
        }).throwIfError();

    }

    /**
     * Lot 1 Qty10 no damages
     * Step 1: Modify Damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 10
     * Result: A new lot [LOT#2] has both damage types with a severity of MAJOR and qty 10.
     * Step 2: Give the same damages with qty=3
     * Result: [LOT#2] has both damage types assigned to it and qty 3. [LOT#1] has no damages and qty 7.
     */
    public void testUpdateDamageCase7() {

        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        final Serializable[] blGkey = new Serializable[1];
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 10.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getPrimaryKey();

        //Damage vao
        final ValueHolder[] twoDamagesVao = createTwoDamageVao();

        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);

        sessionForYard1111().invokeRunnable(() -> {

            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String damagedLotId = bl1.getBlGid() + "-1-2";
            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId);

            assertNotNull("Cargo lot cannot be null", damagedLot);

            assertNotSame("When applying damage for full quantity new damaged lot will be created", damagedLot.getLotGkey(), lotGkey[0]);

            //Has both damage types
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 10
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 10.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());
            lotGkey[0] = damagedLot.getPrimaryKey();
            // The persisted damage entries replace the freshly built ones, so the next call names
            // the lot's existing damages rather than new entries of the same types.
            final ValueHolder[] vao = (ValueHolder[]) damagedLot.getCargoDamageVao();
            twoDamagesVao[0] = vao[0];
            twoDamagesVao[1] = vao[1];
        }).throwIfError();

        //Consumed 3 units of the damage lot
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 3.0d);

        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String originalLotId = bl1.getBlGid() + "-1-2";
            String nonDamagedLotId = bl1.getBlGid() + "-1-1";
            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId);
            CargoLot nonDamagedLot = CargoLot.findCargoLotById(nonDamagedLotId);

            //First lot
            assertNotNull("Cargo lot cannot be null", originalLot);
            //Has both damage types
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages do not match!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 3
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 3.0);
            //Has a MAJOR severity
            assertEquals("Original Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, originalLot.getLotDmgSeverity());

            //Second lot
            assertNotNull("Cargo lot cannot be null", nonDamagedLot);
            //Has no damage types
            Set newDamages = nonDamagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Has a qty of 7
            assertEquals("Non Damaged Lot's Quantity does not match!", nonDamagedLot.getLotQuantity(), 7.0);
            //Has no Severity
            assertNull("Non Damaged Lot's Damage Severity does not match!", nonDamagedLot.getLotDmgSeverity());
        }).throwIfError();

    }

    /**
     * Tests if damages are recorded with appropriate events
     */
    public void testUpdateDamageEventRecording() {

        final Serializable[] lotGkey = new Serializable[1];
        BillOfLading bl = retrieveBillOfLading();
        final Serializable[] blGkey = new Serializable[1];
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 10.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getPrimaryKey();

        //Damage vao
        final ValueHolder[] oneDamageVao = createOneDamageVao();

        recordDamagesToLot(lotGkey[0], oneDamageVao, 10.0d);
        final ValueHolder[] vao = new ValueHolder[2];
        final ValueHolder[] twoDamagesVao;
        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String damagedLotId = bl1.getBlGid() + "-1-2";
            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId);
            assertNotNull(damagedLot);
            final ValueHolder[] existingVao = (ValueHolder[]) damagedLot.getCargoDamageVao();

            vao[0] = existingVao[0];

            // Event history is kept per lot. The damaged lot -1-2 already holds 2 CARGO_DAMAGE
            // events, although the damage was requested on the manufactured lot and all 10 units
            // were split off to -1-2.
            List eventList = _eventManager.getEventHistory(EventType.resolveIEventType(EventEnum.CARGO_DAMAGE), damagedLot);
            assertTrue("Event not properly recorded", eventList != null && eventList.size() == 2);

            // From here on lotGkey points at the damaged lot -1-2, not the manufactured one.
            lotGkey[0] = damagedLot.getPrimaryKey();

        }).throwIfError();

        twoDamagesVao = createTwoDamageVao();
        // Slot 0 is the persisted first damage read back from the lot, and slot 1 is a new
        // SCRATCHED entry. Passing the existing entry keeps it, so the lot ends with both types.
        // Passing only the new entry would drop BROKEN, because the array replaces the lot's
        // damage list (see testUpdateDamageIdentifiedLot).
        vao[1] = twoDamagesVao[1];

        //Adding 2nd Damage
        recordDamagesToLot(lotGkey[0], vao, 10.0d);

        List eventList = getEvents(lotGkey[0], EventEnum.CARGO_DAMAGE);
        // Running total on lot -1-2: 2 after the first recording, 4 after SCRATCHED is added.
        assertTrue("Event not properly recorded", eventList != null && eventList.size() == 4);

        final ValueHolder[] vao1 = new ValueHolder[1];
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot damagedLot = CargoLot.hydrate(lotGkey[0]);
            final ValueHolder[] existingVao = (ValueHolder[]) damagedLot.getCargoDamageVao();

            vao1[0] = existingVao[0];

        }).throwIfError();

        //Update the description of the damage
        final Serializable lotId = lotGkey[0];
        final ValueObject changedVao = (ValueObject) vao1[0];
        // The damage was built by createOneDamageVao without a description, so this call does set
        // one. An entry that already had a description would be left unchanged. BL_NBR serves only
        // as sample text here.
        changedVao.setFieldIfNotPresentOrNull(InventoryCargoField.CRGDMG_DESCRIPTION, BL_NBR);
        vao1[0] = changedVao;
        // Only the first damage is passed, so SCRATCHED is dropped and the lot keeps BROKEN alone,
        // now with a description. All 10 units stay on -1-2, and its history grows from 4 to 8.
        recordDamagesToLot(lotId, vao1, 10.0d);
        eventList = getEvents(lotId, EventEnum.CARGO_DAMAGE);
        assertTrue("Event not properly recorded", eventList != null && eventList.size() == 8);

        final ValueHolder[] vao3 = new ValueHolder[1];
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot damagedLot = CargoLot.hydrate(lotId);
            final ValueHolder[] existingVao = (ValueHolder[]) damagedLot.getCargoDamageVao();

            vao3[0] = existingVao[0];

            ValueObject changedVao3 = (ValueObject) vao3[0];

            // The existing entry is rewritten to a third type, BOTTOMCRACK with MAJOR severity.
            // The type is found or created inside this session so that its key exists when the
            // update runs.
            CargoDamageType crgtype = CargoDamageType.findOrCreateDamageType("BOTTOMCRACK", "BOTTOMCRACK");
            crgtype.setCrgdmgtypId(crgtype.getCrgdmgtypId());
            changedVao3.setFieldValue(InventoryCargoField.CRGDMG_DMGS,crgtype.getPrimaryKey());
            changedVao3.setFieldValue(InventoryCargoField.CRGDMG_SEVERITY,CargoDamageSeverityEnum.MAJOR);
            changedVao3.setFieldValue(InventoryCargoField.CRGDMG_GKEY,crgtype.getCrgdmgtypGkey());
            changedVao3.setFieldValue(InventoryCargoField.CRGDMGTYP_ID,crgtype.getCrgdmgtypId());

        }).throwIfError();
        // A different damage set on 6 of the 10 units splits them off. 6 units go to a new lot
        // -1-3 with BOTTOMCRACK, and 10-6=4 stay on -1-2 with the described BROKEN damage. The
        // history of -1-2 grows from 8 to 10.
        recordDamagesToLot(lotId, vao3, 6.0d);
        eventList = getEvents(lotId, EventEnum.CARGO_DAMAGE);
        assertTrue("Event not properly recorded", eventList != null && eventList.size() == 10);

        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String lotId3 = bl1.getBlGid() + "-1-2";
            CargoLot lot = CargoLot.findCargoLotById(lotId3);
            assertNotNull(lot);
            assertEquals("Lot's Quantity does not match!", lot.getLotQuantity(), 4.0);
            assertTrue("Lot's damages do not match!", CargoDamage.generateDamageTypeSet(lot.getLotDamages()).equals(CargoDamage.generateDamageTypeSetFromVao(vao1)));

            String damagedLotId4 = bl1.getBlGid() + "-1-3";
            CargoLot newLot = CargoLot.findCargoLotById(damagedLotId4);
            assertNotNull(newLot);
            assertTrue("newLot's damages do not match!", CargoDamage.generateDamageTypeSet(newLot.getLotDamages()).equals(CargoDamage.generateDamageTypeSetFromVao(vao3)));
            assertEquals("newLot's Quantity does not match!", newLot.getLotQuantity(), 6.0);

            lotGkey[0] = newLot.getPrimaryKey();
        }).throwIfError();
        // Lot -1-3 starts its own history with 2 events, separate from the history of -1-2.
        eventList = getEvents(lotGkey[0], EventEnum.CARGO_DAMAGE);
        assertTrue("Event not properly recorded", eventList != null && eventList.size() == 2);

        // Recording the damage set of -1-2 against 1 unit of -1-3 moves that unit back. -1-2
        // becomes 4+1=5, and -1-3 becomes 6-1=5. The history of -1-3 grows to 4.
        recordDamagesToLot(lotGkey[0], vao1, 1.0d);
        eventList = getEvents(lotGkey[0], EventEnum.CARGO_DAMAGE);
        assertTrue("Event not properly recorded", eventList != null && eventList.size() == 4);


        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String lotId2 = bl1.getBlGid() + "-1-2";
            CargoLot lot = CargoLot.findCargoLotById(lotId2);
            assertNotNull(lot);
            lotGkey[0] = lot.getPrimaryKey();
            assertEquals("lot Quantity does not match!", lot.getLotQuantity(), 5.0);
            assertTrue("lot damages do not match!", CargoDamage.generateDamageTypeSet(lot.getLotDamages()).equals(CargoDamage.generateDamageTypeSetFromVao(vao1)));

            String damagedLotId1 = bl1.getBlGid() + "-1-3";
            CargoLot newLot = CargoLot.findCargoLotById(damagedLotId1);
            assertNotNull(newLot);
            assertTrue("newLot damages do not match!", CargoDamage.generateDamageTypeSet(newLot.getLotDamages()).equals(CargoDamage.generateDamageTypeSetFromVao(vao3)));
            assertEquals("newLot Quantity does not match!", newLot.getLotQuantity(), 5.0);
        }).throwIfError();
        // The merge also adds to the history of -1-2: 10 before, 12 after.
        eventList = getEvents(lotGkey[0], EventEnum.CARGO_DAMAGE);
        assertTrue("Event not properly recorded", eventList != null && eventList.size() == 12);

        //Additional Damages recorded
        recordDamagesToLot(lotGkey[0], vao1, 1.0d);
    }

    /**
     * Returns the lot's history for one event type, read in its own session. The tests compare
     * only its size.
     */
    private List getEvents(final Serializable inLotGkey, final EventEnum inEventNum) {
        final List[] event = new List[1];
        sessionForYard1111().invokeRunnable(() -> {
            CargoLot damagedLot = CargoLot.hydrate(inLotGkey);
            assertNotNull(damagedLot);
            event[0] = _eventManager.getEventHistory(EventType.resolveIEventType(inEventNum), damagedLot);
        }).throwIfError();
        return event[0];
    }

    /**
     * Lot 1 Qty10 no damages
     * Step 1: Modify Damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 10
     * Result: [LOT#1] has both damage types with a severity of MAJOR and qty 10.
     * Step 2: Keep the damages unchanged with qty=0
     * Result: [LOT#1] has no damage types, no severity and qty 10.
     */
    public void testUpdateDamageCase8() {
        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        final Serializable[] blGkey = new Serializable[1];
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 10.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getLotGkey();

        //Damage vao
        final ValueHolder[] twoDamagesVao = createTwoDamageVao();

        //Damage both the damage types for 10 units
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);

        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String damagedLotId = bl1.getBlGid() + "-1-1";
            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId);

            assertNotNull("Cargo lot cannot be null", damagedLot);

            // Here the asserts expect the damages on lot -1-1 itself, under the manufactured lot's
            // key.
            assertEquals("Damages are not recorded to a new lot", damagedLot.getLotGkey(), lotGkey[0]);
            //Has both damage types
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 10
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 10.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());

        }).throwIfError();

        //Consuming 0 units of the lot
        recordDamagesToLot(lotGkey[0], UNCHANGED_DAMAGE_VAO, 0.0d);

        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String originalLotId = bl1.getBlGid() + "-1-1";

            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId);

            //One lot
            assertNotNull("Cargo lot cannot be null", originalLot);
            //Has no damages
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages do not match!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Has a qty of 10
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 10.0);
            //Has no Severity
            assertNull("Original Lot's Damage Severity does not match!", originalLot.getLotDmgSeverity());
        }).throwIfError();

    }

    /**
     * Lot 1 Qty10 no damages
     * Step 1: Modify Damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 10
     * Result: A new lot [LOT#2] has both damage types with a severity of MAJOR and qty 10.
     * Step 2: Delete both the damage types with qty=10
     * Result: [LOT#2] has no damage types assigned, no severity and qty 10.
     */
    public void testUpdateDamageCase9() {
        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        final Serializable[] blGkey = new Serializable[1];
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 10.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getLotGkey();

        //Damage vao
        final ValueHolder[] twoDamagesVao = createTwoDamageVao();

        //Damage both the damage types for 10 units
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);

        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String damagedLotId = bl1.getBlGid() + "-1-2";
            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId);

            assertNotNull("Cargo lot cannot be null", damagedLot);

            assertNotSame("Damage applied for full quantity new lot will be created", damagedLot.getLotGkey(), lotGkey[0]);
            //Has both damage types
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 10
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 10.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());
        }).throwIfError();

        //Consuming 10 units of the lot(Complete the already available damages of the current lot)
        recordDamagesToLot(lotGkey[0], EMPTY_DAMAGE_VAO, 10.0d);

        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String originalLotId = bl1.getBlGid() + "-1-2";

            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId);

            //One lot
            assertNotNull("Cargo lot cannot be null", originalLot);
            //Has no damages
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages do not match!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Has a qty of 10
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 10.0);
            //Has no Severity
            assertNull("Original Lot's Damage Severity does not match!", originalLot.getLotDmgSeverity());
        }).throwIfError();

    }

    /**
     * Lot 1 Qty15 no damages
     * Step 1: Modify Damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 10
     * Result: [LOT#1] has qty 5 with no damage types. [LOT#2] has both damage types with a severity of MAJOR and qty 10.
     * Step 2: Give the same damages to [LOT#2] with qty=7
     * Result: [LOT#1] has no damage types and qty 8. [LOT#2] has both damage types assigned to it and qty 7.
     */
    public void testUpdateDamageCase10() {
        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        final Serializable[] blGkey = new Serializable[1];
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 15.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getLotGkey();

        final ValueHolder[] twoDamagesVao = createTwoDamageVao();

        //Damage both the damage types for 10 units
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);

        //Getting the damaged lotGkey
        final Serializable[] damagedLotGkey = new Serializable[1];

        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String originalLotId = bl1.getBlGid() + "-1-1";
            String damagedLotId = bl1.getBlGid() + "-1-2";
            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId);

            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId);

            assertNotNull("Cargo lot cannot be null", damagedLot);
            damagedLotGkey[0] = damagedLot.getPrimaryKey();

            assertNotNull("Cargo lot cannot be null", originalLot);
            //Has no damages
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages should be empty!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Has a qty of 5
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 5.0);
            //Has no Severity
            assertEquals("Original Lot's Damage Severity does not match!", null, originalLot.getLotDmgSeverity());

            //Has both the damage types;
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 10
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 10.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());

        }).throwIfError();

        //Record the same damages against 7 units of the damaged lot
        recordDamagesToLot(damagedLotGkey[0], twoDamagesVao, 7.0d);

        final String[] originalLotId = new String[1];
        final String[] damagedLotId = new String[1];
        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);

            originalLotId[0] = bl1.getBlGid() + "-1-1";
            damagedLotId[0] = bl1.getBlGid() + "-1-2";

            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId[0]);
            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId[0]);

            assertNotNull("Cargo lot cannot be null", originalLot);
            //Original should have no damages
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages should be empty!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Original should have a qty of 8
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 8.0);
            //Original should have no severity
            assertNull("Original Lot's Damage Severity does not match!", originalLot.getLotDmgSeverity());

            assertNotNull("Cargo lot cannot be null", damagedLot);
            //Damaged should have both the damage types;
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Damaged should have a qty of 7
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 7.0);
            //Damaged should be MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());


        }).throwIfError();
    }

    /**
     * Lot 1 Qty10 no damages
     * Step 1: Modify damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 10
     * Result: A new lot [LOT#2] with qty 10 that has both damage types.
     * Step 2: Repair the damages of [LOT#2] with a qty of 2
     * Result: [LOT#2] has 8 units and [LOT#1] has 2 units.
     * Step 3: Repair the damages of [LOT#2] with a qty of 8
     * Result: [LOT#2] has 0 units and [LOT#1] has 10 units.
     */
    public void testRepairDamageCase8() {
        final Serializable[] lotGkey = new Serializable[1];
        BillOfLading bl = retrieveBillOfLading();
        final Serializable[] blGkey = new Serializable[1];
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 10.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getPrimaryKey();

        //Damage vao
        final ValueHolder[] twoDamagesVao = createTwoDamageVao();

        // Record damages of the damage severities to 10 units of cargo
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);

        //Test cases for repair damage
        sessionForYard1111().invokeRunnable(() -> {
            CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
            try {

                // bl is the instance read in an earlier session. Only its gid string is used here.
                String damagedLotId = bl.getBlGid() + "-1-2";
                CargoLot lot = CargoLot.findCargoLotById(damagedLotId);
                assertNotNull(lot);
                // With null damages, the repair quantity is the number of units returned
                // undamaged. 2 units go to -1-1, and 10-2=8 stay on -1-2.
                cargoManager.repairCargoLotDamages(lot, UNCHANGED_DAMAGE_VAO, 2d);
            } catch (BizViolation inBizViolation) {
                failOnException("Damages could not be repaired!", inBizViolation);
            }

        }).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {

            String originalLotId = bl.getBlGid() + "-1-2";
            String nonDamagedLotId = bl.getBlGid() + "-1-1";
            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId);
            assertNotNull(originalLot);
            //Severity for the lot is set to MAJOR since not all damages have been repaired
            CargoDamageSeverityEnum.MAJOR.equals(originalLot.getLotDmgSeverity());

            CargoLot nonDamagedLot = CargoLot.findCargoLotById(nonDamagedLotId);
            assertNotNull(nonDamagedLot);

            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 8.0);

            assertEquals("Non Damaged Lot's Quantity does not match!", nonDamagedLot.getLotQuantity(), 2.0);
        }).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {
            CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
            try {

                String damagedLotId = bl.getBlGid() + "-1-2";

                CargoLot lot = CargoLot.findCargoLotById(damagedLotId);
                assertNotNull(lot);

                // Repairing the remaining 8 units empties -1-2 and brings -1-1 to 2+8=10.
                cargoManager.repairCargoLotDamages(lot, UNCHANGED_DAMAGE_VAO, 8d);
            } catch (BizViolation inBizViolation) {
                failOnException("Damages could not be repaired!", inBizViolation);
            }

        }).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {
            String originalLotId = bl.getBlGid() + "-1-2";
            String nonDamagedLotId = bl.getBlGid() + "-1-1";
            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId);
            assertNotNull(originalLot);

            //Because all damages have been repaired
            CargoDamageSeverityEnum.REPAIRED.equals(originalLot.getLotDmgSeverity());

            CargoLot nonDamagedLot = CargoLot.findCargoLotById(nonDamagedLotId);
            assertNotNull(nonDamagedLot);

            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 0.0);

            assertEquals("Non Damaged Lot's Quantity does not match!", nonDamagedLot.getLotQuantity(), 10.0);
        }).throwIfError();

    }

    /**
     * Lot 1 Qty15 no damages
     * Step 1: Modify damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 10
     * Result: [LOT#1] qty 5 with no damages. A new lot [LOT#2] with qty 10 has both damage types with a severity of MAJOR.
     * Step 2: Record no damages against [LOT#2] with quantity=3
     * Result: [LOT#1] qty 8 with no damages. [LOT#2] qty 7 has both damage types with a severity of MAJOR.
     */
    public void testUpdateDamageCase11_1() {
        final Serializable[] lotGkey = new Serializable[1];
        BillOfLading bl = retrieveBillOfLading();
        final Serializable[] blGkey = new Serializable[1];
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 15.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getLotGkey();

        //Damage vao
        final ValueHolder[] twoDamagesVao = createTwoDamageVao();

        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);

        final Serializable[] damagedLotGkey = new Serializable[1];

        sessionForYard1111().invokeRunnable(() -> {

            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String originalLotId = bl1.getBlGid() + "-1-1";
            final String damagedLotId = bl1.getBlGid() + "-1-2";

            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId);
            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId);

            //LOT#2
            assertNotNull("Cargo lot cannot be null", damagedLot);
            damagedLotGkey[0] = damagedLot.getLotGkey();

            //LOT#1

            assertNotNull("Cargo lot cannot be null", originalLot);
            //Has no damages
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages should be empty!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Has a qty of 5
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 5.0);
            //Has no severity
            assertNull("Original Lot's Damage Severity does not match!", originalLot.getLotDmgSeverity());

            //Has both the damage types;
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 10
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 10.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());
        }).throwIfError();


        //Record no damages against 3 units of the damaged lot
        recordDamagesToLot(damagedLotGkey[0], EMPTY_DAMAGE_VAO, 3.0d);

        final String[] originalLotId = new String[1];
        final String[] damagedLotId = new String[1];
        sessionForYard1111().invokeRunnable(() -> {
            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);

            originalLotId[0] = bl1.getBlGid() + "-1-1";
            damagedLotId[0] = bl1.getBlGid() + "-1-2";

            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId[0]);
            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId[0]);

            assertNotNull("Cargo lot cannot be null", originalLot);
            //Original should have no damages
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages should be empty!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Original should have a qty of 8
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 8.0);
            //Original should have no severity
            assertNull("Original Lot's Damage Severity does not match!", originalLot.getLotDmgSeverity());

            assertNotNull("Cargo lot cannot be null", damagedLot);
            //Damaged should have both the damage types;
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Damaged should have a qty of 7
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 7.0);
            //Damaged should be MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());
        }).throwIfError();
    }

    /**
     * Lot 1 Qty15 no damages
     * Step 1: Modify damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 10, then "BROKEN",Severity:MINOR against qty 5
     * Result: [LOT#1] qty 5 has "BROKEN" with a severity of MINOR. [LOT#2] qty 10 has both damage types with a severity of MAJOR.
     * Step 2: Give "BROKEN",Severity:MINOR to [LOT#2] with quantity=3
     * Result: [LOT#1] qty 8 with a severity of MINOR. [LOT#2] qty 7 with a severity of MAJOR.
     */
    public void testUpdateDamageCase11_2() {
        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl2 = retrieveBillOfLading();
        final BillOfLading bl = bl2;
        final BlItem blItem = findOrCreateBlItem(bl2, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 15.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getLotGkey();

        //Damage vao one and two
        final ValueHolder[] twoDamagesVao = createTwoDamageVao();
        final ValueHolder[] oneDamageVao = createOneDamageVao();
        //Damage both Damage types to 10 units
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);
        //Damage only 1 damage to all 5 units
        recordDamagesToLot(lotGkey[0], oneDamageVao, 5.0d);

        // By now both types sit on 10 units split off to -1-2. BROKEN MINOR went to the 5 units
        // left on -1-1, and the asserts expect those 5 to stay on -1-1.
        final Serializable[] damagedLot1Gkey = new Serializable[1];
        final Serializable[] damagedLot2Gkey = new Serializable[1];

        sessionForYard1111().invokeRunnable(() -> {

            String damagedLot1Id = bl.getBlGid() + "-1-1";
            String damagedLot2Id = bl.getBlGid() + "-1-2";

            CargoLot damagedLot1 = CargoLot.findCargoLotById(damagedLot1Id);
            CargoLot damagedLot2 = CargoLot.findCargoLotById(damagedLot2Id);

            assertNotNull("Cargo lot cannot be null", damagedLot1);
            assertNotNull("Cargo lot cannot be null", damagedLot2);

            damagedLot1Gkey[0] = damagedLot1.getLotGkey();
            damagedLot2Gkey[0] = damagedLot2.getLotGkey();

            //LOT#1
            Set damages1 = damagedLot1.getLotDamages();
            assertTrue("Damaged Lot 1's damages do not match!", CargoDamage.generateDamageTypeSet(damages1).equals(CargoDamage.generateDamageTypeSetFromVao(oneDamageVao)));
            //Has a qty of 5
            assertEquals("Damaged Lot 1's Quantity does not match!", damagedLot1.getLotQuantity(), 5.0);
            // Has a MINOR severity
            assertEquals("Damaged Lot 1's Damage Severity does not match!", CargoDamageSeverityEnum.MINOR, damagedLot1.getLotDmgSeverity());

            //LOT#2
            Set damages2 = damagedLot2.getLotDamages();
            assertTrue("Damaged Lot 2's damages do not match!!", CargoDamage.generateDamageTypeSet(damages2).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 10
            assertEquals("Damaged Lot 2's Quantity does not match!", damagedLot2.getLotQuantity(), 10.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot 2's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot2.getLotDmgSeverity());
        });

        //Reverting damage count to default and quantity is now 3
        recordDamagesToLot(damagedLot2Gkey[0], oneDamageVao, 3.0d);

        // The 3 units of -1-2 now carry BROKEN MINOR, the same set -1-1 has, so they merge. -1-1
        // becomes 5+3=8, and -1-2 becomes 10-3=7 with both types kept.
        sessionForYard1111().invokeRunnable(() -> {

            CargoLot damagedLot1 = CargoLot.hydrate(damagedLot1Gkey[0]);
            CargoLot damagedLot2 = CargoLot.hydrate(damagedLot2Gkey[0]);

            //LOT#1
            Set damages1 = damagedLot1.getLotDamages();
            assertTrue("Damaged Lot 1's damages do not match!", CargoDamage.generateDamageTypeSet(damages1).equals(CargoDamage.generateDamageTypeSetFromVao(oneDamageVao)));
            //Has a qty of 5+3
            assertEquals("Damaged Lot 1's Quantity does not match!", damagedLot1.getLotQuantity(), 8.0);
            // Has a MINOR severity
            assertEquals("Damaged Lot 1's Damage Severity does not match!", CargoDamageSeverityEnum.MINOR, damagedLot1.getLotDmgSeverity());

            //LOT#2
            Set damages2 = damagedLot2.getLotDamages();
            assertTrue("Damaged Lot 2's damages do not match!!", CargoDamage.generateDamageTypeSet(damages2).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 7
            assertEquals("Damaged Lot 2's Quantity does not match!", damagedLot2.getLotQuantity(), 7.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot 2's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot2.getLotDmgSeverity());

        }).throwIfError();
    }

    /**
     * Lot 1 Qty15 no damages
     * Step 1: Modify Damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 10.
     * Result: [LOT#1] qty 5 with no damages. [LOT#2] has both damage types with a severity of MAJOR and qty 10.
     * Step 2: Keep the damages of [LOT#2] unchanged with qty=0.
     * Result: [LOT#1] qty 15 with no damages. [LOT#2] has qty 0, no severity and is retired.
     */
    public void testUpdateDamageCase12() {
        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        final Serializable[] blGkey = new Serializable[1];
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 15.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getLotGkey();

        //Damage vao
        final ValueHolder[] twoDamagesVao = createTwoDamageVao();

        //Damage with 10 units of the two damage vao.
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);

        // Both keys are kept so the later session can read the lots back by key, including the lot
        // that gets retired.
        final Serializable[] damagedLotGkey = new Serializable[1];
        final Serializable[] originalLotGkey = new Serializable[1];

        sessionForYard1111().invokeRunnable(() -> {

            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);

            String originalLotId = bl1.getBlGid() + "-1-1";
            String damagedLotId = bl1.getBlGid() + "-1-2";

            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId);
            assertNotNull("Cargo lot cannot be null", originalLot);
            originalLotGkey[0] = originalLot.getPrimaryKey();

            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId);
            assertNotNull("Cargo lot cannot be null", damagedLot);
            damagedLotGkey[0] = damagedLot.getPrimaryKey();

            //Original should have no damage
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages should be empty!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Original should have 5 units
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 5.0);
            //Original should have no severity
            assertNull("Original Lot's Damage Severity does not match!", originalLot.getLotDmgSeverity());

            //Damaged should have both the damage types;
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Damaged should have a qty of 10
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 10.0);
            //Damaged should be MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());

        });

        //Complete All damages of damaged lot
        recordDamagesToLot(damagedLotGkey[0], UNCHANGED_DAMAGE_VAO, 0.0d);

        // Unchanged damages with quantity 0 on -1-2 return all its 10 units to the undamaged lot.
        // -1-1 becomes 5+10=15, and -1-2 drops to 0 and is retired, shown by a null sequence
        // number.
        sessionForYard1111().invokeRunnable(() -> {

            final CargoLot originalLot = CargoLot.hydrate(originalLotGkey[0]);
            final CargoLot damagedLot = CargoLot.hydrate(damagedLotGkey[0]);

            //Original should have no damage
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages should be empty!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Original should have 15 units
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 15.0);
            //Original should have no severity
            assertNull("Original Lot's Damage Severity does not match!", originalLot.getLotDmgSeverity());

            //Damaged should have a qty of 0
            assertEquals(damagedLot.getLotQuantity(), new Double(0.0));
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 0.0);
            //Damaged should have no severity
            assertNull("Damaged Lot's Damage Severity does not match!", damagedLot.getLotDmgSeverity());
            //Damaged should be retired
            assertNull("Damaged Lot should be retired!", damagedLot.getLotSeqNbr());
        }).throwIfError();
    }


    /**
     * Lot 1 Qty15 no damages
     * Step 1: Modify Damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 10
     * Result: [LOT#1] qty 5 with no damages. [LOT#2] has both damage types with a severity of MAJOR and qty 10.
     * Step 2: Delete the damages of [LOT#2] with qty=10
     * Result: [LOT#1] qty 15 with no damages. [LOT#2] has no damages, qty 0 and is retired.
     */
    public void testUpdateDamageCase13_1() {
        final Serializable[] lotGkey = new Serializable[1];
        BillOfLading bl = retrieveBillOfLading();
        final Serializable[] blGkey = new Serializable[1];
        blGkey[0] = bl.getPrimaryKey();

        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        //Need 15 units of the lot for test
        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 15.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getLotGkey();

        //Damage vao
        final ValueHolder[] twoDamagesVao = createTwoDamageVao();

        //Damage with 10 units of the two damage vao.
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);

        final Serializable[] damagedLotGkey = new Serializable[1];
        final Serializable[] originalLotGkey = new Serializable[1];

        sessionForYard1111().invokeRunnable(() -> {

            BillOfLading bl1 = BillOfLading.hydrate(blGkey[0]);
            String originalLotId = bl1.getBlGid() + "-1-1";
            String damagedLotId = bl1.getBlGid() + "-1-2";

            CargoLot originalLot = CargoLot.findCargoLotById(originalLotId);
            assertNotNull("Cargo lot cannot be null", originalLot);
            originalLotGkey[0] = originalLot.getLotGkey();

            CargoLot damagedLot = CargoLot.findCargoLotById(damagedLotId);
            assertNotNull("Cargo lot cannot be null", damagedLot);
            damagedLotGkey[0] = damagedLot.getLotGkey();

            //Original should have no damage
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages should be empty!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Original should have 5 units
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 5.0);
            //Original should have no severity
            assertNull("Original Lot's Damage Severity does not match!", originalLot.getLotDmgSeverity());

            //Damaged should have both the damage types;
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Damaged should have a qty of 10
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 10.0);
            //Damaged should be MAJOR severity
            assertEquals("Damaged Lot's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot.getLotDmgSeverity());

        });

        //Complete All damages of damaged lot
        recordDamagesToLot(damagedLotGkey[0], EMPTY_DAMAGE_VAO, 10.0d);

        // Empty damages over all 10 units of -1-2 make them undamaged, the same set as -1-1, so
        // they merge. -1-1 becomes 5+10=15, and -1-2 is emptied and retired.
        sessionForYard1111().invokeRunnable(() -> {

            CargoLot originalLot = CargoLot.hydrate(originalLotGkey[0]);
            CargoLot damagedLot = CargoLot.hydrate(damagedLotGkey[0]);

            //Original should have no damage
            Set originalDamages = originalLot.getLotDamages();
            assertTrue("Original Lot's damages should be empty!", CargoDamage.generateDamageTypeSet(originalDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Original should have 5+10=15 units
            assertEquals("Original Lot's Quantity does not match!", originalLot.getLotQuantity(), 15.0);
            //Original should have no severity
            assertNull("Original Lot's Damage Severity does not match!", originalLot.getLotDmgSeverity());

            //Damaged should have no damages
            Set newDamages = damagedLot.getLotDamages();
            assertTrue("Recorded Damages do not match!", CargoDamage.generateDamageTypeSet(newDamages).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            //Damaged should have a qty of 0
            assertEquals("Damaged Lot's Quantity does not match!", damagedLot.getLotQuantity(), 0.0);
            //Damaged should have no severity;
            assertNull("Damaged Lot's Damage Severity does not match!", damagedLot.getLotDmgSeverity());
            //Damaged should be retired
            assertNull("Damaged Lot should be retired!", damagedLot.getLotSeqNbr());

        });
    }

    /**
     * Lot 1 Qty15 no damages
     * Step 1: Modify damages: Add "BROKEN",Severity:MAJOR and "SCRATCHED",Severity:MINOR against qty 10, then "BROKEN",Severity:MINOR against qty 5
     * Result: [LOT#1] qty 5 has "BROKEN" with a severity of MINOR. [LOT#2] qty 10 has both damage types with a severity of MAJOR.
     * Step 2: Give "BROKEN",Severity:MINOR to [LOT#2] with quantity=10
     * Result: [LOT#1] qty 15 with a severity of MINOR. [LOT#2] has no damages, qty 0 and is retired.
     */
    public void testUpdateDamageCase13_2() {
        final Serializable[] lotGkey = new Serializable[1];

        BillOfLading bl = retrieveBillOfLading();
        //Need 15 units of the lot for test
        final BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        CargoLot defaultLot = getDefaultCargoLot(blItem);
        CargoLot manufacturedLot1 = manufactureCargoLot(defaultLot, 15.0d, "F09G.1");
        assertNotNull("Cargo lot cannot be null", manufacturedLot1);
        lotGkey[0] = manufacturedLot1.getLotGkey();
        //Damage vao
        final ValueHolder[] twoDamagesVao = createTwoDamageVao();
        final ValueHolder[] oneDamageVao = createOneDamageVao();

        //Damage with 10 units of both the damage vao.
        recordDamagesToLot(lotGkey[0], twoDamagesVao, 10.0d);

        //Damage with 5 units of minor damage vao
        recordDamagesToLot(lotGkey[0], oneDamageVao, 5.0d);

        final Serializable[] damagedLot1Gkey = new Serializable[1];
        final Serializable[] damagedLot2Gkey = new Serializable[1];

        sessionForYard1111().invokeRunnable(() -> {

            String damagedLot1Id = bl.getBlGid() + "-1-1";
            String damagedLot2Id = bl.getBlGid() + "-1-2";

            CargoLot damagedLot1 = CargoLot.findCargoLotById(damagedLot1Id);
            CargoLot damagedLot2 = CargoLot.findCargoLotById(damagedLot2Id);

            //LOT#1
            assertNotNull("Cargo lot cannot be null", damagedLot1);
            //LOT#2
            assertNotNull("Cargo lot cannot be null", damagedLot2);

            damagedLot1Gkey[0] = damagedLot1.getLotGkey();
            damagedLot2Gkey[0] = damagedLot2.getLotGkey();

            //LOT#1
            Set damages1 = damagedLot1.getLotDamages();
            assertTrue("Damaged Lot 1's damages do not match!", CargoDamage.generateDamageTypeSet(damages1).equals(CargoDamage.generateDamageTypeSetFromVao(oneDamageVao)));
            //Has a qty of 5
            assertEquals("Damaged Lot 1's Quantity does not match!", damagedLot1.getLotQuantity(), 5.0);
            // Has a MINOR severity
            assertEquals("Damaged Lot 1's Damage Severity does not match!", CargoDamageSeverityEnum.MINOR, damagedLot1.getLotDmgSeverity());

            //LOT#2
            Set damages2 = damagedLot2.getLotDamages();
            assertTrue("Damaged Lot 2's damages do not match!!", CargoDamage.generateDamageTypeSet(damages2).equals(CargoDamage.generateDamageTypeSetFromVao(twoDamagesVao)));
            //Has a qty of 10
            assertEquals("Damaged Lot 2's Quantity does not match!", damagedLot2.getLotQuantity(), 10.0);
            //Has a MAJOR severity
            assertEquals("Damaged Lot 2's Damage Severity does not match!", CargoDamageSeverityEnum.MAJOR, damagedLot2.getLotDmgSeverity());
        });

        //Reverting damage count to default and quantity is now 10
        recordDamagesToLot(damagedLot2Gkey[0], oneDamageVao, 10.0d);

        // BROKEN MINOR on all 10 units of -1-2 matches the set of -1-1. -1-1 becomes 5+10=15, and
        // -1-2 is emptied, loses its damages and is retired.
        sessionForYard1111().invokeRunnable(() -> {

            CargoLot damagedLot1 = CargoLot.hydrate(damagedLot1Gkey[0]);
            CargoLot damagedLot2 = CargoLot.hydrate(damagedLot2Gkey[0]);

            //LOT#1
            Set damages1 = damagedLot1.getLotDamages();
            //Has the one damage
            assertTrue("Damaged Lot 1's damages do not match!", CargoDamage.generateDamageTypeSet(damages1).equals(CargoDamage.generateDamageTypeSetFromVao(oneDamageVao)));
            //Has a qty of 5+10
            assertEquals("Damaged Lot 1's Quantity does not match!", damagedLot1.getLotQuantity(), 15.0);
            // Has a MINOR severity
            assertEquals("Damaged Lot 1's Damage Severity does not match!", CargoDamageSeverityEnum.MINOR, damagedLot1.getLotDmgSeverity());

            //LOT#2
            Set damages2 = damagedLot2.getLotDamages();
            // No damages and no qty
            assertTrue("Damaged Lot 2's damages do not match!!", CargoDamage.generateDamageTypeSet(damages2).equals(CargoDamage.generateDamageTypeSetFromVao(EMPTY_DAMAGE_VAO)));
            assertEquals("Damaged Lot 2's Quantity does not match!", damagedLot2.getLotQuantity(), 0.0);
            //Has no severity
            assertNull("Damaged Lot 2's Damage Severity does not match!", damagedLot2.getLotDmgSeverity());
            //Retired lot since 0 qty
            assertNull("Damaged Lot 2 should be retired!", damagedLot2.getLotSeqNbr());

        }).throwIfError();
    }

    public void testArchiveDamageAndCargoLot() {
        final UserContext uc = getTestUserContextAtYrd1111();
        PersistenceTemplate pt = new PersistenceTemplate(uc);

        final Serializable[] blItemGkey = new Serializable[1];
        pt.throwIfError().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                BillOfLading bl = BillOfLading.hydrate(_blGkey);
                final BlItem blItem = findOrCreateBlItemNoTransaction(bl, true);
                blItemGkey[0] = blItem.getBlitemGkey();
            }
        });
        pt.throwIfError().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                LocPosition manufactureYardPos = createYardPositionNoTransaction("F09G.1");

                // the identified lot itself
                BlItem blItem = BlItem.hydrate(blItemGkey[0]);
                CargoLot cargoLotIdentified = identifyCargoLotNoTransaction(blItem, IDENTIFIED_CARGO_LOT_ID);

                final CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
                try {
                    cargoLotIdentified = CargoLot.hydrate(cargoLotIdentified.getLotGkey());
                    // Manufactures the identified lot as 1 unit at yard position F09G.1, then
                    // places it on the test vessel visit.
                    cargoLotIdentified = cargoManager.manufactureCargoLot(manufactureYardPos, cargoLotIdentified, 1.0d);
                    CarrierVisit cv = (CarrierVisit) HibernateApi.getInstance().get(CarrierVisit.class, _carrierVisitGkey);
                    cargoLotIdentified.setLotPosition(LocPosition.createLocPosition(cv, "1", "1"));
                }
                catch (BizViolation inBizViolation) {
                    failOnException("Cargo Lot (Identified) could not be manufactured!", inBizViolation);
                }
                //save for later.
                Serializable lotGkey = cargoLotIdentified.getLotGkey();

                //Vao for damage
                final ValueHolder[] oneDamageVao = createOneDamageVao();
                // Uses the NoTransaction variant because this callback already runs inside a
                // transaction. The damage goes on the single unit.
                recordDamagesToLotNoTransaction(lotGkey, oneDamageVao, 1.0d);


                setResult(lotGkey);
            }
        });

        // The key set through setResult in the previous callback.
        final Serializable lotGkey = (Serializable) pt.getResult();
        pt.throwIfError().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                final CargoLot cargoLotIdentified = CargoLot.hydrate(lotGkey);
                Set damages = cargoLotIdentified.getLotDamages();
                for (Iterator iter = damages.iterator(); iter.hasNext(); ) {
                    CargoDamage damage = (CargoDamage) iter.next();
                    // Each damage is cloned into its archive entity and saved. The check then
                    // looks the clone up by the original damage key.
                    HibernatingEntity dmgArchived = (HibernatingEntity) ArgoDatabasePurgeBean.cloneArchiveObject(damage);
                    HibernateApi.getInstance().save(dmgArchived);

                    assertTrue("Archived damage was not persisted!", assertArchiveEntity(uc, dmgArchived.getEntityName(), InventoryCargoArchiveField.AR_CRGDMG_ORIGINAL_GKEY, (damage.getCrgdmgGkey())));
                }

                //Archive the parent
                HibernatingEntity cargoLotArchived = (HibernatingEntity) ArgoDatabasePurgeBean.cloneArchiveObject(cargoLotIdentified);
                // The lot itself is only cloned, not saved; the test checks only that a clone is
                // produced.
                assertNotNull(cargoLotArchived);


            }
        });
    }

    /**
     * Queries the archive entity by its original-key field in its own persistence template and
     * returns whether any row matches. The result is unboxed from the Boolean set by the callback.
     */
    private static boolean assertArchiveEntity(@NotNull final UserContext inUc, @NotNull final String inArchiveEntityName,
                                               @NotNull final MetafieldId inOriginalGkeyMetaField, @NotNull final Serializable inEntityOriginalGkey) {
        PersistenceTemplate pt = new PersistenceTemplate(inUc);
        pt.throwIfError().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                DomainQuery dq = QueryUtils.createDomainQuery(inArchiveEntityName)
                        .addDqPredicate(PredicateFactory.eq(inOriginalGkeyMetaField, inEntityOriginalGkey));
                setResult(HibernateApi.getInstance().existsByDomainQuery(dq));
            }
        });
        return (Boolean) pt.getResult();
    }

    /**
     * Reads the BL in a short session and returns it. Callers use its key and gid and hand it to
     * findOrCreateBlItem.
     */
    private BillOfLading retrieveBillOfLading() {
        final BillOfLading[] bl = new BillOfLading[1];
        sessionForYard1111().invokeRunnable(() -> bl[0] = BillOfLading.hydrate(_blGkey));
        return bl[0];
    }

    @Override
    public String getBlId() {
        return BL_NBR;
    }

    /**
     * Opens a session around recordDamagesToLotNoTransaction and rethrows any error from it.
     */
    private void recordDamagesToLot(final Serializable inLotGkey, final ValueHolder[] inDamagesVao, final Double inQuantity) {
        sessionForYard1111().invokeRunnable(() -> recordDamagesToLotNoTransaction(inLotGkey, inDamagesVao, inQuantity)).throwIfError();
    }

    /**
     * Must be called inside an open session. Any BizViolation fails the test, which is why the
     * negative cases call the manager directly instead.
     */
    private void recordDamagesToLotNoTransaction(final Serializable inLotGkey, final ValueHolder[] inDamagesVao, final Double inQuantity) {
        CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
        try {
            CargoLot lot = CargoLot.hydrate(inLotGkey);
            assertNotNull(lot);
            cargoManager.updateCargoLotDamages(lot, inDamagesVao, inQuantity);
        } catch (BizViolation inBizViolation) {
            failOnException("Damages could not be recorded to the Lot!", inBizViolation);
        }
    }

    //Creating two damage types for testing purposes.
    private void createOrFindTestDamageTypes() {
        // Find-or-create, so a second call, as in testUpdateDamageTriggersGeneralNotice, reuses
        // the existing types and stores the same keys again.
        sessionForYard1111().invokeRunnable(() -> {
            CargoDamageType damageType1 = CargoDamageType.findOrCreateDamageType("BROKEN", "BROKEN");
            _damageType1Gkey = damageType1.getCrgdmgtypGkey();
            CargoDamageType damageType2 = CargoDamageType.findOrCreateDamageType("SCRATCHED", "SCRATCHED");
            _damageType2Gkey = damageType2.getCrgdmgtypGkey();
        });
    }

    /**
     * The same BROKEN MINOR entry as createOneDamageVao, plus a description and the current time
     * as the report time.
     */
    private ValueHolder[] createDamageVao() {
        final ValueHolder[] vhs = new ValueHolder[1];
        final CargoDamage crgDmg = new CargoDamage();
        final ValueObject crgDmgVao = (ValueObject) crgDmg.getValueObject();
        crgDmgVao.setFieldIfNotPresentOrNull(InventoryCargoField.CRGDMG_DMGS, _damageType1Gkey);
        crgDmgVao.setFieldIfNotPresentOrNull(InventoryCargoField.CRGDMG_SEVERITY, CargoDamageSeverityEnum.MINOR);
        crgDmgVao.setFieldIfNotPresentOrNull(InventoryCargoField.CRGDMG_DESCRIPTION, "Test Description");
        crgDmgVao.setFieldIfNotPresentOrNull(InventoryCargoField.CRGDMG_REPORTED, TimeUtils.getCurrentTime());
        vhs[0] = crgDmgVao;
        return vhs;
    }

    /**
     * One BROKEN entry with MINOR severity. The value object comes from a new CargoDamage, so both
     * fields start empty and both setters take effect.
     */
    private ValueHolder[] createOneDamageVao() {
        final ValueHolder[] vhs = new ValueHolder[1];
        final CargoDamage crgDmg = new CargoDamage();
        final ValueObject crgDmgVao = (ValueObject) crgDmg.getValueObject();
        crgDmgVao.setFieldIfNotPresentOrNull(InventoryCargoField.CRGDMG_DMGS, _damageType1Gkey);
        crgDmgVao.setFieldIfNotPresentOrNull(InventoryCargoField.CRGDMG_SEVERITY, CargoDamageSeverityEnum.MINOR);
        vhs[0] = crgDmgVao;
        return vhs;
    }

    /**
     * BROKEN MAJOR plus SCRATCHED MINOR. A lot holding both is expected to show MAJOR, the higher
     * of the two severities.
     */
    private ValueHolder[] createTwoDamageVao() {
        final ValueHolder[] vhs = new ValueHolder[2];
        final CargoDamage crgDmg1 = new CargoDamage();
        final ValueObject crgDmgVao1 = (ValueObject) crgDmg1.getValueObject();
        crgDmgVao1.setFieldIfNotPresentOrNull(InventoryCargoField.CRGDMG_DMGS, _damageType1Gkey);
        crgDmgVao1.setFieldIfNotPresentOrNull(InventoryCargoField.CRGDMG_SEVERITY, CargoDamageSeverityEnum.MAJOR);
        vhs[0] = crgDmgVao1;

        final CargoDamage crgDmg2 = new CargoDamage();
        final ValueObject crgDmgVao2 = (ValueObject) crgDmg2.getValueObject();
        crgDmgVao2.setFieldIfNotPresentOrNull(InventoryCargoField.CRGDMG_DMGS, _damageType2Gkey);
        crgDmgVao2.setFieldIfNotPresentOrNull(InventoryCargoField.CRGDMG_SEVERITY, CargoDamageSeverityEnum.MINOR);
        vhs[1] = crgDmgVao2;
        return vhs;
    }

    private static final String CV_ID = "CRGDMG01";
    private static final String CV_POS_1 = "020406";
    private static final String ERROR_MESSAGE = "Cargo lot cannot be null";
    /**
     * The random suffix runs from 0 to 998, which makes a clash with an identified lot left by an
     * earlier run less likely. It is fixed once per class load, so every test in one run shares
     * the same id.
     */
    private static final String IDENTIFIED_CARGO_LOT_ID = "ID" + "20111115" + (int) (new Random()).nextInt(999);
    /**
     * A zero-length array stands for "no damages": the given quantity is recorded as undamaged. On
     * a lot that has no damages, the update is rejected with
     * NO_DAMAGES_ENTERED_FOR_LOT_WITH_NO_DAMAGE. It is also the expected value when the
     * damage-type sets of undamaged lots are compared.
     */
    private static final ValueHolder[] EMPTY_DAMAGE_VAO = new ValueHolder[0];
    /**
     * A null damage array stands for "keep the lot's current damages", so only the quantity
     * argument acts. Case 6 keeps 7 of 10 damaged units and returns 3 to the undamaged lot. Cases
     * 8 and 12 pass quantity 0 and expect no unit to stay damaged.
     */
    private static final ValueHolder[] UNCHANGED_DAMAGE_VAO = null;
    private static final String BL_NBR = "BL111115";

    private Serializable _blGkey;
    private Serializable _damageType1Gkey;
    private Serializable _damageType2Gkey;


    private static final Logger LOGGER = Logger.getLogger(CargoDamagesSaTestSuite.class);
    /**
     * Looked up when each test instance is built. Used to read event histories.
     */
    private EventManager _eventManager = (EventManager) Roastery.getBean("eventManager");
}
