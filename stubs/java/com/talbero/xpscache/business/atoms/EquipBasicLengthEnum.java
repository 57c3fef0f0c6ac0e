// Stand-in for the host platform: the basic length class of equipment.
package com.talbero.xpscache.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class EquipBasicLengthEnum extends AtomizedEnum {
	public static final EquipBasicLengthEnum BASIC20 = new EquipBasicLengthEnum("BASIC20");
	public static final EquipBasicLengthEnum BASIC40 = new EquipBasicLengthEnum("BASIC40");

	protected EquipBasicLengthEnum(String inKey) {
		super(inKey, "atom.EquipBasicLengthEnum." + inKey + ".description", "atom.EquipBasicLengthEnum." + inKey + ".code", "", "", "");
	}
}
