// Stand-in for the host platform: an inspector's controller; initialize() attaches its UI event listener.
package com.talbero.argo.presentation.ui.inspector;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.event.ICarinaUIEventListener;
import com.talbero.framework.presentation.ui.inspector.ICarinaInspectorController;

import java.util.HashMap;
import java.util.Map;

public class DefaultArgoInspectorController implements ICarinaInspectorController {
	public void initialize() {
		attachListeners();
	}

	protected void attachListeners() {
		_carinalistener = new ArgoInspectorListener(this, getAttributes());
		FrameworkPresentationUtils.getCarinaUIEventManager().addListener(_carinalistener);
	}

	public boolean shouldInspectionBeAdded(String inVariformId) {
		return inVariformId != null;
	}

	public Object getAttribute(String inName) { return _attributes.get(inName); }
	public Map<String, Object> getAttributes() { return _attributes; }
	public void setAttribute(String inName, Object inValue) { _attributes.put(inName, inValue); }

	protected ICarinaUIEventListener _carinalistener;
	private final Map<String, Object> _attributes = new HashMap<>();
}
