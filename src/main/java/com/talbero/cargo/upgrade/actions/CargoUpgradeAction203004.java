/*
 * Upgrade step that converts fifteen quantity columns from a long type to a double type. The
 * columns sit in the bill, release, lot and bill-item tables and their crg_ar_ counterparts, with
 * one alterLongToDouble call per column through the database helper. The logger runs at INFO
 * during the work and is restored in a finally block. The first failure stops the sequence and is
 * logged and registered in the returned collector.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * Changing relevant data type from long to double.
 *<b>
 * crg_bills_of_lading : manifested_qty
 * crg_bl_release : quantity
 * crg_lots : quantity, quantity_manifested, quantity_discrepency
 * crg_bl_item : quantity, piece_quantity
 * crg_ar_bills_of_lading : manifested_qty, released_qty
 * crg_ar_bl_release : quantity
 * crg_ar_lots : quantity, quantity_manifested, quantity_discrepency
 * crg_ar_bl_item : quantity, piece_quantity
 *<<b/>
 */
public class CargoUpgradeAction203004 extends AbstractUpgradeAction {

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    private static final Integer BUILD_NUMBER = 203004;
    private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction203004.class);

    @Override
    public MessageCollector upgradeTask() {
        final Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);
        final MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        try {
            // The calls run in the listed order. If one throws, the columns after it are not
            // converted, while those before it have already been processed.
            _dbHelper.alterLongToDouble("crg_bills_of_lading", "manifested_qty");
            _dbHelper.alterLongToDouble("crg_bl_release", "quantity");
            _dbHelper.alterLongToDouble("crg_lots", "quantity");
            _dbHelper.alterLongToDouble("crg_lots", "quantity_manifested");
            _dbHelper.alterLongToDouble("crg_lots", "quantity_discrepency");
            _dbHelper.alterLongToDouble("crg_bl_item", "quantity");
            _dbHelper.alterLongToDouble("crg_bl_item", "piece_quantity");
            // The crg_ar_ tables get the same changes, plus released_qty, which has no counterpart
            // call for crg_bills_of_lading here.
            _dbHelper.alterLongToDouble("crg_ar_bills_of_lading", "manifested_qty");
            _dbHelper.alterLongToDouble("crg_ar_bills_of_lading", "released_qty");
            _dbHelper.alterLongToDouble("crg_ar_bl_release", "quantity");
            _dbHelper.alterLongToDouble("crg_ar_lots", "quantity");
            _dbHelper.alterLongToDouble("crg_ar_lots", "quantity_manifested");
            _dbHelper.alterLongToDouble("crg_ar_lots", "quantity_discrepency");
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "quantity");
            _dbHelper.alterLongToDouble("crg_ar_bl_item", "piece_quantity");
        } catch (BadSqlGrammarException e) {
            LOGGER.error(e);
            messageCollector.registerExceptions(e);
            return messageCollector;
        } catch (Exception e) {
            LOGGER.error("Problem in changing the column quantity (bl, blitem, cargolot, bl release) fields to double : " + e);
            messageCollector.registerExceptions(e);
            return messageCollector;
        } finally {
            LOGGER.setLevel(previousLevel);
        }
        return messageCollector;
    }
}
