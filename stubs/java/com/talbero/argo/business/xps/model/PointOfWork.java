// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.xps.model;

public class PointOfWork {
	public PointOfWork() {}
	public Object getPointofworkOwnerPoolReference() { return null; }
	public Object getPointofworkPkey() { return null; }
}
