// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.ulc.server.application.navigation;

public class NavigationId {
	public NavigationId() {}
	public static com.talbero.framework.ulc.server.application.navigation.NavigationId getInstance(Object inArg0) { return null; }
}
