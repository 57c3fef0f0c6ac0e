// Stand-in for the host platform: the parameters bound to the current thread's transaction: its message collector.
package com.talbero.framework.util;

import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

public class TransactionParms {
	private TransactionParms() {}

	public static TransactionParms getBoundParms() {
		return BOUND.get();
	}

	public MessageCollector getMessageCollector() {
		return _messageCollector;
	}

	/** Binds the collector that gathers this thread's messages (e.g. the response of the request being served). */
	public void setMessageCollector(MessageCollector inMessageCollector) {
		_messageCollector = inMessageCollector == null ? MessageCollectorFactory.createMessageCollector() : inMessageCollector;
	}

	private MessageCollector _messageCollector = MessageCollectorFactory.createMessageCollector();
	private static final ThreadLocal<TransactionParms> BOUND = ThreadLocal.withInitial(TransactionParms::new);
}
