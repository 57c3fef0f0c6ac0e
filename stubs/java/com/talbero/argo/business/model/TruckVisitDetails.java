// Stand-in for the host platform: the details of a truck visit (its truck license); its gkey identifies the truck visit.
package com.talbero.argo.business.model;

public class TruckVisitDetails extends VisitDetails {
	private String tvdtlsTruckLicenseNbr;
	private Boolean tvdtlsIsComplete = Boolean.FALSE;

	public TruckVisitDetails() {
	}

	public TruckVisitDetails(String inTruckLicenseNbr) {
		tvdtlsTruckLicenseNbr = inTruckLicenseNbr;
	}

	public String getTvdtlsTruckLicenseNbr() {
		return tvdtlsTruckLicenseNbr;
	}

	public void setTvdtlsTruckLicenseNbr(String inTvdtlsTruckLicenseNbr) {
		tvdtlsTruckLicenseNbr = inTvdtlsTruckLicenseNbr;
	}

	public Boolean getTvdtlsIsComplete() {
		return tvdtlsIsComplete;
	}

	public void setTvdtlsIsComplete(Boolean inTvdtlsIsComplete) {
		tvdtlsIsComplete = inTvdtlsIsComplete;
	}
}
