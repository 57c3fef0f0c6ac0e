// Stand-in for the host platform: reads aggregates of domain queries.
package com.talbero.argo.business.util;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.query.common.api.QueryResult;

public class QueryUtil {
	private QueryUtil() {
	}

	/** The value of the query's (single) SUM aggregate; 0 when nothing matched. */
	public static Double getQuerySum(DomainQuery inQuery) {
		QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(inQuery);
		Object sum = result == null || result.getTotalResultCount() == 0 ? null : result.getValue(0, 0);
		return sum == null ? 0.0 : ((Number) sum).doubleValue();
	}
}
