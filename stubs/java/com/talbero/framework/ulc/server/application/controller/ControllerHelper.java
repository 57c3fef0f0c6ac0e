// Stand-in for the host platform: controller helpers: the UI entity command registry and action security.
package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.util.UserAction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ControllerHelper {
	private ControllerHelper() {}

	/** The registry the host fills by calling each module's IUiEntityCommandProvider.register. */
	public static IUiEntityCommandRegistry getUiEntityCommandRegistry() { return REGISTRY; }

	public static boolean isGrantedBySecurity(UserAction inAction, String inEntityName) {
		return FrameworkPresentationUtils.isGrantedBySecurity(inAction, inEntityName);
	}

	private static final IUiEntityCommandRegistry REGISTRY = new IUiEntityCommandRegistry() {
		private final Map<UserAction, AbstractUiEntityCommandFactory> _factories = new ConcurrentHashMap<UserAction, AbstractUiEntityCommandFactory>();

		public void put(UserAction inAction, AbstractUiEntityCommandFactory inFactory) { _factories.put(inAction, inFactory); }

		public IUiEntityCommand get(UserAction inAction) {
			AbstractUiEntityCommandFactory factory = inAction == null ? null : _factories.get(inAction);
			return factory == null ? null : factory.create();
		}
	};
}
