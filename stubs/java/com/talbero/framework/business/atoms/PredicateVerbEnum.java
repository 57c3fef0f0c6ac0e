// Stand-in for the host platform: the verb of a saved predicate.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class PredicateVerbEnum extends AtomizedEnum {
	public static final PredicateVerbEnum EQ = new PredicateVerbEnum("EQ");
	public static final PredicateVerbEnum NE = new PredicateVerbEnum("NE");
	public static final PredicateVerbEnum NULL = new PredicateVerbEnum("NULL");
	public static final PredicateVerbEnum NOT_NULL = new PredicateVerbEnum("NOT_NULL");
	public static final PredicateVerbEnum TRUE = new PredicateVerbEnum("TRUE");
	public static final PredicateVerbEnum FALSE = new PredicateVerbEnum("FALSE");

	protected PredicateVerbEnum(String inKey) {
		super(inKey, "atom.PredicateVerbEnum." + inKey + ".description", "atom.PredicateVerbEnum." + inKey + ".code", "", "", "");
	}
}
