// Stand-in for the host platform: the EDI XML element OrganizationCodes (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class OrganizationCodes extends EdiXmlBean {
	private String id;
	private String scacCode;
	private String bicCode;

	public String getId() {
		return id;
	}

	public void setId(String inValue) {
		id = inValue;
	}

	public String getScacCode() {
		return scacCode;
	}

	public void setScacCode(String inValue) {
		scacCode = inValue;
	}

	public String getBicCode() {
		return bicCode;
	}

	public void setBicCode(String inValue) {
		bicCode = inValue;
	}
}
