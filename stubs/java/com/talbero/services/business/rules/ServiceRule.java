// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.rules;

public class ServiceRule {
	public ServiceRule() {}
	public static Object findOrCreateServiceRule(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6) { return null; }
	public static com.talbero.services.business.rules.ServiceRule findServiceRule(Object inArg0) { return null; }
}
