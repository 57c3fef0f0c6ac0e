// Stand-in for the host platform: the EDI XML element EdiCargoLot (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps each lot property in a plain field and the units in a list; setEdiCargoLotUnitArray keeps
 * the given unit objects themselves, unlike XMLBeans, whose array setter copies each one's content
 * in.
 */
public class EdiCargoLot extends EdiXmlBean {
	private String lotId;
	private String lotSeqNbr;
	private String lotBlitemInbound;
	private String lotBlitemOutbound;
	private String lotBrand;
	private String lotColor;
	private String lotModel;
	private String lotExportReleaseNbr;
	private String lotExportReleaseAliasId;
	private String lotIsDefaultLot;
	private String lotMnftCargoSeqNo;
	private String lotPosition;
	private String lotPlannedPosition;
	private String lotQuantity;
	private String lotQuantityManifiested;
	private String lotWeightTotalKg;
	private final List<EdiBlEquipment> ediCargoLotUnit = new ArrayList<>();

	public String getLotId() {
		return lotId;
	}

	public void setLotId(String inValue) {
		lotId = inValue;
	}

	public String getLotSeqNbr() {
		return lotSeqNbr;
	}

	public void setLotSeqNbr(String inValue) {
		lotSeqNbr = inValue;
	}

	public String getLotBlitemInbound() {
		return lotBlitemInbound;
	}

	public void setLotBlitemInbound(String inValue) {
		lotBlitemInbound = inValue;
	}

	public String getLotBlitemOutbound() {
		return lotBlitemOutbound;
	}

	public void setLotBlitemOutbound(String inValue) {
		lotBlitemOutbound = inValue;
	}

	public String getLotBrand() {
		return lotBrand;
	}

	public void setLotBrand(String inValue) {
		lotBrand = inValue;
	}

	public String getLotColor() {
		return lotColor;
	}

	public void setLotColor(String inValue) {
		lotColor = inValue;
	}

	public String getLotModel() {
		return lotModel;
	}

	public void setLotModel(String inValue) {
		lotModel = inValue;
	}

	public String getLotExportReleaseNbr() {
		return lotExportReleaseNbr;
	}

	public void setLotExportReleaseNbr(String inValue) {
		lotExportReleaseNbr = inValue;
	}

	public String getLotExportReleaseAliasId() {
		return lotExportReleaseAliasId;
	}

	public void setLotExportReleaseAliasId(String inValue) {
		lotExportReleaseAliasId = inValue;
	}

	public String getLotIsDefaultLot() {
		return lotIsDefaultLot;
	}

	public void setLotIsDefaultLot(String inValue) {
		lotIsDefaultLot = inValue;
	}

	public String getLotMnftCargoSeqNo() {
		return lotMnftCargoSeqNo;
	}

	public void setLotMnftCargoSeqNo(String inValue) {
		lotMnftCargoSeqNo = inValue;
	}

	public String getLotPosition() {
		return lotPosition;
	}

	public void setLotPosition(String inValue) {
		lotPosition = inValue;
	}

	public String getLotPlannedPosition() {
		return lotPlannedPosition;
	}

	public void setLotPlannedPosition(String inValue) {
		lotPlannedPosition = inValue;
	}

	public String getLotQuantity() {
		return lotQuantity;
	}

	public void setLotQuantity(String inValue) {
		lotQuantity = inValue;
	}

	public String getLotQuantityManifiested() {
		return lotQuantityManifiested;
	}

	public void setLotQuantityManifiested(String inValue) {
		lotQuantityManifiested = inValue;
	}

	public String getLotWeightTotalKg() {
		return lotWeightTotalKg;
	}

	public void setLotWeightTotalKg(String inValue) {
		lotWeightTotalKg = inValue;
	}

	public EdiBlEquipment[] getEdiCargoLotUnitArray() {
		return ediCargoLotUnit.toArray(new EdiBlEquipment[0]);
	}

	public EdiBlEquipment getEdiCargoLotUnitArray(int inIndex) {
		return ediCargoLotUnit.get(inIndex);
	}

	public void setEdiCargoLotUnitArray(EdiBlEquipment[] inValues) {
		ediCargoLotUnit.clear();
		ediCargoLotUnit.addAll(Arrays.asList(inValues));
	}

	public void setEdiCargoLotUnitArray(int inIndex, EdiBlEquipment inValue) {
		ediCargoLotUnit.set(inIndex, inValue);
	}

	public EdiBlEquipment addNewEdiCargoLotUnit() {
		EdiBlEquipment v = new EdiBlEquipment();
		ediCargoLotUnit.add(v);
		return v;
	}
}
