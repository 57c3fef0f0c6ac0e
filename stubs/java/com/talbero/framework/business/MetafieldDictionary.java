// Stand-in for the host platform: the dictionary of field definitions, one per MetafieldId asked for.
package com.talbero.framework.business;

import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetafieldDictionary {
	private MetafieldDictionary() {}

	public static MetafieldDictionary getInstance() {
		return INSTANCE;
	}

	public Metafield findMetafield(MetafieldId inFieldId) {
		return _fields.computeIfAbsent(inFieldId, Metafield::new);
	}

	private final Map<MetafieldId, Metafield> _fields = new ConcurrentHashMap<>();
	private static final MetafieldDictionary INSTANCE = new MetafieldDictionary();
}
