// Stand-in for the host platform: a railcar's visit, arriving on an inbound train visit and/or leaving on an outbound one.
package com.talbero.argo.business.rail;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.ILocation;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class RailcarVisit extends HibernatingEntity implements ILocation {
	private Long rcarvGkey;
	private String rcarvRailcarId;
	private CarrierVisit rcarvIbCv;
	private CarrierVisit rcarvObCv;

	public LocTypeEnum getLocType() {
		return LocTypeEnum.RAILCAR;
	}

	public String getLocId() {
		return rcarvRailcarId;
	}

	public Serializable getLocGkey() {
		return rcarvGkey;
	}

	public CarrierVisit getInboundCv() {
		return rcarvIbCv;
	}

	public CarrierVisit getOutboundCv() {
		return rcarvObCv;
	}

	public Serializable getPrimaryKey() {
		return rcarvGkey;
	}

	public Long getRcarvGkey() {
		return rcarvGkey;
	}

	public void setRcarvGkey(Long inGkey) {
		rcarvGkey = inGkey;
	}

	public String getRcarvRailcarId() {
		return rcarvRailcarId;
	}

	public void setRcarvRailcarId(String inId) {
		rcarvRailcarId = inId;
	}

	public CarrierVisit getRcarvIbCv() {
		return rcarvIbCv;
	}

	public void setRcarvIbCv(CarrierVisit inCv) {
		rcarvIbCv = inCv;
	}

	public CarrierVisit getRcarvObCv() {
		return rcarvObCv;
	}

	public void setRcarvObCv(CarrierVisit inCv) {
		rcarvObCv = inCv;
	}
}
