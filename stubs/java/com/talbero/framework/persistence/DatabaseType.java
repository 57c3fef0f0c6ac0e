// Stand-in for the host platform: the kinds of database the platform runs on (H2 stands in for them, in their compatibility modes).
package com.talbero.framework.persistence;

public final class DatabaseType {
	public static final DatabaseType MYSQL = new DatabaseType("MYSQL");
	public static final DatabaseType ORACLE = new DatabaseType("ORACLE");
	public static final DatabaseType SQLSERVER = new DatabaseType("SQLSERVER");
	public static final DatabaseType H2 = new DatabaseType("H2");
	private final String _key;

	private DatabaseType(String inKey) {
		_key = inKey;
	}

	public String getKey() {
		return _key;
	}

	@Override
	public String toString() {
		return _key;
	}
}
