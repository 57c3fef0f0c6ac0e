// Stand-in for the host platform: an enumeration constant registered by its class and key.
package com.talbero.framework.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AtomizedEnum implements Atom, Serializable {
	protected AtomizedEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor, String inForegroundColor,
						   String inIconIdPath) {
		_key = inKey;
		if (inKey != null) {
			synchronized (REGISTRY) {
				REGISTRY.computeIfAbsent(getClass(), c -> new LinkedHashMap<>()).putIfAbsent(inKey, this);
			}
		}
	}

	public static AtomizedEnum getEnum(Class inClass, String inKey) {
		return inKey == null ? null : enums(inClass).get(inKey);
	}

	public static List getEnumList(Class inClass) {
		return new ArrayList<>(enums(inClass).values());
	}

	public static Map getEnumMap(Class inClass) {
		return Collections.unmodifiableMap(enums(inClass));
	}

	public static Iterator iterator(Class inClass) {
		return getEnumList(inClass).iterator();
	}

	public String getKey() {
		return _key;
	}

	public boolean equals(Object inOther) {
		return inOther != null && inOther.getClass() == getClass() && String.valueOf(_key).equals(String.valueOf(((AtomizedEnum) inOther)._key));
	}

	public int hashCode() {
		return getClass().hashCode() * 31 + String.valueOf(_key).hashCode();
	}

	public String toString() {
		return _key;
	}

	protected Object readResolve() {
		AtomizedEnum registered = getEnum(getClass(), _key);
		return registered != null ? registered : this;
	}

	private static Map<String, AtomizedEnum> enums(Class inClass) {
		try {
			Class.forName(inClass.getName(), true, inClass.getClassLoader()); // runs the static initialiser that registers the constants
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
		synchronized (REGISTRY) {
			Map<String, AtomizedEnum> map = REGISTRY.get(inClass);
			return map == null ? new LinkedHashMap<>() : new LinkedHashMap<>(map);
		}
	}

	private final String _key;
	private static final Map<Class, Map<String, AtomizedEnum>> REGISTRY = new LinkedHashMap<>();
}
