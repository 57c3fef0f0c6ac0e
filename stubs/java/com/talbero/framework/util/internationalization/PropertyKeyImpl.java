// Stand-in for the host platform: a message key, equal by its key.
package com.talbero.framework.util.internationalization;

import java.io.Serializable;

public class PropertyKeyImpl implements PropertyKey, Serializable {
	public PropertyKeyImpl(String inKey, String inFormat) {
		_key = inKey;
		_format = inFormat;
	}

	public String getKey() {
		return _key;
	}

	public String getFormat() {
		return _format;
	}

	public boolean equals(Object inOther) {
		return inOther instanceof PropertyKey && String.valueOf(_key).equals(String.valueOf(((PropertyKey) inOther).getKey()));
	}

	public int hashCode() {
		return String.valueOf(_key).hashCode();
	}

	public String toString() {
		return _key;
	}

	private final String _key;
	private final String _format;
}
