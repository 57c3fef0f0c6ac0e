// Stand-in for the host platform: a spring-security context that also carries the session id and user context.
package com.talbero.security.authentication.context;

import com.talbero.framework.portal.UserContext;
import com.talbero.security.apiobj.SecuritySessionID;
import org.springframework.security.context.SecurityContextImpl;

public class DefaultSecureContext extends SecurityContextImpl {
	private DefaultSecureContext(SecuritySessionID inSessionId) {
		_sessionId = inSessionId;
	}

	public static DefaultSecureContext create(SecuritySessionID inSessionId) {
		return new DefaultSecureContext(inSessionId);
	}

	public String getSecuritySessionId() {
		return _sessionId.toString();
	}

	public UserContext getUserContext() {
		return _userContext;
	}

	public void setUserContext(UserContext inUserContext) {
		_userContext = inUserContext;
	}

	private final SecuritySessionID _sessionId;
	private UserContext _userContext;
}
