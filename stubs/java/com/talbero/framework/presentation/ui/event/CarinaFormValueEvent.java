// Stand-in for the host platform: a form widget's value changed.
package com.talbero.framework.presentation.ui.event;

public class CarinaFormValueEvent extends CarinaUIEvent {
	public CarinaFormValueEvent(Object inSource, Object inValue) {
		super(inSource);
		_value = inValue;
	}

	public Object getValue() {
		return _value;
	}

	private final transient Object _value;
}
