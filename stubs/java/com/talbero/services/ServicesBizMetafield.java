// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services;

public class ServicesBizMetafield {
	public static final com.talbero.framework.metafields.MetafieldId EVNT_QUANTITY_UNIT = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("evntQuantityUnit");
	public ServicesBizMetafield() {}
}
