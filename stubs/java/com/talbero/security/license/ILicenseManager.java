// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.security.license;

public interface ILicenseManager {
	public default boolean isPrivilegeLicensed(Object inArg0, Object inArg1, Object inArg2) { return false; }
}
