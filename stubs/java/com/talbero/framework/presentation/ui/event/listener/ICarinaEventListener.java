// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.ui.event.listener;

public interface ICarinaEventListener {
	public default Object actionPerformed(Object inArg0) { return null; }
}
