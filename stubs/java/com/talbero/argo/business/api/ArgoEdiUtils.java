// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public class ArgoEdiUtils {
	public ArgoEdiUtils() {}
	public static java.util.Date convertLocalToUtcDate(Object inArg0, Object inArg1) { return null; }
	public static Object convertTo(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public static Object convertToLocalDate(Object inArg0, Object inArg1) { return null; }
	public static Object convertWtToKg(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static Object determineCategory(Object inArg0) { return null; }
	public static com.talbero.argo.business.reference.RoutingPoint extractRoutingPoint(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public static Object findActiveFacilityByRoutingPoint(Object inArg0) { return null; }
	public static com.talbero.argo.business.model.Facility findFacility(Object inArg0, Object inArg1) { return null; }
	public static Object getConfigValue(Object inArg0, Object inArg1) { return null; }
	public static boolean isNotEmpty(Object inArg0) { return false; }
	public static Double safeGetDouble(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.argo.business.reference.Commodity validateCommodity(Object inArg0, Object inArg1) { return null; }
	public static Object validateRequiredField(Object inArg0, Object inArg1) { return null; }
}
