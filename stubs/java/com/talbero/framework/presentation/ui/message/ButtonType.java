// Stand-in for the host platform: a dialog button.
package com.talbero.framework.presentation.ui.message;

import com.talbero.framework.util.internationalization.PropertyKey;

public class ButtonType {
	public static final ButtonType YES = new ButtonType("YES", null);
	public static final ButtonType NO = new ButtonType("NO", null);
	public static final ButtonType CANCEL = new ButtonType("CANCEL", null);

	public ButtonType(String inName, PropertyKey inLabel) {
		_name = inName;
		_label = inLabel;
	}

	public String getName() {
		return _name;
	}

	public boolean equals(Object inOther) {
		return inOther instanceof ButtonType && _name.equals(((ButtonType) inOther)._name);
	}

	public int hashCode() {
		return _name.hashCode();
	}

	public String toString() {
		return _label != null ? _name + "(" + _label.getKey() + ")" : _name;
	}

	private final String _name;
	private final PropertyKey _label;
}
