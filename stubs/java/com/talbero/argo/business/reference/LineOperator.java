// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class LineOperator {
	public LineOperator() {}
	public static com.talbero.argo.business.reference.LineOperator findLineOperatorById(Object inArg0) { return null; }
	public static Object findLineOperatorProxyById(Object inArg0) { return null; }
	public static com.talbero.argo.business.reference.LineOperator findOrCreateLineOperator(Object inArg0) { return null; }
	public Object getBzuGkey() { return null; }
	public Object getBzuId() { return null; }
	public Object getLineopBlUnique() { return null; }
	public static com.talbero.argo.business.reference.LineOperator getUnknownLineOperator() { return null; }
	public static com.talbero.argo.business.reference.LineOperator resolveLineOprFromScopedBizUnit(Object inArg0) { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
}
