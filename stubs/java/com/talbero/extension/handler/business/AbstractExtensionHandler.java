// Stand-in for the host platform: the base of a code extension handler. invoke finds the context's extension,
// makes its callback (the extension's Java class) and runs safeInvoke; a failure and the response's errors go to the
// thread's message collector.
package com.talbero.extension.handler.business;

import com.talbero.extension.handler.AbstractExtensionContext;
import com.talbero.extension.handler.AbstractExtensionResponse;
import com.talbero.extension.handler.ICodeExtensionHandler;
import com.talbero.extension.invocation.dynamiccode.IExtension;
import com.talbero.external.framework.EExtensionCallback;
import com.talbero.extension.business.Extension;
import com.talbero.framework.ExtensionField;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import org.apache.log4j.Logger;

import java.util.List;

public abstract class AbstractExtensionHandler<C extends AbstractExtensionContext, E extends EExtensionCallback, R extends AbstractExtensionResponse>
		implements ICodeExtensionHandler<C, E, R> {

	public R invoke(C inContext) {
		R response = createExtensionResponse();
		IExtension extension = getCodeExtension(inContext, response);
		if (extension != null) {
			try {
				@SuppressWarnings("unchecked")
				E callback = (E) Class.forName(extension.getExtensionClassName()).getDeclaredConstructor().newInstance();
				safeInvoke(inContext, callback, response);
			} catch (Exception | LinkageError e) {
				LOGGER.warn("extension " + extension.getExtensionName() + " failed: " + e);
				response.appendMessage(BizFailure.create(FrameworkPropertyKeys.FAILURE__NAVIS, e, extension.getExtensionName()));
			}
		}
		MessageCollector mc = TransactionParms.getBoundParms().getMessageCollector();
		for (UserMessage um : response.getMessages()) {
			mc.appendMessage(um);
		}
		return response;
	}

	protected abstract void safeInvoke(C inContext, E inCallback, R inResponse);

	protected abstract R createExtensionResponse();

	protected abstract IExtension getCodeExtension(C inContext, R inResponse);

	/** The enabled extension of that name, or null (with a warning). */
	protected IExtension findExtensionByName(C inContext, String inName, R inResponse) {
		List found = HibernateApi.getInstance().findEntitiesByDomainQuery(QueryUtils.createDomainQuery("Extension")
				.addDqPredicate(PredicateFactory.eq(ExtensionField.EXT_NAME, inName)));
		for (Object extension : found) {
			if (!Boolean.FALSE.equals(((Extension) extension).getExtEnabled())) {
				return (IExtension) extension;
			}
		}
		inResponse.appendMessage(MessageLevel.WARNING, FrameworkPropertyKeys.FAILURE__NAVIS, null, "no enabled extension named " + inName);
		return null;
	}

	private static final Logger LOGGER = Logger.getLogger(AbstractExtensionHandler.class);
}
