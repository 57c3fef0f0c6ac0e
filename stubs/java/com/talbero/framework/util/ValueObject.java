// Stand-in for the host platform: an entity's field values by MetafieldId, with its entity name and primary key.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ValueObject implements ValueHolder, Serializable {
	public ValueObject(String inEntityName) {
		_entityName = inEntityName;
	}

	public String getEntityName() {
		return _entityName;
	}

	public Serializable getEntityPrimaryKey() {
		return _primaryKey;
	}

	public void setEntityPrimaryKey(Serializable inPrimaryKey) {
		_primaryKey = inPrimaryKey;
	}

	/** The fields in the order they were set. */
	public Map<MetafieldId, Object> getFields() {
		return Collections.unmodifiableMap(_fields);
	}

	public Object getFieldValue(MetafieldId inFieldId) {
		return _fields.get(inFieldId);
	}

	public boolean isFieldPresent(MetafieldId inFieldId) {
		return _fields.containsKey(inFieldId);
	}

	public void setFieldValue(MetafieldId inFieldId, Object inValue) {
		_fields.put(inFieldId, inValue);
	}

	public void setFieldValue(String inFieldId, Object inValue) {
		setFieldValue(com.talbero.framework.metafields.MetafieldIdFactory.valueOf(inFieldId), inValue);
	}

	public void setFieldIfNotPresent(MetafieldId inFieldId, Object inValue) {
		if (!isFieldPresent(inFieldId)) {
			setFieldValue(inFieldId, inValue);
		}
	}

	public void setFieldIfNotPresentOrNull(MetafieldId inFieldId, Object inValue) {
		if (getFieldValue(inFieldId) == null) {
			setFieldValue(inFieldId, inValue);
		}
	}

	public String getFieldString(MetafieldId inFieldId) {
		Object value = getFieldValue(inFieldId);
		return value == null ? null : value.toString();
	}

	public String getFieldAsString(MetafieldId inFieldId) {
		Object value = getFieldValue(inFieldId);
		return value instanceof Atom ? ((Atom) value).getKey() : value == null ? null : value.toString();
	}

	public Long getFieldLong(MetafieldId inFieldId) {
		Object value = getFieldValue(inFieldId);
		return value == null ? null : value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(value.toString());
	}

	public long getFieldLongValue(MetafieldId inFieldId, long inDefault) {
		Long value = getFieldLong(inFieldId);
		return value == null ? inDefault : value.longValue();
	}

	public double getFieldDoubleValue(MetafieldId inFieldId, double inDefault) {
		Object value = getFieldValue(inFieldId);
		return value == null ? inDefault : value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
	}

	public String toString() {
		return _entityName + "[" + _primaryKey + "]" + _fields;
	}

	private final String _entityName;
	private Serializable _primaryKey;
	private final Map<MetafieldId, Object> _fields = new LinkedHashMap<>();
}
