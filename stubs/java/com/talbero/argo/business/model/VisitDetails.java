// Stand-in for the host platform: the details of a carrier visit (vessel/train visit details); guardian of its BLs.
package com.talbero.argo.business.model;

import com.talbero.argo.business.api.Guardian;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;

public class VisitDetails extends HibernatingEntity implements Guardian {
	private Long cvdGkey;
	private CarrierVisit cvdCv;
	private CarrierItinerary cvdItinerary = new CarrierItinerary();
	private String cvdIbManifestNbr;
	private String cvdObManifestNbr;
	private Date cvdIbManifestDate;
	private Date cvdObManifestDate;

	public LogicalEntityEnum getLogicalEntityType() {
		return LogicalEntityEnum.VV;
	}

	public Serializable getPrimaryKey() {
		return cvdGkey;
	}

	public Long getCvdGkey() {
		return cvdGkey;
	}

	public void setCvdGkey(Long inCvdGkey) {
		cvdGkey = inCvdGkey;
	}

	public CarrierVisit getCvdCv() {
		return cvdCv;
	}

	public void setCvdCv(CarrierVisit inCvdCv) {
		cvdCv = inCvdCv;
	}

	public CarrierItinerary getCvdItinerary() {
		return cvdItinerary;
	}

	public void setCvdItinerary(CarrierItinerary inCvdItinerary) {
		cvdItinerary = inCvdItinerary;
	}

	public String getCvdIbManifestNbr() {
		return cvdIbManifestNbr;
	}

	public void setCvdIbManifestNbr(String inValue) {
		cvdIbManifestNbr = inValue;
	}

	public String getCvdObManifestNbr() {
		return cvdObManifestNbr;
	}

	public void setCvdObManifestNbr(String inValue) {
		cvdObManifestNbr = inValue;
	}

	public Date getCvdIbManifestDate() {
		return cvdIbManifestDate;
	}

	public void setCvdIbManifestDate(Date inValue) {
		cvdIbManifestDate = inValue;
	}

	public Date getCvdObManifestDate() {
		return cvdObManifestDate;
	}

	public void setCvdObManifestDate(Date inValue) {
		cvdObManifestDate = inValue;
	}
}
