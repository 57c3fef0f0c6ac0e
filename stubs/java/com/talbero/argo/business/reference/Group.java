// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class Group {
	public Group() {}
	public static com.talbero.argo.business.reference.Group findOrCreateGroup(Object inArg0) { return null; }
}
