// Stand-in for the host platform: inventory requests the cargo module calls directly (bean "inventoryBizFacade").
package com.talbero.inventory.portal;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;

import java.io.Serializable;

public interface IInventoryBizFacade {
	void validateUnitAndBlCompatability(UserContext inUserContext, BizResponse inOutResponse, Serializable[] inUfvGkeys, FieldChanges inChanges);
}
