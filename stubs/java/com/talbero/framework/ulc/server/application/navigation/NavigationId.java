// Stand-in for the host platform: a navigation node id (one instance per id).
package com.talbero.framework.ulc.server.application.navigation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NavigationId {
	private static final Map<String, NavigationId> IDS = new ConcurrentHashMap<String, NavigationId>();
	private final String _id;

	private NavigationId(String inId) { _id = inId; }

	public static NavigationId getInstance(String inId) { return IDS.computeIfAbsent(inId, NavigationId::new); }
	public String getId() { return _id; }
	public String toString() { return _id; }
}
