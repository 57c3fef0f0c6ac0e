// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.panel;

public class LeftRightLayoutPanel {
	public LeftRightLayoutPanel() {}
	public Object setLeftPanel(Object inArg0) { return null; }
	public Object setRightPanel(Object inArg0) { return null; }
}
