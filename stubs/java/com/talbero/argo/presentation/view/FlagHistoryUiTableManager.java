// Stand-in for the host platform: the table of the flags applied to an entity (its master key).
package com.talbero.argo.presentation.view;

import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;
import com.talbero.services.ServicesField;

import java.io.Serializable;

public class FlagHistoryUiTableManager extends DefaultSharedUiTableManager {
	public DataQuery createQuery() {
		return QueryUtils.createDomainQuery("Flag").addDqPredicate(PredicateFactory.eq(ServicesField.FLAG_APPLIED_TO_PRIMARY_KEY, getPrimaryKey()));
	}

	public Serializable getMasterPrimaryKey() {
		return getSourcePrimaryKey();
	}

	public String getBaseEntityName() {
		Object entityName = getAttribute("entityname");
		return entityName != null ? entityName.toString() : getEntityName();
	}

	public Serializable getBaseEntityGkey() {
		return getMasterPrimaryKey();
	}

	/** The key the flags are applied to. */
	protected Serializable getPrimaryKey() {
		return getMasterPrimaryKey();
	}
}
