// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.snx;

public class AbstractSnxEntityImporter {
	public AbstractSnxEntityImporter() {}
	public static Object badReference(Object inArg0, Object inArg1) { return null; }
	public String getOptionalAttributeString(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public String getRequiredAttributeStringValue(Object inArg0, Object inArg1) { return null; }
	public Object recordIdentifier(Object inArg0, Object inArg1) { return null; }
	public Object setOptionalStringProperty(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
}
