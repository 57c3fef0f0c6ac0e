// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class RoutingPoint {
	public RoutingPoint() {}
	public static com.talbero.argo.business.reference.RoutingPoint findOrCreateRoutingPoint(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.argo.business.reference.RoutingPoint findRoutingPoint(Object inArg0) { return null; }
	public Object getPointGkey() { return null; }
	public Object getPointId() { return null; }
	public Object getPointUnLoc() { return null; }
	public Object getPointUnlocId() { return null; }
	public static com.talbero.argo.business.reference.RoutingPoint hydrate(Object inArg0) { return null; }
	public static Object resolveRoutingPointFromEncoding(Object inArg0, Object inArg1) { return null; }
}
