// Stand-in for the host platform: lays a mobile form's fields out in a panel (in field order).
package com.talbero.framework.mobile.layout;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.components.fieldgrid.UIFieldGrid;
import com.talbero.framework.mobile.components.varifield.UIVariField;
import com.talbero.framework.web.MobileFieldValueObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class MobileNullSafeLayoutStrategy {
	public MobileNullSafeLayoutStrategy(int inColumns) {
		_columns = inColumns;
	}

	public MobilePanel layout(Map<MetafieldId, MobileFieldValueObject> inMetafieldMap, UIFieldGrid inUIFieldGrid) {
		Map<String, UIVariField> widgets = new LinkedHashMap<>();
		if (inMetafieldMap != null) {
			for (Map.Entry<MetafieldId, MobileFieldValueObject> field : order(inMetafieldMap).entrySet()) {
				widgets.put(field.getKey().getFieldId(), new UIVariField(field.getValue()));
			}
		}
		return safeFormLayout(widgets);
	}

	protected Map<MetafieldId, MobileFieldValueObject> order(Map<MetafieldId, MobileFieldValueObject> inMetafieldMap) {
		return inMetafieldMap;
	}

	protected MobilePanel safeFormLayout(Map<String, UIVariField> inOrderedFormWidgets) {
		MobilePanel panel = new MobilePanel(_columns);
		panel.getChildren().addAll(inOrderedFormWidgets.values());
		return panel;
	}

	private final int _columns;
}
