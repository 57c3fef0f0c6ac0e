// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.business.atoms;

public class PredicateParmEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.framework.business.atoms.PredicateParmEnum NO_PARM = new PredicateParmEnum("NO_PARM");
	public PredicateParmEnum() { super(null, null, null, null, null, null); }
	public PredicateParmEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
