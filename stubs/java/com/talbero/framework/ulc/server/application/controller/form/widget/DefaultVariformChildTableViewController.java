// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.controller.form.widget;

public class DefaultVariformChildTableViewController {
	public DefaultVariformChildTableViewController() {}
	public DefaultVariformChildTableViewController(Object inArg0, Object inArg1, Object inArg2) {}
	public Object addRegisteredActionElement(Object inArg0, Object inArg1) { return null; }
	public Object addRegisteredActionElement(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object configureTableView(Object inArg0) { return null; }
	public Object getTable() { return null; }
	public Object getTableDefinition() { return null; }
	public Object removeActionElement(Object inArg0, Object inArg1) { return null; }
	public static class ParentAwareCreateFormDataCommand {
		public ParentAwareCreateFormDataCommand() {}
		public ParentAwareCreateFormDataCommand(Object inArg0, Object inArg1, Object inArg2) {}
		public Object updateModels(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	}
}
