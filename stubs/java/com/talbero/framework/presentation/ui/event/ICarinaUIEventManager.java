// Stand-in for the host platform: publishes UI events to the registered listeners.
package com.talbero.framework.presentation.ui.event;

import com.talbero.framework.ulc.server.application.event.UiEvent;

public interface ICarinaUIEventManager {
	void addListener(ICarinaUIEventListener inListener);
	void removeListener(ICarinaUIEventListener inListener);
	void publishEvent(UiEvent inEvent);
}
