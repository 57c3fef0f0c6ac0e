// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class OrganizationCodes {
	public OrganizationCodes() {}
	public Object getId() { return null; }
	public Object setBicCode(Object inArg0) { return null; }
	public Object setId(Object inArg0) { return null; }
	public Object setScacCode(Object inArg0) { return null; }
}
