/*
 * Back-fills lot_fcy_gkey on crg_lots rows from the location row that pos_loc_gkey points to, with
 * pos_loctype deciding which table is read. upgradeTask needs the injected database helper, asks
 * it for the database type, and runs four UPDATE statements through it in either the Oracle or the
 * SQL Server dialect. A failure is wrapped into the returned MessageCollector rather than thrown.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

/**
 *   Fills in the missing facility gkey of non-default crg_lots from the yard, carrier visit,
 *   container or rail car visit the lot is positioned at.
 */

public class CargoUpgradeAction380002 extends AbstractUpgradeAction {
	public static final String BEAN_ID = "cargoUpgradeAction380002";

   private Integer _buildNumber = new Integer(380002);

	private static final Logger LOGGER = Logger.getLogger(CargoUpgradeAction380002.class);

    public Integer getBuildNumber() {
        return _buildNumber;
    }

    public MessageCollector upgradeTask() 
    {
        // The missing-helper path below returns null rather than this collector, so callers must
        // handle a null result as well as an empty one.
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        // Without a database helper the upgrade cannot run
        if (null == _dbHelper) {
            LOGGER.error("CargoUpgradeAction380002 upgradeTask: Unable to do upgrade. dbHelper not available.");
		  return null;
        }
        
        String   yardUpdateQuery = "";
        String   cvUpdateQuery = "";
        String   containerUpdateQuery = "";
        String   railCarUpdateQuery = "";
        
        try {

        	// Oracle form: a correlated subquery looks up fcy_gkey for each qualifying row, and a
        	// subquery that finds no row yields NULL, so such a lot stays null.
        	if (DatabaseType.ORACLE.equals(_dbHelper.databaseType())) {
        		// Example: a YARD lot with pos_loc_gkey 7 receives fcy_gkey from the argo_yard row
        		// whose gkey is 7.
        		yardUpdateQuery = "UPDATE crg_lots t1 SET t1.lot_fcy_gkey = (select t2.fcy_gkey from argo_yard t2 WHERE t2.gkey = t1.pos_loc_gkey) WHERE t1.lot_fcy_gkey is null AND t1.is_default_lot = 0  AND t1.pos_loctype = 'YARD' AND t1.seq_nbr is not null";
				cvUpdateQuery = "UPDATE crg_lots t1 set t1.lot_fcy_gkey = (select t2.fcy_gkey from argo_carrier_visit t2 WHERE t2.gkey = t1.pos_loc_gkey) WHERE t1.lot_fcy_gkey is null AND t1.is_default_lot = 0  AND t1.pos_loctype in ('VESSEL', 'TRAIN', 'TRUCK') AND t1.seq_nbr is not null";
        		// Containers match on inv_unit_fcy_visit.unit_gkey instead of on gkey.
        		containerUpdateQuery = "UPDATE crg_lots t1 SET t1.lot_fcy_gkey = (select t2.fcy_gkey from inv_unit_fcy_visit t2 WHERE t2.unit_gkey = t1.pos_loc_gkey) WHERE t1.lot_fcy_gkey is null AND t1.is_default_lot = 0  AND t1.pos_loctype = 'CONTAINER' AND t1.seq_nbr is not null";
        		railCarUpdateQuery = "UPDATE crg_lots t1 SET t1.lot_fcy_gkey = (select t2.fcy_gkey from rail_car_visits t2 WHERE t2.gkey = t1.pos_loc_gkey) WHERE t1.lot_fcy_gkey is null AND t1.is_default_lot = 0  AND t1.pos_loctype = 'RAILCAR' AND t1.seq_nbr is not null";

            // The four pos_loctype filters do not overlap, so each lot is updated by at most one
            // statement and their order does not change the result.
            _dbHelper.execute(yardUpdateQuery);
            _dbHelper.execute(cvUpdateQuery);
            _dbHelper.execute(containerUpdateQuery);
            _dbHelper.execute(railCarUpdateQuery);
					
        	}   
  			else if (DatabaseType.SQLSERVER.equals(getDbHelper().databaseType())) 
  			{
  				// SQL Server form: UPDATE ... FROM with an inner join skips lots that have no
  				// matching location row, which leaves them null just as the Oracle form does.
  				yardUpdateQuery = "UPDATE crg_lots SET lot_fcy_gkey = t2.fcy_gkey FROM crg_lots t1 INNER JOIN argo_yard t2 ON t1.pos_loc_gkey= t2.gkey WHERE t1.lot_fcy_gkey is null AND t1.is_default_lot = 0  AND t1.pos_loctype = 'YARD' AND t1.seq_nbr is not null";
				cvUpdateQuery = "UPDATE crg_lots SET lot_fcy_gkey = t2.fcy_gkey FROM crg_lots t1 INNER JOIN argo_carrier_visit t2 ON t1.pos_loc_gkey = t2.gkey WHERE t1.lot_fcy_gkey is null AND t1.is_default_lot = 0  AND t1.pos_loctype in ('VESSEL', 'TRAIN','TRUCK') AND t1.seq_nbr is not null";
  				containerUpdateQuery = "UPDATE crg_lots SET lot_fcy_gkey = t2.fcy_gkey FROM crg_lots t1 INNER JOIN inv_unit_fcy_visit t2 ON t1.pos_loc_gkey = t2.unit_gkey WHERE t1.lot_fcy_gkey is null AND t1.is_default_lot = 0  AND t1.pos_loctype = 'CONTAINER' AND t1.seq_nbr is not null";

  				railCarUpdateQuery = "UPDATE crg_lots SET lot_fcy_gkey = t2.fcy_gkey FROM crg_lots t1 INNER JOIN rail_car_visits t2 ON t1.pos_loc_gkey = t2.gkey WHERE t1.lot_fcy_gkey is null AND t1.is_default_lot = 0  AND t1.pos_loctype = 'RAILCAR' AND t1.seq_nbr is not null";
  				
                _dbHelper.execute(yardUpdateQuery);
                _dbHelper.execute(cvUpdateQuery);
                _dbHelper.execute(containerUpdateQuery);
                _dbHelper.execute(railCarUpdateQuery);
			} 
  			else {
  		           LOGGER.warn( " Unsupported Database type, existing without performing the upgrade action ");
  			}
        }
        catch (Exception e) {
            // An exception skips the remaining statements, and this method does not undo the
            // statements already run.
            messageCollector.appendMessage(BizFailure.wrap(e));
        }

        // Empty on success or when the database type is unsupported.
        return messageCollector;
    }
}
