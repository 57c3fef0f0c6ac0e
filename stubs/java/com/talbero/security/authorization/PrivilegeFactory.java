// Stand-in for the host platform: makes privileges, one per id, and holds which users they are granted to.
package com.talbero.security.authorization;

import com.talbero.framework.portal.UserContext;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PrivilegeFactory {
	private PrivilegeFactory() {}

	public static IPrivilege valueOf(String inPrivilegeId) {
		return PRIVILEGES.computeIfAbsent(inPrivilegeId, Privilege::new);
	}

	/** The privilege of that id if the platform or a module declared it, else null. */
	public static IPrivilege find(String inPrivilegeId) {
		return PRIVILEGES.get(inPrivilegeId);
	}

	/** Grants the privileges to the user (the start grants its reference user what it works with). */
	public static void grant(String inUserId, IPrivilege... inPrivileges) {
		Set<String> granted = GRANTS.computeIfAbsent(inUserId, u -> ConcurrentHashMap.newKeySet());
		for (IPrivilege privilege : inPrivileges) {
			granted.add(privilege.getPrivilegeId());
		}
	}

	private static class Privilege implements IPrivilege {
		Privilege(String inId) {
			_id = inId;
		}

		public String getPrivilegeId() {
			return _id;
		}

		public boolean isAllowed(UserContext inUserContext) {
			Set<String> granted = inUserContext == null || inUserContext.getUserId() == null ? null : GRANTS.get(inUserContext.getUserId());
			return granted != null && granted.contains(_id);
		}

		public String toString() {
			return _id;
		}

		private final String _id;
	}

	private static final Map<String, IPrivilege> PRIVILEGES = new ConcurrentHashMap<>();
	private static final Map<String, Set<String>> GRANTS = new ConcurrentHashMap<>();
}
