// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework;

public class FrameworkBizMetafield {
	public static final com.talbero.framework.metafields.MetafieldId SIZE = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("size");
	public FrameworkBizMetafield() {}
}
