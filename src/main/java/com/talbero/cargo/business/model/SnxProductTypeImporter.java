/*
 * Maps one product-type XML element onto a ProductType entity. The required id selects an existing
 * entity, and a missing one is created from the element's description and universal-code. Both
 * optional attributes are then applied.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.snx.AbstractSnxEntityImporter;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.util.BizViolation;

import org.jdom.Element;

/**
 *  This Importer imports SNX xml message for Product Type's
 */
public class SnxProductTypeImporter extends AbstractSnxEntityImporter implements SnxProductTypeBase {

	@Override
	public void parseElement(Element inElement) throws BizViolation {
		recordIdentifier(inElement, A_ID);
		String id = getRequiredAttributeStringValue(inElement, A_ID);
		ProductType prdTyp = ProductType.findProductType(id);
		boolean isCreating = prdTyp == null;
		if (isCreating) {
			String desc = getOptionalAttributeString(inElement, A_DESCRIPTION, null);
			String prdcode = getOptionalAttributeString(inElement, A_CODE, null);
			prdTyp = ProductType.findOrCreateProductType(id, desc, prdcode);
		}
		// These setters run on found and newly created entities alike, so re-importing the same id
		// updates its universal code and description.
		setOptionalStringProperty(inElement, A_CODE, prdTyp, InventoryCargoField.PRODTYPE_UNIVERSAL_PRODUCT_CODE);
		setOptionalStringProperty(inElement, A_DESCRIPTION, prdTyp, InventoryCargoField.PRODTYPE_DESCRIPTION);
	}
}
