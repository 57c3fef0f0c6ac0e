// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.persistence;

public class HibernateApi {
	public HibernateApi() {}
	public Object batchUpdate(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object delete(Object inArg0) { return null; }
	public Object delete(Object inArg0, Object inArg1) { return null; }
	public Object downcast(Object inArg0, Object inArg1) { return null; }
	public boolean existsByDomainQuery(Object inArg0) { return false; }
	public Object findCountByDomainQuery(Object inArg0) { return null; }
	public java.util.List findEntitiesByDomainQuery(Object inArg0) { return null; }
	public Object findPrimaryKeysByDomainQuery(Object inArg0) { return null; }
	public com.talbero.framework.query.common.api.QueryResult findValuesByDomainQuery(Object inArg0) { return null; }
	public Object flush() { return null; }
	public Object get(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.framework.persistence.HibernateApi getInstance() { return null; }
	public Object getUniqueEntityByDomainQuery(Object inArg0) { return null; }
	public Object load(Object inArg0, Object inArg1) { return null; }
	public Object refresh(Object inArg0) { return null; }
	public Object save(Object inArg0) { return null; }
	public Object saveOrUpdate(Object inArg0) { return null; }
	public Object setFlushMode(Object inArg0) { return null; }
	public Object setObsoletableDeleteEnabled(Object inArg0) { return null; }
	public Object update(Object inArg0) { return null; }
}
