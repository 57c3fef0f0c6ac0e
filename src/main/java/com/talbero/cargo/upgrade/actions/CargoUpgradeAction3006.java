package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

/**
 * Build 3006 makes vsl_vessels.is_common_carrier nullable.
 */
public class CargoUpgradeAction3006 extends AbstractUpgradeAction {
    /**
     * Override this method to return the build version number which needs upgrade.
     *
     * @return
     */
    public Integer getBuildNumber() {
        return _buildNumber;
    }

    /**
     * Execute the upgrade code for the build.
     * @return
     */
    public MessageCollector upgradeTask() {
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        LOGGER.info("Making a column nullable on SQL Server, Oracle or MySql Server");
        //alter vsl_vessels to make is_common_carrier "nullable".
        try {
            // A BizFailure is registered in the collector instead of being thrown, so the upgrade
            // run goes on. Any other exception propagates.
            _dbHelper.makeColumnNullable("vsl_vessels", "is_common_carrier");
        } catch (BizFailure e) {
            messageCollector.registerExceptions(e);
        }
        return messageCollector;
    }
    //Fields
    private Integer _buildNumber = new Integer(3006);
    private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction3006.class);
}
