// Stand-in for the host platform: the parameter kind of a saved predicate.
package com.talbero.framework.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class PredicateParmEnum extends AtomizedEnum {
	public static final PredicateParmEnum NO_PARM = new PredicateParmEnum("NO_PARM");

	protected PredicateParmEnum(String inKey) {
		super(inKey, "atom.PredicateParmEnum." + inKey + ".description", "atom.PredicateParmEnum." + inKey + ".code", "", "", "");
	}
}
