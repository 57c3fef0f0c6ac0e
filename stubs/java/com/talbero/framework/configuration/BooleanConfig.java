// Stand-in for the host platform: an on/off setting.
package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

public class BooleanConfig extends Config {
	public BooleanConfig(String inCategory, String inFeature, String inId, String inSeq, boolean inDefault, int inScopeLevel, int inMinLevel,
						 Object inUnused1, String inSince, Object inUnused2, Object inUnused3, Object inUnused4) {
		super(inCategory, inFeature, inId, Boolean.valueOf(inDefault));
	}

	public boolean isOn(UserContext inUserContext) {
		Object value = getSetting(inUserContext);
		return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
	}
}
