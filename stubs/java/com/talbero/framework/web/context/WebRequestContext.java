// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.web.context;

public class WebRequestContext {
	public WebRequestContext() {}
	public Object getBean(Object inArg0) { return null; }
	public com.talbero.framework.presentation.variforms.providers.FormProvider getFormProvider() { return null; }
	public Object getUserContext() { return null; }
}
