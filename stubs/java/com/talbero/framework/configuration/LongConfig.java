// Stand-in for the host platform: a number setting.
package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

public class LongConfig extends Config {
	public LongConfig(String inCategory, String inFeature, String inId, String inSeq, long inDefault, int inScopeLevel, int inMinLevel,
					  Object inUnused1, String inSince, Object inUnused2, Object inUnused3, Object inUnused4) {
		super(inCategory, inFeature, inId, Long.valueOf(inDefault));
	}

	public Long getValue(UserContext inUserContext) {
		Object value = getSetting(inUserContext);
		return value == null ? null : value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(value.toString().trim());
	}
}
