// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class EdiMessageClassEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.EdiMessageClassEnum MANIFEST = new EdiMessageClassEnum("MANIFEST");
	public EdiMessageClassEnum() { super(null, null, null, null, null, null); }
	public EdiMessageClassEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getKey() { return null; }
}
