// Stand-in for the host platform: the SNX property resolvers by the class of value they give.
package com.talbero.argo.util;

import com.talbero.argo.business.snx.IPropertyResolver;

public interface IPropertyResolverRegistry {
	void put(Class inValueClass, IPropertyResolver inResolver);

	/** The resolver for the class or its nearest registered superclass; null when none. */
	IPropertyResolver get(Class inValueClass);
}
