// Stand-in for the host platform: the base of the module's facades and managers: the store at hand.
package com.talbero.framework.business;

import com.talbero.framework.persistence.HibernateApi;

public abstract class BaseSessionPea {
	protected BaseSessionPea() {}

	protected final HibernateApi _hibernateApi = HibernateApi.getInstance();
}
