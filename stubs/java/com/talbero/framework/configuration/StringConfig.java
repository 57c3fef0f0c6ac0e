// Stand-in for the host platform: a text setting.
package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

public class StringConfig extends Config {
	public StringConfig(String inCategory, String inFeature, String inId, String inSeq, String inDefault, int inMaxLength, boolean inRequired,
						int inScopeLevel, int inMinLevel, Object inUnused1, String inSince, Object inUnused2, Object inUnused3, Object inUnused4) {
		super(inCategory, inFeature, inId, inDefault);
	}

	public String getSetting(UserContext inUserContext) {
		Object value = super.getSetting(inUserContext);
		return value == null ? null : value.toString();
	}
}
