// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public class ArgoEdiFacade {
	public ArgoEdiFacade() {}
	public Object findEdiReleaseMapsForEdiCodes(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object findVesselVisit(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5) { return null; }
}
