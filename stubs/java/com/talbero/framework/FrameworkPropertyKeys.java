// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework;

public class FrameworkPropertyKeys {
	public static final com.talbero.framework.util.internationalization.PropertyKey FAILURE__NAVIS = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("FAILURE__NAVIS", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey LABEL_ACTION_DELETE = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("LABEL_ACTION_DELETE", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey LABEL_ACTION_PRINT = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("LABEL_ACTION_PRINT", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey VALIDATION__ERROR = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("VALIDATION__ERROR", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey VALIDATION__REQUIRED_FIELD = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("VALIDATION__REQUIRED_FIELD", null);
	public FrameworkPropertyKeys() {}
}
