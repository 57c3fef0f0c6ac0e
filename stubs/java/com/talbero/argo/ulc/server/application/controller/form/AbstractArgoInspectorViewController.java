// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.ulc.server.application.controller.form;

public class AbstractArgoInspectorViewController {
	public AbstractArgoInspectorViewController() {}
	public Object add(Object inArg0) { return null; }
	public Object addSubPanel(Object inArg0) { return null; }
	public Object addToActionsMenu(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object configureInspectorView() { return null; }
	public Object setClipboardCopyString(Object inArg0) { return null; }
}
