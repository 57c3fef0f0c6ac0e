// Stand-in for the host platform: names a list of values, with its parameters and filter.
package com.talbero.framework.presentation.lovs.key;

import java.io.Serializable;
import java.util.Map;

public interface LovKey extends Serializable {
	String getKey();
	String getFilter();
	Map<Object, Object> getParameterMap();
	void setParameterMap(Map<Object, Object> inParameterMap);
}
