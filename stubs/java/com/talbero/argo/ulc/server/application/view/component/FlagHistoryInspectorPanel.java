// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.ulc.server.application.view.component;

public class FlagHistoryInspectorPanel {
	public FlagHistoryInspectorPanel() {}
	public FlagHistoryInspectorPanel(Object inArg0, Object inArg1) {}
}
