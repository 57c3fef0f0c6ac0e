// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.model;

public class N4EntityScoper {
	public N4EntityScoper() {}
	public Object registerCriteria(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object registerHorizonRule(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public Object registerHorizonRuleIgnoringNull(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
}
