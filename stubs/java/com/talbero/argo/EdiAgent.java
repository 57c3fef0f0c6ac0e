// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiAgent {
	public EdiAgent() {}
	public Object getAgentCode() { return null; }
	public Object getAgentCodeAgency() { return null; }
	public Object getAgentId() { return null; }
	public Object getAgentName() { return null; }
	public com.talbero.argo.OrganizationCodes getOrganizationCodes() { return null; }
	public Object setAgentCode(Object inArg0) { return null; }
	public Object setAgentCodeAgency(Object inArg0) { return null; }
	public Object setAgentId(Object inArg0) { return null; }
	public Object setAgentName(Object inArg0) { return null; }
}
