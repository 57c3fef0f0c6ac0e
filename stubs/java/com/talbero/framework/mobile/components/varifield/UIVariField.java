// Stand-in for the host platform: a mobile field; its children are what it shows (its label, then its value).
// (Plain Java: the jsf-api jar on the classpath is compile-only, its classes cannot be loaded.)
package com.talbero.framework.mobile.components.varifield;

import com.talbero.framework.web.MobileFieldValueObject;

import java.util.ArrayList;
import java.util.List;

public class UIVariField {
	public UIVariField(MobileFieldValueObject inField) {
		_field = inField;
		_children.add(inField.getLabel());
		_children.add(inField.getValue());
	}

	public MobileFieldValueObject getField() {
		return _field;
	}

	public List<Object> getChildren() {
		return _children;
	}

	private final MobileFieldValueObject _field;
	private final List<Object> _children = new ArrayList<>();
}
