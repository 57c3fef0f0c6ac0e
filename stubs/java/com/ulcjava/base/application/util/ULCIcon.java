// Stand-in for ULC: an icon holding its image bytes.
package com.ulcjava.base.application.util;

public class ULCIcon {
	private final byte[] _iconData;

	public ULCIcon(byte[] inIconData) { _iconData = inIconData; }
	public byte[] getIconData() { return _iconData; }
}
