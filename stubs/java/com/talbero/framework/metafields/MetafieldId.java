// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.metafields;

public class MetafieldId {
	public static final com.talbero.framework.metafields.MetafieldId PRIMARY_KEY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("primaryKey");
	public MetafieldId() {}
	public Object getFieldId() { return null; }
	public Object getMfidExcludeRightMostNode() { return null; }
	public Object getMfidRightMostNode() { return null; }
	public String getQualifiedId() { return null; }
}
