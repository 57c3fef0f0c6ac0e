// Stand-in for the host platform: the base of SNX importers of inventory entities (shippers, flags, flex fields).
package com.talbero.inventory.business.units;

import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.reference.Shipper;
import com.talbero.argo.business.snx.AbstractSnxEntityImporter;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.BizViolation;
import org.jdom.Element;

public abstract class AbstractSnxInventoryEntityImporter extends AbstractSnxEntityImporter {

	/** The shipper/consignee named by the id attribute (else the name attribute), created when unknown; null when neither is given. */
	protected Shipper findOrCreateShipperConsignee(Element inElement, String inIdAttribute, String inNameAttribute) {
		String id = getOptionalAttributeString(inElement, inIdAttribute, null);
		String name = getOptionalAttributeString(inElement, inNameAttribute, null);
		if (id != null) {
			return Shipper.findOrCreateShipper(id, name != null ? name : id);
		}
		return name == null ? null : Shipper.findOrCreateShipperByIdOrName(name);
	}

	/** {@code <flags><hold id="TYPE" reference-id=".." note=".."/><permission id="TYPE" .../></flags>}: applied to the entity. */
	protected void parseFlagsElement(Element inElement, LogicalEntity inEntity) throws BizViolation {
		Element flags = getOptionalChildElement(inElement, "flags");
		if (flags == null) {
			return;
		}
		ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
		for (Object o : flags.getChildren()) {
			Element flag = (Element) o;
			String typeId = getRequiredAttributeStringValue(flag, "id");
			String referenceId = getOptionalAttributeString(flag, "reference-id", null);
			String note = getOptionalAttributeString(flag, "note", null);
			if ("permission".equals(flag.getName())) {
				sm.applyPermission(typeId, inEntity, null, referenceId, note);
			} else {
				sm.applyHold(typeId, inEntity, null, referenceId, note);
			}
		}
	}

	/** {@code <custom-flex-fields><field id="blFlexString01" value=".."/></custom-flex-fields>}: set on the entity. */
	protected void parseCustomDynamicFlexFields(HibernatingEntity inEntity, Element inElement) {
		Element fields = getOptionalChildElement(inElement, "custom-flex-fields");
		if (fields == null) {
			return;
		}
		for (Object o : fields.getChildren("field")) {
			Element field = (Element) o;
			inEntity.setFieldValue(MetafieldIdFactory.valueOf(field.getAttributeValue("id")), field.getAttributeValue("value"));
		}
	}
}
