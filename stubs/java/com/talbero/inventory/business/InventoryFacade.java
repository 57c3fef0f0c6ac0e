// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business;

public class InventoryFacade {
	public InventoryFacade() {}
	public Object getInventoryCargoManager() { return null; }
}
