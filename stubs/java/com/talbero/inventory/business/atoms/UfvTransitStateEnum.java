// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.atoms;

public class UfvTransitStateEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.inventory.business.atoms.UfvTransitStateEnum S10_ADVISED = new UfvTransitStateEnum("S10_ADVISED");
	public static final com.talbero.inventory.business.atoms.UfvTransitStateEnum S20_INBOUND = new UfvTransitStateEnum("S20_INBOUND");
	public static final com.talbero.inventory.business.atoms.UfvTransitStateEnum S30_ECIN = new UfvTransitStateEnum("S30_ECIN");
	public static final com.talbero.inventory.business.atoms.UfvTransitStateEnum S40_YARD = new UfvTransitStateEnum("S40_YARD");
	public static final com.talbero.inventory.business.atoms.UfvTransitStateEnum S50_ECOUT = new UfvTransitStateEnum("S50_ECOUT");
	public static final com.talbero.inventory.business.atoms.UfvTransitStateEnum S60_LOADED = new UfvTransitStateEnum("S60_LOADED");
	public static final com.talbero.inventory.business.atoms.UfvTransitStateEnum S70_DEPARTED = new UfvTransitStateEnum("S70_DEPARTED");
	public static final com.talbero.inventory.business.atoms.UfvTransitStateEnum S99_RETIRED = new UfvTransitStateEnum("S99_RETIRED");
	public UfvTransitStateEnum() { super(null, null, null, null, null, null); }
	public UfvTransitStateEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
}
