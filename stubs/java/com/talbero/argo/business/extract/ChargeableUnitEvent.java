// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.extract;

public class ChargeableUnitEvent {
	public ChargeableUnitEvent() {}
	public Object getBexuBlNbr() { return null; }
	public Object getBexuCargoQuantity() { return null; }
	public Object getBexuCommodityId() { return null; }
	public Object getBexuConsigneeId() { return null; }
	public Object getBexuFireCode() { return null; }
	public Object getBexuFireCodeClass() { return null; }
	public Object getBexuGkey() { return null; }
	public Object getBexuIsHazardous() { return null; }
	public Object getBexuQuantity() { return null; }
	public Object getBexuShipperId() { return null; }
	public Object getBexuTempRequiredC() { return null; }
	public Object getEventType() { return null; }
	public static com.talbero.argo.business.extract.ChargeableUnitEvent hydrate(Object inArg0) { return null; }
	public Object setBexuCargoQuantity(Object inArg0) { return null; }
	public Object setBexuEventEndTime(Object inArg0) { return null; }
	public Object setBexuEventStartTime(Object inArg0) { return null; }
	public Object setBexuEventType(Object inArg0) { return null; }
}
