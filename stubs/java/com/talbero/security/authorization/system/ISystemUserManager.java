// Stand-in for the host platform: tells system users.
package com.talbero.security.authorization.system;

public interface ISystemUserManager {
	boolean isSystemUser(String inUserId);
}
