/*
 * Upgrade step that drops the constraints on crg_bills_of_lading.bonded_destination_gkey through
 * the database helper. The logger is raised to INFO for the work and restored in a finally block.
 * Each failure is only logged as a warning, so the collector returned on every path holds no
 * messages.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * Removing the Foreign Key contraint from table crg_bills_of_lading for column bonded_destination_gkey. 
 */
public class CargoUpgradeAction109003 extends AbstractUpgradeAction {

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    private static final Integer BUILD_NUMBER = 109003;
    private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction109003.class);

    @Override
    public MessageCollector upgradeTask() {
        final Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);
        final MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

        try {
            String tableName = "crg_bills_of_lading";
            String[] columns = {"bonded_destination_gkey"};
            // dropConstraintByColumnNames takes an array of columns, and here it holds a single
            // name.
            _dbHelper.dropConstraintByColumnNames(tableName, columns);

        } catch (BadSqlGrammarException e) {
            LOGGER.warn(e);
            return messageCollector;

        } catch (Exception e) {
            LOGGER.warn("Problem in changing the column for bonded_destination_gkey in crg_bills_of_lading" + e);
            return messageCollector;

        } finally {
            // Runs before either catch's return completes, so the earlier level is restored on
            // every path.
            LOGGER.setLevel(previousLevel);
        }
        return messageCollector;
    }
}
