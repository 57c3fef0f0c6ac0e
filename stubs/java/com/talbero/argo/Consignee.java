// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class Consignee {
	public Consignee() {}
	public Object getConsigneeAddress() { return null; }
	public Object getConsigneeCode() { return null; }
	public Object getConsigneeCodeAgency() { return null; }
	public Object getConsigneeFaxNbr() { return null; }
	public Object getConsigneeName() { return null; }
	public Object getConsigneePhoneNbr() { return null; }
	public Object getConsigneePostalCode() { return null; }
	public com.talbero.argo.OrganizationCodes getOrganizationCodes() { return null; }
	public Object setConsigneeCode(Object inArg0) { return null; }
	public Object setConsigneeCodeAgency(Object inArg0) { return null; }
	public Object setConsigneeName(Object inArg0) { return null; }
}
