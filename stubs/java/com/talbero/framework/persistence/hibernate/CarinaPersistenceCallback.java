// Stand-in for the host platform: work run in a transaction by a PersistenceTemplate; it may leave a result.
package com.talbero.framework.persistence.hibernate;

public abstract class CarinaPersistenceCallback {
	private Object _result;

	protected abstract void doInTransaction();

	public Object getResult() {
		return _result;
	}

	public void setResult(Object inResult) {
		_result = inResult;
	}
}
