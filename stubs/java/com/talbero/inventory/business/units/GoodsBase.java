// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class GoodsBase {
	public GoodsBase() {}
	public Object attachHazard(Object inArg0, Object inArg1) { return null; }
	public Object attachHazards(Object inArg0) { return null; }
	public Object getConsigneeAsString() { return null; }
	public String getGdsBlNbr() { return null; }
	public com.talbero.argo.business.reference.Commodity getGdsCommodity() { return null; }
	public com.talbero.argo.business.reference.ScopedBizUnit getGdsConsigneeBzu() { return null; }
	public String getGdsDestination() { return null; }
	public java.io.Serializable getGdsGkey() { return null; }
	public com.talbero.inventory.business.imdg.Hazards getGdsHazards() { return null; }
	public Object getGdsIsHazardous() { return null; }
	public String getGdsOrigin() { return null; }
	public Object getGdsReeferRqmnts() { return null; }
	public com.talbero.argo.business.reference.ScopedBizUnit getGdsShipperBzu() { return null; }
	public com.talbero.inventory.business.units.Unit getGdsUnit() { return null; }
	public Object getGuardians() { return null; }
	public Object getPrimaryKey() { return null; }
	public Object getShipperAsString() { return null; }
	public Object setCommodity(Object inArg0) { return null; }
	public Object setDestination(Object inArg0) { return null; }
	public Object setFieldValue(Object inArg0, Object inArg1) { return null; }
	public Object setGdsBlNbr(Object inArg0) { return null; }
	public Object setGdsCommodity(Object inArg0) { return null; }
	public Object setGdsConsigneeBzu(Object inArg0) { return null; }
	public Object setGdsDestination(Object inArg0) { return null; }
	public Object setGdsOrigin(Object inArg0) { return null; }
	public Object setGdsReeferRqmnts(Object inArg0) { return null; }
	public Object setGdsShipperBzu(Object inArg0) { return null; }
	public Object setGoodsDestination(Object inArg0) { return null; }
	public Object setGoodsOrigin(Object inArg0) { return null; }
	public Object setOrigin(Object inArg0) { return null; }
	public Object updateCommodity(Object inArg0) { return null; }
	public Object updateConsignee(Object inArg0) { return null; }
	public Object updateShipper(Object inArg0) { return null; }
}
