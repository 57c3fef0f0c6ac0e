// Stand-in for the host platform: argo's user actions that the cargo screens register.
package com.talbero.argo.presentation.util;

import com.talbero.framework.presentation.util.UserAction;

public final class ArgoUserActions {
	public static final UserAction CARGO_ACTION_KEYSTROKE = UserAction.valueOf("CARGO_ACTION_KEYSTROKE");
	public static final UserAction CARGO_ADD_FLAG = UserAction.valueOf("CARGO_ADD_FLAG");
	public static final UserAction CARGO_ADJUST_QUANTITY = UserAction.valueOf("CARGO_ADJUST_QUANTITY");
	public static final UserAction CARGO_APPLY_SERVICE_TO_BL = UserAction.valueOf("CARGO_APPLY_SERVICE_TO_BL");
	public static final UserAction CARGO_APPLY_SERVICE_TO_CARGO_LOTS = UserAction.valueOf("CARGO_APPLY_SERVICE_TO_CARGO_LOTS");
	public static final UserAction CARGO_CREATE_SERVICE_ORDER = UserAction.valueOf("CARGO_CREATE_SERVICE_ORDER");
	public static final UserAction CARGO_DELIVERY_ORDER = UserAction.valueOf("CARGO_DELIVERY_ORDER");
	public static final UserAction CARGO_EDIT_BILL_OF_LADING = UserAction.valueOf("CARGO_EDIT_BILL_OF_LADING");
	public static final UserAction CARGO_EDIT_LOT = UserAction.valueOf("CARGO_EDIT_LOT");
	public static final UserAction CARGO_IDENTIFY = UserAction.valueOf("CARGO_IDENTIFY");
	public static final UserAction CARGO_INSPECT = UserAction.valueOf("CARGO_INSPECT");
	public static final UserAction CARGO_INSPECT_ARCHIVED_BILL_OF_LADING = UserAction.valueOf("CARGO_INSPECT_ARCHIVED_BILL_OF_LADING");
	public static final UserAction CARGO_INSPECT_BILL_OF_LADING = UserAction.valueOf("CARGO_INSPECT_BILL_OF_LADING");
	public static final UserAction CARGO_INSPECT_HZGOODS = UserAction.valueOf("CARGO_INSPECT_HZGOODS");
	public static final UserAction CARGO_INSPECT_UNIT = UserAction.valueOf("CARGO_INSPECT_UNIT");
	public static final UserAction CARGO_LOAD_RAIL = UserAction.valueOf("CARGO_LOAD_RAIL");
	public static final UserAction CARGO_LOAD_TRUCK = UserAction.valueOf("CARGO_LOAD_TRUCK");
	public static final UserAction CARGO_LOAD_VESSEL = UserAction.valueOf("CARGO_LOAD_VESSEL");
	public static final UserAction CARGO_LOT_CREATE_SERVICE_ORDER = UserAction.valueOf("CARGO_LOT_CREATE_SERVICE_ORDER");
	public static final UserAction CARGO_MANIFEST_CONTAINER = UserAction.valueOf("CARGO_MANIFEST_CONTAINER");
	public static final UserAction CARGO_MANIFEST_RAIL = UserAction.valueOf("CARGO_MANIFEST_RAIL");
	public static final UserAction CARGO_MANIFEST_VESSEL = UserAction.valueOf("CARGO_MANIFEST_VESSEL");
	public static final UserAction CARGO_MANUFACTURE = UserAction.valueOf("CARGO_MANUFACTURE");
	public static final UserAction CARGO_MOVE = UserAction.valueOf("CARGO_MOVE");
	public static final UserAction CARGO_PARENT_MENU_LOAD = UserAction.valueOf("CARGO_PARENT_MENU_LOAD");
	public static final UserAction CARGO_PARENT_MENU_MANIFEST = UserAction.valueOf("CARGO_PARENT_MENU_MANIFEST");
	public static final UserAction CARGO_PARENT_MENU_OTHER = UserAction.valueOf("CARGO_PARENT_MENU_OTHER");
	public static final UserAction CARGO_PARENT_MENU_UNLOAD = UserAction.valueOf("CARGO_PARENT_MENU_UNLOAD");
	public static final UserAction CARGO_RECONSIGN = UserAction.valueOf("CARGO_RECONSIGN");
	public static final UserAction CARGO_SPLIT = UserAction.valueOf("CARGO_SPLIT");
	public static final UserAction CARGO_STRIP = UserAction.valueOf("CARGO_STRIP");
	public static final UserAction CARGO_STUFF = UserAction.valueOf("CARGO_STUFF");
	public static final UserAction CARGO_UNLOAD_RAIL = UserAction.valueOf("CARGO_UNLOAD_RAIL");
	public static final UserAction CARGO_UNLOAD_TRUCK = UserAction.valueOf("CARGO_UNLOAD_TRUCK");
	public static final UserAction CARGO_UNLOAD_VESSEL = UserAction.valueOf("CARGO_UNLOAD_VESSEL");

	private ArgoUserActions() {}
}
