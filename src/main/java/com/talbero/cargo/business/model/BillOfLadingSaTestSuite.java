/*
 * Exercises bill-of-lading behaviour against persisted data. It covers validating a unit against a
 * BL's category, line, carrier visit, POL and POD1, and linking unit goods to BLs through
 * BlGoodsBl records. It also checks that BL changes such as carrier visit, exam, inbond, bonded
 * destination, trucking company and number reach the linked units, and it covers events, auto-hold
 * flags and delete rules. setUp builds one shared incoming vessel unit with hazards plus three BLs
 * whose gkeys sit in instance fields, and tearDown removes queued cargo lots, then BL items, then
 * those BLs and the setUp routing point. Most tests split their work over several transactions,
 * pass only gkeys between them in one-element arrays, and rehydrate entities, so each check reads
 * what was committed. Expected violations are matched by message key, and unexpected ones become
 * test failures through failOnException.
 */
package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import java.io.Serializable;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import org.hibernate.FlushMode;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import java.util.ArrayList;
import java.util.List;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.util.BizFailure;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.ReeferRqmnts;
import java.util.Set;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.DrayStatusEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizResponse;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.api.TableVariform;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.archive.AbstractArchiveBaseUlcContextTestCase;
import com.talbero.services.ServicesField;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.services.business.rules.AutoUpdateFlag;
import com.talbero.services.business.rules.AutoUpdateRule;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceRule;
import com.talbero.services.business.rules.ServiceTestUtils;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.event.Event;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.security.authorization.IPrivilege;
import com.talbero.cargo.CargoConfig;
import com.talbero.framework.business.atoms.PredicateParmEnum;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.query.business.SavedPredicate;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.business.api.RectifyParms;
import com.talbero.inventory.portal.IInventoryBizFacade;
import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.api.IEventType;
import com.talbero.cargo.business.api.BillOfLadingManager;
import com.talbero.framework.util.CarinaUtils;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.atoms.HazardPackingGroupEnum;
import com.talbero.inventory.business.imdg.HazardItem;
import java.util.Iterator;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * This is the business test suite for the BillOfLading class.
 */
public class BillOfLadingSaTestSuite extends AbstractCargoTestCase {





    /**
     * Constructor
     *
     * @param inS The name of the test to be run
     */
    public BillOfLadingSaTestSuite(String inS) {
        // Passes the test name to the base case; under JUnit 3 this name selects the test method
        // this instance runs.
        super(inS);
    }

    /**
     * Returns the test suite to be run for the class.
     *
     * @return The test suite for the class.
     */
    public static Test suite() {
        // Builds the suite reflectively, so JUnit 3 makes one instance per public test method and
        // runs setUp and tearDown around each one.
        return new TestSuite(BillOfLadingSaTestSuite.class);
    }

    /**
     * Performs actions common to setting up all of the tests in this suite.
     *
     * @throws Exception
     * @see TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // The fixture below is built in this session and committed by endHibernate at the end of
        // setUp.
        startHibernateAtYard1111();
        // Under COMMIT flush mode, Hibernate writes pending changes when the transaction commits
        // rather than before each query.
        HibernateApi.getInstance().setFlushMode(FlushMode.COMMIT);
        final String stowPos = "123456";

        // CV_ID and CTR_ID are generated once per class load, so every test's setUp finds or
        // creates the same vessel visit and container instead of new ones.
        CarrierVisit cv = createTestVesselVisit(CV_ID, "POPEYE");
        Container ctr = findOrCreateTestContainer(CTR_ID, "2200");
        // Finds or creates an incoming facility visit on that vessel; its unit is the shared
        // fixture unit that later tests hydrate from _unitGKey.
        UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, cv, "123456", null);
        assert (ufv != null);
        Unit unit = ufv.getUfvUnit();
        // Gives the unit the first test line, the same line the three BLs below are created with.
        unit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, getTestLineOp1());
        // Rereads the carrier visit from the unit's routing, so the BLs are created against the
        // visit the unit itself declares.
        cv = unit.getUnitRouting().getRtgDeclaredCv();
        _hibernateApi.save(unit);
        // Only the gkey survives endHibernate; tests rehydrate the unit from it inside their own
        // sessions.
        _unitGKey = unit.getUnitGkey();
        // Two hazard items of different IMDG classes are attached, so the fixture unit carries
        // hazardous goods whenever a test links BLs to them.
        Hazards hazards = Hazards.createHazardsEntity();
        final ImdgClass hazCode2 = ImdgClass.IMDG_41;
        hazards.addHazardItem(hazCode2, "1432");
        final ImdgClass hazCode1 = ImdgClass.IMDG_11;
        hazards.addHazardItem(hazCode1, "1043");
        unit.attachHazards(hazards);
        //Create a BillOfLading object and save it to the database.
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL1ID, getTestLineOp1(), unit.getUnitCategory(), cv, DataSourceEnum.TESTING);
        // BL1 and BL2 take the unit's own category. BL3 is forced to EXPORT, and
        // testAssignUnitBLWithIncompatibleCategoryAndLine pairs it with a unit switched to IMPORT
        // to provoke a category violation.
        _bl1GKey = bl.getBlGkey();
        bl = BillOfLading.findOrCreateBillOfLading(BL2ID, getTestLineOp1(), unit.getUnitCategory(), cv, DataSourceEnum.TESTING);
        _bl2GKey = bl.getBlGkey();
        bl = BillOfLading.findOrCreateBillOfLading(BL3ID, getTestLineOp1(), UnitCategoryEnum.EXPORT, cv, DataSourceEnum.TESTING);
        _bl3GKey = bl.getBlGkey();
        // Routing point used as bonded destination in testAssignBondedDestination; tearDown
        // removes it again through purgeRoutingPoint with the same point id.
        _rtg = RoutingPoint.findOrCreateRoutingPoint("BLX", "USBLX");
        // Commits the fixture, so each test starts from stored rows and must rehydrate by gkey.
        endHibernate();
    }


    /**
     * Checks category matching in both directions. A freshly preadvised road unit against an
     * EXPORT BL must pass, and the same unit switched to IMPORT must be rejected with
     * INCOMPATIBLE_UNIT_BL_CATEGORY.
     */
    public void testValidateBlAndUnitCategory() {
        final String ctrId = "MATU5697001";
        final String shipmentNbr = "BLCATGRY";

        // Cleanup runs in its own transaction first, so leftovers from an earlier run are
        // committed away before the findOrCreate calls below. These are the units on this
        // container and the BL on the complex's generic carrier visit.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                purgeUnitsByEqId(ctrId);
                BillOfLading shp = BillOfLading.findBillOfLading(shipmentNbr, getTestLineOp1(), CarrierVisit.getGenericCarrierVisit(ContextHelper.getThreadComplex()));
                ArgoUtils.carefulDelete(shp);

            }
        });

        startHibernateAtYard1111();

        Container ctr = null;

        try {
            ctr = findOrCreateTestContainer(ctrId, "2200");
        } catch (BizViolation inBizViolation) {
            failOnException("Container creation failed!", inBizViolation);
        }

        Unit unit = null;
        UnitCategoryEnum unitCategory = null;

        try {
            unit = findOrCreatePreadvisedRoadUnit(ctr);
            // The category is captured before any change, so the failure message of the first
            // validation reports the unit's original value.
            unitCategory = unit.getUnitCategory();
        } catch (BizViolation inBizViolation) {
            failOnException("Unit preadvise failed!", inBizViolation);
        }

        //Create a BillOfLading object and save it to the database.
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(shipmentNbr, getTestLineOp1(), UnitCategoryEnum.EXPORT, CarrierVisit.getGenericCarrierVisit(ContextHelper.getThreadComplex()), DataSourceEnum.TESTING);

        try {
            // The BL is EXPORT on the generic carrier visit. The first validation is expected to
            // pass, so this step depends on findOrCreatePreadvisedRoadUnit yielding a unit of the
            // same category.
            bl.validateBlAndUnitCategory(unit);
        } catch (BizViolation inBizViolation) {
            failOnException("Unit's category <" + unitCategory + "> is same as Bl's category <" + bl.getBlCategory() + "> but still failed!", inBizViolation);
        }

        assert (unit != null);
        // Switching the unit to IMPORT while the BL stays EXPORT must make the next validation
        // throw.
        unit.updateCategory(UnitCategoryEnum.IMPORT);

        try {
            bl.validateBlAndUnitCategory(unit);
            // fail() throws an AssertionFailedError, not a BizViolation, so a validation that
            // wrongly passes escapes the catch and fails the test.
            fail("Unit's category <" + unit.getUnitCategory() + "> is not compatible with Bl's category <" + bl.getBlCategory() + ">!");
        } catch (BizViolation inBizViolation) {
            assertException(inBizViolation, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CATEGORY);
        }

        endHibernate();
    }

    /**
     * Checks line matching. A unit on the BL's line passes, and after the unit moves to the second
     * test line the validation must throw INCOMPATIBLE_UNIT_BL_LINE. Cleanup, unit creation and
     * validation each run in separate transactions.
     */
    public void testValidateBlAndUnitLine() {
        final String ctrId = "MATU9697001";
        final String blNbr = "BL0899";

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                purgeUnitsByEqId(ctrId);
                BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), CarrierVisit.getGenericCarrierVisit(ContextHelper.getThreadComplex()));
                ArgoUtils.carefulDelete(bl);

            }
        });

        // Unit creation is committed here on its own; the next transaction reaches the unit only
        // through reloadUnitById, not through objects made in this one.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Container ctr = null;

                try {
                    ctr = findOrCreateTestContainer(ctrId, "2200");
                } catch (BizViolation inBizViolation) {
                    failOnException("Container creation failed!", inBizViolation);
                }

                try {
                    Unit unit = findOrCreatePreadvisedRoadUnit(ctr);
                    assertNotNull(unit);
                } catch (BizViolation inBizViolation) {
                    failOnException("Unit preadvise failed!", inBizViolation);
                }

            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                //Create a BillOfLading object and save it to the database.
                BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.EXPORT, CarrierVisit.getGenericCarrierVisit(ContextHelper.getThreadComplex()), DataSourceEnum.TESTING);

                //Re-hyrdate the unit by its id.
                Unit unit = reloadUnitById(ctrId);

                // The line is read before the change below, so a failure on the first check names
                // the original line. That check passing means the preadvised unit already carries
                // the first test line.
                ScopedBizUnit lineOp = unit.getUnitLineOperator();

                try {
                    bl.validateBlAndUnitLine(unit);
                } catch (BizViolation inBizViolation) {
                    failOnException("Unit's line <" + lineOp + "> is same as Bl's line <" + bl.getBlLineOperator() + "> but still failed!", inBizViolation);
                }

                assertNotNull(unit);

                // Moving the unit to the second test line while the BL keeps the first must make
                // validateBlAndUnitLine throw; a wrong pass reaches fail(), whose error is not
                // caught here.
                unit.updateLineOperator(getTestLineOp2());

                try {
                    bl.validateBlAndUnitLine(unit);
                    fail("Unit's line <" + unit.getUnitLineOperator() + "> is not compatible with Bl's line <" + bl.getBlLineOperator() + ">!");
                } catch (BizViolation inBizViolation) {
                    assertException(inBizViolation, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_LINE);
                }
            }
        });


    }

    /**
     * Checks carrier-visit matching in two halves. The export unit has its declared outbound visit
     * moved and the import unit its declared inbound visit; each first matches the BL's visit and
     * then is moved off it to provoke INCOMPATIBLE_UNIT_BL_CV.
     */
    public void testValidateBlAndUnitRoutingCv() {
        final String ctrId1 = "MATU1697201";
        final String ctrId2 = "MATU1397201";
        final String obVvId = "BR8001";
        final String ibVvId = "BR6001";
        final String shipmentNbr = "BL0899";
        final String blNbr = "N92299";

        // Removes leftovers from earlier runs: both containers' units, then the two BLs found
        // through their vessel visits, then those visits. The BLs go first because they are looked
        // up through the visits.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                purgeUnitsByEqId(ctrId1);
                purgeUnitsByEqId(ctrId2);
                BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), ibVvId));
                ArgoUtils.carefulDelete(bl);
                BillOfLading shp = BillOfLading.findBillOfLading(shipmentNbr, getTestLineOp1(), CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), obVvId));
                ArgoUtils.carefulDelete(shp);
                purgeCarrierVisit(ibVvId);
                purgeCarrierVisit(obVvId);

            }
        });

        // Gkeys carry entities across the endHibernate/startHibernateAtYard1111 boundaries below;
        // objects from a closed session are re-read with hydrate instead of reused.
        Serializable unitGkey = null;

        startHibernateAtYard1111();

        Container ctr = null;

        try {
            ctr = findOrCreateTestContainer(ctrId1, "2200");
        } catch (BizViolation inBizViolation) {
            failOnException("Container creation failed!", inBizViolation);
        }

        Unit unit = null;

        try {
            unit = findOrCreatePreadvisedRoadUnit(ctr);
            unitGkey = unit.getUnitGkey();
        } catch (BizViolation inBizViolation) {
            failOnException("Unit preadvise failed!", inBizViolation);
        }

        // Outbound vessel visit for the export half, created under the first test line's id and
        // committed before the BL is built on it.
        CarrierVisit vesselVisit = createTestVesselVisit(obVvId, getTestLineOp1().getBzuId());
        Serializable vvGkey = vesselVisit.getCvGkey();

        endHibernate();

        startHibernateAtYard1111();

        vesselVisit = CarrierVisit.hydrate(vvGkey);

        //Create a BillOfLading object and save it to the database.
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(shipmentNbr, getTestLineOp1(), UnitCategoryEnum.EXPORT, vesselVisit, DataSourceEnum.TESTING);

        // The BL gkey is kept so the next session can rehydrate the BL together with the unit.
        Serializable blGkey = bl.getBlGkey();

        endHibernate();

        startHibernateAtYard1111();

        bl = BillOfLading.hydrate(blGkey);
        unit = Unit.hydrate(unitGkey);
        // reroute to bl's ob carrier visit
        try {
            // Reroutes the unit's declared outbound visit onto the BL's visit, so the export unit
            // and BL agree and the validation below must pass.
            getRerouteMngr().updateDeclaredObCv(unit, bl.getBlCarrierVisit());
        } catch (BizViolation inBizViolation) {
            failOnException("Reroute failed!", inBizViolation);
        }

        try {
            bl.validateBlAndUnitRoutingCv(unit);
        } catch (BizViolation inBizViolation) {
            failOnException("Unit's ob carrier visit and BL's carrier visit same but still the validation fails!", inBizViolation);
        }

        // reroute to the generic vessel visit
        try {
            // Moving the unit to the complex's generic vessel visit breaks the match, so the next
            // validation must throw INCOMPATIBLE_UNIT_BL_CV.
            getRerouteMngr().updateDeclaredObCv(unit, CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()));
        } catch (BizViolation inBizViolation) {
            failOnException("Reroute to generic vessel visit failed!", inBizViolation);
        }

        try {
            bl.validateBlAndUnitRoutingCv(unit);
            fail("Unit's ob carrier visit <" + unit.getUnitDeclaredIbCv() + "> and BL's carrier visit <" + bl.getBlCarrierVisit() + "> not the same but still the validation passes!");
        } catch (BizViolation inBizViolation) {
            assertException(inBizViolation, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CV);
        }

        endHibernate();

        startHibernateAtYard1111();

        vesselVisit = CarrierVisit.hydrate(vvGkey);
        //Create a BillOfLading object and save it to the database.
        bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);

        // The IMPORT BL on the same vessel visit replaces the export BL's gkey in blGkey, since
        // the export half is finished.
        blGkey = bl.getBlGkey();

        endHibernate();

        startHibernateAtYard1111();

        vesselVisit = CarrierVisit.hydrate(vvGkey);
        bl = BillOfLading.hydrate(blGkey);

        try {
            ctr = findOrCreateTestContainer(ctrId2, "2200");
        } catch (BizViolation inBizViolation) {
            failOnException("Container creation failed!", inBizViolation);
        }

        try {
            // Second container arrives inbound on the vessel visit. Its declared inbound visit and
            // category are then set to the BL's visit and IMPORT, so the inbound side is the one
            // compared.
            UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, vesselVisit, "617771", null);
            assert (ufv != null);
            unit = ufv.getUfvUnit();
            unit.updateDeclaredIbCv(bl.getBlCarrierVisit());
            unit.updateCategory(UnitCategoryEnum.IMPORT);
        } catch (BizViolation inBizViolation) {
            failOnException("Vessel unit creation failed!", inBizViolation);
        }

        try {
            bl.validateBlAndUnitRoutingCv(unit);
        } catch (BizViolation inBizViolation) {
            failOnException("Unit's ib carrier visit and BL's carrier visit same but still the validation fails!", inBizViolation);
        }

        // A fresh vessel visit under ibVvId becomes the unit's declared inbound visit. It no
        // longer equals the BL's visit, so validation must fail with the same CV key.
        vesselVisit = createTestVesselVisit(ibVvId, getTestLineOp1().getBzuId());
        assert (unit != null);
        unit.updateDeclaredIbCv(vesselVisit);
        try {
            bl.validateBlAndUnitRoutingCv(unit);
            fail("Unit's ib carrier visit <" + unit.getUnitDeclaredIbCv() + "> and BL's carrier visit <" + bl.getBlCarrierVisit() + "> not the same but still the validation passes!");
        } catch (BizViolation inBizViolation) {
            assertException(inBizViolation, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CV);
        }

        endHibernate();
    }

    /**
     * Tests that changing the carrier visit and category of a BillOfLading is carried
     * over to the carrier visits of the assigned unit's facility visit.
     */
    public void testValidateBLRoll() {
        final String ctrId = "PAVU8788567";
        final String vvId1 = "PAV001";
        final String vvId2 = "PAV002";
        final String blNbr = "88880";
        // Filled in later sessions; only gkeys cross the session boundaries in this test.
        Serializable ufvGkey = null;
        Serializable unitGkey = null;
        // Removes the unit, the BL found on the first vessel visit, and both vessel visits left by
        // earlier runs. The BL is deleted before the visit it is found through.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                purgeUnitsByEqId(ctrId);
                BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId1));
                ArgoUtils.carefulDelete(bl);
                purgeCarrierVisit(vvId1);
                purgeCarrierVisit(vvId2);

            }
        });

        startHibernateAtYard1111();

        ScopedBizUnit line = getTestLineOp1();

        assertNotNull(line);
        CarrierVisit vesselVisit1 = createTestVesselVisit(vvId1, line.getBzuId());
        CarrierVisit vesselVisit2 = createTestVesselVisit(vvId2, line.getBzuId());

        //Create a BillOfLading object and save it to the database.
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit1, DataSourceEnum.TESTING);
        // The BL's POL is set to routing point 1 and copied onto the unit's routing below, so POL
        // cannot block the assignment.
        bl.setBlPol(getRoutingPoint1());
        Serializable blGkey = bl.getBlGkey();

        Container ctr = null;

        try {
            ctr = findOrCreateTestContainer(ctrId, "2200");
        } catch (BizViolation inBizViolation) {
            failOnException("Container creation failed!", inBizViolation);
        }

        Unit unit = null;

        try {
            UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, vesselVisit1, "617771", null);
            assert (ufv != null);
            unit = ufv.getUfvUnit();
            unitGkey = unit.getUnitGkey();
            // The unit is aligned with the BL on POL, line and category before assignment, leaving
            // assignUnitBillOfLading no compatibility reason to refuse.
            unit.getUnitRouting().setRtgPOL(bl.getBlPol());
            unit.updateLineOperator(line);
            unit.updateCategory(UnitCategoryEnum.IMPORT);
            // The unit is expected to be only ADVISED when the BL is assigned; right after, its
            // actual inbound visit must already be the BL's visit.
            assertEquals(unit.getUnitVisitState(), UnitVisitStateEnum.ADVISED);
            getBlManager().assignUnitBillOfLading(unit, bl);
            assertEquals("Inbound Carrier visit is not updated", vesselVisit1, ufv.getUfvActualIbCv());
        } catch (BizViolation inBizViolation) {
            failOnException("Vessel unit creation failed!", inBizViolation);
        }

        endHibernate();

        startHibernateAtYard1111();
// update carrier visit of BL
        FieldChanges changes = new FieldChanges();
        // The BL is loaded fresh by gkey, and its carrier visit is changed through
        // applyFieldChanges rather than a plain setter. The next session checks that the change
        // reached the unit's facility visit.
        bl = (BillOfLading) _hibernateApi.load(BillOfLading.class, blGkey);
        changes.setFieldChange(InventoryCargoField.BL_CARRIER_VISIT, vesselVisit2);
        bl.applyFieldChanges(changes);
        _hibernateApi.save(bl);

        endHibernate();

        startHibernateAtYard1111();
        // check whether the ufv ib carrier visit is updated or not
        unit = Unit.hydrate(unitGkey);
        // Only the live facility visit at the thread's facility is checked. Since the BL moved to
        // vesselVisit2, the visit's actual inbound visit must be vesselVisit2 as well.
        UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
        assertNotNull("Live ufv not found", ufv);
        ufvGkey = ufv.getPrimaryKey();
        assertEquals("Inbound Carrier visit is not updated", vesselVisit2, ufv.getUfvActualIbCv());

        endHibernate();

        startHibernateAtYard1111();

        // assign the brand new position to unit. should allow with no error.

        try {
            ufv = UnitFacilityVisit.hydrate(ufvGkey);
            // The visit is corrected to a yard position and the unit turned TRANSSHIP before the
            // BL changes below; any violation here fails the test.
            LocPosition yardPos = LocPosition.createYardPosition(ContextHelper.getThreadYard(), "56.1", null, EquipBasicLengthEnum.BASIC20, false);
            ufv.correctPosition(yardPos, false);
            unit.updateCategory(UnitCategoryEnum.TRANSSHIP);

        } catch (BizViolation inBizViolation) {
            fail(inBizViolation.getMessage());
        }

        endHibernate();

        startHibernateAtYard1111();
        // update bl category and carrier visit
        changes = new FieldChanges();
        bl = (BillOfLading) _hibernateApi.load(BillOfLading.class, bl.getBlGkey());
        // The BL becomes TRANSSHIP on vesselVisit1 in one batch of field changes. For a transship
        // BL the test expects the visit to land on the unit's outbound visit, unlike the IMPORT
        // case above where it set the inbound one.
        changes.setFieldChange(InventoryCargoField.BL_CATEGORY, UnitCategoryEnum.TRANSSHIP);
        changes.setFieldChange(InventoryCargoField.BL_CARRIER_VISIT, vesselVisit1);
        bl.applyFieldChanges(changes);
        _hibernateApi.save(bl);

        endHibernate();

        startHibernateAtYard1111();
        // The unit is rehydrated by gkey, and the outbound visit of its live facility visit must
        // now be vesselVisit1.
        unit = Unit.hydrate(unit.getUnitGkey());
        ufv = unit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
        assertNotNull("ufv should not be null", ufv);
        assertEquals("Outbound Carrier visit is not updated for tranship Bl", vesselVisit1, ufv.getUfvObCv());

        endHibernate();
    }





/**
	 * Validate that BL's POL is compatible with Unit's POL
	 * Scenario : Create BL with POL as routing point 1
	 * Create incoming vessel Unit with the BL's POL
	 * Successfully validate BLs POL with Unit's POL
	 * Change BL's POL to routing point 2
	 * Fail validating BLs POL with Unit's POL
	 */

	public void testValidateBlAndUnitRoutingPol() {
		// These fixed ids repeat across runs, which is why the cleanup transaction below removes
		// the unit, BL and vessel visit first.
		final String ctrId = "APLU8788567";		// equipment id for test container
		final String vvId = "VBB001";			// vessel id
		final String blNbr = "78888";			// bill of lading nbr
		//Clear the existing data before each test
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);

				// The BL is found through the vessel visit, so it is deleted before
				// purgeCarrierVisit removes that visit.
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr,
						getTestLineOp1(), CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId));
				ArgoUtils.carefulDelete(bl);
				purgeCarrierVisit(vvId);
			}
		});

		startHibernateAtYard1111();

		ScopedBizUnit lop = getTestLineOp1();
		assertNotNull(lop);

		CarrierVisit vesselVisit = createTestVesselVisit(vvId, lop.getBzuId());

		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);

		bl.setBlPol(getRoutingPoint1());

		Container ctr = null;
		try {
			ctr = findOrCreateTestContainer(ctrId, "2200");
		} catch (BizViolation inBizViolation) {
			failOnException("Container creation failed!", inBizViolation);
		}

		Unit unit = null;
		try {
			UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, vesselVisit, "617771", null);
			assert (ufv != null);
			unit = ufv.getUfvUnit();
			// Copies the BL's POL onto the unit, so the first validation compares equal points.
			unit.getUnitRouting().setRtgPOL(bl.getBlPol());
			unit.updateCategory(UnitCategoryEnum.IMPORT);
		} catch (BizViolation inBizViolation) {
			failOnException("Vessel unit creation failed!", inBizViolation);
		}

		try {
			bl.validateBlAndUnitRoutingPol(unit);	//Success
		}
		catch (BizViolation inBizViolation) {
			failOnException("Bl's POL and Unit's POL same but still validation fails!", inBizViolation);
		}

		// The BL's POL is changed in memory only, with no save, before the second validation on
		// the same objects.
		bl.setBlPol(getRoutingPoint2());
		try {
			bl.validateBlAndUnitRoutingPol(unit);	//Fail
			fail("Bl's POL <" + bl.getBlPol() + "> and Unit's POL <" + unit.getUnitRouting().getRtgPOL() + "> are not the same but still validation passes!");
		}
		catch (BizViolation inBizViolation) {
			assertException(inBizViolation, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_POL);
		}
		endHibernate();
	}


	/**
	 * Validate that BL's POD1 is compatible with Unit's POD1
	 * Scenario : Create BL with POD1 as routing point 1
	 * Create preadvised Road Unit with the BL's POD1
	 * Successfully validate BLs POD1 with Unit's POD1
	 * Change BL's POD1 to routing point 2
	 * Fail validating BLs POD1 with Unit's POD1
	 */

	public void testValidateBlAndUnitRoutingPod1() {
		final String ctrId = "APLU8988567";		// equipment id for test container
		final String vvId = "BGH001";			// vessel id
		final String shipmentNbr = "87889";		// bill of lading nbr
		//Clear the existing data before each test
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);

				BillOfLading shp = BillOfLading.findBillOfLading(shipmentNbr,
						getTestLineOp1(), CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId));
				ArgoUtils.carefulDelete(shp);
				purgeCarrierVisit(vvId);
			}
		});

		startHibernateAtYard1111();

		ScopedBizUnit lop = getTestLineOp1();
		assertNotNull(lop);

		CarrierVisit vesselVisit = createTestVesselVisit(vvId, lop.getBzuId());

		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(shipmentNbr, lop, UnitCategoryEnum.EXPORT, vesselVisit, DataSourceEnum.TESTING);

		bl.setBlPod1(getRoutingPoint1());

		Container ctr = null;
		try {
			ctr = findOrCreateTestContainer(ctrId, "2200");
		} catch (BizViolation inBizViolation) {
			failOnException("Container creation failed!", inBizViolation);
		}

		Unit unit = null;
		try {
			unit = findOrCreatePreadvisedRoadUnit(ctr);
			// Copies the BL's POD1 onto the road unit and sets EXPORT to match the BL, so POD1
			// agrees before the first check.
			unit.getUnitRouting().setRtgPOD1(bl.getBlPod1());
			unit.updateCategory(UnitCategoryEnum.EXPORT);
		} catch (BizViolation inBizViolation) {
			failOnException("Road unit creation failed!", inBizViolation);
		}

		try {
			bl.validateBlAndUnitRoutingPod1(unit);	//Success
		}
		catch (BizViolation inBizViolation) {
			failOnException("Bl's POD1 and Unit's POD1 same but still validation fails!", inBizViolation);
		}

		// Only the BL's POD1 changes, in memory; the repeated validation must now raise
		// INCOMPATIBLE_UNIT_BL_POD1.
		bl.setBlPod1(getRoutingPoint2());
		try {
			bl.validateBlAndUnitRoutingPod1(unit);	//Fail
			fail("Bl's POD1 <" + bl.getBlPod1() + "> and Unit's POD1 <" + unit.getUnitRouting().getRtgPOD1() + "> are not the same but still validation passes!");
		}
		catch (BizViolation inBizViolation) {
			assertException(inBizViolation, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_POD1);
		}
		endHibernate();
	}


	/**
	 * Validate Bl and Unit compatability on line operator, carrier visit, cargo category, pol and pod1
	 * Scenario : Create Yard-Unit with line operator 2, generic truck and vessel visits, Category IMPORT,
	 * POL as routing point 4 and POD1 as routing point 5
	 * Create BL with line operator 1, Category EXPORT, a vessel visit, POL as routing point 1 and POD1 as routing point 2
	 * Validating Bl and Unit reports every incompatibility
	 */

	public void testValidateBlAndUnitCompatability() {
		final String ctrId = "APLU2288877";		// equipment id for test container
		final String vvId = "97199";			// vessel id
		final String shipmentNbr = "H92299";		// bill of lading nbr
		//Clear the existing data before each test
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);

				BillOfLading shp = BillOfLading.findBillOfLading(shipmentNbr,
						getTestLineOp1(), CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId));
				ArgoUtils.carefulDelete(shp);
				purgeCarrierVisit(vvId);
			}
		});

		startHibernateAtYard1111();

		Container ctr = null;
		try {
			ctr = findOrCreateTestContainer(ctrId, "2200");
		} catch (BizViolation inBizViolation) {
			failOnException("Container creation failed!", inBizViolation);
		}

		Unit unit = null;
		try {
			// The yard unit is built to differ from the BL on every checked attribute. It has
			// generic truck and vessel visits, the second test line, IMPORT category, and routing
			// points 4 and 5 as POL and POD1.
			unit = createYardUnit(ctr, ContextHelper.getThreadYard(),
					"B711", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()),
					CarrierVisit.getGenericVesselVisit(ContextHelper.getThreadComplex()));
			unit.updateLineOperator(getTestLineOp2());
			unit.updateCategory(UnitCategoryEnum.IMPORT);
			unit.getUnitRouting().setRtgPOL(getRoutingPoint4());
			unit.getUnitRouting().setRtgPOD1(getRoutingPoint5());
		} catch (BizViolation inBizViolation) {
			failOnException("Creation of yard unit failed!", inBizViolation);
		}

		// The vessel visit is found or created by id. The BL gets EXPORT, the first line and
		// routing points 1 and 2, the opposite of the unit in each case.
		CarrierVisit vesselVisit = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), vvId);
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(shipmentNbr, getTestLineOp1(), UnitCategoryEnum.EXPORT, vesselVisit, DataSourceEnum.TESTING);
		bl.setBlPol(getRoutingPoint1());
		bl.setBlPod1(getRoutingPoint2());

		try {
			// The five assertions run on the single thrown violation, so it must carry every key
			// at once; assertExceptionContainsMessage searches the violation's whole chain for
			// each key.
			bl.validateBlAndUnitCompatability(unit);
		} catch (BizViolation bv) {
			assertExceptionContainsMessage("", bv, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CATEGORY);
			assertExceptionContainsMessage("", bv, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CV);
			assertExceptionContainsMessage("", bv, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_LINE);
			assertExceptionContainsMessage("", bv, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_POD1);
			assertExceptionContainsMessage("", bv, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_POL);
		}
		endHibernate();
	}


	/**
	 * Assign a routing point as BondedDestination to BillOfLading
	 * Scenario : Update BillOfLading with the routing point as Bonded Destination and a BL nbr with trailing whitespace
	 * Assert that BillOfLading with updated data is reflecting
	 */

	public void testAssignBondedDestination() {
		startHibernateAtYard1111();
		FieldChanges changes = new FieldChanges();
		BillOfLading bl = (BillOfLading) _hibernateApi.load(BillOfLading.class, _bl2GKey);
		// Two trailing spaces are appended to the BL number. The reload by gkey in the next
		// session must still find the BL, which is what the not-null message refers to.
		String blNbr = bl.getBlNbr() + "  ";
		// The bonded destination is given as the routing point's id string, and the getter later
		// returns that string rather than a RoutingPoint.
		changes.setFieldChange(InventoryCargoField.BL_BONDED_DESTINATION, _rtg.getPointId());
		changes.setFieldChange(InventoryCargoField.BL_NBR, blNbr);
		bl.applyFieldChanges(changes);
		_hibernateApi.save(bl);
		endHibernate();

		startHibernateAtYard1111();

		BillOfLading bl2 = (BillOfLading) _hibernateApi.load(BillOfLading.class, _bl2GKey);

		assertNotNull("BL with whitespace is not truncated", bl2);

		RoutingPoint expected = _rtg;
		String actual = bl2.getBlBondedDestination();

		// Compares point ids as strings because getBlBondedDestination returns the stored id.
		assertTrue("Bonded Destination assigned", actual.equals(expected.getPointId()));

		endHibernate();
	}

	/**
	 * Assign BillsOfLading to the goods of a Unit
	 * Scenario: Remove the first BillOfLading from the Unit
	 * Create two blgdsbl assigning the goods to two different BillsOfLading. Verify both bls present for the goods
	 * Remove both blgdsbl and verify no bl present
	 */

	public void testAssignUnitBillOfLading() {
		startHibernateAtYard1111();
		Unit unit = Unit.hydrate(_unitGKey);
		BillOfLading bl1 = BillOfLading.hydrate(_bl1GKey);
		try {
			// Removes BL1 from the shared unit first; this removal must succeed before the links
			// below are built by hand.
			getBlManager().removeUnitBillOfLading(unit, bl1);
		}
		catch (BizViolation inBizViolation) {
			failOnException("Removal of unit's BillOfLading failed", inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();
		unit = Unit.hydrate(_unitGKey);
		Serializable goodsGkey = unit.getUnitGoods().getGdsGkey();
		// A BlGoodsBl link is built from two field changes, the BL gkey and the goods gkey, and
		// saved directly rather than through the BL manager.
		BlGoodsBl blgdsbl1 = new BlGoodsBl();
		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, _bl1GKey);
		changes.setFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL, goodsGkey);
		blgdsbl1.applyFieldChanges(changes);
		_hibernateApi.save(blgdsbl1);
		Serializable blgdsbl1Gkey = blgdsbl1.getPrimaryKey();
		assertNotNull("GoodsBl1 not assigned", unit.getUnitGoods());
		// The goods gkey is read again after the first link is saved, because linking can replace
		// the unit's goods with a GoodsBl under a new gkey, as
		// testUnitBlRemovalWithNonEmptyCargoLots asserts. The second link and the later loads use
		// this current value.
		goodsGkey = unit.getUnitGoods().getGdsGkey();
		BlGoodsBl blgdsbl2 = new BlGoodsBl();
		changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, _bl2GKey);
		changes.setFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL, goodsGkey);
		blgdsbl2.applyFieldChanges(changes);
		_hibernateApi.save(blgdsbl2);
		Serializable blgdsbl2Gkey = blgdsbl2.getPrimaryKey();
		endHibernate();

		startHibernateAtYard1111();
		// In a fresh session, the GoodsBl loaded by that gkey must list both BLs, showing that
		// both links were committed.
		GoodsBl gbl = (GoodsBl) _hibernateApi.load(GoodsBl.class, goodsGkey);
		assertEquals("Bls not assigned", 2, gbl.getGdsblBillsOfLading().size());
		endHibernate();
		startHibernateAtYard1111();
		blgdsbl1 = (BlGoodsBl) _hibernateApi.load(BlGoodsBl.class, blgdsbl1Gkey);
		blgdsbl2 = (BlGoodsBl) _hibernateApi.load(BlGoodsBl.class, blgdsbl2Gkey);
		// Both links are deleted in one session, and a further session must then see an empty BL
		// set on the same goods.
		_hibernateApi.delete(blgdsbl2);
		_hibernateApi.delete(blgdsbl1);
		endHibernate();
		startHibernateAtYard1111();
		gbl = (GoodsBl) _hibernateApi.load(GoodsBl.class, goodsGkey);
		assertEquals("Bls could not be removed", 0, gbl.getGdsblBillsOfLading().size());
		endHibernate();
	}


	/**
	 * Assign unit to BillOfLading but raise exception on incompatible category
	 * Scenario: Try assigning the third BillOfLading to the goods of a Unit with IMPORT Category and assert exception is thrown
	 */

	public void testAssignUnitBLWithIncompatibleCategoryAndLine() {
		// Runs in one transaction. The shared unit is made IMPORT while BL3 was created EXPORT in
		// setUp, so linking them must fail.
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Unit unit = Unit.hydrate(_unitGKey);
				unit.updateCategory(UnitCategoryEnum.IMPORT);
				// e stays null unless linking throws. The catch checks the category key when an
				// exception occurs, and the not-null check after the try fails the test when none
				// did.
				Exception e = null;
				try {
					BlGoodsBl blgdsbl = new BlGoodsBl();
					FieldChanges changes = new FieldChanges();
					changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, _bl3GKey);
					changes.setFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL, unit.getUnitGoods().getGdsGkey());
					blgdsbl.applyFieldChanges(changes);
					_hibernateApi.save(blgdsbl);
				}
				catch (Exception ex) {
					e = ex;
					assertExceptionContainsMessage("Association done with incompatible category", e,
												   CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CATEGORY);
				}
				TestCase.assertNotNull("Association done with incompatible line / category", e);
			}
		});
	}


	/**
	 * Test Goods BLs and blItem assigned at unit level
	 * Scenario: Assign the BillOfLading to the Goods, create a blItem with BOX packages for the BillOfLading and create a Cargo lot
	 * with the unit and blItem. Verify that the GoodsBl is resolved from the unit's goods
	 */

	public void testCargoTrackingAtDifferentLevels() {
		startHibernateAtYard1111();
		Unit unit = Unit.hydrate(_unitGKey);
		BillOfLading bl = BillOfLading.hydrate(_bl1GKey);
		// Links BL1 to the shared unit's goods through BlGoodsBl before a BL item with BOX
		// packages is created under BL1.
		BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
		assertTrue(unit.getUnitGoods() != null);
		Commodity cmdy = Commodity.findOrCreateCommodity("TestBlCargo");
		PackageType packageType = PackageType.findOrCreatePackageType("BOX", "BOX");
		Boolean isBulk = false;
		// Non-bulk item for commodity TestBlCargo; only its gkey crosses into the next session.
		BlItem blItem = BlItem.findOrCreateBlItem(bl, cmdy, packageType, isBulk);
		Serializable blitemGkey = blItem.getBlitemGkey();
		endHibernate();

		startHibernateAtYard1111();
		blItem = (BlItem) _hibernateApi.load(BlItem.class, blitemGkey);
		unit = Unit.hydrate(_unitGKey);
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		try {
			// Packs 4.0 of the BL item into the unit, after which the unit's goods must resolve to
			// a GoodsBl.
			CargoLot lot = cargoManager.initializePackagedCargo(unit, blItem, 4.0);
			assertNotNull(GoodsBl.resolveGoodsBlFromGoodsBase(unit.getUnitGoods()));
			// Item and lot gkeys are queued for tearDown, which deletes lots before items. save
			// returns the lot's generated id, and that id is what the list stores.
			_blItemsToDelete.add(blItem.getBlitemGkey());
			_cargoLotsToDelete.add(HibernateApi.getInstance().save(lot));
		}
		catch (BizViolation bizViolation) {
			failOnException("packaged cargo failed", bizViolation);
		}
		endHibernate();
	}

	/**
	 * Test cargo lot creation
	 * Scenario: Assign the BillOfLading to the Goods, create a blItem with BOX packages for the BillOfLading and create a Cargo lot
	 * with the unit and blItem. Verify that the Cargo lot is created
	 */

	public void testCargoDomainQuery() {
		startHibernateAtYard1111();
		Unit unit = Unit.hydrate(_unitGKey);
		BillOfLading bl = BillOfLading.hydrate(_bl1GKey);
		BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
		assertTrue(unit.getUnitGoods() != null);
		Commodity cmdy = Commodity.findOrCreateCommodity("TestBlCargo");
		PackageType packageType = PackageType.findOrCreatePackageType("BOX", "BOX");
		Boolean isBulk = false;
		BlItem blItem = BlItem.findOrCreateBlItem(bl, cmdy, packageType, isBulk);
		Serializable blitemGkey = blItem.getBlitemGkey();
		endHibernate();

		startHibernateAtYard1111();
		blItem = (BlItem) _hibernateApi.load(BlItem.class, blitemGkey);
		unit = Unit.hydrate(_unitGKey);
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		CargoLot lot = null;
		try {
			// Same preparation as testCargoTrackingAtDifferentLevels. Here only the lot's
			// existence is asserted, and its id is queued for deletion in tearDown like the
			// item's.
			lot = cargoManager.initializePackagedCargo(unit, blItem, 4.0);
			_blItemsToDelete.add(blItem.getBlitemGkey());
			_cargoLotsToDelete.add(HibernateApi.getInstance().save(lot));
		}
		catch (BizViolation bizViolation) {
			failOnException("packaged cargo failed", bizViolation);
		}
		assertTrue(lot != null);
		endHibernate();
	}


	/**
	 * Assigns two IMPORT BLs to one incoming vessel unit and checks that its goods become a
	 * GoodsBl holding both through distinct links. A later session removes one BL and checks that
	 * only the other remains.
	 */
	public void testAssignBlToUnitRemoveBlFromUnit() {

		final String ctrId = "APLU8888123";
		final String blNbr1 = "8888";
		final String blNbr2 = "7777";
		final String vvId = "01000";

		Serializable ufvGkey = null;

		// Both BLs are looked up through the same vessel visit and deleted before this run
		// recreates them.
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);

				// Look up and remove any existing bill of lading
				final CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
				BillOfLading bl1 = BillOfLading.findBillOfLading(blNbr1, getTestLineOp1(), vv);
				BillOfLading bl2 = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), vv);

				ArgoUtils.carefulDelete(bl1);
				ArgoUtils.carefulDelete(bl2);
			}
		});
		startHibernateAtYard1111();

		Container ctr = findOrCreateTestCtr(ctrId, "2200");
		CarrierVisit vesselVisit = createTestVesselVisit(vvId, getTestLineOp1().getBzuId());

		UnitFacilityVisit ufv = null;
		Unit unit = null;
		try {
			ufv = findOrCreateUfvIncomingByVessel(ctr, vesselVisit, "828888", null);
			assert (ufv != null);
			unit = ufv.getUfvUnit();
			ufvGkey = ufv.getUfvGkey();
			// Line and category are set to match both BLs before any assignment.
			unit.updateLineOperator(getTestLineOp1());
			unit.updateCategory(UnitCategoryEnum.IMPORT);
		} catch (BizViolation inBizViolation) {
			failOnException("Failed creating incoming vessel unit!", inBizViolation);
		}

		BillOfLading bl1 = BillOfLading.findOrCreateBillOfLading(blNbr1, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);
		Serializable bl1Gkey = bl1.getBlGkey();

		BillOfLading bl2 = BillOfLading.findOrCreateBillOfLading(blNbr2, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);
		Serializable bl2Gkey = bl2.getBlGkey();

		// -- Assign the BL to the unit
		try {
			getBlManager().assignUnitBillOfLading(unit, bl1);
		} catch (BizViolation inBizViolation) {
			failOnException("Failed assigning unit <" + unit + " to BL <" + bl1 + ">", inBizViolation);
		}

		try {
			getBlManager().assignUnitBillOfLading(unit, bl2);
		} catch (BizViolation inBizViolation) {
			failOnException("Failed assigning unit <" + unit + " to BL <" + bl2 + ">", inBizViolation);
		}
		assert (unit != null);

		// Verify that the UnitGoodsbl refers to two BLs by accessing the goodsbl bills of lading
		GoodsBase goods = unit.getUnitGoods();
		// Right after assignment, within the same session and before any commit, the unit's goods
		// must already be a GoodsBl.
		assertTrue(goods instanceof GoodsBl);
		GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase(goods);
		Set blSet = goodsBl.getGdsblBillsOfLading();
		assertEquals(2, blSet.size());
		assertTrue(blSet.contains(bl1));
		assertTrue(blSet.contains(bl2));

		// Each BL has its own BlGoodsBl link to the same unit, and the two links must be different
		// records.
		BlGoodsBl blgoods1 = BlGoodsBl.findBlGoodsBl(unit, bl1);
		assertNotNull(blgoods1);

		BlGoodsBl blgoods2 = BlGoodsBl.findBlGoodsBl(unit, bl2);
		assertNotNull(blgoods2);

		assertTrue(!blgoods1.equals(blgoods2));

		endHibernate();
		startHibernateAtYard1111();

		// The facility visit is rehydrated by gkey and the unit taken from it, because the objects
		// above belong to the closed session.
		ufv = UnitFacilityVisit.hydrate(ufvGkey);
		unit = ufv.getUfvUnit();
		bl1 = BillOfLading.hydrate(bl1Gkey);
		bl2 = BillOfLading.hydrate(bl2Gkey);
		try {
			getBlManager().removeUnitBillOfLading(unit, bl1);
		} catch (BizViolation inBizViolation) {
			failOnException("Removal of unit's BillOfLading failed", inBizViolation);
		}

		// Removal deletes only the link to bl1; the link to bl2 must survive.
		assertNull(BlGoodsBl.findBlGoodsBl(ufv.getUfvUnit(), bl1));
		assertNotNull(BlGoodsBl.findBlGoodsBl(ufv.getUfvUnit(), bl2));

		// The GoodsBl is reloaded by gkey in this session, so its BL set reflects the removal.
		goodsBl = (GoodsBl) _hibernateApi.load(GoodsBl.class, goodsBl.getGdsGkey());
		blSet = goodsBl.getGdsblBillsOfLading();
		assertEquals(1, blSet.size());
		assertFalse(blSet.contains(bl1));
		assertTrue(blSet.contains(bl2));

		endHibernate();
	}

	/**
	 * Fills a preadvised unit's plain goods with consignee, shipper, destination, origin, a hazard
	 * and reefer requirements, then converts the goods to a GoodsBl. It checks that the values
	 * carry over and that the old goods row is gone after commit.
	 */
	public void tesReplaceUnitGoodsWithGoodsBl() {

		final String ctrId = "APLU7111123";

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);
			}
		});
		startHibernateAtYard1111();

		Container ctr = findOrCreateTestCtr(ctrId, "2200");

		Unit unit = null;
		try {
			unit = findOrCreatePreadvisedRoadUnit(ctr);

			// -- Fill up the Goods with values.
			GoodsBase goods = unit.getUnitGoods();
			// Each value set here is compared below with the converted goods.
			goods.updateConsignee("C");
			goods.updateShipper("S");
			goods.setDestination("D");
			goods.setOrigin("O");
			goods.attachHazard(ImdgClass.IMDG_1.getKey(), "U01");
			ReeferRqmnts rfrRqmnts = new ReeferRqmnts();
			goods.setGdsReeferRqmnts(rfrRqmnts);

		} catch (BizViolation inBizViolation) {
			failOnException("Unit preadvise failed!", inBizViolation);
		}
		assert (unit != null);
		Serializable oldGdsGkey = unit.getUnitGoods().getGdsGkey();

		// Store old Goods info before replacing.
		GoodsBase oldGoods = unit.getUnitGoods();


		// Values are captured from the old goods before conversion, since the old GoodsBase is
		// expected to be deleted afterwards.
		ScopedBizUnit shipper = oldGoods.getGdsShipperBzu();
		ScopedBizUnit consignee = oldGoods.getGdsConsigneeBzu();
		Commodity cmdy = oldGoods.getGdsCommodity();
		String dest = oldGoods.getGdsDestination();
		String origin = oldGoods.getGdsOrigin();
		String worstHazClass = oldGoods.getGdsHazards().getWorstHazardClass();
		ReeferRqmnts rfRqmnts = oldGoods.getGdsReeferRqmnts();

		// Replace the goods to GoodsBl
		GoodsBl newGoods = GoodsBl.findOrCreateGoodsBl(unit);
		// findOrCreateGoodsBl must install the GoodsBl as the unit's goods and point it back at
		// the unit.
		assertTrue(newGoods instanceof GoodsBl);
		assertEquals(newGoods, unit.getUnitGoods());
		// Assert that the new goodsBl is hooked to unit
		assertNotNull("GoodsBl is not attached to the unit", newGoods.getGdsUnit());
		assertEquals(unit, newGoods.getGdsUnit());

		// Assert if the values are used to populate the new GoodsBl

		assertEquals("Shipper not the same!", shipper, newGoods.getGdsShipperBzu());
		assertEquals("Consignee not the same!", consignee, newGoods.getGdsConsigneeBzu());
		assertEquals("Commodity not the same!", cmdy, newGoods.getGdsCommodity());
		assertEquals("Destination not the same!", dest, newGoods.getGdsDestination());
		assertEquals("Origin not the same!", origin, newGoods.getGdsOrigin());
		assertEquals("Worst Hazard class not the same!", worstHazClass, newGoods.getGdsHazards().getWorstHazardClass());
		assertEquals("ReeferRqmnts not the same!", rfRqmnts, newGoods.getGdsReeferRqmnts());

		// A second call on a unit that already has a GoodsBl must return the same object instead
		// of converting again.
		assertEquals("Goods is already of type GoodsBl so it should just return the same!", newGoods, GoodsBl.findOrCreateGoodsBl(unit));


		endHibernate();
		startHibernateAtYard1111();

		// In a new session the old goods gkey must no longer resolve; get returns null for a
		// missing row.
		assertNull("Old GoodsBase still exist!", _hibernateApi.get(GoodsBase.class, oldGdsGkey));


		endHibernate();

	}

	/**
	 * Converts a preadvised road unit's goods to a GoodsBl, assigns an EXPORT BL and brings the
	 * unit in on a truck. It then attaches three cargo lots of two kinds to the GoodsBl and checks
	 * that all three appear in its lot set.
	 */
	public void testReplaceGoodsBlWithGoodsPackaged() {

		final String ctrId = "MATU7111123";
		// The vessel visit id gets a generated suffix so each run uses a new visit; only the BL is
		// cleaned up by number.
		final String cvId = getUniqueId("V001", 3);
		final String blNbr = "BL001";

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);

				// Look up and remove any existing bill of lading
				final CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), cvId);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), vv);
				ArgoUtils.carefulDelete(bl);
			}
		});
		startHibernateAtYard1111();

		Container ctr = findOrCreateTestCtr(ctrId, "2200");
		CarrierVisit vesselVisit = createTestVesselVisit(cvId, "POPEYE");
		Serializable vvGkey = vesselVisit.getCvGkey();

		Unit unit = null;
		try {
			unit = findOrCreatePreadvisedRoadUnit(ctr);
			// Routes the unit outbound on the vessel visit, so it fits the EXPORT BL created later
			// on that visit.
			getRerouteMngr().updateDeclaredObCv(unit, vesselVisit);

		} catch (BizViolation inBizViolation) {
			failOnException("Unit preadvise failed!", inBizViolation);
		}

		endHibernate();
		startHibernateAtYard1111();

		vesselVisit = CarrierVisit.hydrate(vvGkey);

		unit = reloadUnitById(ctrId);

		// The first call converts the goods; the second call, after the instanceof check, returns
		// the existing GoodsBl.
		GoodsBl.findOrCreateGoodsBl(unit);

		assert (unit != null);
		assertTrue("Goods must be a GoodsBl Object!", unit.getUnitGoods() instanceof GoodsBl);
		GoodsBl goodsBl = GoodsBl.findOrCreateGoodsBl(unit);

		//BL
		BillOfLading bl6 = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.EXPORT, vesselVisit, DataSourceEnum.TESTING);
		// assignBl on the GoodsBl creates the BlGoodsBl link directly, which findBlGoodsBl finds
		// right after.
		goodsBl.assignBl(bl6);
		assertTrue("bl not assigned!", BlGoodsBl.findBlGoodsBl(unit, bl6) != null);

		Commodity cmdy = Commodity.findOrCreateCommodity("TestBlCargo");
		PackageType packageType = PackageType.findOrCreatePackageType("BOX", "BOX");
		Boolean isBulk = false;
		BlItem blItem = BlItem.findOrCreateBlItem(bl6, cmdy, packageType, isBulk);

		// A truck visit is made active and arrived, and the unit is received onto a truck position
		// and moved there. This gives findCurrentPosition a real position for the quantified lot.
		CarrierVisit truckVisit = CarrierVisit.findOrCreateActiveTruckVisit(ContextHelper.getThreadFacility(), "T01");
		LocPosition onTruck = LocPosition.createTruckPosition(truckVisit, "1", "FFD");
		truckVisit.arriveToFacility(null);
		try {
			unit.receiveIntoFacility(ContextHelper.getThreadFacility(), onTruck);
		} catch (BizViolation inBizViolation) {
			failOnException("receiving unit failed!", inBizViolation);
		}

		try {
			unit.move(onTruck);
		} catch (BizViolation inBizViolation) {
			failOnException("unit move to truck failed!", inBizViolation);
		}

		//Create CargoLots
		CargoLot lot1 = CargoLotIdentified.findOrCreateCargoLot(blItem, null, "01");
		CargoLot lot2 = CargoLotIdentified.findOrCreateCargoLot(blItem, null, "02");
		CargoLot lot3 = CargoLotQuantified.findOrCreateCargoLot(blItem, null, unit.findCurrentPosition());

		lot1.setLotGoods(goodsBl);
		HibernateApi.getInstance().saveOrUpdate(lot1);
		lot2.setLotGoods(goodsBl);
		HibernateApi.getInstance().saveOrUpdate(lot2);
		lot3.setLotGoods(goodsBl);
		HibernateApi.getInstance().saveOrUpdate(lot3);

		// The lots point to the GoodsBl only from their own side. Flushing and then refreshing the
		// GoodsBl re-reads its lot collection from the database, so the count of three is checked
		// against stored rows.
		HibernateApi.getInstance().flush();
		HibernateApi.getInstance().refresh(goodsBl);

		assertNotNull(goodsBl.getGdsblCargoLots());
		assertEquals("lot size wrong!", 3, goodsBl.getGdsblCargoLots().size());
		Set lots = goodsBl.getGdsblCargoLots();
		assertTrue(lots.contains(lot1));
		assertTrue(lots.contains(lot2));
		assertTrue(lots.contains(lot3));

		endHibernate();
		}

	/**
	 * Uses assignBl directly on a GoodsBl and checks that the collections on both ends of the link
	 * stay in step in memory, with no commit in between.
	 */
	public void testAssignBlGoodsBl() {

		final String ctrId = "APLU2231123";
		final String blNbr1 = "8881";
		final String blNbr2 = "7771";
		final String vvId = "01000";

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);

				// Look up and remove any existing bill of lading
				final CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
				BillOfLading bl1 = BillOfLading.findBillOfLading(blNbr1, getTestLineOp1(), vv);
				BillOfLading bl2 = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), vv);

				ArgoUtils.carefulDelete(bl1);
				ArgoUtils.carefulDelete(bl2);
			}
		});
		startHibernateAtYard1111();

		Container ctr = findOrCreateTestCtr(ctrId, "2200");
		CarrierVisit vesselVisit = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), vvId);

		Unit unit = null;
		try {
			unit = findOrCreatePreadvisedRoadUnit(ctr);
			// The unit's outbound visit is set to the vessel visit, so both EXPORT BLs on that
			// visit fit it.
			getRerouteMngr().updateDeclaredObCv(unit, vesselVisit);
		} catch (BizViolation inBizViolation) {
			failOnException("Unit preadvise failed!", inBizViolation);
		}

		BillOfLading bl1 = BillOfLading.findOrCreateBillOfLading(blNbr1, getTestLineOp1(), UnitCategoryEnum.EXPORT, vesselVisit, DataSourceEnum.TESTING);
		GoodsBl goodsBl = GoodsBl.findOrCreateGoodsBl(unit);
		goodsBl.assignBl(bl1);

		// After the first BL there is one link on each side: the GoodsBl lists one BlGoodsBl and
		// bl1 lists one.
		assertEquals(1, goodsBl.getGdsblBlGoodsBls().size());
		assertEquals(1, bl1.getBlBlGoodsBls().size());
		assertTrue(goodsBl.getGdsblBillsOfLading().contains(bl1));
		assertNotNull(BlGoodsBl.findBlGoodsBl(unit, bl1));

		// now add another bl
		BillOfLading bl2 = BillOfLading.findOrCreateBillOfLading(blNbr2, getTestLineOp1(), UnitCategoryEnum.EXPORT, vesselVisit, DataSourceEnum.TESTING);
		goodsBl.assignBl(bl2);

		// After the second BL the GoodsBl holds two links, while each BL still holds only its own.
		assertEquals(2, goodsBl.getGdsblBlGoodsBls().size());
		assertEquals(1, bl1.getBlBlGoodsBls().size());
		assertEquals(1, bl2.getBlBlGoodsBls().size());
		assertTrue(goodsBl.getGdsblBillsOfLading().contains(bl1));
		assertTrue(goodsBl.getGdsblBillsOfLading().contains(bl2));
		assertNotNull(BlGoodsBl.findBlGoodsBl(unit, bl2));

		endHibernate();
	}

	/**
	 * Exercises the two ways a link can name its goods, by unit id and by goods gkey. It then
	 * checks two refusals: a second link between the same unit and BL, and a unit id that does not
	 * exist.
	 */
	public void testReassignGoodsBlBillOfLading() {

		final String ctrId1 = "APLU7777123";
		final String ctrId2 = "APLU2227123";
		final String blNbr1 = "1212";
		final String blNbr2 = "1313";
		final String vvId = "12311";
		// One-element arrays let the anonymous callbacks store values that later code reads, since
		// captured locals cannot be reassigned.
		final Serializable[] unitGkey = {null};
		final Serializable[] bl1Gkey = {null};
		final Serializable[] bl2Gkey = {null};

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId1);
				purgeUnitsByEqId(ctrId2);

				// Look up and remove any existing bill of lading
				final CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
				BillOfLading bl1 = BillOfLading.findBillOfLading(blNbr1, getTestLineOp1(), vv);
				BillOfLading bl2 = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), vv);

				ArgoUtils.carefulDelete(bl1);
				ArgoUtils.carefulDelete(bl2);
			}
		});
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Container ctr = findOrCreateTestCtr(ctrId1, "2200");
				CarrierVisit vesselVisit = createTestVesselVisit(vvId, getTestLineOp1().getBzuId());

				Unit unit1 = null;
				try {
					UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, vesselVisit, "828888", null);
					unit1 = ufv.getUfvUnit();
					unit1.updateLineOperator(getTestLineOp1());
					unit1.updateCategory(UnitCategoryEnum.IMPORT);
					unitGkey[0] = unit1.getUnitGkey();
				} catch (BizViolation inBizViolation) {
					failOnException("Failed creating incoming vessel unit!", inBizViolation);
				}
				BillOfLading bl1 = BillOfLading.findOrCreateBillOfLading(blNbr1, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);
				bl1Gkey[0] = bl1.getBlGkey();
				BillOfLading bl2 = BillOfLading.findOrCreateBillOfLading(blNbr2, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);
				bl2Gkey[0] = bl2.getBlGkey();

				// The unit is rehydrated before each link, so unit1 reflects the goods as they
				// stand after the previous link.
				unit1 = Unit.hydrate(unitGkey[0]);
				BlGoodsBl blGoodsBl = new BlGoodsBl();
				FieldChanges changes = new FieldChanges();
				changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, bl1Gkey[0]);
				// This link names the unit by id through the compound field BLGDSBL_UNIT_ID; the
				// next link names the goods by gkey instead.
				changes.setFieldChange(CargoCompoundField.BLGDSBL_UNIT_ID, unit1.getUnitId());
				blGoodsBl.applyFieldChanges(changes);
				_hibernateApi.save(blGoodsBl);

				unit1 = Unit.hydrate(unitGkey[0]);
				blGoodsBl = new BlGoodsBl();
				changes = new FieldChanges();
				changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, bl2Gkey[0]);
				changes.setFieldChange(CargoCompoundField.BLGDSBL_GOODS_BL, unit1.getUnitGoods().getGdsGkey());
				blGoodsBl.applyFieldChanges(changes);
				_hibernateApi.save(blGoodsBl);
				// reassign
				unit1 = Unit.hydrate(unitGkey[0]);
				blGoodsBl = new BlGoodsBl();
				changes = new FieldChanges();
				changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, bl2Gkey[0]);
				changes.setFieldChange(CargoCompoundField.BLGDSBL_GOODS_BL, unit1.getUnitGoods().getGdsGkey());
				// Linking bl2 a second time to the same goods must raise a BizFailure with
				// UNIT_BL_ASSOCIATION_ALREADY_EXISTS, from either applyFieldChanges or save.
				try {
					blGoodsBl.applyFieldChanges(changes);
					_hibernateApi.save(blGoodsBl);
					TestCase.fail("should have failed as bl is already assigned to the unit");
				} catch (BizFailure e) {
					assertException(e, CargoPropertyKeys.UNIT_BL_ASSOCIATION_ALREADY_EXISTS);
				}

				blGoodsBl = new BlGoodsBl();
				changes = new FieldChanges();
				changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, bl2Gkey[0]);
				changes.setFieldChange(CargoCompoundField.BLGDSBL_UNIT_ID, "doesntexist");
				// An unknown unit id is rejected during applyFieldChanges itself, so no save is
				// attempted.
				try {
					blGoodsBl.applyFieldChanges(changes);
					TestCase.fail("should have failed as unit doesn't exist");
				} catch (BizFailure e) {
					assertException(e, CargoPropertyKeys.UNIT_DOES_NOT_EXIST);
				}

			}
		});
	}

    /**
     * Links a BL to an incoming unit and packs a quantified cargo lot for part of a BL item into
     * it. It then checks that removing the BL from the unit succeeds and leaves no link.
     */
    public void testUnitBlRemovalWithNonEmptyCargoLots() {
        // Generated ids give every run new records, so this test has no cleanup transaction.
        final String blNbr = getUniqueId("BFF", 5);
        final String vvId = getUniqueId("BFFV", 4);
        final String ctrId = getUniqueId("BFFU", 7);

        startHibernateAtYard1111();

        ScopedBizUnit lop = getTestLineOp1();
        assertNotNull(lop);
        Container ctr = findOrCreateTestCtr(ctrId, "2200");
        CarrierVisit vesselVisit = createTestVesselVisit(vvId, lop.getBzuId());

        Unit unit = null;
        Serializable gdsBaseGkey = null;
        Serializable unitGkey = null;
        Serializable blGkey = null;

        try {
            UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, vesselVisit, "828888", null);
            assert (ufv != null);
            unit = ufv.getUfvUnit();
            unit.updateLineOperator(getTestLineOp1());
            unit.updateCategory(UnitCategoryEnum.IMPORT);
            // The plain goods gkey is kept in order to check afterwards that assignment replaced
            // that row.
            gdsBaseGkey = unit.getUnitGoods().getGdsGkey();
            unitGkey = unit.getUnitGkey();
        } catch (BizViolation inBizViolation) {
            failOnException("Failed creating incoming vessel unit!", inBizViolation);
        }

        /* create a BillOfLading and assign it to the unit. At the end, the goods structure should be GOODS_BL */

        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);
        blGkey = bl.getBlGkey();
        Serializable gdsBlGkey = null;
        try {
            // Assigning the BL converts the goods to a GoodsBl under a new gkey, and the original
            // goods row must then be gone.
            getBlManager().assignUnitBillOfLading(unit, bl);
            // Goods + GoodsBl
            assert(unit != null);
            assertTrue("Goods still not BL aware", (unit.getUnitGoods() instanceof GoodsBl));
            gdsBlGkey = unit.getUnitGoods().getGdsGkey();
            assertNotNull(gdsBlGkey);
        } catch (BizViolation inBizViolation) {
            failOnException("Failed assigning unit <" + unit + " to BL <" + bl + ">", inBizViolation);
        }

        assertNull("GoodsBase still exists, should have been replaced by GoodsBl",
                _hibernateApi.get(GoodsBase.class, gdsBaseGkey));

        /* Create a cargo lot */
        Commodity paper = Commodity.findOrCreateCommodity("PAPER");
        PackageType box = PackageType.findOrCreatePackageType("BOX", "BOX");
        Boolean isBulk = false;
        // The item declares 20 packages, and the lot below takes 12 of them.
        BlItem blItem = BlItem.findOrCreateBlItem(bl, paper, box, isBulk);
        blItem.setBlitemIsBulk(Boolean.FALSE);
        blItem.setBlitemQuantity(20.0);

        Double qty = 12.0;

        // CargoLot
        try {
            // initializePackagedCargo returns a quantified lot here; it is saved and flushed so
            // the link and goods checks run against written data.
            CargoLot lot = getCargoManager().initializePackagedCargo(unit, blItem, qty);
            HibernateApi.getInstance().saveOrUpdate(lot);
            HibernateApi.getInstance().flush();
            assertTrue("lot must be a quantified lot", (lot instanceof CargoLotQuantified));
            assert(unit != null);
            assertTrue("goods must be containerized goods", (unit.getUnitGoods() instanceof GoodsBl));
            assertTrue("Bl no more assigned to unit!", (BlGoodsBl.findBlGoodsBl(unit, bl) != null));

        } catch (BizViolation inBizViolation) {
            failOnException("Intialization of container stuff failed!", inBizViolation);
        }

        endHibernate();
        startHibernateAtYard1111();



        /* Now remove the bill of lading of the unit - should be successful...*/
        try {
            // In a new session both entities are rehydrated, and the BL is removed from the unit
            // while the lot still exists; the removal must not raise a violation.
            unit = Unit.hydrate(unitGkey);
            bl = BillOfLading.hydrate(blGkey);
            getBlManager().removeUnitBillOfLading(unit, bl);
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }

        endHibernate();
        startHibernateAtYard1111();

        unit = Unit.hydrate(unitGkey);
        bl = BillOfLading.hydrate(blGkey);
        // A further session confirms the link is gone.
        BlGoodsBl blGoodsBl = BlGoodsBl.findBlGoodsBl(unit, bl);
        assertNull("Bl still assigned to goods", blGoodsBl);

        endHibernate();
    }

    /**
     * Checks two things about exam and inbond states. States set on a BL before linking are copied
     * to the unit when it is linked, and later update calls on the BL reach the unit, including
     * its dray status.
     */
    public void testBlInbondExam() {
        final String blNbr = "TBI01";
        final String vvId = "TBI01";
        final String ctrId = "TBIU1234001";

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                purgeUnitsByEqId("TBIU1234001");
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), "TBI01");
                BillOfLading bl = BillOfLading.findBillOfLading("TBI01", getTestLineOp1(), vv);
                ArgoUtils.carefulDelete(bl);
            }
        });

        // The vessel visit's gkey is passed through this array to later callbacks, which load it
        // by gkey as a Long.
        final Serializable[] vvGkey = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                ScopedBizUnit lop = getTestLineOp1();
                TestCase.assertNotNull(lop);
                CarrierVisit vv = createTestVesselVisit(vvId , lop.getBzuId());
                vvGkey[0] = vv.getCvGkey();
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                try {
                    // makeUfv places a unit in the yard. It is then made IMPORT on the first line
                    // with the vessel visit as declared inbound visit, matching the BL created
                    // next.
                    UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
                    Unit unit = ufv.getUfvUnit();
                    unit.updateCategory(UnitCategoryEnum.IMPORT);
                    unit.updateLineOperator(getTestLineOp1());
                    CarrierVisit vv = CarrierVisit.loadByGkey((Long)vvGkey[0]);
                    unit.updateDeclaredIbCv(vv);
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit vv = CarrierVisit.loadByGkey((Long)vvGkey[0]);
                BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                //Created BL.....
                //Now set the INBOND and EXAM state of the BL object
                bl.setBlExam(ExamEnum.OFFSITE);
                // Plain setters are used while no unit is linked yet; the linking step below is
                // what carries these states to the unit.
                bl.setBlInbond(InbondEnum.GOING_INBOND);
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit vv = CarrierVisit.loadByGkey((Long)vvGkey[0]);
                BillOfLading bl = BillOfLading.findBillOfLading("TBI01", getTestLineOp1(), vv);
                Unit unit = reloadUnitById("TBIU1234001");
                // findOrCreateBlGoodsBl builds the link, and addBlGoodsBl attaches it to the BL's
                // collection.
                BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);

                //Add the Goods Bl object to the BL.....
                assert (bl != null);
                bl.addBlGoodsBl(blGoodsBl);
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit vv = CarrierVisit.loadByGkey((Long)vvGkey[0]);
                BillOfLading bl =  BillOfLading.findBillOfLading("TBI01", getTestLineOp1(), vv);
                Unit unit = reloadUnitById("TBIU1234001");

                TestCase.assertNotNull(BlGoodsBl.findBlGoodsBl(unit, bl));
                // After linking, the unit's exam and inbond must equal the BL's OFFSITE and
                // GOING_INBOND.
                TestCase.assertEquals(ExamEnum.OFFSITE, unit.getUnitExam());
                TestCase.assertEquals(InbondEnum.GOING_INBOND, unit.getUnitInbond());
            }
        });

        //Modify the exam and inbond states of the BL..... verify that the change is reflected in the units..
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                final CarrierVisit vv = CarrierVisit.loadByGkey((Long)vvGkey[0]);
                BillOfLading bl =  BillOfLading.findBillOfLading("TBI01", getTestLineOp1(), vv);
                assert (bl != null);
                // updateExam and updateInbond are used now that a unit is linked. The next
                // transaction expects the unit to show OFFSITERETURN and INBOND and a dray status
                // of OFFSITE.
                bl.updateExam(ExamEnum.OFFSITERETURN);
                bl.updateInbond(InbondEnum.INBOND);
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                Unit unit = reloadUnitById("TBIU1234001");
                TestCase.assertEquals(ExamEnum.OFFSITERETURN, unit.getUnitExam());
                TestCase.assertEquals(InbondEnum.INBOND, unit.getUnitInbond());
                TestCase.assertEquals(DrayStatusEnum.OFFSITE, unit.getUnitDrayStatus());
            }
        });
    }


    /*
    * Verifying trucking company sync with unit's bonded routing
    *
    * Test Case as follows:
    * 1. create BL with Exam Site Trucking Company
    * 2. add unit to BL
    * 3. check trucking company on unit's bonded routing
    * 4. set a seized cargo trucking company on BL
    * 5. check that unit's bonded routing now has the seized cargo trucking company
    * */
    public void testBlBondedTrkcSync() {
        // Generated ids avoid collisions with earlier runs; the gkeys of the unit, the BL and the
        // first trucking company cross between transactions in arrays.
        final String blNbr = ArgoTestUtil.getUniqueId("TBEC", 4);
        final String vvId = ArgoTestUtil.getUniqueId("TBVV", 4);
        final String ctrId = ArgoTestUtil.getUniqueId("TBIU", 7);
        final  Serializable[] unitGkey = new Serializable[1];
        final  Serializable[] blGkey = new Serializable[1];
        final  Serializable[] examSiteTrkcGkey = new Serializable[1];

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                try {
                    CarrierVisit vv = createTestVesselVisit(vvId , "POPEYE");
                    UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
                    Unit unit = ufv.getUfvUnit();
                    unit.updateCategory(UnitCategoryEnum.IMPORT);
                    unit.updateLineOperator(getTestLineOp1());
                    unit.updateDeclaredIbCv(vv);

                    unitGkey[0] = unit.getUnitGkey();

                    BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);

                    // The haulier is marked as an exam-site carrier through a metafield looked up
                    // by its id string, using a generic field setter.
                    ScopedBizUnit trkc = findOrCreateTestScopedBizUnit("BLSYNSITE", BizRoleEnum.HAULIER);
                    assert(trkc != null);
                    Metafield isExamSiteCarrier = Roastery.getMetafieldDictionary().findMetafield(MetafieldIdFactory.valueOf("trkcIsExamSiteCarrier"));
                    assert(isExamSiteCarrier != null);
                    trkc.setFieldValue(isExamSiteCarrier.getMetafieldId(), Boolean.TRUE);
                    examSiteTrkcGkey[0] = trkc.getBzuGkey();

                    // The bond trucking company is set on the BL before the unit is linked, so the
                    // next transaction's check shows that linking copies it onto the unit's
                    // routing.
                    bl.setBlBondTruckingCompany(trkc);
                    blGkey[0] = bl.getBlGkey();

                    BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
                    bl.addBlGoodsBl(blGoodsBl);

                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                ScopedBizUnit examSiteTrkc = (ScopedBizUnit) _hibernateApi.load(ScopedBizUnit.class, examSiteTrkcGkey[0]);
                BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
                Unit unit = Unit.hydrate(unitGkey[0]);

                assertNotNull(BlGoodsBl.findBlGoodsBl(unit, bl));
                assertEquals(examSiteTrkc, unit.getUnitRouting().getRtgBondTruckingCompany());
            }
        });

        final Serializable[] seizedCargoTrkcGkey = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // set seized cargo trucking company
                ScopedBizUnit trkc = findOrCreateTestScopedBizUnit("BLSYNSEIZED", BizRoleEnum.HAULIER);
                assert(trkc != null);
                Metafield isSeizedCargoCarrier = Roastery.getMetafieldDictionary().findMetafield(MetafieldIdFactory.valueOf("trkcIsSeizedCargoCarrier"));
                assert(isSeizedCargoCarrier != null);
                // A second haulier is flagged as a seized-cargo carrier the same way.
                trkc.setFieldValue(isSeizedCargoCarrier.getMetafieldId(), Boolean.TRUE);
                seizedCargoTrkcGkey[0] = trkc.getBzuGkey();

                BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
                // updateBondedTrkc runs on a BL that is already linked; the following transaction
                // expects the unit's routing to hold this company.
                bl.updateBondedTrkc(trkc);
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {

                ScopedBizUnit seizedCargoTrkc = (ScopedBizUnit) _hibernateApi.load(ScopedBizUnit.class, seizedCargoTrkcGkey[0]);
                Unit unit = reloadUnitById(ctrId);
                assertEquals(seizedCargoTrkc, unit.getUnitRouting().getRtgBondTruckingCompany());
            }
        });
    }

    /*
    * Case 1: Verify reserve and cancel reserve events are triggered when goodsblblitem is deleted
    * 1. create BOL and add unit to it
    * 2. delete goods bl bl from the unit
    * 3. verify unit and bol events
    *
    * Case 2: Verify reserve and cancel reserve events are triggered when unit is assigned to a particular BOL
    * 1. create BOL and add unit to it
    * 2. verify unit and bol events
    * 3. delete goods bl bl from the unit
    * 4. verify unit events
    * */
    public void testReserveEventForUnitAssignedToBOL() {
        final String blNbr = ArgoTestUtil.getUniqueId("TREC", 4);
        final String vvId = ArgoTestUtil.getUniqueId("TRVV", 4);
        final String ctrId = ArgoTestUtil.getUniqueId("TREU", 7);
        final  Serializable[] unitGkey = new Serializable[1];
        final  Serializable[] blGkey = new Serializable[1];
        final  Serializable[] blGdlBlGkey = new Serializable[1];

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                try {
                    CarrierVisit vv = createTestVesselVisit(vvId , "POPEYE");
                    UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
                    Unit unit = ufv.getUfvUnit();
                    unit.updateCategory(UnitCategoryEnum.IMPORT);
                    unit.updateLineOperator(getTestLineOp1());
                    unit.updateDeclaredIbCv(vv);

                    unitGkey[0] = unit.getUnitGkey();

                    BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blGkey[0] = bl.getBlGkey();
                    // Linking the unit to the BL is expected to record EQ_RESERVE_BL on the BL and
                    // UNIT_RESERVE on the unit; the link gkey is kept for the delete below.
                    BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
                    bl.addBlGoodsBl(blGoodsBl);
                    blGdlBlGkey[0] = blGoodsBl.getBlgdsblGkey();

                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
                Unit unit = Unit.hydrate(unitGkey[0]);
                assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.EQ_RESERVE_BL, bl));
                assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_RESERVE, unit));
            }
        });

        // The link is deleted through the CRUD delegate as a user request, after which
        // UNIT_CANCEL_RESERVE must be recorded on the unit.
        assertTrueResponseSuccess(_crudDelegate.requestDelete(getTestUserContextAtYrd1111(), "BlGoodsBl",  blGdlBlGkey[0]));

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                Unit unit = Unit.hydrate(unitGkey[0]);
                assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_CANCEL_RESERVE, unit));
            }
        });


    }

    public void testEqReserveEventForBOLWhenUnitIsAssigned(){
        final String blNbr = ArgoTestUtil.getUniqueId("TREC", 4);
        final String vvId = ArgoTestUtil.getUniqueId("TRVV", 4);
        final String ctrId = ArgoTestUtil.getUniqueId("TAAU", 7);
        final Serializable[] blGkey = new Serializable[1];
        final Serializable[] unitGkey = new Serializable[1];
        final  Serializable[] ufvGkey = new Serializable[1];

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                try {

                    CarrierVisit vv = createTestVesselVisit(vvId , "POPEYE");
                    UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);

                    ufvGkey[0] = ufv.getUfvGkey();
                    Unit unit = ufv.getUfvUnit();
                    unitGkey[0] = unit.getUnitGkey();
                    unit.updateCategory(UnitCategoryEnum.IMPORT);
                    unit.updateLineOperator(getTestLineOp1());
                    unit.updateDeclaredIbCv(vv);

                    BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blGkey[0] = bl.getBlGkey();
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });

        // Here the unit is assigned through the request helper instead of by creating the link
        // directly; the same reserve events must follow.
        BizResponse response = assignUnitBillOfLading(ufvGkey[0], blGkey[0]);
        assertTrueResponseSuccess(response);

        final Serializable[] blGdlBlGkey = new Serializable[1];

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
                Unit unit = Unit.hydrate(unitGkey[0]);
                assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.EQ_RESERVE_BL, bl));
                assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_RESERVE, unit));
                // The link's gkey is not returned by the request, so it is looked up from the unit
                // and BL before the delete.
                BlGoodsBl blGoodsBl = BlGoodsBl.findBlGoodsBl(unit, bl);
                assertNotNull(blGoodsBl);
                blGdlBlGkey[0] = blGoodsBl.getBlgdsblGkey();
            }
        });

        assertTrueResponseSuccess(_crudDelegate.requestDelete(getTestUserContextAtYrd1111(), "BlGoodsBl",  blGdlBlGkey[0]));
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                Unit unit = Unit.hydrate(unitGkey[0]);
                assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_CANCEL_RESERVE, unit));
            }
        });
    }


	/**
	 * Testing the destination when BL and Unit are not synced.If we change the destination of BL, it has to change in Unit also
	 */
	public void testBlBondedDestinationSync() {
		String blNbr = ArgoTestUtil.getUniqueId("TREC", 4);
		String vvId = ArgoTestUtil.getUniqueId("TRVV", 4);
		String ctrId = ArgoTestUtil.getUniqueId("TBBU", 7);
		String blDest = "BLONE";
		String newBlDest = "BLTWO";
		final Serializable[] blGkey = new Serializable[1];
		final Serializable[] unitGkey = new Serializable[1];
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				try {
					CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
					final UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
					Unit unit = ufv.getUfvUnit();
					unit.updateCategory(UnitCategoryEnum.IMPORT);
					unit.updateLineOperator(getTestLineOp1());
					unit.updateDeclaredIbCv(vv);
					unitGkey[0] = unit.getUnitGkey();
					BillOfLading bl = BillOfLading.findOrCreateBillOfLading(
							blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
					BlGoodsBl blGoodsBl;
					blGkey[0] = bl.getBlGkey();
					// The bonded destination is set on the BL before linking; after linking, the
					// next transaction finds it copied onto the unit's routing.
					bl.setBlBondedDestination(blDest);
					blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
					bl.addBlGoodsBl(blGoodsBl);
				} catch (BizViolation inBizViolation) {
					failOnException("", inBizViolation);
				}

			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				Unit unit = Unit.hydrate(unitGkey[0]);
				assertEquals(blDest, unit.getUnitRouting().getRtgBondedDestination());
				BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
				// updateBondedDestination changes the unit already loaded in this same
				// transaction, so the assertion right after sees the new value before any commit.
				bl.updateBondedDestination(newBlDest);
				assertEquals(newBlDest, unit.getUnitRouting().getRtgBondedDestination());
			}
		});
	}

	/**
	 * Testing that the carrier visit of a BL finds the single live unit it is assigned to,
	 * for an inbound unit and for an outbound unit.
	 */
	public void testRetrieveUniqueUnitUsingBLCarrierVisit()
	{
		String vvId1 = "MYVSL01";
		String vvId2 = "VSLMS02";
		String ctrId = "MEJE1231234";
		String ctrId2 = "VEJE3232124";
		String blNbr = "BLMSN01";
		String blNbr2 = "BLKRS02";
		// Index 0 holds the gkey of MYVSL01 and index 1 that of VSLMS02; blGkey below uses the
		// same pairing for the two BLs.
		final Serializable[] vvGkey = new Serializable[2];

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// Each BL is looked up on the vessel visit it is created on below and deleted
				// together with both containers' units.
				CarrierVisit carrierVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), "VSLMS02");
				BillOfLading billOfLading = BillOfLading.findBillOfLading("BLMSN01", getTestLineOp1(), carrierVisit);
				purgeUnitsByEqId("MEJE1231234");
				purgeUnitsByEqId("VEJE3232124");
				ArgoUtils.carefulDelete(billOfLading);
				CarrierVisit carrierVisit2 = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), "MYVSL01");
				BillOfLading billOfLading2 = BillOfLading.findBillOfLading("BLKRS02", getTestLineOp1(), carrierVisit2);
				ArgoUtils.carefulDelete(billOfLading2);
			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit vv = createTestVesselVisit("MYVSL01", "POPEYE");
				vvGkey[0] = vv.getCvGkey();
			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				try {
					// The first unit on MEJE1231234 is made DEPARTED with MYVSL01 as declared
					// inbound visit. This earlier visit of the container is one the inbound lookup
					// later must not return.
					UnitFacilityVisit ufv = makeUfv("MEJE1231234", UfvTransitStateEnum.S70_DEPARTED);
					Unit unit = ufv.getUfvUnit();
					unit.updateCategory(UnitCategoryEnum.IMPORT);
					unit.updateLineOperator(getTestLineOp1());
					CarrierVisit carrierVisit = CarrierVisit.loadByGkey((Long) vvGkey[0]);
					unit.updateDeclaredIbCv(carrierVisit);
				} catch (BizViolation inBizViolation) {
					failOnException("Failed on Exception! ", inBizViolation);
				}
			}
		});

		startHibernateAtYard1111();
		String currentPort = ContextHelper.getThreadFacility().getFcyRoutingPoint().getPointId();
		CarrierVisit cVisit = createTestVesselVisit(vvId2, "POPEYE");
		// VSLMS02 is put into the INBOUND phase before the stowplan entry is built on it.
		cVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
		vvGkey[1] = cVisit.getCvGkey();
		EquipType eqtyp2200 = EquipType.findEquipType("2200");

		FieldChanges stowChanges = getVesselStowplanFieldChanges(cVisit, "MEJE1231234", "POPEYE", "123456", "HJH", currentPort, eqtyp2200);
		endHibernate();

		// The stowplan entry is expected to give the container a live unit declared inbound on
		// VSLMS02, which the lookup further down finds.
		BizResponse stowResponse = stowPlanContainer(stowChanges);
		assertTrueResponseSuccess(stowResponse);

		final Serializable[] blGkey = new Serializable[2];
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit carrierVisit = CarrierVisit.loadByGkey((Long) vvGkey[1]);
				// The IMPORT BL on VSLMS02 takes HJH as POL and the facility's own point as POD1,
				// and is then linked to the container by unit id.
				BillOfLading billOfLading = BillOfLading.findOrCreateBillOfLading("BLMSN01", getTestLineOp1(), UnitCategoryEnum.IMPORT, carrierVisit, DataSourceEnum.TESTING);
				blGkey[0] = billOfLading.getBlGkey();
				billOfLading.setBlPol(RoutingPoint.findRoutingPoint("HJH"));
				billOfLading.setBlPod1(ContextHelper.getThreadFacility().getFcyRoutingPoint());
				BlGoodsBl blgdsbl = new BlGoodsBl();
				FieldChanges changes = new FieldChanges();
				changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, blGkey[0]);
				changes.setFieldChange(CargoCompoundField.BLGDSBL_UNIT_ID, "MEJE1231234");
				blgdsbl.applyFieldChanges(changes);
				_hibernateApi.save(blgdsbl);
			}
		});

		startHibernateAtYard1111();
		CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId2);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
		assertNotNull(bl);
		Container ctr = Container.findContainer("MEJE1231234");
		// The live facility visit is found with the BL's carrier visit as declared inbound visit,
		// and its goods must carry the BL's number.
		UnitFacilityVisit ufv = getFndr().findLiveUfvByDeclaredIBCarrier(ContextHelper.getThreadFacility(), ctr, bl.getBlCarrierVisit());
		GoodsBase goods = ufv.getUfvUnit().getUnitGoods();
		assertEquals("BLMSN01", goods.getGdsBlNbr());
		endHibernate();

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				try {
					// Second container in the yard, made EXPORT with MYVSL01 as its outbound
					// visit.
					UnitFacilityVisit ufv = makeUfv("VEJE3232124", UfvTransitStateEnum.S40_YARD);
					CarrierVisit carrierVisit = CarrierVisit.loadByGkey((Long) vvGkey[0]);
					ufv.updateObCv(carrierVisit);
					Unit unit = ufv.getUfvUnit();
					unit.updateCategory(UnitCategoryEnum.EXPORT);
					unit.updateLineOperator(getTestLineOp1());
				} catch (BizViolation inBizViolation) {
					failOnException("Failed on Exception! ", inBizViolation);
				}
			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit carrierVisit = CarrierVisit.loadByGkey((Long) vvGkey[0]);
				BillOfLading billOfLading = BillOfLading.findOrCreateBillOfLading("BLKRS02", getTestLineOp1(), UnitCategoryEnum.EXPORT, carrierVisit, DataSourceEnum.TESTING);
				blGkey[1] = billOfLading.getBlGkey();
				billOfLading.setBlPol(RoutingPoint.findRoutingPoint("HJH"));
				billOfLading.setBlPod1(ContextHelper.getThreadFacility().getFcyRoutingPoint());
				BlGoodsBl blgdsbl = new BlGoodsBl();
				FieldChanges changes = new FieldChanges();
				changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, blGkey[1]);
				changes.setFieldChange(CargoCompoundField.BLGDSBL_UNIT_ID, "VEJE3232124");
				blgdsbl.applyFieldChanges(changes);
				_hibernateApi.save(blgdsbl);
			}
		});

		startHibernateAtYard1111();
		CarrierVisit cv1 = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId1);
		BillOfLading bl5 = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), cv1);
		assertNotNull(bl5);
		Container ctr1 = Container.findContainer("VEJE3232124");
		// The outbound lookup through the BL's visit must reach the yard unit, whose goods carry
		// BLKRS02.
		UnitFacilityVisit ufv1 = getFndr().findLiveUfvByObCarrier(ContextHelper.getThreadFacility(), ctr1, bl5.getBlCarrierVisit());
		GoodsBase goods1 = ufv1.getUfvUnit().getUnitGoods();
		assertEquals("BLKRS02", goods1.getGdsBlNbr());
		endHibernate();
	}

	/**
	 * Testing the haz code when the unit is attached with some haz code and then we assign that unit to BOL,
         * the haz code information must reatain with BL not initializing with BL related information
	 */
	public void testUnitHazCodeMustReatinWhenAssignedToBOL() {
		final String vvId = "MY21530";
		final String ctrId = "PBSU2153011";
		String stowPos = "123456";
		final String blNbr = "BL21530";
		final Serializable[] vvGkey = new Serializable[2];
		String eqTypeId = "2200";
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);
			}
		});
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// Deletes the BL and vessel visit left by earlier runs, the BL first since it is
				// found through the visit.
				CarrierVisit carrierVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), "MY21530");
				BillOfLading billOfLading = BillOfLading.findBillOfLading("BL21530", getTestLineOp1(), carrierVisit);
				ArgoUtils.carefulDelete(billOfLading);
				ArgoUtils.carefulDelete(carrierVisit);
			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
				vvGkey[0] = vv.getCvGkey();
			}
		});
		startHibernateAtYard1111();
		try {
			Container ctr = Container.findOrCreateContainer(ctrId, "2200", DataSourceEnum.TESTING);
			assertNotNull(ctr);
		} catch (BizViolation inBizViolation) {
			failOnException("", inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();
		String currentPort = ContextHelper.getThreadFacility().getFcyRoutingPoint().getPointId();
		// The visit is created again for the same id and put into the INBOUND phase; its gkey,
		// kept at index 1, is the one the BL is created on.
		CarrierVisit cVisit = createTestVesselVisit(vvId, "POPEYE");
		cVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
		vvGkey[1] = cVisit.getCvGkey();
		EquipType eqtyp2200 = EquipType.findOrCreateEquipType("2200");
		endHibernate();
		// The stowplan entry is assembled field by field. It holds the vessel and declared inbound
		// visit, container id and type, arrival slot, line, IMPORT category, a weight from the
		// type's tare, FCL, POL HJH, and the current facility's point as POD.
		FieldChanges stowChanges = new FieldChanges();
		stowChanges.setFieldChange(InventoryBizMetafield.UNIT_INBOUND_VESSEL, cVisit.getCvCvd().getCvdGkey());
		stowChanges.setFieldChange(UnitField.UNIT_DECLARED_IB_ID, cVisit.getCvId());
		stowChanges.setFieldChange(UnitField.UNIT_DECLARED_IB_CV, cVisit.getCvGkey());
		stowChanges.setFieldChange(UnitField.UNIT_PRIMARY_EQ_ID_FULL, ctrId);
		stowChanges.setFieldChange(UnitField.UNIT_PRIMARY_EQTYPE_ID, eqtyp2200.getEqtypId());
		stowChanges.setFieldChange(InventoryBizMetafield.UNIT_ARRIVE_POSITION_SLOT, stowPos);
		stowChanges.setFieldChange(UnitField.UNIT_LINE_OPERATOR_ID, "POPEYE");
		stowChanges.setFieldChange(UnitField.UNIT_CATEGORY, UnitCategoryEnum.IMPORT);
		stowChanges.setFieldChange(UnitField.UNIT_GOODS_AND_CTR_WT_KG, eqtyp2200.getEqtypTareWeightKg());
		stowChanges.setFieldChange(UnitField.UNIT_FREIGHT_KIND, FreightKindEnum.FCL);
		stowChanges.setFieldChange(UnitField.UNIT_POL_ID, "HJH");
		stowChanges.setFieldChange(UnitField.UNIT_POD_ID, currentPort);
		BizRequest stowRequest = new BizRequest(getTestUserContextAtYrd1111());
		CrudOperation crud = new CrudOperation(null, 2, "Unit", stowChanges, null);
		stowRequest.addCrudOperation(crud);
		// Runs as the invEnterStowplan request, and the response must report success before the
		// unit is looked up.
		BizResponse stowResponse = CrudDelegate.executeBizRequest(stowRequest, "invEnterStowplan");
		assertTrueResponseSuccess(stowResponse);
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				Container ctr = Container.findContainer(ctrId);
				// The active unit at the complex is found by container, and ensureGoods gives it
				// goods to which the hazards from createHazard are attached.
				final Unit unit = getFndr().findActiveUnit(ContextHelper.getThreadComplex(), ctr);
				TestCase.assertNotNull(unit);
				final Hazards hzrd = createHazard();
				TestCase.assertNotNull(hzrd);
				unit.ensureGoods().attachHazards(hzrd);
			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// A separate transaction confirms that the hazards were stored and the goods count
				// as hazardous before any BL is involved.
				Unit unit = reloadUnitById(ctrId);
				Hazards hzds = unit.getUnitGoods().getGdsHazards();
				TestCase.assertNotNull(hzds);
				TestCase.assertTrue(unit.getUnitGoods().getGdsIsHazardous());
			}
		});
		final Serializable[] blGkey = new Serializable[2];
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit carrierVisit = CarrierVisit.loadByGkey((Long) vvGkey[1]);
				BillOfLading billOfLading = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, carrierVisit, DataSourceEnum.TESTING);
				blGkey[0] = billOfLading.getBlGkey();
				billOfLading.setBlPol(RoutingPoint.findRoutingPoint("HJH"));
				billOfLading.setBlPod1(ContextHelper.getThreadFacility().getFcyRoutingPoint());
			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// The link is made by unit id through applyFieldChanges alone. The next
				// transaction expects the goods to carry the BL number, so the link must exist by
				// then.
				BlGoodsBl blgdsbl = new BlGoodsBl();
				FieldChanges changes = new FieldChanges();
				changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, blGkey[0]);
				changes.setFieldChange(CargoCompoundField.BLGDSBL_UNIT_ID, ctrId);
				blgdsbl.applyFieldChanges(changes);
			}
		});

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
				TestCase.assertNotNull(bl);
				Container ctr = Container.findContainer(ctrId);
				UnitFacilityVisit ufv = getFndr().findLiveUfvByDeclaredIBCarrier(ContextHelper.getThreadFacility(), ctr, bl.getBlCarrierVisit());
				GoodsBase goods = ufv.getUfvUnit().getUnitGoods();
				TestCase.assertEquals(blNbr, goods.getGdsBlNbr());
			}
		});
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				// After linking, the goods must still be hazardous: the earlier hazards are kept
				// rather than replaced by BL data.
				Unit unit = reloadUnitById(ctrId);
				TestCase.assertTrue(unit.getUnitGoods().getGdsIsHazardous());
			}
		});
	}



    /**
     * Checks that the BL table variform returns the agent's alias id through the compound agent field.
     */
    public void testBillOfLadingVariForm() {

        final String vvId = ArgoTestUtil.getUniqueId("BLV", 5);
        final String blNbr = ArgoTestUtil.getUniqueId("BLB", 5);
        final String agentId = ArgoTestUtil.getUniqueId("LIAS", 5);
        final String aliasId = ArgoTestUtil.getUniqueId("ALAS", 5);

        startHibernateAtYard1111();
        CarrierVisit cVisit = createTestVesselVisit(vvId, "POPEYE");
        cVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
        final Long cvGkey = cVisit.getCvGkey();

        endHibernate();
        final Serializable[] blGkey = new Serializable[2];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit carrierVisit = CarrierVisit.loadByGkey(cvGkey);
                BillOfLading billOfLading = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, carrierVisit,
                        DataSourceEnum.TESTING);

                blGkey[0] = billOfLading.getBlGkey();

                billOfLading.setBlPol(RoutingPoint.findRoutingPoint("HJH"));
                billOfLading.setBlPod1(getFcy111().getFcyRoutingPoint());

                // The agent gets a generated alias id that differs from its own id, so the
                // compound field below can only match through the alias.
                Agent agent = Agent.findOrCreateAgent(agentId);
                agent.setAgentAliasId(aliasId);

                billOfLading.setBlAgent(agent);

            }
        });

        // An anonymous subclass of the archive test case is made to obtain a request context,
        // asserted non-null, before the view lookups.
        AbstractArchiveBaseUlcContextTestCase archiveTestHelper = new AbstractArchiveBaseUlcContextTestCase("Test BillOfLadingVariForm") {};

        assertNotNull(archiveTestHelper.getUlcRequestContext());

        // Looks up table variform CRG001 and takes its field list for CREATE, falling back to
        // UPDATE when CREATE has none.
        TableVariform tableForm = ViewHelper.findTable("CRG001");
        assertNotNull(tableForm);

        MetafieldIdList mfidList = new MetafieldIdList();

        if (tableForm.getMetafieldIdList(FormAction.CREATE) != null) {
            mfidList.addAll(tableForm.getMetafieldIdList(FormAction.CREATE));
        } else {
            mfidList.addAll(tableForm.getMetafieldIdList(FormAction.UPDATE));
        }

        assertTrue (mfidList.getSize() > 0);

        // The BL's field values are read through the view layer, and the compound id BL_AGENT plus
        // AGENT_ALIAS_ID must yield the alias.
        ValueObject vao = ViewHelper.getEntityFieldValues("BillOfLading", blGkey[0], mfidList, true);
        assertNotNull(vao);

        assertNotNull(vao.getFieldValue(InventoryCargoField.BL_AGENT));
        assertEquals(aliasId, vao.getFieldValue(MetafieldIdFactory.getCompoundMetafieldId(InventoryCargoField.BL_AGENT, ArgoRefField.AGENT_ALIAS_ID)));

    }


    /**
     * Assigns several BLs to one unit in turn and checks that the unit's consignee and shipper
     * stay those of the first BL that set them.
     */
    public void testAssignBlToUnitToCheckConsignee() {

        final String ctrId = "SENR0000111";
        final String senblNbr1 = "SENBL101";
        final String senblNbr2 = "SENBL102";
        final String senblNbr3 = "SENBL102";
        final String vvId = "01000";

        // PREPARE
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
                BillOfLading bl01 = BillOfLading.findBillOfLading("SENBL101", getTestLineOp1(), vv);
                BillOfLading bl02 = BillOfLading.findBillOfLading("SENBL102", getTestLineOp1(), vv);
                BillOfLading bl03 = BillOfLading.findBillOfLading("SENBL102", getTestLineOp1(), vv);

                ArgoUtils.carefulDelete(bl01);
                ArgoUtils.carefulDelete(bl02);
                ArgoUtils.carefulDelete(bl03);
            }
        });

        startHibernateAtYard1111();

        //Create and save an incoming vessel visit and create a unit off it
        Container ctr = findOrCreateTestCtr(ctrId, "2200");
        CarrierVisit vesselVisit = createTestVesselVisit(vvId, getTestLineOp1().getBzuId());
        UnitFacilityVisit ufv = null;
        Unit unit = null;

        try {
            ufv = findOrCreateUfvIncomingByVessel(ctr, vesselVisit, "828888", null);
            assert (ufv != null);
            unit = ufv.getUfvUnit();
            unit.updateLineOperator(getTestLineOp1());
            unit.updateCategory(UnitCategoryEnum.IMPORT);
        } catch (BizViolation inBizViolation) {
            failOnException("Failed creating incoming vessel unit!", inBizViolation);
        }

        // b101 carries no consignee or shipper; b102 and b103 are given them just below.
        BillOfLading b101 = BillOfLading.findOrCreateBillOfLading("SENBL101", getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit,
                DataSourceEnum.TESTING);
        BillOfLading b102 = BillOfLading.findOrCreateBillOfLading("SENBL102", getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit,
                DataSourceEnum.TESTING);
        BillOfLading b103 = BillOfLading.findOrCreateBillOfLading("SENBL102", getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit,
                DataSourceEnum.TESTING);

        Shipper blConsignee1 = Shipper.findOrCreateShipperByIdOrName("SKM1");
        Shipper blConsignee2 = Shipper.findOrCreateShipperByIdOrName("SKM2");
        Shipper blShipper1 = Shipper.findOrCreateShipperByIdOrName("MSHIPPER1");
        Shipper blShipper2 = Shipper.findOrCreateShipperByIdOrName("MSHIPPER2");

        b102.setBlConsignee(blConsignee1);
        b103.setBlConsignee(blConsignee2);

        b102.setBlShipper(blShipper1);
        b103.setBlShipper(blShipper2);

        try {
            // After b101 is assigned, the goods consignee and shipper must still be null, since
            // that BL has none.
            getBlManager().assignUnitBillOfLading(unit, b101);
        } catch (BizViolation inBizViolation) {
            failOnException("Failed assigning unit <" + unit + " to BL <" + b101 + ">", inBizViolation);
        }

        ufv = reloadUfvById("SENR0000111");
        assertNotNull(ufv);
        unit = ufv.getUfvUnit();
        assertNull(unit.getUnitGoods().getConsigneeAsString());
        assertNull(unit.getUnitGoods().getShipperAsString());
        try {
            // Assigning b102 must fill in the consignee and shipper on the goods.
            getBlManager().assignUnitBillOfLading(unit, b102);
        } catch (BizViolation inBizViolation) {
            failOnException("Failed assigning unit <" + unit + " to BL <" + b102 + ">", inBizViolation);
        }

        assertNotNull(unit.getUnitGoods().getConsigneeAsString());
        assertNotNull(unit.getUnitGoods().getShipperAsString());

        try {
            getBlManager().assignUnitBillOfLading(unit, b103);
        } catch (BizViolation inBizViolation) {
            failOnException("Failed assigning unit <" + unit + " to BL <" + b103 + ">", inBizViolation);
        }

        // After b103 is also assigned, the final checks compare the goods with b102's consignee
        // and shipper names.
        assertTrue("Consignee value is not equal to first updated bl's consignee", unit.getUnitGoods().getConsigneeAsString().equals(
                b102.getConsigneeName()));
        assertTrue("Shipper value is not equal to first updated bl's shipper", unit.getUnitGoods().getShipperAsString().equals(
                b102.getShipperName()));

        // The unit is purged in this same session, before it commits.
        purgeUnitsByEqId("SENR0000111");

        endHibernate();
    }

    /**
     * Creates a BL and queries whether the BL create event was recorded for it.
     */
    public void testBlCreateEventFire() {

        final String blNbr = "BLQUILL";
        final String vvId = "VVQUIL";

        // PREPARE bl
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
                BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), vv);
                ArgoUtils.carefulDelete(bl);
            }
        });

        final Serializable[] vvGkey = new Serializable[1];
        final Serializable[] lineGkey = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
                vvGkey[0] = vv.getCvGkey();
                lineGkey[0] = getTestLineOp1().getBzuGkey();
            }
        });

        // The BL is created through the cargoCreateBillOfLading request with no shipper, so
        // request-level handling runs on it.
        createBillOfLading(blNbr, lineGkey[0], UnitCategoryEnum.EXPORT, vvGkey[0], null);

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {

                ScopedBizUnit line = ScopedBizUnit.hydrate(lineGkey[0]);
                CarrierVisit vv = CarrierVisit.hydrate(vvGkey[0]);
                BillOfLading bl = BillOfLading.findBillOfLading(blNbr, line, vv);
                assertNotNull(bl);
                ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
                // Queries the services manager for a BL_CREATE event recorded on the BL just
                // found.
                srvcMgr.hasEventTypeBeenRecorded(EventType.resolveIEventType(EventEnum.BL_CREATE), bl);
            }
        });
    }

    /**
     * This test case is for testing BL create event and BL holds.
     */
    public void testBlAutoHold() {

        final String holdId = "HOLDQUILL";
        final String srvBRlId = "SRVBRQUILL";
        final String autoUpdateRlId = "AUPRULEQUILL";
        final String blNbr = "BLQUILL2";
        // The BL is created with a trailing space but later found by the number without it, so the
        // creation path is expected to trim the number.
        final String blNbrWithSpace = blNbr + " ";
        final String vvId = "VVK203";

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
                BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), vv);
                ArgoUtils.carefulDelete(bl);
            }
        });

        final Serializable[] vvGkey = new Serializable[1];
        final Serializable[] lineGkey = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
                vvGkey[0] = vv.getCvGkey();
                lineGkey[0] = getTestLineOp1().getBzuGkey();
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // Sets up a HOLD flag type for BLs, a SIMPLE_HOLD service rule on BL_CREATE, and
                // an auto-update rule on BL_CREATE with no condition.
                EventType blCreateEventType = EventType.resolveIEventType(EventEnum.BL_CREATE);
                FlagType holdOrPermFlagType = FlagType.findOrCreateFlagType(holdId, holdId, FlagPurposeEnum.HOLD, false,
                    LogicalEntityEnum.BL);
                ServiceTestUtils.findOrCreateServiceRule(srvBRlId, ServiceRuleTypeEnum.SIMPLE_HOLD, null, null, blCreateEventType,
                    holdOrPermFlagType);
                ServiceTestUtils.findOrCreateAutoUpdateRule(autoUpdateRlId, blCreateEventType, null, null, null);
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                // Ties the flag type to the auto-update rule with is-release false. The
                // AutoUpdateFlag is created only when none exists, so repeated runs do not
                // duplicate it.
                FlagType holdOrPermFlagType = FlagType.findFlagType(holdId);
                AutoUpdateRule autoUpRule = AutoUpdateRule.findAutoUpdateRule(autoUpdateRlId);
                AutoUpdateFlag holdUpdateFlag1 = AutoUpdateFlag.findAutoUpdateFlag(holdOrPermFlagType, autoUpRule);
                if (holdUpdateFlag1 == null) {
                    holdUpdateFlag1 = new AutoUpdateFlag();
                    holdUpdateFlag1.setFieldValue(ServicesField.AUTOFLAG_AUTO_UPDATE_RULE, autoUpRule);
                    holdUpdateFlag1.setFieldValue(ServicesField.AUTOFLAG_FLAG_TYPE, holdOrPermFlagType);
                    holdUpdateFlag1.setFieldValue(ServicesField.AUTOFLAG_IS_RELEASE, false);
                    _hibernateApi.saveOrUpdate(holdUpdateFlag1);
                }
            }
        });

        createBillOfLading(blNbrWithSpace, lineGkey[0], UnitCategoryEnum.EXPORT, vvGkey[0], null);

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {

                ScopedBizUnit line = ScopedBizUnit.hydrate(lineGkey[0]);
                CarrierVisit vv = CarrierVisit.hydrate(vvGkey[0]);
                BillOfLading bl = BillOfLading.findBillOfLading(blNbr, line, vv);
                assertNotNull(bl);
                ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
                srvcMgr.hasEventTypeBeenRecorded(EventType.resolveIEventType(EventEnum.BL_CREATE), bl);
                // The created BL must carry the hold flag, set when BL_CREATE fired.
                assertTrue(srvcMgr.isEntityFlaggedWith(holdId, bl, null, null, null));
            }
        });

        try {
            // Obsoletable delete is switched off at complex scope while flags, rules and the flag
            // type are removed; the finally block switches it back on even if cleanup throws.
            startHibernateAtCpx11();
            _hibernateApi.setObsoletableDeleteEnabled(false);
            endHibernate();

            sessionForYard1111().invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {

                    ScopedBizUnit line = ScopedBizUnit.hydrate(lineGkey[0]);
                    CarrierVisit vv = CarrierVisit.hydrate(vvGkey[0]);
                    BillOfLading bl = BillOfLading.findBillOfLading(blNbr, line, vv);
                    // Flags and vetoes on the BL go first, then the service rule and auto-update
                    // rule, and the flag type last, after the service rule that was created with
                    // it.
                    ServiceTestUtils.deleteFlagsAndVetoes(bl);
                }
            });

            sessionForYard1111().invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {

                    ServiceRule srvRle = ServiceRule.findServiceRule(srvBRlId);
                    ArgoUtils.carefulDelete(srvRle);

                    AutoUpdateRule rule = AutoUpdateRule.findAutoUpdateRule(autoUpdateRlId);
                    ArgoUtils.carefulDelete(rule);
                }
            });

            sessionForYard1111().invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {
                    FlagType flag = FlagType.findFlagType(holdId);
                    ArgoUtils.carefulDelete(flag);
                }
            });
        } finally {
            startHibernateAtCpx11();
            _hibernateApi.setObsoletableDeleteEnabled(true);
            endHibernate();
        }
    }

    /**
     * Checks that a BL whose items carry cargo lots, a bulk item among them, can be deleted.
     */
    public void testBlDeleteWithCargoLotsInBlItem() {

        final String blNbr = "MYBLZ01";
        final String vvId = "BLVSL01";
        // Each BL item states 15, while each lot is given 25.
        final double itemQty = 15.0;
        final double lotQty = 25.0;

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit carrierVisit = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
                BillOfLading billOfLading = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), carrierVisit);
                ArgoUtils.carefulDelete(billOfLading);
                ArgoUtils.carefulDelete(carrierVisit);
            }
        });

        startHibernateAtYard1111();
        ScopedBizUnit lop = getTestLineOp1();
        assertNotNull(lop);
        CarrierVisit vesselVisit = createTestVesselVisit(vvId, lop.getBzuId());

        // Bill of lading
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit,
                DataSourceEnum.TESTING);

        // Non-bulk item
        Commodity dart = Commodity.findOrCreateCommodity("DART");
        PackageType boxed = PackageType.findOrCreatePackageType("BOXED", "BOXED");
        Boolean isBulk = false;
        // First item is non-bulk and gets identified lot 01.
        BlItem blItem = BlItem.findOrCreateBlItem(bl, dart, boxed, isBulk);
        blItem.setBlitemIsBulk(Boolean.FALSE);
        blItem.setBlitemQuantity(itemQty);

        CargoLot lot1 = CargoLotIdentified.findOrCreateCargoLot(blItem, null, "01");
        lot1.setLotQuantity(lotQty);
        _hibernateApi.save(lot1);

        // By carrier-visit tracked
        Commodity mat = Commodity.findOrCreateCommodity("MAT");
        // Second item is tracked by carrier visit: a quantified lot at a position on the vessel
        // visit, with the item passed as both lot arguments.
        BlItem blItem2 = BlItem.findOrCreateBlItem(bl, mat, boxed, isBulk);
        blItem2.setBlitemIsBulk(Boolean.FALSE);
        blItem2.setBlitemQuantity(itemQty);
        _hibernateApi.save(blItem2);

        LocPosition position = LocPosition.createLocPosition(vesselVisit, "SLOT", "ORNT");
        CargoLot lot2 = CargoLotQuantified.findOrCreateCargoLot(blItem2, blItem2, position);
        lot2.setLotQuantity(lotQty);
        _hibernateApi.save(lot2);

        // By bulk
        Commodity food = Commodity.findOrCreateCommodity("FOOD");
        // Third item is switched to bulk in kilos after creation and gets identified lot 03.
        BlItem blItem3 = BlItem.findOrCreateBlItem(bl, food, boxed, isBulk);
        blItem3.setBlitemIsBulk(Boolean.TRUE);
        blItem3.setBlitemBulkUnit(BulkUnitEnum.KILOS);
        CargoLot lot3 = CargoLotIdentified.findOrCreateCargoLot(blItem3, null, "03");
        lot3.setLotQuantity(lotQty);
        _hibernateApi.save(lot3);

        endHibernate();

        // Deletes go through the CRUD delegate as user requests, first one item and then the whole
        // BL with its remaining items and lots, and both must succeed.
        assertTrueResponseSuccess(_crudDelegate.requestDelete(getTestUserContextAtYrd1111(), "BlItem", blItem.getPrimaryKey()));
        assertTrueResponseSuccess(_crudDelegate.requestDelete(getTestUserContextAtYrd1111(), "BillOfLading", bl.getPrimaryKey()));
    }

    /**
     * Test if a BL during creation fails when the corresponding BL exists.
     *
     */
    public void testDuplicateBillOfLaddings() {

        final String blNbr = "TST_BL_04";
        final String vvId = "TSTVV02";

        final Serializable[] vvGkey = new Serializable[1];
        final Serializable[] lineGkey = new Serializable[1];

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
                assertNotNull(vv);
                vvGkey[0] = vv.getCvGkey();
                lineGkey[0] = getTestLineOp1().getBzuGkey();
            }
        });

        // Any BL under this number left on the visit by a previous run is removed, so the first
        // create below starts clean.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), (CarrierVisit) _hibernateApi.load(CarrierVisit.class, vvGkey[0]));

                if (bl != null) {
                    ArgoUtils.carefulDelete(bl);
                }
            }
        });

        BizResponse response1 = createBl(blNbr, lineGkey[0], UnitCategoryEnum.EXPORT, vvGkey[0], null);
        assertTrueResponseSuccess(response1);

        // Same number, line and visit again, so the request must fail with
        // BL_NBR_ALREADY_EXISTS_FOR_THE_LINE.
        BizResponse response2 = createBl(blNbr, lineGkey[0], UnitCategoryEnum.EXPORT, vvGkey[0], null);
        assertResponseFailed(response2, CargoPropertyKeys.BL_NBR_ALREADY_EXISTS_FOR_THE_LINE);
    }

    /**
     * Test if updating blNbr of billOfLading also updates the goods BlNbr of associated units.
     */
    public void testUpdateBlNbrSyncWithUnitGoodsBlNbr() {
        final String blNbr = ArgoTestUtil.getUniqueId("BLNC", 4);
        final String newBlNbr = ArgoTestUtil.getUniqueId("NEBC", 4);
        final String vvId = ArgoTestUtil.getUniqueId("BLVV", 4);
        final String ctrId = ArgoTestUtil.getUniqueId("BLNU", 7);
        final Serializable[] unitGkey = new Serializable[1];
        final Serializable[] blGkey = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
                    Unit unit = ufv.getUfvUnit();
                    unit.updateCategory(UnitCategoryEnum.IMPORT);
                    unit.updateLineOperator(getTestLineOp1());
                    CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
                    unit.updateDeclaredIbCv(vv);
                    unitGkey[0] = unit.getUnitGkey();
                    BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blGkey[0] = bl.getBlGkey();
                    BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
                    bl.addBlGoodsBl(blGoodsBl);

                } catch (BizViolation inBizViolation) {
                    failOnException(inBizViolation.getMessage(), inBizViolation);
                }
            }
        });


        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading bl = (BillOfLading) BillOfLading.hydrate(blGkey[0]);
                Unit unit = (Unit) Unit.hydrate(unitGkey[0]);
                assertEquals(bl.getBlNbr(), unit.getUnitGoods().getGdsBlNbr());
                // The number is changed with a generic field setter; the next transaction expects
                // the unit's goods BL number to follow it.
                bl.setFieldValue(InventoryCargoField.BL_NBR, newBlNbr);
            }
        });


        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                BillOfLading bl = (BillOfLading) BillOfLading.hydrate(blGkey[0]);
                Unit unit = (Unit) Unit.hydrate(unitGkey[0]);
                assertFalse(blNbr.equals(bl.getBlNbr()));
                assertTrue(newBlNbr.equals(bl.getBlNbr()));
                assertTrue(bl.getBlNbr().equals(unit.getUnitGoods().getGdsBlNbr()));
            }
        });
    }

    /**
     * Test BillOfLading Nbr synchronization across when assignUnitBillOfLading method call occurs
     * and  after billOfLading blNbr updation.
     */
    public void testAssignMultiBLToUnitVerifyUnitGoodsBlNbr() {
        final String blNbr1 = ArgoTestUtil.getUniqueId("DDD", 3);
        final String blNbr2 = ArgoTestUtil.getUniqueId("CCC", 3);
        final String blNbr3 = ArgoTestUtil.getUniqueId("AAA", 3);
        final String blNbr4 = ArgoTestUtil.getUniqueId("BBB", 3);
        final String blNbr5 = ArgoTestUtil.getUniqueId("1234", 3);
        final String vvId = ArgoTestUtil.getUniqueId("TRVV", 4);
        final String ctrId = ArgoTestUtil.getUniqueId("TCCU", 7);
        final Serializable[] blOneGkey = new Serializable[1];
        final Serializable[] blTwoGkey = new Serializable[1];
        final Serializable[] blThreeGkey = new Serializable[1];
        final Serializable[] blFourGkey = new Serializable[1];
        final Serializable[] unitGkey = new Serializable[1];
        final Serializable[] ufvGkey = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {

                    CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
                    UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
                    ufvGkey[0] = ufv.getUfvGkey();
                    Unit unit = ufv.getUfvUnit();
                    unitGkey[0] = unit.getUnitGkey();
                    unit.updateCategory(UnitCategoryEnum.IMPORT);
                    unit.updateLineOperator(getTestLineOp1());
                    unit.updateDeclaredIbCv(vv);
                    BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr1, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blOneGkey[0] = bl.getBlGkey();
                    bl = BillOfLading.findOrCreateBillOfLading(blNbr2, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blTwoGkey[0] = bl.getBlGkey();
                    bl = BillOfLading.findOrCreateBillOfLading(blNbr3, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blThreeGkey[0] = bl.getBlGkey();
                    bl = BillOfLading.findOrCreateBillOfLading(blNbr4, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blFourGkey[0] = bl.getBlGkey();
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });
        // The assignments go through the request helper, and each is checked in its own session by
        // verifyUnitGoodsBlNbrWithBillOfLading.
        BizResponse response = assignUnitBillOfLading(ufvGkey[0], blOneGkey[0]);
        assertTrueResponseSuccess(response);
        // With one BL assigned, the goods number is exactly that BL's number, with no plus sign.
        verifyUnitGoodsBlNbrWithBillOfLading(blOneGkey[0], unitGkey[0], false);

        response = assignUnitBillOfLading(ufvGkey[0], blTwoGkey[0]);
        assertTrueResponseSuccess(response);
        // From the second BL on, the expected goods number ends with a plus sign.
        verifyUnitGoodsBlNbrWithBillOfLading(blTwoGkey[0], unitGkey[0], true);

        response = assignUnitBillOfLading(ufvGkey[0], blThreeGkey[0]);
        assertTrueResponseSuccess(response);
        verifyUnitGoodsBlNbrWithBillOfLading(blThreeGkey[0], unitGkey[0], true);


        response = assignUnitBillOfLading(ufvGkey[0], blFourGkey[0]);
        assertTrueResponseSuccess(response);

        startHibernateAtYard1111();
        BillOfLading bl = (BillOfLading) BillOfLading.hydrate(blFourGkey[0]);
        Unit unit = (Unit) Unit.hydrate(unitGkey[0]);
        // After the fourth BL the goods number must not become bl4's number with a plus, and the
        // next check shows it stays bl3's, so it is not simply the last BL assigned. If the
        // generated ids begin with their prefixes, each expected value is the lowest assigned
        // number in string order: AAA sorts before BBB, CCC and DDD.
        assertFalse("BillOfLading Nbr " + bl.getBlNbr() + "is not same as UnitGoodsBlNbr " + unit.getUnitGoods().getGdsBlNbr(), (bl.getBlNbr() + "+").equals(unit.getUnitGoods().getGdsBlNbr()));
        endHibernate();

        verifyUnitGoodsBlNbrWithBillOfLading(blThreeGkey[0], unitGkey[0], true);

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                // Renaming bl1 to blNbr5 must move the goods number to blNbr5 with a plus; under
                // the same ordering, a number starting with digits sorts before the letter
                // prefixes.
                BillOfLading bol = (BillOfLading) BillOfLading.hydrate(blOneGkey[0]);
                bol.setFieldValue(InventoryCargoField.BL_NBR, blNbr5);
            }
        });
        verifyUnitGoodsBlNbrWithBillOfLading(blOneGkey[0], unitGkey[0], true);
    }

    /**
     * Verify that BL is not deleted if it is associated with more than one blDbl
     */
    public void testBlNotDeletedIfAssociatedWithMultipleBL() {
        final String blNbr1 = ArgoTestUtil.getUniqueId("MSA", 3);
        final String blNbr2 = ArgoTestUtil.getUniqueId("SAN", 3);
        final String vvId = ArgoTestUtil.getUniqueId("TRVV", 4);
        final String ctrId = ArgoTestUtil.getUniqueId("TDDU", 7);
        final Serializable[] blOneGkey = new Serializable[1];
        final Serializable[] blTwoGkey = new Serializable[1];
        final Serializable[] unitGkey = new Serializable[1];
        final Serializable[] ufvGkey = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
                    UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
                    ufvGkey[0] = ufv.getUfvGkey();
                    Unit unit = ufv.getUfvUnit();
                    unitGkey[0] = unit.getUnitGkey();
                    unit.updateCategory(UnitCategoryEnum.IMPORT);
                    unit.updateLineOperator(getTestLineOp1());
                    unit.updateDeclaredIbCv(vv);
                    BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr1, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blOneGkey[0] = bl.getBlGkey();
                    bl = BillOfLading.findOrCreateBillOfLading(blNbr2, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blTwoGkey[0] = bl.getBlGkey();
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });
        BizResponse response = assignUnitBillOfLading(ufvGkey[0], blOneGkey[0]);
        assertTrueResponseSuccess(response);
        verifyUnitGoodsBlNbrWithBillOfLading(blOneGkey[0], unitGkey[0], false);
        response = assignUnitBillOfLading(ufvGkey[0], blTwoGkey[0]);
        assertTrueResponseSuccess(response);
        // With two BLs assigned, the goods number is bl1's with a plus.
        verifyUnitGoodsBlNbrWithBillOfLading(blOneGkey[0], unitGkey[0], true);

        startHibernateAtYard1111();
        // Each delete attempt runs in its own session; if deleteBl throws, the exception must
        // carry CANNOT_DELETE_BL_AS_IT_IS_ASSOCIATED_WITH_UNITS.
        try {
            BillOfLading.deleteBl((Serializable) blOneGkey[0]);
        } catch (Exception inException) {
            assertExceptionContainsMessage("BL should not be deleted if it is associated with yard unit ", inException, CargoPropertyKeys.CANNOT_DELETE_BL_AS_IT_IS_ASSOCIATED_WITH_UNITS);
        }
        endHibernate();

        startHibernateAtYard1111();
        try {
            BillOfLading.deleteBl((Serializable) blTwoGkey[0]);
        } catch (Exception inException) {
            assertExceptionContainsMessage("BL should not be deleted if it is associated with yard unit ", inException, CargoPropertyKeys.CANNOT_DELETE_BL_AS_IT_IS_ASSOCIATED_WITH_UNITS);
        }
        endHibernate();
    }

    /**
     * Test that the notes of the recorded EQ_RESERVE_BL event do not contain the raw property key.
     */
    public void testVerifyPropertyKeyInEqReserveBlEvent() {
        final String blNbr = ArgoTestUtil.getUniqueId("TREC", 4);
        final String vvId = ArgoTestUtil.getUniqueId("TRVV", 4);
        final String ctrId = ArgoTestUtil.getUniqueId("TEEU", 7);
        final String propertyKey = "PropertyKey";
        final Serializable[] blGkey = new Serializable[1];
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
                    UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
                    Unit unit = ufv.getUfvUnit();
                    unit.updateCategory(UnitCategoryEnum.IMPORT);
                    unit.updateLineOperator(getTestLineOp1());
                    unit.updateDeclaredIbCv(vv);
                    BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blGkey[0] = bl.getBlGkey();
                    BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
                    bl.addBlGoodsBl(blGoodsBl);
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading bl = (BillOfLading) BillOfLading.hydrate(blGkey[0]);
                assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.EQ_RESERVE_BL, bl));
                // Takes the most recent EQ_RESERVE_BL event on the BL and checks that its note
                // does not contain the text PropertyKey.
                Event event = getEventManager().getMostRecentEventByType(getEvntType(EventEnum.EQ_RESERVE_BL), bl);
                assertNotNull(event);
                String eventNote = event.getEventNote();
                assertTrue(!eventNote.contains(propertyKey));
            }
        });
    }

    /**
     * Tests if user is able to find bol's by LineOperator
     */
    public void testBillOfLadingFindByLineAndGenVessel() {
        final String blNbr = ArgoTestUtil.getUniqueId("TREC", 4);
        final String mat1 = "MAT";
        final Serializable[] lineGkey = new Serializable[1];


        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                LineOperator mat = LineOperator.findOrCreateLineOperator(mat1);
                lineGkey[0] = mat.getBzuGkey();
                CarrierVisit genVessel = CarrierVisit.getGenericVesselVisit(getCpx11());
                // Four BLs share one number on the complex's generic vessel visit: one with no
                // line, and one each for the first and second test lines and MAT.
                BillOfLading.createBillOfLading(blNbr, null, UnitCategoryEnum.IMPORT, genVessel, DataSourceEnum.TESTING);
                BillOfLading.createBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, genVessel, DataSourceEnum.TESTING);
                BillOfLading.createBillOfLading(blNbr, getTestLineOp2(), UnitCategoryEnum.IMPORT, genVessel, DataSourceEnum.TESTING);
                BillOfLading.createBillOfLading(blNbr, mat, UnitCategoryEnum.IMPORT, genVessel, DataSourceEnum.TESTING);
            }
        });

        startHibernateAtYard1111();

        // The number is generated for this run, so exactly these four BLs share it.
        List<BillOfLading> blList = BillOfLading.findAllBillsOfLading(blNbr);
        assertTrue(!blList.isEmpty() && blList.size() == 4);
        LineOperator mat = (LineOperator) _hibernateApi.load(LineOperator.class, lineGkey[0]);
        // For MAT the lookup returns MAT's BL; for a line that has no BL it falls back to the BL
        // with no line.
        BillOfLading bl = BillOfLading.findBillOfLadingForGenVessel(blNbr, mat);
        assertTrue(bl != null && bl.getBlLineOperator().equals(mat));
        LineOperator newLine = LineOperator.findOrCreateLineOperator("NEWLINE");
        bl = BillOfLading.findBillOfLadingForGenVessel(blNbr, newLine);
        assertTrue(bl != null && bl.getBlLineOperator() == null);
        endHibernate();
    }

    /**
     * Test is used to check when a unit is reserved for a line the UNIT_RESERVE event is properly
     * recorded. It also makes sure that the note in the recorder event is properly localized.
     */
    public void testReserveEventWithLocalizedNotes() {
        final String blNbr = ArgoTestUtil.getUniqueId("TREC", 4);
        final String vvId = ArgoTestUtil.getUniqueId("TRVV", 4);
        final String ctrId = ArgoTestUtil.getUniqueId("TFFU", 7);
        final String propertyKey = "PropertyKey";
        final Serializable[] unitGkey = new Serializable[1];
        final Serializable[] blGkey = new Serializable[1];
        final Serializable[] blGdlBlGkey = new Serializable[1];

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
                    UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
                    Unit unit = ufv.getUfvUnit();
                    unit.updateCategory(UnitCategoryEnum.IMPORT);
                    unit.updateLineOperator(getTestLineOp1());
                    unit.updateDeclaredIbCv(vv);
                    unitGkey[0] = unit.getUnitGkey();

                    BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blGkey[0] = bl.getBlGkey();
                    BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
                    bl.addBlGoodsBl(blGoodsBl);
                    blGdlBlGkey[0] = blGoodsBl.getBlgdsblGkey();
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                BillOfLading bl = (BillOfLading) BillOfLading.hydrate(blGkey[0]);
                Unit unit = (Unit) Unit.hydrate(unitGkey[0]);
                assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_RESERVE, unit));
                EventManager em = (EventManager) (Roastery.getBean("eventManager"));
                // Exactly one UNIT_RESERVE event must exist for the unit, and its note must not
                // contain PropertyKey.
                List<Event> evntList = em.getEventHistory(getEvnttyp(EventEnum.UNIT_RESERVE), unit);
                assertTrue(evntList != null && !evntList.isEmpty() && evntList.size() == 1);
                Event rsrvEvent = evntList.get(0);
                String rsrvEventNote = rsrvEvent.getEventNote();
                assertFalse("Unit reserve event contains PropertyKey in notes " + rsrvEventNote, rsrvEventNote.contains(propertyKey));
            }
        });
    }


	/**
	 * Creates a user tied to an agent and holding the four BL privileges. Within that user's
	 * session it checks that an Agent query returns only that agent and that the user can create a
	 * BL naming it.
	 */
	public void testBillOfLadingInstanceSecurityBasedOnAgent() {

		final String userId = ArgoTestUtil.getUniqueId("USR", 5);
		final String lineId = ArgoTestUtil.getUniqueId("LNE", 5);
		final String roleId = ArgoTestUtil.getUniqueId("ROLE", 5);
		final String agentId = ArgoTestUtil.getUniqueId("AGT", 5);
		final String blNbr = ArgoTestUtil.getUniqueId("DDD", 3);
		final String vvId = ArgoTestUtil.getUniqueId("TRVV", 4);
		final Serializable[] agentGkey = new Serializable[1];
		final Serializable[] vvGkey = new Serializable[1];
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				ScopedBizUnit agent = findOrCreateTestScopedBizUnit(agentId, BizRoleEnum.AGENT);
				LineOperator.findOrCreateLineOperator(lineId);
				assert (agent != null);
				agentGkey[0] = agent.getBzuGkey();
				CarrierVisit vv = createTestVesselVisit(vvId, lineId);
				vvGkey[0] = vv.getCvGkey();
			}
		});
		// The agent's gkey is passed to createUser; the Agent domain query below, run as this
		// user, must return exactly that one agent.
		Serializable userGkey = createUser(userId, null, null, agentGkey[0]);
		IPrivilege[] billOfLadingPrivileges = new IPrivilege[]{ArgoPrivs.BILL_OF_LADING_ADD, ArgoPrivs.BILL_OF_LADING_VIEW,
				ArgoPrivs.BILL_OF_LADING_DELETE, ArgoPrivs.BILL_OF_LADING_EDIT};
		Serializable roleGkey = createRole(roleId, billOfLadingPrivileges);
		assignUserToRole(userGkey, roleGkey);
		Serializable billofLadingGkey = null;
		// Authenticates at the scope of the yard test context and opens the session as that user.
		UserContext uc = getAuthenticatedUserContext(userId, userId, getTestUserContextAtYrd1111().getScopeCoordinate());
		startHibernateWithUser(uc);
		DomainQuery dq = QueryUtils.createDomainQuery("Agent");
		List<Agent> agentList = _hibernateApi.findEntitiesByDomainQuery(dq);

		assertNotNull(agentList);
		assertEquals(1, agentList.size());
		assertEquals(agentId, agentList.get(0).getBzuId());

		CarrierVisit carrierVisit = CarrierVisit.findCarrierVisitByGkey(vvGkey[0]);
		Agent agent = Agent.findOrCreateAgent(agentId);
		LineOperator lineOperator = LineOperator.findOrCreateLineOperator(lineId);
		// A BL with the agent, on the new line and vessel visit, must be created without error.
		BillOfLading billofLading1 = BillOfLading.createBillOfLading(blNbr, lineOperator,
				UnitCategoryEnum.EXPORT, carrierVisit, agent, null);
		assertNotNull(billofLading1);
		endHibernate();
	}

	/**
	 * This Api method checks Unit's inbond status gets updated when a unit updates inbond status upon creating of bill of lading
	 */
	public void testUnitInbondStatus() {

		// _blPrefix is fixed, so these numbers repeat across runs and the cleanup transactions
		// below remove the unit and BLs first.
		final String blNbr1 = _blPrefix + "001";
		final String blNbr2 = _blPrefix + "002";
		final String blNbr3 = _blPrefix + "003";
		final String vesselId = _blPrefix + "VSL";
		final String ctrNbr = _blPrefix + "CTR1";

		//delete all units used in this test
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrNbr);
			}
		});

		//delete all the BLs used in this test
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vesselId);
				BillOfLading bl1 = BillOfLading.findBillOfLading(blNbr1, getTestLineOp1(), vv);
				ArgoUtils.carefulDelete(bl1);
				BillOfLading bl2 = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), vv);
				ArgoUtils.carefulDelete(bl2);
				BillOfLading bl3 = BillOfLading.findBillOfLading(blNbr3, getTestLineOp1(), vv);
				ArgoUtils.carefulDelete(bl3);
			}
		});

		final Serializable[] vvGkey = new Serializable[1];
		//create carrier visit
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {

			protected void doInTransaction() {
				ScopedBizUnit lop = getTestLineOp1();
				assertNotNull(lop);
				CarrierVisit vv = createTestVesselVisit(vesselId, lop.getBzuId());
				vvGkey[0] = vv.getCvGkey();
			}
		});
		//create a unit
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					UnitFacilityVisit ufv = makeUfv(ctrNbr, UfvTransitStateEnum.S40_YARD);
					Unit unit = ufv.getUfvUnit();
					unit.updateCategory(UnitCategoryEnum.IMPORT);
					unit.updateLineOperator(getTestLineOp1());
					CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
					unit.updateDeclaredIbCv(vv);
				} catch (BizViolation inBizViolation) {
					failOnException("", inBizViolation);
				}
			}
		});

		//create BLs with different inbond status
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
				BillOfLading bl1 = BillOfLading.findOrCreateBillOfLading(blNbr1, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv,
						DataSourceEnum.TESTING);
				// One BL each with INBOND, GOING_INBOND and no inbond state; they are linked to
				// the unit one at a time below.
				bl1.setBlInbond(InbondEnum.INBOND);

				BillOfLading bl2 = BillOfLading.findOrCreateBillOfLading(blNbr2, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv,
						DataSourceEnum.TESTING);
				bl2.setBlInbond(InbondEnum.GOING_INBOND);

				BillOfLading bl3 = BillOfLading.findOrCreateBillOfLading(blNbr3, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv,
						DataSourceEnum.TESTING);
				bl3.setBlInbond(null);
			}
		});

		//now adding bl1[INBOND] to unit
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr1, getTestLineOp1(), vv);
				assert (bl != null);
				Unit unit = reloadUnitById(ctrNbr);
				BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
				bl.addBlGoodsBl(blGoodsBl);
			}
		});
		//check UNIT inbond returns INBOND
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Unit unit = reloadUnitById(ctrNbr);
				// With only the INBOND BL linked, the unit is INBOND.
				assertEquals(InbondEnum.INBOND, unit.getUnitInbond());
			}
		});

		//now adding bl2[GOING_INBOND] to unit 
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), vv);
				Unit unit = reloadUnitById(ctrNbr);
				BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
				assert (bl != null);
				bl.addBlGoodsBl(blGoodsBl);
			}
		});
		//check UNIT inbond returns GOING_INBOND
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Unit unit = reloadUnitById(ctrNbr);
				// With the INBOND and GOING_INBOND BLs linked, the unit shows GOING_INBOND.
				assertEquals(InbondEnum.GOING_INBOND, unit.getUnitInbond());
			}
		});

		//now adding bl3[NULL Inbond] to unit 
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr3, getTestLineOp1(), vv);
				Unit unit = reloadUnitById(ctrNbr);
				BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
				assert (bl != null);
				bl.addBlGoodsBl(blGoodsBl);
			}
		});
		//check UNIT inbond returns PARTIAL_INBOND
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Unit unit = reloadUnitById(ctrNbr);
				// Adding a BL with no inbond state turns the unit PARTIAL_INBOND.
				assertEquals(InbondEnum.PARTIAL_INBOND, unit.getUnitInbond());

			}
		});
	}

	/**
	 * This Api method checks Unit's exam status gets updated when a unit updates exam status upon creating of bill of lading
	 */
	public void testUnitExamStatus() {

		// Uses the same vessel id as testUnitInbondStatus with a different container, cleaned up
		// first because the ids repeat.
		final String blNbr1 = _blPrefix + "201";
		final String blNbr2 = _blPrefix + "202";
		final String blNbr3 = _blPrefix + "203";
		final String blNbr4 = _blPrefix + "204";
		final String vesselId = _blPrefix + "VSL";
		final String ctrNbr = _blPrefix + "CTR2";

		//delete all units used in this test
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrNbr);
			}
		});

		//delete all the BLs used in this test
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vesselId);
				BillOfLading bl1 = BillOfLading.findBillOfLading(blNbr1, getTestLineOp1(), vv);
				ArgoUtils.carefulDelete(bl1);
				BillOfLading bl2 = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), vv);
				ArgoUtils.carefulDelete(bl2);
				BillOfLading bl3 = BillOfLading.findBillOfLading(blNbr3, getTestLineOp1(), vv);
				ArgoUtils.carefulDelete(bl3);
				BillOfLading bl4 = BillOfLading.findBillOfLading(blNbr4, getTestLineOp1(), vv);
				ArgoUtils.carefulDelete(bl4);
			}
		});

		final Serializable[] vvGkey = new Serializable[1];
		//create carrier visit
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {

			protected void doInTransaction() {
				ScopedBizUnit lop = getTestLineOp1();
				assertNotNull(lop);
				CarrierVisit vv = createTestVesselVisit(vesselId, lop.getBzuId());
				vvGkey[0] = vv.getCvGkey();
			}
		});
		//create a unit
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					UnitFacilityVisit ufv = makeUfv(ctrNbr, UfvTransitStateEnum.S40_YARD);
					Unit unit = ufv.getUfvUnit();
					unit.updateCategory(UnitCategoryEnum.IMPORT);
					unit.updateLineOperator(getTestLineOp1());
					CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
					unit.updateDeclaredIbCv(vv);
				} catch (BizViolation inBizViolation) {
					failOnException("", inBizViolation);
				}
			}
		});

		//create multiple BLs with different exam status
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
				BillOfLading bl1 = BillOfLading.findOrCreateBillOfLading(blNbr1, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv,
						DataSourceEnum.TESTING);
				// Four BLs with OFFSITE, OFFSITERETURN, no exam and ONSITE, linked in that order.
				bl1.setBlExam(ExamEnum.OFFSITE);

				BillOfLading bl2 = BillOfLading.findOrCreateBillOfLading(blNbr2, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv,
						DataSourceEnum.TESTING);
				bl2.setBlExam(ExamEnum.OFFSITERETURN);

				BillOfLading bl3 = BillOfLading.findOrCreateBillOfLading(blNbr3, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv,
						DataSourceEnum.TESTING);
				bl3.setBlExam(null);

				BillOfLading bl4 = BillOfLading.findOrCreateBillOfLading(blNbr4, getTestLineOp1(), UnitCategoryEnum.IMPORT, vv,
						DataSourceEnum.TESTING);
				bl4.setBlExam(ExamEnum.ONSITE);
			}
		});

		//now adding bl1[OffSite] to unit
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr1, getTestLineOp1(), vv);
				Unit unit = reloadUnitById(ctrNbr);
				BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
				assert (bl != null);
				bl.addBlGoodsBl(blGoodsBl);
			}
		});
		//check UNIT exam returns OFFSITE (BL exam is OFFSITE)
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Unit unit = reloadUnitById(ctrNbr);
				assertEquals(ExamEnum.OFFSITE, unit.getUnitExam());
			}
		});

		//now adding bl2[OffSiteReturn] to unit
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), vv);
				Unit unit = reloadUnitById(ctrNbr);
				BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
				assert (bl != null);
				bl.addBlGoodsBl(blGoodsBl);
			}
		});
		//check UNIT exam returns OFFSITERETURN
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Unit unit = reloadUnitById(ctrNbr);
				// With the OFFSITE and OFFSITERETURN BLs linked, the unit shows OFFSITERETURN.
				assertEquals(ExamEnum.OFFSITERETURN, unit.getUnitExam());

			}
		});

		//now adding bl3[null] to unit
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr3, getTestLineOp1(), vv);
				Unit unit = reloadUnitById(ctrNbr);
				BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
				assert (bl != null);
				bl.addBlGoodsBl(blGoodsBl);
			}
		});
		//check UNIT exam returns PARTIAL
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Unit unit = reloadUnitById(ctrNbr);
				// A BL with no exam makes the unit PARTIAL.
				assertEquals(ExamEnum.PARTIAL, unit.getUnitExam());

			}
		});

		//now adding bl4[OnSite] to unit
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr4, getTestLineOp1(), vv);
				Unit unit = reloadUnitById(ctrNbr);
				BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
				assert (bl != null);
				bl.addBlGoodsBl(blGoodsBl);
			}
		});
		//check UNIT exam returns ONSITE
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Unit unit = reloadUnitById(ctrNbr);
				// After the ONSITE BL is added, the test expects ONSITE rather than PARTIAL.
				assertEquals(ExamEnum.ONSITE, unit.getUnitExam());

			}
		});

	}

	/**
	 * This test tests Bill of LAding number with Space
	 */
	public void testCreateBLwithSpaceThrowErrorMessage() {
		final String blNbr = "  ";
		final String vesselId = _blPrefix + "VSL";
		final Serializable[] vvGkey = new Serializable[1];

		//delete the BLs used in this test
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vesselId);
				BillOfLading bl1 = BillOfLading.findBillOfLading("  ", getTestLineOp1(), vv);
				ArgoUtils.carefulDelete(bl1);
			}
		});

		//create vesselVisit
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {

			protected void doInTransaction() {
				ScopedBizUnit lop = getTestLineOp1();
				assertNotNull(lop);
				CarrierVisit vv = createTestVesselVisit(vesselId, lop.getBzuId());
				vvGkey[0] = vv.getCvGkey();
			}
		});

		//Create BL with space
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.loadByGkey((Long) vvGkey[0]);
				// Trimming the blank number leaves no characters, so creation must fail; the
				// required-field key is looked for in the message of the exception's cause.
				try {
					BillOfLading.createBillOfLading(blNbr.trim(), getTestLineOp1(), UnitCategoryEnum.IMPORT, vv,
							DataSourceEnum.TESTING);
				} catch (Exception e) {
					assertTrue("BL VALIDATION__REQUIRED_FIELD error should be thrown", e.getCause().getMessage().contains(
							FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD.getKey()));
				}
			}
		});
	}

	/**
	 * Auto-holds bill-of-lading if a Service rule is defined for BL with Shipper condition for particular flag.
	 * Here BL is created with shipper "BLSHIPPER" so bl should be flagged with flag "BL_CREATE_HLD"
	 */
	public void testBlAutoHoldWithShipperInfo() {
		final String holdId = "BL_CREATE_HLD";
		final String srvBRlId = "SRVBLHLD";
		final String autoUpdateRlId = "BL_CREATE_SHPR";
		final String blNbr = "BLSHPR001";
		final String vvId = "VVBL002";
		final String blShipper = "BLSHIPPER";

		//Deleting existing BL if any
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), vv);
				ArgoUtils.carefulDelete(bl);
			}
		});

		final Serializable[] vvGkey = new Serializable[1];
		final Serializable[] lineGkey = new Serializable[1];
		// Holds the shipper's gkey, which createBillOfLading passes on as the BL's shipper.
		final Long[] blGkey = new Long[1];

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
				vvGkey[0] = vv.getCvGkey();
				lineGkey[0] = getTestLineOp1().getBzuGkey();
			}

		});
		
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {

				EventType blCreateEventType = EventType.resolveIEventType(EventEnum.BL_CREATE);
				FlagType holdOrPermFlagType = FlagType.findOrCreateFlagType(holdId, holdId, FlagPurposeEnum.HOLD, false, LogicalEntityEnum.BL);
				Shipper shipper = Shipper.findOrCreateShipperByIdOrName(blShipper);
				assertNotNull(shipper);
				blGkey[0] = shipper.getBzuGkey();
				//To define shipper condition
				ValueHolder predicateValueHolder = SavedPredicate.createPredicateValueHolder(InventoryCargoField.BL_SHIPPER, PredicateVerbEnum.EQ, shipper.getBzuGkey(), blShipper, 0, false, PredicateParmEnum.NO_PARM, null, null);
				// The predicate is BL_SHIPPER EQ this shipper's gkey, making it the condition of
				// the auto-update rule created next.
				SavedPredicate savedPredicate = new SavedPredicate(predicateValueHolder);

				ServiceTestUtils.findOrCreateServiceRule(srvBRlId, ServiceRuleTypeEnum.SIMPLE_HOLD, null, null, blCreateEventType, holdOrPermFlagType);
				ServiceTestUtils.findOrCreateAutoUpdateRule(autoUpdateRlId, blCreateEventType, savedPredicate, null, null);
			}
		});
		
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				FlagType holdOrPermFlagType = FlagType.findFlagType(holdId);
				AutoUpdateRule autoUpRule = AutoUpdateRule.findAutoUpdateRule(autoUpdateRlId);
				AutoUpdateFlag holdUpdateFlag = AutoUpdateFlag.findAutoUpdateFlag(holdOrPermFlagType, autoUpRule);
				if (holdUpdateFlag == null) {
					holdUpdateFlag = new AutoUpdateFlag();
					holdUpdateFlag.setFieldValue(ServicesField.AUTOFLAG_AUTO_UPDATE_RULE, autoUpRule);
					holdUpdateFlag.setFieldValue(ServicesField.AUTOFLAG_FLAG_TYPE, holdOrPermFlagType);
					holdUpdateFlag.setFieldValue(ServicesField.AUTOFLAG_IS_RELEASE, false);
					_hibernateApi.saveOrUpdate(holdUpdateFlag);
				}
			}
		});

		//Creating a bill-of-lading with Shipper
		createBillOfLading(blNbr, lineGkey[0], UnitCategoryEnum.EXPORT, vvGkey[0], blGkey[0]);

		// The BL was created with that shipper, so once it is found the hold flag must be present.
		startHibernateAtYard1111();

		ScopedBizUnit line = ScopedBizUnit.hydrate(lineGkey[0]);
		CarrierVisit vv = CarrierVisit.hydrate(vvGkey[0]);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, line, vv);
		assertNotNull(bl);

		//To test BL is flagged with flag on BL_CREATE event
		ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
		// Queries for the BL_CREATE event on the BL before the flag check.
		srvcMgr.hasEventTypeBeenRecorded(EventType.resolveIEventType(EventEnum.BL_CREATE), bl);

		//To test BL is auto flagged if shipper matches
		assertTrue(srvcMgr.isEntityFlaggedWith(holdId, bl, null, null, null));

		endHibernate();
	}
	
	/**
	 * Tests unit and BL compatibility validation.
	 */
	public void testUnitAndBlCompatability() throws BizViolation {
		
		final String ctrId1 = "BBBB9876543";
		final String ctrId2 = "CCCC9876543";
		final String ctrId3 = "DDDD9876543";
		final String cvId1  = "VSAA";
		final String cvId2  = "VSBB";
		final String blNbr  = "BL089";
		final String blNbr2 = "BL0999";
		final String blNbr3 = "BL0799";
		final String trainId = "THRUTRAINN";

		final RoutingPoint[] routingPoint = new RoutingPoint[1];
		final Long[] vVisitGkey1 = new Long[1];
		final Long[] vVisitGkey2 = new Long[1];
		final Serializable[] ufvGkey1 = new Serializable[1];
		final Serializable[] ufvGkey2 = new Serializable[1];
		final Serializable[] ufvGkey3 = new Serializable[1];
		final UnitFacilityVisit[] fcy1Ufv = new UnitFacilityVisit[1];
		final CarrierVisit[] vVisit1 = new CarrierVisit[1];
		final CarrierVisit[] vVisit2 = new CarrierVisit[1];

		//DELETE bill-of-lading and units from previous tests.
		sessionForYard1111().invokeRunnable(() -> {
			// Removes the three units and the BLs left by earlier runs; the BLs are looked up on
			// vessel visits found or created by id.
			purgeUnitsByEqId(ctrId1);
			purgeUnitsByEqId(ctrId2);
			purgeUnitsByEqId(ctrId3);

			final BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp3(), CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), cvId1 ));
			ArgoUtils.carefulDelete(bl);
			final BillOfLading b2 = BillOfLading.findBillOfLading(blNbr2, getTestLineOp3(), CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), cvId2 ));
			ArgoUtils.carefulDelete(b2);
			final BillOfLading b3 = BillOfLading.findBillOfLading(blNbr3, getTestLineOp3(), CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), cvId1 ));
			ArgoUtils.carefulDelete(b3);
		}).throwIfError();

		//Setup Values for Unit and BL Compatability
		sessionForYard1111().invokeRunnable(() -> {
			// Turns on POD, carrier-visit, line and POL matching; the last block of the test
			// clears them again.
			setSetting(CargoConfig.MATCH_BL_UNIT_POD, Boolean.TRUE);
			setSetting(CargoConfig.MATCH_BL_UNIT_CARRIER_VISIT, Boolean.TRUE);
			setSetting(CargoConfig.MATCH_BL_UNIT_LINE, Boolean.TRUE);
			setSetting(CargoConfig.MATCH_BL_UNIT_POL, Boolean.TRUE);
		}).throwIfError();


		sessionForYard1111().invokeRunnable(() -> {
			vVisit1[0] = createTestVesselVisit(cvId1, "APL");
			vVisitGkey1[0] = vVisit1[0].getCvGkey();
			vVisit2[0] = createTestVesselVisit(cvId2, "APL");
			vVisitGkey2[0] = vVisit2[0].getCvGkey();
			routingPoint[0] = RoutingPoint.findOrCreateRoutingPoint("KAH", "USKAH");
		}).throwIfError();
		
		//Export Unit Validation positive case
		sessionForYard1111().invokeRunnable(() -> {
			// Export case: BL on vVisit1 with routing point 2 as POD1 and routing point 1 as POL,
			// and a unit set to the same line, category, declared visit and points, so assignment
			// succeeds.
			BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp3(), UnitCategoryEnum.EXPORT, vVisit1[0], DataSourceEnum.TESTING);
			bl.setBlPod1(getRoutingPoint2());
			bl.setBlPol(getRoutingPoint1());
			UnitFacilityVisit exportUfv = makeUfv(ctrId1, UfvTransitStateEnum.S20_INBOUND);
			ufvGkey1[0] = exportUfv.getUfvGkey();
			Unit unit = exportUfv.getUfvUnit();
			unit.updateLineOperator(getTestLineOp3());
			unit.updateCategory(UnitCategoryEnum.EXPORT);
			unit.getUnitRouting().setRtgDeclaredCv(vVisit1[0]);
			unit.getUnitRouting().setRtgPOD1(getRoutingPoint2());
			unit.getUnitRouting().setRtgPOL(getRoutingPoint1());
			getBlManager().assignUnitBillOfLading(unit, bl);
		}).throwIfError();
		
		// The inventory facade checks a proposed unit change against the unit's BLs and reports
		// incompatibilities as messages in the response passed in.
		IInventoryBizFacade invBizFacade = (IInventoryBizFacade) PortalApplicationContext.getBean("inventoryBizFacade");
		FieldChanges declaredCvChanges = new FieldChanges();
		BizResponse declaredResp = new BizResponse();
		//Export Unit Validation negative case
		declaredCvChanges.setFieldChange(UnitField.UFV_DECLARED_OB_CV, vVisitGkey2[0]);
		// Proposing vVisit2 as declared outbound visit for the export unit must yield
		// INCOMPATIBLE_UNIT_BL_CV.
		invBizFacade.validateUnitAndBlCompatability(getTestUserContextAtYrd1111(), declaredResp, new Serializable[] {ufvGkey1[0]}, declaredCvChanges);
		assertEquals(true, declaredResp.getMessageCollector().containsMessage(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CV));

		//Import Unit Validation positive case
		sessionForYard1111().invokeRunnable(() -> {
			// Import case: BL on vVisit2, and the unit's declared inbound visit is vVisit2 with
			// matching points, so assignment succeeds.
			BillOfLading b2 = BillOfLading.findOrCreateBillOfLading(blNbr2, getTestLineOp3(), UnitCategoryEnum.IMPORT, vVisit2[0], DataSourceEnum.TESTING);
			b2.setBlPod1(getRoutingPoint2());
			b2.setBlPol(getRoutingPoint1());
			UnitFacilityVisit importUfv = makeUfv(ctrId2, UfvTransitStateEnum.S20_INBOUND);
			ufvGkey2[0] = importUfv.getUfvGkey();
			Unit unit = importUfv.getUfvUnit();
			unit.updateLineOperator(getTestLineOp3());
			unit.updateCategory(UnitCategoryEnum.IMPORT);
			unit.getUnitRouting().setRtgDeclaredCv(vVisit1[0]);
			unit.updateDeclaredIbCv(vVisit2[0]);
			unit.getUnitRouting().setRtgPOD1(getRoutingPoint2());
			unit.getUnitRouting().setRtgPOL(getRoutingPoint1());
			getBlManager().assignUnitBillOfLading(unit, b2);
		}).throwIfError();
		
		FieldChanges declaredCvChanges1 = new FieldChanges();
		BizResponse declaredResp1 = new BizResponse();
		//Import Unit Validation negative case
		declaredCvChanges1.setFieldChange(UnitField.UFV_DECLARED_IB_CV, vVisitGkey1[0]);
		// Proposing vVisit1 as declared inbound visit for the import unit must yield the CV
		// message.
		invBizFacade.validateUnitAndBlCompatability(getTestUserContextAtYrd1111(), declaredResp1, new Serializable[] {ufvGkey2[0]}, declaredCvChanges1);	
		assertEquals(true, declaredResp1.getMessageCollector().containsMessage(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CV));
		
		FieldChanges unitPODChanges = new FieldChanges();
		BizResponse podResp = new BizResponse();
		// Unit POD and B/L POD Validation negative case.
		unitPODChanges.setFieldChange(UnitField.UFV_POD, routingPoint[0].getPointGkey());
		// Proposing routing point KAH as POD for the export unit mismatches the BL's POD1.
		invBizFacade.validateUnitAndBlCompatability(getTestUserContextAtYrd1111(), podResp, new Serializable[] {ufvGkey1[0]}, unitPODChanges);	
		assertEquals(true, podResp.getMessageCollector().containsMessage(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_POD1));
		
		FieldChanges unitPOLChanges = new FieldChanges();
		BizResponse polResp = new BizResponse();
		// Unit POL and B/L POL Validation negative case.
		unitPOLChanges.setFieldChange(UnitField.UFV_POL, routingPoint[0].getPointGkey());
		// The same point proposed as POL mismatches the BL's POL.
		invBizFacade.validateUnitAndBlCompatability(getTestUserContextAtYrd1111(), polResp, new Serializable[] {ufvGkey1[0]}, unitPOLChanges);	
		assertEquals(true, polResp.getMessageCollector().containsMessage(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_POL));
		
		FieldChanges unitLineChanges = new FieldChanges();
		BizResponse lineResp = new BizResponse();
		// Unit Line Operator and B/L Line Operator Validation negative case.
		sessionForYard1111().invokeRunnable(() -> unitLineChanges.setFieldChange(UnitField.UFV_LINE_OPERATOR, getTestLineOp1().getBzuGkey()) ).throwIfError();
		
		// The first test line differs from the BL's third line, so the line message is expected;
		// that line's gkey was read inside a session just above.
		invBizFacade.validateUnitAndBlCompatability(getTestUserContextAtYrd1111(), lineResp, new Serializable[] {ufvGkey1[0]}, unitLineChanges);	
		assertEquals(true, lineResp.getMessageCollector().containsMessage(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_LINE));

		sessionForYard1111().invokeRunnable(() -> {
			BillOfLading b3 = BillOfLading.findOrCreateBillOfLading(blNbr3, getTestLineOp3(), UnitCategoryEnum.IMPORT, vVisit1[0], DataSourceEnum.TESTING);
			b3.setBlPod1(getRoutingPoint2());
			b3.setBlPol(getRoutingPoint1());
			// A departed import unit on vVisit1 is linked to BL b3 on vVisit1, then rectified back
			// to S20_INBOUND and ACTIVE with vVisit2 as inbound visit.
			UnitFacilityVisit importUfv = makeUfv(ctrId3, UfvTransitStateEnum.S70_DEPARTED);
			ufvGkey3[0] = importUfv.getUfvGkey();
			Unit unit = importUfv.getUfvUnit();
			unit.updateLineOperator(getTestLineOp3());
			unit.updateCategory(UnitCategoryEnum.IMPORT);
			unit.getUnitRouting().setRtgDeclaredCv(vVisit1[0]);
			unit.updateDeclaredIbCv(vVisit1[0]);
			importUfv.updateActualIbCv(vVisit1[0]);
			unit.getUnitRouting().setRtgPOD1(getRoutingPoint2());
			unit.getUnitRouting().setRtgPOL(getRoutingPoint1());
			getBlManager().assignUnitBillOfLading(unit, b3);
			RectifyParms parms = new RectifyParms();
			fcy1Ufv[0]        = UnitFacilityVisit.hydrate(ufvGkey3[0]);
			vVisit2[0]          = CarrierVisit.hydrate(vVisitGkey2[0]);
			parms.setUfvTransitState(UfvTransitStateEnum.S20_INBOUND);
			parms.setIbCv(vVisit2[0]);
			parms.setUnitVisitState(UnitVisitStateEnum.ACTIVE);
			getMngr().rectifyUfv(fcy1Ufv[0], parms);
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			fcy1Ufv[0] = UnitFacilityVisit.hydrate(ufvGkey3[0]);
			// Rectifying must have set the actual inbound visit to vVisit2, even though b3 stays
			// on vVisit1.
			assertEquals(cvId2, fcy1Ufv[0].getUfvActualIbCv().getCvId());
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			// Clears the four matching settings turned on at the start.
			clearSetting(CargoConfig.MATCH_BL_UNIT_POD);
			clearSetting(CargoConfig.MATCH_BL_UNIT_CARRIER_VISIT);
			clearSetting(CargoConfig.MATCH_BL_UNIT_LINE);
			clearSetting(CargoConfig.MATCH_BL_UNIT_POL);
		}).throwIfError();
	}


	/**
	 * Generated once per class load, so every test's setUp finds or creates BLs with the same
	 * three numbers, and tearDown deletes them after each test.
	 */
	private static final String BL1ID = ArgoTestUtil.getUniqueId("BL1", 4);
	private static final String BL2ID = ArgoTestUtil.getUniqueId("BL2", 4);
	private static final String BL3ID = ArgoTestUtil.getUniqueId("BL3", 4);

	/**
	 * Gkeys of the three setUp BLs, set in each instance's setUp and used by tearDown to clear and
	 * delete those BLs.
	 */
	private Long _bl1GKey;

	private Long _bl2GKey;

	private Long _bl3GKey;
	private static final String CTR_ID = ArgoTestUtil.getUniqueId("BLCU", 7);
	private static final String CV_ID = ArgoTestUtil.getUniqueId("BLCY", 4);
	private static final String POINT_ID = "BLX";
	private static final String LOC_CODE = "USBLX";
	/**
	 * Gkeys queued by tests for tearDown, which deletes the lots before the items.
	 */
	private List<Long> _blItemsToDelete = new ArrayList<Long>();
	private List<Serializable> _cargoLotsToDelete = new ArrayList<Serializable>();
	/**
	 * Gkey of the shared fixture unit created in setUp.
	 */
	private Long _unitGKey;
	private RoutingPoint _rtg;
	/**
	 * Appended to a BL number when a unit's goods show more than one BL, as
	 * verifyUnitGoodsBlNbrWithBillOfLading expects.
	 */
	private static final String PLUS = "+";
	private ServicesManager _srvMgr = (ServicesManager) Roastery.getBean("servicesManager");
	private static final Logger LOGGER = Logger.getLogger(BillOfLadingSaTestSuite.class);
	/**
	 * Fixed prefix for numbers in the inbond, exam and blank-number tests, which therefore clean
	 * up before running.
	 */
	private String _blPrefix = "BLSA";

	/**
	 * Verify UNIT_ROLL event is recorded when BL gets rerouted
	 */
	public void testUnitRollEventWhenBlGetsRerouted() {
		// Generated ids keep each run's BL, visits and container new.
		String blNbr = ArgoTestUtil.getUniqueId("TREC", 4);  // bl nbr
		String vvId = ArgoTestUtil.getUniqueId("SRIVV", 4);
		String rerouteVvId = ArgoTestUtil.getUniqueId("TRVV2", 4);
		String ctrId = ArgoTestUtil.getUniqueId("TREU", 7);
		Serializable[] unitGkey = new Serializable[1];
		Serializable[] blGkey = new Serializable[1];
		Serializable[] blGdlBlGkey = new Serializable[1];
		Serializable[] vv1Gkey = new Serializable[1];
		Serializable[] vv2Gkey = new Serializable[1];

		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
			vv1Gkey[0] = vv.getPrimaryKey();
			UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
			Unit unit = ufv.getUfvUnit();
			unit.updateCategory(UnitCategoryEnum.IMPORT);
			unit.updateLineOperator(getTestLineOp1());
			unit.updateDeclaredIbCv(vv);
			unitGkey[0] = unit.getUnitGkey();
		}).throwIfError();

		// create the BL, assign units and goods
		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit vv = CarrierVisit.hydrate(vv1Gkey[0]);
			Unit unit = Unit.hydrate(unitGkey[0]);
			BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT,
					vv, DataSourceEnum.TESTING);
			blGkey[0] = bl.getBlGkey();

			BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
			bl.addBlGoodsBl(blGoodsBl);
		}).throwIfError();

		// verify the reserve events and create the vessel visit to reroute to
		sessionForYard1111().invokeRunnable(() -> {
			BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
			Unit unit = Unit.hydrate(unitGkey[0]);

			assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.EQ_RESERVE_BL, bl));
			assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_RESERVE, unit));
			CarrierVisit rerouteVv = createTestVesselVisit(rerouteVvId, "POPEYE");
			vv2Gkey[0] = rerouteVv.getPrimaryKey();
		}).throwIfError();

		//Now Reroute the BL and check for UNIT_ROLL
		sessionForYard1111().invokeRunnable(() -> {
			BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
			CarrierVisit vv2 = CarrierVisit.hydrate(vv2Gkey[0]);

			RoutingPoint pod1 = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			bl.setBlPod1(pod1);
			// The BL gets a new POD1, and its carrier visit is changed to the reroute visit
			// through the generic field setter.
			bl.setFieldValue(InventoryCargoField.BL_CARRIER_VISIT, vv2);
			LOGGER.warn("Rerouting BL " + bl.getNbr() + " from " + vvId + " to " + rerouteVvId);
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit vv2 = CarrierVisit.hydrate(vv2Gkey[0]);
			BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
			Unit unit = Unit.hydrate(unitGkey[0]);

			// A reroute must record REROUTE_BL on the BL and UNIT_ROLL on the linked unit; the
			// unit's latest roll event must carry the fixed note checked below.
			getServiceManager().hasEventTypeBeenRecorded(EventEnum.REROUTE_BL, bl);
			assertTrue("REROUTE_BL event not recorded in BL",
					getServiceManager().hasEventTypeBeenRecorded(EventEnum.REROUTE_BL, bl));
			assertTrue("UNIT_ROLL event not recorded in unit",
					getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_ROLL, unit));
			IEvent unitRollEvent = getServiceManager().getMostRecentEvent(EventEnum.UNIT_ROLL, unit);
			assertEquals("Unit changes rolled from BL", unitRollEvent.getEventNote());
		}).throwIfError();
	}

	/**
	 * Verify complex level access for assign unit to the Bl
	 */
	public void testAssignUnitToBlAtComplexlevel() {
		String blNbr = ArgoTestUtil.getUniqueId("BL_LAK", 4);  // bl nbr
		String vvId = ArgoTestUtil.getUniqueId("LAK_VV", 4);
		String ctrId = ArgoTestUtil.getUniqueId("LAKCT", 7);
		Serializable[] unitGkey = new Serializable[1];
		Serializable[] blGkey = new Serializable[1];
		Serializable[] blGdlBlGkey = new Serializable[1];
		Serializable[] vv1Gkey = new Serializable[1];


		sessionForYard1111().invokeRunnable(() -> {
			purgeUnitsByEqId(ctrId);
			CarrierVisit cv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
			BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), cv);
			ArgoUtils.carefulDelete(bl);
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit vv = createTestVesselVisit(vvId, "POPEYE");
			vv1Gkey[0] = vv.getPrimaryKey();
			UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
			Unit unit = ufv.getUfvUnit();
			unit.updateCategory(UnitCategoryEnum.IMPORT);
			unit.updateLineOperator(getTestLineOp1());
			unit.updateDeclaredIbCv(vv);
			unitGkey[0] = unit.getUnitGkey();
		}).throwIfError();

		// create the BL
		sessionForYard1111().invokeRunnable(() -> {
			CarrierVisit vv = CarrierVisit.hydrate(vv1Gkey[0]);
			BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT,
					vv, DataSourceEnum.TESTING);
			blGkey[0] = bl.getBlGkey();
		}).throwIfError();

		// The link is made by unit id inside a session at complex scope instead of yard scope. A
		// runtime failure becomes a test failure, and the returned message collector must show
		// success.
		MessageCollector mc = sessionForCpx11().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				try {
					BlGoodsBl blgdsbl = new BlGoodsBl();
					FieldChanges changes = new FieldChanges();
					changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, blGkey[0]);
					changes.setFieldChange(CargoCompoundField.BLGDSBL_UNIT_ID, ctrId);

					blgdsbl.applyFieldChanges(changes);

				} catch (RuntimeException e) {
					failOnException("Not able to assign unit to BillOfLading at complex level", e);
				}
			}
		});
		assertTrueResponseSuccess(mc);
	}

	/**
	 * Create the Container and get unitFinder.findMostInterestingUfvGkeyUsingEq
	 */
	public void testAddContainerToBL() {
		String ctrId = ArgoTestUtil.getUniqueId("VACCT", 7); // Unit ID
		sessionForYard1111().invokeRunnable(() -> purgeUnitsByEqId(ctrId)).throwIfError();
		sessionForYard1111().invokeRunnable(() -> makeUfv(ctrId, UfvTransitStateEnum.S40_YARD)).throwIfError();

		// The lookup of the most relevant facility visit by container runs at complex scope and
		// then at yard scope, and both must find one.
		sessionForCpx11().invokeRunnable(() -> {
			UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
			Container container = Container.findContainer(ctrId);
			Serializable serializable =
					unitFinder.findMostInterestingUfvGkeyUsingEq(ContextHelper.getThreadFacility(), container);
			assertNotNull(serializable);
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			UnitFinder unitFinder = (UnitFinder) Roastery.getBean("unitFinder");
			Container container = Container.findContainer(ctrId);
			Serializable serializable =
					unitFinder.findMostInterestingUfvGkeyUsingEq(ContextHelper.getThreadFacility(), container);
			assertNotNull(serializable);
		}).throwIfError();
	}


	/**
	 * Verifies that goodsBlNbr on unit is same as BillOfLading Nbr, or BillOfLading Nbr followed by '+'
	 * when 'inIsPlusRequired' is set to true.
	 *
	 * @param inBlGkey,           Bill of Lading's Gkey
	 * @param inUnitGkey,         Units's Gkey assigned to BillOfLading
	 * @param inIsPlusRequired , true if the case is with plus appended after BillOfLadingNbr while verifying
	 */
	private void verifyUnitGoodsBlNbrWithBillOfLading(Serializable inBlGkey, Serializable inUnitGkey,
													  boolean inIsPlusRequired) {
		// Opens and ends its own session, which is why callers in this file run it between
		// sessions.
		startHibernateAtYard1111();
		Unit unit = Unit.hydrate(inUnitGkey);
		BillOfLading bl = BillOfLading.hydrate(inBlGkey);
		String unitGdsBlNbr = unit.getUnitGoods().getGdsBlNbr();
		String blNbr;
		// Example: a BL numbered X123 is expected as X123 on the goods, or as X123+ when
		// inIsPlusRequired is true.
		if (inIsPlusRequired) {
			blNbr = bl.getBlNbr() + PLUS;
		} else {
			blNbr = bl.getBlNbr();
		}
		assertTrue("BillOfLading Nbr " + blNbr + "is not same as UnitGoodsBlNbr " + unitGdsBlNbr,
				blNbr.equals(unitGdsBlNbr));
		endHibernate();
	}

	/**
	 * Creates a bill of lading and ensures that the creation succeeded.
	 *
	 * @param inBlNbr
	 * @param inLineGkey
	 * @param inCategory
	 * @param inVvGkey
	 * @param inBlGkey
	 */
	private void createBillOfLading(String inBlNbr, Serializable inLineGkey, UnitCategoryEnum inCategory,
									Serializable inVvGkey, Serializable inBlGkey) {
		// Fails the test unless the request succeeds with no SEVERE messages; the response text
		// goes into the failure message.
		BizResponse response = createBl(inBlNbr, inLineGkey, inCategory, inVvGkey, inBlGkey);
		assertTrueResponseSuccess(response);
		assertEquals("Bl creation failed \n " + response, 0, response.getMessageCount(MessageLevel.SEVERE));
	}

	private BizResponse createBl(String inBlNbr, Serializable inLineGkey, UnitCategoryEnum inCategory,
								 Serializable inVvGkey, Serializable inBlGkey) {
		// Builds a create request for one BillOfLading with the line, carrier visit and shipper
		// given as gkeys; the shipper gkey may be null.
		FieldChanges fields = new FieldChanges();
		fields.setFieldChange(InventoryCargoField.BL_NBR, inBlNbr);
		fields.setFieldChange(InventoryCargoField.BL_LINE_OPERATOR, inLineGkey);
		fields.setFieldChange(InventoryCargoField.BL_CATEGORY, inCategory);
		fields.setFieldChange(InventoryCargoField.BL_CARRIER_VISIT, inVvGkey);
		fields.setFieldChange(InventoryCargoField.BL_SHIPPER, inBlGkey);

		BizRequest req = new BizRequest(getTestUserContextAtYrd1111());
		CrudOperation crud = new CrudOperation(null, 1, "BillOfLading", fields, null);
		req.addCrudOperation(crud);

		// Runs under the cargoCreateBillOfLading request name and returns the response unchecked,
		// so callers can assert success or, as testDuplicateBillOfLaddings does, a specific
		// failure.
		return CrudDelegate.executeBizRequest(req, "cargoCreateBillOfLading");
	}

	private static Hazards createHazard() {
		// Adds one hazard item and fills in quantity 3, package type, proper name, emergency
		// telephone, packing group I, limited quantity and weight 500.0, then saves the item.
		Hazards hazards = Hazards.createHazardsEntity();

		try {
			HazardItem hzi = hazards.addHazardItem("1", "UN");
			hzi.setFieldValue(InventoryField.HZRDI_QUANTITY, new Long(3));
			hzi.setFieldValue(InventoryField.HZRDI_PACKAGE_TYPE, "TYPE");
			hzi.setFieldValue(InventoryField.HZRDI_PROPER_NAME, "ANL");
			hzi.setFieldValue(InventoryField.HZRDI_EMERGENCY_TELEPHONE, "510-267");
			hzi.setFieldValue(InventoryField.HZRDI_PACKING_GROUP, HazardPackingGroupEnum.I);
			hzi.setFieldValue(InventoryField.HZRDI_LTD_QTY, Boolean.TRUE);
			hzi.setFieldValue(InventoryField.HZRDI_WEIGHT, new Double(500.0));
			HibernateApi.getInstance().save(hzi);
		} catch (BizViolation bizv) {
			LOGGER.error("Problem in adding hazard item", bizv);
		}
		return hazards;
	}


	/**
	 * Resolves the cargoManager bean by name on each call.
	 */
	private static CargoManager getCargoManager() {
		return (CargoManager) Roastery.getBean("cargoManager");
	}


	/**
	 * Asserts that the given violation contains the given key.
	 * @param message     Assertion message.
	 * @param ex          BizVioation
	 * @param key         Message key
     */
	private static void assertExceptionContainsMessage(final String message, final Exception ex,
													   final PropertyKey key) {
		// Unwraps ex to its BizViolation and walks the violation's chain, stopping at the first
		// entry whose key matches. If none matches, bv ends as the last entry and the final check
		// fails; if the chain is empty, bv stays null and the first branch fails. Example: for the
		// chain CATEGORY, LINE, key LINE stops on LINE and passes, while key POL ends on LINE and
		// fails.
		BizViolation inBv = (BizViolation) CarinaUtils.unwrap(ex);
		assert (inBv != null);
		Iterator<BizViolation> itr = inBv.iterator();
		BizViolation bv = null;
		while (itr.hasNext()) {
			bv = itr.next();
			if (key.equals(bv.getMessageKey())) {
				break;
			}
		}
		if (bv == null) {
			assertTrue(message, false);
		} else {
			assertTrue(message, key.equals(bv.getMessageKey()));
		}

	}


	@Override
	protected void tearDown() {
		// All phases share one try, so a cleanup failure is logged rather than thrown and does not
		// replace the test's own result, but it skips the remaining phases.
		try {
			startHibernateAtYard1111();
			// Lots are deleted first, in their own session, since they are built from the BL items
			// removed next.
			if (!_cargoLotsToDelete.isEmpty()) {
				for (Serializable clGkey : _cargoLotsToDelete) {
					CargoLot cl = CargoLot.hydrate(clGkey);
					ArgoUtils.carefulDelete(cl);
				}
			}
			endHibernate();

			startHibernateAtYard1111();
			if (!_blItemsToDelete.isEmpty()) {
				for (Long blItemGkey : _blItemsToDelete) {
					BlItem blItem = (BlItem) _hibernateApi.load(BlItem.class, blItemGkey);
					ArgoUtils.carefulDelete(blItem);
				}
			}
			endHibernate();

			// clearBLforUnits runs for each setUp BL before the BLs themselves are deleted in a
			// later session.
			for (Serializable blGkey : new Serializable[]{_bl2GKey, _bl1GKey, _bl3GKey}) {
				clearBLforUnits(blGkey);
			}

			startHibernateAtYard1111();
			for (Serializable blGkey : new Serializable[]{_bl2GKey, _bl1GKey, _bl3GKey}) {
				BillOfLading bl = BillOfLading.hydrate(blGkey);
				ArgoUtils.carefulDelete(bl);
			}
			endHibernate();


			startHibernateAtYard1111();
			// Removes the BLX point created by setUp.
			purgeRoutingPoint("BLX");
			endHibernate();

		} catch (Exception e) {
			LOGGER.error("exception while cleaning up the cargo BL tests", e);
		} finally {
			// The queues are emptied whether or not cleanup succeeded.
			_cargoLotsToDelete.clear();
			_blItemsToDelete.clear();
		}
	}

	private void purgeRoutingPoint(String inLocId) {
		// Deletes the point only when it is found by id.
		RoutingPoint rp = RoutingPoint.findRoutingPoint(inLocId);
		if (rp != null) {
			_hibernateApi.delete(rp);
		}
	}

	private static BillOfLadingManager getBlManager() {
		// Resolves the billOfLadingManager bean by name on each call.
		return (BillOfLadingManager) Roastery.getBean("billOfLadingManager");
	}

	@Nullable
	private static EventType getEvntType(IEventType inEventType) {
		// Resolves the EventType for an event constant; it is marked @Nullable, so callers may get
		// null.
		return EventType.resolveIEventType(inEventType);
	}
}
