// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.presentation.ui.inspector;

public class ArgoInspectorListener {
	public ArgoInspectorListener() {}
	public ArgoInspectorListener(Object inArg0, Object inArg1) {}
	public Object getInspectorController() { return null; }
	public Object onUiEvent(Object inArg0) { return null; }
}
