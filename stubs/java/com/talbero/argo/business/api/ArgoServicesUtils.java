// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public class ArgoServicesUtils {
	public ArgoServicesUtils() {}
	public static java.util.List createVosForImpediments(Object inArg0) { return null; }
}
