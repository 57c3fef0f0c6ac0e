// Stand-in for the host platform: the framework's user actions.
package com.talbero.framework.presentation.util;

public final class FrameworkUserActions {
	public static final UserAction CREATE = UserAction.valueOf("CREATE");
	public static final UserAction DELETE = UserAction.valueOf("DELETE");
	public static final UserAction EXECUTE = UserAction.valueOf("EXECUTE");
	public static final UserAction REFRESH = UserAction.valueOf("REFRESH");
	public static final UserAction SELECT_ACTION = UserAction.valueOf("SELECT_ACTION");
	public static final UserAction UPDATE = UserAction.valueOf("UPDATE");
	public static final UserAction VIEW = UserAction.valueOf("VIEW");

	private FrameworkUserActions() {}
}
