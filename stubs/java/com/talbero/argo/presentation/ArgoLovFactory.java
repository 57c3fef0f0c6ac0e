// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.presentation;

public class ArgoLovFactory {
	public ArgoLovFactory() {}
	public static Object createFreeTextLov(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
}
