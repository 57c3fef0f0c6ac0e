// Stand-in for the host platform: business units found or created in the store; bean "bizUnitManager".
package com.talbero.argo.business.reference;

import com.talbero.argo.business.api.IBizUnitManager;
import com.talbero.argo.business.atoms.BizRoleEnum;

public class BizUnitManagerPea implements IBizUnitManager {
	public ScopedBizUnit findOrCreateScopedBizUnit(String inId, BizRoleEnum inRole) {
		return ScopedBizUnit.findOrCreate(inId, inRole, null);
	}
}
