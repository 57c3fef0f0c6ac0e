// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class Container {
	public Container() {}
	public static com.talbero.argo.business.reference.Container findContainer(Object inArg0) { return null; }
	public static com.talbero.argo.business.reference.Container findOrCreateContainer(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object updateEqSafeWtKg(Object inArg0) { return null; }
}
