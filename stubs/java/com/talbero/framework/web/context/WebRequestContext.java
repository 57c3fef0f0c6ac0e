// Stand-in for the host platform: a mobile (web) request: the request context plus beans and forms.
package com.talbero.framework.web.context;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.variforms.providers.FormProvider;

public class WebRequestContext extends RequestContext {
	public Object getBean(String inBeanId) {
		return PortalApplicationContext.getBean(inBeanId);
	}

	public FormProvider getFormProvider() {
		return FORM_PROVIDER;
	}

	private static final FormProvider FORM_PROVIDER = new FormProvider();
}
