// Stand-in for the host platform: time helpers.
package com.talbero.framework.util.time;

import java.util.Date;

public class TimeUtils {
	private TimeUtils() {}

	public static Date getCurrentTime() {
		return new Date();
	}
}
