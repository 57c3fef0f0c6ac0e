// Stand-in for the host platform: one field's change, its prior and new value.
package com.talbero.framework.portal;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;

public class FieldChange implements Serializable {
	private final MetafieldId _fieldId;
	private final Object _priorValue;
	private final Object _newValue;

	public FieldChange(MetafieldId inFieldId, Object inNewValue) {
		this(inFieldId, null, inNewValue);
	}

	public FieldChange(MetafieldId inFieldId, Object inPriorValue, Object inNewValue) {
		_fieldId = inFieldId;
		_priorValue = inPriorValue;
		_newValue = inNewValue;
	}

	public MetafieldId getFieldId() {
		return _fieldId;
	}

	public Object getPriorValue() {
		return _priorValue;
	}

	public Object getNewValue() {
		return _newValue;
	}

	@Override
	public String toString() {
		return _fieldId + "=" + _newValue;
	}
}
