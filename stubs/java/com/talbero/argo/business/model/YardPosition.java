// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.model;

public class YardPosition {
	public YardPosition() {}
	public static com.talbero.argo.business.model.LocPosition createLocPositionFromSlotString(Object inArg0, Object inArg1) { return null; }
}
