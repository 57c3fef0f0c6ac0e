// Stand-in for the host platform: who a request runs for and at which scope (the keys of its operator, complex, facility and
// yard), with locale and time zone; one is bound to the running thread.
package com.talbero.framework.portal;

import com.talbero.framework.util.scope.ScopeCoordinates;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

public class UserContext implements Serializable {
	private static final ThreadLocal<UserContext> THREAD_CONTEXT = new ThreadLocal<>();
	private final String _userId;
	private final Serializable _operatorGkey;
	private final Serializable _complexGkey;
	private final Serializable _facilityGkey;
	private final Serializable _yardGkey;
	private Locale _userLocale = Locale.US;
	private TimeZone _timeZone = TimeZone.getDefault();
	private String _securitySessionId;

	public UserContext(String inUserId, Serializable inOperatorGkey, Serializable inComplexGkey, Serializable inFacilityGkey, Serializable inYardGkey) {
		_userId = inUserId;
		_operatorGkey = inOperatorGkey;
		_complexGkey = inComplexGkey;
		_facilityGkey = inFacilityGkey;
		_yardGkey = inYardGkey;
	}

	public static UserContext getThreadUserContext() {
		return THREAD_CONTEXT.get();
	}

	/** Binds the context to the running thread (null unbinds); answers the one bound before. */
	public static UserContext setThreadUserContext(UserContext inUserContext) {
		UserContext previous = THREAD_CONTEXT.get();
		if (inUserContext == null) {
			THREAD_CONTEXT.remove();
		} else {
			THREAD_CONTEXT.set(inUserContext);
		}
		return previous;
	}

	public String getUserId() {
		return _userId;
	}

	public Serializable getOperatorGkey() {
		return _operatorGkey;
	}

	public Serializable getComplexGkey() {
		return _complexGkey;
	}

	public Serializable getFacilityGkey() {
		return _facilityGkey;
	}

	public Serializable getYardGkey() {
		return _yardGkey;
	}

	public ScopeCoordinates getScopeCoordinate() {
		return new ScopeCoordinates(_operatorGkey, _complexGkey, _facilityGkey, _yardGkey);
	}

	public Locale getUserLocale() {
		return _userLocale;
	}

	public void setUserLocale(Locale inUserLocale) {
		_userLocale = inUserLocale;
	}

	public TimeZone getTimeZone() {
		return _timeZone;
	}

	public void setTimeZone(TimeZone inTimeZone) {
		_timeZone = inTimeZone;
	}

	public String getSecuritySessionId() {
		return _securitySessionId;
	}

	public void setSecuritySessionId(String inSecuritySessionId) {
		_securitySessionId = inSecuritySessionId;
	}

	@Override
	public String toString() {
		return _userId + "@" + _operatorGkey + "/" + _complexGkey + "/" + _facilityGkey + "/" + _yardGkey;
	}
}
