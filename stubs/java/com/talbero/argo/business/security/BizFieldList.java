// Stand-in for the host platform: the fields of an entity that hold business units, with their roles (for data security).
package com.talbero.argo.business.security;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.framework.metafields.MetafieldId;

import java.util.LinkedHashMap;
import java.util.Map;

public class BizFieldList {
	private final Map<MetafieldId, BizRoleEnum> _fields = new LinkedHashMap<>();

	public void add(MetafieldId inField, BizRoleEnum inRole) {
		_fields.put(inField, inRole);
	}

	public Map<MetafieldId, BizRoleEnum> getFields() {
		return _fields;
	}
}
