// Stand-in for the host platform: a setting chosen among codes (several codes, comma separated, when multi-valued).
package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

import java.util.Arrays;

public class CodedConfig extends Config {
	public CodedConfig(String inCategory, String inFeature, String inId, String inSeq, boolean inMultiValued, String inDefault, String[] inCodes,
					   int inScopeLevel, int inMinLevel, Object inUnused1, String inSince, Object inUnused2, Object inUnused3, Object inUnused4) {
		super(inCategory, inFeature, inId, inDefault);
	}

	public String getSetting(UserContext inUserContext) {
		Object value = super.getSetting(inUserContext);
		return value instanceof String[] ? String.join(",", (String[]) value) : value == null ? null : value.toString();
	}

	public String[] getSettings(UserContext inUserContext) {
		String value = getSetting(inUserContext);
		return value == null || value.trim().isEmpty() ? new String[0] : value.trim().split("\\s*,\\s*");
	}

	public boolean isSetTo(String inCode, UserContext inUserContext) {
		return Arrays.asList(getSettings(inUserContext)).contains(inCode);
	}
}
