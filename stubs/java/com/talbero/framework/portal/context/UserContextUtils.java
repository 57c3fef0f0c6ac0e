// Stand-in for the host platform: makes user contexts (the system user's at the running scope, a named user's at a scope).
package com.talbero.framework.portal.context;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.scope.ScopeCoordinates;

public class UserContextUtils {
	public static final String SYSTEM_USER = "-system-";

	/** The system user at the thread's scope (no scope outside a request). */
	public static UserContext getSystemUserContext() {
		UserContext uc = UserContext.getThreadUserContext();
		return uc == null ? new UserContext(SYSTEM_USER, null, null, null, null)
				: new UserContext(SYSTEM_USER, uc.getOperatorGkey(), uc.getComplexGkey(), uc.getFacilityGkey(), uc.getYardGkey());
	}

	public static UserContext createUserContext(String inUserId, ScopeCoordinates inScope) {
		return new UserContext(inUserId, inScope.getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_1), inScope.getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_2),
				inScope.getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_3), inScope.getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_4));
	}
}
