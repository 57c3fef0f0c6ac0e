// Stand-in for the host platform: the base of upgrade actions on spatial columns.
package com.talbero.spatial.upgrade;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;
import java.sql.Connection;
import java.sql.SQLException;

public abstract class SpatialUpgradeActionBase extends AbstractUpgradeAction {
	/** On Oracle, registers the column's geometry metadata when it is missing; other databases keep none. */
	protected void createGeometryMetadataIfNeeded(String inTable, String inColumn) throws SQLException {
		DataSource ds = (DataSource) Roastery.getBean("dataSource");
		String product;
		try (Connection conn = ds.getConnection()) {
			product = conn.getMetaData().getDatabaseProductName();
		}
		if (!product.toUpperCase().contains("ORACLE")) {
			LOGGER.info("createGeometryMetadataIfNeeded: " + product + " keeps no geometry metadata for " + inTable + "." + inColumn);
			return;
		}
		JdbcTemplate jt = new JdbcTemplate(ds);
		String table = inTable.toUpperCase();
		String column = inColumn.toUpperCase();
		int count = jt.queryForInt("select count(*) from user_sdo_geom_metadata where table_name = ? and column_name = ?", new Object[]{table, column});
		if (count == 0) {
			jt.update("insert into user_sdo_geom_metadata (table_name, column_name, diminfo, srid) values (?, ?, "
					+ "MDSYS.SDO_DIM_ARRAY(MDSYS.SDO_DIM_ELEMENT('X', -1000000, 1000000, 0.005), "
					+ "MDSYS.SDO_DIM_ELEMENT('Y', -1000000, 1000000, 0.005)), NULL)", new Object[]{table, column});
		}
	}

	private static final Logger LOGGER = Logger.getLogger(SpatialUpgradeActionBase.class);
}
