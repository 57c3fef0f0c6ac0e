/*
 * Builds product-type XML elements for SNX export. The scalar query selects the id, universal code
 * and description of ProductType rows, and createOneEntityElement maps those same three fields
 * onto one product-type element, with names taken from SnxProductTypeBase.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.snx.AbstractSnxXmlExporter;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;

import java.util.Map;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 *  This Exporter Exports Xml message for Product Type's
 */
public class SnxProductTypeExporter extends AbstractSnxXmlExporter implements SnxProductTypeBase {

	/**
	 * Passes no translations and no namespace to the base exporter.
	 */
	protected SnxProductTypeExporter() {
		super(null, null);
	}

	protected SnxProductTypeExporter(Map inTranslations, Namespace inNamespace) {
		super(inTranslations, inNamespace);
	}

	/**
	 * This query is used to get all the scalar fields.
	 */
	protected DomainQuery createScalarQuery() {
		DomainQuery dq = QueryUtils.createDomainQuery("ProductType")
				.addDqField(InventoryCargoField.PRODTYPE_ID)
				.addDqField(InventoryCargoField.PRODTYPE_UNIVERSAL_PRODUCT_CODE)
				.addDqField(InventoryCargoField.PRODTYPE_DESCRIPTION);
		return dq;
	}

	protected Element createOneEntityElement() {
		Element prdtypElement = createElement(E_PRODUCT_TYPE);
		// The id is written as a required attribute, while the code and description use the
		// optional form.
		setAttributeFromField(prdtypElement, A_ID, InventoryCargoField.PRODTYPE_ID);
		setOptionalAttributeFromField(prdtypElement, A_CODE, InventoryCargoField.PRODTYPE_UNIVERSAL_PRODUCT_CODE);
		setOptionalAttributeFromField(prdtypElement, A_DESCRIPTION, InventoryCargoField.PRODTYPE_DESCRIPTION);

		return prdtypElement;
	}
}
