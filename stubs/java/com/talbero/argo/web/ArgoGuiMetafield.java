// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.web;

public class ArgoGuiMetafield {
	public static final com.talbero.framework.metafields.MetafieldId CARGO_LOT_ARRAY = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("cargoLotArray");
	public static final com.talbero.framework.metafields.MetafieldId CRGWOI_STATUS = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("crgwoiStatus");
	public static final com.talbero.framework.metafields.MetafieldId PRINTERS = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("printers");
	public static final com.talbero.framework.metafields.MetafieldId PRINT_NO_OF_COPIES = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("printNoOfCopies");
	public static final com.talbero.framework.metafields.MetafieldId WRK_ORD_NBR = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("wrkOrdNbr");
	public ArgoGuiMetafield() {}
}
