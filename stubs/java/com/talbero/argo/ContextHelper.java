// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class ContextHelper {
	public ContextHelper() {}
	public static com.talbero.framework.portal.UserContext getSystemUserContextForScope(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.argo.business.model.Complex getThreadComplex() { return null; }
	public static Object getThreadComplexKey() { return null; }
	public static com.talbero.argo.business.atoms.DataSourceEnum getThreadDataSource() { return null; }
	public static Object getThreadDefaultYard() { return null; }
	public static com.talbero.argo.business.model.EdiPostingContext getThreadEdiPostingContext() { return null; }
	public static com.talbero.argo.business.model.Facility getThreadFacility() { return null; }
	public static Object getThreadFacilityId() { return null; }
	public static com.talbero.framework.util.message.MessageCollector getThreadMessageCollector() { return null; }
	public static Object getThreadOperator() { return null; }
	public static com.talbero.framework.portal.UserContext getThreadUserContext() { return null; }
	public static Object getThreadUserTimezone() { return null; }
	public static com.talbero.argo.business.model.Yard getThreadYard() { return null; }
	public static Object setThreadDataSource(Object inArg0) { return null; }
}
