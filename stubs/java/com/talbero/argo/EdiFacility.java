// Stand-in for the host platform: the EDI XML element EdiFacility (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class EdiFacility extends EdiXmlBean {
	private String facilityId;

	public String getFacilityId() {
		return facilityId;
	}

	public void setFacilityId(String inValue) {
		facilityId = inValue;
	}
}
