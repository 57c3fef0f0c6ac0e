// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.util;

public class FrameworkUserActions {
	public static final String CREATE = "CREATE";
	public static final String DELETE = "DELETE";
	public static final String EXECUTE = "EXECUTE";
	public static final String REFRESH = "REFRESH";
	public static final String SELECT_ACTION = "SELECT_ACTION";
	public static final String UPDATE = "UPDATE";
	public static final String VIEW = "VIEW";
	public FrameworkUserActions() {}
}
