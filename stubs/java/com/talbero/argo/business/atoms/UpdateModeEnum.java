// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class UpdateModeEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.UpdateModeEnum MERGE = new UpdateModeEnum("MERGE");
	public UpdateModeEnum() { super(null, null, null, null, null, null); }
	public UpdateModeEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getKey() { return null; }
}
