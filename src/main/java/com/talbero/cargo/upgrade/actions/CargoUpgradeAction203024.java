/*
 * Upgrade step that registers geometry metadata for crg_lots.arrive_pos_anchor, using
 * createGeometryMetadataIfNeeded inherited from SpatialUpgradeActionBase. The logger is held at
 * INFO while the step runs and reset in a finally block. Failures are logged with their message
 * and registered in the returned collector.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.spatial.upgrade.SpatialUpgradeActionBase;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CargoUpgradeAction203024 extends SpatialUpgradeActionBase {

	@Override
	public Integer getBuildNumber() {
		return BUILD_NUMBER;
	}

	private static final Integer BUILD_NUMBER = 203024;
	private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction203024.class);

	@Override
	public MessageCollector upgradeTask() {

		final Level previousLevel = LOGGER.getLevel();
		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();

		//Set logging level to info. Will restore it at end of method, in a finally block.
		LOGGER.setLevel(Level.INFO);

		LOGGER.info("Upgrade CargoUpgradeAction203024 begin");

		// With no helper, the method returns null instead of a collector, before the try block is
		// entered.
		if (null == _dbHelper) {
			LOGGER.error("CargoUpgradeAction203024 upgradeTask: Unable to do upgrade. dbHelper not available.");
			return null;
		}

		try {
			createGeometryMetadataIfNeeded("crg_lots", "arrive_pos_anchor");
            // Reached only when the metadata call returns normally, so the end marker appears only
            // on success.
            LOGGER.info("Upgrade CargoUpgradeAction203024 end");
		} catch (Exception upgradeException) {
			LOGGER.error("upgradeTask for action CargoUpgradeAction203024: failed upgrade - " + upgradeException.getMessage());
			// The exception goes into the collector so the framework can see the failure; it is
			// not rethrown.
			messageCollector.registerExceptions(upgradeException);
		} finally {
			LOGGER.setLevel(previousLevel);
		}

		return messageCollector;
	}

}
