// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.panel;

public class SingleFieldLayoutPanel {
	public SingleFieldLayoutPanel() {}
	public SingleFieldLayoutPanel(Object inArg0) {}
	public Object getComponent() { return null; }
	public Object setFieldWithoutLabel(Object inArg0) { return null; }
}
