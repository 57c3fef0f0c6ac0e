// Stand-in for the host platform: a list of the entities a domain query finds in the store.
package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.Style;

import java.util.LinkedHashMap;
import java.util.Map;

public class DomainQueryLov extends Lov {
	public DomainQueryLov(DomainQuery inDomainQuery, Style inLovStyle) {
		super(inLovStyle);
		_domainQuery = inDomainQuery;
	}

	public DomainQuery getDomainQuery() {
		return _domainQuery;
	}

	public Map<Object, String> getEntries(RequestContext inContext) {
		Map<Object, String> entries = new LinkedHashMap<>();
		for (Object entity : HibernateApi.getInstance().findEntitiesByDomainQuery(_domainQuery)) {
			String label = String.valueOf(entity);
			if (accept(label)) {
				entries.put(((HibernatingEntity) entity).getPrimaryKey(), label);
			}
		}
		return entries;
	}

	protected boolean accept(String inLabel) {
		return true;
	}

	private final DomainQuery _domainQuery;
}
