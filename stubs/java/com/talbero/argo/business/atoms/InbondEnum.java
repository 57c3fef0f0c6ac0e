// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class InbondEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.InbondEnum CANCEL = new InbondEnum("CANCEL");
	public static final com.talbero.argo.business.atoms.InbondEnum GOING_INBOND = new InbondEnum("GOING_INBOND");
	public static final com.talbero.argo.business.atoms.InbondEnum INBOND = new InbondEnum("INBOND");
	public static final com.talbero.argo.business.atoms.InbondEnum PARTIAL_INBOND = new InbondEnum("PARTIAL_INBOND");
	public InbondEnum() { super(null, null, null, null, null, null); }
	public InbondEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public static com.talbero.argo.business.atoms.InbondEnum getEnum(Object inArg0) { return null; }
	public Object getKey() { return null; }
}
