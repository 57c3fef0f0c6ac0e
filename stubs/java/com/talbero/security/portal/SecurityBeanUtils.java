// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.security.portal;

public class SecurityBeanUtils {
	public SecurityBeanUtils() {}
	public static com.talbero.security.license.ILicenseManager getLicenseManager() { return null; }
}
