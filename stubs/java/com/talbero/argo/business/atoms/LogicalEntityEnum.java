// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class LogicalEntityEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.LogicalEntityEnum BL = new LogicalEntityEnum("BL");
	public static final com.talbero.argo.business.atoms.LogicalEntityEnum CARGOLOT = new LogicalEntityEnum("CARGOLOT");
	public static final com.talbero.argo.business.atoms.LogicalEntityEnum UNIT = new LogicalEntityEnum("UNIT");
	public static final com.talbero.argo.business.atoms.LogicalEntityEnum VV = new LogicalEntityEnum("VV");
	public LogicalEntityEnum() { super(null, null, null, null, null, null); }
	public LogicalEntityEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getName() { return null; }
}
