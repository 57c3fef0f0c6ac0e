// Stand-in for the host platform: where a user works, level by level (1 operator, 2 complex, 3 facility, 4 yard).
package com.talbero.framework.util.scope;

import java.io.Serializable;
import java.util.Arrays;

public class ScopeCoordinates implements Serializable {
	public static final int SCOPE_LEVEL_1 = 1;
	public static final int SCOPE_LEVEL_2 = 2;
	public static final int SCOPE_LEVEL_3 = 3;
	public static final int SCOPE_LEVEL_4 = 4;

	/** The key of each level from the top, e.g. operator, complex, facility and yard keys; null where unset. */
	public ScopeCoordinates(Serializable... inScopeKeys) {
		_keys = inScopeKeys == null ? new Serializable[0] : inScopeKeys.clone();
	}

	public Serializable getScopeLevelCoord(int inLevel) {
		return inLevel >= 1 && inLevel <= _keys.length ? _keys[inLevel - 1] : null;
	}

	/** True when that level's key is set. */
	public boolean isValidScopeLevel(int inLevel) {
		return getScopeLevelCoord(inLevel) != null;
	}

	public String toString() {
		return Arrays.toString(_keys);
	}

	private final Serializable[] _keys;
}
