package com.talbero.cargo.business.model;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.List;

/**
 * Test class for BillOfLading class.
 */
public class BillOfLadingSaTestSuite extends AbstractCargoTestCase {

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
                assertFalse(bl.getBlNbr().equals(unit.getUnitGoods().getGdsBlNbr()));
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
        BizResponse response = assignUnitBillOfLading(ufvGkey[0], blOneGkey[0]);
        assertTrueResponseSuccess(response);
        verifyUnitGoodsBlNbrWithBillOfLading(blOneGkey[0], unitGkey[0], false);

        response = assignUnitBillOfLading(ufvGkey[0], blTwoGkey[0]);
        assertTrueResponseSuccess(response);
        verifyUnitGoodsBlNbrWithBillOfLading(blTwoGkey[0], unitGkey[0], true);

        response = assignUnitBillOfLading(ufvGkey[0], blThreeGkey[0]);
        assertTrueResponseSuccess(response);
        verifyUnitGoodsBlNbrWithBillOfLading(blThreeGkey[0], unitGkey[0], true);


        response = assignUnitBillOfLading(ufvGkey[0], blFourGkey[0]);
        assertTrueResponseSuccess(response);

        startHibernateAtYard1111();
        BillOfLading bl = (BillOfLading) BillOfLading.hydrate(blFourGkey[0]);
        Unit unit = (Unit) Unit.hydrate(unitGkey[0]);
        assertFalse("BillOfLading Nbr " + bl.getBlNbr() + "is not same as UnitGoodsBlNbr " + unit.getUnitGoods().getGdsBlNbr(), (bl.getBlNbr() + "+").equals(unit.getUnitGoods().getGdsBlNbr()));
        endHibernate();

        verifyUnitGoodsBlNbrWithBillOfLading(blThreeGkey[0], unitGkey[0], true);

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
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
        verifyUnitGoodsBlNbrWithBillOfLading(blOneGkey[0], unitGkey[0], true);

        startHibernateAtYard1111();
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
                BillOfLading.createBillOfLading(blNbr, null, UnitCategoryEnum.IMPORT, genVessel, DataSourceEnum.TESTING);
                BillOfLading.createBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.IMPORT, genVessel, DataSourceEnum.TESTING);
                BillOfLading.createBillOfLading(blNbr, getTestLineOp2(), UnitCategoryEnum.IMPORT, genVessel, DataSourceEnum.TESTING);
                BillOfLading.createBillOfLading(blNbr, mat, UnitCategoryEnum.IMPORT, genVessel, DataSourceEnum.TESTING);
            }
        });

        startHibernateAtYard1111();

        List<BillOfLading> blList = BillOfLading.findAllBillsOfLading(blNbr);
        assertTrue(!blList.isEmpty() && blList.size() == 4);
        LineOperator mat = (LineOperator) _hibernateApi.load(LineOperator.class, lineGkey[0]);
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
                List<Event> evntList = em.getEventHistory(getEvnttyp(EventEnum.UNIT_RESERVE), unit);
                assertTrue(evntList != null && !evntList.isEmpty() && evntList.size() == 1);
                Event rsrvEvent = evntList.get(0);
                String rsrvEventNote = rsrvEvent.getEventNote();
                assertFalse("Unit reserve event contains PropertyKey in notes " + rsrvEventNote, rsrvEventNote.contains(propertyKey));
            }
        });
    }

}
