// Stand-in for the host platform: the EDI XML element EdiOperator (a bean holder standing for the generated XML bean).
package com.talbero.argo;

public class EdiOperator extends EdiXmlBean {
	private String operator;
	private String operatorCodeAgency;
	private OrganizationCodes organizationCodes;

	public String getOperator() {
		return operator;
	}

	public void setOperator(String inValue) {
		operator = inValue;
	}

	public String getOperatorCodeAgency() {
		return operatorCodeAgency;
	}

	public void setOperatorCodeAgency(String inValue) {
		operatorCodeAgency = inValue;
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
