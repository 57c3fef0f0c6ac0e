// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.atoms;

public class EventEnum extends com.talbero.framework.util.AtomizedEnum {
	public static final com.talbero.argo.business.atoms.EventEnum BL_CREATE = new EventEnum("BL_CREATE");
	public static final com.talbero.argo.business.atoms.EventEnum BL_PROPERTY_UPDATE = new EventEnum("BL_PROPERTY_UPDATE");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_DAMAGE = new EventEnum("CARGO_DAMAGE");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_DAMAGE_REPAIRED = new EventEnum("CARGO_DAMAGE_REPAIRED");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_DELIVER = new EventEnum("CARGO_DELIVER");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_DERAMP = new EventEnum("CARGO_DERAMP");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_DISCH = new EventEnum("CARGO_DISCH");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_LOAD = new EventEnum("CARGO_LOAD");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_MANUFACTURED = new EventEnum("CARGO_MANUFACTURED");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_MOVE = new EventEnum("CARGO_MOVE");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_POSITION_UPDATED = new EventEnum("CARGO_POSITION_UPDATED");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_PROPERTY_UPDATE = new EventEnum("CARGO_PROPERTY_UPDATE");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_RAMP = new EventEnum("CARGO_RAMP");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_RECEIVE = new EventEnum("CARGO_RECEIVE");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_RECONSIGN = new EventEnum("CARGO_RECONSIGN");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_RECONSIGN_OFF = new EventEnum("CARGO_RECONSIGN_OFF");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_SPLIT = new EventEnum("CARGO_SPLIT");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_SPLIT_OFF = new EventEnum("CARGO_SPLIT_OFF");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_STRIP = new EventEnum("CARGO_STRIP");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_STUFF = new EventEnum("CARGO_STUFF");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_TRANSLOAD = new EventEnum("CARGO_TRANSLOAD");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_UNWRAP = new EventEnum("CARGO_UNWRAP");
	public static final com.talbero.argo.business.atoms.EventEnum CARGO_WRAP = new EventEnum("CARGO_WRAP");
	public static final com.talbero.argo.business.atoms.EventEnum DISCREPANCY_NOTED = new EventEnum("DISCREPANCY_NOTED");
	public static final com.talbero.argo.business.atoms.EventEnum EDI_UNIT_BOL_DETACHED = new EventEnum("EDI_UNIT_BOL_DETACHED");
	public static final com.talbero.argo.business.atoms.EventEnum EQ_RESERVE_BL = new EventEnum("EQ_RESERVE_BL");
	public static final com.talbero.argo.business.atoms.EventEnum REROUTE_BL = new EventEnum("REROUTE_BL");
	public static final com.talbero.argo.business.atoms.EventEnum UNIT_CANCEL_RESERVE = new EventEnum("UNIT_CANCEL_RESERVE");
	public static final com.talbero.argo.business.atoms.EventEnum UNIT_CREATE = new EventEnum("UNIT_CREATE");
	public static final com.talbero.argo.business.atoms.EventEnum UNIT_DELIVER = new EventEnum("UNIT_DELIVER");
	public static final com.talbero.argo.business.atoms.EventEnum UNIT_NOTICE = new EventEnum("UNIT_NOTICE");
	public static final com.talbero.argo.business.atoms.EventEnum UNIT_RECEIVE = new EventEnum("UNIT_RECEIVE");
	public static final com.talbero.argo.business.atoms.EventEnum UNIT_RESERVE = new EventEnum("UNIT_RESERVE");
	public static final com.talbero.argo.business.atoms.EventEnum UNIT_ROLL = new EventEnum("UNIT_ROLL");
	public static final com.talbero.argo.business.atoms.EventEnum UNIT_STRIP = new EventEnum("UNIT_STRIP");
	public static final com.talbero.argo.business.atoms.EventEnum UNIT_STUFF = new EventEnum("UNIT_STUFF");
	public static final com.talbero.argo.business.atoms.EventEnum UNIT_TRANSLOAD_TO_EMPTY = new EventEnum("UNIT_TRANSLOAD_TO_EMPTY");
	public static final com.talbero.argo.business.atoms.EventEnum UNIT_TRANSLOAD_TO_FULL = new EventEnum("UNIT_TRANSLOAD_TO_FULL");
	public EventEnum() { super(null, null, null, null, null, null); }
	public EventEnum(String inKey) { super(inKey, inKey, inKey, null, null, null); }
	public static Object getEnum(Object inArg0) { return null; }
	public Object getId() { return null; }
	public Object getKey() { return null; }
}
