// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.lovs.factory;

public class FrameworkLovFactory {
	public static final Object EMPTY = "EMPTY";
	public FrameworkLovFactory() {}
}
