// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class MoveInfoBean {
	public MoveInfoBean() {}
	public static com.talbero.inventory.business.units.MoveInfoBean createDefaultMoveInfoBean(Object inArg0, Object inArg1) { return null; }
	public Object setMoveKind(Object inArg0) { return null; }
}
