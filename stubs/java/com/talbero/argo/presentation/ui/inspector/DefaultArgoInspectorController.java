// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.presentation.ui.inspector;

public class DefaultArgoInspectorController {
	public DefaultArgoInspectorController() {}
	public Object getAttribute(Object inArg0) { return null; }
	public Object getAttributes() { return null; }
	public boolean shouldInspectionBeAdded(Object inArg0) { return false; }
}
