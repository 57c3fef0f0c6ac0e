// Stand-in for the host platform: tells the UI that an action changed entities (which, and the field changes).
package com.talbero.framework.ulc.server.application.event;

import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.util.UserAction;

import java.io.Serializable;

public class CarinaEntityUIEvent extends UiEvent {
	private final UserAction _action;
	private final String _entityName;
	private final Serializable[] _primaryKeys;
	private final FieldChanges _fieldChanges;

	public CarinaEntityUIEvent(Object inSource, UserAction inAction, String inEntityName, Serializable[] inPrimaryKeys) {
		this(inSource, inAction, inEntityName, inPrimaryKeys, null);
	}

	public CarinaEntityUIEvent(Object inSource, UserAction inAction, String inEntityName, Serializable[] inPrimaryKeys, FieldChanges inChanges) {
		super(inSource);
		_action = inAction;
		_entityName = inEntityName;
		_primaryKeys = inPrimaryKeys;
		_fieldChanges = inChanges;
	}

	public UserAction getAction() { return _action; }
	public String getEntityName() { return _entityName; }
	public Serializable[] getPrimaryKeys() { return _primaryKeys; }
	public FieldChanges getFieldChanges() { return _fieldChanges; }
}
