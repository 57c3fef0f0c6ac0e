// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.panel;

public class MultipleFieldLayoutPanel {
	public MultipleFieldLayoutPanel() {}
	public MultipleFieldLayoutPanel(Object inArg0) {}
	public Object addFieldAndLabel(Object inArg0) { return null; }
	public Object getComponent() { return null; }
	public Object setTitle(Object inArg0) { return null; }
}
