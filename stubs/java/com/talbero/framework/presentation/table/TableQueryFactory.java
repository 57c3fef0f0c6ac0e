// Stand-in for the host platform: the query behind a table: its entity with the table's columns.
package com.talbero.framework.presentation.table;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.variforms.api.TableVariform;

public class TableQueryFactory {
	public DomainQuery createDomainQuery(TableVariform inTable, ITableDefinition inDefinition) {
		DomainQuery query = QueryUtils.createDomainQuery(inDefinition != null ? inDefinition.getEntityName() : inTable.getEntityName());
		if (inTable != null) {
			for (MetafieldId field : inTable.getMetafieldIdList(null)) {
				query.addDqField(field);
			}
		}
		return query;
	}
}
