package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.cargo.CargoConfig;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.PredicateParmEnum;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.query.business.SavedPredicate;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.business.api.RectifyParms;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.portal.IInventoryBizFacade;
import com.talbero.services.ServicesField;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.services.business.rules.AutoUpdateFlag;
import com.talbero.services.business.rules.AutoUpdateRule;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceTestUtils;

import java.io.Serializable;

public class BillOfLadingSaTestSuite extends AbstractCargoTestCase {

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

		startHibernateAtYard1111();

		ScopedBizUnit line = ScopedBizUnit.hydrate(lineGkey[0]);
		CarrierVisit vv = CarrierVisit.hydrate(vvGkey[0]);
		BillOfLading bl = BillOfLading.findBillOfLading(blNbr, line, vv);
		assertNotNull(bl);

		//To test BL is flagged with flag on BL_CREATE event
		ServicesManager srvcMgr = (ServicesManager) Roastery.getBean("servicesManager");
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
		
		IInventoryBizFacade invBizFacade = (IInventoryBizFacade) PortalApplicationContext.getBean("inventoryBizFacade");
		FieldChanges declaredCvChanges = new FieldChanges();
		BizResponse declaredResp = new BizResponse();
		//Export Unit Validation negative case
		declaredCvChanges.setFieldChange(UnitField.UFV_DECLARED_OB_CV, vVisitGkey2[0]);
		invBizFacade.validateUnitAndBlCompatability(getTestUserContextAtYrd1111(), declaredResp, new Serializable[] {ufvGkey1[0]}, declaredCvChanges);
		assertEquals(true, declaredResp.getMessageCollector().containsMessage(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CV));

		//Import Unit Validation positive case
		sessionForYard1111().invokeRunnable(() -> {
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
		invBizFacade.validateUnitAndBlCompatability(getTestUserContextAtYrd1111(), declaredResp1, new Serializable[] {ufvGkey2[0]}, declaredCvChanges1);	
		assertEquals(true, declaredResp1.getMessageCollector().containsMessage(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_CV));
		
		FieldChanges unitPODChanges = new FieldChanges();
		BizResponse podResp = new BizResponse();
		// Unit POD and B/L POD Validation negative case.
		unitPODChanges.setFieldChange(UnitField.UFV_POD, routingPoint[0].getPointGkey());
		invBizFacade.validateUnitAndBlCompatability(getTestUserContextAtYrd1111(), podResp, new Serializable[] {ufvGkey1[0]}, unitPODChanges);	
		assertEquals(true, podResp.getMessageCollector().containsMessage(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_POD1));
		
		FieldChanges unitPOLChanges = new FieldChanges();
		BizResponse polResp = new BizResponse();
		// Unit POL and B/L POL Validation negative case.
		unitPOLChanges.setFieldChange(UnitField.UFV_POL, routingPoint[0].getPointGkey());
		invBizFacade.validateUnitAndBlCompatability(getTestUserContextAtYrd1111(), polResp, new Serializable[] {ufvGkey1[0]}, unitPOLChanges);	
		assertEquals(true, polResp.getMessageCollector().containsMessage(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_POL));
		
		FieldChanges unitLineChanges = new FieldChanges();
		BizResponse lineResp = new BizResponse();
		// Unit Line Operator and B/L Line Operator Validation negative case.
		sessionForYard1111().invokeRunnable(() -> unitLineChanges.setFieldChange(UnitField.UFV_LINE_OPERATOR, getTestLineOp1().getBzuGkey()) ).throwIfError();
		
		invBizFacade.validateUnitAndBlCompatability(getTestUserContextAtYrd1111(), lineResp, new Serializable[] {ufvGkey1[0]}, unitLineChanges);	
		assertEquals(true, lineResp.getMessageCollector().containsMessage(CargoPropertyKeys.INCOMPATIBLE_UNIT_BL_LINE));

		sessionForYard1111().invokeRunnable(() -> {
			BillOfLading b3 = BillOfLading.findOrCreateBillOfLading(blNbr3, getTestLineOp3(), UnitCategoryEnum.IMPORT, vVisit1[0], DataSourceEnum.TESTING);
			b3.setBlPod1(getRoutingPoint2());
			b3.setBlPol(getRoutingPoint1());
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
			assertEquals(cvId2, fcy1Ufv[0].getUfvActualIbCv().getCvId());
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			clearSetting(CargoConfig.MATCH_BL_UNIT_POD);
			clearSetting(CargoConfig.MATCH_BL_UNIT_CARRIER_VISIT);
			clearSetting(CargoConfig.MATCH_BL_UNIT_LINE);
			clearSetting(CargoConfig.MATCH_BL_UNIT_POL);
		}).throwIfError();
	}


}
