// Stand-in for the host platform: makes domain queries.
package com.talbero.framework.portal;

import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.DomainQueryImpl;

public class QueryUtils {
	public static DomainQuery createDomainQuery(String inEntityName) {
		return new DomainQueryImpl(inEntityName);
	}
}
