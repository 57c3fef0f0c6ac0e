// Stand-in for the host platform: an inspector's listener to UI events; counts the events it saw.
package com.talbero.argo.presentation.ui.inspector;

import com.talbero.framework.presentation.ui.event.ICarinaUIEventListener;
import com.talbero.framework.presentation.ui.inspector.ICarinaInspectorController;
import com.talbero.framework.ulc.server.application.event.UiEvent;

import java.util.Map;

public class ArgoInspectorListener implements ICarinaUIEventListener {
	public ArgoInspectorListener(ICarinaInspectorController inInspectorController, Map<String, Object> inAttributes) {
		_inspectorController = inInspectorController;
		_attributes = inAttributes;
	}

	public void onUiEvent(UiEvent inEvent) {
		_eventCount++;
	}

	public ICarinaInspectorController getInspectorController() {
		return _inspectorController;
	}

	public String toString() {
		return "inspector listener " + _attributes.get("source") + " events=" + _eventCount;
	}

	private final ICarinaInspectorController _inspectorController;
	private final Map<String, Object> _attributes;
	private int _eventCount;
}
