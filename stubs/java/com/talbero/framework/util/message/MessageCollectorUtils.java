// Stand-in for the host platform: message helpers: expanding a key's format with its parameters, the thread's collector.
package com.talbero.framework.util.message;

import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;

import java.util.Locale;

public class MessageCollectorUtils {
	private MessageCollectorUtils() {}

	/** The key's format with each {n} replaced by parameter n; without a format, the key and its parameters. */
	public static String expandMessage(PropertyKey inKey, Locale inLocale, Object[] inParms) {
		Object[] parms = inParms == null ? new Object[0] : inParms;
		String format = inKey == null ? null : inKey.getFormat();
		if (format == null) {
			StringBuilder sb = new StringBuilder(inKey == null ? "" : String.valueOf(inKey.getKey()));
			for (int i = 0; i < parms.length; i++) {
				sb.append(i == 0 ? ": " : ", ").append(text(parms[i]));
			}
			return sb.toString();
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < format.length()) {
			char c = format.charAt(i);
			int close = c == '{' ? format.indexOf('}', i) : -1;
			if (close > i + 1 && format.substring(i + 1, close).matches("\\d+")) {
				int n = Integer.parseInt(format.substring(i + 1, close));
				sb.append(n < parms.length ? text(parms[n]) : "");
				i = close + 1;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	public static MessageCollector getMessageCollector() {
		return TransactionParms.getBoundParms().getMessageCollector();
	}

	/** Registers each violation of the chain with the thread's collector. */
	public static void appendExceptionChain(BizViolation inViolation) {
		getMessageCollector().registerExceptions(inViolation);
	}

	static UserMessage createMessage(MessageLevel inLevel, PropertyKey inKey, Object[] inParms) {
		BizViolation bv = MessageLevel.SEVERE.equals(inLevel) ? BizViolation.create(inKey, null, inParms) : BizWarning.create(inKey, null, inParms);
		return MessageLevel.INFO.equals(inLevel) ? new Info(bv) : bv;
	}

	private static String text(Object inParm) {
		if (inParm instanceof AtomizedEnum) {
			return ((AtomizedEnum) inParm).getKey();
		}
		if (inParm instanceof PropertyKey) {
			return expandMessage((PropertyKey) inParm, null, null);
		}
		return String.valueOf(inParm);
	}

	private static class Info implements UserMessage {
		Info(UserMessage inMessage) {
			_message = inMessage;
		}

		public PropertyKey getMessageKey() {
			return _message.getMessageKey();
		}

		public Object[] getParms() {
			return _message.getParms();
		}

		public MessageLevel getSeverity() {
			return MessageLevel.INFO;
		}

		private final UserMessage _message;
	}
}
