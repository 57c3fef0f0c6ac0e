// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class SaudiBlItem {
	public SaudiBlItem() {}
	public Object getBLSeqNbr() { return null; }
	public String getContainerSeqNbr() { return null; }
	public String getEdiBlItemMsgFunction() { return null; }
	public com.talbero.argo.EdiBlItemPieceDetail getEdiBlItemPieceDetail() { return null; }
	public java.util.List getEdiCargoLotList() { return null; }
	public Object getEdiCommodity() { return null; }
	public Object getEdiHazardArray() { return null; }
	public String getItemSeqNo() { return null; }
	public Object getMarkNumber() { return null; }
	public Object getPieceQuantity() { return null; }
	public Object getProductId() { return null; }
	public Object getQuantity() { return null; }
	public Object getType() { return null; }
	public Object getVolume() { return null; }
}
