// Stand-in for the host platform: the users that hold a role of the platform (its system users, its super users), by id.
package com.talbero.security.authorization;

import com.talbero.security.authorization.system.ISystemUserManager;

import java.util.ArrayList;
import java.util.List;

public class UserRoleRegistry implements ISystemUserManager, ISuperUserManager {
	public void setUserIds(List<String> inUserIds) { _userIds = new ArrayList<>(inUserIds); }

	public boolean isSystemUser(String inUserId) { return _userIds.contains(inUserId); }

	public boolean isSuperUser(String inUserId) { return _userIds.contains(inUserId); }

	private List<String> _userIds = new ArrayList<>();
}
