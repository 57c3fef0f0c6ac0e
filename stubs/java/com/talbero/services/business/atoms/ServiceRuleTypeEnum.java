// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.services.business.atoms;

public class ServiceRuleTypeEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.services.business.atoms.ServiceRuleTypeEnum HOLD_ON_GUARDIAN = new ServiceRuleTypeEnum("HOLD_ON_GUARDIAN");
	public static final com.talbero.services.business.atoms.ServiceRuleTypeEnum SIMPLE_HOLD = new ServiceRuleTypeEnum("SIMPLE_HOLD");
	public ServiceRuleTypeEnum() { super(null, null, null, null, null, null); }
	public ServiceRuleTypeEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
