// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.event;

public class Event {
	public Event() {}
	public String getEventNote() { return null; }
	public Object getEventQuantity() { return null; }
	public Object getEventQuantityUnit() { return null; }
	public Object getEvntAppliedDate() { return null; }
	public Object getEvntNote() { return null; }
}
