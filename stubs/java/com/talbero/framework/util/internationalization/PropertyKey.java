// Stand-in for the host platform: a message key with its default format ("{0}" style placeholders).
package com.talbero.framework.util.internationalization;

public interface PropertyKey {
	String getKey();
	String getFormat();
}
