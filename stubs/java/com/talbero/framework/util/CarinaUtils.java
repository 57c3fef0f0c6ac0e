// Stand-in for the host platform: exception helpers.
package com.talbero.framework.util;

public class CarinaUtils {
	private CarinaUtils() {}

	/** The first BizViolation in the cause chain, else the innermost cause. */
	public static Throwable unwrap(Throwable inThrowable) {
		Throwable t = inThrowable;
		while (t != null && !(t instanceof BizViolation) && t.getCause() != null && t.getCause() != t) {
			t = t.getCause();
		}
		return t;
	}
}
