// Stand-in for the host platform: the EDI XML element TruckingCompany (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class TruckingCompany extends EdiXmlBean {
	private String truckingCompanyId;
	private String truckingCompanyName;
	private String truckingCompanyCode;
	private String truckingCompanyCodeAgency;

	public String getTruckingCompanyId() {
		return truckingCompanyId;
	}

	public void setTruckingCompanyId(String inValue) {
		truckingCompanyId = inValue;
	}

	public String getTruckingCompanyName() {
		return truckingCompanyName;
	}

	public void setTruckingCompanyName(String inValue) {
		truckingCompanyName = inValue;
	}

	public String getTruckingCompanyCode() {
		return truckingCompanyCode;
	}

	public void setTruckingCompanyCode(String inValue) {
		truckingCompanyCode = inValue;
	}

	public String getTruckingCompanyCodeAgency() {
		return truckingCompanyCodeAgency;
	}

	public void setTruckingCompanyCodeAgency(String inValue) {
		truckingCompanyCodeAgency = inValue;
	}
}
