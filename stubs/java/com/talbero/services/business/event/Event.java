// Stand-in for the host platform: an event recorded on a serviceable entity.
package com.talbero.services.business.event;

import com.talbero.argo.business.api.IEvent;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.Date;

public class Event extends HibernatingEntity implements IEvent {
	private Long evntGkey;
	private EventType evntEventType;
	private LogicalEntityEnum evntAppliedToClass;
	private Long evntAppliedToPrimaryKey;
	private String evntAppliedToNaturalKey;
	private String evntNote;
	private Double evntQuantity;
	private ServiceQuantityUnitEnum evntQuantityUnit;
	private Date evntAppliedDate;
	private String evntAppliedBy;
	private Object evntResponsibleParty;
	private String evntRelatedEntityClass;
	private Long evntRelatedEntityGkey;
	private String evntRelatedEntityId;

	public Serializable getPrimaryKey() { return evntGkey; }
	public EventType getEventType() { return evntEventType; }
	public String getEventTypeId() { return evntEventType == null ? null : evntEventType.getId(); }
	public String getEventNote() { return evntNote; }
	public Double getEventQuantity() { return evntQuantity; }
	public ServiceQuantityUnitEnum getEventQuantityUnit() { return evntQuantityUnit; }
	public String toString() { return "Event[" + getEventTypeId() + " on " + evntAppliedToClass + ":" + evntAppliedToNaturalKey + " at " + evntAppliedDate + "]"; }

	public Long getEvntGkey() { return evntGkey; }
	public void setEvntGkey(Long inGkey) { evntGkey = inGkey; }
	public EventType getEvntEventType() { return evntEventType; }
	public void setEvntEventType(EventType inType) { evntEventType = inType; }
	public LogicalEntityEnum getEvntAppliedToClass() { return evntAppliedToClass; }
	public void setEvntAppliedToClass(LogicalEntityEnum inClass) { evntAppliedToClass = inClass; }
	public Long getEvntAppliedToPrimaryKey() { return evntAppliedToPrimaryKey; }
	public void setEvntAppliedToPrimaryKey(Long inKey) { evntAppliedToPrimaryKey = inKey; }
	public String getEvntAppliedToNaturalKey() { return evntAppliedToNaturalKey; }
	public void setEvntAppliedToNaturalKey(String inKey) { evntAppliedToNaturalKey = inKey; }
	public String getEvntNote() { return evntNote; }
	public void setEvntNote(String inNote) { evntNote = inNote; }
	public Double getEvntQuantity() { return evntQuantity; }
	public void setEvntQuantity(Double inQuantity) { evntQuantity = inQuantity; }
	public ServiceQuantityUnitEnum getEvntQuantityUnit() { return evntQuantityUnit; }
	public void setEvntQuantityUnit(ServiceQuantityUnitEnum inUnit) { evntQuantityUnit = inUnit; }
	public Date getEvntAppliedDate() { return evntAppliedDate; }
	public void setEvntAppliedDate(Date inDate) { evntAppliedDate = inDate; }
	public String getEvntAppliedBy() { return evntAppliedBy; }
	public void setEvntAppliedBy(String inUser) { evntAppliedBy = inUser; }
	public Object getEvntResponsibleParty() { return evntResponsibleParty; }
	public void setEvntResponsibleParty(Object inParty) { evntResponsibleParty = inParty; }
	public String getEvntRelatedEntityClass() { return evntRelatedEntityClass; }
	public void setEvntRelatedEntityClass(String inClass) { evntRelatedEntityClass = inClass; }
	public Long getEvntRelatedEntityGkey() { return evntRelatedEntityGkey; }
	public void setEvntRelatedEntityGkey(Long inGkey) { evntRelatedEntityGkey = inGkey; }
	public String getEvntRelatedEntityId() { return evntRelatedEntityId; }
	public void setEvntRelatedEntityId(String inId) { evntRelatedEntityId = inId; }
}
