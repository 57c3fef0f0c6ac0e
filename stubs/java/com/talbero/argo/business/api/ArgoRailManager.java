// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public class ArgoRailManager {
	public ArgoRailManager() {}
	public com.talbero.argo.business.model.ILocation findOrCreateRailcarVisit(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public com.talbero.argo.business.model.ILocation findRailcarVisit(Object inArg0, Object inArg1) { return null; }
	public com.talbero.argo.business.model.ILocation getRailcarVisitILocation(Object inArg0) { return null; }
}
