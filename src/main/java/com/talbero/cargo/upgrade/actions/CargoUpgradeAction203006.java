/*
 * Upgrade step that drops the named foreign key from crg_lots through the helper's
 * dropForeignKeyIfExists. The logger is raised to INFO and restored in a finally block. Errors are
 * logged but not registered, so the returned collector holds no messages on any path.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * Removing the Foreign Key contraint FK6FCB654935E37E7C from table crg_lots. 
 */
public class CargoUpgradeAction203006 extends AbstractUpgradeAction {

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    private static final Integer BUILD_NUMBER = 203006;
    private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction203006.class);

    @Override
    public MessageCollector upgradeTask() {
        final Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);
        final MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

        try {
            // The table and constraint names are passed to the helper exactly as written.
            _dbHelper.dropForeignKeyIfExists("crg_lots", "FK6FCB654935E37E7C");
        } catch (BadSqlGrammarException e) {
            // A grammar error is logged as the exception itself; any other exception gets a
            // message naming the constraint and both tables.
            LOGGER.error(e);
            return messageCollector;

        } catch (Exception e) {
            LOGGER.error("Problem in dropping the constraint 'FK6FCB654935E37E7C' (crg_lots : crg_goods_loose) : " + e);
            return messageCollector;

        } finally {
            LOGGER.setLevel(previousLevel);
        }

        return messageCollector;
    }
}
