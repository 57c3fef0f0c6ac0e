// Stand-in for the host platform: an action on given entity instances, to be authorised.
package com.talbero.security.business.entity;

import com.talbero.framework.presentation.security.SecurableActionElement;

import java.io.Serializable;

public class DefaultInstanceBasedSecurable {
	public DefaultInstanceBasedSecurable(String inEntityName, Serializable[] inPrimaryKeys, SecurableActionElement inAction) {
		_entityName = inEntityName;
		_primaryKeys = inPrimaryKeys;
		_action = inAction;
	}

	public String getEntityName() {
		return _entityName;
	}

	public Serializable[] getPrimaryKeys() {
		return _primaryKeys;
	}

	public SecurableActionElement getAction() {
		return _action;
	}

	private final String _entityName;
	private final Serializable[] _primaryKeys;
	private final SecurableActionElement _action;
}
