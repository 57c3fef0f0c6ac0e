// Stand-in for the host platform: an event the UI publishes to its listeners.
package com.talbero.framework.ulc.server.application.event;

import com.talbero.framework.presentation.ui.event.CarinaUIEvent;

public class UiEvent extends CarinaUIEvent {
	public UiEvent(Object inSource) { super(inSource); }
}
