// Stand-in for the host platform: a field as a variform uses it (required, display mode, attributes).
package com.talbero.framework.presentation.metafields;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.util.DisplayMode;

import java.util.HashMap;
import java.util.Map;

public class FieldUsage {
	public FieldUsage(MetafieldId inMetafieldId) {
		this(inMetafieldId, false, DisplayMode.EDITABLE);
	}

	public FieldUsage(MetafieldId inMetafieldId, boolean inRequired, DisplayMode inDisplayMode) {
		_metafieldId = inMetafieldId;
		_required = inRequired;
		_displayMode = inDisplayMode;
	}

	public MetafieldId getMetafieldId() {
		return _metafieldId;
	}

	public boolean isRequired() {
		return _required;
	}

	public DisplayMode getDisplayMode() {
		return _displayMode;
	}

	public Object getAttribute(String inName) {
		return _attributes.get(inName);
	}

	public void setAttribute(String inName, Object inValue) {
		_attributes.put(inName, inValue);
	}

	private final MetafieldId _metafieldId;
	private final boolean _required;
	private final DisplayMode _displayMode;
	private final Map<String, Object> _attributes = new HashMap<>();
}
