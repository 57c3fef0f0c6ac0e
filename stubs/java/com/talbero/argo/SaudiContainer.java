// Stand-in for the host platform: the EDI XML element SaudiContainer (a bean holder standing for the generated XML bean).
package com.talbero.argo;

/**
 * Setters for temperature, flex fields and verified gross mass keep the passed object itself; an
 * XMLBeans setter copies it instead. Changes made to the argument after the call show up in this
 * container only in this stub.
 */
public class SaudiContainer extends EdiXmlBean {
	private String containerNbr;
	private String containerSeqNo;
	private String containerMsgFunction;
	private String containerStatus;
	private String containerIsoGroup;
	private String containerHeight;
	private String containerWidth;
	private String containerLength;
	private String containerRemark;
	private String sealNo1;
	private String sealNo2;
	private String sealNo3;
	private Temperature temperature;
	private EdiFlexFields ediFlexFields;
	private EdiVerifiedGrossMass containerVerifiedGrossMass;

	public String getContainerNbr() {
		return containerNbr;
	}

	public void setContainerNbr(String inValue) {
		containerNbr = inValue;
	}

	public String getContainerSeqNo() {
		return containerSeqNo;
	}

	public void setContainerSeqNo(String inValue) {
		containerSeqNo = inValue;
	}

	public String getContainerMsgFunction() {
		return containerMsgFunction;
	}

	public void setContainerMsgFunction(String inValue) {
		containerMsgFunction = inValue;
	}

	public String getContainerStatus() {
		return containerStatus;
	}

	public void setContainerStatus(String inValue) {
		containerStatus = inValue;
	}

	public String getContainerIsoGroup() {
		return containerIsoGroup;
	}

	public void setContainerIsoGroup(String inValue) {
		containerIsoGroup = inValue;
	}

	public String getContainerHeight() {
		return containerHeight;
	}

	public void setContainerHeight(String inValue) {
		containerHeight = inValue;
	}

	public String getContainerWidth() {
		return containerWidth;
	}

	public void setContainerWidth(String inValue) {
		containerWidth = inValue;
	}

	public String getContainerLength() {
		return containerLength;
	}

	public void setContainerLength(String inValue) {
		containerLength = inValue;
	}

	public String getContainerRemark() {
		return containerRemark;
	}

	public void setContainerRemark(String inValue) {
		containerRemark = inValue;
	}

	public String getSealNo1() {
		return sealNo1;
	}

	public void setSealNo1(String inValue) {
		sealNo1 = inValue;
	}

	public String getSealNo2() {
		return sealNo2;
	}

	public void setSealNo2(String inValue) {
		sealNo2 = inValue;
	}

	public String getSealNo3() {
		return sealNo3;
	}

	public void setSealNo3(String inValue) {
		sealNo3 = inValue;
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

	public EdiFlexFields getEdiFlexFields() {
		return ediFlexFields;
	}

	public void setEdiFlexFields(EdiFlexFields inValue) {
		ediFlexFields = inValue;
	}

	public EdiFlexFields addNewEdiFlexFields() {
		ediFlexFields = new EdiFlexFields();
		return ediFlexFields;
	}

	public EdiVerifiedGrossMass getContainerVerifiedGrossMass() {
		return containerVerifiedGrossMass;
	}

	public void setContainerVerifiedGrossMass(EdiVerifiedGrossMass inValue) {
		containerVerifiedGrossMass = inValue;
	}

	public EdiVerifiedGrossMass addNewContainerVerifiedGrossMass() {
		containerVerifiedGrossMass = new EdiVerifiedGrossMass();
		return containerVerifiedGrossMass;
	}
}
