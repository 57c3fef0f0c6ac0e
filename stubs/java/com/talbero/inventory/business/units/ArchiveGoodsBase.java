// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class ArchiveGoodsBase {
	public ArchiveGoodsBase() {}
	public Object onArchive(Object inArg0) { return null; }
}
