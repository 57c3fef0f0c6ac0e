// Stand-in for the host platform: schema and data helpers over the database (JDBC through spring-jdbc). The type comes from
// the database: H2 counts as the database whose compatibility MODE it runs in (MySQL, Oracle, MSSQLServer), else as H2.
package com.talbero.framework.persistence;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DatabaseHelper {
	private static final Logger LOGGER = Logger.getLogger(DatabaseHelper.class);
	private final DataSource _dataSource;
	private final JdbcTemplate _jdbcTemplate;
	private DatabaseType _databaseType;

	public DatabaseHelper(DataSource inDataSource) {
		_dataSource = inDataSource;
		_jdbcTemplate = new JdbcTemplate(inDataSource);
	}

	public DataSource getDataSource() {
		return _dataSource;
	}

	public synchronized DatabaseType databaseType() {
		if (_databaseType == null) {
			try (Connection conn = _dataSource.getConnection()) {
				String mode = conn.getMetaData().getDatabaseProductName().toLowerCase();
				if (mode.contains("h2")) {
					try (java.sql.Statement st = conn.createStatement();
						 ResultSet rs = st.executeQuery("SELECT SETTING_VALUE FROM INFORMATION_SCHEMA.SETTINGS WHERE SETTING_NAME = 'MODE'")) {
						mode = rs.next() ? String.valueOf(rs.getString(1)).toLowerCase() : mode;
					}
				}
				_databaseType = mode.contains("mysql") ? DatabaseType.MYSQL : mode.contains("oracle") ? DatabaseType.ORACLE
						: mode.contains("sqlserver") || mode.contains("mssql") ? DatabaseType.SQLSERVER : DatabaseType.H2;
			} catch (SQLException e) {
				throw new DataAccessResourceFailureException("cannot read the database type", e);
			}
		}
		return _databaseType;
	}

	public boolean isDatabaseType(DatabaseType inType) {
		return databaseType() == inType;
	}

	public void execute(String inSql) {
		LOGGER.info("execute: " + inSql);
		_jdbcTemplate.execute(inSql);
	}

	public int jtUpdate(String inSql) {
		return _jdbcTemplate.update(inSql);
	}

	public int updateForObject(String inSql) {
		return _jdbcTemplate.update(inSql);
	}

	public Object queryForObject(String inSql, Class inRequiredType) {
		return _jdbcTemplate.queryForObject(inSql, inRequiredType);
	}

	/** The rows as maps from column name (any letter case) to value. */
	public List<Map<String, Object>> queryForList(String inSql) {
		return _jdbcTemplate.query(inSql, (rs, row) -> {
			ResultSetMetaData meta = rs.getMetaData();
			Map<String, Object> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				map.put(meta.getColumnLabel(i), rs.getObject(i));
			}
			return map;
		});
	}

	public boolean columnExists(String inTable, String inColumn) {
		return withMetaData(meta -> {
			for (String table : variants(inTable)) {
				try (ResultSet rs = meta.getColumns(null, null, table, null)) {
					while (rs.next()) {
						if (inColumn.equalsIgnoreCase(rs.getString("COLUMN_NAME"))) {
							return true;
						}
					}
				}
			}
			return false;
		});
	}

	public void alterLongToDouble(String inTable, String inColumn) {
		alterColumnType(inTable, inColumn, isDatabaseType(DatabaseType.ORACLE) ? "NUMBER" : isDatabaseType(DatabaseType.SQLSERVER) ? "FLOAT" : "DOUBLE PRECISION");
	}

	public void alterVarcharColumnLength(String inTable, String inColumn, int inLength) {
		alterColumnType(inTable, inColumn, (isDatabaseType(DatabaseType.ORACLE) ? "VARCHAR2(" : isDatabaseType(DatabaseType.SQLSERVER) ? "NVARCHAR(" : "VARCHAR(") + inLength + ")");
	}

	public void makeColumnNullable(String inTable, String inColumn) {
		DatabaseType type = databaseType();
		if (type == DatabaseType.ORACLE) {
			execute("ALTER TABLE " + inTable + " MODIFY " + inColumn + " NULL");
		} else if (type == DatabaseType.H2 || type == DatabaseType.MYSQL) {
			execute("ALTER TABLE " + inTable + " ALTER COLUMN " + inColumn + " SET NULL");
		} else {
			execute("ALTER TABLE " + inTable + " ALTER COLUMN " + inColumn + " " + columnType(inTable, inColumn) + " NULL");
		}
	}

	/** Drops the foreign keys of the table on exactly the given columns. */
	public void dropConstraintByColumnNames(String inTable, String[] inColumns) {
		for (String fk : foreignKeys(inTable, inColumns)) {
			execute("ALTER TABLE " + inTable + " DROP " + (isDatabaseType(DatabaseType.MYSQL) ? "FOREIGN KEY " : "CONSTRAINT ") + fk);
		}
	}

	public void dropForeignKeyIfExists(String inTable, String inForeignKey) {
		for (String fk : foreignKeys(inTable, null)) {
			if (fk.equalsIgnoreCase(inForeignKey)) {
				execute("ALTER TABLE " + inTable + " DROP " + (isDatabaseType(DatabaseType.MYSQL) ? "FOREIGN KEY " : "CONSTRAINT ") + fk);
			}
		}
	}

	/** Drops the (non primary key) indexes of the table on exactly the given columns. */
	public void dropIndexIfExists(String inTable, String[] inColumns) {
		Map<String, Set<String>> indexes = withMetaData(meta -> {
			Map<String, Set<String>> found = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (String table : variants(inTable)) {
				try (ResultSet rs = meta.getIndexInfo(null, null, table, false, false)) {
					while (rs.next()) {
						String name = rs.getString("INDEX_NAME");
						if (name != null && rs.getString("COLUMN_NAME") != null && !name.toUpperCase().startsWith("PRIMARY")) {
							found.computeIfAbsent(name, n -> new LinkedHashSet<>()).add(rs.getString("COLUMN_NAME").toUpperCase());
						}
					}
				}
			}
			return found;
		});
		Set<String> wanted = upper(inColumns);
		for (Map.Entry<String, Set<String>> index : indexes.entrySet()) {
			if (index.getValue().equals(wanted)) {
				DatabaseType type = databaseType();
				execute(type == DatabaseType.MYSQL ? "ALTER TABLE " + inTable + " DROP INDEX " + index.getKey()
						: type == DatabaseType.SQLSERVER ? "DROP INDEX " + index.getKey() + " ON " + inTable : "DROP INDEX " + index.getKey());
			}
		}
	}

	private void alterColumnType(String inTable, String inColumn, String inType) {
		DatabaseType type = databaseType();
		if (type == DatabaseType.ORACLE) {
			execute("ALTER TABLE " + inTable + " MODIFY " + inColumn + " " + inType);
		} else if (type == DatabaseType.H2) {
			execute("ALTER TABLE " + inTable + " ALTER COLUMN " + inColumn + " SET DATA TYPE " + inType);
		} else {
			execute("ALTER TABLE " + inTable + (type == DatabaseType.MYSQL ? " MODIFY COLUMN " : " ALTER COLUMN ") + inColumn + " " + inType);
		}
	}

	private String columnType(String inTable, String inColumn) {
		return withMetaData(meta -> {
			for (String table : variants(inTable)) {
				try (ResultSet rs = meta.getColumns(null, null, table, null)) {
					while (rs.next()) {
						if (inColumn.equalsIgnoreCase(rs.getString("COLUMN_NAME"))) {
							String type = rs.getString("TYPE_NAME");
							return type.toUpperCase().contains("CHAR") ? type + "(" + rs.getInt("COLUMN_SIZE") + ")" : type;
						}
					}
				}
			}
			throw new IllegalArgumentException("no column " + inTable + "." + inColumn);
		});
	}

	/** The names of the table's foreign keys (those on exactly the given columns, if given). */
	private List<String> foreignKeys(String inTable, String[] inColumns) {
		Map<String, Set<String>> fks = withMetaData(meta -> {
			Map<String, Set<String>> found = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (String table : variants(inTable)) {
				try (ResultSet rs = meta.getImportedKeys(null, null, table)) {
					while (rs.next()) {
						found.computeIfAbsent(rs.getString("FK_NAME"), n -> new LinkedHashSet<>()).add(rs.getString("FKCOLUMN_NAME").toUpperCase());
					}
				}
			}
			return found;
		});
		List<String> names = new ArrayList<>();
		for (Map.Entry<String, Set<String>> fk : fks.entrySet()) {
			if (inColumns == null || fk.getValue().equals(upper(inColumns))) {
				names.add(fk.getKey());
			}
		}
		return names;
	}

	private static Set<String> upper(String[] inNames) {
		Set<String> set = new LinkedHashSet<>();
		for (String name : inNames) {
			set.add(name.toUpperCase());
		}
		return set;
	}

	private static List<String> variants(String inName) {
		return new ArrayList<>(new LinkedHashSet<>(Arrays.asList(inName, inName.toUpperCase(), inName.toLowerCase())));
	}

	private interface MetaDataWork<T> {
		T run(DatabaseMetaData inMeta) throws SQLException;
	}

	private <T> T withMetaData(MetaDataWork<T> inWork) {
		try (Connection conn = _dataSource.getConnection()) {
			return inWork.run(conn.getMetaData());
		} catch (SQLException e) {
			throw new DataAccessResourceFailureException("cannot read the database metadata", e);
		}
	}
}
