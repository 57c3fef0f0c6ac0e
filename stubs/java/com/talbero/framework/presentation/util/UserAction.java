// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.util;

public class UserAction {
	public UserAction() {}
	public static com.talbero.framework.presentation.util.UserAction valueOf(Object inArg0) { return null; }
}
