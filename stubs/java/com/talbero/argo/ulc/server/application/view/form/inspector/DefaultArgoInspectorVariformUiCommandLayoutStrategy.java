// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.ulc.server.application.view.form.inspector;

public class DefaultArgoInspectorVariformUiCommandLayoutStrategy {
	public DefaultArgoInspectorVariformUiCommandLayoutStrategy() {}
	public Object getActionsDropDownButton() { return null; }
	public Object getAttributes() { return null; }
	public Object getVariformId() { return null; }
	public boolean isActionPermitted(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return false; }
}
