// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.portal;

public class CrudDelegate {
	public CrudDelegate() {}
	public static com.talbero.framework.portal.BizResponse executeBizRequest(Object inArg0, Object inArg1) { return null; }
	public static Object getBizDelegate() { return null; }
	public Object requestDelete(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static com.talbero.framework.portal.BizResponse requestUpdate(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
}
