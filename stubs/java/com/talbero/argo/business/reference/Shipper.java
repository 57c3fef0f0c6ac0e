// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class Shipper {
	public Shipper() {}
	public static Object findOrCreateShipper(Object inArg0, Object inArg1) { return null; }
	public static Object findOrCreateShipperByIdOrName(Object inArg0) { return null; }
	public static Object findShipper(Object inArg0) { return null; }
	public Object getBzuGkey() { return null; }
	public Object getBzuId() { return null; }
	public static Object resolveShipperFromScopedBizUnit(Object inArg0) { return null; }
}
