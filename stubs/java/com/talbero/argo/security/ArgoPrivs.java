// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.security;

public class ArgoPrivs {
	public static final String BILL_OF_LADING_ADD = "BILL_OF_LADING_ADD";
	public static final String BILL_OF_LADING_DELETE = "BILL_OF_LADING_DELETE";
	public static final String BILL_OF_LADING_EDIT = "BILL_OF_LADING_EDIT";
	public static final String BILL_OF_LADING_VIEW = "BILL_OF_LADING_VIEW";
	public static final String CARGO_ADD_LOT = "CARGO_ADD_LOT";
	public static final String CARGO_ADJUST_QUANTITY = "CARGO_ADJUST_QUANTITY";
	public static final String CARGO_LOT_DENY_ADJUST_CARGO_LOT_QUANTITY_VESSEL = "CARGO_LOT_DENY_ADJUST_CARGO_LOT_QUANTITY_VESSEL";
	public ArgoPrivs() {}
}
