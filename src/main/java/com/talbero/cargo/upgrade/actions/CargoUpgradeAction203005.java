/*
 * upgradeTask creates a fresh collector and returns it without adding any messages, so build
 * 203005 reports nothing back to the framework.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Upgrade step with no database work; it only sets this class's logging level to INFO.
 */
public class CargoUpgradeAction203005 extends AbstractUpgradeAction {

    /**
     * Value returned by getBuildNumber.
     */
    private static final Integer BUILD_NUMBER = 203005;
    private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction203005.class);

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    public MessageCollector upgradeTask() {
        Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        return messageCollector;
    }
}
