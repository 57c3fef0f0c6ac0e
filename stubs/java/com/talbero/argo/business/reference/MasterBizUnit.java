// Stand-in for the host platform: creation of business units by role.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.BizRoleEnum;

public class MasterBizUnit {
	private MasterBizUnit() {
	}

	public static ScopedBizUnit findOrCreateBizUnit(String inId, BizRoleEnum inRole, String inName) {
		return ScopedBizUnit.findOrCreate(inId, inRole, inName);
	}
}
