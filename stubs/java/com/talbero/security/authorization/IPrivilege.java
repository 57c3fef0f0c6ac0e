// Stand-in for the host platform: a privilege, by its id.
package com.talbero.security.authorization;

import com.talbero.framework.portal.UserContext;

public interface IPrivilege {
	String getPrivilegeId();

	/** True when the privilege has been granted to the context's user (PrivilegeFactory.grant). */
	boolean isAllowed(UserContext inUserContext);
}
