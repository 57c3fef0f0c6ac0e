/*
 * Names the cargo domain entities as plain strings: CargoQueryUtils passes BILL_OF_LADING to
 * QueryUtils.createDomainQuery, and InventoryCargoArchiveEntity holds Archive-prefixed forms of
 * six of these names.
 */
package com.talbero.cargo;

public interface InventoryCargoEntity {

	/**
	 * Constants for accessing the various fields of the entities related to the
	 * domain/schema in HibernateWrapper
	 */
	public static final String BILL_OF_LADING = "BillOfLading";
	public static final String BL_RELEASE = "BlRelease";
	public static final String BL_ITEM = "BlItem";
	public static final String CARGO_LOT = "CargoLot";
	/**
	 * The quantified, identified and bulk cargo lot variants each have their own entity name
	 * beside the plain CARGO_LOT.
	 */
	public static final String CARGO_LOT_QUANTIFIED = "CargoLotQuantified";
	public static final String CARGO_LOT_IDENTIFIED = "CargoLotIdentified";
	public static final String CARGO_LOT_BULK = "CargoLotBulk";
	public static final String GOODS_BL = "GoodsBl";
	public static final String BL_GOODS_BL = "BlGoodsBl";
	public static final String PACKAGE_TYPE = "PackageType";
	public static final String PRODUCT_TYPE = "ProductType";
	public static final String CARGO_DAMAGE_TYPE = "CargoDamageType";
	public static final String CARGO_DAMAGE = "CargoDamage";
}
