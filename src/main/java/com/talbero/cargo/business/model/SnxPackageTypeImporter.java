/*
 * Turns one package-type XML element into a PackageType entity. It looks the entity up by the
 * required id, creates it with the element's description when none exists, and then applies the
 * optional ucc-code and description attributes.
 */
package com.talbero.cargo.business.model;

import com.talbero.argo.business.snx.AbstractSnxEntityImporter;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.framework.util.BizViolation;

import org.jdom.Element;

/**
 *  This Importer imports SNX xml message for Package Type's
 */
public class SnxPackageTypeImporter extends AbstractSnxEntityImporter implements SnxPackageTypeBase {

	@Override
	public void parseElement(Element inElement) throws BizViolation {
		recordIdentifier(inElement, "id");
		String id = getRequiredAttributeStringValue(inElement, "id");
		PackageType pakTyp = PackageType.findPackageType(id);
		boolean isCreating = pakTyp == null;
		if (isCreating) {
			String desc = getOptionalAttributeString(inElement, "description", null);
			pakTyp = PackageType.findOrCreatePackageType(id, desc);
		}
		// These setters run whether the entity was found or just created, so importing an existing
		// id updates its code and description.
		setOptionalStringProperty(inElement, "ucc-code", pakTyp, InventoryCargoField.PKGTYPE_UCC_CODE);
		setOptionalStringProperty(inElement, "description", pakTyp, InventoryCargoField.PKGTYPE_DESCRIPTION);
	}
}
