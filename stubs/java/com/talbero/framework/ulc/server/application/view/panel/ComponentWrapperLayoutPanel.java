// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.panel;

public class ComponentWrapperLayoutPanel {
	public ComponentWrapperLayoutPanel() {}
	public ComponentWrapperLayoutPanel(Object inArg0) {}
}
