// Stand-in for the host platform: the lookups of reference entities by their natural key, over the store.
package com.talbero.argo.business.reference;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.util.List;

final class RefQuery {
	private RefQuery() {
	}

	/** The first entity whose fields equal the values (pairs of field name, value), or null. */
	static Object find(String inEntityName, Object... inFieldValuePairs) {
		DomainQuery dq = QueryUtils.createDomainQuery(inEntityName);
		for (int i = 0; i < inFieldValuePairs.length; i += 2) {
			Object f = inFieldValuePairs[i];
			MetafieldId field = f instanceof MetafieldId ? (MetafieldId) f : MetafieldIdFactory.valueOf((String) f);
			dq.addDqPredicate(PredicateFactory.eq(field, inFieldValuePairs[i + 1]));
		}
		List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
		return found.isEmpty() ? null : found.get(0);
	}

	static <T> T save(T inEntity) {
		HibernateApi.getInstance().save(inEntity);
		return inEntity;
	}
}
