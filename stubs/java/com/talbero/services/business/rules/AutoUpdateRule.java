// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.rules;

public class AutoUpdateRule {
	public AutoUpdateRule() {}
	public static com.talbero.services.business.rules.AutoUpdateRule findAutoUpdateRule(Object inArg0) { return null; }
}
