// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.ulc.server.application.controller.table;

public class ArgoVariformUiCommandTableViewController {
	public ArgoVariformUiCommandTableViewController() {}
	public ArgoVariformUiCommandTableViewController(Object inArg0) {}
	public ArgoVariformUiCommandTableViewController(Object inArg0, Object inArg1) {}
	public Object addActionElement(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object addCustomAction(Object inArg0, Object inArg1) { return null; }
	public Object addRegisteredActionElement(Object inArg0, Object inArg1) { return null; }
	public Object configureTableView(Object inArg0) { return null; }
	public Object finalizeTableView(Object inArg0) { return null; }
	public Object getActionElement(Object inArg0, Object inArg1) { return null; }
	public Object getTableDefinition() { return null; }
	public Object removeActionElement(Object inArg0, Object inArg1) { return null; }
}
