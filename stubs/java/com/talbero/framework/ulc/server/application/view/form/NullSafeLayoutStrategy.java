// Stand-in for the host platform: a layout that never sees a null widget map.
package com.talbero.framework.ulc.server.application.view.form;

import com.ulcjava.base.application.ULCComponent;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class NullSafeLayoutStrategy implements ILayoutStrategy {
	public ULCComponent layout(Map inOrderedFormWidgets) {
		return safeLayout(inOrderedFormWidgets == null ? new LinkedHashMap() : inOrderedFormWidgets);
	}

	protected abstract ULCComponent safeLayout(Map inOrderedFormWidgets);
}
