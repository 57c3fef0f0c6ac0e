/*
 * Upgrade step that gives crg_bl_goods a primary key on gkey when the table has none. upgradeTask
 * opens a JDBC connection from the helper's data source and reads its metadata. It calls
 * getPrimaryKey, which reads the first row returned by getPrimaryKeys. DDL runs only when no key
 * is found, through a JdbcTemplate on the same data source. MySQL and SQL Server each get their
 * own statements, and other databases are only logged. A data access or SQL failure becomes a
 * warning message in the returned collector.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.AllOtherFrameworkPropertyKeys;
import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Adds a primary key to crg_bl_goods when the table has none.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class CargoUpgradeAction1007 extends AbstractUpgradeAction {
    @Override
    public Integer getBuildNumber() {
        return _buildNumber;
    }

	@Override
    public MessageCollector upgradeTask() {
    	final MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

        // Without a helper there is no data source to work with, so the method returns null
        // instead of a collector.
        if (null == _dbHelper) {
            LOGGER.error("upgradeTask: Unable to do upgrade. dbHelper not available.");
            return null;
        }

        final DataSource ds = _dbHelper.getDataSource();
        final JdbcTemplate jt = new JdbcTemplate(ds);
        // This connection is used only for metadata, and try-with-resources closes it on every
        // exit, including the early return below. The DDL runs through jt, which obtains its own
        // connections from the data source.
        try (Connection conn = _dbHelper.getDataSource().getConnection()) {
	    final DatabaseMetaData dbMeta = conn.getMetaData();

            final String primaryKey = (String) getPrimaryKey(dbMeta, "crg_bl_goods");
            // An existing key on any column means no change is made, and the empty collector is
            // returned.
            if (primaryKey != null) {
                return messageCollector;
            }

            if (_dbHelper.databaseType() == DatabaseType.MYSQL) {
                // MySQL can turn the existing gkey column into an auto-increment primary key in
                // place with a single modify.
                jt.update("alter table crg_bl_goods modify column gkey bigint NOT NULL auto_increment primary key");
            } else if (_dbHelper.databaseType() == DatabaseType.SQLSERVER) {
                //drop the current column and add it back.
                //Bit disruptive, but there is no way around it for this change.
                jt.update("alter table crg_bl_goods drop column gkey");
                // identity(1,1) numbers the re-added column from 1 in steps of 1, so gkey values
                // are regenerated rather than kept.
                jt.update("alter table crg_bl_goods add  gkey bigint identity(1,1) primary key");
            } else {
                LOGGER.warn("upgradeTask: This upgrade is only supported on SQL Server or MySQL.");
            }
        } catch (DataAccessException | SQLException e) {
            LOGGER.warn("upgradeTask: failed upgrade - " + e);
            // The failure is reported at WARNING level with the generic upgrade-failure key and no
            // arguments.
            messageCollector.appendMessage(MessageLevel.WARNING, AllOtherFrameworkPropertyKeys.FAILURE__UPGRADE, null, null);
        }
        return messageCollector;
    }

    // Returns the column name from the first row of the primary-key metadata, or null when the
    // table has no primary key. For a composite key, only that first row's column is read.
    private Object getPrimaryKey(DatabaseMetaData inDbMeta, String inTableName) {
        Object result = null;
        ResultSet resultSet = getPrimaryKeys(inDbMeta, inTableName);
        try {
            if (resultSet.next()) {
                result = resultSet.getObject(COLUMN_NAME);
            }
        } catch (SQLException e) {
            LOGGER.error("columnMetadata: Unable to access primary key for: <" + inTableName + ">");
            // The SQL error is logged and rethrown wrapped, so a failed lookup is never mistaken
            // for a table without a key.
            throw BizFailure.wrap(e);
        }
        return result;
    }

    // Passes no catalog or schema filter, so the lookup matches the table by name alone.
    private ResultSet getPrimaryKeys(DatabaseMetaData inDbMeta, String inTableName) {
        try {
            ResultSet resultSet;
            if (_dbHelper.databaseType() == DatabaseType.ORACLE) {
                // Oracle keeps unquoted identifiers in upper case in its dictionary, so the
                // lowercase name would match no rows.
                resultSet = inDbMeta.getPrimaryKeys(null, null, inTableName.toUpperCase());
            } else {
                resultSet = inDbMeta.getPrimaryKeys(null, null, inTableName);
            }
            return resultSet;
        } catch (SQLException e) {
            LOGGER.error("columnMetadata: Unable to access primary key for: <" + inTableName + ">");
            throw BizFailure.wrap(e);
        }
    }

    // Value handed to the upgrade framework by getBuildNumber.
    private Integer _buildNumber = 1007;
    // Standard JDBC metadata column that holds the name of a key column.
    private static final String COLUMN_NAME = "COLUMN_NAME";
    private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction1007.class);
}
