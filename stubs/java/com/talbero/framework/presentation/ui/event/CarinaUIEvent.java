// Stand-in for the host platform: an action on a widget or button.
package com.talbero.framework.presentation.ui.event;

import java.util.EventObject;

public class CarinaUIEvent extends EventObject {
	public CarinaUIEvent(Object inSource) {
		super(inSource);
	}
}
