// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class ServiceQuantityUnitEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.ServiceQuantityUnitEnum ITEMS = new ServiceQuantityUnitEnum("ITEMS");
	public static final com.talbero.argo.business.atoms.ServiceQuantityUnitEnum KILOS = new ServiceQuantityUnitEnum("KILOS");
	public static final com.talbero.argo.business.atoms.ServiceQuantityUnitEnum UNKNOWN = new ServiceQuantityUnitEnum("UNKNOWN");
	public ServiceQuantityUnitEnum() { super(null, null, null, null, null, null); }
	public ServiceQuantityUnitEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public static Object getEnum(Object inArg0) { return null; }
}
