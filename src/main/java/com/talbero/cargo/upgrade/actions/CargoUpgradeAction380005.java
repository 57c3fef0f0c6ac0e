package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.spatial.upgrade.SpatialUpgradeActionBase;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 *    Lengthens the pos_locid and pos_name columns of crg_lots and crg_ar_lots. On Oracle the
 *    arrive position anchor indexes are dropped first and the geometry metadata is set up again afterwards.
 */

public class CargoUpgradeAction380005 extends SpatialUpgradeActionBase
{

	@Override
	public Integer getBuildNumber()
	{
		return BUILD_NUMBER;
	}

	@Override
	public MessageCollector upgradeTask()
	{
        // The level is raised to INFO so the progress lines below are written. The finally block
        // restores it on every exit, including the early returns from the catch blocks.
        Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
	
		try
		{
			LOGGER.info("Starting CargoUpgradeAction380005");

			if (_dbHelper.isDatabaseType(DatabaseType.ORACLE))
			{
				// Drop the indexes on the arrive position columns before the tables are altered.
				_dbHelper.dropIndexIfExists("CRG_AR_LOTS", new String[]{"ARRIVE_POS_ANCHOR"});
				_dbHelper.dropIndexIfExists("CRG_LOTS", new String[]{"ARRIVE_POS_ANCHOR"});
			}

			// Allow pos_locid to be longer string 
			_dbHelper.alterVarcharColumnLength("crg_lots", "pos_locid", 20);
			// Allow pos_name to be longer string 
			_dbHelper.alterVarcharColumnLength("crg_lots", "pos_name", 46);
			// same for archive table
			_dbHelper.alterVarcharColumnLength("crg_ar_lots", "pos_locid", 20);
			_dbHelper.alterVarcharColumnLength("crg_ar_lots", "pos_name", 46);

			
			if (_dbHelper.isDatabaseType(DatabaseType.ORACLE))
			{
				// Set up the geometry metadata for the arrive position columns again.
				createGeometryMetadataIfNeeded("CRG_AR_LOTS", "ARRIVE_POS_ANCHOR");
				createGeometryMetadataIfNeeded("CRG_LOTS", "ARRIVE_POS_ANCHOR");
			}

            LOGGER.info("CargoUpgradeAction380005 executed Successfully!");
		}
		catch (BadSqlGrammarException bse)
		{
            // Grammar errors are logged as the bare exception. Otherwise they are handled the same
            // as any other failure.
            LOGGER.error(bse);
            messageCollector.registerExceptions(bse);
            return messageCollector;
		}
		catch (Exception e)
		{
			LOGGER.error("Problem in increasing length of pos_locid and pos_name columns in crg_lots and crg_ar_lots : " + e);
            messageCollector.registerExceptions(e);
            return  messageCollector;
		}
		finally
		{
			LOGGER.setLevel(previousLevel);
		}
		// Reached only when every step succeeded.
		return messageCollector;
	}
	
    /**
     * Matches the number in the class name.
     */
    private static final Integer BUILD_NUMBER = 380005;
	private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction380005.class);

}
