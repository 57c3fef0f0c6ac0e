// Stand-in for the host platform: an unchecked business failure: key (or plain text) with parameters, and its cause.
package com.talbero.framework.util;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.message.MessageLevel;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BizFailure extends RuntimeException implements UserMessage {
	public BizFailure(PropertyKey inKey, Throwable inCause, Object[] inParms) {
		super(null, inCause);
		_key = inKey;
		_parms = inParms == null ? new Object[0] : inParms;
	}

	public static BizFailure create(String inMessage) {
		return new BizFailure(PropertyKeyFactory.valueOf(inMessage), null, null);
	}

	public static BizFailure create(PropertyKey inKey, Throwable inCause, Object... inParms) {
		return new BizFailure(inKey, inCause, inParms);
	}

	public static BizFailure createProgrammingFailure(String inMessage) {
		return create(inMessage);
	}

	/** Wraps any throwable; a BizFailure is answered as it is. */
	public static BizFailure wrap(Throwable inThrowable) {
		if (inThrowable instanceof BizFailure) {
			return (BizFailure) inThrowable;
		}
		if (inThrowable instanceof UserMessage) {
			UserMessage um = (UserMessage) inThrowable;
			return new BizFailure(um.getMessageKey(), inThrowable, um.getParms());
		}
		return new BizFailure(PropertyKeyFactory.valueOf(String.valueOf(inThrowable)), inThrowable, null);
	}

	public PropertyKey getMessageKey() {
		return _key;
	}

	public Object[] getParms() {
		return _parms;
	}

	public MessageLevel getSeverity() {
		return MessageLevel.SEVERE;
	}

	public String getMessage() {
		String message = MessageCollectorUtils.expandMessage(_key, null, _parms);
		return getCause() == null || _parms.length > 0 ? message : message + " (" + getCause().getMessage() + ")";
	}

	public String getStackTraceString() {
		StringWriter sw = new StringWriter();
		printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	private final PropertyKey _key;
	private final Object[] _parms;
}
