/*
 * Upgrade step for build 302005 that uses the inherited _dbHelper to change the height, width and
 * length columns for packages and pieces from long to double, first in crg_bl_item and then in
 * crg_ar_bl_item. The logger is raised to INFO for the run and restored in finally. Failures are
 * logged and registered on the returned collector instead of being thrown.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;
import org.springframework.jdbc.BadSqlGrammarException;

public class CargoUpgradeAction302005 extends AbstractUpgradeAction {

    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    @Nullable
    public MessageCollector upgradeTask() {
        // getLevel returns null when no level was set on this logger, and restoring null makes it
        // inherit its parent's level again.
        Level currentLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);

        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

        try {

            // The calls run in sequence, so the first failure skips the ones after it and leaves
            // some columns already altered.
            _dbHelper.alterLongToDouble("crg_bl_item", "package_height_cm");
            _dbHelper.alterLongToDouble("crg_bl_item", "package_width_cm");
            _dbHelper.alterLongToDouble("crg_bl_item", "package_length_cm");
            _dbHelper.alterLongToDouble("crg_bl_item", "piece_height_cm");
            _dbHelper.alterLongToDouble("crg_bl_item", "piece_width_cm");
            _dbHelper.alterLongToDouble("crg_bl_item", "piece_length_cm");

            // The same six columns are then altered on crg_ar_bl_item.
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "package_height_cm");
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "package_width_cm");
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "package_length_cm");
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "piece_height_cm");
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "piece_width_cm");
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "piece_length_cm");


        } catch (BadSqlGrammarException bad) {
            // A grammar error is logged as the exception object and any other exception with a
            // text prefix; both are registered on the collector.
            LOGGER.error(bad);
            messageCollector.registerExceptions(bad);
        } catch (Exception e) {
            LOGGER.error("Problem in changing the column fields to double : " + e);
            messageCollector.registerExceptions(e);
        } finally {
            LOGGER.setLevel(currentLevel);
        }

        // The collector is returned whether or not an alteration failed, and callers inspect it
        // for registered exceptions.
        return messageCollector;
    }

    private static final Integer BUILD_NUMBER = 302005;
    private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction302005.class);
}
