// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class FreightKindEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.FreightKindEnum BBK = new FreightKindEnum("BBK");
	public static final com.talbero.argo.business.atoms.FreightKindEnum FCL = new FreightKindEnum("FCL");
	public static final com.talbero.argo.business.atoms.FreightKindEnum LCL = new FreightKindEnum("LCL");
	public static final com.talbero.argo.business.atoms.FreightKindEnum MTY = new FreightKindEnum("MTY");
	public FreightKindEnum() { super(null, null, null, null, null, null); }
	public FreightKindEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getKey() { return null; }
}
