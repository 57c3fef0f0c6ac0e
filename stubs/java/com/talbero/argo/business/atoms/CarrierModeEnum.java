// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class CarrierModeEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.CarrierModeEnum VESSEL = new CarrierModeEnum("VESSEL");
	public CarrierModeEnum() { super(null, null, null, null, null, null); }
	public CarrierModeEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
