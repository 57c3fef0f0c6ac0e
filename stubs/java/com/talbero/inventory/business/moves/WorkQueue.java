// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.moves;

public class WorkQueue {
	public WorkQueue() {}
	public com.talbero.argo.business.xps.model.PointOfWork getWqPowViaWorkShift() { return null; }
}
