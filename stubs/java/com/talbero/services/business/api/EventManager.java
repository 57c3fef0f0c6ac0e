// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.api;

public class EventManager {
	public EventManager() {}
	public java.util.List getEventHistory(Object inArg0, Object inArg1) { return null; }
	public com.talbero.services.business.event.Event getFirstEventByType(Object inArg0, Object inArg1) { return null; }
	public com.talbero.services.business.event.Event getMostRecentEventByType(Object inArg0, Object inArg1) { return null; }
}
