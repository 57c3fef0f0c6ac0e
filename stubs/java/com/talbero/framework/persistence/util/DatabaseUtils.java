// Stand-in for the host platform: conversions of values read from the database.
package com.talbero.framework.persistence.util;

public class DatabaseUtils {
	/** A number (or numeric text) as a Long; null for null. */
	public static Long objectToLong(Object inValue) {
		if (inValue == null) {
			return null;
		}
		return inValue instanceof Number ? Long.valueOf(((Number) inValue).longValue()) : Long.valueOf(inValue.toString().trim());
	}
}
