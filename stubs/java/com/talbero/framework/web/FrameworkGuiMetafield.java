// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.web;

public class FrameworkGuiMetafield {
	public static final com.talbero.framework.metafields.MetafieldId MOBILE_BUTTON_BACK = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("mobileButtonBack");
	public FrameworkGuiMetafield() {}
}
