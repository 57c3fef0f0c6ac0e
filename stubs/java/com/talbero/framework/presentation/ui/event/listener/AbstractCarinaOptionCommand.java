// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui.event.listener;

public class AbstractCarinaOptionCommand {
	public AbstractCarinaOptionCommand() {}
	public Object fetchCurrentValues(Object inArg0) { return null; }
	public Object findForm(Object inArg0) { return null; }
	public Object show(Object inArg0, Object inArg1) { return null; }
}
