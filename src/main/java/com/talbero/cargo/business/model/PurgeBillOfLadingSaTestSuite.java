/*
 * Tests the purging of bills of lading and the events around them. One test links an import unit
 * to a new bill, checks the reserve events, deletes the link and checks the cancel-reserve event.
 * Two tests put a bill on the complex's generic vessel visit, one filling every flex field on the
 * bill and a new item, and then run the purge limited to the cargo purge manager. Each test stores
 * the bill key in _originalEntityGkey: prepareForPurge backdates that bill's creation date, and
 * tearDown purges by that key.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.test.IArchiveTestCase;
import com.talbero.argo.test.annotation.PurgeEntity;
import com.talbero.argo.test.annotation.PurgeSettings;
import com.talbero.cargo.InventoryCargoArchiveField;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.test.TestUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.archive.AbstractArchiveBaseTestCase;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Date;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

@PurgeSettings(
        {@PurgeEntity("ARGOARCHIVE001"),
                @PurgeEntity("ARGOARCHIVE005")}
)
public class PurgeBillOfLadingSaTestSuite extends AbstractArchiveBaseTestCase implements IArchiveTestCase{

    public PurgeBillOfLadingSaTestSuite(String inS) {
        super(inS);
    }

    // JUnit 3 builds the suite from every public method of this class whose name starts with test.
    public static Test suite() {
        return new TestSuite(PurgeBillOfLadingSaTestSuite.class);
    }

    // Key of the bill made by the running test. It is written inside each test and read by
    // prepareForPurge and tearDown, so it stays null if a test fails before its bill exists.
    private Long _originalEntityGkey;

    private static final String COMMODITY_ID = "FOOD ITEM";

    @Override
    public void tearDown() throws Exception {
        // Purges, at complex scope, the bill whose archived original key matches the saved one,
        // and does so before the base class tears down.
        invokePurgeBean(getTestUserContextAtCpx11(), BillOfLading.class, InventoryCargoArchiveField.AR_BL_ORIGINAL_GKEY, new Serializable[]{_originalEntityGkey});
        super.tearDown();
    }

    /**
     * Test purge BillOfLading by date created.
     */
    public void testPurgeBillOfLadingByCreatedDate() {
        // Unique ids keep a run from picking up a bill, visit or unit left by an earlier run,
        // since the bill is found or created by its id.
        final String blId = getUniqueId("PBOL", 7);
        final String cvId = getUniqueId("PBVV", 3);
        final String ctrId = getUniqueId("PBOU", 7);

        // A single-slot array keeps the goods link key after the setup session ends, so the delete
        // request can use it.
        final Serializable[] blGdlBlGkey = new Serializable[1];

        startHibernateAtYard1111();

        CarrierVisit vv = createVesselVisitValidToPurge(cvId, "POPEYE");

        try {
            // The unit becomes an import for the same line operator and is declared inbound on the
            // same visit as the bill, which is the setup that linking expects to reserve.
            UnitFacilityVisit ufv = makeUfv(ctrId, UfvTransitStateEnum.S40_YARD);
            Unit unit = ufv.getUfvUnit();
            unit.updateCategory(UnitCategoryEnum.IMPORT);
            unit.updateLineOperator(getTestLineOp1());
            unit.updateDeclaredIbCv(vv);


            BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blId, getTestLineOp1(), UnitCategoryEnum.IMPORT,
                    vv, DataSourceEnum.TESTING);

            // The key is saved before linking, so tearDown can still purge the bill if the link
            // step throws.
            _originalEntityGkey = bl.getBlGkey();

            BlGoodsBl blGoodsBl = BlGoodsBl.findOrCreateBlGoodsBl(unit, bl, DataSourceEnum.TESTING);
            blGdlBlGkey[0] = blGoodsBl.getBlgdsblGkey();
        } catch (BizViolation inBizViolation) {
            failOnException("", inBizViolation);
        }
        // The setup session is closed before a fresh one opens for the checks.
        endHibernate();

        //verify EQ_RESERVE_BL is recorded and UNIT_RESERVE is recorded
        startHibernateAtYard1111();
        // The bill and unit are fetched again in the new session instead of reusing objects from
        // the closed one.
        BillOfLading bl = BillOfLading.hydrate(_originalEntityGkey);
        Unit unit = reloadUnitById(ctrId);
        assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.EQ_RESERVE_BL, bl));
        assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_RESERVE, unit));
        endHibernate();

        //delete the blGoodsBl
        TestUtils.assertTrueResponseSuccess(_crudDelegate.requestDelete(getTestUserContextAtYrd1111(), "BlGoodsBl", blGdlBlGkey[0]));

        //verify UNIT_CANCEL_RESERVE is recorded
        startHibernateAtYard1111();
        // The unit is reloaded after the delete request so the check sees events recorded by that
        // request.
        unit = reloadUnitById(ctrId);
        assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.UNIT_CANCEL_RESERVE, unit));
        endHibernate();
    }

    /**
     * Test purge BillOfLading with generic vessel visit.
     */
    public void testPurgeBillOfLadingWithGenVessel() {
        final String blId = getUniqueId("PBOL", 7);

        startHibernateAtYard1111();

        // Generic vessel visit for the thread's complex, found or created on demand; the test
        // checks that a purge run does not fail on a bill tied to it.
        CarrierVisit genericVV = CarrierVisit.findOrCreateGenericCv(ContextHelper.getThreadComplex(), LocTypeEnum.VESSEL);
        assertNotNull("Generic vessel visit not created!", genericVV);

        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blId, getTestLineOp1(), UnitCategoryEnum.IMPORT, genericVV,
                DataSourceEnum.TESTING);

        _originalEntityGkey = bl.getBlGkey();

        endHibernate();

        try {
            UserContext uc = getTestUserContextAtCpx11();

            ArgoDatabasePurgeBean purgeBean = (ArgoDatabasePurgeBean) Roastery.getBean("argoDatabasePurgeBean");
            // Limits this purge run to the cargo purge manager.
            purgeBean.setOrderedList(new String[]{"cargoPurgeManager"});
            // Any exception from the run fails the test; no assertion checks afterwards that the
            // bill is gone.
            purgeBean.purgeDatabaseWithoutJobContext(uc, null, null);

        } catch (Exception e) {
            failOnException("Purging failed for BL with generic vessel visit ", e);
        }
    }

    /**
     * Test purge BillOfLading with generic vessel visit and some flex fields
     */
    public void testPurgeBillOfLadingWithGenVesselWithFlexFields() {
        final String blId = getUniqueId("CBOL", 7);

        // Creation and all flex updates run in one transaction on the yard session.
        sessionForYard1111().invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {

                CarrierVisit genericVV = CarrierVisit.findOrCreateGenericCv(ContextHelper.getThreadComplex(), LocTypeEnum.VESSEL);
                TestCase.assertNotNull("Generic vessel visit not created!", genericVV);

                BillOfLading bl = BillOfLading.findOrCreateBillOfLading(blId, getTestLineOp1(), UnitCategoryEnum.IMPORT, genericVV,
                        DataSourceEnum.TESTING);
                TestCase.assertNotNull("Bill of Lading Not Created/found!", bl);
                // Every flex string, date, double and long slot on the bill gets a value: strings
                // 01 to 10, doubles 101 to 110 and longs 1001 to 1005.
                bl.setBlFlexString01("01");
                bl.setBlFlexString02("02");
                bl.setBlFlexString03("03");
                bl.setBlFlexString04("04");
                bl.setBlFlexString05("05");
                bl.setBlFlexString06("06");
                bl.setBlFlexString07("07");
                bl.setBlFlexString08("08");
                bl.setBlFlexString09("09");
                bl.setBlFlexString10("10");

                bl.setBlFlexDate01(ArgoUtils.timeNow());
                bl.setBlFlexDate02(ArgoUtils.timeNow());
                bl.setBlFlexDate03(ArgoUtils.timeNow());
                bl.setBlFlexDate04(ArgoUtils.timeNow());
                bl.setBlFlexDate05(ArgoUtils.timeNow());

                bl.setBlFlexDouble01(new Double(101));
                bl.setBlFlexDouble02(new Double(102));
                bl.setBlFlexDouble03(new Double(103));
                bl.setBlFlexDouble04(new Double(104));
                bl.setBlFlexDouble05(new Double(105));
                bl.setBlFlexDouble06(new Double(106));
                bl.setBlFlexDouble07(new Double(107));
                bl.setBlFlexDouble08(new Double(108));
                bl.setBlFlexDouble09(new Double(109));
                bl.setBlFlexDouble10(new Double(110));

                bl.setBlFlexLong01(new Long(1001));
                bl.setBlFlexLong02(new Long(1002));
                bl.setBlFlexLong03(new Long(1003));
                bl.setBlFlexLong04(new Long(1004));
                bl.setBlFlexLong05(new Long(1005));

                // The key is captured for prepareForPurge and tearDown.
                _originalEntityGkey = bl.getBlGkey();

                // The item's flex values, strings 21 to 30, doubles 201 to 210 and longs 2001 to
                // 2005, differ from the bill's values.
                BlItem blItem = createBlItem(bl);
                blItem.setBlitemFlexString01("21");
                blItem.setBlitemFlexString02("22");
                blItem.setBlitemFlexString03("23");
                blItem.setBlitemFlexString04("24");
                blItem.setBlitemFlexString05("25");
                blItem.setBlitemFlexString06("26");
                blItem.setBlitemFlexString07("27");
                blItem.setBlitemFlexString08("28");
                blItem.setBlitemFlexString09("29");
                blItem.setBlitemFlexString10("30");

                blItem.setBlitemFlexDate01(ArgoUtils.timeNow());
                blItem.setBlitemFlexDate02(ArgoUtils.timeNow());
                blItem.setBlitemFlexDate03(ArgoUtils.timeNow());
                blItem.setBlitemFlexDate04(ArgoUtils.timeNow());
                blItem.setBlitemFlexDate05(ArgoUtils.timeNow());

                blItem.setBlitemFlexDouble01(new Double(201));
                blItem.setBlitemFlexDouble02(new Double(202));
                blItem.setBlitemFlexDouble03(new Double(203));
                blItem.setBlitemFlexDouble04(new Double(204));
                blItem.setBlitemFlexDouble05(new Double(205));
                blItem.setBlitemFlexDouble06(new Double(206));
                blItem.setBlitemFlexDouble07(new Double(207));
                blItem.setBlitemFlexDouble08(new Double(208));
                blItem.setBlitemFlexDouble09(new Double(209));
                blItem.setBlitemFlexDouble10(new Double(210));

                blItem.setBlitemFlexLong01(new Long(2001));
                blItem.setBlitemFlexLong02(new Long(2002));
                blItem.setBlitemFlexLong03(new Long(2003));
                blItem.setBlitemFlexLong04(new Long(2004));
                blItem.setBlitemFlexLong05(new Long(2005));
            }
        });

        // Runs outside the callback, after its transaction has finished.
        try {
            // do purge
            UserContext uc = getTestUserContextAtCpx11();

            ArgoDatabasePurgeBean purgeBean = (ArgoDatabasePurgeBean) Roastery.getBean("argoDatabasePurgeBean");
            purgeBean.setOrderedList(new String[]{"cargoPurgeManager"});
            purgeBean.purgeDatabaseWithoutJobContext(uc, null, null);

        } catch (Exception e) {
            failOnException("Purging failed for BL with generic vessel visit. ", e);
        }
    }

    /**
     * Creates a BlItem under the BillOfLading
     *
     * @param inBl BillOfLading
     * @return BlItem
     */
    protected BlItem createBlItem(BillOfLading inBl) {
        // The commodity is found or created by the fixed id, so runs share a single commodity.
        Commodity blCommodity = Commodity.findOrCreateCommodity(COMMODITY_ID);
        // These field changes apply only when a new item is created: number "1", sequence 1,
        // quantity 1.0 and the bill's key.
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_NBR, "1"));
        changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_SEQ, 1));
        changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_QUANTITY, new Double(1)));
        changes.setFieldChange(new FieldChange(InventoryCargoField.BLITEM_BL, inBl.getBlGkey()));

        // An existing item for this bill and commodity is reused, and find and create get the same
        // trailing null and false arguments.
        BlItem blItem = BlItem.findBlItem(inBl, blCommodity, null, false);
        if (blItem == null) {
            blItem = BlItem.createBlItem(inBl, blCommodity, null, false, changes);
        }

        // Saving is skipped when no item came back, and null is then returned to the caller.
        if (blItem != null) {
            HibernateApi.getInstance().saveOrUpdate(blItem);
        }

        return blItem;
    }

    @Override
    public void prepareForPurge() {
        // Cutoff date derived from the configured number of days to keep bills of lading.
        Date cutOff = getValidDateForPurging(ArgoConfig.PURGE_BILL_OF_LADING_DAYS_TO_RETAIN);

        startHibernateAtYard1111();
        // set the BillOfLading created date older than the retention period
        BillOfLading bl = BillOfLading.hydrate(_originalEntityGkey);
        // Writes the creation date directly through its metafield, placing the bill older than the
        // retention period so that the purge selects it.
        bl.setFieldValue(InventoryCargoField.BL_CREATED, cutOff);
        _hibernateApi.save(bl);
        endHibernate();
    }
}
