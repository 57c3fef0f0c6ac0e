package com.talbero.cargo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoCompoundField;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.ReeferRqmnts;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Set;
import junit.framework.TestCase;

public class BillOfLadingSaTestSuite extends AbstractCargoTestCase {

	public void testAssignBlToUnitRemoveBlFromUnit() {

		final String ctrId = "APLU8888123";
		final String blNbr1 = "8888";
		final String blNbr2 = "7777";
		final String vvId = "01000";

		Serializable ufvGkey = null;

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);

				// Look up and remove any existing bill of lading
				final CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
				BillOfLading bl1 = BillOfLading.findBillOfLading(blNbr1, getTestLineOp1(), vv);
				BillOfLading bl2 = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), vv);

				ArgoUtils.carefulDelete(bl1);
				ArgoUtils.carefulDelete(bl2);
			}
		});
		startHibernateAtYard1111();

		Container ctr = findOrCreateTestCtr(ctrId, "2200");
		CarrierVisit vesselVisit = createTestVesselVisit(vvId, getTestLineOp1().getBzuId());

		UnitFacilityVisit ufv = null;
		Unit unit = null;
		try {
			ufv = findOrCreateUfvIncomingByVessel(ctr, vesselVisit, "828888", null);
			assert (ufv != null);
			unit = ufv.getUfvUnit();
			ufvGkey = ufv.getUfvGkey();
			unit.updateLineOperator(getTestLineOp1());
			unit.updateCategory(UnitCategoryEnum.IMPORT);
		} catch (BizViolation inBizViolation) {
			failOnException("Failed creating incoming vessel unit!", inBizViolation);
		}

		BillOfLading bl1 = BillOfLading.findOrCreateBillOfLading(blNbr1, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);
		Serializable bl1Gkey = bl1.getBlGkey();

		BillOfLading bl2 = BillOfLading.findOrCreateBillOfLading(blNbr2, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);
		Serializable bl2Gkey = bl2.getBlGkey();

		// -- Assign the BL to the unit
		try {
			getBlManager().assignUnitBillOfLading(unit, bl1);
		} catch (BizViolation inBizViolation) {
			failOnException("Failed assigning unit <" + unit + " to BL <" + bl1 + ">", inBizViolation);
		}

		try {
			getBlManager().assignUnitBillOfLading(unit, bl2);
		} catch (BizViolation inBizViolation) {
			failOnException("Failed assigning unit <" + unit + " to BL <" + bl2 + ">", inBizViolation);
		}
		assert (unit != null);

		// Verify that the UnitGoodsbl refers to two BLs by accessing the goodsbl bills of lading
		GoodsBase goods = unit.getUnitGoods();
		assertTrue(goods instanceof GoodsBl);
		GoodsBl goodsBl = GoodsBl.resolveGoodsBlFromGoodsBase(goods);
		Set blSet = goodsBl.getGdsblBillsOfLading();
		assertEquals(2, blSet.size());
		assertTrue(blSet.contains(bl1));
		assertTrue(blSet.contains(bl2));

		BlGoodsBl blgoods1 = BlGoodsBl.findBlGoodsBl(unit, bl1);
		assertNotNull(blgoods1);

		BlGoodsBl blgoods2 = BlGoodsBl.findBlGoodsBl(unit, bl2);
		assertNotNull(blgoods2);

		assertTrue(!blgoods1.equals(blgoods2));

		endHibernate();
		startHibernateAtYard1111();

		ufv = UnitFacilityVisit.hydrate(ufvGkey);
		unit = ufv.getUfvUnit();
		bl1 = BillOfLading.hydrate(bl1Gkey);
		bl2 = BillOfLading.hydrate(bl2Gkey);
		try {
			getBlManager().removeUnitBillOfLading(unit, bl1);
		} catch (BizViolation inBizViolation) {
			failOnException("Removal of unit's BillOfLading failed", inBizViolation);
		}

		assertNull(BlGoodsBl.findBlGoodsBl(ufv.getUfvUnit(), bl1));
		assertNotNull(BlGoodsBl.findBlGoodsBl(ufv.getUfvUnit(), bl2));

		goodsBl = (GoodsBl) _hibernateApi.load(GoodsBl.class, goodsBl.getGdsGkey());
		blSet = goodsBl.getGdsblBillsOfLading();
		assertEquals(1, blSet.size());
		assertFalse(blSet.contains(bl1));
		assertTrue(blSet.contains(bl2));

		endHibernate();
	}

	public void tesReplaceUnitGoodsWithGoodsBl() {

		final String ctrId = "APLU7111123";

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);
			}
		});
		startHibernateAtYard1111();

		Container ctr = findOrCreateTestCtr(ctrId, "2200");

		Unit unit = null;
		try {
			unit = findOrCreatePreadvisedRoadUnit(ctr);

			// -- Fill up the Goods with values.
			GoodsBase goods = unit.getUnitGoods();
			goods.updateConsignee("C");
			goods.updateShipper("S");
			goods.setDestination("D");
			goods.setOrigin("O");
			goods.attachHazard(ImdgClass.IMDG_1.getKey(), "U01");
			ReeferRqmnts rfrRqmnts = new ReeferRqmnts();
			goods.setGdsReeferRqmnts(rfrRqmnts);

		} catch (BizViolation inBizViolation) {
			failOnException("Unit preadvise failed!", inBizViolation);
		}
		assert (unit != null);
		Serializable oldGdsGkey = unit.getUnitGoods().getGdsGkey();

		// Store old Goods info before replacing.
		GoodsBase oldGoods = unit.getUnitGoods();


		ScopedBizUnit shipper = oldGoods.getGdsShipperBzu();
		ScopedBizUnit consignee = oldGoods.getGdsConsigneeBzu();
		Commodity cmdy = oldGoods.getGdsCommodity();
		String dest = oldGoods.getGdsDestination();
		String origin = oldGoods.getGdsOrigin();
		String worstHazClass = oldGoods.getGdsHazards().getWorstHazardClass();
		ReeferRqmnts rfRqmnts = oldGoods.getGdsReeferRqmnts();

		// Replace the goods to GoodsBl
		GoodsBl newGoods = GoodsBl.findOrCreateGoodsBl(unit);
		assertTrue(newGoods instanceof GoodsBl);
		assertEquals(newGoods, unit.getUnitGoods());
		// Assert that the new goodsBl is hooked to unit
		assertNotNull("GoodsBl is not attached to the unit", newGoods.getGdsUnit());
		assertEquals(unit, newGoods.getGdsUnit());

		// Assert if the values are used to populate the new GoodsBl

		assertEquals("Shipper not the same!", shipper, newGoods.getGdsShipperBzu());
		assertEquals("Consignee not the same!", consignee, newGoods.getGdsConsigneeBzu());
		assertEquals("Commodity not the same!", cmdy, newGoods.getGdsCommodity());
		assertEquals("Destination not the same!", dest, newGoods.getGdsDestination());
		assertEquals("Origin not the same!", origin, newGoods.getGdsOrigin());
		assertEquals("Worst Hazard class not the same!", worstHazClass, newGoods.getGdsHazards().getWorstHazardClass());
		assertEquals("ReeferRqmnts not the same!", rfRqmnts, newGoods.getGdsReeferRqmnts());

		assertEquals("Goods is already of type GoodsBl so it should just return the same!", newGoods, GoodsBl.findOrCreateGoodsBl(unit));


		endHibernate();
		startHibernateAtYard1111();

		assertNull("Old GoodsBase still exist!", _hibernateApi.get(GoodsBase.class, oldGdsGkey));


		endHibernate();

	}

	public void testReplaceGoodsBlWithGoodsPackaged() {

		final String ctrId = "MATU7111123";
		final String cvId = getUniqueId("V001", 3);
		final String blNbr = "BL001";

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);

				// Look up and remove any existing bill of lading
				final CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), cvId);
				BillOfLading bl = BillOfLading.findBillOfLading(blNbr, getTestLineOp1(), vv);
				ArgoUtils.carefulDelete(bl);
			}
		});
		startHibernateAtYard1111();

		Container ctr = findOrCreateTestCtr(ctrId, "2200");
		CarrierVisit vesselVisit = createTestVesselVisit(cvId, "POPEYE");
		Serializable vvGkey = vesselVisit.getCvGkey();

		Unit unit = null;
		try {
			unit = findOrCreatePreadvisedRoadUnit(ctr);
			getRerouteMngr().updateDeclaredObCv(unit, vesselVisit);

		} catch (BizViolation inBizViolation) {
			failOnException("Unit preadvise failed!", inBizViolation);
		}

		endHibernate();
		startHibernateAtYard1111();

		vesselVisit = CarrierVisit.hydrate(vvGkey);

		unit = reloadUnitById(ctrId);

		GoodsBl.findOrCreateGoodsBl(unit);

		assert (unit != null);
		assertTrue("Goods must be a GoodsBl Object!", unit.getUnitGoods() instanceof GoodsBl);
		GoodsBl goodsBl = GoodsBl.findOrCreateGoodsBl(unit);

		//BL
		BillOfLading bl6 = BillOfLading.findOrCreateBillOfLading(blNbr, getTestLineOp1(), UnitCategoryEnum.EXPORT, vesselVisit, DataSourceEnum.TESTING);
		goodsBl.assignBl(bl6);
		assertTrue("bl not assigned!", BlGoodsBl.findBlGoodsBl(unit, bl6) != null);

		Commodity cmdy = Commodity.findOrCreateCommodity("TestBlCargo");
		PackageType packageType = PackageType.findOrCreatePackageType("BOX", "BOX");
		Boolean isBulk = false;
		BlItem blItem = BlItem.findOrCreateBlItem(bl6, cmdy, packageType, isBulk);

		CarrierVisit truckVisit = CarrierVisit.findOrCreateActiveTruckVisit(ContextHelper.getThreadFacility(), "T01");
		LocPosition onTruck = LocPosition.createTruckPosition(truckVisit, "1", "FFD");
		truckVisit.arriveToFacility(null);
		try {
			unit.receiveIntoFacility(ContextHelper.getThreadFacility(), onTruck);
		} catch (BizViolation inBizViolation) {
			failOnException("receiving unit failed!", inBizViolation);
		}

		try {
			unit.move(onTruck);
		} catch (BizViolation inBizViolation) {
			failOnException("unit move to truck failed!", inBizViolation);
		}

		//Create CargoLots
		CargoLot lot1 = CargoLotIdentified.findOrCreateCargoLot(blItem, null, "01");
		CargoLot lot2 = CargoLotIdentified.findOrCreateCargoLot(blItem, null, "02");
		CargoLot lot3 = CargoLotQuantified.findOrCreateCargoLot(blItem, null, unit.findCurrentPosition());

		lot1.setLotGoods(goodsBl);
		HibernateApi.getInstance().saveOrUpdate(lot1);
		lot2.setLotGoods(goodsBl);
		HibernateApi.getInstance().saveOrUpdate(lot2);
		lot3.setLotGoods(goodsBl);
		HibernateApi.getInstance().saveOrUpdate(lot3);

		HibernateApi.getInstance().flush();
		HibernateApi.getInstance().refresh(goodsBl);

		assertNotNull(goodsBl.getGdsblCargoLots());
		assertEquals("lot size wrong!", 3, goodsBl.getGdsblCargoLots().size());
		Set lots = goodsBl.getGdsblCargoLots();
		assertTrue(lots.contains(lot1));
		assertTrue(lots.contains(lot2));
		assertTrue(lots.contains(lot3));

		endHibernate();
		}

	public void testAssignBlGoodsBl() {

		final String ctrId = "APLU2231123";
		final String blNbr1 = "8881";
		final String blNbr2 = "7771";
		final String vvId = "01000";

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId);

				// Look up and remove any existing bill of lading
				final CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
				BillOfLading bl1 = BillOfLading.findBillOfLading(blNbr1, getTestLineOp1(), vv);
				BillOfLading bl2 = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), vv);

				ArgoUtils.carefulDelete(bl1);
				ArgoUtils.carefulDelete(bl2);
			}
		});
		startHibernateAtYard1111();

		Container ctr = findOrCreateTestCtr(ctrId, "2200");
		CarrierVisit vesselVisit = CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), vvId);

		Unit unit = null;
		try {
			unit = findOrCreatePreadvisedRoadUnit(ctr);
			getRerouteMngr().updateDeclaredObCv(unit, vesselVisit);
		} catch (BizViolation inBizViolation) {
			failOnException("Unit preadvise failed!", inBizViolation);
		}

		BillOfLading bl1 = BillOfLading.findOrCreateBillOfLading(blNbr1, getTestLineOp1(), UnitCategoryEnum.EXPORT, vesselVisit, DataSourceEnum.TESTING);
		GoodsBl goodsBl = GoodsBl.findOrCreateGoodsBl(unit);
		goodsBl.assignBl(bl1);

		assertEquals(1, goodsBl.getGdsblBlGoodsBls().size());
		assertEquals(1, bl1.getBlBlGoodsBls().size());
		assertTrue(goodsBl.getGdsblBillsOfLading().contains(bl1));
		assertNotNull(BlGoodsBl.findBlGoodsBl(unit, bl1));

		// now add another bl
		BillOfLading bl2 = BillOfLading.findOrCreateBillOfLading(blNbr2, getTestLineOp1(), UnitCategoryEnum.EXPORT, vesselVisit, DataSourceEnum.TESTING);
		goodsBl.assignBl(bl2);

		assertEquals(2, goodsBl.getGdsblBlGoodsBls().size());
		assertEquals(1, bl1.getBlBlGoodsBls().size());
		assertEquals(1, bl2.getBlBlGoodsBls().size());
		assertTrue(goodsBl.getGdsblBillsOfLading().contains(bl1));
		assertTrue(goodsBl.getGdsblBillsOfLading().contains(bl2));
		assertNotNull(BlGoodsBl.findBlGoodsBl(unit, bl2));

		endHibernate();
	}

	public void testReassignGoodsBlBillOfLading() {

		final String ctrId1 = "APLU7777123";
		final String ctrId2 = "APLU2227123";
		final String blNbr1 = "1212";
		final String blNbr2 = "1313";
		final String vvId = "12311";
		final Serializable[] unitGkey = {null};
		final Serializable[] bl1Gkey = {null};
		final Serializable[] bl2Gkey = {null};

		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				purgeUnitsByEqId(ctrId1);
				purgeUnitsByEqId(ctrId2);

				// Look up and remove any existing bill of lading
				final CarrierVisit vv = CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(), vvId);
				BillOfLading bl1 = BillOfLading.findBillOfLading(blNbr1, getTestLineOp1(), vv);
				BillOfLading bl2 = BillOfLading.findBillOfLading(blNbr2, getTestLineOp1(), vv);

				ArgoUtils.carefulDelete(bl1);
				ArgoUtils.carefulDelete(bl2);
			}
		});
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				Container ctr = findOrCreateTestCtr(ctrId1, "2200");
				CarrierVisit vesselVisit = createTestVesselVisit(vvId, getTestLineOp1().getBzuId());

				Unit unit1 = null;
				try {
					UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, vesselVisit, "828888", null);
					unit1 = ufv.getUfvUnit();
					unit1.updateLineOperator(getTestLineOp1());
					unit1.updateCategory(UnitCategoryEnum.IMPORT);
					unitGkey[0] = unit1.getUnitGkey();
				} catch (BizViolation inBizViolation) {
					failOnException("Failed creating incoming vessel unit!", inBizViolation);
				}
				BillOfLading bl1 = BillOfLading.findOrCreateBillOfLading(blNbr1, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);
				bl1Gkey[0] = bl1.getBlGkey();
				BillOfLading bl2 = BillOfLading.findOrCreateBillOfLading(blNbr2, getTestLineOp1(), UnitCategoryEnum.IMPORT, vesselVisit, DataSourceEnum.TESTING);
				bl2Gkey[0] = bl2.getBlGkey();

				unit1 = Unit.hydrate(unitGkey[0]);
				BlGoodsBl blGoodsBl = new BlGoodsBl();
				FieldChanges changes = new FieldChanges();
				changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, bl1Gkey[0]);
				changes.setFieldChange(CargoCompoundField.BLGDSBL_UNIT_ID, unit1.getUnitId());
				blGoodsBl.applyFieldChanges(changes);
				_hibernateApi.save(blGoodsBl);

				unit1 = Unit.hydrate(unitGkey[0]);
				blGoodsBl = new BlGoodsBl();
				changes = new FieldChanges();
				changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, bl2Gkey[0]);
				changes.setFieldChange(CargoCompoundField.BLGDSBL_GOODS_BL, unit1.getUnitGoods().getGdsGkey());
				blGoodsBl.applyFieldChanges(changes);
				_hibernateApi.save(blGoodsBl);
				// reassign
				unit1 = Unit.hydrate(unitGkey[0]);
				blGoodsBl = new BlGoodsBl();
				changes = new FieldChanges();
				changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, bl2Gkey[0]);
				changes.setFieldChange(CargoCompoundField.BLGDSBL_GOODS_BL, unit1.getUnitGoods().getGdsGkey());
				try {
					blGoodsBl.applyFieldChanges(changes);
					_hibernateApi.save(blGoodsBl);
					TestCase.fail("should have failed as bl is already assigned to the unit");
				} catch (BizFailure e) {
					assertException(e, CargoPropertyKeys.UNIT_BL_ASSOCIATION_ALREADY_EXISTS);
				}

				blGoodsBl = new BlGoodsBl();
				changes = new FieldChanges();
				changes.setFieldChange(InventoryCargoField.BLGDSBL_BL, bl2Gkey[0]);
				changes.setFieldChange(CargoCompoundField.BLGDSBL_UNIT_ID, "doesntexist");
				try {
					blGoodsBl.applyFieldChanges(changes);
					TestCase.fail("should have failed as unit doesn't exist");
				} catch (BizFailure e) {
					assertException(e, CargoPropertyKeys.UNIT_DOES_NOT_EXIST);
				}

			}
		});
	}
}
