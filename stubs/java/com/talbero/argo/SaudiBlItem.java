// Stand-in for the host platform: the EDI XML element SaudiBlItem (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class SaudiBlItem extends EdiBlItem {
	private String itemSeqNo;
	private String bLSeqNbr;
	private String containerSeqNbr;
	private String ediBlItemMsgFunction;
	private String type;
	private String volume;

	public String getItemSeqNo() {
		return itemSeqNo;
	}

	public void setItemSeqNo(String inValue) {
		itemSeqNo = inValue;
	}

	public String getBLSeqNbr() {
		return bLSeqNbr;
	}

	public void setBLSeqNbr(String inValue) {
		bLSeqNbr = inValue;
	}

	public String getContainerSeqNbr() {
		return containerSeqNbr;
	}

	public void setContainerSeqNbr(String inValue) {
		containerSeqNbr = inValue;
	}

	public String getEdiBlItemMsgFunction() {
		return ediBlItemMsgFunction;
	}

	public void setEdiBlItemMsgFunction(String inValue) {
		ediBlItemMsgFunction = inValue;
	}

	public String getType() {
		return type;
	}

	public void setType(String inValue) {
		type = inValue;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String inValue) {
		volume = inValue;
	}
}
