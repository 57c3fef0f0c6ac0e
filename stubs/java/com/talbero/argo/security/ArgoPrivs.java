// Stand-in for the host platform: the argo privileges the cargo module checks.
package com.talbero.argo.security;

import com.talbero.security.authorization.IPrivilege;
import com.talbero.security.authorization.PrivilegeFactory;

public class ArgoPrivs {
	private ArgoPrivs() {
	}

	public static final IPrivilege BILL_OF_LADING_ADD = PrivilegeFactory.valueOf("BILL_OF_LADING_ADD");
	public static final IPrivilege BILL_OF_LADING_DELETE = PrivilegeFactory.valueOf("BILL_OF_LADING_DELETE");
	public static final IPrivilege BILL_OF_LADING_EDIT = PrivilegeFactory.valueOf("BILL_OF_LADING_EDIT");
	public static final IPrivilege BILL_OF_LADING_VIEW = PrivilegeFactory.valueOf("BILL_OF_LADING_VIEW");
	public static final IPrivilege CARGO_ADD_LOT = PrivilegeFactory.valueOf("CARGO_ADD_LOT");
	public static final IPrivilege CARGO_ADJUST_QUANTITY = PrivilegeFactory.valueOf("CARGO_ADJUST_QUANTITY");
	public static final IPrivilege CARGO_LOT_DENY_ADJUST_CARGO_LOT_QUANTITY_VESSEL = PrivilegeFactory.valueOf("CARGO_LOT_DENY_ADJUST_CARGO_LOT_QUANTITY_VESSEL");
}
