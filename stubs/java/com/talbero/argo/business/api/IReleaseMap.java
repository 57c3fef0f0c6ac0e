// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo.business.api;

public interface IReleaseMap {
	public default java.util.List getEdirelmapDependentCodesList() { return null; }
	public default String getEdirelmapEdiCode() { return null; }
	public default Long getEdirelmapFlagType() { return null; }
	public default Object getEdirelmapIsHold() { return null; }
	public default Object getEdirelmapIsQuantityNegative() { return null; }
	public default com.talbero.argo.business.atoms.EdiReleaseMapQuantityMatchEnum getEdirelmapMatchQty() { return null; }
	public default com.talbero.argo.business.atoms.EdiReleaseMapModifyQuantityEnum getEdirelmapModifyQty() { return null; }
	public default com.talbero.argo.business.atoms.EdiReleaseMapCarrierMatchEnum getEdirelmapReleaseCarrierMatch() { return null; }
}
