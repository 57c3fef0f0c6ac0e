// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.ulc.server.application.view.component;

public class EventHistoryInspectorPanel {
	public EventHistoryInspectorPanel() {}
	public EventHistoryInspectorPanel(Object inArg0, Object inArg1) {}
}
