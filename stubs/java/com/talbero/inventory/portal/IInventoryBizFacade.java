// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.portal;

public interface IInventoryBizFacade {
	public default Object validateUnitAndBlCompatability(Object inArg0, Object inArg1, Object inArg2, Object inArg3) { return null; }
}
