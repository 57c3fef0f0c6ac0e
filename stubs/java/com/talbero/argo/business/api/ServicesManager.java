// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public class ServicesManager {
	public ServicesManager() {}
	public Object applyFlag(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object applyGuardedHold(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object applyGuardedPermission(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object applyHold(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object applyPermission(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object copyActiveFlags(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5) { return null; }
	public Object getActiveFlagIds(Object inArg0) { return null; }
	public java.util.List getEventHistory(Object inArg0) { return null; }
	public com.talbero.argo.business.api.IFlagType getFlagTypeByGkey(Object inArg0) { return null; }
	public java.util.Collection getImpedimentsForEntity(Object inArg0) { return null; }
	public com.talbero.argo.business.api.IEvent getMostRecentEvent(Object inArg0, Object inArg1) { return null; }
	public boolean hasEventTypeBeenRecorded(Object inArg0, Object inArg1) { return false; }
	public boolean isEntityFlaggedWith(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return false; }
	public Object purgeEventAndFlagHistory(Object inArg0) { return null; }
	public Object recordEvent(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4) { return null; }
	public Object recordEvent(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5) { return null; }
	public Object recordEvent(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6) { return null; }
	public Object recordEvent(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5, Object inArg6, Object inArg7, Object inArg8, Object inArg9, Object inArg10) { return null; }
	public com.talbero.framework.util.BizViolation verifyEventAllowed(Object inArg0, Object inArg1) { return null; }
}
