// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.rules;

public class ArchiveHoldsPermissions {
	public ArchiveHoldsPermissions() {}
	public ArchiveHoldsPermissions(Object inArg0) {}
}
