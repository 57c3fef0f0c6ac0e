// Stand-in for the host platform: a field shown on a mobile form: its label and value.
package com.talbero.framework.web;

import com.talbero.framework.metafields.MetafieldId;

public class MobileFieldValueObject {
	public MobileFieldValueObject(MetafieldId inField, String inLabel, Object inValue) {
		_field = inField;
		_label = inLabel;
		_value = inValue;
	}

	public MetafieldId getField() { return _field; }
	public String getLabel() { return _label; }
	public Object getValue() { return _value; }

	private final MetafieldId _field;
	private final String _label;
	private final Object _value;
}
