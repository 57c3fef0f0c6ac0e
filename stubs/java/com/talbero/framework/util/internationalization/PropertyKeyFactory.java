// Stand-in for the host platform: makes message keys; a key made with a format is remembered by its key.
package com.talbero.framework.util.internationalization;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertyKeyFactory {
	private PropertyKeyFactory() {}

	public static PropertyKey keyWithFormat(String inKey, String inFormat) {
		PropertyKey key = new PropertyKeyImpl(inKey, inFormat);
		if (inKey != null && (inFormat != null || !KEYS.containsKey(inKey))) {
			KEYS.put(inKey, key);
		}
		return key;
	}

	public static PropertyKey valueOf(String inKey) {
		PropertyKey key = inKey == null ? null : KEYS.get(inKey);
		return key != null ? key : new PropertyKeyImpl(inKey, null);
	}

	private static final Map<String, PropertyKey> KEYS = new ConcurrentHashMap<>();
}
