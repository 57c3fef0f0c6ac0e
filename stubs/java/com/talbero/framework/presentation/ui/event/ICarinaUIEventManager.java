// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui.event;

public interface ICarinaUIEventManager {
	public default Object addListener(Object inArg0) { return null; }
	public default Object publishEvent(Object inArg0) { return null; }
}
