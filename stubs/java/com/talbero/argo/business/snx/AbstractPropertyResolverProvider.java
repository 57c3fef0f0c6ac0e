// Stand-in for the host platform: a bean that contributes SNX property resolvers (every such bean is asked to register).
package com.talbero.argo.business.snx;

import com.talbero.argo.util.IPropertyResolverRegistry;

public abstract class AbstractPropertyResolverProvider {
	public abstract void register(IPropertyResolverRegistry inRegistry);
}
