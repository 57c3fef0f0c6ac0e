/*
 * Tests that a BL item created through CargoManager takes weight and size values from its product
 * type. The test product type is set to 100 kg per piece, 200 x 300 x 400 cm, and 5 kg per bulk
 * liter. setUp creates an arrived vessel visit and an export BL and keeps the BL's gkey; tearDown
 * deletes that BL. Each test creates one BL item, either measured in a bulk unit or quantified
 * with or without a package type, stores its gkey, then hydrates it in a fresh session and
 * compares its values. The helpers open and end their own Hibernate sessions, so callers use gkeys
 * rather than entities across them.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.atoms.BulkUnitEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.api.CargoManager;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * SA tests for verifying Weight of Product Type gets applied to blItem
 */
public class BlItemUpdateFromProductSaTestSuite extends AbstractCargoTestCase {

	
	private CargoManager _cargoManager;
	/**
	 * Set in setUp, then read by createBlItem and by tearDown, which deletes the BL only when this
	 * is non-null.
	 */
	private Serializable _blGKey;
	/**
	 * Written by createBlItem and read by the test that called it, so the item can be hydrated in
	 * a later session.
	 */
	private Serializable _blItemGKey;

	private static final String CV_ID = "BLITEM01";
	private static final String BL_NBR = "BL120223";
	/**
	 * Returned by getDefaultQuantity and used as the item quantity; all expected total weights
	 * below are derived from 2000.
	 */
	protected static final double DEFAULT_QUANTITY = 2000;
	
	public BlItemUpdateFromProductSaTestSuite(String inS) {
		super(inS);
		LOGGER.info("Running BlItemUpdateFromProductSaTestSuite");
	}

	public static Test suite() {
		return new TestSuite(BlItemUpdateFromProductSaTestSuite.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		startHibernateAtYard1111();
		_carrierVisit = createTestVesselVisit(CV_ID, "POPEYE");
		// The visit is moved to ARRIVED inside the same session that created it, before the BL is
		// built.
		_carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
		endHibernate();
		BillOfLading bl = findOrCreateBl(UnitCategoryEnum.EXPORT);
		assertNotNull("Bill of Lading could not be created!", bl);
		_blGKey = bl.getBlGkey();
		_cargoManager = getCargoMngr();
	}

	protected void tearDown() throws Exception {
		// The base tearDown runs first, then a separate session deletes the BL created in setUp.
		super.tearDown();
		startHibernateAtYard1111();
		if (_blGKey != null) {
			BillOfLading.deleteBl(_blGKey);
		}
		endHibernate();
	}

	public void testCreateProductType() {
		ProductType productType = findOrCreateTestProductType();
		assertEquals("Product Id does not match", productType.getProdtypeId(), "PROD_ID");
		assertEquals("Product Description does not match", productType.getProdtypeDescription(), "PROD_DESC");
		assertEquals("Product Code does not match", productType.getProdtypeUniversalProductCode(), "PROD_CODE");

		Commodity commodity = findOrCreateTestCommodity();
		assertEquals("Product Commodity does not match", productType.getProdtypeCommodity(), commodity);
		assertEquals("Product PieceWeightKg does not match", productType.getProdtypePieceWeightKg(), 100d);
		assertEquals("Product PieceHeightCm does not match", productType.getProdtypePieceHeightCm(), 200d);
		assertEquals("Product PieceWidthCm does not match", productType.getProdtypePieceWidthCm(), 300d);
		assertEquals("Product PieceLengthCm does not match", productType.getProdtypePieceLengthCm(), 400d);
		assertEquals("Product KgsPerBulkLiter does not match", productType.getProdtypeKgsPerBulkLiter(), 5d);
	}

	public void testBulkCargoLiters() {
		createBlItem(false, false, BulkUnitEnum.LITERS);

		startHibernateAtYard1111();
		BlItem blItem = BlItem.hydrate(_blItemGKey);
		// The expected 10000 kg is 2000 liters × 5 kg per bulk liter.
		assertEquals("Bl Item's TotalWeight is calculated incorrectly", blItem.getBlitemWeightTotalKg(), 10000d);
		endHibernate();
	}
	
	public void testBulkCargoGallons() {
		createBlItem(false, false, BulkUnitEnum.GALLONS);

		startHibernateAtYard1111();
		BlItem blItem = BlItem.hydrate(_blItemGKey);
		// The expected 37854 kg equals 2000 × 3.7854 × 5, which is 2000 gallons taken as 7570.8
		// liters at 5 kg per liter.
		assertEquals("Bl Item's TotalWeight is calculated incorrectly", blItem.getBlitemWeightTotalKg(), 37854d);
		endHibernate();
	}

	public void testBulkCargoCubicMeters() {
		createBlItem(false, false, BulkUnitEnum.CUBICMETER);

		startHibernateAtYard1111();
		BlItem blItem = BlItem.hydrate(_blItemGKey);
		// The expected 10000000 kg equals 2000 m³ × 1000 liters × 5 kg per liter.
		assertEquals("Bl Item's TotalWeight is calculated incorrectly", blItem.getBlitemWeightTotalKg(), 10000000d);
		endHibernate();
	}

	public void testBulkCargoMetricTons() {
		createBlItem(false, false, BulkUnitEnum.METRIC_TONNES);

		startHibernateAtYard1111();
		BlItem blItem = BlItem.hydrate(_blItemGKey);
		// The expected 2000000 kg is 2000 tonnes × 1000 kg, so the product's density does not
		// enter this case.
		assertEquals("Bl Item's TotalWeight is calculated incorrectly", blItem.getBlitemWeightTotalKg(), 2000000d);
		endHibernate();
	}

	public void testQuantifiedNonPackagedCargo() {
		createBlItem(true, false, null);
		ProductType productType = findOrCreateTestProductType();
		Serializable productTypeGKey = productType.getProdtypeGkey(); 

		startHibernateAtYard1111();
		BlItem blItem = BlItem.hydrate(_blItemGKey);
		// The product type is reloaded by gkey because the instance returned by the helper belongs
		// to a session that has already ended.
		productType = (ProductType)HibernateApi.getInstance().load(ProductType.class, productTypeGKey);
		
		// With no package type, the product's piece values are expected in the item's package
		// fields.
		assertEquals("Bl Item's PackageWeightKg does not match", blItem.getBlitemPackageWeightKg(), productType.getProdtypePieceWeightKg());
		// doubleValue unboxes the item's value so it compares as a double with the product's
		// value.
		assertEquals("Bl Item's PackageHeightCm does not match", blItem.getBlitemPackageHeightCm().doubleValue(), productType.getProdtypePieceHeightCm());
		assertEquals("Bl Item's PackageWidthCm does not match", blItem.getBlitemPackageWidthCm().doubleValue(), productType.getProdtypePieceWidthCm());
		assertEquals("Bl Item's PackageLengthCm does not match", blItem.getBlitemPackageLengthCm().doubleValue(), productType.getProdtypePieceLengthCm());
		// The expected 200000 kg is 2000 pieces × 100 kg per piece.
		assertEquals("Bl Item's TotalWeight is calculated incorrectly", blItem.getBlitemWeightTotalKg(), 200000d);
		endHibernate();
	}
	
	public void testQuantifiedPackagedCargo() {
		createBlItem(true, true, null);
		ProductType productType = findOrCreateTestProductType();
		Serializable productTypeGKey = productType.getProdtypeGkey(); 

		startHibernateAtYard1111();
		BlItem blItem = BlItem.hydrate(_blItemGKey);
		productType = (ProductType)HibernateApi.getInstance().load(ProductType.class, productTypeGKey);
		
		// With a package type, the product's piece values are expected in the item's piece fields
		// instead.
		assertEquals("Bl Item's PieceWeightKg does not match", blItem.getBlitemPieceWeightKg(), productType.getProdtypePieceWeightKg());
		assertEquals("Bl Item's PieceHeightCm does not match", blItem.getBlitemPieceHeightCm().doubleValue(), productType.getProdtypePieceHeightCm());
		assertEquals("Bl Item's PieceWidthCm does not match", blItem.getBlitemPieceWidthCm().doubleValue(), productType.getProdtypePieceWidthCm());
		assertEquals("Bl Item's PieceLengthCm does not match", blItem.getBlitemPieceLengthCm().doubleValue(), productType.getProdtypePieceLengthCm());
		endHibernate();
	}
	
	/**
	 * Loads the BL in a short session and hands the entity on to findOrCreateBlItem, which
	 * re-reads it in its own session.
	 */
	private void createBlItem(boolean inIsQuantified, boolean inIsPackaged, BulkUnitEnum inBulkUnitEnum) {
		startHibernateAtYard1111();
		BillOfLading bl = BillOfLading.hydrate(_blGKey);
		endHibernate();
		
		BlItem blItem = findOrCreateBlItem(bl, inIsQuantified, inIsPackaged, inBulkUnitEnum);
		assertNotNull("Bl Item could not be created!", blItem);
		_blItemGKey = blItem.getBlitemGkey();
	}	
	
	/**
	 * Each call creates a new item through the cargoManager bean and returns it after the insert
	 * is flushed.
	 */
	private BlItem findOrCreateBlItem(final BillOfLading inBl, final boolean inIsQuantified, final boolean inIsPackaged, final BulkUnitEnum inBulkUnitEnum) {

		FieldChanges changes  = null;
		// The field changes are built before this method's session opens, because the builders
		// start and end sessions of their own.
		if (inIsQuantified) {
			changes = createFieldChangesForBlItemQuantified(inIsPackaged);
		} else {
			changes = createFieldChangesForBlItemMeasured(inBulkUnitEnum);
		}
		startHibernateAtYard1111();
		// refresh re-reads the BL's state into the session just opened, before the manager links a
		// new item to it.
		HibernateApi.getInstance().refresh(inBl);

		// The item number is "BLI" plus 0 to 9998, padded with trailing zeros to at least seven
		// characters; for example, 7 becomes "BLI7000".
		StringBuilder newBlItemNbr =  new StringBuilder("BLI");
		newBlItemNbr.append((new Random()).nextInt(9999));
		
		while(newBlItemNbr.length() < 7) {
			newBlItemNbr.append("0");
		}

		changes.setFieldChange(InventoryCargoField.BLITEM_NBR, newBlItemNbr.toString());
		
		CargoManager cargoManager = (CargoManager)Roastery.getBean("cargoManager"); 
		
		BlItem blItem = null;
		
		try {
			blItem = cargoManager.createBlItem(inBl, changes);
		} catch (BizViolation inBizViolation) {
			// A BizViolation fails the test here, so the assertion below only guards against a
			// null return.
			failOnException("BlItem could not be created:", inBizViolation);	
		}

		assertNotNull("BlItem could not be created:", blItem);
		
		// The flush writes the new item before the session ends, so its gkey can be hydrated from
		// a later session.
		HibernateApi.getInstance().flush();
		endHibernate();

		return blItem;
		
	}
	
	/**
	 * Builds the changes for a piece-counted item. A package type key is added only when
	 * inIsPackaged is true, and that choice decides whether the product's values land in the piece
	 * or the package fields.
	 */
	private FieldChanges createFieldChangesForBlItemQuantified(final boolean inIsPackaged) {

		Commodity commodity = findOrCreateTestCommodity();
		Serializable commodityGKey = commodity.getCmdyGkey();
		
		ProductType productType = findOrCreateTestProductType();
		Serializable productTypeGKey = productType.getProdtypeGkey();
		
		Serializable packageTypeGKey = null;
		if (inIsPackaged) {
			PackageType packageType = findOrCreateTestPackageType();
			packageTypeGKey = packageType.getPkgtypeGkey();
		}
		
		endHibernate();

		FieldChanges changes = new FieldChanges();
		
		changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodityGKey);
		changes.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productTypeGKey);
		changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, getDefaultQuantity());
		if (inIsPackaged) {
			changes.setFieldChange(InventoryCargoField.BLITEM_PACKAGE_TYPE, packageTypeGKey);
		}
		
		return changes;
	}

	/**
	 * Builds the changes for a bulk item. BLITEM_IS_BULK and the chosen bulk unit decide how the
	 * quantity of 2000 is converted to a total weight, and no package type is set.
	 */
	private FieldChanges createFieldChangesForBlItemMeasured(final BulkUnitEnum inBulkUnitEnum) {

		Commodity commodity = findOrCreateTestCommodity();
		Serializable commodityGKey = commodity.getCmdyGkey();
		
		ProductType productType = findOrCreateTestProductType();
		Serializable productTypeGKey = productType.getProdtypeGkey();
		
		FieldChanges changes = new FieldChanges();
		
		changes.setFieldChange(InventoryCargoField.BLITEM_COMMODITY, commodityGKey);
		changes.setFieldChange(InventoryCargoField.BLITEM_PRODUCT_TYPE, productTypeGKey);
		changes.setFieldChange(InventoryCargoField.BLITEM_QUANTITY, getDefaultQuantity());
		changes.setFieldChange(InventoryCargoField.BLITEM_IS_BULK, true);
		changes.setFieldChange(InventoryCargoField.BLITEM_BULK_UNIT, inBulkUnitEnum);
		
		return changes;
	}

	/**
	 * Whether the product type is found or newly created, its commodity, weight, dimensions and
	 * density are overwritten and saved on every call, so the tests always compare against the
	 * same fixed values.
	 */
	private ProductType findOrCreateTestProductType() {
		Commodity commodity = findOrCreateTestCommodity();
		startHibernateAtYard1111();
		ProductType productType = ProductType.findOrCreateProductType("PROD_ID", "PROD_DESC", "PROD_CODE");
		productType.setProdtypeCommodity(commodity);
		productType.setProdtypePieceWeightKg(100d);
		productType.setProdtypePieceHeightCm(200d);
		productType.setProdtypePieceWidthCm(300d);
		productType.setProdtypePieceLengthCm(400d);
		productType.setProdtypeKgsPerBulkLiter(5d);
		HibernateApi.getInstance().saveOrUpdate(productType);
		endHibernate();
		return productType;
	}

	private Commodity findOrCreateTestCommodity() {
		startHibernateAtYard1111();
		Commodity commodity  = Commodity.findOrCreateCommodity("FOOD");
		endHibernate();
		return commodity;
	}

	private PackageType findOrCreateTestPackageType() {
		startHibernateAtYard1111();
		// The package type "BOXED" is used only by the packaged quantified case.
		PackageType pkgType = PackageType.findOrCreatePackageType("BOXED", "BOXED");
		endHibernate();
		return pkgType;
	}
	
	/**
	 * Exposes the suite's BL number constant.
	 */
	public String getBlId() {
		return BL_NBR;
	}
	
	/**
	 * Supplies the quantity that both field-change builders put on the item.
	 */
	public double getDefaultQuantity() {
		return DEFAULT_QUANTITY;
	}
	
	private static final Logger LOGGER = Logger.getLogger(BlItemUpdateFromProductSaTestSuite.class);
}
