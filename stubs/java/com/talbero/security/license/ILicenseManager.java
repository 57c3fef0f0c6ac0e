// Stand-in for the host platform: tells whether a privilege is licensed.
package com.talbero.security.license;

import com.talbero.framework.util.scope.ScopeCoordinates;

public interface ILicenseManager {
	boolean isPrivilegeLicensed(ScopeCoordinates inScope, String inPrivilegeId, boolean inDefault);
}
