/*
 * Widens the lot_type column of crg_ar_lots to length 10 for build 240002, on SQL Server, MySQL or
 * Oracle only. upgradeTask raises the logger to INFO and reads the database type from the helper.
 * It builds dialect-specific ALTER TABLE text with getIncreaseLengthSql and runs it through a
 * JdbcTemplate on the helper's data source. Failures are wrapped with BizFailure and added to the
 * returned collector; on other database types nothing runs and the collector comes back empty.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.core.JdbcTemplate;

public class CargoUpgradeAction240002 extends AbstractUpgradeAction {
	@Override
	public Integer getBuildNumber() {
		return BUILD_NUMBER;
	}

	@Override
	public MessageCollector upgradeTask() {
		Level previousLevel = LOGGER.getLevel();
		LOGGER.setLevel(Level.INFO);
		MessageCollector messageCollector = MessageCollectorFactory
				.createMessageCollector();
		DatabaseType dbType = _dbHelper.databaseType();
		// Only these three types are handled because getIncreaseLengthSql returns null for any
		// other type.
		if (null != _dbHelper
		        && (DatabaseType.SQLSERVER.equals(dbType) 
		        		|| DatabaseType.MYSQL.equals(dbType) 
		        		|| DatabaseType.ORACLE.equals(dbType))) {

			JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());  
			try      
			{
				String tableName = "crg_ar_lots";
				String updateSql = getIncreaseLengthSql(tableName, "lot_type", 10, dbType);
				jt.update(updateSql);

			} catch (BadSqlGrammarException e) {
				
				// A grammar error is added to the collector without being logged, unlike the
				// general case below.
				messageCollector.appendMessage(BizFailure.wrap(e));
					
			} catch (Exception e) {
				LOGGER.warn(
						"CargoUpgradeAction240002: Problem in resizing lot_type for "
								+ "crg_ar_lots : " + e);

				messageCollector.appendMessage(BizFailure.wrap(e));
			}
		}
		
		return messageCollector;
	}
	
    /**
     * Get sql to alter column size.
     * @param inTableName The table name in question.
     * @param inColName The column in question.
     * @param inNewLength New length to increase column size.
     * @return Native Sql string.
     */
    @Nullable    
    private String getIncreaseLengthSql(String inTableName, String inColName, 
    									int inNewLength, DatabaseType inDbType) {
    	String s = null;
    	if (DatabaseType.SQLSERVER.equals(inDbType)){
    		s = "ALTER TABLE " + inTableName + " ALTER COLUMN " + inColName + "  nvarchar (" + inNewLength + ") NULL";
    	}
    	else if (DatabaseType.MYSQL.equals(inDbType)){
    		s = "ALTER TABLE " + inTableName + " MODIFY COLUMN " + inColName + "  nvarchar (" + inNewLength + ") NULL; ";
    	}
    	else if (DatabaseType.ORACLE.equals(inDbType)){
    		// Example: for crg_ar_lots, lot_type, 10 and ORACLE this yields ALTER TABLE
    		// crg_ar_lots MODIFY lot_type  varchar2(10), with no NULL clause, unlike the other two
    		// dialects.
    		s = "ALTER TABLE " + inTableName + " MODIFY " + inColName + "  varchar2(" + inNewLength + ")";
    	}
		return s;
    }

	private static final Integer BUILD_NUMBER = 240002;
	private static final Logger LOGGER = Logger
			.getLogger(CargoUpgradeAction240002.class);
}
