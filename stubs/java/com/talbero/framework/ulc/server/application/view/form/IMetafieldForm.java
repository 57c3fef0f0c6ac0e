// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.form;

public interface IMetafieldForm {
	public default Object addFormWidgetFactory(Object inArg0) { return null; }
	public default com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget getFormWidget(Object inArg0) { return null; }
}
