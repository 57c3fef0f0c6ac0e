package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import junit.framework.TestCase;

/**
 * Tests for bill of lading validation and cargo assignment.
 */
public class BillOfLadingSaTestSuite extends AbstractCargoTestCase {

	private Long                               _bl1GKey;
	private Long                               _bl2GKey;
	private Long                               _bl3GKey;
	private List<Long>                         _blItemsToDelete   = new ArrayList<Long>();
	private List<Serializable>                 _cargoLotsToDelete = new ArrayList<Serializable>();

	private Long                               _unitGKey;
	private RoutingPoint                       _rtg;

/**
	 * Validate that BL's POL is compatible with Unit's POL
	 * Scenario : Create BL with POL as routing point 1
	 * Create incoming vessel Unit with the BL's POL
	 * Successfully validate BLs POL with Unit's POL
	 * Change BL's POL to routing point 2
	 * Fail validating BLs POL with Unit's POL
	 */

	public void testValidateBlAndUnitRoutingPol() {
		final String ctrId = "APLU8788567";		// equipment id for test container
		final String vvId = "VBB001";			// vessel id
		final String blNbr = "78888";			// bill of lading nbr
		//Clear the existing data before each test
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);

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

		CarrierVisit vesselVisit = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), vvId);
		BillOfLading bl = BillOfLading.findOrCreateBillOfLading(shipmentNbr, getTestLineOp1(), UnitCategoryEnum.EXPORT, vesselVisit, DataSourceEnum.TESTING);
		bl.setBlPol(getRoutingPoint1());
		bl.setBlPod1(getRoutingPoint2());

		try {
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
		String blNbr = bl.getBlNbr() + "  ";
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
			getBlManager().removeUnitBillOfLading(unit, bl1);
		}
		catch (BizViolation inBizViolation) {
			failOnException("Removal of unit's BillOfLading failed", inBizViolation);
		}
		endHibernate();
		startHibernateAtYard1111();
		unit = Unit.hydrate(_unitGKey);
		Serializable goodsGkey = unit.getUnitGoods().getGdsGkey();
		BlGoodsBl blgdsbl1 = new BlGoodsBl();
		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, _bl1GKey);
		changes.setFieldChange(InventoryCargoField.BLGDSBL_GOODS_BL, goodsGkey);
		blgdsbl1.applyFieldChanges(changes);
		_hibernateApi.save(blgdsbl1);
		Serializable blgdsbl1Gkey = blgdsbl1.getPrimaryKey();
		assertNotNull("GoodsBl1 not assigned", unit.getUnitGoods());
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
		GoodsBl gbl = (GoodsBl) _hibernateApi.load(GoodsBl.class, goodsGkey);
		assertEquals("Bls not assigned", 2, gbl.getGdsblBillsOfLading().size());
		endHibernate();
		startHibernateAtYard1111();
		blgdsbl1 = (BlGoodsBl) _hibernateApi.load(BlGoodsBl.class, blgdsbl1Gkey);
		blgdsbl2 = (BlGoodsBl) _hibernateApi.load(BlGoodsBl.class, blgdsbl2Gkey);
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
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Unit unit = Unit.hydrate(_unitGKey);
				unit.updateCategory(UnitCategoryEnum.IMPORT);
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
		try {
			CargoLot lot = cargoManager.initializePackagedCargo(unit, blItem, 4.0);
			assertNotNull(GoodsBl.resolveGoodsBlFromGoodsBase(unit.getUnitGoods()));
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

}
