/*
 * Tests that a manifested cargo lot and its unit both end up with the same new id. The id can be
 * changed by identifying the lot a second time through the cargo manager, or by renumbering its
 * unit through the unit manager. setUp creates the vessel visit that each test manifests against.
 * Each test then builds a bill of lading, one item and a manifested lot inside one Hibernate
 * session, changes an id, and checks the lot id and the unit id through verifyRenumber. The bill
 * of lading's gkey is kept in a field so tearDown can delete it afterwards.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.units.Unit;

import java.io.Serializable;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

public class RenumberCargoLotSaTestSuite extends AbstractCargoTestCase {

	public RenumberCargoLotSaTestSuite(String inS) {
		super( inS );
		LOGGER.info ("Running RenumberCargoLotSaTestsuite");
	}

	public static Test suite() {
		return new TestSuite( RenumberCargoLotSaTestSuite.class );
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The vessel visit is created and committed in its own session, so each test must open a
		// fresh session before it can use _carrierVisit.
		startHibernateAtYard1111();
		_carrierVisit = createTestVesselVisit( CV_ID, "POPEYE" );
		endHibernate();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		startHibernateAtYard1111();
		// Deletes by the gkey that createManifestedCargoLotAndUnit stored, removing the bill of
		// lading that the test created.
		BillOfLading.deleteBl( _blGkey );
		endHibernate();
	}

	public void testRenumberIdentifiedLot() {
		String lotId = ArgoTestUtil.getUniqueId( "RCRU" );
		String newId = ArgoTestUtil.getUniqueId( "NCRU" );

		startHibernateAtYard1111();

		CargoLot cargoLot = createManifestedCargoLotAndUnit();

		CargoLotIdentified cargoLotIdentified = null;

		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");

		try {
			// Identifies the manifested lot under lotId and returns the identified lot; the four
			// trailing arguments are passed as null.
			cargoLotIdentified = cargoMgr.identifyQuantifiedCargo( cargoLot, lotId, null, null, null, null );
		} catch (BizViolation inBizViolation) {
			failOnException( "Could not ID cargo lot:", inBizViolation );
		} catch (Exception e) {
			failOnException( "Could not ID cargo lot:", e );
		}
		assertNotNull( "Identified Cargo Lot not created", cargoLotIdentified );

		// Writes the first identification to the database before the same lot is identified again
		// in this session.
		flushHibernate();

		try {
			// Identifying an already identified lot under newId is the renumber path under test.
			// The return value is ignored because verifyRenumber reads the same object.
			cargoMgr.identifyQuantifiedCargo( cargoLotIdentified, newId, null, null, null, null );
		} catch (BizViolation inBizViolation) {
			failOnException( "Could not update ID cargo lot:", inBizViolation );
		} catch (Exception e) {
			failOnException( "Could not update ID cargo lot:" + cargoLotIdentified.getLotId() + " : " + newId, e );
		}

	    verifyRenumber( cargoLotIdentified, newId );

		endHibernate();
	}

	public void testRenumberIdentifiedUnit() {
		String lotId = ArgoTestUtil.getUniqueId( "RNRU" );
		String newId = ArgoTestUtil.getUniqueId( "NXRU" );

		startHibernateAtYard1111();

		CargoLot cargoLot = createManifestedCargoLotAndUnit();

		CargoLotIdentified cargoLotIdentified = null;

		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");

		try {
			cargoLotIdentified = cargoMgr.identifyQuantifiedCargo( cargoLot, lotId, null, null, null, null );
		} catch (BizViolation inBizViolation) {
			failOnException( "Could not ID cargo lot:", inBizViolation );
		}

		// The unit is reached through the lot's goods, so the renumber below acts on the unit
		// behind this identified lot.
		Unit unit = cargoLotIdentified.getLotGoods().getGdsUnit();
		String oldUnitId = unit.getUnitId();
        UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");

        try {
	        // The current id is read from the unit just before the call and passed as the old id.
	        unitMgr.renumberBreakBulkUnit( unit, oldUnitId, newId );
        } catch (BizViolation inBizViolation) {
        	failOnException( "Could not renumber breakbulk unit:", inBizViolation );
        } catch (Exception e) {
        	failOnException( "Could not renumber breakbulk unit:", e );
        }

        verifyRenumber( cargoLotIdentified, newId );

		endHibernate();
	}

	/**
	 * Renumbers the unit of a lot that was only manifested and never identified, then expects the
	 * lot id to follow the unit.
	 */
	public void testRenumberQuantifiedUnit() {
		String newId = ArgoTestUtil.getUniqueId( "NBBU" );

		startHibernateAtYard1111();

		CargoLot cargoLot = createManifestedCargoLotAndUnit();

		Unit unit = cargoLot.getLotGoods().getGdsUnit();
        UnitManager unitMgr = (UnitManager) Roastery.getBean("unitManager");

        try {
	        unitMgr.renumberBreakBulkUnit( unit, unit.getUnitId(), newId );
        } catch (BizViolation inBizViolation) {
        	failOnException( "Could not renumber breakbulk unit:", inBizViolation );
        } catch (Exception e) {
        	failOnException( "Could not renumber breakbulk unit:", e );
        }

        verifyRenumber( cargoLot, newId );

		endHibernate();
	}

	private CargoLot createManifestedCargoLotAndUnit() {

        // BL_ID is static, so every test in one run asks for the same bill of lading number;
        // tearDown removes it after each test.
        BillOfLading bl = BillOfLading.findOrCreateBillOfLading( BL_ID, getTestLineOp1(), UnitCategoryEnum.IMPORT, _carrierVisit, DataSourceEnum.TESTING );
		assertNotNull( "Bill of Lading could not be created!", bl );
		// Kept in an instance field so tearDown can find the bill of lading after the session of
		// the test has ended.
		_blGkey = bl.getBlGkey();

		BlItem blItem = createBlItem( bl );
		assertNotNull( "Bl Item could not be created!", blItem );

		CargoLot cargoLot = null;
		CargoManager cargoMgr = (CargoManager) Roastery.getBean("cargoManager");
		try {
			// Manifests the item on the test vessel visit, which yields the lot and, through its
			// goods, the unit that the tests renumber.
			cargoLot = cargoMgr.manifestBlItemOnVessel( _carrierVisit.getCvId(), "123456", blItem );
		} catch (BizViolation inBizViolation) {
			failOnException( "Could not manifest quantified lot on vessel:", inBizViolation );
		}
		assertNotNull( "CargoLot not created by manifest on vessel", cargoLot );
		assertNotNull( "CargoLot Goods/Unit not created by manifest on vessel", cargoLot.getLotGoods() );

		return cargoLot;
	}


	private void verifyRenumber( CargoLot inCargoLot, String inNewId ) {
		// Both ids must equal the new id, whichever side was changed, so a rename must carry from
		// lot to unit or from unit to lot.
		assertEquals( "Unit was not renumbered", inCargoLot.getLotGoods().getGdsUnit().getUnitId(), inNewId );
		assertEquals( "Lot was not renumbered", inCargoLot.getLotId(), inNewId );
	}

	private BlItem createBlItem( final BillOfLading inBl ) {

		FieldChanges changes = createFieldChangesForBlItem();

		// Reloads the bill of lading's state from the database before the item is added to it.
		HibernateApi.getInstance().refresh( inBl );
		CargoManager cargoManager = (CargoManager) Roastery.getBean("cargoManager");
		BlItem blItem = null;
		try {
			blItem = cargoManager.createBlItem( inBl, changes );
		} catch (BizViolation inBizViolation) {
            failOnException( "BlItem could not be created:", inBizViolation);
        }
		assertNotNull( "BlItem could not be created:", blItem );

		return blItem;
	}

	private FieldChanges createFieldChangesForBlItem() {

		// The commodity, product type and package type are found or created by fixed ids, so
		// repeated runs reuse the same reference rows.
		Commodity cmdy = Commodity.findOrCreateCommodity( "FOOD" );
		ProductType prdTyp = ProductType.findOrCreateProductType( "FRUITS", "FRUITS", "FRUITS" );
		PackageType pkgTyp = PackageType.findOrCreatePackageType( "BOX", "BOX" );

		FieldChanges changes = new FieldChanges();
		changes.setFieldChange( InventoryCargoField.BLITEM_COMMODITY, cmdy.getCmdyGkey() );
		changes.setFieldChange( InventoryCargoField.BLITEM_PRODUCT_TYPE, prdTyp.getProdtypeGkey() );
		// getDefaultQuantity returns 900.0 here; it is boxed into a Double for the field change.
		changes.setFieldChange( InventoryCargoField.BLITEM_QUANTITY, Double.valueOf( getDefaultQuantity() ));
		changes.setFieldChange( InventoryCargoField.BLITEM_PACKAGE_TYPE, pkgTyp.getPkgtypeGkey() );
		return changes;
	}

	/**
	 * Overrides the base class quantity so that the item created here carries 900.0.
	 */
	@Override
	public double getDefaultQuantity() {
		return ITEM_QUANTITY;
	}

	/**
	 * Made unique once, when the class loads; the second argument is passed through to getUniqueId
	 * unchanged.
	 */
	private static final String BL_ID = ArgoTestUtil.getUniqueId( "BLN", 5 );

	 private static final String CV_ID = ArgoTestUtil.getUniqueId( "VVD", 5 );

	 private Serializable _blGkey = null;

	 private static final double ITEM_QUANTITY = 900.;

	 private static final Logger LOGGER = Logger.getLogger( RenumberCargoLotSaTestSuite.class );
}
