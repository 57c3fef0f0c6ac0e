// Stand-in for the host platform: log4j level helpers.
package com.talbero.framework.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogUtils {
	private LogUtils() {}

	public static void forceLogAtInfo(Logger inLogger, String inMessage) {
		inLogger.log(Level.INFO, inMessage);
	}

	/** Sets the level of the named logger; answers its previous level. */
	public static Level pushLogLevel(String inLoggerName, Level inLevel) {
		Logger logger = Logger.getLogger(inLoggerName);
		Level previous = logger.getLevel();
		logger.setLevel(inLevel);
		return previous;
	}

	public static void setLogLevel(String inLoggerName, Level inLevel) {
		Logger.getLogger(inLoggerName).setLevel(inLevel);
	}

	public static void setLogLevel(Class inClass, Level inLevel) {
		Logger.getLogger(inClass).setLevel(inLevel);
	}

	public static void setFrameworkLogLevel(Level inLevel) {
		Logger.getLogger("com.talbero.framework").setLevel(inLevel);
	}
}
