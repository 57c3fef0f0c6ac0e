// Stand-in for the host platform: business units by id and role; bean "bizUnitManager".
package com.talbero.argo.business.api;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.reference.ScopedBizUnit;

public interface IBizUnitManager {
	ScopedBizUnit findOrCreateScopedBizUnit(String inId, BizRoleEnum inRole);
}
