// Stand-in for the host platform: a user action as something security decides on.
package com.talbero.framework.presentation.security;

import com.talbero.framework.presentation.util.UserAction;

public class SecurableActionElement {
	private SecurableActionElement(UserAction inAction, Object inQualifier) {
		_action = inAction;
		_qualifier = inQualifier;
	}

	public static SecurableActionElement valueOf(UserAction inAction, Object inQualifier) {
		return new SecurableActionElement(inAction, inQualifier);
	}

	public UserAction getAction() {
		return _action;
	}

	public String toString() {
		return _qualifier == null ? String.valueOf(_action) : _action + ":" + _qualifier;
	}

	private final UserAction _action;
	private final Object _qualifier;
}
