// Stand-in for the host platform: how a service rule ties a flag type to the event it blocks.
package com.talbero.services.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class ServiceRuleTypeEnum extends AtomizedEnum {
	public static final ServiceRuleTypeEnum SIMPLE_HOLD = new ServiceRuleTypeEnum("SIMPLE_HOLD");
	public static final ServiceRuleTypeEnum HOLD_ON_GUARDIAN = new ServiceRuleTypeEnum("HOLD_ON_GUARDIAN");

	protected ServiceRuleTypeEnum(String inKey) {
		super(inKey, "atom.ServiceRuleTypeEnum." + inKey + ".description", "atom.ServiceRuleTypeEnum." + inKey + ".code", "", "", "");
	}

	public static ServiceRuleTypeEnum getEnum(String inKey) {
		return (ServiceRuleTypeEnum) getEnum(ServiceRuleTypeEnum.class, inKey);
	}
}
