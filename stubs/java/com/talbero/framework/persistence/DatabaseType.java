// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.persistence;

public class DatabaseType {
	public static final com.talbero.framework.persistence.DatabaseType MYSQL = new DatabaseType("MYSQL");
	public static final com.talbero.framework.persistence.DatabaseType ORACLE = new DatabaseType("ORACLE");
	public static final com.talbero.framework.persistence.DatabaseType SQLSERVER = new DatabaseType("SQLSERVER");
	public DatabaseType() {}
	public DatabaseType(String inKey) {  }
}
