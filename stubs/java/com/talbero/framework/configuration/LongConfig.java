// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.configuration;

public class LongConfig {
	public LongConfig() {}
	public Object getValue(Object inArg0) { return null; }
}
