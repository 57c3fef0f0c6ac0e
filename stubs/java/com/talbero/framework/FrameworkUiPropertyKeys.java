// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework;

public class FrameworkUiPropertyKeys {
	public static final com.talbero.framework.util.internationalization.PropertyKey ERROR__APPLICATION_ERROR = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("ERROR__APPLICATION_ERROR", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey FAILURE__UPDATE_VERBOSE = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("FAILURE__UPDATE_VERBOSE", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey LABEL__CREATE_SUCCESSFUL = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("LABEL__CREATE_SUCCESSFUL", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey LABEL__NOTHING_DELETED = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("LABEL__NOTHING_DELETED", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey PROMPT__DELETE_ITEMS = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("PROMPT__DELETE_ITEMS", null);
	public FrameworkUiPropertyKeys() {}
}
