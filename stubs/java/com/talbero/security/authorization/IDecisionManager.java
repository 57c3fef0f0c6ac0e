// Stand-in for the host platform: decides whether a user may act on an entity.
package com.talbero.security.authorization;

import com.talbero.framework.portal.UserContext;
import com.talbero.security.business.entity.DefaultInstanceBasedSecurable;

public interface IDecisionManager {
	boolean isAllowed(UserContext inUserContext, DefaultInstanceBasedSecurable inSecurable, Object inConfigAttributes);
}
