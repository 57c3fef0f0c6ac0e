// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.context;

public class RequestContext {
	public RequestContext() {}
	public Object getListableBeanFactory() { return null; }
	public com.talbero.framework.presentation.internationalization.MessageTranslator getMessageTranslator() { return null; }
	public com.talbero.framework.portal.UserContext getUserContext() { return null; }
}
