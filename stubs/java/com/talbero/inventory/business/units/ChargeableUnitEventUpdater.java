// Stand-in for the host platform: reads which entity fields update the billing extract when they change.
package com.talbero.inventory.business.units;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.UserContext;
import com.talbero.inventory.InventoryConfig;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ChargeableUnitEventUpdater {
	/**
	 * The setting's XML, {@code <entity name="Unit"><field id="bexuCargoQuantity"/>...</entity>...}, as entity name -> field ids;
	 * Unit, UnitFacilityVisit and GoodsBase are always there (empty when the setting names none of their fields).
	 */
	public static Map<String, Set<MetafieldId>> extractUpdatableFieldsFromBillingExtractMap(UserContext inUserContext) {
		Map<String, Set<MetafieldId>> map = new HashMap<String, Set<MetafieldId>>();
		for (String entity : new String[]{"Unit", "UnitFacilityVisit", "GoodsBase"}) {
			map.put(entity, new HashSet<MetafieldId>());
		}
		String xml = InventoryConfig.BILLING_UPDATE_EXTRACT_ON_ENTITY_UPDATE.getSetting(inUserContext);
		if (xml == null || xml.trim().isEmpty()) {
			return map;
		}
		try {
			Document doc = new SAXBuilder().build(new StringReader(xml));
			for (java.util.Iterator it = doc.getDescendants(new org.jdom.filter.ElementFilter("entity")); it.hasNext(); ) {
				Element entity = (Element) it.next();
				Set<MetafieldId> fields = map.computeIfAbsent(entity.getAttributeValue("name"), k -> new HashSet<MetafieldId>());
				for (Object f : entity.getChildren("field")) {
					fields.add(MetafieldIdFactory.valueOf(((Element) f).getAttributeValue("id")));
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("bad " + InventoryConfig.BILLING_UPDATE_EXTRACT_ON_ENTITY_UPDATE + " setting: " + e.getMessage(), e);
		}
		return map;
	}
}
