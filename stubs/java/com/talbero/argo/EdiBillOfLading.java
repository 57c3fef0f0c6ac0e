// Stand-in for the host platform: the EDI XML element EdiBillOfLading (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.math.BigInteger;

/**
 * Keeps each bill of lading property in a plain field, null until set; each setter of a child bean
 * keeps the given object itself, so later edits to that object show here, unlike XMLBeans, whose
 * generated setter copies the content in.
 */
public class EdiBillOfLading extends EdiXmlBean {
	private String blNbr;
	private String blCategory;
	private String blType;
	private BigInteger blMasterSeq;
	private String blExamStatus;
	private String blInbondStatus;
	private String blHandlingInstructions;
	private Object blIsIbToObMoveDirect;
	private String bondedDestination;
	private BigInteger manifestedQty;
	private TruckingCompany blBondTruckingCompany;
	private EdiAgent ediBlAgent;
	private ShippingLine ediBlLineOperator;
	private BlNotifyParty ediNotifyParty01;
	private BlNotifyParty ediNotifyParty02;

	public String getBlNbr() {
		return blNbr;
	}

	public void setBlNbr(String inValue) {
		blNbr = inValue;
	}

	public String getBlCategory() {
		return blCategory;
	}

	public void setBlCategory(String inValue) {
		blCategory = inValue;
	}

	public String getBlType() {
		return blType;
	}

	public void setBlType(String inValue) {
		blType = inValue;
	}

	public BigInteger getBlMasterSeq() {
		return blMasterSeq;
	}

	public void setBlMasterSeq(BigInteger inValue) {
		blMasterSeq = inValue;
	}

	public String getBlExamStatus() {
		return blExamStatus;
	}

	public void setBlExamStatus(String inValue) {
		blExamStatus = inValue;
	}

	public String getBlInbondStatus() {
		return blInbondStatus;
	}

	public void setBlInbondStatus(String inValue) {
		blInbondStatus = inValue;
	}

	public String getBlHandlingInstructions() {
		return blHandlingInstructions;
	}

	public void setBlHandlingInstructions(String inValue) {
		blHandlingInstructions = inValue;
	}

	public Object getBlIsIbToObMoveDirect() {
		return blIsIbToObMoveDirect;
	}

	public void setBlIsIbToObMoveDirect(Object inValue) {
		blIsIbToObMoveDirect = inValue;
	}

	public String getBondedDestination() {
		return bondedDestination;
	}

	public void setBondedDestination(String inValue) {
		bondedDestination = inValue;
	}

	public BigInteger getManifestedQty() {
		return manifestedQty;
	}

	public void setManifestedQty(BigInteger inValue) {
		manifestedQty = inValue;
	}

	public TruckingCompany getBlBondTruckingCompany() {
		return blBondTruckingCompany;
	}

	public void setBlBondTruckingCompany(TruckingCompany inValue) {
		blBondTruckingCompany = inValue;
	}

	public TruckingCompany addNewBlBondTruckingCompany() {
		blBondTruckingCompany = new TruckingCompany();
		return blBondTruckingCompany;
	}

	public EdiAgent getEdiBlAgent() {
		return ediBlAgent;
	}

	public void setEdiBlAgent(EdiAgent inValue) {
		ediBlAgent = inValue;
	}

	public EdiAgent addNewEdiBlAgent() {
		ediBlAgent = new EdiAgent();
		return ediBlAgent;
	}

	public ShippingLine getEdiBlLineOperator() {
		return ediBlLineOperator;
	}

	public void setEdiBlLineOperator(ShippingLine inValue) {
		ediBlLineOperator = inValue;
	}

	public ShippingLine addNewEdiBlLineOperator() {
		ediBlLineOperator = new ShippingLine();
		return ediBlLineOperator;
	}

	public BlNotifyParty getEdiNotifyParty01() {
		return ediNotifyParty01;
	}

	public void setEdiNotifyParty01(BlNotifyParty inValue) {
		ediNotifyParty01 = inValue;
	}

	public BlNotifyParty addNewEdiNotifyParty01() {
		ediNotifyParty01 = new BlNotifyParty();
		return ediNotifyParty01;
	}

	public BlNotifyParty getEdiNotifyParty02() {
		return ediNotifyParty02;
	}

	public void setEdiNotifyParty02(BlNotifyParty inValue) {
		ediNotifyParty02 = inValue;
	}

	public BlNotifyParty addNewEdiNotifyParty02() {
		ediNotifyParty02 = new BlNotifyParty();
		return ediNotifyParty02;
	}
}
