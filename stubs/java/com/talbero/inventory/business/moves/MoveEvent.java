// Stand-in for the host platform: the move a recorded unit event stands for, with its from and to positions.
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.StoreQuery;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.List;

public class MoveEvent extends HibernatingEntity {
	private Long mveGkey;
	private Event mveEvent;
	private UnitFacilityVisit mveUfv;
	private LocPosition mveFromPosition;
	private LocPosition mveToPosition;
	private WiMoveKindEnum mveMoveKind;

	/** The newest move event of the type recorded for the visit. */
	public static MoveEvent getLastMoveEvent(UnitFacilityVisit inUfv, EventType inEventType) {
		List<MoveEvent> events = StoreQuery.find("MoveEvent", MetafieldIdFactory.valueOf("mveUfv"), inUfv);
		MoveEvent last = null;
		for (MoveEvent event : events) {
			if ((inEventType == null || inEventType.equals(event.mveEvent.getEvntEventType())) && (last == null || event.mveGkey > last.mveGkey)) {
				last = event;
			}
		}
		return last;
	}

	public Serializable getPrimaryKey() { return mveGkey; }
	public Long getMveGkey() { return mveGkey; }
	public void setMveGkey(Long inGkey) { mveGkey = inGkey; }
	public Event getMveEvent() { return mveEvent; }
	public void setMveEvent(Event inEvent) { mveEvent = inEvent; }
	public UnitFacilityVisit getMveUfv() { return mveUfv; }
	public void setMveUfv(UnitFacilityVisit inUfv) { mveUfv = inUfv; }
	public LocPosition getMveFromPosition() { return mveFromPosition; }
	public void setMveFromPosition(LocPosition inPosition) { mveFromPosition = inPosition; }
	public LocPosition getMveToPosition() { return mveToPosition; }
	public void setMveToPosition(LocPosition inPosition) { mveToPosition = inPosition; }
	public WiMoveKindEnum getMveMoveKind() { return mveMoveKind; }
	public void setMveMoveKind(WiMoveKindEnum inKind) { mveMoveKind = inKind; }
}
