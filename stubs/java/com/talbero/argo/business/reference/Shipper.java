// Stand-in for the host platform: a shipper or consignee (business unit in role SHIPPER).
package com.talbero.argo.business.reference;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.BizRoleEnum;

public class Shipper extends ScopedBizUnit {
	public Shipper() {
		setBzuRole(BizRoleEnum.SHIPPER);
	}

	Shipper(String inId, String inName) {
		super(inId, inName, BizRoleEnum.SHIPPER);
	}

	public static Shipper findShipper(String inId) {
		return (Shipper) findScopedBizUnit(inId, BizRoleEnum.SHIPPER);
	}

	public static Shipper findOrCreateShipper(String inId, String inName) {
		return (Shipper) findOrCreate(inId, BizRoleEnum.SHIPPER, inName);
	}

	/** The shipper with this id, else the one with this name, else a new one. */
	public static Shipper findOrCreateShipperByIdOrName(String inIdOrName) {
		Shipper shipper = findShipper(inIdOrName);
		if (shipper == null && inIdOrName != null) {
			shipper = (Shipper) RefQuery.find("Shipper", ArgoRefField.BZU_NAME, inIdOrName);
		}
		return shipper != null ? shipper : findOrCreateShipper(inIdOrName, inIdOrName);
	}

	public static Shipper resolveShipperFromScopedBizUnit(ScopedBizUnit inBzu) {
		if (inBzu == null || inBzu instanceof Shipper) {
			return (Shipper) inBzu;
		}
		return findShipper(inBzu.getBzuId());
	}
}
