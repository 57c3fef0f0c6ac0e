// Stand-in for the host platform: icons loaded from the classpath.
package com.talbero.framework.ulc.server.application.view;

import com.ulcjava.base.application.util.ULCIcon;

import java.io.IOException;
import java.io.InputStream;

public class IconFactory {
	private IconFactory() {}

	/** The icon at this classpath path, or null when there is none. */
	public static ULCIcon getIcon(String inPath) {
		try (InputStream in = IconFactory.class.getResourceAsStream(inPath)) {
			return in == null ? null : new ULCIcon(in.readAllBytes());
		} catch (IOException e) {
			return null;
		}
	}
}
