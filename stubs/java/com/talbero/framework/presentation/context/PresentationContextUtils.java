// Stand-in for the host platform: the current request context.
package com.talbero.framework.presentation.context;

public class PresentationContextUtils {
	private PresentationContextUtils() {}

	public static RequestContext getRequestContext() {
		return CONTEXT;
	}

	private static final RequestContext CONTEXT = new RequestContext();
}
