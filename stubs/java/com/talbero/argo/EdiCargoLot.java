// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiCargoLot {
	public EdiCargoLot() {}
	public com.talbero.argo.EdiBlEquipment addNewEdiCargoLotUnit() { return null; }
	public Object setLotBlitemInbound(Object inArg0) { return null; }
	public Object setLotBlitemOutbound(Object inArg0) { return null; }
	public Object setLotBrand(Object inArg0) { return null; }
	public Object setLotColor(Object inArg0) { return null; }
	public Object setLotExportReleaseAliasId(Object inArg0) { return null; }
	public Object setLotExportReleaseNbr(Object inArg0) { return null; }
	public Object setLotId(Object inArg0) { return null; }
	public Object setLotIsDefaultLot(Object inArg0) { return null; }
	public Object setLotMnftCargoSeqNo(Object inArg0) { return null; }
	public Object setLotModel(Object inArg0) { return null; }
	public Object setLotPlannedPosition(Object inArg0) { return null; }
	public Object setLotPosition(Object inArg0) { return null; }
	public Object setLotQuantity(Object inArg0) { return null; }
	public Object setLotQuantityManifiested(Object inArg0) { return null; }
	public Object setLotSeqNbr(Object inArg0) { return null; }
	public Object setLotWeightTotalKg(Object inArg0) { return null; }
}
