// Stand-in for the host platform: the argo atom ServiceOrderStatusEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class ServiceOrderStatusEnum extends AtomizedEnum {
	public static final ServiceOrderStatusEnum NEW = new ServiceOrderStatusEnum("NEW");
	public static final ServiceOrderStatusEnum INPROGRESS = new ServiceOrderStatusEnum("INPROGRESS");
	public static final ServiceOrderStatusEnum COMPLETED = new ServiceOrderStatusEnum("COMPLETED");
	public static final ServiceOrderStatusEnum CANCELLED = new ServiceOrderStatusEnum("CANCELLED");

	protected ServiceOrderStatusEnum(String inKey) {
		super(inKey, "atom.ServiceOrderStatusEnum." + inKey + ".description", "atom.ServiceOrderStatusEnum." + inKey + ".code", "", "", "");
	}

	public static ServiceOrderStatusEnum getEnum(String inKey) {
		return (ServiceOrderStatusEnum) getEnum(ServiceOrderStatusEnum.class, inKey);
	}
}
