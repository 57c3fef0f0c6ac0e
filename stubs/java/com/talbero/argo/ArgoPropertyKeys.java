// Stand-in for the host platform: the argo message keys the cargo module uses, with their default texts.
package com.talbero.argo;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public class ArgoPropertyKeys {
	private ArgoPropertyKeys() {
	}

	public static final PropertyKey CONTAINER_ID_REQUIRED = PropertyKeyFactory.keyWithFormat("CONTAINER_ID_REQUIRED", "A container id is required");
	public static final PropertyKey CREATE_SERVICE_ORDER = PropertyKeyFactory.keyWithFormat("CREATE_SERVICE_ORDER", "Service order {0} cannot be created");
	public static final PropertyKey DIRECT_LOAD = PropertyKeyFactory.keyWithFormat("DIRECT_LOAD", "Direct load");
	public static final PropertyKey DIRECT_UNLOAD = PropertyKeyFactory.keyWithFormat("DIRECT_UNLOAD", "Direct unload");
	public static final PropertyKey EDI_GENERAL_RULE_FAILURE = PropertyKeyFactory.keyWithFormat("EDI_GENERAL_RULE_FAILURE", "EDI posting refused: {0}");
	public static final PropertyKey EDI_MSG_FUNCTION_UNSUPPORTED = PropertyKeyFactory.keyWithFormat("EDI_MSG_FUNCTION_UNSUPPORTED", "Message function or element {0} is not supported");
	public static final PropertyKey EQID_UNKNOWN = PropertyKeyFactory.keyWithFormat("EQID_UNKNOWN", "Unknown equipment {0}");
	public static final PropertyKey INFO = PropertyKeyFactory.keyWithFormat("INFO", "{0}");
	public static final PropertyKey INVALID_BL_NUMBER = PropertyKeyFactory.keyWithFormat("INVALID_BL_NUMBER", "Bill of lading {0} does not belong to {1}");
	public static final PropertyKey INVALID_FIELD_VALUE = PropertyKeyFactory.keyWithFormat("INVALID_FIELD_VALUE", "Invalid value for {0}: {1}");
	public static final PropertyKey INVALID_PORT = PropertyKeyFactory.keyWithFormat("INVALID_PORT", "Invalid port {0}");
	public static final PropertyKey LINE_OPERATOR_REQUIRED = PropertyKeyFactory.keyWithFormat("LINE_OPERATOR_REQUIRED", "Line operator {0} is not allowed on visit {1}");
	public static final PropertyKey MISSING_REQD_FIELD = PropertyKeyFactory.keyWithFormat("MISSING_REQD_FIELD", "Required field {0} is missing");
	public static final PropertyKey MISSING_REQD_PARM = PropertyKeyFactory.keyWithFormat("MISSING_REQD_PARM", "Required parameter {0} is missing");
	public static final PropertyKey NO_TRUCK_VISIT_FOR_BL = PropertyKeyFactory.keyWithFormat("NO_TRUCK_VISIT_FOR_BL", "No truck visit for bill of lading {0}");
	public static final PropertyKey NO_TRUCK_VISIT_FOR_DO = PropertyKeyFactory.keyWithFormat("NO_TRUCK_VISIT_FOR_DO", "No truck visit for delivery order {0}");
	public static final PropertyKey NO_TRUCK_VISIT_FOR_TRUCK = PropertyKeyFactory.keyWithFormat("NO_TRUCK_VISIT_FOR_TRUCK", "No truck visit for truck {0}");
	public static final PropertyKey REFERENCED_ENTITY_NOT_FOUND = PropertyKeyFactory.keyWithFormat("REFERENCED_ENTITY_NOT_FOUND", "{0} {1} not found");
	public static final PropertyKey VALIDATION_REQUIRED_FIELD = PropertyKeyFactory.keyWithFormat("VALIDATION_REQUIRED_FIELD", "Required field {0} is missing");
	public static final PropertyKey VESSEL_IN_INVALID_PHASE = PropertyKeyFactory.keyWithFormat("VESSEL_IN_INVALID_PHASE", "Vessel visit {0} is in phase {1}");
	public static final PropertyKey WARN__VALIDATION_WARNING = PropertyKeyFactory.keyWithFormat("WARN__VALIDATION_WARNING", "Warning: {0}");
}
