// Stand-in for the host platform: a list of values (key -> label) a widget chooses from.
package com.talbero.framework.presentation.lovs;

import com.talbero.framework.presentation.context.RequestContext;

import java.util.Map;

public abstract class Lov {
	protected Lov(Style inStyle) {
		_style = inStyle;
	}

	public Style getStyle() {
		return _style;
	}

	public void setStyle(Style inStyle) {
		_style = inStyle;
	}

	public abstract Map<Object, String> getEntries(RequestContext inContext);

	/** The key (as text) whose label or key text is the given text, or null when the list has none. */
	public String findValue(RequestContext inContext, String inText) {
		if (inText == null) {
			return null;
		}
		for (Map.Entry<Object, String> entry : getEntries(inContext).entrySet()) {
			String key = String.valueOf(entry.getKey());
			if (inText.equals(entry.getValue()) || inText.equals(key)) {
				return key;
			}
		}
		return null;
	}

	private Style _style;
}
