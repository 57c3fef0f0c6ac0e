// Stand-in for the host platform: an event type entity (built-in ones mirror argo's EventEnum).
package com.talbero.services.business.rules;

import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.FunctionalAreaEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.services.ServicesField;
import com.talbero.services.business.StoreQuery;

import java.io.Serializable;

public class EventType extends HibernatingEntity implements IEventType {
	private Long evnttypeGkey;
	private String evnttypeId;
	private String evnttypeDescription;
	private LogicalEntityEnum evnttypeAppliesTo;
	private FunctionalAreaEnum evnttypeFunctionalArea;
	private Boolean evnttypeIsBuiltInEvent = Boolean.FALSE;
	private Boolean evnttypeIsBillable = Boolean.FALSE;
	private Boolean evnttypeIsFacilityService = Boolean.FALSE;
	private Boolean evnttypeIsOrderable = Boolean.FALSE;
	private Boolean evnttypeCanBulkUpdate = Boolean.FALSE;
	private LifeCycleStateEnum evnttypeLifeCycleState = LifeCycleStateEnum.ACTIVE;

	/** The event type with the id; a built-in one (an argo EventEnum) is stored on first use. */
	public static EventType findEventType(String inId) {
		EventEnum builtIn = EventEnum.getEnum(inId);
		return builtIn != null ? resolveIEventType(builtIn) : findStored(inId);
	}

	private static EventType findStored(String inId) {
		return StoreQuery.findFirst("EventType", ServicesField.EVNTTYPE_ID, inId);
	}

	public static EventType findOrCreateEventType(String inId, String inDescription, LogicalEntityEnum inAppliesTo, FunctionalAreaEnum inArea) {
		EventType type = findStored(inId);
		if (type == null) {
			type = new EventType();
			type.setEvnttypeId(inId);
			type.setEvnttypeDescription(inDescription);
			type.setEvnttypeAppliesTo(inAppliesTo);
			type.setEvnttypeFunctionalArea(inArea);
			HibernateApi.getInstance().save(type);
		}
		return type;
	}

	/** The stored event type for an IEventType (an argo EventEnum constant is stored as a built-in type on first use). */
	public static EventType resolveIEventType(IEventType inType) {
		if (inType == null || inType instanceof EventType) {
			return (EventType) inType;
		}
		EventType type = findStored(inType.getId());
		if (type == null) {
			String id = inType.getId();
			LogicalEntityEnum appliesTo = inType.getAppliesToEntityType();
			FunctionalAreaEnum area = inType.getFunctionalArea();
			if (appliesTo == null) {
				appliesTo = id.startsWith("BL_") || id.endsWith("_BL") ? LogicalEntityEnum.BL : LogicalEntityEnum.UNIT;
			}
			if (area == null && id.startsWith("CARGO_")) {
				area = FunctionalAreaEnum.CARGO;
			}
			type = findOrCreateEventType(id, id, appliesTo, area);
			type.setEvnttypeIsBuiltInEvent(Boolean.TRUE);
		}
		return type;
	}

	public Serializable getPrimaryKey() { return evnttypeGkey; }
	public String getId() { return evnttypeId; }
	public LogicalEntityEnum getAppliesToEntityType() { return evnttypeAppliesTo; }
	public FunctionalAreaEnum getFunctionalArea() { return evnttypeFunctionalArea; }
	public String toString() { return "EventType[" + evnttypeId + "]"; }

	public Long getEvnttypeGkey() { return evnttypeGkey; }
	public void setEvnttypeGkey(Long inGkey) { evnttypeGkey = inGkey; }
	public String getEvnttypeId() { return evnttypeId; }
	public void setEvnttypeId(String inId) { evnttypeId = inId; }
	public String getEvnttypeDescription() { return evnttypeDescription; }
	public void setEvnttypeDescription(String inDescription) { evnttypeDescription = inDescription; }
	public LogicalEntityEnum getEvnttypeAppliesTo() { return evnttypeAppliesTo; }
	public void setEvnttypeAppliesTo(LogicalEntityEnum inAppliesTo) { evnttypeAppliesTo = inAppliesTo; }
	public FunctionalAreaEnum getEvnttypeFunctionalArea() { return evnttypeFunctionalArea; }
	public void setEvnttypeFunctionalArea(FunctionalAreaEnum inArea) { evnttypeFunctionalArea = inArea; }
	public Boolean getEvnttypeIsBuiltInEvent() { return evnttypeIsBuiltInEvent; }
	public void setEvnttypeIsBuiltInEvent(Boolean inValue) { evnttypeIsBuiltInEvent = inValue; }
	public Boolean getEvnttypeIsBillable() { return evnttypeIsBillable; }
	public void setEvnttypeIsBillable(Boolean inValue) { evnttypeIsBillable = inValue; }
	public Boolean getEvnttypeIsFacilityService() { return evnttypeIsFacilityService; }
	public void setEvnttypeIsFacilityService(Boolean inValue) { evnttypeIsFacilityService = inValue; }
	public Boolean getEvnttypeIsOrderable() { return evnttypeIsOrderable; }
	public void setEvnttypeIsOrderable(Boolean inValue) { evnttypeIsOrderable = inValue; }
	public Boolean getEvnttypeCanBulkUpdate() { return evnttypeCanBulkUpdate; }
	public void setEvnttypeCanBulkUpdate(Boolean inValue) { evnttypeCanBulkUpdate = inValue; }
	public LifeCycleStateEnum getEvnttypeLifeCycleState() { return evnttypeLifeCycleState; }
	public void setEvnttypeLifeCycleState(LifeCycleStateEnum inState) { evnttypeLifeCycleState = inState; }
}
