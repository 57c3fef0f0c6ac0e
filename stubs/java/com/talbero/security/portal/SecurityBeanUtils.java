// Stand-in for the host platform: security beans. The stand-in holds no licences: its licence manager refuses every
// privilege.
package com.talbero.security.portal;

import com.talbero.security.license.ILicenseManager;

public class SecurityBeanUtils {
	private SecurityBeanUtils() {}

	public static ILicenseManager getLicenseManager() {
		return (inScope, inPrivilegeId, inDefault) -> false;
	}
}
