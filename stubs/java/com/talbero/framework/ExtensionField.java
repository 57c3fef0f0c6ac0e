// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework;

public class ExtensionField {
	public static final com.talbero.framework.metafields.MetafieldId EXT_ENABLED = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("extEnabled");
	public static final com.talbero.framework.metafields.MetafieldId EXT_TYPE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("extType");
	public ExtensionField() {}
}
