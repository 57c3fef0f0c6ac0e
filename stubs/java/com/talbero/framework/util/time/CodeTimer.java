// Stand-in for the host platform: logs the time taken since it was made.
package com.talbero.framework.util.time;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CodeTimer {
	public CodeTimer(Logger inLogger, Level inLevel) {
		_logger = inLogger;
		_level = inLevel;
	}

	public void report(String inWhat) {
		_logger.log(_level, inWhat + " in " + (System.currentTimeMillis() - _start) + " ms");
	}

	private final Logger _logger;
	private final Level _level;
	private final long _start = System.currentTimeMillis();
}
