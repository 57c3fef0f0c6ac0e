// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.ulc.server.application.view.component;

public class ArchiveEventHistoryInspectorPanel {
	public ArchiveEventHistoryInspectorPanel() {}
	public ArchiveEventHistoryInspectorPanel(Object inArg0, Object inArg1, Object inArg2, Object inArg3) {}
	public Object createTableViewController() { return null; }
	public Object getInspectorName() { return null; }
}
