/*
 * Upgrade step that drops the named foreign key from crg_lots through the helper's
 * dropForeignKeyIfExists, with the logger at INFO until a finally block restores it. Failures are
 * only logged, so the returned collector holds no messages on any path.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * Dropping the constraint FK6FCB6549574CF7A2 (from table crg_lots).
 */
public class CargoUpgradeAction203008 extends AbstractUpgradeAction {

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    private static final Integer BUILD_NUMBER = 203008;
    private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction203008.class);

    @Override
    public MessageCollector upgradeTask() {
        final Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);
        final MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

		// The names are held in locals and passed to the helper exactly as written.
		String tableName = "crg_lots";
		String constraintName = "FK6FCB6549574CF7A2";
        try {
			_dbHelper.dropForeignKeyIfExists(tableName, constraintName);
        } catch (BadSqlGrammarException e) {
            // A grammar error is logged as the exception itself. Other exceptions get a message
            // naming the constraint and the crg_lots and crg_goods_pkg tables.
            LOGGER.error(e);
            return messageCollector;

        } catch (Exception e) {
            LOGGER.error("Problem in dropping the constraint 'FK6FCB6549574CF7A2' (crg_lots : crg_goods_pkg) : " + e);
            return messageCollector;

        } finally {
            // Runs before either catch's return completes, so the earlier logger level comes back
            // on every path.
            LOGGER.setLevel(previousLevel);
        }
        return messageCollector;
    }
}
