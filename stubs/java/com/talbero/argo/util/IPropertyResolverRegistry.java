// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.util;

public interface IPropertyResolverRegistry {
	public default Object put(Object inArg0, Object inArg1) { return null; }
}
