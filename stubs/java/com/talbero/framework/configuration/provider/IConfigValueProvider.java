// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.configuration.provider;

public interface IConfigValueProvider {
	public default Object getConfigValue(Object inArg0) { return null; }
}
