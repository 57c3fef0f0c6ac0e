// Stand-in for the host platform: a rule by which an active hold of a flag type blocks recording an event type.
package com.talbero.services.business.rules;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.services.business.StoreQuery;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;

import java.io.Serializable;
import java.util.List;

public class ServiceRule extends HibernatingEntity {
	private Long srvrulGkey;
	private String srvrulName;
	private String srvrulDescription;
	private ServiceRuleTypeEnum srvrulRuleType = ServiceRuleTypeEnum.SIMPLE_HOLD;
	private String srvrulPathToGuardian;
	private EventType srvrulServicedEventType;
	private FlagType srvrulFlagType;

	public static ServiceRule findServiceRule(String inName) {
		return StoreQuery.findFirst("ServiceRule", NAME, inName);
	}

	public static ServiceRule findOrCreateServiceRule(String inName, ServiceRuleTypeEnum inType, String inDescription, MetafieldId inPathToGuardian,
													  EventType inServicedEvent, FlagType inFlagType, Object inPrerequisite) {
		ServiceRule rule = findServiceRule(inName);
		if (rule == null) {
			rule = new ServiceRule();
			rule.setSrvrulName(inName);
			rule.setSrvrulRuleType(inType);
			rule.setSrvrulDescription(inDescription);
			rule.setSrvrulPathToGuardian(inPathToGuardian == null ? null : inPathToGuardian.getQualifiedId());
			rule.setSrvrulServicedEventType(inServicedEvent);
			rule.setSrvrulFlagType(inFlagType);
			HibernateApi.getInstance().save(rule);
		}
		return rule;
	}

	/** The rules that guard recording events of the given type. */
	public static List<ServiceRule> findRulesForEvent(EventType inEventType) {
		return StoreQuery.find("ServiceRule", SERVICED_EVENT, inEventType);
	}

	public Serializable getPrimaryKey() { return srvrulGkey; }

	public Long getSrvrulGkey() { return srvrulGkey; }
	public void setSrvrulGkey(Long inGkey) { srvrulGkey = inGkey; }
	public String getSrvrulName() { return srvrulName; }
	public void setSrvrulName(String inName) { srvrulName = inName; }
	public String getSrvrulDescription() { return srvrulDescription; }
	public void setSrvrulDescription(String inDescription) { srvrulDescription = inDescription; }
	public ServiceRuleTypeEnum getSrvrulRuleType() { return srvrulRuleType; }
	public void setSrvrulRuleType(ServiceRuleTypeEnum inType) { srvrulRuleType = inType; }
	public String getSrvrulPathToGuardian() { return srvrulPathToGuardian; }
	public void setSrvrulPathToGuardian(String inPath) { srvrulPathToGuardian = inPath; }
	public EventType getSrvrulServicedEventType() { return srvrulServicedEventType; }
	public void setSrvrulServicedEventType(EventType inType) { srvrulServicedEventType = inType; }
	public FlagType getSrvrulFlagType() { return srvrulFlagType; }
	public void setSrvrulFlagType(FlagType inType) { srvrulFlagType = inType; }

	private static final MetafieldId NAME = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("srvrulName");
	private static final MetafieldId SERVICED_EVENT = com.talbero.framework.metafields.MetafieldIdFactory.valueOf("srvrulServicedEventType");
}
