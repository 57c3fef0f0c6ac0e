// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui;

public interface ICarinaLovWidget {
	public default Object addFormValueListener(Object inArg0) { return null; }
	public default Object getLov() { return null; }
	public default com.talbero.framework.presentation.lovs.key.LovKey getLovKey() { return null; }
	public default Object getUiValue() { return null; }
	public default Object getValue() { return null; }
	public default Object setLovKey(Object inArg0) { return null; }
	public default Object setValue(Object inArg0) { return null; }
	public default Object setVisible(Object inArg0) { return null; }
}
