// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui;

public interface ICarinaWidget {
	public default Object addEventListener(Object inArg0) { return null; }
	public default Object addFormValueListener(Object inArg0) { return null; }
	public default Object fireEvent(Object inArg0) { return null; }
	public default Object getFieldUsage() { return null; }
	public default Object getMetafieldId() { return null; }
	public default Object getUiValue() { return null; }
	public default Boolean getValue() { return null; }
	public default boolean isVisible() { return false; }
	public default Object requestFocus() { return null; }
	public default Object setEnabled(Object inArg0) { return null; }
	public default Object setRequired(Object inArg0) { return null; }
	public default Object setValue(Object inArg0) { return null; }
	public default Object setVisible(Object inArg0) { return null; }
	public default Object setWidgetLabelText(Object inArg0) { return null; }
}
