// Stand-in for the host platform: runs work in a transaction for a user: the thread gets the user context and a message
// collector; the work's exceptions become messages; the transaction commits (flushes) unless there is an error, else rolls back.
package com.talbero.framework.persistence.hibernate;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import org.apache.log4j.Logger;

import java.lang.reflect.InvocationTargetException;

public class PersistenceTemplate {
	private static final Logger LOGGER = Logger.getLogger(PersistenceTemplate.class);
	private final UserContext _userContext;
	private boolean _throwIfError;
	private Object _result;

	public PersistenceTemplate(UserContext inUserContext) {
		_userContext = inUserContext;
	}

	/** Work that may throw. */
	public interface Work {
		void run() throws Exception;
	}

	/** Makes the template throw (a BizFailure) when the work ends with an error. */
	public PersistenceTemplate throwIfError() {
		_throwIfError = true;
		return this;
	}

	public MessageCollector invoke(CarinaPersistenceCallback inCallback) {
		MessageCollector mc = invokeRunnable(inCallback::doInTransaction);
		_result = inCallback.getResult();
		return mc;
	}

	public MessageCollector invokeRunnable(Work inWork) {
		MessageCollector mc = MessageCollectorFactory.createMessageCollector();
		execute(_userContext, mc, inWork);
		if (_throwIfError) {
			mc.throwIfError();
		}
		return mc;
	}

	public Object getResult() {
		return _result;
	}

	/** Runs the work in a transaction for the user (the thread's user if null), its messages going to the collector. */
	public static void execute(UserContext inUserContext, MessageCollector inCollector, Work inWork) {
		UserContext previousUser = UserContext.setThreadUserContext(inUserContext != null ? inUserContext : UserContext.getThreadUserContext());
		TransactionParms parms = TransactionParms.getBoundParms();
		MessageCollector previousCollector = parms.getMessageCollector();
		parms.setMessageCollector(inCollector);
		HibernateApi api = HibernateApi.getInstance();
		api.beginTransaction();
		boolean committed = false;
		try {
			inWork.run();
			if (!inCollector.hasError()) {
				api.commitTransaction();
				committed = true;
			}
		} catch (Exception e) {
			registerFailure(inCollector, e);
		} finally {
			if (!committed) {
				api.rollbackTransaction();
			}
			parms.setMessageCollector(previousCollector);
			UserContext.setThreadUserContext(previousUser);
		}
	}

	/** Records an exception as messages: the BizViolation it is or wraps, else the exception itself (logged). */
	public static void registerFailure(MessageCollector inCollector, Throwable inThrowable) {
		Throwable t = inThrowable instanceof InvocationTargetException && inThrowable.getCause() != null ? inThrowable.getCause() : inThrowable;
		for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
			if (c instanceof BizViolation) {
				LOGGER.info("violation: " + c.getMessage());
				inCollector.registerExceptions(c);
				return;
			}
		}
		if (!(t instanceof com.talbero.framework.util.BizFailure)) {
			LOGGER.error("failure: " + t, t);
		}
		inCollector.registerExceptions(t);
	}
}
