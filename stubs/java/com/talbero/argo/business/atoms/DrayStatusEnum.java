// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class DrayStatusEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.DrayStatusEnum OFFSITE = new DrayStatusEnum("OFFSITE");
	public DrayStatusEnum() { super(null, null, null, null, null, null); }
	public DrayStatusEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
