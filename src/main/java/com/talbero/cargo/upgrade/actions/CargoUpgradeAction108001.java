/*
 * Upgrade step that makes crg_lots.blitem_ob_gkey nullable. It delegates the database-specific DDL
 * to the helper's makeColumnNullable.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

/**
 * To remove the NOT_NULL constraint in crg_lots blitem_ob_gkey column
 */
public class CargoUpgradeAction108001 extends AbstractUpgradeAction {
    @Override
    public Integer getBuildNumber() {
        return _buildNumber;
    }

    @Override
    public MessageCollector upgradeTask() {
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

        LOGGER.info("Making a column nullable on SQL Server, Oracle or MySql Server");
        try {
            // Only BizFailure is caught, and it is registered in the returned collector; any other
            // exception passes on to the caller.
            _dbHelper.makeColumnNullable("crg_lots", "blitem_ob_gkey");
        } catch (BizFailure e) {
            messageCollector.registerExceptions(e);
        }

        return messageCollector;
    }


    /**
     * Value returned by getBuildNumber.
     */
    private Integer _buildNumber = 108001;

    private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction108001.class);


}
