// Stand-in for the host platform: an in-memory message collector.
package com.talbero.framework.util.message;

import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageCollectorImpl implements MessageCollector {
	public MessageCollectorImpl() {}

	public void appendMessage(UserMessage inMessage) {
		if (inMessage != null) {
			_messages.add(inMessage);
		}
	}

	public void appendMessage(MessageLevel inLevel, PropertyKey inKey, String inDefaultMessage, Object... inParms) {
		_messages.add(MessageCollectorUtils.createMessage(inLevel, inKey, inParms));
	}

	public boolean containsMessage(PropertyKey inKey) {
		for (UserMessage um : _messages) {
			if (inKey != null && inKey.equals(um.getMessageKey())) {
				return true;
			}
		}
		return false;
	}

	public boolean containsMessageLevel(MessageLevel inLevel) {
		for (UserMessage um : _messages) {
			if (inLevel != null && inLevel.equals(um.getSeverity())) {
				return true;
			}
		}
		return false;
	}

	public List<UserMessage> getMessages() {
		return _messages;
	}

	public boolean hasError() {
		return containsMessageLevel(MessageLevel.SEVERE);
	}

	public void registerExceptions(Throwable inThrowable) {
		Throwable cause = inThrowable == null ? null : inThrowable.getCause();
		if (inThrowable instanceof BizFailure && cause instanceof BizViolation
				&& String.valueOf(((BizFailure) inThrowable).getMessageKey()).equals(String.valueOf(((BizViolation) cause).getMessageKey()))) {
			registerExceptions(cause); // a wrapped violation chain: each of its violations
		} else if (inThrowable instanceof BizViolation) {
			for (Iterator<BizViolation> it = ((BizViolation) inThrowable).iterator(); it.hasNext(); ) {
				_messages.add(BizViolation.create(it.next()));
			}
		} else if (inThrowable != null) {
			_messages.add(BizFailure.wrap(inThrowable));
		}
	}

	public void throwIfError() {
		BizViolation chain = null;
		for (UserMessage um : _messages) {
			if (MessageLevel.SEVERE.equals(um.getSeverity())) {
				BizViolation bv = BizViolation.create(um);
				chain = chain == null ? bv : chain.appendToChain(bv);
			}
		}
		if (chain != null) {
			throw BizFailure.wrap(chain);
		}
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (UserMessage um : _messages) {
			sb.append(um.getSeverity()).append(": ").append(MessageCollectorUtils.expandMessage(um.getMessageKey(), null, um.getParms())).append('\n');
		}
		return sb.toString();
	}

	private final List<UserMessage> _messages = new ArrayList<>();
}
