// Stand-in for the host platform: tells super users.
package com.talbero.security.authorization;

public interface ISuperUserManager {
	boolean isSuperUser(String inUserId);
}
