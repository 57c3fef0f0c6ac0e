/*
 * Tests that the cargoManager bean can manifest cargo lots into a container unit and, for an
 * identified lot, cancel that manifest. setUp creates a vessel visit, a container and its incoming
 * unit visit, then keeps only the unit gkey. Each test builds a bill of lading and item through
 * helpers that open and end their own Hibernate sessions. It then manifests a lot in one session
 * and reloads everything by gkey in a fresh session to check the lot's position and quantities.
 * Objects from a finished session are never reused without load, hydrate or refresh.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/*
 * Function Test - Test manifesting Cargo Lots in containers
 *
 */
public class ManifestCargoLotInContainerSaTestSuite extends AbstractInventoryTestCase {
	/**
	 * Gkey of the unit made in setUp; every later session reloads the unit from it, because the
	 * Unit object itself belongs to setUp's ended session.
	 */
	private Serializable _unitGkey;
	/**
	 * Vessel visit created in setUp and later passed to bill of lading creation in another
	 * session.
	 */
	private CarrierVisit _carrierVisit;

	/**
	 * JUnit 3 passes the test method name here; the constructor runs once per test method.
	 */
	public ManifestCargoLotInContainerSaTestSuite( String inS ) {
		super( inS );
		LOGGER.info("Running ManifestCargoLotInContainerSaTestSuite");
	}

	/**
	 * JUnit 3 TestSuite built from the class runs each public void method whose name starts with
	 * "test", each on its own instance with its own setUp.
	 */
	public static Test suite() {
		return new TestSuite( ManifestCargoLotInContainerSaTestSuite.class );
	}

	@Override
	protected void setUp() throws Exception {
		// The base class setup must run before any session is started here.
		super.setUp();

		startHibernateAtYard1111();

		String stowPos = "123456";

		_carrierVisit       = createTestVesselVisit(CV_ID, "POPEYE");
		Container container = findOrCreateTestContainer(CTR_ID, "2200");
		// Makes the container an incoming unit on the vessel visit at the given stow position;
		// this unit is the target that every test manifests into.
		UnitFacilityVisit ufv    = findOrCreateUfvIncomingByVessel(container, _carrierVisit, stowPos, null);
		// A Java assert is only checked when assertions are enabled, so with them off a null visit
		// fails later at getUfvUnit.
		assert (ufv != null);

		Unit unit = ufv.getUfvUnit();
		// The same line operator is later given to the bill of lading, so unit and bill share an
		// operator.
		unit.setFieldValue(UnitField.UNIT_LINE_OPERATOR, getTestLineOp1());
		_hibernateApi.save(unit);

		// The gkey is read while the session is still open; after endHibernate only the key is
		// carried over.
		_unitGkey = unit.getUnitGkey();

		endHibernate();
	}

	public void testManifestIdentifiedLotInContainer() {
		// Create BL
		BillOfLading bl = findOrCreateBl();
		assertNotNull("Bill of Lading could not be created!", bl);

		//  Create BL Item
		BlItem blItem = findOrCreateBlItem(bl, true);
		assertNotNull("Bl Item could not be created!", blItem);

		//  Identify Lot
		CargoLot cargoLotIdentified = identifyCargoLot(blItem);
		// Only the gkey survives the helper's ended session; the lot is reloaded from it below.
		Serializable lotGkey = cargoLotIdentified.getLotGkey();

		startHibernateAtYard1111();

		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");

		//  Manifest CargoLot in container
		CargoLot manifestedLot = null;
		try {
			Unit unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			cargoLotIdentified = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, lotGkey);
			// Manifests a quantity of 1.0 of the identified lot into the unit; the returned lot is
			// checked in a new session.
			manifestedLot = cargoManager.manifestCargoLotInContainer(unit, cargoLotIdentified, 1.0);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be manifested in container!", inBizViolation);
		}

		endHibernate();

		startHibernateAtYard1111();

		//  Verify Cargo lot is in the manifested container (Unit)
		manifestedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, manifestedLot.getLotGkey());
		Unit unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		assertEquals("Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, manifestedLot.getLotPosition().getPosLocType());
		// The lot's position must point at the unit by gkey with a CONTAINER location type.
		assertEquals("Cargo Lot's position is not the unit manifested", unit.getUnitGkey(), manifestedLot.getLotPosition().getPosLocGkey());
		assertEquals("Cargo Lot's Manifested quantity is wrong", 1.0, manifestedLot.getLotQuantityManifiested());

		endHibernate();

		//  Cancel manifest of Cargo lot
		startHibernateAtYard1111();
		manifestedLot = null;
		try {
			// hydrate reloads the lot by gkey in the current session before the cancel call.
			cargoLotIdentified = CargoLot.hydrate(cargoLotIdentified.getLotGkey());
			cargoManager.cancelManifestCargoLot(cargoLotIdentified);
		} catch (BizViolation inBizViolation) {
			failOnException("Manifest Cargo Lot could not be cancelled!", inBizViolation);
		}

		startHibernateAtYard1111();
		//  Reload Cargo lot (previous object is stale) and verify its position and manifested quantity
		cargoLotIdentified = CargoLot.hydrate(cargoLotIdentified.getLotGkey());
		// After cancel, the lot should sit where its bill item's default lot is, with a manifested
		// quantity of 0.0 and no goods.
		CargoLot defaultLot = CargoLot.findDefaultCargoLot(cargoLotIdentified.getLotBlitemInbound());
		assertEquals("Cargo Lot's position type do not match default lot's position", defaultLot.getLotPosition(), cargoLotIdentified.getLotPosition());
		assertEquals("Cargo Lot's Manifested quantity is wrong (cancelled)", 0.0, cargoLotIdentified.getLotQuantityManifiested());
		assertNull("Cargo Lot's Unit should be null after cancel manifest", cargoLotIdentified.getLotGoods());

		endHibernate();
	}

	public void testManifestQuantifiedLotInContainer() {
		// Create BL
		BillOfLading bl = findOrCreateBl();
		assertNotNull("Bill of Lading could not be created!", bl);
		//  Create BL Item Default Lot
		BlItem blItem = findOrCreateBlItem(bl, true);
		assertNotNull("Bl Item could not be created!", blItem);

		startHibernateAtYard1111();
		// The default lot of a fresh bill item carries the item's whole quantity, here
		// DEFAULT_QUANTITY of 1000.0.
		CargoLot cargoLotDefault = CargoLot.findDefaultCargoLot(blItem);

		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");

		//  Manifest CargoLot in container
		CargoLot manifestedLot = null;
		try {
			Unit unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
			// Manifesting 200.0 of the default lot splits off a new lot holding 200.0, which is
			// the lot returned.
			manifestedLot = cargoManager.manifestCargoLotInContainer(unit, cargoLotDefault, 200.0);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be manifested in container!", inBizViolation);
		}

		assertNotNull("Default lot could not be manifested in container!", manifestedLot);

		endHibernate();

		startHibernateAtYard1111();

		//  Verify manifested lot is in the container (Unit) and default lot quantity is reduced
		cargoLotDefault = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, cargoLotDefault.getLotGkey());
		manifestedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, manifestedLot.getLotGkey());
		Unit unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		assertEquals("Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, manifestedLot.getLotPosition().getPosLocType());
		assertEquals("Cargo Lot's position is not the unit manifested", unit.getUnitGkey(), manifestedLot.getLotPosition().getPosLocGkey());
		assertEquals("Cargo Lot's quantity is wrong!", 200.0, manifestedLot.getQuantity());
		assertEquals("Cargo Lot's Manifested quantity is wrong", 200.0, manifestedLot.getLotQuantityManifiested());
		// Worked example: 1000.0 on the default lot minus the 200.0 manifested leaves 800.0.
		assertEquals("Default Lot quantity is wrong!", 800.0, cargoLotDefault.getQuantity());

		endHibernate();
	}

	public void testManifestMeasuredLotInContainer() {
		// Create BL
		BillOfLading bl = findOrCreateBl();
		assertNotNull("Bill of Lading could not be created!", bl);
		//  Create BL Item Default Lot
		BlItem blItem = findOrCreateBlItem(bl, true);
		assertNotNull("Bl Item could not be created!", blItem);

		startHibernateAtYard1111();
		CargoLot cargoLotDefault = CargoLot.findDefaultCargoLot(blItem);

		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");

		//  Manifest CargoLot in container
		CargoLot manifestedLot = null;
		try {
			Unit unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);

            // The default lot is refreshed in the current session before the manager uses it.
            HibernateApi.getInstance().refresh(cargoLotDefault);
			// Same flow as the quantified test but with 333.0, a quantity that does not divide
			// 1000.0 evenly.
			manifestedLot = cargoManager.manifestCargoLotInContainer(unit, cargoLotDefault, 333.0);
		} catch (BizViolation inBizViolation) {
			failOnException("Cargo Lot could not be manifested in container!", inBizViolation);
		}

		assertNotNull("Default lot could not be manifested in container!", manifestedLot);

		endHibernate();

		startHibernateAtYard1111();

		//  Verify manifested lot is in the container (Unit) and default lot quantity is reduced
		cargoLotDefault = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, cargoLotDefault.getLotGkey());
		manifestedLot = (CargoLot)HibernateApi.getInstance().load(CargoLot.class, manifestedLot.getLotGkey());
		Unit unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);
		assertEquals("Cargo Lot's position type do not match CONTAINER", LocTypeEnum.CONTAINER, manifestedLot.getLotPosition().getPosLocType());
		assertEquals("Cargo Lot's position is not the unit manifested", unit.getUnitGkey(), manifestedLot.getLotPosition().getPosLocGkey());
		assertEquals("Cargo Lot's quantity is wrong!", 333.0, manifestedLot.getQuantity());
		assertEquals("Cargo Lot's Manifested quantity is wrong", 333.0, manifestedLot.getLotQuantityManifiested());
		// Worked example: 1000.0 minus the 333.0 manifested leaves 667.0 on the default lot.
		assertEquals("Default Lot quantity is wrong!", 667.0, cargoLotDefault.getQuantity());

		endHibernate();
	}

	private BillOfLading findOrCreateBl() {
		startHibernateAtYard1111();

		// The unit is loaded only so its category can be given to the bill of lading.
		Unit unit = (Unit)HibernateApi.getInstance().load(Unit.class, _unitGkey);

		BillOfLading bl =
			BillOfLading.findOrCreateBillOfLading(
				BL_ID_1, getTestLineOp1(), unit.getUnitCategory(), _carrierVisit, DataSourceEnum.TESTING);
		assertNotNull("BillOfLading could NOT be created!", bl);

		endHibernate();
		return bl;
	}

	private BlItem findOrCreateBlItem(BillOfLading inBl, boolean isQuantified) {
		// The field changes are built before this method's session starts, because both builders
		// open and end a session of their own.
		FieldChanges changes = null;
		if (isQuantified) {
			changes = createFieldChangesForBlItemQuantified();
		} else {
			changes = createFieldChangesForBlItemMeasured();
		}

		startHibernateAtYard1111();

		// The bill comes from an ended session, so it is refreshed into this one before the item
		// is created under it.
		HibernateApi.getInstance().refresh(inBl);

		StringBuilder newBlItemNbr = new StringBuilder("BLI");
		// Random.nextInt(9999) yields 0 to 9998, giving "BLI" plus one to four digits.
		newBlItemNbr.append(new Random().nextInt(9999));

		// Pads with trailing zeros to seven characters; for example, a draw of 42 gives "BLI42",
		// which becomes "BLI4200".
		while (newBlItemNbr.length() < 7) {
			newBlItemNbr.append("0");
		}
		changes.setFieldChange(InventoryCargoField.BLITEM_NBR, newBlItemNbr.toString());

		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		BlItem blItem = null;
		try {
			blItem = cargoManager.createBlItem(inBl, changes);
		} catch (BizViolation inBizViolation) {
			failOnException("BlItem could not be created:", inBizViolation);
		}

		assertNotNull("BlItem could not be created:", blItem);

		endHibernate();

		return blItem;
	}

	/**
	 * Turns the bill item's default lot into an identified lot with a fixed id and the brand,
	 * model and color fields, all inside one session.
	 */
	private CargoLot identifyCargoLot(BlItem inBlItem) {
		FieldChanges changes = createFieldChangesForCargoLotIdentified();
		startHibernateAtYard1111();

		// Identify Default lot
        HibernateApi.getInstance().refresh(inBlItem);
		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager");
		CargoLot cargoLot = null;
		try {
			// The manager receives the item refreshed into this session, not the detached copy
			// from the caller.
			cargoLot = cargoManager.identifyDefaultLot(inBlItem, IDENTIFIED_CARGO_LOT_ID, changes);
		} catch (BizViolation inBizViolation) {
			failOnException("CargoLotIdentified could not be created:", inBizViolation);
		}

		assertNotNull("CargoLotIdentified could not be created:", cargoLot);

		endHibernate();
		return cargoLot;
	}

	/**
	 * Finds or creates the commodity, product type and package type in a short session, then puts
	 * only their gkeys into the changes so the result can be used in later sessions.
	 */
	private FieldChanges createFieldChangesForBlItemQuantified() {
		startHibernateAtYard1111();

		// create required
		Commodity commodity = Commodity.findOrCreateCommodity("FOOD");

		ProductType productType = ProductType.findOrCreateProductType("FRUITS", "FRUITS", "FRUITS");

		PackageType packageType = PackageType.findOrCreatePackageType("BOX", "BOX");

		endHibernate();

		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodity.getCmdyGkey());
		changes.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productType.getProdtypeGkey());
		// Each bill item starts with DEFAULT_QUANTITY, which the quantity assertions in the tests
		// depend on.
		changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, DEFAULT_QUANTITY);
		changes.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, packageType.getPkgtypeGkey());
		return changes;
	}

	/**
	 * Unlike the quantified builder, this one sets no package type and instead marks the item as
	 * bulk, measured in gallons.
	 */
	private FieldChanges createFieldChangesForBlItemMeasured() {
		startHibernateAtYard1111();

		// create required
		Commodity commodity = Commodity.findOrCreateCommodity("FOOD");
		ProductType productType = ProductType.findOrCreateProductType("FRUITS", "FRUITS", "FRUITS");

		endHibernate();

		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodity.getCmdyGkey());
		changes.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productType.getProdtypeGkey());
		changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, DEFAULT_QUANTITY);
		changes.setFieldChange(InventoryCargoField.BLITEM_IS_BULK, "true");
		changes.setFieldChange(InventoryCargoField.BLITEM_BULK_UNIT, BulkUnitEnum.GALLONS);
		return changes;
	}

	/**
	 * Static because it only fills a new FieldChanges and touches no entity or session.
	 */
	private static FieldChanges createFieldChangesForCargoLotIdentified() {
		FieldChanges changes = new FieldChanges();
		changes.setFieldChange(InventoryCargoField.LOT_BRAND, "FORD");
		changes.setFieldChange(InventoryCargoField.LOT_MODEL, "MUSTANG");
		changes.setFieldChange(InventoryCargoField.LOT_COLOR, "RED");
		return changes;
	}

	private static final String CV_ID           = "BLMANCON";
	/**
	 * A random suffix from 0 to 999998 is drawn once per class load, so one run reuses one
	 * container id across its tests.
	 */
	private static final String CTR_ID          = "MCTR" + (new Random()).nextInt(999999);
	private static final String BL_ID_1         = "BL10101401";
	/**
	 * Suffix from 0 to 998, also drawn once per class load and shared by every identify call in
	 * that run.
	 */
	private static final String IDENTIFIED_CARGO_LOT_ID = "ID20101014"+ (new Random()).nextInt(999);

	/**
	 * Quantity put on every bill item created here; the expected 800.0 and 667.0 are derived from
	 * it.
	 */
	private static final double DEFAULT_QUANTITY = 1000.0;

	/**
	 * Used by the constructor to log each test instance as it is created.
	 */
	private static final Logger LOGGER = Logger.getLogger(ManifestCargoLotInContainerSaTestSuite.class);
}
