// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.business.atoms;

public class PredicateVerbEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.framework.business.atoms.PredicateVerbEnum EQ = new PredicateVerbEnum("EQ");
	public static final com.talbero.framework.business.atoms.PredicateVerbEnum NOT_NULL = new PredicateVerbEnum("NOT_NULL");
	public static final com.talbero.framework.business.atoms.PredicateVerbEnum NULL = new PredicateVerbEnum("NULL");
	public static final com.talbero.framework.business.atoms.PredicateVerbEnum TRUE = new PredicateVerbEnum("TRUE");
	public PredicateVerbEnum() { super(null, null, null, null, null, null); }
	public PredicateVerbEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
