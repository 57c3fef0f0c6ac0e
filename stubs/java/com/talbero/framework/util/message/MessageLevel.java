// Stand-in for the host platform: the level of a user message.
package com.talbero.framework.util.message;

import java.io.Serializable;

public final class MessageLevel implements Serializable {
	public static final MessageLevel INFO = new MessageLevel("INFO");
	public static final MessageLevel WARNING = new MessageLevel("WARNING");
	public static final MessageLevel SEVERE = new MessageLevel("SEVERE");

	private MessageLevel(String inKey) {
		_key = inKey;
	}

	public String getKey() {
		return _key;
	}

	public boolean equals(Object inOther) {
		return inOther instanceof MessageLevel && _key.equals(((MessageLevel) inOther)._key);
	}

	public int hashCode() {
		return _key.hashCode();
	}

	public String toString() {
		return _key;
	}

	private final String _key;
}
