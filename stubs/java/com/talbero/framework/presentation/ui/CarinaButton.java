// Stand-in for the host platform: a form button; click() runs its listeners when enabled.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.util.ArrayList;
import java.util.List;

public class CarinaButton {
	public CarinaButton(UserAction inAction) {
		_action = inAction;
	}

	public void addListener(ICarinaEventListener inListener) { _listeners.add(inListener); }
	public void setEnabled(boolean inEnabled) { _enabled = inEnabled; }
	public boolean isEnabled() { return _enabled; }
	public void setIconId(String inIconId) { _iconId = inIconId; }
	public void setLabelPropertyKey(PropertyKey inLabel) { _label = inLabel; }

	public void click() {
		if (_enabled) {
			for (ICarinaEventListener listener : new ArrayList<>(_listeners)) {
				listener.actionPerformed(new CarinaUIEvent(this));
			}
		}
	}

	public String toString() {
		return _action + (_label != null ? " " + _label.getKey() : "") + (_iconId != null ? " [" + _iconId + "]" : "");
	}

	private final UserAction _action;
	private final List<ICarinaEventListener> _listeners = new ArrayList<>();
	private boolean _enabled = true;
	private String _iconId;
	private PropertyKey _label;
}
