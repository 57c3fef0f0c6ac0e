// Stand-in for the host platform: the inventory atom HazardPackingGroupEnum.
package com.talbero.inventory.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class HazardPackingGroupEnum extends AtomizedEnum {
	public static final HazardPackingGroupEnum I = new HazardPackingGroupEnum("I");
	public static final HazardPackingGroupEnum II = new HazardPackingGroupEnum("II");
	public static final HazardPackingGroupEnum III = new HazardPackingGroupEnum("III");

	protected HazardPackingGroupEnum(String inKey) {
		super(inKey, "atom.HazardPackingGroupEnum." + inKey + ".description", "atom.HazardPackingGroupEnum." + inKey + ".code", "", "", "");
	}

	public static HazardPackingGroupEnum getEnum(String inKey) {
		return (HazardPackingGroupEnum) getEnum(HazardPackingGroupEnum.class, inKey);
	}
}
