// Stand-in for the host platform: a point of work (a crane or gang a work queue is worked by), with its pool.
package com.talbero.argo.business.xps.model;

import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;

public class PointOfWork extends HibernatingEntity {
	private Long pointofworkGkey;
	private Long pointofworkPkey;
	private String pointofworkName;
	private Long pointofworkOwnerPoolReference;

	public Serializable getPrimaryKey() {
		return pointofworkGkey;
	}

	public Long getPointofworkGkey() {
		return pointofworkGkey;
	}

	public void setPointofworkGkey(Long inValue) {
		pointofworkGkey = inValue;
	}

	public Long getPointofworkPkey() {
		return pointofworkPkey;
	}

	public void setPointofworkPkey(Long inValue) {
		pointofworkPkey = inValue;
	}

	public String getPointofworkName() {
		return pointofworkName;
	}

	public void setPointofworkName(String inValue) {
		pointofworkName = inValue;
	}

	public Long getPointofworkOwnerPoolReference() {
		return pointofworkOwnerPoolReference;
	}

	public void setPointofworkOwnerPoolReference(Long inValue) {
		pointofworkOwnerPoolReference = inValue;
	}
}
