// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.persistence;

public class HiberCache {
	public HiberCache() {}
	public static String getEntityNameForField(Object inArg0) { return null; }
}
