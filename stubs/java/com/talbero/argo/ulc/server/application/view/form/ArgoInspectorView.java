// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.ulc.server.application.view.form;

public class ArgoInspectorView {
	public ArgoInspectorView() {}
	public ArgoInspectorView(Object inArg0) {}
	public Object addComponent(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object addFieldToPane(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object addFieldToPane(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object addFillerRow(Object inArg0) { return null; }
	public com.talbero.framework.ulc.server.extension.ULCLinkLabel addLinkedFieldToPane(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object clearPanes() { return null; }
	public Object setPaneTitle(Object inArg0, Object inArg1) { return null; }
}
