// Stand-in for the host platform: a list of values held in memory.
package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.Style;

import java.util.LinkedHashMap;
import java.util.Map;

public class BasicLov extends Lov {
	public BasicLov() {
		super(Style.STYLE_DEFAULT);
	}

	public void addEntry(Object inKey, String inLabel) {
		_entries.put(inKey, inLabel);
	}

	public Map<Object, String> getEntries(RequestContext inContext) {
		return _entries;
	}

	private final Map<Object, String> _entries = new LinkedHashMap<>();
}
