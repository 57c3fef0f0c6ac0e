// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.panel;

public class TopBottomLayoutPanel {
	public TopBottomLayoutPanel() {}
	public Object getComponent() { return null; }
	public Object setBottomPanel(Object inArg0) { return null; }
	public Object setTopPanel(Object inArg0) { return null; }
}
