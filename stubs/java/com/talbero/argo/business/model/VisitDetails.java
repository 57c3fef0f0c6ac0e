// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.model;

public class VisitDetails {
	public VisitDetails() {}
	public com.talbero.argo.business.model.CarrierVisit getCvdCv() { return null; }
	public java.io.Serializable getCvdGkey() { return null; }
	public Object getCvdItinerary() { return null; }
}
