// Stand-in for the host platform: icon ids.
package com.talbero.framework.presentation.view;

public final class FrameworkIcons {
	public static final String PRINT_16x16_NORMAL = "print_16x16_normal";

	private FrameworkIcons() {}
}
