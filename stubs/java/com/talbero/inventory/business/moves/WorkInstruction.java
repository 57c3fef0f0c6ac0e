// Stand-in for the host platform: a planned move of a unit visit (from/to positions, stage, move history).
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Date;

public class WorkInstruction extends HibernatingEntity {
	private Long wiGkey;
	private UnitFacilityVisit wiUfv;
	private LocPosition wiFromPosition;
	private LocPosition wiToPosition;
	private WiMoveStageEnum wiMoveStage;
	private WiMoveStageEnum wiConfirmedMoveStage;
	private WorkQueue wiWorkQueue;
	private WorkInstruction wiYardShiftTargetWi;
	private Long mvhsRehandleCount = 0L;
	private Object mvhsPoolPkey;
	private Object mvhsPowPkey;
	private Date mvhsTimePut;

	public boolean isWiMoveComplete() { return WiMoveStageEnum.COMPLETE.equals(wiMoveStage); }
	public String describeWi() { return "WI[" + wiGkey + " " + wiFromPosition + " -> " + wiToPosition + " " + wiMoveStage + "]"; }
	public String toString() { return describeWi(); }

	public void updatePosition(LocPosition inPosition) {
		if (wiUfv != null) {
			wiUfv.setUfvLastKnownPosition(inPosition);
		}
	}

	public void updateWiMoveStage(WiMoveStageEnum inStage) { wiMoveStage = inStage; }
	public void updateWiConfirmedMoveStage(WiMoveStageEnum inStage) { wiConfirmedMoveStage = inStage; }
	public void updateMvhsTimePut(Date inTime) { mvhsTimePut = inTime; }
	public void updateMvhsPowPkey(Object inPkey) { mvhsPowPkey = inPkey; }
	public void updateMvhsPoolPkey(Object inPkey) { mvhsPoolPkey = inPkey; }
	public void incrementMvhsRehandleCount() { mvhsRehandleCount = mvhsRehandleCount + 1; }

	public Serializable getPrimaryKey() { return wiGkey; }
	public Long getWiGkey() { return wiGkey; }
	public void setWiGkey(Long inGkey) { wiGkey = inGkey; }
	public UnitFacilityVisit getWiUfv() { return wiUfv; }
	public void setWiUfv(UnitFacilityVisit inUfv) { wiUfv = inUfv; }
	public LocPosition getWiFromPosition() { return wiFromPosition; }
	public void setWiFromPosition(LocPosition inPosition) { wiFromPosition = inPosition; }
	public LocPosition getWiToPosition() { return wiToPosition; }
	public void setWiToPosition(LocPosition inPosition) { wiToPosition = inPosition; }
	public WiMoveStageEnum getWiMoveStage() { return wiMoveStage; }
	public WiMoveStageEnum getWiConfirmedMoveStage() { return wiConfirmedMoveStage; }
	public WorkQueue getWiWorkQueue() { return wiWorkQueue; }
	public void setWiWorkQueue(WorkQueue inQueue) { wiWorkQueue = inQueue; }
	public WorkInstruction getWiYardShiftTargetWi() { return wiYardShiftTargetWi; }
	public void setWiYardShiftTargetWi(WorkInstruction inWi) { wiYardShiftTargetWi = inWi; }
	public Long getMvhsRehandleCount() { return mvhsRehandleCount; }
	public Object getMvhsPoolPkey() { return mvhsPoolPkey; }
	public Object getMvhsPowPkey() { return mvhsPowPkey; }
	public Date getMvhsTimePut() { return mvhsTimePut; }
}
