// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.persistence.util;

public class DatabaseUtils {
	public DatabaseUtils() {}
	public static Long objectToLong(Object inArg0) { return null; }
}
