// Stand-in for the host platform: letter case of a text widget.
package com.talbero.framework.metafields;

public enum LetterCase {
	UPPER, LOWER, MIXED
}
