// Stand-in for the host platform: framework message keys.
package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public class AllOtherFrameworkPropertyKeys {
	private AllOtherFrameworkPropertyKeys() {}

	public static final PropertyKey FAILURE__UPGRADE = PropertyKeyFactory.keyWithFormat("FAILURE__UPGRADE", "Upgrade step failed: {0} {1}");
	public static final PropertyKey VALIDATION__ERROR = PropertyKeyFactory.keyWithFormat("VALIDATION__ERROR", "Validation error");
}
