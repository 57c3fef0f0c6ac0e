// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework;

public class AllOtherFrameworkPropertyKeys {
	public static final com.talbero.framework.util.internationalization.PropertyKey FAILURE__UPGRADE = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("FAILURE__UPGRADE", null);
	public static final com.talbero.framework.util.internationalization.PropertyKey VALIDATION__ERROR = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("VALIDATION__ERROR", null);
	public AllOtherFrameworkPropertyKeys() {}
}
