// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.web;

public class ArgoMobileUtil {
	public ArgoMobileUtil() {}
	public Object convertValue(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.argo.web.ArgoMobileUtil getInstance() { return null; }
}
