// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.moves;

public class MoveEvent {
	public MoveEvent() {}
	public static com.talbero.inventory.business.moves.MoveEvent getLastMoveEvent(Object inArg0, Object inArg1) { return null; }
	public Object getMveFromPosition() { return null; }
	public Object getMveToPosition() { return null; }
}
