// Stand-in for the host platform: framework message and label keys.
package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public class FrameworkPropertyKeys {
	private FrameworkPropertyKeys() {}

	public static final PropertyKey FAILURE__NAVIS = PropertyKeyFactory.keyWithFormat("FAILURE__NAVIS", "Failure: {0}");
	public static final PropertyKey LABEL_ACTION_DELETE = PropertyKeyFactory.keyWithFormat("LABEL_ACTION_DELETE", "Delete");
	public static final PropertyKey LABEL_ACTION_PRINT = PropertyKeyFactory.keyWithFormat("LABEL_ACTION_PRINT", "Print");
	public static final PropertyKey VALIDATION__ERROR = PropertyKeyFactory.keyWithFormat("VALIDATION__ERROR", "Validation error");
	public static final PropertyKey VALIDATION__REQUIRED_FIELD = PropertyKeyFactory.keyWithFormat("VALIDATION__REQUIRED_FIELD", "Required field {0} is missing");
}
