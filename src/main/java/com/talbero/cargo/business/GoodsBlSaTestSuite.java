/*
 * JUnit 3 tests for the link between a unit's goods and its bills of lading (GoodsBl and
 * BlGoodsBl). setUp commits a standalone GoodsBl, a vessel visit carrying an incoming container
 * unit, and two bills of lading for that unit, and keeps their gkeys in fields. Each test reloads
 * these entities by gkey in fresh persistence sessions, opened either with
 * startHibernateAtYard1111/endHibernate pairs or with sessionForYard1111().invoke callbacks.
 * Values cross callback transactions through final one-element arrays, because anonymous classes
 * can only capture final locals. tearDown detaches the bills from any units through the inventory
 * cargo manager, then deletes the goods and bills.
 */
package com.talbero.cargo.business;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.Guardian;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.cargo.business.model.BlGoodsBl;
import com.talbero.cargo.business.model.GoodsBl;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.api.InventoryCargoManager;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

@SuppressWarnings({"deprecation"})
public class GoodsBlSaTestSuite extends AbstractInventoryTestCase {

    // JUnit 3 constructor; the name picks which test method the runner calls.
    public GoodsBlSaTestSuite(String inS) {
        super(inS);
    }

    // Builds the suite by reflection from every public no-argument method whose name starts with
    // "test".
    public static Test suite() {
        return new TestSuite(GoodsBlSaTestSuite.class);
    }

    /**
     * Standard set up method. Gets hibernate session, creates a GoodsBl, a vessel visit with an incoming unit,
     * and some fresh Bls.
     *
     * @throws Exception Will be what ever exception has gone wrong. Any exception during the set up should
     *                   fail the test suite
     */
    @Override
    protected void setUp() throws Exception {
        // Base-class setup runs first so the inventory test fixtures exist before any session is
        // opened here.
        super.setUp();
        // The standalone GoodsBl gets its own committed session, and its gkey is read after save,
        // which is where Hibernate assigns the generated identifier.
        startHibernateAtYard1111();
        GoodsBl goodsBl = new GoodsBl();
        _hibernateApi.save(goodsBl);
        _gdsBlGkey = goodsBl.getGdsGkey();
        endHibernate();

        startHibernateAtYard1111();

        // make ufv with unit and set them
        String stowPos = "123456";
        // Create vessel visit and equipment for test
        CarrierVisit cv = createTestVesselVisit(CV_ID, "POPEYE");
        Container ctr = findOrCreateTestContainer(CTR_ID, "2200");
        UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, cv, stowPos, null);
        Unit unit = ufv.getUfvUnit();
        // The unit gets test line operator 1, the same operator both bills below are created for.
        unit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, getTestLineOp1());
        // cv is replaced by the declared carrier visit from the unit's routing, so the bills are
        // keyed to the visit the unit actually records.
        cv = unit.getUnitRouting().getRtgDeclaredCv();
        _hibernateApi.save(unit);
        _unitGKey = unit.getUnitGkey();

        // Both bills share operator, category and visit with the unit and differ only by BL1_ID
        // and BL2_ID, so findOrCreate yields two separate bills.
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL1_ID, getTestLineOp1(), unit.getUnitCategory(), cv, DataSourceEnum.TESTING);
        _bl1GKey = bl.getBlGkey();
        bl = BillOfLading.findOrCreateBillOfLading(BL2_ID, getTestLineOp1(), unit.getUnitCategory(), cv, DataSourceEnum.TESTING);
        _bl2GKey = bl.getBlGkey();
        endHibernate();
    }

    /**
     * Test condition when a GoodsBL is simply created and loaded again.
     */
    public void testInstanceOfGoodsBl() {
        startHibernateAtYard1111();
        // The GoodsBl is loaded through its base type GoodsBase. There is no assertion: the test
        // fails only if the load or the debug toString throws.
        GoodsBase goods = (GoodsBase) _hibernateApi.load(GoodsBase.class, _gdsBlGkey);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("executed load for goods " + goods.toString());
        }
        endHibernate();
    }

    /**
     * This test method assigns 2 BLs to a Unit and checks that both are guardians of the goodsbl.
     */
    public void testGetGuardians() {
        startHibernateAtYard1111();
        // add bl guardian to this gbl
        Unit unit = Unit.hydrate(_unitGKey);
        // Links use the gkey of the unit's own goods, not _gdsBlGkey, so the bills attach to the
        // unit under test.
        Serializable goodsGkey = unit.getUnitGoods().getGdsGkey();
        BlGoodsBl blgdsbl1 = new BlGoodsBl();
        FieldChanges changes = new FieldChanges();
        // The link row is filled through FieldChanges with the bill gkey and the goods gkey as its
        // two ends.
        changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, _bl1GKey);
        changes.setFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL, goodsGkey);
        blgdsbl1.applyFieldChanges(changes);
        _hibernateApi.save(blgdsbl1);
        endHibernate();

        // The second link is made in a new session with the unit hydrated again, since entities
        // from the closed session are not reused.
        startHibernateAtYard1111();
        unit = Unit.hydrate(_unitGKey);
        goodsGkey = unit.getUnitGoods().getGdsGkey();
        BlGoodsBl blgdsbl2 = new BlGoodsBl();
        changes = new FieldChanges();
        changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, _bl2GKey);
        changes.setFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL, goodsGkey);
        blgdsbl2.applyFieldChanges(changes);
        _hibernateApi.save(blgdsbl2);
        endHibernate();

        startHibernateAtYard1111();
        unit = Unit.hydrate(_unitGKey);
        goodsGkey = unit.getUnitGoods().getGdsGkey();
        // Loading the unit's goods as GoodsBl assumes those goods are stored as a GoodsBl; the
        // cast fails otherwise.
        GoodsBl gbl = (GoodsBl) _hibernateApi.load(GoodsBl.class, goodsGkey);

        // A size of 2 shows both link saves were committed in their separate sessions.
        assertEquals("Bls not assigned", 2, gbl.getGdsblBillsOfLading().size());
        List guardians = gbl.getGuardians();
        assertNotNull("No guardians present", guardians);

        boolean isBl1GuardianPresent = false;
        boolean isBl2GuardianPresent = false;

        // Guardians that are not bills of lading are skipped. Bills are matched by primary key, so
        // either order passes and any extra guardians are ignored.
        for (int i = 0; i < guardians.size(); i++) {
            Guardian guardian = (Guardian) guardians.get(i);
            if (guardian instanceof BillOfLading) {
                if (guardian.getPrimaryKey().equals(_bl1GKey)) {
                    isBl1GuardianPresent = true;
                } else if (guardian.getPrimaryKey().equals(_bl2GKey)) {
                    isBl2GuardianPresent = true;
                }
            }
        }

        assertTrue("bl1 is not part of guardians", isBl1GuardianPresent);
        assertTrue("bl2 is not part of guardians", isBl2GuardianPresent);

        endHibernate();
    }


    public void testUpdateGoodsBl() {
        // The container id is fixed, so the first transaction purges any units left with it by an
        // earlier run.
        final String CONTAINER_ID = "UGBU1234001";
        final String BL_NBR = "UGB";
        //Test Setup
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                purgeUnitsByEqId(CONTAINER_ID);
            }
        });

        // One-element holder lets the creating callback hand the visit gkey to the later
        // transactions.
        final Serializable[] cvGkey = new Serializable[1];
        MessageCollector mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                LineOperator matLine = LineOperator.findOrCreateLineOperator("MAT");
                CarrierVisit cv = createTestVesselVisit("UGB001", "MAT");
                cvGkey[0] = cv.getCvGkey();

                try {

                    // The unit is placed in yard state S40_YARD, with the test visit inbound and
                    // the complex's generic carrier visit outbound.
                    UnitFacilityVisit ufv = makeUfv(CONTAINER_ID, UfvTransitStateEnum.S40_YARD,
                            cv,
                            CarrierVisit.getGenericCarrierVisit(ContextHelper.getThreadComplex()), "B123.4");
                    Unit unit = ufv.getUfvUnit();
                    // Operator MAT and category IMPORT match the bill created in the next
                    // transaction from the same operator, category and visit.
                    unit.updateLineOperator(matLine);
                    unit.updateCategory(UnitCategoryEnum.IMPORT);

                } catch (BizViolation inBizViolation) {
                    failOnException("makeUfv failed!", inBizViolation);
                }
            }
        });
        assertTrueResponseSuccess(mc);

        mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                LineOperator matLine = LineOperator.findLineOperatorById("MAT");
                CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
                // updateGoodsBl receives only the bill number, so the bill is created first in
                // this same transaction.
                BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_NBR, matLine, UnitCategoryEnum.IMPORT,
                        cv, DataSourceEnum.TESTING);

                try {
                    UnitFacilityVisit ufv = reloadUfvById(CONTAINER_ID);
                    assertNotNull(ufv);
                    ufv.updateGoodsBl(bl.getBlNbr());
                } catch (BizViolation inBizViolation) {
                    failOnException("Update GoodsBl failed!", inBizViolation);
                }
            }

        });
        assertTrueResponseSuccess(mc);

        // A separate transaction reads the committed state, so the assertions check what was
        // persisted rather than objects held in memory.
        mc = sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                LineOperator matLine = LineOperator.findLineOperatorById("MAT");
                CarrierVisit cv = CarrierVisit.hydrate(cvGkey[0]);
                Unit unit = reloadUnitById(CONTAINER_ID);
                BillOfLading bl = BillOfLading.findBillOfLading(BL_NBR, matLine, cv);

                // findBlGoodsBl returns the link between this unit and this bill; both of its ends
                // are compared with the reloaded entities.
                BlGoodsBl blGoodsBl = BlGoodsBl.findBlGoodsBl(unit, bl);
                assertTrue("Bean inventoryCargoManager is not configured", Roastery.containsBean("inventoryCargoManager"));
                assertNotNull("Empty BlGoodsBL!", blGoodsBl);

                assertEquals("Failed to create Goods-Bl link, bl not same as expected!",
                        bl, blGoodsBl.getBlgdsblBl());
                assertEquals("Failed to create Goods-Bl link, goods not same as expected!",
                        unit.getUnitGoods(), blGoodsBl.getBlgdsblGoodsBl());

            }
        });
        assertTrueResponseSuccess(mc);

    }

    public void testToVerifyGoodsBlRecomputeBlNbrForGoods() {

        // The prefixes order the numbers AAA (BL_NBR_3) < BBB (BL_NBR_4) < CCC (BL_NBR_2) < DDD
        // (BL_NBR_1). The unassign steps below depend on this order.
        final String BL_NBR_1 = ArgoTestUtil.getUniqueId("DDD", 3);
        final String BL_NBR_2 = ArgoTestUtil.getUniqueId("CCC", 3);
        final String BL_NBR_3 = ArgoTestUtil.getUniqueId("AAA", 3);
        final String BL_NBR_4 = ArgoTestUtil.getUniqueId("BBB", 3);

        // standard object names
        final String VV_ID = ArgoTestUtil.getUniqueId("TRVV", 4);
        final String BL_CTR_ID = ArgoTestUtil.getUniqueId("TREU", 7);

        // One holder per bill, plus the unit and visit gkeys, carry keys out of the creating
        // callback.
        final Serializable[] blOneGkey = new Serializable[1];
        final Serializable[] blTwoGkey = new Serializable[1];
        final Serializable[] blThreeGkey = new Serializable[1];
        final Serializable[] blFourGkey = new Serializable[1];

        final Serializable[] unitGkey = new Serializable[1];
        final Serializable[] ufvGkey = new Serializable[1];

        //need to create 4 bills of ladings
        //1) using the bl id and then assign it to unit on which goodsbl is created

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    CarrierVisit vv = createTestVesselVisit(VV_ID, "POPEYE");

                    UnitFacilityVisit ufv = makeUfv(BL_CTR_ID, UfvTransitStateEnum.S40_YARD);
                    ufvGkey[0] = ufv.getUfvGkey();
                    Unit unit = ufv.getUfvUnit();
                    unitGkey[0] = unit.getUnitGkey();

                    unit.updateCategory(UnitCategoryEnum.IMPORT);
                    unit.updateLineOperator(getTestLineOp1());
                    // The unit's declared inbound visit is set to vv, the visit each of the four
                    // bills is created for.
                    unit.updateDeclaredIbCv(vv);

                    BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_NBR_1, getTestLineOp1(),
                            UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blOneGkey[0] = bl.getBlGkey();

                    bl = BillOfLading.findOrCreateBillOfLading(BL_NBR_2, getTestLineOp1(),
                            UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blTwoGkey[0] = bl.getBlGkey();

                    bl = BillOfLading.findOrCreateBillOfLading(BL_NBR_3, getTestLineOp1(),
                            UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blThreeGkey[0] = bl.getBlGkey();

                    bl = BillOfLading.findOrCreateBillOfLading(BL_NBR_4, getTestLineOp1(),
                            UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blFourGkey[0] = bl.getBlGkey();

                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });

        // once blOneGkey, blTwoGkey, blThreeGkey, blFourGkey have been created (distinct and unique id),
        // need to assign them to the unit facility visit
        Serializable[] blGkeys = {blOneGkey[0], blTwoGkey[0], blThreeGkey[0], blFourGkey[0]};
        // Each bill is assigned through assignUnitBillOfLading in its own call, and each response
        // must succeed before the next bill is assigned.
        for (Serializable bkGkey : blGkeys) {
            BizResponse response = assignUnitBillOfLading(ufvGkey[0], bkGkey);
            assertTrueResponseSuccess(response);
        }

        // now we try to unassign bls ('+' like condition) after the bls are assigned
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Unit unit = Unit.hydrate(unitGkey[0]);

                // The GoodsBl is resolved from the unit's goods; a null result means the
                // assignments produced no GoodsBl.
                GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase(unit.getUnitGoods());
                assertNotNull(goodsBl);

                // with several bls assigned, the goods show the lowest bl nbr followed by '+'
                String unitGdsBlNbr = unit.getUnitGoods().getGdsBlNbr();
                // With AAA, BBB, CCC and DDD assigned, the lowest is BL_NBR_3, so the goods show
                // BL_NBR_3 + "+".
                assertTrue((BL_NBR_3 + PLUS).equals(unitGdsBlNbr));

                // now we unassign BL3
                BillOfLading bl = BillOfLading.hydrate(blThreeGkey[0]);
                // Removing AAA leaves BBB, CCC and DDD, so BL_NBR_4 + "+" is expected. The goods
                // number is read again right after, in the same transaction.
                goodsBl.unassignBl(bl);
                unitGdsBlNbr = unit.getUnitGoods().getGdsBlNbr();
                assertTrue((BL_NBR_4 + PLUS).equals(unitGdsBlNbr));
                bl = BillOfLading.hydrate(blTwoGkey[0]);
                // Removing CCC (BL_NBR_2) leaves BBB and DDD; BBB is still lowest and the "+"
                // stays.
                goodsBl.unassignBl(bl);
                unitGdsBlNbr = unit.getUnitGoods().getGdsBlNbr();
                assertTrue((BL_NBR_4 + PLUS).equals(unitGdsBlNbr));
                bl = BillOfLading.hydrate(blOneGkey[0]);
                // Removing DDD (BL_NBR_1) leaves only BBB, so the suffix drops and the goods
                // number is exactly BL_NBR_4.
                goodsBl.unassignBl(bl);
                unitGdsBlNbr = unit.getUnitGoods().getGdsBlNbr();
                assertTrue(BL_NBR_4.equals(unitGdsBlNbr));
            }
        });
    }

    public void testUpdataSingleBlNbr() {

        final String BL_NBR = ArgoTestUtil.getUniqueId("AAA", 3);
        final String NEW_BL_NBR = ArgoTestUtil.getUniqueId("MYBC", 4);
        // standard object names
        final String VV_ID = ArgoTestUtil.getUniqueId("TRVV", 4);
        final String BL_CTR_ID = ArgoTestUtil.getUniqueId("TREU", 7);

        final Serializable[] blOneGkey = new Serializable[1];
        final Serializable[] unitGkey = new Serializable[1];
        final Serializable[] ufvGkey = new Serializable[1];

        // need to create a bill of lading and then assign it to unit on which goodsbl is created

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    CarrierVisit vv = createTestVesselVisit(VV_ID, "POPEYE");

                    UnitFacilityVisit ufv = makeUfv(BL_CTR_ID, UfvTransitStateEnum.S40_YARD);
                    ufvGkey[0] = ufv.getUfvGkey();
                    Unit unit = ufv.getUfvUnit();
                    unitGkey[0] = unit.getUnitGkey();

                    unit.updateCategory(UnitCategoryEnum.IMPORT);
                    unit.updateLineOperator(getTestLineOp1());
                    unit.updateDeclaredIbCv(vv);

                    BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL_NBR, getTestLineOp1(),
                            UnitCategoryEnum.IMPORT, vv, DataSourceEnum.TESTING);
                    blOneGkey[0] = bl.getBlGkey();
                } catch (BizViolation inBizViolation) {
                    failOnException("", inBizViolation);
                }
            }
        });

        BizResponse response = assignUnitBillOfLading(ufvGkey[0], blOneGkey[0]);
        assertTrueResponseSuccess(response);

        // now we rename the assigned bl
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                Unit unit = Unit.hydrate(unitGkey[0]);

                GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase(unit.getUnitGoods());
                assertNotNull(goodsBl);

                String unitGdsBlNbr = unit.getUnitGoods().getGdsBlNbr();
                // With one bill assigned, the goods number equals the bill number with no "+".
                assertTrue(BL_NBR.equals(unitGdsBlNbr));

                BillOfLading bl = BillOfLading.hydrate(blOneGkey[0]);
                // The rename is made on the bill only; the goods number is not touched in this
                // transaction.
                bl.setFieldValue(InventoryCargoField.BL_NBR, NEW_BL_NBR);
            }
        });

        // A new transaction checks that the committed rename reached both the bill and the unit's
        // goods number.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {

                BillOfLading bl = BillOfLading.hydrate(blOneGkey[0]);
                Unit unit = Unit.hydrate(unitGkey[0]);
                assertFalse(BL_NBR.equals(bl.getBlNbr()));
                assertTrue(NEW_BL_NBR.equals(bl.getBlNbr()));
                assertTrue(NEW_BL_NBR.equals(unit.getUnitGoods().getGdsBlNbr()));

            }
        });
    }


    /**
     * Standard tear down method
     */
    @Override
    protected void tearDown() {
        // Teardown order: delete the standalone GoodsBl, detach both bills from any units, then
        // delete the bills, so no unit still refers to a bill when it is removed.
        startHibernateAtYard1111();
        GoodsBl gbl = (GoodsBl) _hibernateApi.load(GoodsBl.class, _gdsBlGkey);
        ArgoUtils.carefulDelete(gbl);
        endHibernate();

        startHibernateAtYard1111();
        // The null checks skip detaching when setUp stopped before a bill's gkey was stored.
        if (_bl1GKey != null)
            clearBLforUnits(_bl1GKey);
        if (_bl2GKey != null)
            clearBLforUnits(_bl2GKey);
        endHibernate();

        startHibernateAtYard1111();
        // Bills are deleted in reverse order of creation, BL2 first.
        for (Serializable blGkey : new Serializable[]{_bl2GKey, _bl1GKey}) {
            BillOfLading bl = BillOfLading.hydrate(blGkey);
            ArgoUtils.carefulDelete(bl);
        }

        endHibernate();
    }

    // Detaches one bill from every unit whose goods bill number begins with that bill's number,
    // using its own session.
    public void clearBLforUnits(Serializable inBlGKey) {
        startHibernateAtYard1111();
        BillOfLading bl = (BillOfLading) HibernateApi.getInstance().load(com.talbero.cargo.business.model.BillOfLading.class, inBlGKey);
        // A prefix match with "%" also finds goods that show several bills, whose stored number is
        // the lowest one plus "+", for example BL_TEST_1… stored as "BL_TEST_1…+".
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit").addDqPredicate(PredicateFactory.like(UnitField.UFV_UNIT_GDS_BL_NBR, bl.getBlNbr() + "%"));
        List units = _hibernateApi.findEntitiesByDomainQuery(dq);
        for (Object unt : units) {
            UnitFacilityVisit ufv = (UnitFacilityVisit) unt;
            if (ufv != null) {
                Unit unit = ufv.getUfvUnit();
                if (unit != null) {
                    InventoryCargoManager cargoManager = (InventoryCargoManager) Roastery.getBean("inventoryCargoManager");
                    try {
                        // Units without goods, or whose goods have no unit, are skipped, since
                        // removeUnitBillOfLading is given the goods' unit.
                        if (unit.getUnitGoods() != null && unit.getUnitGoods().getGdsUnit() != null) {
                            cargoManager.removeUnitBillOfLading(unit.getUnitGoods().getGdsUnit(), bl);
                        }
                    } catch (BizViolation inBizViolation) {
                        // A rule violation while detaching fails the test with the violation's own
                        // message.
                        failOnException(inBizViolation.getMessage(), inBizViolation);
                    }
                }
            }
        }
        endHibernate();
    }

    // Debug output from this suite goes to this logger; it is used only when debug is enabled.
    private static final Logger LOGGER = Logger.getLogger(GoodsBlSaTestSuite.class);

    // Gkey of the standalone GoodsBl created in setUp and deleted in tearDown.
    private Serializable _gdsBlGkey;

    // Bill numbers are built once per class load by getUniqueId from fixed prefixes, so every test
    // in one run shares the same two numbers.
    private final static String BL1_ID = ArgoTestUtil.getUniqueId("BL_TEST_1", 4);
    private final static String BL2_ID = ArgoTestUtil.getUniqueId("BL_TEST_2", 4);

    // Gkeys of the two setUp bills; tearDown checks them for null before detaching them from
    // units.
    private Long _bl1GKey;
    private Long _bl2GKey;
    private final static String CTR_ID = ArgoTestUtil.getUniqueId("BLCU", 7);
    private final static String CV_ID = ArgoTestUtil.getUniqueId("BLCY", 4);

    // Suffix the goods bill number carries when more than one bill is assigned, as the unassign
    // test checks.
    private static final String PLUS = "+";

    // Gkey of the setUp container unit; testGetGuardians hydrates it again in each of its
    // sessions.
    private Long _unitGKey;
}
