// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public class VesselVisitFinder {
	public VesselVisitFinder() {}
	public com.talbero.argo.business.model.CarrierVisit createTestVesselVisit(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6, Object inArg7, Object inArg8, Object inArg9, Object inArg10, Object inArg11) { return null; }
	public Object findVesselByEncoding(Object inArg0, Object inArg1) { return null; }
	public Object findVesselVisitForReleaseEdi(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6, Object inArg7) { return null; }
}
