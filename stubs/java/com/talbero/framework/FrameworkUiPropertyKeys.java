// Stand-in for the host platform: framework UI message keys.
package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public class FrameworkUiPropertyKeys {
	private FrameworkUiPropertyKeys() {}

	public static final PropertyKey ERROR__APPLICATION_ERROR = PropertyKeyFactory.keyWithFormat("ERROR__APPLICATION_ERROR", "Application error");
	public static final PropertyKey FAILURE__UPDATE_VERBOSE = PropertyKeyFactory.keyWithFormat("FAILURE__UPDATE_VERBOSE", "Update failed: {0}");
	public static final PropertyKey LABEL__CREATE_SUCCESSFUL = PropertyKeyFactory.keyWithFormat("LABEL__CREATE_SUCCESSFUL", "Created successfully");
	public static final PropertyKey LABEL__NOTHING_DELETED = PropertyKeyFactory.keyWithFormat("LABEL__NOTHING_DELETED", "Nothing deleted");
	public static final PropertyKey PROMPT__DELETE_ITEMS = PropertyKeyFactory.keyWithFormat("PROMPT__DELETE_ITEMS", "Delete the {0} selected item(s)?");
}
