// Stand-in for the host platform: the role decision manager of the UI ("roleDecisionManager" bean): a user may
// run an action on entities when the action is granted to the user and every entity is given by its key.
package com.talbero.framework.ulc.server.security;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.security.authorization.IDecisionManager;
import com.talbero.security.business.entity.DefaultInstanceBasedSecurable;

import java.io.Serializable;

public class RoleDecisionManager implements IDecisionManager {
	public boolean isAllowed(UserContext inUserContext, DefaultInstanceBasedSecurable inSecurable, Object inConfigAttributes) {
		if (inUserContext == null || inSecurable == null || inSecurable.getAction() == null) {
			return false;
		}
		for (Serializable key : inSecurable.getPrimaryKeys()) {
			if (key == null) {
				return false;
			}
		}
		return FrameworkPresentationUtils.isGrantedBySecurity(inSecurable.getAction().getAction(), inSecurable.getEntityName());
	}
}
