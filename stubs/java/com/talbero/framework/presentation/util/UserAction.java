// Stand-in for the host platform: a user action (create, update, a cargo action...), one instance per name.
package com.talbero.framework.presentation.util;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserAction implements Serializable {
	private UserAction(String inName) {
		_name = inName;
	}

	public static UserAction valueOf(String inName) {
		return inName == null ? null : ACTIONS.computeIfAbsent(inName, UserAction::new);
	}

	public String getName() {
		return _name;
	}

	public String toString() {
		return _name;
	}

	private Object readResolve() {
		return valueOf(_name);
	}

	private static final Map<String, UserAction> ACTIONS = new ConcurrentHashMap<>();
	private final String _name;
}
