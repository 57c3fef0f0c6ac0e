// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.context;

public class UlcRequestContext {
	public UlcRequestContext() {}
	public Object getMessageTranslator() { return null; }
	public com.talbero.framework.portal.UserContext getUserContext() { return null; }
}
