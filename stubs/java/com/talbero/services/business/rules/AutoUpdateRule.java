// Stand-in for the host platform: a rule applying or releasing flags when an event type is recorded.
package com.talbero.services.business.rules;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.query.business.SavedPredicate;
import com.talbero.services.business.StoreQuery;

import java.io.Serializable;
import java.util.List;

public class AutoUpdateRule extends HibernatingEntity {
	private Long aurulGkey;
	private String aurulName;
	private EventType aurulEventType;
	private SavedPredicate aurulFilter;
	private String aurulDescription;

	public static AutoUpdateRule findAutoUpdateRule(String inName) {
		return StoreQuery.findFirst("AutoUpdateRule", NAME, inName);
	}

	public static AutoUpdateRule createAutoUpdateRule(String inName, EventType inEventType, SavedPredicate inFilter, String inDescription) {
		AutoUpdateRule rule = new AutoUpdateRule();
		rule.aurulName = inName;
		rule.aurulEventType = inEventType;
		rule.aurulFilter = inFilter;
		rule.aurulDescription = inDescription;
		HibernateApi.getInstance().save(rule);
		return rule;
	}

	public static List<AutoUpdateRule> findRulesForEvent(EventType inEventType) {
		return StoreQuery.find("AutoUpdateRule", EVENT_TYPE, inEventType);
	}

	public Serializable getPrimaryKey() { return aurulGkey; }

	public Long getAurulGkey() { return aurulGkey; }
	public void setAurulGkey(Long inGkey) { aurulGkey = inGkey; }
	public String getAurulName() { return aurulName; }
	public void setAurulName(String inName) { aurulName = inName; }
	public EventType getAurulEventType() { return aurulEventType; }
	public void setAurulEventType(EventType inType) { aurulEventType = inType; }
	public SavedPredicate getAurulFilter() { return aurulFilter; }
	public String getAurulDescription() { return aurulDescription; }

	private static final MetafieldId NAME = MetafieldIdFactory.valueOf("aurulName");
	private static final MetafieldId EVENT_TYPE = MetafieldIdFactory.valueOf("aurulEventType");
}
