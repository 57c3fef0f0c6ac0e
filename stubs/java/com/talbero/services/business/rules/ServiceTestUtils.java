// Stand-in for the host platform: finds or creates service rules, flag types and auto update rules for tests.
package com.talbero.services.business.rules;

import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.framework.query.business.SavedPredicate;

public class ServiceTestUtils {
	public static ServiceRule findOrCreateServiceRule(String inId, ServiceRuleTypeEnum inType, String inDescription, MetafieldId inGuardianField,
													  EventType inEventType, FlagType inFlagType) {
		return ServiceRule.findOrCreateServiceRule(inId, inType, inDescription, inGuardianField, inEventType, inFlagType, null);
	}

	public static FlagType findOrCreateFlagType(String inId, String inDescription, boolean inIsHold, boolean inIsReferenceIdUnique,
												LogicalEntityEnum inAppliesTo) {
		return FlagType.findOrCreateFlagType(inId, inDescription, inIsHold ? FlagPurposeEnum.HOLD : FlagPurposeEnum.PERMISSION,
				inIsReferenceIdUnique, inAppliesTo);
	}

	public static AutoUpdateRule findOrCreateAutoUpdateRule(String inId, EventType inEventType, SavedPredicate inPredicate, String inDescription,
															String inNote) {
		AutoUpdateRule rule = AutoUpdateRule.findAutoUpdateRule(inId);
		return rule != null ? rule : AutoUpdateRule.createAutoUpdateRule(inId, inEventType, inPredicate, inDescription);
	}

	public static void deleteFlagsAndVetoes(HibernatingEntity inEntity) {
		HibernateApi api = HibernateApi.getInstance();
		for (Object flag : api.findEntitiesByDomainQuery(QueryUtils.createDomainQuery("Flag")
				.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("flagAppliedToPrimaryKey"), inEntity.getPrimaryKey())))) {
			for (Object veto : api.findEntitiesByDomainQuery(QueryUtils.createDomainQuery("Veto")
					.addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("vetoBlockedFlag"), flag)))) {
				api.delete(veto);
			}
			api.delete(flag);
		}
	}
}
