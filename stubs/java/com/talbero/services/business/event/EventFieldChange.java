// Stand-in for the host platform: one field change recorded with an event.
package com.talbero.services.business.event;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class EventFieldChange extends HibernatingEntity {
	private Long evntfcGkey;
	private Event evntfcEvent;
	private String evntfcMetafieldId;
	private String evntfcPrevVal;
	private String evntfcNewVal;

	public Serializable getPrimaryKey() { return evntfcGkey; }

	public Long getEvntfcGkey() { return evntfcGkey; }
	public void setEvntfcGkey(Long inGkey) { evntfcGkey = inGkey; }
	public Event getEvntfcEvent() { return evntfcEvent; }
	public void setEvntfcEvent(Event inEvent) { evntfcEvent = inEvent; }
	public String getEvntfcMetafieldId() { return evntfcMetafieldId; }
	public void setEvntfcMetafieldId(String inId) { evntfcMetafieldId = inId; }
	public String getEvntfcPrevVal() { return evntfcPrevVal; }
	public void setEvntfcPrevVal(String inValue) { evntfcPrevVal = inValue; }
	public String getEvntfcNewVal() { return evntfcNewVal; }
	public void setEvntfcNewVal(String inValue) { evntfcNewVal = inValue; }
}
