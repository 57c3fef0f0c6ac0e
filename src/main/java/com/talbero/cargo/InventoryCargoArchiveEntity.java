/*
 * Six names, each an InventoryCargoEntity name with the prefix Archive, for example ArchiveBlItem
 * for BlItem and ArchiveBlRelease for BlRelease.
 */
package com.talbero.cargo;

/**
 * Interface that defines the entity names for accessing the archive
 * EntityResolverProxy
 * 
 *
 */
public interface InventoryCargoArchiveEntity {
	
	public static final String ARCHIVE_GOODS_BL             = "ArchiveGoodsBl";
	public static final String ARCHIVE_CARGO_LOT            = "ArchiveCargoLot";
	public static final String ARCHIVE_CARGO_DAMAGE         = "ArchiveCargoDamage";
	public static final String ARCHIVE_BILL_OF_LADING       = "ArchiveBillOfLading";
	public static final String ARCHIVE_BL_ITEM       		= "ArchiveBlItem";
	public static final String ARCHIVE_BL_RELEASE = "ArchiveBlRelease";
}
