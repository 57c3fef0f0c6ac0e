// Stand-in for the host platform: the "eventManager" bean, reading the recorded event history.
package com.talbero.services.business.api;

import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.services.ServicesField;
import com.talbero.services.business.StoreQuery;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.Flag;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
	/** Events recorded on the entity, oldest first; of the given type only when one is given. */
	public List<Event> getEventHistory(IEventType inEventType, LogicalEntity inEntity) {
		List<Event> events = new ArrayList<Event>();
		if (inEntity == null || inEntity.getPrimaryKey() == null) {
			return events;
		}
		EventType type = EventType.resolveIEventType(inEventType);
		for (Object o : StoreQuery.find("Event", ServicesField.EVNT_APPLIED_TO_CLASS, inEntity.getLogicalEntityType(),
				ServicesField.EVNT_APPLIED_TO_PRIMARY_KEY, Flag.keyOf(inEntity.getPrimaryKey()))) {
			Event event = (Event) o;
			if (type == null || type.equals(event.getEvntEventType())) {
				events.add(event);
			}
		}
		events.sort((a, b) -> Long.compare(a.getEvntGkey(), b.getEvntGkey()));
		return events;
	}

	public Event getFirstEventByType(IEventType inEventType, LogicalEntity inEntity) {
		List<Event> events = getEventHistory(inEventType, inEntity);
		return events.isEmpty() ? null : events.get(0);
	}

	public Event getMostRecentEventByType(IEventType inEventType, LogicalEntity inEntity) {
		List<Event> events = getEventHistory(inEventType, inEntity);
		return events.isEmpty() ? null : events.get(events.size() - 1);
	}
}
