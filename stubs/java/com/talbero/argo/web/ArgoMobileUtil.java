// Stand-in for the host platform: converts entity values to what a mobile field shows.
package com.talbero.argo.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.util.AtomizedEnum;

public class ArgoMobileUtil {
	private ArgoMobileUtil() {}

	public static ArgoMobileUtil getInstance() {
		return INSTANCE;
	}

	/** Enums and keys become list choices (MobileLov), other values stay as they are. */
	public Object convertValue(Object inValue, MetafieldId inMobileField) {
		if (inValue instanceof AtomizedEnum) {
			return new MobileLov(((AtomizedEnum) inValue).getKey(), String.valueOf(inValue));
		}
		if (inValue instanceof Number) {
			return new MobileLov(inValue.toString(), inValue.toString());
		}
		return inValue;
	}

	private static final ArgoMobileUtil INSTANCE = new ArgoMobileUtil();
}
