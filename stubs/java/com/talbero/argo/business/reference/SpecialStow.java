// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class SpecialStow {
	public SpecialStow() {}
	public static com.talbero.argo.business.reference.SpecialStow findOrCreateSpecialStow(Object inArg0) { return null; }
	public Object getStwGkey() { return null; }
}
