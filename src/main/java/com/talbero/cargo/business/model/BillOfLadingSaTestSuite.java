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

/**
 * This is the business test suite for the BillOfLading class.
 */
public class BillOfLadingSaTestSuite extends AbstractCargoTestCase {

    private static final String BL1ID = ArgoTestUtil.getUniqueId("BL1", 4);
    private static final String BL2ID = ArgoTestUtil.getUniqueId("BL2", 4);
    private static final String BL3ID = ArgoTestUtil.getUniqueId("BL3", 4);

    private Long _bl1GKey;
    private Long _bl2GKey;
    private Long _bl3GKey;

    private static final String CTR_ID = ArgoTestUtil.getUniqueId("BLCU", 7);
    private static final String CV_ID = ArgoTestUtil.getUniqueId("BLCY", 4);

    private Long _unitGKey;
    private RoutingPoint _rtg;

    /**
     * Constructor
     *
     * @param inS The name of the test to be run
     */
    public BillOfLadingSaTestSuite(String inS) {
        super(inS);
    }

    /**
     * Returns the test suite to be run for the class.
     *
     * @return The test suite for the class.
     */
    public static Test suite() {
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
        startHibernateAtYard1111();
        HibernateApi.getInstance().setFlushMode(FlushMode.COMMIT);
        final String stowPos = "123456";

        CarrierVisit cv = createTestVesselVisit(CV_ID, "POPEYE");
        Container ctr = findOrCreateTestContainer(CTR_ID, "2200");
        UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, cv, "123456", null);
        assert (ufv != null);
        Unit unit = ufv.getUfvUnit();
        unit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, getTestLineOp1());
        cv = unit.getUnitRouting().getRtgDeclaredCv();
        _hibernateApi.save(unit);
        _unitGKey = unit.getUnitGkey();
        Hazards hazards = Hazards.createHazardsEntity();
        final ImdgClass hazCode2 = ImdgClass.IMDG_41;
        hazards.addHazardItem(hazCode2, "1432");
        final ImdgClass hazCode1 = ImdgClass.IMDG_11;
        hazards.addHazardItem(hazCode1, "1043");
        unit.attachHazards(hazards);
        //Create a BillOfLading object and save it to the database.
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(BL1ID, getTestLineOp1(), unit.getUnitCategory(), cv, DataSourceEnum.TESTING);
        _bl1GKey = bl.getBlGkey();
        bl = BillOfLading.findOrCreateBillOfLading(BL2ID, getTestLineOp1(), unit.getUnitCategory(), cv, DataSourceEnum.TESTING);
        _bl2GKey = bl.getBlGkey();
        bl = BillOfLading.findOrCreateBillOfLading(BL3ID, getTestLineOp1(), UnitCategoryEnum.EXPORT, cv, DataSourceEnum.TESTING);
        _bl3GKey = bl.getBlGkey();
        _rtg = RoutingPoint.findOrCreateRoutingPoint("BLX", "USBLX");
        endHibernate();
    }


    public void testValidateBlAndUnitCategory() {
        final String ctrId = "MATU5697001";
        final String shipmentNbr = "BLCATGRY";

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
            unitCategory = unit.getUnitCategory();
        } catch (BizViolation inBizViolation) {
            failOnException("Unit preadvise failed!", inBizViolation);
        }

        //Create a BillOfLading object and save it to the database.
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(shipmentNbr, getTestLineOp1(), UnitCategoryEnum.EXPORT, CarrierVisit.getGenericCarrierVisit(ContextHelper.getThreadComplex()), DataSourceEnum.TESTING);

        try {
            bl.validateBlAndUnitCategory(unit);
        } catch (BizViolation inBizViolation) {
            failOnException("Unit's category <" + unitCategory + "> is same as Bl's category <" + bl.getBlCategory() + "> but still failed!", inBizViolation);
        }

        assert (unit != null);
        unit.updateCategory(UnitCategoryEnum.IMPORT);

        try {
            bl.validateBlAndUnitCategory(unit);
            fail("Unit's category <" + unit.getUnitCategory() + "> is not compatible with Bl's category <" + bl.getBlCategory() + ">!");
        } catch (BizViolation inBizViolation) {
            assertException(inBizViolation, CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CATEGORY);
        }

        endHibernate();
    }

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

                ScopedBizUnit lineOp = unit.getUnitLineOperator();

                try {
                    bl.validateBlAndUnitLine(unit);
                } catch (BizViolation inBizViolation) {
                    failOnException("Unit's line <" + lineOp + "> is same as Bl's line <" + bl.getBlLineOperator() + "> but still failed!", inBizViolation);
                }

                assertNotNull(unit);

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

    public void testValidateBlAndUnitRoutingCv() {
        final String ctrId1 = "MATU1697201";
        final String ctrId2 = "MATU1397201";
        final String obVvId = "BR8001";
        final String ibVvId = "BR6001";
        final String shipmentNbr = "BL0899";
        final String blNbr = "N92299";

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

        CarrierVisit vesselVisit = createTestVesselVisit(obVvId, getTestLineOp1().getBzuId());
        Serializable vvGkey = vesselVisit.getCvGkey();

        endHibernate();

        startHibernateAtYard1111();

        vesselVisit = CarrierVisit.hydrate(vvGkey);

        //Create a BillOfLading object and save it to the database.
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading(shipmentNbr, getTestLineOp1(), UnitCategoryEnum.EXPORT, vesselVisit, DataSourceEnum.TESTING);

        Serializable blGkey = bl.getBlGkey();

        endHibernate();

        startHibernateAtYard1111();

        bl = BillOfLading.hydrate(blGkey);
        unit = Unit.hydrate(unitGkey);
        // reroute to bl's ob carrier visit
        try {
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
        Serializable ufvGkey = null;
        Serializable unitGkey = null;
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
            unit.getUnitRouting().setRtgPOL(bl.getBlPol());
            unit.updateLineOperator(line);
            unit.updateCategory(UnitCategoryEnum.IMPORT);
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
        bl = (BillOfLading) _hibernateApi.load(BillOfLading.class, blGkey);
        changes.setFieldChange(InventoryCargoField.BL_CARRIER_VISIT, vesselVisit2);
        bl.applyFieldChanges(changes);
        _hibernateApi.save(bl);

        endHibernate();

        startHibernateAtYard1111();
        // check whether the ufv ib carrier visit is updated or not
        unit = Unit.hydrate(unitGkey);
        UnitFacilityVisit ufv = unit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
        assertNotNull("Live ufv not found", ufv);
        ufvGkey = ufv.getPrimaryKey();
        assertEquals("Inbound Carrier visit is not updated", vesselVisit2, ufv.getUfvActualIbCv());

        endHibernate();

        startHibernateAtYard1111();

        // assign the brand new position to unit. should allow with no error.

        try {
            ufv = UnitFacilityVisit.hydrate(ufvGkey);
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
        changes.setFieldChange(InventoryCargoField.BL_CATEGORY, UnitCategoryEnum.TRANSSHIP);
        changes.setFieldChange(InventoryCargoField.BL_CARRIER_VISIT, vesselVisit1);
        bl.applyFieldChanges(changes);
        _hibernateApi.save(bl);

        endHibernate();

        startHibernateAtYard1111();
        unit = Unit.hydrate(unit.getUnitGkey());
        ufv = unit.getUfvForFacilityLiveOnly(ContextHelper.getThreadFacility());
        assertNotNull("ufv should not be null", ufv);
        assertEquals("Outbound Carrier visit is not updated for tranship Bl", vesselVisit1, ufv.getUfvObCv());

        endHibernate();
    }


}
