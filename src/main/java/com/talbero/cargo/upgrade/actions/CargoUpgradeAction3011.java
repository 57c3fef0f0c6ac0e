package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Build 3011 widens shipper_name and consignee_name on crg_bills_of_lading to 80 characters.
 */
public class CargoUpgradeAction3011 extends AbstractUpgradeAction {
    /**
     * Override this method to return the build version number which needs upgrade.
     *
     * @return
     */
    public Integer getBuildNumber() {
        return _buildNumber;
    }

    /**
     * Get sql to alter column size.
     * @param inTableName The table name in question.
     * @param inColName The column in question.
     * @param inNewLength New length to increase column size.
     * @param inDbType The database type.
     * @return Native Sql string.
     */
    private String getIncreaseLengthSql(String inTableName, String inColName, int inNewLength, DatabaseType inDbType) {
        // Stays null for any type other than SQL Server and MySQL. upgradeTask only calls this for
        // those two.
        String s = null;
        if (DatabaseType.SQLSERVER.equals(inDbType)) {
            s = "ALTER TABLE " + inTableName + " ALTER COLUMN " + inColName + "  nvarchar (" + inNewLength + ") NULL; ";
        } else if (DatabaseType.MYSQL.equals(inDbType)) {
            s = "ALTER TABLE " + inTableName + " MODIFY COLUMN " + inColName + "  nvarchar (" + inNewLength + ") NULL; ";
        }
        return s;
    }

    /**
     * Increase the size of the BL shipper and consignee name columns on SQL Server or MySQL.
     *
     * @return
     */
    public MessageCollector upgradeTask() {
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

        //Upgrade SQL Server or MySQL database.
        DatabaseType dbType = _dbHelper.databaseType();
        // Other database types, Oracle included, are left unchanged by this action.
        if (null != _dbHelper
                && (DatabaseType.SQLSERVER.equals(dbType) || DatabaseType.MYSQL.equals(dbType))) {
            LOGGER.info("Increasing length of ref_bizunit_scoped.email_address SQL Server");

            JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
            try {
                String tableName = "crg_bills_of_lading";
                String updateShipperSql = getIncreaseLengthSql(tableName, "shipper_name", 80, dbType);
                String updateConsigneeSql = getIncreaseLengthSql(tableName, "consignee_name", 80, dbType);

                // The two statements run in order. If the shipper alter fails, the consignee alter
                // is not attempted, and the exception goes into the collector.
                jt.update(updateShipperSql);
                jt.update(updateConsigneeSql);
            } catch (BadSqlGrammarException e) {
                // Grammar errors are recorded without logging, while other failures are logged as
                // well.
                messageCollector.appendMessage(BizFailure.wrap(e));

            } catch (Exception e) {

                LOGGER.warn("addIndex: Problem increasing index: " + e);
                messageCollector.appendMessage(BizFailure.wrap(e));
            }
        }
        return messageCollector;
    }

    // ------------------------
    // Member Variables
    // ------------------------

    private Integer _buildNumber = new Integer(3011);
    private final static Logger LOGGER = Logger.getLogger(CargoUpgradeAction3011.class);
}
