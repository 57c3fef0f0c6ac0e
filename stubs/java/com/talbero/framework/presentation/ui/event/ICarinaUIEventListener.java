// Stand-in for the host platform: listens to the UI events published (entity created/updated/deleted...).
package com.talbero.framework.presentation.ui.event;

import com.talbero.framework.ulc.server.application.event.UiEvent;

public interface ICarinaUIEventListener {
	void onUiEvent(UiEvent inEvent);
}
