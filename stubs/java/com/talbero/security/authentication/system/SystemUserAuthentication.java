// Stand-in for the host platform: the authentication of the system user (no authorities).
package com.talbero.security.authentication.system;

import org.springframework.security.GrantedAuthority;
import org.springframework.security.providers.AbstractAuthenticationToken;

public class SystemUserAuthentication extends AbstractAuthenticationToken {
	private SystemUserAuthentication() {
		super(new GrantedAuthority[0]);
	}

	public static SystemUserAuthentication getInstance() {
		return INSTANCE;
	}

	public Object getCredentials() {
		return null;
	}

	public Object getPrincipal() {
		return "system";
	}

	private static final SystemUserAuthentication INSTANCE = new SystemUserAuthentication();
}
