package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.DrayStatusEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import junit.framework.TestCase;

public class BillOfLadingSaTestSuite extends AbstractCargoTestCase {

    public void testUnitBlRemovalWithNonEmptyCargoLots() {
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
        BlItem blItem = BlItem.findOrCreateBlItem(bl, paper, box, isBulk);
        blItem.setBlitemIsBulk(Boolean.FALSE);
        blItem.setBlitemQuantity(20.0);

        Double qty = 12.0;

        // CargoLot
        try {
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
        BlGoodsBl blGoodsBl = BlGoodsBl.findBlGoodsBl(unit, bl);
        assertNull("Bl still assigned to goods", blGoodsBl);

        endHibernate();
    }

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
                bl.setBlInbond(InbondEnum.GOING_INBOND);
            }
        });

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                CarrierVisit vv = CarrierVisit.loadByGkey((Long)vvGkey[0]);
                BillOfLading bl = BillOfLading.findBillOfLading("TBI01", getTestLineOp1(), vv);
                Unit unit = reloadUnitById("TBIU1234001");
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

                    ScopedBizUnit trkc = findOrCreateTestScopedBizUnit("BLSYNSITE", BizRoleEnum.HAULIER);
                    assert(trkc != null);
                    Metafield isExamSiteCarrier = Roastery.getMetafieldDictionary().findMetafield(MetafieldIdFactory.valueOf("trkcIsExamSiteCarrier"));
                    assert(isExamSiteCarrier != null);
                    trkc.setFieldValue(isExamSiteCarrier.getMetafieldId(), Boolean.TRUE);
                    examSiteTrkcGkey[0] = trkc.getBzuGkey();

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
                trkc.setFieldValue(isSeizedCargoCarrier.getMetafieldId(), Boolean.TRUE);
                seizedCargoTrkcGkey[0] = trkc.getBzuGkey();

                BillOfLading bl = BillOfLading.hydrate(blGkey[0]);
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


}
