// Stand-in for the host platform: a queue of work instructions served by a point of work.
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

public class WorkQueue extends HibernatingEntity {
	private Long wqGkey;
	private PointOfWork wqPowViaWorkShift;

	public Serializable getPrimaryKey() { return wqGkey; }
	public Long getWqGkey() { return wqGkey; }
	public void setWqGkey(Long inGkey) { wqGkey = inGkey; }
	public PointOfWork getWqPowViaWorkShift() { return wqPowViaWorkShift; }
	public void setWqPowViaWorkShift(PointOfWork inPow) { wqPowViaWorkShift = inPow; }
}
