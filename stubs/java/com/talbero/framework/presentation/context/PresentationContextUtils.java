// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.context;

public class PresentationContextUtils {
	public PresentationContextUtils() {}
	public static com.talbero.framework.presentation.context.RequestContext getRequestContext() { return null; }
}
