// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.persistence;

public class DatabaseHelper {
	public DatabaseHelper() {}
	public Object alterLongToDouble(Object inArg0, Object inArg1) { return null; }
	public Object alterVarcharColumnLength(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object columnExists(Object inArg0, Object inArg1) { return null; }
	public com.talbero.framework.persistence.DatabaseType databaseType() { return null; }
	public Object dropConstraintByColumnNames(Object inArg0, Object inArg1) { return null; }
	public Object dropForeignKeyIfExists(Object inArg0, Object inArg1) { return null; }
	public Object dropIndexIfExists(Object inArg0, Object inArg1) { return null; }
	public Object execute(Object inArg0) { return null; }
	public Object getDataSource() { return null; }
	public boolean isDatabaseType(Object inArg0) { return false; }
	public Object jtUpdate(Object inArg0) { return null; }
	public Object makeColumnNullable(Object inArg0, Object inArg1) { return null; }
	public java.util.List queryForList(Object inArg0) { return null; }
	public Object queryForObject(Object inArg0, Object inArg1) { return null; }
	public Object updateForObject(Object inArg0) { return null; }
}
