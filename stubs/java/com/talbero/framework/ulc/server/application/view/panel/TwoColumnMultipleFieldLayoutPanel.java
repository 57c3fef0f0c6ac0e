// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.panel;

public class TwoColumnMultipleFieldLayoutPanel {
	public TwoColumnMultipleFieldLayoutPanel() {}
	public TwoColumnMultipleFieldLayoutPanel(Object inArg0) {}
	public Object addLeftFieldAndLabel(Object inArg0) { return null; }
	public Object addRightFieldAndLabel(Object inArg0) { return null; }
	public Object addSpanBothColumnsFieldAndLabel(Object inArg0) { return null; }
	public Object getComponent() { return null; }
	public Object setTitle(Object inArg0) { return null; }
}
