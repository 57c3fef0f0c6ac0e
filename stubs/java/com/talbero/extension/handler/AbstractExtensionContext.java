// Stand-in for the host platform: what a code extension runs with.
package com.talbero.extension.handler;

import com.talbero.framework.portal.UserContext;

public abstract class AbstractExtensionContext {
	protected AbstractExtensionContext(UserContext inUserContext) {
		_userContext = inUserContext;
	}

	public UserContext getUserContext() {
		return _userContext;
	}

	private final UserContext _userContext;
}
