// Stand-in for the host platform: the in-memory UI event manager.
package com.talbero.framework.presentation.ui.event;

import com.talbero.framework.ulc.server.application.event.UiEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarinaUIEventManager implements ICarinaUIEventManager {
	public void addListener(ICarinaUIEventListener inListener) {
		_listeners.add(inListener);
	}

	public void removeListener(ICarinaUIEventListener inListener) {
		_listeners.remove(inListener);
	}

	public void publishEvent(UiEvent inEvent) {
		for (ICarinaUIEventListener listener : _listeners) {
			listener.onUiEvent(inEvent);
		}
	}

	private final List<ICarinaUIEventListener> _listeners = new CopyOnWriteArrayList<>();
}
