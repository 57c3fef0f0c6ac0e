/*
 * Tests the cargo manager's manufacture operations, which place cargo lots at yard positions. Each
 * test builds an export bill of lading and item through base-class helpers, then manufactures one
 * or more lots at a yard position and reopens a session to check that the lot sits at a YARD
 * location and that its unit holds the requested quantity. Sessions are opened with
 * startHibernateAtYard1111 and closed with endHibernate, so entities are fetched again by gkey
 * through CargoLot.hydrate rather than reused across sessions. The storage-event test runs three
 * separate PersistenceTemplate transactions in turn: manufacture, event extraction, then a lookup
 * of the STORAGE chargeable event. setUp creates an arrived vessel visit in the inherited
 * _carrierVisit field before each test.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.ChargeableUnitEventTypeEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class ManufactureCargoSaTestSuite extends AbstractCargoTestCase {
    private static final String CV_ID                               = "VSLDDC";
    private static final String BL_ID_VESSEL                        = "BLVSLDDC01";
    /**
     * Random.nextInt(999) yields 0 to 998, so a lot id is ID110113 followed by up to three digits;
     * for example, a draw of 42 gives ID11011342. Each value is drawn once, when the class loads,
     * and stays fixed for every test in the run.
     */
    private static final String ID_CARGO_LOT_ID_1                   = "ID110113" + new Random().nextInt(999);
    private static final String ID_CARGO_LOT_ID_2                   = "ID110113" + new Random().nextInt(999);
    private static final String ID_CARGO_LOT_ID_3                   = "ID110113" + new Random().nextInt(999);
    /**
     * Returned by the getDefaultQuantity override; the tests below assert their own manufactured
     * quantities rather than this value.
     */
    private static final double       DEFAULT_QUANTITY              = 800.0;
    private static final Logger LOGGER                              =
            Logger.getLogger(ManufactureCargoSaTestSuite.class);

    public ManufactureCargoSaTestSuite(String inS) {
        super(inS);
        LOGGER.info("Running ManufactureCargoSaTestSuite");
    }


    public static Test suite() {
        return new TestSuite(ManufactureCargoSaTestSuite.class);
    }

    @Override
    protected void setUp() throws Exception {

        super.setUp();

        // The vessel visit must be saved inside an open session. endHibernate below closes that
        // session before any test body runs, so each test opens its own.
        startHibernateAtYard1111();

        _carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
        // The visit is set to ARRIVED before it is saved, so every test starts from an arrived
        // vessel.
        _carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
        _hibernateApi.saveOrUpdate(_carrierVisit);
        endHibernate();
    }


    public void testManufactureIdentifiedLot() {
        BillOfLading   bl             = findOrCreateBl(UnitCategoryEnum.EXPORT);
        assertNotNull("Bill of Lading could not be created!", bl);

        BlItem         blItem         = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        // The lot is identified before this test opens its session, so only its gkey is carried
        // forward and the entity is loaded again below.
        CargoLot       cargoLotIdentified   = identifyCargoLot(blItem, ID_CARGO_LOT_ID_1);
        Serializable   lotGkey = cargoLotIdentified.getLotGkey();
        LocPosition    yardPos1 = createYardPosition("F09G.1");

        startHibernateAtYard1111();

        CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");

        CargoLot manufacturedLot = null;
        try {
            // The lot is loaded again by gkey because the instance from identifyCargoLot came from
            // a different session.
            cargoLotIdentified  = CargoLot.hydrate(lotGkey);
            // Manufactures a quantity of 1.0 from the identified lot at F09G.1; the unit check
            // below expects exactly this quantity.
            manufacturedLot = cargoManager.manufactureCargoLot(yardPos1, cargoLotIdentified, 1.0);
        } catch (BizViolation inBizViolation) {
            failOnException("Cargo Lot (Identified) could not be manufactured!", inBizViolation);
        }
        endHibernate();

        // A fresh session reads back the state that endHibernate left behind, rather than the
        // in-memory objects from the manufacture call.
        startHibernateAtYard1111();
        Serializable manufacturedLotGkey = manufacturedLot.getLotGkey();
        manufacturedLot = CargoLot.hydrate(manufacturedLotGkey);
        assertEquals("Manufactured Cargo Lots position type do not match YARD", LocTypeEnum.YARD,
                manufacturedLot.getLotPosition().getPosLocType());
        GoodsBase goods = manufacturedLot.getLotGoods();
        Unit unit = null;
        // If the lot has no goods, unit stays null and the assertNotNull below fails the test.
        if (goods != null) {
            unit = goods.getGdsUnit();
        }
        assertNotNull(unit);
        assertEquals("Unit cargo quantity is not equal after ManufactureIdentifiedLot for " + unit, 1.0, unit.getUnitCargoQuantity());
        endHibernate();

    }

    public void testManufactureMultipleIdentifiedLots() {
        BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
        assertNotNull("Bill of Lading could not be created!", bl);

        BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        // Two lots are identified on the same item, lot 3 first; their gkeys are kept for use
        // after this session.
        CargoLot cargoLotIdentified3 = identifyCargoLot(blItem, ID_CARGO_LOT_ID_3);
        Serializable cargoLotIdentified3GKey = cargoLotIdentified3.getLotGkey();

        CargoLot cargoLotIdentified2 = identifyCargoLot(blItem, ID_CARGO_LOT_ID_2);
        Serializable cargoLotIdentified2GKey = cargoLotIdentified2.getLotGkey();

        LocPosition    yardPos2 = createYardPosition("F09G.2");

        startHibernateAtYard1111();

        CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");

        // Manufacture both lots in one call
        Serializable[] lotGKeys = {cargoLotIdentified3GKey, cargoLotIdentified2GKey};
        try {
            // The batch call takes gkeys rather than entities, so no hydrate is needed first; its
            // return value is not used.
            cargoManager.manufactureCargoLots(yardPos2, lotGKeys);
        } catch (BizViolation inBizViolation) {
            failOnException("Cargo Lots (Identified) could not be manufactured!", inBizViolation);
        }
        endHibernate();

        startHibernateAtYard1111();
        // Only the location type is verified for the batch case; unit quantities are not checked.
        cargoLotIdentified3 = CargoLot.hydrate(cargoLotIdentified3GKey);
        cargoLotIdentified2 = CargoLot.hydrate(cargoLotIdentified2GKey);
        assertEquals("Manufactured Cargo Lot 1's position type do not match YARD", LocTypeEnum.YARD,
                     cargoLotIdentified3.getLotPosition().getPosLocType());
        assertEquals("Manufactured Cargo Lot 2's position type do not match YARD", LocTypeEnum.YARD,
                     cargoLotIdentified2.getLotPosition().getPosLocType());
        endHibernate();
    }

    public void testManufactureQuantifiedLot() {
        BillOfLading   bl           = findOrCreateBl(UnitCategoryEnum.EXPORT);
        assertNotNull("Bill of Lading could not be created!", bl);

        BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull("Bl Item could not be created!", blItem);

        LocPosition    yardPos2 = createYardPosition("F09G.2");

        startHibernateAtYard1111();

        // The item's default lot is looked up inside the open session, and its gkey is used to
        // load it again before manufacturing.
        CargoLot       defaultCargoLot = CargoLot.findDefaultCargoLot(blItem);
        Serializable   defaultLotGkey  = defaultCargoLot.getLotGkey();
        CargoManager   cargoManager    = (CargoManager) Roastery.getBean("cargoManager");

        CargoLot manufacturedLot = null;

        try {
            defaultCargoLot  = CargoLot.hydrate(defaultLotGkey);
            // Takes 20.0 from the default lot; the assertion below expects the unit to carry 20.0.
            manufacturedLot = cargoManager.manufactureCargoLot(yardPos2, defaultCargoLot, 20.0);
        } catch (BizViolation inBizViolation) {
            failOnException("Cargo Lot (quantified) could not be manufactured!", inBizViolation);
        }

        endHibernate();

        startHibernateAtYard1111();
        Serializable manufacturedLotGkey = manufacturedLot.getLotGkey();
        manufacturedLot = CargoLot.hydrate(manufacturedLotGkey);
        assertEquals("Manufactured Cargo's position type do not match YARD", LocTypeEnum.YARD, manufacturedLot.getLotPosition().getPosLocType());
        GoodsBase goods = manufacturedLot.getLotGoods();
        Unit unit = null;
        if (goods != null) {
            unit = goods.getGdsUnit();
        }
        assertNotNull(unit);
        assertEquals("Unit cargo quantity is not equal after testManufactureQuantifiedLot for " + unit, 20.0, unit.getUnitCargoQuantity());
        endHibernate();

    }

    public void testManufactureCreatesStorageEvent() {
        BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
        assertNotNull(bl);

        BlItem blItem = findOrCreateBlItem(bl, true);
        assertNotNull(blItem);

        LocPosition yardPos1 = createYardPosition("F09G.1");

        String[] cargoId = new String[1];

        // The order matters: the manufacture must be committed before its events can be extracted,
        // and extraction must run before the STORAGE chargeable event can be found. Each helper
        // runs in its own transaction.
        manufactureCargo(blItem, yardPos1);
        extractEventForUnit(blItem);
        assertForStorageEventinCue(blItem);

    }

    /**
     * Finds the unit made from the item's default lot and asserts that a STORAGE chargeable event
     * exists for its active facility visit.
     */
    private void assertForStorageEventinCue(final BlItem inBlItem) {
        PersistenceTemplate ptYard = new PersistenceTemplate(getTestUserContextAtYrd1111());
        ptYard.invoke(new CarinaPersistenceCallback() {


            protected void doInTransaction() {


                CargoLot cargoLot = CargoLot.findDefaultCargoLot(inBlItem);
                String cargoId = cargoLot.getLotId();
                DomainQuery domainQuery = QueryUtils.createDomainQuery("Unit")
                        .addDqPredicate(PredicateFactory.like(InventoryField.UNIT_ID, cargoId.substring(0, 10) + "%"));

                // Takes the first matching unit; an empty result throws IndexOutOfBoundsException.
                Unit unit = (Unit)(HibernateApi.getInstance().findEntitiesByDomainQuery(domainQuery)).get(0);

                // The lookup is keyed by the active facility visit's gkey, the unit id and the
                // STORAGE event type key.
                ChargeableUnitEvent cue = findByUfvGkeyAndEventType(unit.getUnitActiveUfvNowActive().getUfvGkey(), unit.getUnitId(), ChargeableUnitEventTypeEnum.STORAGE.getKey());
                assertNotNull(cue);
            }
        });
    }


    /**
     * Finds the same unit as the storage assertion, checks that a CARGO_MANUFACTURED event was
     * recorded for it, and then extracts chargeable events for its active facility visit.
     */
    private void extractEventForUnit(final BlItem inBlItem) {
        PersistenceTemplate ptYard = new PersistenceTemplate(getTestUserContextAtYrd1111());
        ptYard.invoke(new CarinaPersistenceCallback() {


            protected void doInTransaction() {


                CargoLot cargoLot = CargoLot.findDefaultCargoLot(inBlItem);
                String cargoId = cargoLot.getLotId();
                DomainQuery domainQuery = QueryUtils.createDomainQuery("Unit")
                        .addDqPredicate(PredicateFactory.like(InventoryField.UNIT_ID, cargoId.substring(0, 10) + "%"));

                Unit unit = (Unit)(HibernateApi.getInstance().findEntitiesByDomainQuery(domainQuery)).get(0);


                EventType manufactureEvent = EventType.findEventType(EventEnum.CARGO_MANUFACTURED.getId());
                // Event history is filtered to the manufacture event type for this unit only.
                List eventHistory = getEventManager().getEventHistory(manufactureEvent, unit);

                assertNotSame(0, eventHistory.size());
                UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
                try {
                    // Extraction takes an array of facility visit gkeys; a single-element array
                    // limits it to this unit's active visit.
                    getEventExtractor().extractUnitEvents(new Serializable[]{ufv.getUfvGkey()});
                } catch (BizViolation inBizViolation) {
                    // A BizViolation from extraction fails the test with a fixed message; the
                    // exception's details are not passed on.
                    fail("Could not extract events for unit");
                }
            }
        });
    }

    /**
     * Manufactures 50.0 from the item's default lot inside its own transaction. It does not assert
     * on the resulting lot; the later helpers check the outcome.
     */
    private void manufactureCargo(final BlItem inBlItem, final LocPosition inYardPos1) {
        PersistenceTemplate ptYard = new PersistenceTemplate(getTestUserContextAtYrd1111());
        ptYard.invoke(new CarinaPersistenceCallback() {


            protected void doInTransaction() {
                CargoLot defaultCargoLot = CargoLot.findDefaultCargoLot(inBlItem);
                Serializable   defaultLotGkey  = defaultCargoLot.getLotGkey();
                CargoManager   cargoManager    = (CargoManager) Roastery.getBean("cargoManager");

                CargoLot manufacturedLot = null;

                try {
                    defaultCargoLot  = CargoLot.hydrate(defaultLotGkey);
                    manufacturedLot = cargoManager.manufactureCargoLot(inYardPos1, defaultCargoLot, 50.0);
                } catch (BizViolation inBizViolation) {
                    failOnException("Cargo Lot (Bulk) could not be manufactured!", inBizViolation);
                }
            }
        });

    }

    public void testManufactureBulkLot() {
        BillOfLading   bl     = findOrCreateBl(UnitCategoryEnum.EXPORT);

        assertNotNull("Bill of Lading could not be created!", bl);

        // Unlike the other tests, passes false to findOrCreateBlItem. The remaining steps mirror
        // the quantified test, using 50.0 at F09G.1.
        BlItem blItem = findOrCreateBlItem(bl, false);

        assertNotNull("Bl Item could not be created!", blItem);

        LocPosition    yardPos1   = createYardPosition("F09G.1");

        startHibernateAtYard1111();

        CargoLot       defaultCargoLot = CargoLot.findDefaultCargoLot(blItem);
        Serializable   defaultLotGkey  = defaultCargoLot.getLotGkey();
        CargoManager   cargoManager    = (CargoManager) Roastery.getBean("cargoManager");

        CargoLot manufacturedLot = null;

        try {
            defaultCargoLot  = CargoLot.hydrate(defaultLotGkey);
            manufacturedLot = cargoManager.manufactureCargoLot(yardPos1, defaultCargoLot, 50.0);
        } catch (BizViolation inBizViolation) {
            failOnException("Cargo Lot (Bulk) could not be manufactured!", inBizViolation);
        }

        endHibernate();

        startHibernateAtYard1111();
        Serializable manufacturedLotGkey = manufacturedLot.getLotGkey();
        manufacturedLot = CargoLot.hydrate(manufacturedLotGkey);
        assertEquals("Manufactured Cargo's position type do not match YARD", LocTypeEnum.YARD,
                manufacturedLot.getLotPosition().getPosLocType());
        GoodsBase goods = manufacturedLot.getLotGoods();
        Unit unit = null;
        if (goods != null) {
            unit = goods.getGdsUnit();
        }
        assertNotNull(unit);
        // The unit must carry the full 50.0 taken from the default lot.
        assertEquals("Unit cargo quantity is not equal after testManufactureBulkLot for " + unit, 50.0, unit.getUnitCargoQuantity());
        endHibernate();

    }

    @Override
    public String getBlId() {
        return BL_ID_VESSEL;
    }

    @Override
    public double getDefaultQuantity() {
        return DEFAULT_QUANTITY;
    }
}
