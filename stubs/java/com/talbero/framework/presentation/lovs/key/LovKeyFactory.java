// Stand-in for the host platform: makes lov keys.
package com.talbero.framework.presentation.lovs.key;

import com.talbero.framework.portal.query.DomainQuery;

public class LovKeyFactory {
	private LovKeyFactory() {}

	public static LovKey valueOf(String inKey) {
		return new BaseLovKey(inKey, null);
	}

	public static IDomainQueryLovKey valueOf(DomainQuery inDomainQuery) {
		return new BaseLovKey("domainQuery", inDomainQuery);
	}
}
