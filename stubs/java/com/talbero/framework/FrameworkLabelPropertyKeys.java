// Stand-in for the host platform: framework label keys.
package com.talbero.framework;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

public class FrameworkLabelPropertyKeys {
	private FrameworkLabelPropertyKeys() {}

	public static final PropertyKey LABEL_FRAME_WARNING = PropertyKeyFactory.keyWithFormat("LABEL_FRAME_WARNING", "Warning");
}
