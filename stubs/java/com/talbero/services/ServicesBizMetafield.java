// Stand-in for the host platform: field ids (property names) of the inventory and services entities.
package com.talbero.services;

public class ServicesBizMetafield {
	public static final com.talbero.framework.metafields.MetafieldId EVNT_QUANTITY_UNIT = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evntQuantityUnit");
	public ServicesBizMetafield() {}
}
