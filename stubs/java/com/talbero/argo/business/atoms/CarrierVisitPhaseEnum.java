// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class CarrierVisitPhaseEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.CarrierVisitPhaseEnum ARRIVED = new CarrierVisitPhaseEnum("ARRIVED");
	public static final com.talbero.argo.business.atoms.CarrierVisitPhaseEnum CANCELED = new CarrierVisitPhaseEnum("CANCELED");
	public static final com.talbero.argo.business.atoms.CarrierVisitPhaseEnum CREATED = new CarrierVisitPhaseEnum("CREATED");
	public static final com.talbero.argo.business.atoms.CarrierVisitPhaseEnum INBOUND = new CarrierVisitPhaseEnum("INBOUND");
	public static final com.talbero.argo.business.atoms.CarrierVisitPhaseEnum WORKING = new CarrierVisitPhaseEnum("WORKING");
	public CarrierVisitPhaseEnum() { super(null, null, null, null, null, null); }
	public CarrierVisitPhaseEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public Object getKey() { return null; }
}
