// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiBlItem {
	public EdiBlItem() {}
	public com.talbero.argo.EdiBlItemPieceDetail addNewEdiBlItemPieceDetail() { return null; }
	public com.talbero.argo.EdiCargoLot addNewEdiCargoLot() { return null; }
	public com.talbero.argo.EdiCommodity addNewEdiCommodity() { return null; }
	public Object getBlItemIsIbToObMoveDirect() { return null; }
	public Object getBlItemNbr() { return null; }
	public String getBulkUnit() { return null; }
	public com.talbero.argo.Notes getCommodityNote() { return null; }
	public Object getEdiBlEquipmentArray() { return null; }
	public com.talbero.argo.EdiBlItemPieceDetail getEdiBlItemPieceDetail() { return null; }
	public com.talbero.argo.EdiCommodity getEdiCommodity() { return null; }
	public Object getIsBulkCargo() { return null; }
	public String getMarkNumber() { return null; }
	public com.talbero.argo.Notes getNotes() { return null; }
	public Object getPackageHeight() { return null; }
	public Object getPackageHeightUnit() { return null; }
	public Object getPackageLength() { return null; }
	public Object getPackageLengthUnit() { return null; }
	public Object getPackageType() { return null; }
	public Object getPackageVolume() { return null; }
	public Object getPackageVolumeUnit() { return null; }
	public Object getPackageWidth() { return null; }
	public Object getPackageWidthUnit() { return null; }
	public Object getProductId() { return null; }
	public String getQuantity() { return null; }
	public String getWeight() { return null; }
	public Object getWeightUnit() { return null; }
	public Object setBlItemNbr(Object inArg0) { return null; }
	public Object setBlItemSeqNbr(Object inArg0) { return null; }
	public Object setBulkUnit(Object inArg0) { return null; }
	public Object setCustomerOrderNbr(Object inArg0) { return null; }
	public Object setIsBulkCargo(Object inArg0) { return null; }
	public Object setMarkNumber(Object inArg0) { return null; }
	public Object setPieceQuantity(Object inArg0) { return null; }
	public Object setProductId(Object inArg0) { return null; }
	public Object setQuantity(Object inArg0) { return null; }
	public Object setWeight(Object inArg0) { return null; }
}
