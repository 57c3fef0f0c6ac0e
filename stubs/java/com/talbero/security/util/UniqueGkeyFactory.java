// Stand-in for the host platform: hands out keys unique within the run.
package com.talbero.security.util;

import java.util.concurrent.atomic.AtomicLong;

public class UniqueGkeyFactory {
	private UniqueGkeyFactory() {}

	public static Long generate() {
		return Long.valueOf(NEXT.incrementAndGet());
	}

	private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis());
}
