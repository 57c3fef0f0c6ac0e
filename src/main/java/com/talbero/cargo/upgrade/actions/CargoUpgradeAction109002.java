/*
 * Upgrade step that asks the database helper to drop the constraints covering
 * crg_ar_lots.blitem_ib_gkey and crg_ar_lots.blitem_ob_gkey, handling one column per call. A
 * BizFailure is logged and then registered in the returned collector.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

/**
 * To drop the constraints on the crg_ar_lots blitem_ib_gkey and blitem_ob_gkey columns
 */
public class CargoUpgradeAction109002 extends AbstractUpgradeAction {
    @Override
    public Integer getBuildNumber() {
        return _buildNumber;
    }

    @Override
    public MessageCollector upgradeTask() {
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

        LOGGER.info("Making a column nullable on SQL Server, Oracle or MySql Server");
        try {
            // Each column is passed alone in its own array, so constraints are looked up per
            // column. If this first call throws, the second is skipped.
            _dbHelper.dropConstraintByColumnNames("crg_ar_lots", new String[]{"blitem_ib_gkey"});
            _dbHelper.dropConstraintByColumnNames("crg_ar_lots", new String[]{"blitem_ob_gkey"});

        } catch (BizFailure e) {
            LOGGER.error("Failed to drop the foreign key on crg_ar_lots.blitem_ib_gkey and blitem_ob_gkey", e);
            // Other exception types are not caught here and pass to the caller.
            messageCollector.registerExceptions(e);
        }

        return messageCollector;
    }


    private Integer _buildNumber = 109002;

    private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction109002.class);


}
