// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class ServiceOrderStatusEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.ServiceOrderStatusEnum CANCELLED = new ServiceOrderStatusEnum("CANCELLED");
	public static final com.talbero.argo.business.atoms.ServiceOrderStatusEnum COMPLETED = new ServiceOrderStatusEnum("COMPLETED");
	public static final com.talbero.argo.business.atoms.ServiceOrderStatusEnum INPROGRESS = new ServiceOrderStatusEnum("INPROGRESS");
	public ServiceOrderStatusEnum() { super(null, null, null, null, null, null); }
	public ServiceOrderStatusEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getKey() { return null; }
}
