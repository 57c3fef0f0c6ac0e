// Stand-in for the host platform: the outcome of one crud operation (the key of the instance it made or changed).
package com.talbero.framework.portal;

import java.io.Serializable;

public class CrudResult implements Serializable {
	private final Object _key;
	private Serializable _newInstanceKey;

	public CrudResult() {
		this(null);
	}

	public CrudResult(Object inKey) {
		_key = inKey;
	}

	public Object getKey() {
		return _key;
	}

	public Serializable getNewInstanceKey() {
		return _newInstanceKey;
	}

	public void setNewInstanceKey(Serializable inNewInstanceKey) {
		_newInstanceKey = inNewInstanceKey;
	}
}
