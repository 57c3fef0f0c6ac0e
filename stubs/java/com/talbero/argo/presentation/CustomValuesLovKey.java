// Stand-in for the host platform: a list of values given by value objects.
package com.talbero.argo.presentation;

import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.key.BaseLovKey;
import com.talbero.framework.presentation.lovs.list.BasicLov;
import com.talbero.framework.util.ValueObject;

public class CustomValuesLovKey extends BaseLovKey {
	public CustomValuesLovKey(String inKey, ValueObject[] inValues) {
		super(inKey, null);
		_values = inValues == null ? new ValueObject[0] : inValues.clone();
	}

	public Lov createLov() {
		BasicLov lov = new BasicLov();
		for (ValueObject value : _values) {
			lov.addEntry(value, String.valueOf(value));
		}
		return lov;
	}

	private final ValueObject[] _values;
}
