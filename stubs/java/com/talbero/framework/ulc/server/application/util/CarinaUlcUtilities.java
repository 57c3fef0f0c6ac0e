// Stand-in for the host platform: ULC helpers the cargo module calls.
package com.talbero.framework.ulc.server.application.util;

import com.ulcjava.base.application.util.KeyStroke;

public class CarinaUlcUtilities {
	private CarinaUlcUtilities() {}

	public static KeyStroke getKeyStroke(int inKeyCode, int inModifiers) { return new KeyStroke(inKeyCode, inModifiers); }
}
