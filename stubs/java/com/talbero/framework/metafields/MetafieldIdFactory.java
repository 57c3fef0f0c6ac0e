// Stand-in for the host platform: makes field ids (one instance per id).
package com.talbero.framework.metafields;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetafieldIdFactory {
	private static final Map<String, MetafieldId> IDS = new ConcurrentHashMap<>();

	public static MetafieldId valueOf(String inId) {
		if (inId == null) {
			return null;
		}
		return IDS.computeIfAbsent(inId, MetafieldId::new);
	}

	public static MetafieldId getCompoundMetafieldId(MetafieldId inFirst, MetafieldId inSecond) {
		return valueOf(inFirst.getFieldId() + "." + inSecond.getFieldId());
	}
}
