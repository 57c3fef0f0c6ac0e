// Stand-in for the host platform: the EDI XML element Consignee (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class Consignee extends EdiXmlBean {
	private String consigneeName;
	private String consigneeCode;
	private String consigneeCodeAgency;
	private String consigneeAddress;
	private String consigneeFaxNbr;
	private String consigneePhoneNbr;
	private String consigneePostalCode;
	private OrganizationCodes organizationCodes;

	public String getConsigneeName() {
		return consigneeName;
	}

	public void setConsigneeName(String inValue) {
		consigneeName = inValue;
	}

	public String getConsigneeCode() {
		return consigneeCode;
	}

	public void setConsigneeCode(String inValue) {
		consigneeCode = inValue;
	}

	public String getConsigneeCodeAgency() {
		return consigneeCodeAgency;
	}

	public void setConsigneeCodeAgency(String inValue) {
		consigneeCodeAgency = inValue;
	}

	public String getConsigneeAddress() {
		return consigneeAddress;
	}

	public void setConsigneeAddress(String inValue) {
		consigneeAddress = inValue;
	}

	public String getConsigneeFaxNbr() {
		return consigneeFaxNbr;
	}

	public void setConsigneeFaxNbr(String inValue) {
		consigneeFaxNbr = inValue;
	}

	public String getConsigneePhoneNbr() {
		return consigneePhoneNbr;
	}

	public void setConsigneePhoneNbr(String inValue) {
		consigneePhoneNbr = inValue;
	}

	public String getConsigneePostalCode() {
		return consigneePostalCode;
	}

	public void setConsigneePostalCode(String inValue) {
		consigneePostalCode = inValue;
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
