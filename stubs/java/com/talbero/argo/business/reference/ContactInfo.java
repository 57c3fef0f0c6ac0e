// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.reference;

public class ContactInfo {
	public ContactInfo() {}
	public Object setCtctAddressLine1(Object inArg0) { return null; }
	public Object setCtctAddressLine2(Object inArg0) { return null; }
	public Object setCtctAddressLine3(Object inArg0) { return null; }
	public Object setCtctFax(Object inArg0) { return null; }
	public Object setCtctMailCode(Object inArg0) { return null; }
	public Object setCtctTel(Object inArg0) { return null; }
}
