package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import junit.framework.TestCase;

public class BillOfLadingSaTestSuite extends AbstractCargoTestCase {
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
		final Serializable[] vvGkey = new Serializable[2];

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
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
		cVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
		vvGkey[1] = cVisit.getCvGkey();
		EquipType eqtyp2200 = EquipType.findEquipType("2200");

		FieldChanges stowChanges = getVesselStowplanFieldChanges(cVisit, "MEJE1231234", "POPEYE", "123456", "HJH", currentPort, eqtyp2200);
		endHibernate();

		BizResponse stowResponse = stowPlanContainer(stowChanges);
		assertTrueResponseSuccess(stowResponse);

		final Serializable[] blGkey = new Serializable[2];
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				CarrierVisit carrierVisit = CarrierVisit.loadByGkey((Long) vvGkey[1]);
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
		UnitFacilityVisit ufv = getFndr().findLiveUfvByDeclaredIBCarrier(ContextHelper.getThreadFacility(), ctr, bl.getBlCarrierVisit());
		GoodsBase goods = ufv.getUfvUnit().getUnitGoods();
		assertEquals("BLMSN01", goods.getGdsBlNbr());
		endHibernate();

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				try {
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
		CarrierVisit cv1 = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId2);
		BillOfLading bl5 = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), cv1);
		assertNotNull(bl5);
		Container ctr1 = Container.findContainer("VEJE3232124");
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
		CarrierVisit cVisit = createTestVesselVisit(vvId, "POPEYE");
		cVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
		vvGkey[1] = cVisit.getCvGkey();
		EquipType eqtyp2200 = EquipType.findOrCreateEquipType("2200");
		endHibernate();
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
		BizResponse stowResponse = CrudDelegate.executeBizRequest(stowRequest, "invEnterStowplan");
		assertTrueResponseSuccess(stowResponse);
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				Container ctr = Container.findContainer(ctrId);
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
				Unit unit = reloadUnitById(ctrId);
				TestCase.assertTrue(unit.getUnitGoods().getGdsIsHazardous());
			}
		});
	}


}
