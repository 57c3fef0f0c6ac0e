// Stand-in for the host platform: the details of a carrier visit (vessel/train visit details); guardian of its BLs.
package com.talbero.argo.business.model;

import com.talbero.argo.business.api.Guardian;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class VisitDetails extends HibernatingEntity implements Guardian {
	private Long cvdGkey;
	private CarrierVisit cvdCv;
	private CarrierItinerary cvdItinerary = new CarrierItinerary();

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
}
