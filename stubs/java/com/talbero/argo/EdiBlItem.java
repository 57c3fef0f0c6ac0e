// Stand-in for the host platform: the EDI XML element EdiBlItem (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps each item property in a plain field and the cargo lots, hazards and equipment in lists;
 * each child setter and each array setter keep the given objects themselves, so later edits to
 * them show here, unlike XMLBeans, whose setters copy their content in.
 */
public class EdiBlItem extends EdiXmlBean {
	private String blItemNbr;
	private String blItemSeqNbr;
	private Object blItemIsIbToObMoveDirect;
	private String bulkUnit;
	private Object isBulkCargo;
	private String markNumber;
	private String productId;
	private String customerOrderNbr;
	private String quantity;
	private String pieceQuantity;
	private String weight;
	private String weightUnit;
	private EdiBlItem.PackageType packageType;
	private String packageHeight;
	private String packageHeightUnit;
	private String packageLength;
	private String packageLengthUnit;
	private String packageWidth;
	private String packageWidthUnit;
	private String packageVolume;
	private String packageVolumeUnit;
	private Notes notes;
	private Notes commodityNote;
	private EdiCommodity ediCommodity;
	private EdiBlItemPieceDetail ediBlItemPieceDetail;
	private final List<EdiCargoLot> ediCargoLot = new ArrayList<>();
	private final List<EdiHazard> ediHazard = new ArrayList<>();
	private final List<EdiBlEquipment> ediBlEquipment = new ArrayList<>();

	public String getBlItemNbr() {
		return blItemNbr;
	}

	public void setBlItemNbr(String inValue) {
		blItemNbr = inValue;
	}

	public String getBlItemSeqNbr() {
		return blItemSeqNbr;
	}

	public void setBlItemSeqNbr(String inValue) {
		blItemSeqNbr = inValue;
	}

	public Object getBlItemIsIbToObMoveDirect() {
		return blItemIsIbToObMoveDirect;
	}

	public void setBlItemIsIbToObMoveDirect(Object inValue) {
		blItemIsIbToObMoveDirect = inValue;
	}

	public String getBulkUnit() {
		return bulkUnit;
	}

	public void setBulkUnit(String inValue) {
		bulkUnit = inValue;
	}

	public Object getIsBulkCargo() {
		return isBulkCargo;
	}

	public void setIsBulkCargo(Object inValue) {
		isBulkCargo = inValue;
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

	public String getCustomerOrderNbr() {
		return customerOrderNbr;
	}

	public void setCustomerOrderNbr(String inValue) {
		customerOrderNbr = inValue;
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

	public String getWeight() {
		return weight;
	}

	public void setWeight(String inValue) {
		weight = inValue;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String inValue) {
		weightUnit = inValue;
	}

	public EdiBlItem.PackageType getPackageType() {
		return packageType;
	}

	public void setPackageType(EdiBlItem.PackageType inValue) {
		packageType = inValue;
	}

	public EdiBlItem.PackageType addNewPackageType() {
		packageType = new EdiBlItem.PackageType();
		return packageType;
	}

	public String getPackageHeight() {
		return packageHeight;
	}

	public void setPackageHeight(String inValue) {
		packageHeight = inValue;
	}

	public String getPackageHeightUnit() {
		return packageHeightUnit;
	}

	public void setPackageHeightUnit(String inValue) {
		packageHeightUnit = inValue;
	}

	public String getPackageLength() {
		return packageLength;
	}

	public void setPackageLength(String inValue) {
		packageLength = inValue;
	}

	public String getPackageLengthUnit() {
		return packageLengthUnit;
	}

	public void setPackageLengthUnit(String inValue) {
		packageLengthUnit = inValue;
	}

	public String getPackageWidth() {
		return packageWidth;
	}

	public void setPackageWidth(String inValue) {
		packageWidth = inValue;
	}

	public String getPackageWidthUnit() {
		return packageWidthUnit;
	}

	public void setPackageWidthUnit(String inValue) {
		packageWidthUnit = inValue;
	}

	public String getPackageVolume() {
		return packageVolume;
	}

	public void setPackageVolume(String inValue) {
		packageVolume = inValue;
	}

	public String getPackageVolumeUnit() {
		return packageVolumeUnit;
	}

	public void setPackageVolumeUnit(String inValue) {
		packageVolumeUnit = inValue;
	}

	public Notes getNotes() {
		return notes;
	}

	public void setNotes(Notes inValue) {
		notes = inValue;
	}

	public Notes addNewNotes() {
		notes = new Notes();
		return notes;
	}

	public Notes getCommodityNote() {
		return commodityNote;
	}

	public void setCommodityNote(Notes inValue) {
		commodityNote = inValue;
	}

	public Notes addNewCommodityNote() {
		commodityNote = new Notes();
		return commodityNote;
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

	public List<EdiCargoLot> getEdiCargoLotList() {
		return ediCargoLot;
	}

	public EdiCargoLot addNewEdiCargoLot() {
		EdiCargoLot v = new EdiCargoLot();
		ediCargoLot.add(v);
		return v;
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

	public EdiBlEquipment[] getEdiBlEquipmentArray() {
		return ediBlEquipment.toArray(new EdiBlEquipment[0]);
	}

	public EdiBlEquipment getEdiBlEquipmentArray(int inIndex) {
		return ediBlEquipment.get(inIndex);
	}

	public void setEdiBlEquipmentArray(EdiBlEquipment[] inValues) {
		ediBlEquipment.clear();
		ediBlEquipment.addAll(Arrays.asList(inValues));
	}

	public void setEdiBlEquipmentArray(int inIndex, EdiBlEquipment inValue) {
		ediBlEquipment.set(inIndex, inValue);
	}

	public EdiBlEquipment addNewEdiBlEquipment() {
		EdiBlEquipment v = new EdiBlEquipment();
		ediBlEquipment.add(v);
		return v;
	}

	public static class PackageType extends EdiXmlBean {
		private String packageTypeId;
		private String packageTypeDescription;

		public String getPackageTypeId() {
			return packageTypeId;
		}

		public void setPackageTypeId(String inValue) {
			packageTypeId = inValue;
		}

		public String getPackageTypeDescription() {
			return packageTypeDescription;
		}

		public void setPackageTypeDescription(String inValue) {
			packageTypeDescription = inValue;
		}
	}
}
