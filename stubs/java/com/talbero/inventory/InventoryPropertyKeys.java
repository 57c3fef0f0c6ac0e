// Stand-in for the host platform: message keys of the inventory module.
package com.talbero.inventory;

public class InventoryPropertyKeys {
	public static final com.talbero.framework.util.internationalization.PropertyKey ALL_DAMAGE_ITEMS = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("ALL_DAMAGE_ITEMS", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey BL_NOT_FOUND = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("BL_NOT_FOUND", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey CREATE_NEW_SHIPPER_CONSIGNEE = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("CREATE_NEW_SHIPPER_CONSIGNEE", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey DAMAGE_ITEM = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("DAMAGE_ITEM", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey EDI__ACTIVITY_FACILITY_ID_INVALID = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("EDI__ACTIVITY_FACILITY_ID_INVALID", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey EQ_RESERVE_BL = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("EQ_RESERVE_BL", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey IDO_INVALID_GKEY = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("IDO_INVALID_GKEY", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey IDO_UNIT_ALREADY_ASSIGNED = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("IDO_UNIT_ALREADY_ASSIGNED", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey IDO_UNIT_IBCV_MISMATCH = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("IDO_UNIT_IBCV_MISMATCH", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey INSPECT_HZGOODS = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("INSPECT_HZGOODS", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey INVALID_SHIPPING_LINE_OPERATOR = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("INVALID_SHIPPING_LINE_OPERATOR", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey MULTIPLE_BL_FOUND = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("MULTIPLE_BL_FOUND", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey NO_ACTIVE_ADVISED_UNIT_FOUND = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("NO_ACTIVE_ADVISED_UNIT_FOUND", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey NO_ACTIVE_OR_ADVISED_UNIT = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("NO_ACTIVE_OR_ADVISED_UNIT", "Unit {0} has no active or advised visit");
	public static final com.talbero.framework.util.internationalization.PropertyKey NO_UNITS_IN_BL_TO_DETACH = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("NO_UNITS_IN_BL_TO_DETACH", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey PROMPT__UPDATE_DIRECT_LOAD = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("PROMPT__UPDATE_DIRECT_LOAD", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey RELEASE_NO_MESSAGE_TYPE = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("RELEASE_NO_MESSAGE_TYPE", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey TITLE__UPDATE_DIRECT_LOAD = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("TITLE__UPDATE_DIRECT_LOAD", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey UNABLE_TO_APPLY_RELEASE_OR_HOLD = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("UNABLE_TO_APPLY_RELEASE_OR_HOLD", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey UNITS__GROSSWT_EXCEEDS_SAFEWT = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("UNITS__GROSSWT_EXCEEDS_SAFEWT", "Gross weight {1} kg of unit {0} exceeds the safe weight {2} kg");
	public static final com.talbero.framework.util.internationalization.PropertyKey UNITS__NOT_IMPORT_OR_TRANSSHIP = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("UNITS__NOT_IMPORT_OR_TRANSSHIP", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey UNIT_BL_RESERVE = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("UNIT_BL_RESERVE", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey UNIT_HAS_MANIFESTED_LOTS_CANNOT_BE_STRIPPED = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("UNIT_HAS_MANIFESTED_LOTS_CANNOT_BE_STRIPPED", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey UNIT_NOT_IN_YARD = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("UNIT_NOT_IN_YARD", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey UNIT_UFV_HAS_NO_YARD_VISITS = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("UNIT_UFV_HAS_NO_YARD_VISITS", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey UNIT_UFV_NOT_FOUND = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("UNIT_UFV_NOT_FOUND", "No live visit found for unit {0}");
	public static final com.talbero.framework.util.internationalization.PropertyKey UNKNOWN_CONTAINER_OPERATOR = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("UNKNOWN_CONTAINER_OPERATOR", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey UNKNOWN_CONTAINER_OPERATOR_AGENCY = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("UNKNOWN_CONTAINER_OPERATOR_AGENCY", null);
	public InventoryPropertyKeys() {}
}
