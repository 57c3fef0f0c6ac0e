package com.talbero.cargo.business.model;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.ExamEnum;
import com.talbero.argo.business.atoms.InbondEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Agent;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.security.ArgoPrivs;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.security.authorization.IPrivilege;

import java.io.Serializable;
import java.util.List;

public class BillOfLadingSaTestSuite extends AbstractCargoTestCase {
	private String _blPrefix = "BLSA";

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
		Serializable userGkey = createUser(userId, null, null, agentGkey[0]);
		IPrivilege[] billOfLadingPrivileges = new IPrivilege[]{ArgoPrivs.BILL_OF_LADING_ADD, ArgoPrivs.BILL_OF_LADING_VIEW,
				ArgoPrivs.BILL_OF_LADING_DELETE, ArgoPrivs.BILL_OF_LADING_EDIT};
		Serializable roleGkey = createRole(roleId, billOfLadingPrivileges);
		assignUserToRole(userGkey, roleGkey);
		Serializable billofLadingGkey = null;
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
		BillOfLading billofLading1 = BillOfLading.createBillOfLading(blNbr, lineOperator,
				UnitCategoryEnum.EXPORT, carrierVisit, agent, null);
		assertNotNull(billofLading1);
		endHibernate();
	}

	/**
	 * This Api method checks Unit's inbond status gets updated when a unit updates inbond status upon creating of bill of lading
	 */
	public void testUnitInbondStatus() {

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
				assertEquals(InbondEnum.PARTIAL_INBOND, unit.getUnitInbond());

			}
		});
	}

	/**
	 * This Api method checks Unit's exam status gets updated when a unit updates exam status upon creating of bill of lading
	 */
	public void testUnitExamStatus() {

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
}
