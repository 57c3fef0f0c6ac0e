// Stand-in for the host platform: a mobile layout placing the listed fields first (by column count), then the others.
package com.talbero.framework.mobile.layout.multiplecolumns;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.layout.MobileNullSafeLayoutStrategy;
import com.talbero.framework.web.MobileFieldValueObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class MobileMutiColumnLayoutStrategy extends MobileNullSafeLayoutStrategy {
	public MobileMutiColumnLayoutStrategy() {
		super(1);
	}

	public void addLayoutStrategy(int inColumns, MetafieldId[] inFields) {
		_fieldsByColumns.put(inColumns, inFields.clone());
	}

	protected Map<MetafieldId, MobileFieldValueObject> order(Map<MetafieldId, MobileFieldValueObject> inMetafieldMap) {
		Map<MetafieldId, MobileFieldValueObject> ordered = new LinkedHashMap<>();
		for (MetafieldId[] fields : _fieldsByColumns.values()) {
			for (MetafieldId field : fields) {
				if (inMetafieldMap.containsKey(field)) {
					ordered.put(field, inMetafieldMap.get(field));
				}
			}
		}
		for (Map.Entry<MetafieldId, MobileFieldValueObject> field : inMetafieldMap.entrySet()) {
			ordered.putIfAbsent(field.getKey(), field.getValue());
		}
		return ordered;
	}

	private final Map<Integer, MetafieldId[]> _fieldsByColumns = new TreeMap<>();
}
