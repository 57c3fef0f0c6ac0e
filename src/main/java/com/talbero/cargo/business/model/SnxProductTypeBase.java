package com.talbero.cargo.business.model;

/**
 * Element and attribute names shared by Snx Product Type Import / Export
 */
public interface SnxProductTypeBase {

	/**
	 * The importer and exporter share these names, so exported documents use the attribute names
	 * the importer reads.
	 */
	public static final String E_PRODUCT_TYPE = "product-type";

	public static final String A_ID          = "id";
	public static final String A_CODE        = "universal-code";
	public static final String A_DESCRIPTION = "description";

}
