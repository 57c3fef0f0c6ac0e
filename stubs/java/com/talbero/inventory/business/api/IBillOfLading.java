// Stand-in for the host platform: a bill of lading as inventory sees it (cargo's BillOfLading implements it).
package com.talbero.inventory.business.api;

import java.util.Set;

public interface IBillOfLading {
	Set getBlItems();

	Long getGkey();
}
