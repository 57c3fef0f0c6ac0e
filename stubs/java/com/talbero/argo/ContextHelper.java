// Stand-in for the host platform: the running thread's context: its user context (user and the keys of its operator, complex,
// facility and yard, resolved to the stored entities), data source, EDI posting context and message collector.
package com.talbero.argo;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Operator;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;
import java.util.TimeZone;

public class ContextHelper {
	private static final ThreadLocal<DataSourceEnum> DATA_SOURCE = new ThreadLocal<>();
	private static final ThreadLocal<EdiPostingContext> EDI_POSTING_CONTEXT = new ThreadLocal<>();

	public static UserContext getThreadUserContext() {
		return UserContext.getThreadUserContext();
	}

	public static void setThreadUserContext(UserContext inUserContext) {
		UserContext.setThreadUserContext(inUserContext);
	}

	/** The system user's context at the scope of the entity with the key (the levels above taken from the entity's parents). */
	public static UserContext getSystemUserContextForScope(ScopeEnum inScope, Serializable inKey) {
		HibernateApi api = HibernateApi.getInstance();
		Serializable yard = ScopeEnum.YARD.equals(inScope) ? inKey : null;
		Yard y = (Yard) api.get(Yard.class, yard);
		Serializable facility = ScopeEnum.FACILITY.equals(inScope) ? inKey : keyOf(y == null ? null : y.getYrdFacility());
		Facility f = (Facility) api.get(Facility.class, facility);
		Serializable complex = ScopeEnum.COMPLEX.equals(inScope) ? inKey : keyOf(f == null ? null : f.getFcyComplex());
		Complex c = (Complex) api.get(Complex.class, complex);
		Serializable operator = ScopeEnum.OPERATOR.equals(inScope) ? inKey : keyOf(c == null ? null : c.getCpxOperator());
		return new UserContext(UserContextUtils.SYSTEM_USER, operator, complex, facility, yard);
	}

	public static Serializable getThreadComplexKey() {
		UserContext uc = getThreadUserContext();
		return uc == null ? null : uc.getComplexGkey();
	}

	public static Complex getThreadComplex() {
		return (Complex) HibernateApi.getInstance().get(Complex.class, getThreadComplexKey());
	}

	public static Facility getThreadFacility() {
		UserContext uc = getThreadUserContext();
		return uc == null ? null : (Facility) HibernateApi.getInstance().get(Facility.class, uc.getFacilityGkey());
	}

	public static String getThreadFacilityId() {
		Facility facility = getThreadFacility();
		return facility == null ? null : facility.getFcyId();
	}

	public static Yard getThreadYard() {
		UserContext uc = getThreadUserContext();
		return uc == null ? null : (Yard) HibernateApi.getInstance().get(Yard.class, uc.getYardGkey());
	}

	public static Yard getThreadDefaultYard() {
		return getThreadYard();
	}

	public static Operator getThreadOperator() {
		UserContext uc = getThreadUserContext();
		return uc == null ? null : (Operator) HibernateApi.getInstance().get(Operator.class, uc.getOperatorGkey());
	}

	public static TimeZone getThreadUserTimezone() {
		UserContext uc = getThreadUserContext();
		return uc == null ? TimeZone.getDefault() : uc.getTimeZone();
	}

	/** Where the thread's changes come from; a user's screen unless set. */
	public static DataSourceEnum getThreadDataSource() {
		DataSourceEnum source = DATA_SOURCE.get();
		return source == null ? DataSourceEnum.USER_LCL : source;
	}

	public static void setThreadDataSource(DataSourceEnum inDataSource) {
		DATA_SOURCE.set(inDataSource);
	}

	public static EdiPostingContext getThreadEdiPostingContext() {
		return EDI_POSTING_CONTEXT.get();
	}

	public static void setThreadEdiPostingContext(EdiPostingContext inContext) {
		EDI_POSTING_CONTEXT.set(inContext);
	}

	public static MessageCollector getThreadMessageCollector() {
		return TransactionParms.getBoundParms().getMessageCollector();
	}

	private static Serializable keyOf(HibernatingEntity inEntity) {
		return inEntity == null ? null : inEntity.getPrimaryKey();
	}
}
