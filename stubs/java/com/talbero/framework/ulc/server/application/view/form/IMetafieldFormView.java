// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.form;

public interface IMetafieldFormView {
	public default com.ulcjava.base.application.ULCButton getButton(Object inArg0) { return null; }
	public default com.talbero.framework.ulc.server.application.view.form.IMetafieldForm getForm() { return null; }
}
