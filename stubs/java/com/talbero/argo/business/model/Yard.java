// Stand-in for the host platform: a yard of a facility; a location where lots and units stand.
package com.talbero.argo.business.model;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class Yard extends HibernatingEntity implements ILocation {
	private Long yrdGkey;
	private String yrdId;
	private String yrdName;
	private Facility yrdFacility;
	private String yrdBinModel;

	public LocTypeEnum getLocType() {
		return LocTypeEnum.YARD;
	}

	public String getLocId() {
		return yrdId;
	}

	public Serializable getLocGkey() {
		return yrdGkey;
	}

	/** The name of the yard's top bin (the yard id unless set). */
	public String getYrdBinModel() {
		return yrdBinModel == null ? yrdId : yrdBinModel;
	}

	public void setYrdBinModel(String inYrdBinModel) {
		yrdBinModel = inYrdBinModel;
	}

	public Serializable getPrimaryKey() {
		return yrdGkey;
	}

	public Long getYrdGkey() {
		return yrdGkey;
	}

	public void setYrdGkey(Long inYrdGkey) {
		yrdGkey = inYrdGkey;
	}

	public String getYrdId() {
		return yrdId;
	}

	public void setYrdId(String inYrdId) {
		yrdId = inYrdId;
	}

	public String getYrdName() {
		return yrdName;
	}

	public void setYrdName(String inYrdName) {
		yrdName = inYrdName;
	}

	public Facility getYrdFacility() {
		return yrdFacility;
	}

	public void setYrdFacility(Facility inYrdFacility) {
		yrdFacility = inYrdFacility;
	}
}
