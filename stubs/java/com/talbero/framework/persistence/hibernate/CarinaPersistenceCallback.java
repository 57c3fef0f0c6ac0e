// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.persistence.hibernate;

public class CarinaPersistenceCallback {
	public CarinaPersistenceCallback() {}
	public Object getEventExtractor() { return null; }
	public Object getEventManager() { return null; }
	public Object getEvnttyp(Object inArg0) { return null; }
	public Object getTestUserContext() { return null; }
	public Object purgeCarrierVisit(Object inArg0) { return null; }
	public Object setResult(Object inArg0) { return null; }
}
