// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.rules;

public class EventType {
	public EventType() {}
	public static com.talbero.services.business.rules.EventType findEventType(Object inArg0) { return null; }
	public static com.talbero.services.business.rules.EventType findOrCreateEventType(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object getEvnttypeGkey() { return null; }
	public static com.talbero.services.business.rules.EventType resolveIEventType(Object inArg0) { return null; }
}
