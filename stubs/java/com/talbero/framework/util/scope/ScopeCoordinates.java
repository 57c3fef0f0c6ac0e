// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util.scope;

public class ScopeCoordinates {
	public static final com.talbero.framework.util.scope.ScopeCoordinates SCOPE_LEVEL_3 = new ScopeCoordinates("SCOPE_LEVEL_3");
	public ScopeCoordinates() {}
	public ScopeCoordinates(String inKey) {  }
}
