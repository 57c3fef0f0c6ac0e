// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class TruckingCompany {
	public TruckingCompany() {}
	public String getTruckingCompanyCode() { return null; }
	public String getTruckingCompanyCodeAgency() { return null; }
	public String getTruckingCompanyId() { return null; }
	public String getTruckingCompanyName() { return null; }
	public Object setTruckingCompanyCode(Object inArg0) { return null; }
	public Object setTruckingCompanyCodeAgency(Object inArg0) { return null; }
	public Object setTruckingCompanyName(Object inArg0) { return null; }
}
