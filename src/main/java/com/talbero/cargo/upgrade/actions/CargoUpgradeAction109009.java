/*
 * Upgrade step that makes crg_lots.blitem_ob_gkey nullable and widens two manifest sequence-number
 * varchar columns to length 50, doing all of it through the database helper. The logger runs at
 * INFO during the work. Each caught failure is both logged and registered in the returned
 * collector.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * Making crg_lots.blitem_ob_gkey nullable and widening the manifest sequence number columns to 50 characters.
 */
public class CargoUpgradeAction109009 extends AbstractUpgradeAction {

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    private static final Integer BUILD_NUMBER = 109009;
    private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction109009.class);

    @Override
    public MessageCollector upgradeTask() {
        final Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);
        final MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

        try {
            // The three alterations run in this order, and an exception in one skips the ones
            // after it.
            _dbHelper.makeColumnNullable("crg_lots", "blitem_ob_gkey");
            _dbHelper.alterVarcharColumnLength("crg_lots", "mnft_cargo_seq_nbr", 50);
            _dbHelper.alterVarcharColumnLength("crg_bills_of_lading", "mnft_bl_seq_nbr", 50);
        } catch (BadSqlGrammarException e) {
            LOGGER.error(e);
            // A grammar error is logged as the exception itself; the general handler below adds
            // text naming all three columns.
            messageCollector.registerExceptions(e);
            return messageCollector;

        } catch (Exception e) {
            LOGGER.error("Problem in changing the column blitem_ob_gkey Nullable, increase length of mnft_cargo_seq_nbr,mnft_bl_seq_nbr : " + e);
            messageCollector.registerExceptions(e);
            return messageCollector;

        } finally {
            // Restores the level captured before it was forced to INFO, on success and failure
            // alike.
            LOGGER.setLevel(previousLevel);
        }
        return messageCollector;
    }
}
