// Stand-in for the host platform: the EDI XML element EdiHazard (a bean holder standing for the generated XML bean).
package com.talbero.argo;

/**
 * Each hazard property sits in a plain field, null until set and returned exactly as given;
 * nothing is checked or converted here.
 */
public class EdiHazard extends EdiXmlBean {
	private String imdgClass;
	private String unNbr;
	private String hazardProperName;
	private String hazardTechnicalName;
	private String hazardQuantity;
	private String hazardWt;
	private String packingGroup;
	private String packingInstruction;
	private String flashPoint;
	private Object limitedQty;
	private Object marinePollutants;
	private String explosiveClass;
	private String emergencyContact;
	private String hazardLabel1;
	private String hazardLabel2;
	private String hazardLabel3;

	public String getImdgClass() {
		return imdgClass;
	}

	public void setImdgClass(String inValue) {
		imdgClass = inValue;
	}

	public String getUnNbr() {
		return unNbr;
	}

	public void setUnNbr(String inValue) {
		unNbr = inValue;
	}

	public String getHazardProperName() {
		return hazardProperName;
	}

	public void setHazardProperName(String inValue) {
		hazardProperName = inValue;
	}

	public String getHazardTechnicalName() {
		return hazardTechnicalName;
	}

	public void setHazardTechnicalName(String inValue) {
		hazardTechnicalName = inValue;
	}

	public String getHazardQuantity() {
		return hazardQuantity;
	}

	public void setHazardQuantity(String inValue) {
		hazardQuantity = inValue;
	}

	public String getHazardWt() {
		return hazardWt;
	}

	public void setHazardWt(String inValue) {
		hazardWt = inValue;
	}

	public String getPackingGroup() {
		return packingGroup;
	}

	public void setPackingGroup(String inValue) {
		packingGroup = inValue;
	}

	public String getPackingInstruction() {
		return packingInstruction;
	}

	public void setPackingInstruction(String inValue) {
		packingInstruction = inValue;
	}

	public String getFlashPoint() {
		return flashPoint;
	}

	public void setFlashPoint(String inValue) {
		flashPoint = inValue;
	}

	public Object getLimitedQty() {
		return limitedQty;
	}

	public void setLimitedQty(Object inValue) {
		limitedQty = inValue;
	}

	public Object getMarinePollutants() {
		return marinePollutants;
	}

	public void setMarinePollutants(Object inValue) {
		marinePollutants = inValue;
	}

	public String getExplosiveClass() {
		return explosiveClass;
	}

	public void setExplosiveClass(String inValue) {
		explosiveClass = inValue;
	}

	public String getEmergencyContact() {
		return emergencyContact;
	}

	public void setEmergencyContact(String inValue) {
		emergencyContact = inValue;
	}

	public String getHazardLabel1() {
		return hazardLabel1;
	}

	public void setHazardLabel1(String inValue) {
		hazardLabel1 = inValue;
	}

	public String getHazardLabel2() {
		return hazardLabel2;
	}

	public void setHazardLabel2(String inValue) {
		hazardLabel2 = inValue;
	}

	public String getHazardLabel3() {
		return hazardLabel3;
	}

	public void setHazardLabel3(String inValue) {
		hazardLabel3 = inValue;
	}
}
