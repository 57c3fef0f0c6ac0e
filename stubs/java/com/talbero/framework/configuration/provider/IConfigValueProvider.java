// Stand-in for the host platform: answers setting values (e.g. those an EDI posting runs with).
package com.talbero.framework.configuration.provider;

import com.talbero.framework.configuration.Config;

public interface IConfigValueProvider {
	Object getConfigValue(Config inConfig);
}
