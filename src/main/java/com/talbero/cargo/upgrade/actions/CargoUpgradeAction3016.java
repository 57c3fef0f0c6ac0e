/*
 * Adds a bigint bonded_destination_gkey column to crg_bills_of_lading for build 3016, on MySQL or
 * SQL Server only. upgradeTask first checks that the helper exists, then skips the work when the
 * column is already present. Other database types only log a warning. A failing ALTER is logged
 * and reported in the returned collector as a warning-level upgrade failure.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.AllOtherFrameworkPropertyKeys;
import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.util.message.MessageLevel;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class CargoUpgradeAction3016 extends AbstractUpgradeAction {

    /**
     * Override this method to return the build version number which needs upgrade.
     *
     * @return
     */
    public Integer getBuildNumber() {
        return _buildNumber;
    }

    /**
     * adding bonded_destination_gkey col to bill table
     */
    public MessageCollector upgradeTask() {
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

        if (null == _dbHelper) {
            LOGGER.error("upgradeTask: Unable to do upgrade. dbHelper not available.");
            // With no helper the caller receives null rather than a collector.
            return null;
        }

        // The existence check makes the step repeatable: a second run finds the column and returns
        // the empty collector.
        if (_dbHelper.columnExists(TABLE_NAME, COLUMN_NAME)) {
            LOGGER.debug("ignoring upgrade action, column " + COLUMN_NAME + " already exists in table  " + TABLE_NAME);
            return messageCollector;
        }

        DataSource ds = _dbHelper.getDataSource();
        JdbcTemplate jt = new JdbcTemplate(ds);

        try {
            if (_dbHelper.databaseType() == DatabaseType.MYSQL || _dbHelper.databaseType() == DatabaseType.SQLSERVER) {
                jt.update("alter table crg_bills_of_lading add bonded_destination_gkey bigint");
            } else {
                LOGGER.warn("upgradeTask: This upgrade is only supported on SQL Server or MySQL.");
            }
        } catch (Exception e) {
            LOGGER.warn("upgradeTask: failed upgrade - ", e);
            // The exception itself goes only to the log; the collector gets the generic
            // FAILURE__UPGRADE key with no parameters.
            messageCollector.appendMessage(MessageLevel.WARNING, AllOtherFrameworkPropertyKeys.FAILURE__UPGRADE, null, null);
        }
        return messageCollector;
    }

    private Integer _buildNumber = new Integer(3016);

    private static final String TABLE_NAME = "crg_bills_of_lading";
    private static final String COLUMN_NAME = "bonded_destination_gkey";

    private final static Logger LOGGER = Logger.getLogger(CargoUpgradeAction3016.class);

}
