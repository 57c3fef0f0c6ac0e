// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework;

public class FrameworkLabelPropertyKeys {
	public static final com.talbero.framework.util.internationalization.PropertyKey LABEL_FRAME_WARNING = com.talbero.framework.util.internationalization.PropertyKeyFactory.keyWithFormat("LABEL_FRAME_WARNING", null);
	public FrameworkLabelPropertyKeys() {}
}
