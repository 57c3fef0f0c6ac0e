// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiContainer {
	public EdiContainer() {}
	public com.talbero.argo.EdiOperator addNewContainerOperator() { return null; }
	public com.talbero.argo.EdiOwner addNewContainerOwner() { return null; }
	public com.talbero.argo.EdiOperator addNewContainerPreviousOperator() { return null; }
	public Object addNewDamage() { return null; }
	public Object addNewDimension() { return null; }
	public Object addNewDischargePort1() { return null; }
	public Object addNewDischargePort2() { return null; }
	public Object addNewLoadPort() { return null; }
	public Object addNewOptionalPort1() { return null; }
	public Object addNewOptionalPort2() { return null; }
	public Object addNewOptionalPort3() { return null; }
	public Object addNewOriginalLoadPort() { return null; }
	public Object addNewTemperature() { return null; }
	public String getContainerCategory() { return null; }
	public String getContainerISOcode() { return null; }
	public String getContainerNbr() { return null; }
	public Object getContainerOwner() { return null; }
	public Object getContainerStatus() { return null; }
	public Object getDamageArray() { return null; }
	public Object getDimension() { return null; }
	public com.talbero.argo.Port getDischargePort1() { return null; }
	public com.talbero.argo.Port getDischargePort2() { return null; }
	public com.talbero.argo.Port getLoadPort() { return null; }
	public com.talbero.argo.Port getOptionalPort1() { return null; }
	public com.talbero.argo.Port getOptionalPort2() { return null; }
	public com.talbero.argo.Port getOptionalPort3() { return null; }
	public Object getOriginalLoadPort() { return null; }
	public Object getSpecialStowInstructionsList() { return null; }
	public Object getTemperature() { return null; }
	public Object setContainerArrivedPositionSlot(Object inArg0) { return null; }
	public Object setContainerAssignedGateWt(Object inArg0) { return null; }
	public Object setContainerAssignedGateWtUnit(Object inArg0) { return null; }
	public Object setContainerAssignedYardWt(Object inArg0) { return null; }
	public Object setContainerAssignedYardWtUnit(Object inArg0) { return null; }
	public Object setContainerBookedWt(Object inArg0) { return null; }
	public Object setContainerBookedWtUnit(Object inArg0) { return null; }
	public Object setContainerCSCExpiry(Object inArg0) { return null; }
	public Object setContainerCategory(Object inArg0) { return null; }
	public Object setContainerCheckDigit(Object inArg0) { return null; }
	public Object setContainerCondition(Object inArg0) { return null; }
	public Object setContainerCurrentPositionSlot(Object inArg0) { return null; }
	public Object setContainerDeclaredInboundId(Object inArg0) { return null; }
	public Object setContainerDeclaredInboundMode(Object inArg0) { return null; }
	public Object setContainerDeclaredOutboundId(Object inArg0) { return null; }
	public Object setContainerDeclaredOutboundMode(Object inArg0) { return null; }
	public Object setContainerECNNumber(Object inArg0) { return null; }
	public Object setContainerGrade(Object inArg0) { return null; }
	public Object setContainerGrossWt(Object inArg0) { return null; }
	public Object setContainerGrossWtUnit(Object inArg0) { return null; }
	public Object setContainerGroupCode(Object inArg0) { return null; }
	public Object setContainerHandlingInstructions(Object inArg0) { return null; }
	public Object setContainerISOcode(Object inArg0) { return null; }
	public Object setContainerIntendedOutboundId(Object inArg0) { return null; }
	public Object setContainerIntendedOutboundMode(Object inArg0) { return null; }
	public Object setContainerMnRStatus(Object inArg0) { return null; }
	public Object setContainerNbr(Object inArg0) { return null; }
	public Object setContainerRestowType(Object inArg0) { return null; }
	public Object setContainerRfrType(Object inArg0) { return null; }
	public Object setContainerSafeWt(Object inArg0) { return null; }
	public Object setContainerSafeWtUnit(Object inArg0) { return null; }
	public Object setContainerSealNumber1(Object inArg0) { return null; }
	public Object setContainerSealNumber2(Object inArg0) { return null; }
	public Object setContainerSealNumber3(Object inArg0) { return null; }
	public Object setContainerSealNumber4(Object inArg0) { return null; }
	public Object setContainerStatus(Object inArg0) { return null; }
	public Object setContainerTareWt(Object inArg0) { return null; }
	public Object setContainerTareWtUnit(Object inArg0) { return null; }
	public Object setDamageArray(Object inArg0) { return null; }
	public Object setDimension(Object inArg0) { return null; }
	public Object setEquipmentClass(Object inArg0) { return null; }
}
