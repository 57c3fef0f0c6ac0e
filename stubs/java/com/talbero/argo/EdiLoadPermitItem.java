// Stand-in for the host platform: the EDI XML element EdiLoadPermitItem (a bean holder standing for the generated XML bean).
package com.talbero.argo;

import java.util.Calendar;

public class EdiLoadPermitItem extends EdiXmlBean {
	private String lpNumber;
	private Calendar lpDate;
	private String lpItemSeqNbr;
	private String lpItemMsgFunction;
	private String blItemSeqNbr;
	private String replacementCtrNbr;
	private Port dischargePort;

	public String getLpNumber() {
		return lpNumber;
	}

	public void setLpNumber(String inValue) {
		lpNumber = inValue;
	}

	public Calendar getLpDate() {
		return lpDate;
	}

	/**
	 * Keeps the caller's Calendar object; a generated XML bean stores the converted date, so later
	 * changes to the argument would not show there.
	 */
	public void setLpDate(Calendar inValue) {
		lpDate = inValue;
	}

	public String getLpItemSeqNbr() {
		return lpItemSeqNbr;
	}

	public void setLpItemSeqNbr(String inValue) {
		lpItemSeqNbr = inValue;
	}

	public String getLpItemMsgFunction() {
		return lpItemMsgFunction;
	}

	public void setLpItemMsgFunction(String inValue) {
		lpItemMsgFunction = inValue;
	}

	public String getBlItemSeqNbr() {
		return blItemSeqNbr;
	}

	public void setBlItemSeqNbr(String inValue) {
		blItemSeqNbr = inValue;
	}

	public String getReplacementCtrNbr() {
		return replacementCtrNbr;
	}

	public void setReplacementCtrNbr(String inValue) {
		replacementCtrNbr = inValue;
	}

	public Port getDischargePort() {
		return dischargePort;
	}

	public void setDischargePort(Port inValue) {
		dischargePort = inValue;
	}

	public Port addNewDischargePort() {
		dischargePort = new Port();
		return dischargePort;
	}
}
