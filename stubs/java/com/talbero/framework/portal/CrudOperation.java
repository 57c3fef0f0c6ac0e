// Stand-in for the host platform: one create (1), update (2) or delete (3) of entities of a class, with its field changes.
package com.talbero.framework.portal;

import java.io.Serializable;
import java.util.Arrays;

public class CrudOperation implements Serializable {
	public static final int CREATE = 1;
	public static final int UPDATE = 2;
	public static final int DELETE = 3;
	private Object _key;
	private int _action;
	private String _entityName;
	private FieldChanges _fieldChanges;
	private Serializable[] _primaryKeys;

	public CrudOperation() {
	}

	public CrudOperation(Object inKey, int inAction, String inEntityName, FieldChanges inFieldChanges, Object[] inPrimaryKeys) {
		_key = inKey;
		_action = inAction;
		_entityName = inEntityName;
		_fieldChanges = inFieldChanges;
		setPrimaryKeys(inPrimaryKeys);
	}

	public Object getKey() {
		return _key;
	}

	public int getAction() {
		return _action;
	}

	public String getEntityName() {
		return _entityName;
	}

	public void setClassName(String inEntityName) {
		_entityName = inEntityName;
	}

	public FieldChanges getFieldChanges() {
		return _fieldChanges;
	}

	public void setFieldChanges(FieldChanges inFieldChanges) {
		_fieldChanges = inFieldChanges;
	}

	public Serializable[] getPrimaryKeys() {
		return _primaryKeys;
	}

	public void setPrimaryKeys(Object[] inPrimaryKeys) {
		_primaryKeys = inPrimaryKeys == null ? null : Arrays.copyOf(inPrimaryKeys, inPrimaryKeys.length, Serializable[].class);
	}

	@Override
	public String toString() {
		return "CrudOperation(" + _action + " " + _entityName + " " + Arrays.toString(_primaryKeys) + " " + _fieldChanges + ")";
	}
}
