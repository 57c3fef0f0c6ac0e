// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.ulc.server.application.view.component;

public class AbstractChildTableViewInspectorPanel {
	public AbstractChildTableViewInspectorPanel() {}
	public AbstractChildTableViewInspectorPanel(Object inArg0, Object inArg1, Object inArg2) {}
	public Object lookupChildTableViewController(Object inArg0) { return null; }
}
