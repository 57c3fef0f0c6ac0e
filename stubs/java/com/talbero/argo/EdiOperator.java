// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiOperator {
	public EdiOperator() {}
	public com.talbero.argo.OrganizationCodes addNewOrganizationCodes() { return null; }
	public Object setOperator(Object inArg0) { return null; }
	public Object setOperatorCodeAgency(Object inArg0) { return null; }
}
