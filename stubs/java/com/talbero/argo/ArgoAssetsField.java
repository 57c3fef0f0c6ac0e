// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class ArgoAssetsField {
	public static final com.talbero.framework.metafields.MetafieldId DA_BYTE_ARRAY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("daByteArray");
	public ArgoAssetsField() {}
}
