// Stand-in for the host platform: the EDI XML element EdiAgent (a bean holder standing for the generated XML bean).
package com.talbero.argo;

/**
 * Keeps each agent property in a plain field; setOrganizationCodes keeps the given object itself,
 * unlike XMLBeans, whose setter copies its content in.
 */
public class EdiAgent extends EdiXmlBean {
	private String agentId;
	private String agentName;
	private String agentCode;
	private String agentCodeAgency;
	private OrganizationCodes organizationCodes;

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String inValue) {
		agentId = inValue;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String inValue) {
		agentName = inValue;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String inValue) {
		agentCode = inValue;
	}

	public String getAgentCodeAgency() {
		return agentCodeAgency;
	}

	public void setAgentCodeAgency(String inValue) {
		agentCodeAgency = inValue;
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
