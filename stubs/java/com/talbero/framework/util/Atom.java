// Stand-in for the host platform: a keyed constant (every AtomizedEnum is one).
package com.talbero.framework.util;

public interface Atom {
	String getKey();
}
