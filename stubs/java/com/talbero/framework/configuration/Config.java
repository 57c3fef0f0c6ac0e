// Stand-in for the host platform: a configuration setting: its id, its default value, and an override that tests or
// the start can set (setSetting; null goes back to the default).
package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Config {
	protected Config(String inCategory, String inFeature, String inId, Object inDefault) {
		_id = inId;
		_default = inDefault;
		if (inId != null) {
			CONFIGS.put(inId, this);
		}
	}

	public static Config findConfig(String inId) {
		return CONFIGS.get(inId);
	}

	public String getConfigId() {
		return _id;
	}

	public Object getSetting(UserContext inUserContext) {
		Object value = _override;
		return value != null ? value : _default;
	}

	public void setSetting(Object inValue) {
		_override = inValue;
	}

	public String toString() {
		return _id + "=" + getSetting(null);
	}

	private final String _id;
	private final Object _default;
	private volatile Object _override;
	private static final Map<String, Config> CONFIGS = new ConcurrentHashMap<>();
}
