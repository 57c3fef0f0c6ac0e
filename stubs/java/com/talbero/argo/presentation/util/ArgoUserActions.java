// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.presentation.util;

public class ArgoUserActions {
	public static final String CARGO_ACTION_KEYSTROKE = "CARGO_ACTION_KEYSTROKE";
	public static final String CARGO_ADD_FLAG = "CARGO_ADD_FLAG";
	public static final String CARGO_ADJUST_QUANTITY = "CARGO_ADJUST_QUANTITY";
	public static final String CARGO_APPLY_SERVICE_TO_BL = "CARGO_APPLY_SERVICE_TO_BL";
	public static final String CARGO_APPLY_SERVICE_TO_CARGO_LOTS = "CARGO_APPLY_SERVICE_TO_CARGO_LOTS";
	public static final String CARGO_CREATE_SERVICE_ORDER = "CARGO_CREATE_SERVICE_ORDER";
	public static final String CARGO_DELIVERY_ORDER = "CARGO_DELIVERY_ORDER";
	public static final String CARGO_EDIT_BILL_OF_LADING = "CARGO_EDIT_BILL_OF_LADING";
	public static final String CARGO_EDIT_LOT = "CARGO_EDIT_LOT";
	public static final String CARGO_IDENTIFY = "CARGO_IDENTIFY";
	public static final String CARGO_INSPECT = "CARGO_INSPECT";
	public static final String CARGO_INSPECT_ARCHIVED_BILL_OF_LADING = "CARGO_INSPECT_ARCHIVED_BILL_OF_LADING";
	public static final String CARGO_INSPECT_BILL_OF_LADING = "CARGO_INSPECT_BILL_OF_LADING";
	public static final String CARGO_INSPECT_HZGOODS = "CARGO_INSPECT_HZGOODS";
	public static final String CARGO_INSPECT_UNIT = "CARGO_INSPECT_UNIT";
	public static final String CARGO_LOAD_RAIL = "CARGO_LOAD_RAIL";
	public static final String CARGO_LOAD_TRUCK = "CARGO_LOAD_TRUCK";
	public static final String CARGO_LOAD_VESSEL = "CARGO_LOAD_VESSEL";
	public static final String CARGO_LOT_CREATE_SERVICE_ORDER = "CARGO_LOT_CREATE_SERVICE_ORDER";
	public static final String CARGO_MANIFEST_CONTAINER = "CARGO_MANIFEST_CONTAINER";
	public static final String CARGO_MANIFEST_RAIL = "CARGO_MANIFEST_RAIL";
	public static final String CARGO_MANIFEST_VESSEL = "CARGO_MANIFEST_VESSEL";
	public static final String CARGO_MANUFACTURE = "CARGO_MANUFACTURE";
	public static final String CARGO_MOVE = "CARGO_MOVE";
	public static final String CARGO_PARENT_MENU_LOAD = "CARGO_PARENT_MENU_LOAD";
	public static final String CARGO_PARENT_MENU_MANIFEST = "CARGO_PARENT_MENU_MANIFEST";
	public static final String CARGO_PARENT_MENU_OTHER = "CARGO_PARENT_MENU_OTHER";
	public static final String CARGO_PARENT_MENU_UNLOAD = "CARGO_PARENT_MENU_UNLOAD";
	public static final String CARGO_RECONSIGN = "CARGO_RECONSIGN";
	public static final String CARGO_SPLIT = "CARGO_SPLIT";
	public static final String CARGO_STRIP = "CARGO_STRIP";
	public static final String CARGO_STUFF = "CARGO_STUFF";
	public static final String CARGO_UNLOAD_RAIL = "CARGO_UNLOAD_RAIL";
	public static final String CARGO_UNLOAD_TRUCK = "CARGO_UNLOAD_TRUCK";
	public static final String CARGO_UNLOAD_VESSEL = "CARGO_UNLOAD_VESSEL";
	public ArgoUserActions() {}
}
