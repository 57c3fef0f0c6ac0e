// Stand-in for the host platform: keeps the secure contexts of the sessions.
package com.talbero.security.authentication.context;

public interface ISecurityContextManager {
	void setSecureContext(DefaultSecureContext inContext);
}
