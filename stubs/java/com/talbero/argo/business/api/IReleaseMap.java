// Stand-in for the host platform: how an EDI release code maps to a hold/permission action.
package com.talbero.argo.business.api;

import com.talbero.argo.business.atoms.EdiReleaseMapCarrierMatchEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapModifyQuantityEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapQuantityMatchEnum;

import java.util.List;

public interface IReleaseMap {
	String getEdirelmapEdiCode();

	/** The gkey of the flag type the code applies or releases. */
	Long getEdirelmapFlagType();

	/** True: the code applies a hold; false: it releases it (or grants a permission). */
	Boolean getEdirelmapIsHold();

	Boolean getEdirelmapIsQuantityNegative();

	EdiReleaseMapQuantityMatchEnum getEdirelmapMatchQty();

	EdiReleaseMapModifyQuantityEnum getEdirelmapModifyQty();

	EdiReleaseMapCarrierMatchEnum getEdirelmapReleaseCarrierMatch();

	/** The other codes that must come with this one. */
	List<String> getEdirelmapDependentCodesList();
}
