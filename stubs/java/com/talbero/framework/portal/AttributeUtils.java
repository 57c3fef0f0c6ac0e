// Stand-in for the host platform: reads widget/command attributes.
package com.talbero.framework.portal;

public class AttributeUtils {
	/** A Boolean attribute, or "true"/"false" text, as a boolean; the default otherwise. */
	public static boolean getAttributeAsBooleanOrDefault(Object inAttribute, boolean inDefault) {
		if (inAttribute instanceof Boolean) {
			return (Boolean) inAttribute;
		}
		if (inAttribute instanceof String && ("true".equalsIgnoreCase((String) inAttribute) || "false".equalsIgnoreCase((String) inAttribute))) {
			return Boolean.parseBoolean((String) inAttribute);
		}
		return inDefault;
	}
}
