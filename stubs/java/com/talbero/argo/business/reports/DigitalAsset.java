// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reports;

public class DigitalAsset {
	public DigitalAsset() {}
	public static Object createDigitalAsset(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
	public static com.talbero.argo.business.reports.DigitalAsset findGroovyClass(Object inArg0) { return null; }
	public Object getDaByteArray() { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
}
