// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class ArgoPropertyKeys {
	public static final com.talbero.framework.util.internationalization.PropertyKey CONTAINER_ID_REQUIRED = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("CONTAINER_ID_REQUIRED", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey CREATE_SERVICE_ORDER = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("CREATE_SERVICE_ORDER", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey DIRECT_LOAD = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("DIRECT_LOAD", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey DIRECT_UNLOAD = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("DIRECT_UNLOAD", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey EDI_GENERAL_RULE_FAILURE = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("EDI_GENERAL_RULE_FAILURE", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey EDI_MSG_FUNCTION_UNSUPPORTED = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("EDI_MSG_FUNCTION_UNSUPPORTED", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey EQID_UNKNOWN = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("EQID_UNKNOWN", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey INFO = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("INFO", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey INVALID_BL_NUMBER = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("INVALID_BL_NUMBER", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey INVALID_PORT = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("INVALID_PORT", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey LINE_OPERATOR_REQUIRED = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("LINE_OPERATOR_REQUIRED", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey MISSING_REQD_FIELD = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("MISSING_REQD_FIELD", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey MISSING_REQD_PARM = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("MISSING_REQD_PARM", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey NO_TRUCK_VISIT_FOR_BL = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("NO_TRUCK_VISIT_FOR_BL", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey NO_TRUCK_VISIT_FOR_DO = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("NO_TRUCK_VISIT_FOR_DO", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey NO_TRUCK_VISIT_FOR_TRUCK = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("NO_TRUCK_VISIT_FOR_TRUCK", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey REFERENCED_ENTITY_NOT_FOUND = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("REFERENCED_ENTITY_NOT_FOUND", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey VALIDATION_REQUIRED_FIELD = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("VALIDATION_REQUIRED_FIELD", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey VESSEL_IN_INVALID_PHASE = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("VESSEL_IN_INVALID_PHASE", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey WARN__VALIDATION_WARNING = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("WARN__VALIDATION_WARNING", null);
	public ArgoPropertyKeys() {}
}
