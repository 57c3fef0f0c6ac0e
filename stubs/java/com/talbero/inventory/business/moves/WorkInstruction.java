// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.moves;

public class WorkInstruction {
	public WorkInstruction() {}
	public Object describeWi() { return null; }
	public Object getMvhsRehandleCount() { return null; }
	public com.talbero.argo.business.model.LocPosition getWiFromPosition() { return null; }
	public Object getWiMoveStage() { return null; }
	public com.talbero.argo.business.model.LocPosition getWiToPosition() { return null; }
	public com.talbero.inventory.business.moves.WorkQueue getWiWorkQueue() { return null; }
	public com.talbero.inventory.business.moves.WorkInstruction getWiYardShiftTargetWi() { return null; }
	public Object incrementMvhsRehandleCount() { return null; }
	public boolean isWiMoveComplete() { return false; }
	public Object updateMvhsPoolPkey(Object inArg0) { return null; }
	public Object updateMvhsPowPkey(Object inArg0) { return null; }
	public Object updateMvhsTimePut(Object inArg0) { return null; }
	public Object updatePosition(Object inArg0) { return null; }
	public Object updateWiConfirmedMoveStage(Object inArg0) { return null; }
	public Object updateWiMoveStage(Object inArg0) { return null; }
}
