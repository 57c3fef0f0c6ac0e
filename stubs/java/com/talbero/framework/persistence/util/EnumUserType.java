// Stand-in for the host platform: the persistence type of an atomized enum (stored by its key).
package com.talbero.framework.persistence.util;

public class EnumUserType {
	private final Class _enumClass;

	public EnumUserType(Class inEnumClass) {
		_enumClass = inEnumClass;
	}

	public Class returnedClass() {
		return _enumClass;
	}
}
