// Stand-in for the host platform: a list of some atomized enum values.
package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.util.AtomizedEnum;

import java.util.LinkedHashMap;
import java.util.Map;

public class AtomizedEnumSubsetLov extends Lov {
	public AtomizedEnumSubsetLov(Style inStyle, AtomizedEnum[] inEnums) {
		super(inStyle);
		_enums = inEnums.clone();
	}

	public Map<Object, String> getEntries(RequestContext inContext) {
		Map<Object, String> entries = new LinkedHashMap<>();
		for (AtomizedEnum atom : _enums) {
			entries.put(atom, String.valueOf(atom));
		}
		return entries;
	}

	private final AtomizedEnum[] _enums;
}
