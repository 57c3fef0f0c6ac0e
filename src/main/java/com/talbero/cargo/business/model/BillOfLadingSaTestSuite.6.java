package com.talbero.cargo.business.model;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.api.TableVariform;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.archive.AbstractArchiveBaseUlcContextTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.ServicesField;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.services.business.rules.AutoUpdateFlag;
import com.talbero.services.business.rules.AutoUpdateRule;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceRule;
import com.talbero.services.business.rules.ServiceTestUtils;

import java.io.Serializable;

/**
 *  Tests related to the Inventory:BillOfLading data model.
 */
public class BillOfLadingSaTestSuite extends AbstractCargoTestCase {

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

                Agent agent = Agent.findOrCreateAgent(agentId);
                agent.setAgentAliasId(aliasId);

                billOfLading.setBlAgent(agent);

            }
        });

        AbstractArchiveBaseUlcContextTestCase archiveTestHelper = new AbstractArchiveBaseUlcContextTestCase("Test BillOfLadingVariForm") {};

        assertNotNull(archiveTestHelper.getUlcRequestContext());

        TableVariform tableForm = ViewHelper.findTable("CRG001");
        assertNotNull(tableForm);

        MetafieldIdList mfidList = new MetafieldIdList();

        if (tableForm.getMetafieldIdList(FormAction.CREATE) != null) {
            mfidList.addAll(tableForm.getMetafieldIdList(FormAction.CREATE));
        } else {
            mfidList.addAll(tableForm.getMetafieldIdList(FormAction.UPDATE));
        }

        assertTrue (mfidList.getSize() > 0);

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

        assertTrue("Consignee value is not equal to first updated bl's consignee", unit.getUnitGoods().getConsigneeAsString().equals(
                b102.getConsigneeName()));
        assertTrue("Shipper value is not equal to first updated bl's shipper", unit.getUnitGoods().getShipperAsString().equals(
                b102.getShipperName()));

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

        createBillOfLading(blNbr, lineGkey[0], UnitCategoryEnum.EXPORT, vvGkey[0], null);

        sessionForYard1111().invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {

                ScopedBizUnit line = ScopedBizUnit.hydrate(lineGkey[0]);
                CarrierVisit vv = CarrierVisit.hydrate(vvGkey[0]);
                BillOfLading bl = BillOfLading.findBillOfLading(blNbr, line, vv);
                assertNotNull(bl);
                ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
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
                assertTrue(srvcMgr.isEntityFlaggedWith(holdId, bl, null, null, null));
            }
        });

        try {
            startHibernateAtCpx11();
            _hibernateApi.setObsoletableDeleteEnabled(false);
            endHibernate();

            sessionForYard1111().invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {

                    ScopedBizUnit line = ScopedBizUnit.hydrate(lineGkey[0]);
                    CarrierVisit vv = CarrierVisit.hydrate(vvGkey[0]);
                    BillOfLading bl = BillOfLading.findBillOfLading(blNbr, line, vv);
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
        BlItem blItem = BlItem.findOrCreateBlItem(bl, dart, boxed, isBulk);
        blItem.setBlitemIsBulk(Boolean.FALSE);
        blItem.setBlitemQuantity(itemQty);

        CargoLot lot1 = CargoLotIdentified.findOrCreateCargoLot(blItem, null, "01");
        lot1.setLotQuantity(lotQty);
        _hibernateApi.save(lot1);

        // By carrier-visit tracked
        Commodity mat = Commodity.findOrCreateCommodity("MAT");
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
        BlItem blItem3 = BlItem.findOrCreateBlItem(bl, food, boxed, isBulk);
        blItem3.setBlitemIsBulk(Boolean.TRUE);
        blItem3.setBlitemBulkUnit(BulkUnitEnum.KILOS);
        CargoLot lot3 = CargoLotIdentified.findOrCreateCargoLot(blItem3, null, "03");
        lot3.setLotQuantity(lotQty);
        _hibernateApi.save(lot3);

        endHibernate();

        assertTrueResponseSuccess(_crudDelegate.requestDelete(getTestUserContextAtYrd1111(), "BlItem", blItem.getPrimaryKey()));
        assertTrueResponseSuccess(_crudDelegate.requestDelete(getTestUserContextAtYrd1111(), "BillOfLading", bl.getPrimaryKey()));
    }
}
