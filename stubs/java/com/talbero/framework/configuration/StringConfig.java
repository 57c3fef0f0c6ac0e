// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.configuration;

public class StringConfig {
	public StringConfig() {}
	public StringConfig(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6, Object inArg7, Object inArg8, Object inArg9, Object inArg10, Object inArg11, Object inArg12, Object inArg13) {}
	public String getSetting(Object inArg0) { return null; }
}
