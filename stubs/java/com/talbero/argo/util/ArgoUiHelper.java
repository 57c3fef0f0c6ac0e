// Stand-in for the host platform: which client the user works in.
package com.talbero.argo.util;

public class ArgoUiHelper {
	private ArgoUiHelper() {
	}

	/** True when the request comes from a handheld (Tek) browser: set by the host for the thread (system property argo.tekBrowser otherwise). */
	public static boolean isTekBrowser() {
		Boolean tek = TEK_BROWSER.get();
		return tek != null ? tek : Boolean.getBoolean("argo.tekBrowser");
	}

	public static void setTekBrowser(Boolean inTekBrowser) {
		TEK_BROWSER.set(inTekBrowser);
	}

	private static final ThreadLocal<Boolean> TEK_BROWSER = new ThreadLocal<>();
}
