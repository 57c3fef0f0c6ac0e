// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class CarrierService {
	public CarrierService() {}
	public static Object createCarrierService(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public static com.talbero.argo.business.reference.CarrierService findCarrierService(Object inArg0) { return null; }
	public Object getSrvcId() { return null; }
}
