// Stand-in for the host platform: finds stored entities of the inventory and services stand-in by field values.
package com.talbero.services.business;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.util.ArrayList;
import java.util.List;

public final class StoreQuery {
	private StoreQuery() {}

	/** The stored entities named inEntity whose fields equal the values given as (MetafieldId, value) pairs, oldest first. */
	public static <T> List<T> find(String inEntity, Object... inFieldValues) {
		DomainQuery dq = QueryUtils.createDomainQuery(inEntity);
		for (int i = 0; i + 1 < inFieldValues.length; i += 2) {
			dq.addDqPredicate(PredicateFactory.eq((MetafieldId) inFieldValues[i], inFieldValues[i + 1]));
		}
		List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		return found == null ? new ArrayList<T>() : new ArrayList<T>(found);
	}

	public static <T> T findFirst(String inEntity, Object... inFieldValues) {
		List<T> found = find(inEntity, inFieldValues);
		return found.isEmpty() ? null : found.get(0);
	}
}
