// Stand-in for the host platform: the registry of SNX property resolvers, filled by every resolver provider bean.
package com.talbero.argo.business.snx;

import com.talbero.argo.util.IPropertyResolverRegistry;
import com.talbero.framework.business.Roastery;

import java.util.HashMap;
import java.util.Map;

public class SnxPropertyResolvers implements IPropertyResolverRegistry {
	private static SnxPropertyResolvers _instance;
	private final Map<Class, IPropertyResolver> _resolvers = new HashMap<>();

	public static synchronized SnxPropertyResolvers getInstance() {
		if (_instance == null) {
			SnxPropertyResolvers registry = new SnxPropertyResolvers();
			new ArgoPropertyResolverProvider().register(registry);
			for (Object provider : Roastery.getBeanFactory().getBeansOfType(AbstractPropertyResolverProvider.class).values()) {
				((AbstractPropertyResolverProvider) provider).register(registry);
			}
			_instance = registry;
		}
		return _instance;
	}

	public void put(Class inValueClass, IPropertyResolver inResolver) {
		_resolvers.put(inValueClass, inResolver);
	}

	public IPropertyResolver get(Class inValueClass) {
		for (Class c = inValueClass; c != null; c = c.getSuperclass()) {
			IPropertyResolver resolver = _resolvers.get(c);
			if (resolver != null) {
				return resolver;
			}
		}
		return null;
	}
}
