// Stand-in for the host platform: message keys of the services module.
package com.talbero.services;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public class ServicesPropertyKeys {
	public static final PropertyKey HOLD_PREVENTS_EVENT_RECORDING =
			PropertyKeyFactory.keyWithFormat("HOLD_PREVENTS_EVENT_RECORDING", "Event {0} on {1} is not allowed: hold {2} is active");
	public static final PropertyKey FLAG_TYPE_NOT_FOUND = PropertyKeyFactory.keyWithFormat("FLAG_TYPE_NOT_FOUND", "Unknown hold/permission type {0}");
}
