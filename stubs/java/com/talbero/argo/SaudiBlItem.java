// Stand-in for the host platform: the EDI XML element SaudiBlItem (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SaudiBlItem extends EdiXmlBean {
	private String itemSeqNo;
	private String bLSeqNbr;
	private String containerSeqNbr;
	private String ediBlItemMsgFunction;
	private String markNumber;
	private String productId;
	private String type;
	private String quantity;
	private String pieceQuantity;
	private String volume;
	private EdiCommodity ediCommodity;
	private EdiBlItemPieceDetail ediBlItemPieceDetail;
	private final List<EdiHazard> ediHazard = new ArrayList<>();
	private final List<EdiCargoLot> ediCargoLot = new ArrayList<>();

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

	public String getMarkNumber() {
		return markNumber;
	}

	public void setMarkNumber(String inValue) {
		markNumber = inValue;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String inValue) {
		productId = inValue;
	}

	public String getType() {
		return type;
	}

	public void setType(String inValue) {
		type = inValue;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String inValue) {
		quantity = inValue;
	}

	public String getPieceQuantity() {
		return pieceQuantity;
	}

	public void setPieceQuantity(String inValue) {
		pieceQuantity = inValue;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String inValue) {
		volume = inValue;
	}

	public EdiCommodity getEdiCommodity() {
		return ediCommodity;
	}

	public void setEdiCommodity(EdiCommodity inValue) {
		ediCommodity = inValue;
	}

	public EdiCommodity addNewEdiCommodity() {
		ediCommodity = new EdiCommodity();
		return ediCommodity;
	}

	public EdiBlItemPieceDetail getEdiBlItemPieceDetail() {
		return ediBlItemPieceDetail;
	}

	public void setEdiBlItemPieceDetail(EdiBlItemPieceDetail inValue) {
		ediBlItemPieceDetail = inValue;
	}

	public EdiBlItemPieceDetail addNewEdiBlItemPieceDetail() {
		ediBlItemPieceDetail = new EdiBlItemPieceDetail();
		return ediBlItemPieceDetail;
	}

	public EdiHazard[] getEdiHazardArray() {
		return ediHazard.toArray(new EdiHazard[0]);
	}

	public EdiHazard getEdiHazardArray(int inIndex) {
		return ediHazard.get(inIndex);
	}

	public void setEdiHazardArray(EdiHazard[] inValues) {
		ediHazard.clear();
		ediHazard.addAll(Arrays.asList(inValues));
	}

	public void setEdiHazardArray(int inIndex, EdiHazard inValue) {
		ediHazard.set(inIndex, inValue);
	}

	public EdiHazard addNewEdiHazard() {
		EdiHazard v = new EdiHazard();
		ediHazard.add(v);
		return v;
	}

	public List<EdiCargoLot> getEdiCargoLotList() {
		return ediCargoLot;
	}

	public EdiCargoLot addNewEdiCargoLot() {
		EdiCargoLot v = new EdiCargoLot();
		ediCargoLot.add(v);
		return v;
	}
}
