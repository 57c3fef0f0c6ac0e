// Stand-in for the host platform: the address and contact numbers of a business unit.
package com.talbero.argo.business.reference;

import java.io.Serializable;

public class ContactInfo implements Serializable {
	private String ctctAddressLine1;
	private String ctctAddressLine2;
	private String ctctAddressLine3;
	private String ctctTel;
	private String ctctFax;
	private String ctctMailCode;

	public String getCtctAddressLine1() {
		return ctctAddressLine1;
	}

	public void setCtctAddressLine1(String inValue) {
		ctctAddressLine1 = inValue;
	}

	public String getCtctAddressLine2() {
		return ctctAddressLine2;
	}

	public void setCtctAddressLine2(String inValue) {
		ctctAddressLine2 = inValue;
	}

	public String getCtctAddressLine3() {
		return ctctAddressLine3;
	}

	public void setCtctAddressLine3(String inValue) {
		ctctAddressLine3 = inValue;
	}

	public String getCtctTel() {
		return ctctTel;
	}

	public void setCtctTel(String inValue) {
		ctctTel = inValue;
	}

	public String getCtctFax() {
		return ctctFax;
	}

	public void setCtctFax(String inValue) {
		ctctFax = inValue;
	}

	public String getCtctMailCode() {
		return ctctMailCode;
	}

	public void setCtctMailCode(String inValue) {
		ctctMailCode = inValue;
	}
}
