// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.view.form.widget;

public interface IFormWidget {
	public default Object accept(Object inArg0) { return null; }
	public default Object addFormValueListener(Object inArg0) { return null; }
	public default Object getValue() { return null; }
	public default Object setEnabled(Object inArg0) { return null; }
	public default Object setRequired(Object inArg0) { return null; }
	public default Object setValue(Object inArg0) { return null; }
}
