// Stand-in for the host platform: the argo atom EventEnum, the built-in event types.
package com.talbero.argo.business.atoms;

import com.talbero.argo.business.api.IEventType;
import com.talbero.framework.util.AtomizedEnum;

public class EventEnum extends AtomizedEnum implements IEventType {
	public static final EventEnum BL_CREATE = new EventEnum("BL_CREATE", LogicalEntityEnum.BL, FunctionalAreaEnum.CARGO);
	public static final EventEnum BL_PROPERTY_UPDATE = new EventEnum("BL_PROPERTY_UPDATE", LogicalEntityEnum.BL, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_DAMAGE = new EventEnum("CARGO_DAMAGE", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_DAMAGE_REPAIRED = new EventEnum("CARGO_DAMAGE_REPAIRED", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_DELIVER = new EventEnum("CARGO_DELIVER", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_DERAMP = new EventEnum("CARGO_DERAMP", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_DISCH = new EventEnum("CARGO_DISCH", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_LOAD = new EventEnum("CARGO_LOAD", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_MANUFACTURED = new EventEnum("CARGO_MANUFACTURED", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_MOVE = new EventEnum("CARGO_MOVE", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_POSITION_UPDATED = new EventEnum("CARGO_POSITION_UPDATED", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_PROPERTY_UPDATE = new EventEnum("CARGO_PROPERTY_UPDATE", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_RAMP = new EventEnum("CARGO_RAMP", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_RECEIVE = new EventEnum("CARGO_RECEIVE", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_RECONSIGN = new EventEnum("CARGO_RECONSIGN", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_RECONSIGN_OFF = new EventEnum("CARGO_RECONSIGN_OFF", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_SPLIT = new EventEnum("CARGO_SPLIT", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_SPLIT_OFF = new EventEnum("CARGO_SPLIT_OFF", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_STRIP = new EventEnum("CARGO_STRIP", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_STUFF = new EventEnum("CARGO_STUFF", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_TRANSLOAD = new EventEnum("CARGO_TRANSLOAD", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_UNWRAP = new EventEnum("CARGO_UNWRAP", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum CARGO_WRAP = new EventEnum("CARGO_WRAP", LogicalEntityEnum.CARGOLOT, FunctionalAreaEnum.CARGO);
	public static final EventEnum DISCREPANCY_NOTED = new EventEnum("DISCREPANCY_NOTED", LogicalEntityEnum.UNIT, FunctionalAreaEnum.CARGO);
	public static final EventEnum EDI_UNIT_BOL_DETACHED = new EventEnum("EDI_UNIT_BOL_DETACHED", LogicalEntityEnum.UNIT, null);
	public static final EventEnum EQ_RESERVE_BL = new EventEnum("EQ_RESERVE_BL", LogicalEntityEnum.UNIT, null);
	public static final EventEnum REROUTE_BL = new EventEnum("REROUTE_BL", LogicalEntityEnum.BL, FunctionalAreaEnum.CARGO);
	public static final EventEnum UNIT_CANCEL_RESERVE = new EventEnum("UNIT_CANCEL_RESERVE", LogicalEntityEnum.UNIT, null);
	public static final EventEnum UNIT_CREATE = new EventEnum("UNIT_CREATE", LogicalEntityEnum.UNIT, null);
	public static final EventEnum UNIT_DELIVER = new EventEnum("UNIT_DELIVER", LogicalEntityEnum.UNIT, null);
	public static final EventEnum UNIT_NOTICE = new EventEnum("UNIT_NOTICE", LogicalEntityEnum.UNIT, null);
	public static final EventEnum UNIT_RECEIVE = new EventEnum("UNIT_RECEIVE", LogicalEntityEnum.UNIT, null);
	public static final EventEnum UNIT_RESERVE = new EventEnum("UNIT_RESERVE", LogicalEntityEnum.UNIT, null);
	public static final EventEnum UNIT_ROLL = new EventEnum("UNIT_ROLL", LogicalEntityEnum.UNIT, null);
	public static final EventEnum UNIT_STRIP = new EventEnum("UNIT_STRIP", LogicalEntityEnum.UNIT, null);
	public static final EventEnum UNIT_STUFF = new EventEnum("UNIT_STUFF", LogicalEntityEnum.UNIT, null);
	public static final EventEnum UNIT_TRANSLOAD_TO_EMPTY = new EventEnum("UNIT_TRANSLOAD_TO_EMPTY", LogicalEntityEnum.UNIT, null);
	public static final EventEnum UNIT_TRANSLOAD_TO_FULL = new EventEnum("UNIT_TRANSLOAD_TO_FULL", LogicalEntityEnum.UNIT, null);

	private final LogicalEntityEnum _appliesTo;
	private final FunctionalAreaEnum _functionalArea;

	protected EventEnum(String inKey, LogicalEntityEnum inAppliesTo, FunctionalAreaEnum inFunctionalArea) {
		super(inKey, "atom.EventEnum." + inKey + ".description", "atom.EventEnum." + inKey + ".code", "", "", "");
		_appliesTo = inAppliesTo;
		_functionalArea = inFunctionalArea;
	}

	public static EventEnum getEnum(String inKey) {
		return (EventEnum) getEnum(EventEnum.class, inKey);
	}

	public String getId() {
		return getKey();
	}

	public LogicalEntityEnum getAppliesToEntityType() {
		return _appliesTo;
	}

	public FunctionalAreaEnum getFunctionalArea() {
		return _functionalArea;
	}
}
