/*
 * Changes twelve dimension columns from long to double for build 310001: package and piece height,
 * width and length in both crg_bl_item and crg_ar_bl_item. The helper's alterLongToDouble does
 * each conversion, one column per call, in a fixed order, with the logger raised to INFO for the
 * duration.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * Changes the BL item dimension columns from long to double.
 */
public class CargoUpgradeAction310001 extends AbstractUpgradeAction {

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    @Nullable
    @Override
    public MessageCollector upgradeTask() {
        Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        // The calls share one try block, so the first failing column stops the remaining ones and
        // its exception is registered in the collector.
        try{
            _dbHelper.alterLongToDouble("crg_bl_item", "package_height_cm");
            _dbHelper.alterLongToDouble("crg_bl_item", "package_width_cm");
            _dbHelper.alterLongToDouble("crg_bl_item", "package_length_cm");

            _dbHelper.alterLongToDouble("crg_bl_item", "piece_height_cm");
            _dbHelper.alterLongToDouble("crg_bl_item", "piece_width_cm");
            _dbHelper.alterLongToDouble("crg_bl_item", "piece_length_cm");

            // The same six columns are converted again in the crg_ar_bl_item table.
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "package_height_cm");
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "package_width_cm");
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "package_length_cm");

            _dbHelper.alterLongToDouble("crg_ar_bl_item", "piece_height_cm");
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "piece_width_cm");
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "piece_length_cm");

        } catch(BadSqlGrammarException e){
            LOGGER.error(e);
            messageCollector.registerExceptions(e);
        } catch (Exception e){
            LOGGER.error("Problem in changing the column fields to double : " + e);
            messageCollector.registerExceptions(e);
        } finally {
            // The previous logger level is restored whether or not a conversion failed.
            LOGGER.setLevel(previousLevel);
        }
        return messageCollector;
    }

    private static final Integer BUILD_NUMBER = 310001;
    private final static Logger LOGGER = Logger.getLogger(CargoUpgradeAction310001.class);

}
