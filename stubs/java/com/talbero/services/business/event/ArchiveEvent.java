// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.event;

public class ArchiveEvent {
	public ArchiveEvent() {}
	public Object copyFrom(Object inArg0) { return null; }
}
