// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.form;

public class DefaultMetafieldFormViewFactory {
	public DefaultMetafieldFormViewFactory() {}
	public DefaultMetafieldFormViewFactory(Object inArg0, Object inArg1) {}
	public Object configureView(Object inArg0) { return null; }
	public com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView createView() { return null; }
}
