// Stand-in for the host platform: the EDI XML element Shipper (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class Shipper extends EdiXmlBean {
	private String shipperName;
	private String shipperCode;
	private String shipperCodeAgency;
	private OrganizationCodes organizationCodes;

	public String getShipperName() {
		return shipperName;
	}

	public void setShipperName(String inValue) {
		shipperName = inValue;
	}

	public String getShipperCode() {
		return shipperCode;
	}

	public void setShipperCode(String inValue) {
		shipperCode = inValue;
	}

	public String getShipperCodeAgency() {
		return shipperCodeAgency;
	}

	public void setShipperCodeAgency(String inValue) {
		shipperCodeAgency = inValue;
	}

	public OrganizationCodes getOrganizationCodes() {
		return organizationCodes;
	}

	public void setOrganizationCodes(OrganizationCodes inValue) {
		organizationCodes = inValue;
	}

	public OrganizationCodes addNewOrganizationCodes() {
		organizationCodes = new OrganizationCodes();
		return organizationCodes;
	}
}
