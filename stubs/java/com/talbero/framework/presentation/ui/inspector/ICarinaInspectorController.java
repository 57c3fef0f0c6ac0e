// Stand-in for the host platform: an inspector's controller.
package com.talbero.framework.presentation.ui.inspector;

import java.util.Map;

public interface ICarinaInspectorController {
	Object getAttribute(String inName);
	Map<String, Object> getAttributes();
	boolean shouldInspectionBeAdded(String inVariformId);
}
