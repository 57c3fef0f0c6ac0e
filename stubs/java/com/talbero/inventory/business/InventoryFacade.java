// Stand-in for the host platform: the "inventoryFacade" bean; hands on to the cargo module's inventory cargo manager.
package com.talbero.inventory.business;

import com.talbero.framework.business.Roastery;
import com.talbero.inventory.business.api.InventoryCargoManager;

public class InventoryFacade {
	public InventoryCargoManager getInventoryCargoManager() {
		return (InventoryCargoManager) Roastery.getBean("inventoryCargoManager");
	}
}
