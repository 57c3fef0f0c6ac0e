// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class ScopedBizUnit {
	public ScopedBizUnit() {}
	public static com.talbero.argo.business.reference.ScopedBizUnit findScopedBizUnit(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.argo.business.reference.ScopedBizUnit findScopedBizUnitProxy(Object inArg0, Object inArg1) { return null; }
	public Object getBzuBic() { return null; }
	public java.io.Serializable getBzuGkey() { return null; }
	public Object getBzuId() { return null; }
	public Object getBzuName() { return null; }
	public Object getBzuScac() { return null; }
	public static com.talbero.argo.business.reference.ScopedBizUnit hydrate(Object inArg0) { return null; }
	public boolean isBondedTruckingCompany() { return false; }
	public static com.talbero.argo.business.reference.ScopedBizUnit loadByPrimaryKey(Object inArg0) { return null; }
	public static com.talbero.argo.business.reference.ScopedBizUnit resolveScopedBizUnit(Object inArg0, Object inArg1, Object inArg2) { return null; }
	public Object setBzuCtct(Object inArg0) { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
}
