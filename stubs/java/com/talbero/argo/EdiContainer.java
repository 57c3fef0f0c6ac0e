// Stand-in for the host platform: the EDI XML element EdiContainer (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EdiContainer extends EdiXmlBean {
	private String containerNbr;
	private String containerCheckDigit;
	private String containerISOcode;
	private String containerCategory;
	private String containerStatus;
	private String equipmentClass;
	private String containerGrade;
	private String containerCondition;
	private String containerGroupCode;
	private String containerGrossWt;
	private String containerGrossWtUnit;
	private String containerTareWt;
	private String containerTareWtUnit;
	private String containerSafeWt;
	private String containerSafeWtUnit;
	private String containerBookedWt;
	private String containerBookedWtUnit;
	private String containerAssignedGateWt;
	private String containerAssignedGateWtUnit;
	private String containerAssignedYardWt;
	private String containerAssignedYardWtUnit;
	private String containerCSCExpiry;
	private String containerECNNumber;
	private String containerMnRStatus;
	private String containerRestowType;
	private String containerRfrType;
	private String containerHandlingInstructions;
	private String containerSealNumber1;
	private String containerSealNumber2;
	private String containerSealNumber3;
	private String containerSealNumber4;
	private String containerArrivedPositionSlot;
	private String containerCurrentPositionSlot;
	private String containerDeclaredInboundId;
	private String containerDeclaredInboundMode;
	private String containerDeclaredOutboundId;
	private String containerDeclaredOutboundMode;
	private String containerIntendedOutboundId;
	private String containerIntendedOutboundMode;
	private EdiOwner containerOwner;
	private EdiOperator containerOperator;
	private EdiOperator containerPreviousOperator;
	private Dimension dimension;
	private Temperature temperature;
	private Port loadPort;
	private Port originalLoadPort;
	private Port dischargePort1;
	private Port dischargePort2;
	private Port optionalPort1;
	private Port optionalPort2;
	private Port optionalPort3;
	private final List<Damage> damage = new ArrayList<>();
	private final List<String> specialStowInstructions = new ArrayList<>();

	public String getContainerNbr() {
		return containerNbr;
	}

	public void setContainerNbr(String inValue) {
		containerNbr = inValue;
	}

	public String getContainerCheckDigit() {
		return containerCheckDigit;
	}

	public void setContainerCheckDigit(String inValue) {
		containerCheckDigit = inValue;
	}

	public String getContainerISOcode() {
		return containerISOcode;
	}

	public void setContainerISOcode(String inValue) {
		containerISOcode = inValue;
	}

	public String getContainerCategory() {
		return containerCategory;
	}

	public void setContainerCategory(String inValue) {
		containerCategory = inValue;
	}

	public String getContainerStatus() {
		return containerStatus;
	}

	public void setContainerStatus(String inValue) {
		containerStatus = inValue;
	}

	public String getEquipmentClass() {
		return equipmentClass;
	}

	public void setEquipmentClass(String inValue) {
		equipmentClass = inValue;
	}

	public String getContainerGrade() {
		return containerGrade;
	}

	public void setContainerGrade(String inValue) {
		containerGrade = inValue;
	}

	public String getContainerCondition() {
		return containerCondition;
	}

	public void setContainerCondition(String inValue) {
		containerCondition = inValue;
	}

	public String getContainerGroupCode() {
		return containerGroupCode;
	}

	public void setContainerGroupCode(String inValue) {
		containerGroupCode = inValue;
	}

	public String getContainerGrossWt() {
		return containerGrossWt;
	}

	public void setContainerGrossWt(String inValue) {
		containerGrossWt = inValue;
	}

	public String getContainerGrossWtUnit() {
		return containerGrossWtUnit;
	}

	public void setContainerGrossWtUnit(String inValue) {
		containerGrossWtUnit = inValue;
	}

	public String getContainerTareWt() {
		return containerTareWt;
	}

	public void setContainerTareWt(String inValue) {
		containerTareWt = inValue;
	}

	public String getContainerTareWtUnit() {
		return containerTareWtUnit;
	}

	public void setContainerTareWtUnit(String inValue) {
		containerTareWtUnit = inValue;
	}

	public String getContainerSafeWt() {
		return containerSafeWt;
	}

	public void setContainerSafeWt(String inValue) {
		containerSafeWt = inValue;
	}

	public String getContainerSafeWtUnit() {
		return containerSafeWtUnit;
	}

	public void setContainerSafeWtUnit(String inValue) {
		containerSafeWtUnit = inValue;
	}

	public String getContainerBookedWt() {
		return containerBookedWt;
	}

	public void setContainerBookedWt(String inValue) {
		containerBookedWt = inValue;
	}

	public String getContainerBookedWtUnit() {
		return containerBookedWtUnit;
	}

	public void setContainerBookedWtUnit(String inValue) {
		containerBookedWtUnit = inValue;
	}

	public String getContainerAssignedGateWt() {
		return containerAssignedGateWt;
	}

	public void setContainerAssignedGateWt(String inValue) {
		containerAssignedGateWt = inValue;
	}

	public String getContainerAssignedGateWtUnit() {
		return containerAssignedGateWtUnit;
	}

	public void setContainerAssignedGateWtUnit(String inValue) {
		containerAssignedGateWtUnit = inValue;
	}

	public String getContainerAssignedYardWt() {
		return containerAssignedYardWt;
	}

	public void setContainerAssignedYardWt(String inValue) {
		containerAssignedYardWt = inValue;
	}

	public String getContainerAssignedYardWtUnit() {
		return containerAssignedYardWtUnit;
	}

	public void setContainerAssignedYardWtUnit(String inValue) {
		containerAssignedYardWtUnit = inValue;
	}

	public String getContainerCSCExpiry() {
		return containerCSCExpiry;
	}

	public void setContainerCSCExpiry(String inValue) {
		containerCSCExpiry = inValue;
	}

	public String getContainerECNNumber() {
		return containerECNNumber;
	}

	public void setContainerECNNumber(String inValue) {
		containerECNNumber = inValue;
	}

	public String getContainerMnRStatus() {
		return containerMnRStatus;
	}

	public void setContainerMnRStatus(String inValue) {
		containerMnRStatus = inValue;
	}

	public String getContainerRestowType() {
		return containerRestowType;
	}

	public void setContainerRestowType(String inValue) {
		containerRestowType = inValue;
	}

	public String getContainerRfrType() {
		return containerRfrType;
	}

	public void setContainerRfrType(String inValue) {
		containerRfrType = inValue;
	}

	public String getContainerHandlingInstructions() {
		return containerHandlingInstructions;
	}

	public void setContainerHandlingInstructions(String inValue) {
		containerHandlingInstructions = inValue;
	}

	public String getContainerSealNumber1() {
		return containerSealNumber1;
	}

	public void setContainerSealNumber1(String inValue) {
		containerSealNumber1 = inValue;
	}

	public String getContainerSealNumber2() {
		return containerSealNumber2;
	}

	public void setContainerSealNumber2(String inValue) {
		containerSealNumber2 = inValue;
	}

	public String getContainerSealNumber3() {
		return containerSealNumber3;
	}

	public void setContainerSealNumber3(String inValue) {
		containerSealNumber3 = inValue;
	}

	public String getContainerSealNumber4() {
		return containerSealNumber4;
	}

	public void setContainerSealNumber4(String inValue) {
		containerSealNumber4 = inValue;
	}

	public String getContainerArrivedPositionSlot() {
		return containerArrivedPositionSlot;
	}

	public void setContainerArrivedPositionSlot(String inValue) {
		containerArrivedPositionSlot = inValue;
	}

	public String getContainerCurrentPositionSlot() {
		return containerCurrentPositionSlot;
	}

	public void setContainerCurrentPositionSlot(String inValue) {
		containerCurrentPositionSlot = inValue;
	}

	public String getContainerDeclaredInboundId() {
		return containerDeclaredInboundId;
	}

	public void setContainerDeclaredInboundId(String inValue) {
		containerDeclaredInboundId = inValue;
	}

	public String getContainerDeclaredInboundMode() {
		return containerDeclaredInboundMode;
	}

	public void setContainerDeclaredInboundMode(String inValue) {
		containerDeclaredInboundMode = inValue;
	}

	public String getContainerDeclaredOutboundId() {
		return containerDeclaredOutboundId;
	}

	public void setContainerDeclaredOutboundId(String inValue) {
		containerDeclaredOutboundId = inValue;
	}

	public String getContainerDeclaredOutboundMode() {
		return containerDeclaredOutboundMode;
	}

	public void setContainerDeclaredOutboundMode(String inValue) {
		containerDeclaredOutboundMode = inValue;
	}

	public String getContainerIntendedOutboundId() {
		return containerIntendedOutboundId;
	}

	public void setContainerIntendedOutboundId(String inValue) {
		containerIntendedOutboundId = inValue;
	}

	public String getContainerIntendedOutboundMode() {
		return containerIntendedOutboundMode;
	}

	public void setContainerIntendedOutboundMode(String inValue) {
		containerIntendedOutboundMode = inValue;
	}

	public EdiOwner getContainerOwner() {
		return containerOwner;
	}

	/**
	 * Keeps the caller's object, so later edits to it show here; a generated XML bean setter
	 * copies the content, so later edits to the argument would not show.
	 */
	public void setContainerOwner(EdiOwner inValue) {
		containerOwner = inValue;
	}

	public EdiOwner addNewContainerOwner() {
		containerOwner = new EdiOwner();
		return containerOwner;
	}

	public EdiOperator getContainerOperator() {
		return containerOperator;
	}

	public void setContainerOperator(EdiOperator inValue) {
		containerOperator = inValue;
	}

	public EdiOperator addNewContainerOperator() {
		containerOperator = new EdiOperator();
		return containerOperator;
	}

	public EdiOperator getContainerPreviousOperator() {
		return containerPreviousOperator;
	}

	public void setContainerPreviousOperator(EdiOperator inValue) {
		containerPreviousOperator = inValue;
	}

	public EdiOperator addNewContainerPreviousOperator() {
		containerPreviousOperator = new EdiOperator();
		return containerPreviousOperator;
	}

	public Dimension getDimension() {
		return dimension;
	}

	public void setDimension(Dimension inValue) {
		dimension = inValue;
	}

	public Dimension addNewDimension() {
		dimension = new Dimension();
		return dimension;
	}

	public Temperature getTemperature() {
		return temperature;
	}

	public void setTemperature(Temperature inValue) {
		temperature = inValue;
	}

	public Temperature addNewTemperature() {
		temperature = new Temperature();
		return temperature;
	}

	public Port getLoadPort() {
		return loadPort;
	}

	public void setLoadPort(Port inValue) {
		loadPort = inValue;
	}

	public Port addNewLoadPort() {
		loadPort = new Port();
		return loadPort;
	}

	public Port getOriginalLoadPort() {
		return originalLoadPort;
	}

	public void setOriginalLoadPort(Port inValue) {
		originalLoadPort = inValue;
	}

	public Port addNewOriginalLoadPort() {
		originalLoadPort = new Port();
		return originalLoadPort;
	}

	public Port getDischargePort1() {
		return dischargePort1;
	}

	public void setDischargePort1(Port inValue) {
		dischargePort1 = inValue;
	}

	public Port addNewDischargePort1() {
		dischargePort1 = new Port();
		return dischargePort1;
	}

	public Port getDischargePort2() {
		return dischargePort2;
	}

	public void setDischargePort2(Port inValue) {
		dischargePort2 = inValue;
	}

	public Port addNewDischargePort2() {
		dischargePort2 = new Port();
		return dischargePort2;
	}

	public Port getOptionalPort1() {
		return optionalPort1;
	}

	public void setOptionalPort1(Port inValue) {
		optionalPort1 = inValue;
	}

	public Port addNewOptionalPort1() {
		optionalPort1 = new Port();
		return optionalPort1;
	}

	public Port getOptionalPort2() {
		return optionalPort2;
	}

	public void setOptionalPort2(Port inValue) {
		optionalPort2 = inValue;
	}

	public Port addNewOptionalPort2() {
		optionalPort2 = new Port();
		return optionalPort2;
	}

	public Port getOptionalPort3() {
		return optionalPort3;
	}

	public void setOptionalPort3(Port inValue) {
		optionalPort3 = inValue;
	}

	public Port addNewOptionalPort3() {
		optionalPort3 = new Port();
		return optionalPort3;
	}

	public Damage[] getDamageArray() {
		return damage.toArray(new Damage[0]);
	}

	public Damage getDamageArray(int inIndex) {
		return damage.get(inIndex);
	}

	/**
	 * Keeps the given element objects in the list; a generated XML bean copies the content of each
	 * element instead of holding the caller's objects.
	 */
	public void setDamageArray(Damage[] inValues) {
		damage.clear();
		damage.addAll(Arrays.asList(inValues));
	}

	public void setDamageArray(int inIndex, Damage inValue) {
		damage.set(inIndex, inValue);
	}

	public Damage addNewDamage() {
		Damage v = new Damage();
		damage.add(v);
		return v;
	}

	public List<String> getSpecialStowInstructionsList() {
		return specialStowInstructions;
	}

	public void addSpecialStowInstructions(String inValue) {
		specialStowInstructions.add(inValue);
	}
}
