// Stand-in for the host platform: the base of the upgrade actions. The database comes from the beans "dataSource"
// and "dbHelper" (host-beans-framework.xml: H2 unless the setting cargo.db.url names another).
package com.talbero.framework.upgrade;

import com.talbero.framework.AllOtherFrameworkPropertyKeys;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractUpgradeAction {
	protected AbstractUpgradeAction() {
		DatabaseHelper helper = null;
		try {
			helper = (DatabaseHelper) Roastery.getBean("dbHelper");
		} catch (BeansException e) {
			LOGGER.warn("no database helper: " + e.getMessage());
		}
		_dbHelper = helper;
	}

	public abstract Integer getBuildNumber();

	/** The upgrade action bean of this build number, null if none. */
	public static AbstractUpgradeAction findByBuildNumber(int inBuildNumber) {
		for (Object action : Roastery.getBeanFactory().getBeansOfType(AbstractUpgradeAction.class).values()) {
			if (((AbstractUpgradeAction) action).getBuildNumber() == inBuildNumber) {
				return (AbstractUpgradeAction) action;
			}
		}
		return null;
	}

	public abstract MessageCollector upgradeTask();

	public DatabaseHelper getDbHelper() {
		return _dbHelper;
	}

	/** Drops each foreign key of the table that is on one of the given columns; a failure is reported as a warning. */
	protected void assertDropFkConstraint(MessageCollector inMc, String inTable, String[] inColumns) {
		DataSource ds = (DataSource) Roastery.getBean("dataSource");
		List<String> columns = Arrays.asList(inColumns);
		Set<String> fks = new LinkedHashSet<>();
		try (Connection conn = ds.getConnection()) {
			DatabaseMetaData meta = conn.getMetaData();
			for (String table : new String[]{inTable, inTable.toUpperCase()}) {
				try (ResultSet rs = meta.getImportedKeys(null, null, table)) {
					while (rs.next()) {
						String column = rs.getString("FKCOLUMN_NAME");
						if (column != null && (columns.contains(column) || columns.contains(column.toLowerCase()))) {
							fks.add(rs.getString("FK_NAME"));
						}
					}
				}
			}
			JdbcTemplate jt = new JdbcTemplate(ds);
			for (String fk : fks) {
				LOGGER.info("dropping foreign key " + fk + " of " + inTable);
				jt.execute("alter table " + inTable + " drop constraint " + fk);
			}
		} catch (SQLException | RuntimeException e) {
			LOGGER.warn("assertDropFkConstraint: " + inTable + " " + columns + ": " + e);
			inMc.appendMessage(MessageLevel.WARNING, AllOtherFrameworkPropertyKeys.FAILURE__UPGRADE, null, inTable, e.getMessage());
		}
	}

	protected DatabaseHelper _dbHelper;
	private static final Logger LOGGER = Logger.getLogger(AbstractUpgradeAction.class);
}
