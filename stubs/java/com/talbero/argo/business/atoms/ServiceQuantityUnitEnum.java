// Stand-in for the host platform: the argo atom ServiceQuantityUnitEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class ServiceQuantityUnitEnum extends AtomizedEnum {
	public static final ServiceQuantityUnitEnum ITEMS = new ServiceQuantityUnitEnum("ITEMS");
	public static final ServiceQuantityUnitEnum KILOS = new ServiceQuantityUnitEnum("KILOS");
	public static final ServiceQuantityUnitEnum UNKNOWN = new ServiceQuantityUnitEnum("UNKNOWN");

	protected ServiceQuantityUnitEnum(String inKey) {
		super(inKey, "atom.ServiceQuantityUnitEnum." + inKey + ".description", "atom.ServiceQuantityUnitEnum." + inKey + ".code", "", "", "");
	}

	public static ServiceQuantityUnitEnum getEnum(String inKey) {
		return (ServiceQuantityUnitEnum) getEnum(ServiceQuantityUnitEnum.class, inKey);
	}
}
