// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class SaudiVesselVisit {
	public SaudiVesselVisit() {}
	public Object getDischargeFacility() { return null; }
	public Object getLoadFacility() { return null; }
	public Object getManifestCategory() { return null; }
	public Object getManifestDate() { return null; }
	public String getManifestNbr() { return null; }
	public com.talbero.argo.EdiVesselVisit getVesselVisit() { return null; }
	public Object getVesselVisitFlexFields() { return null; }
}
