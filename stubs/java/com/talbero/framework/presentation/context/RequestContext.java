// Stand-in for the host platform: the current UI request: its user, translator and beans.
package com.talbero.framework.presentation.context;

import com.talbero.argo.ContextHelper;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import org.springframework.beans.factory.ListableBeanFactory;

import java.util.Locale;

public class RequestContext {
	public RequestContext() {}

	public UserContext getUserContext() {
		return ContextHelper.getThreadUserContext();
	}

	public MessageTranslator getMessageTranslator() {
		UserContext uc = getUserContext();
		Object locale = uc == null ? null : uc.getUserLocale();
		return new MessageTranslator(locale instanceof Locale ? (Locale) locale : Locale.getDefault());
	}

	public ListableBeanFactory getListableBeanFactory() {
		return Roastery.getBeanFactory();
	}
}
