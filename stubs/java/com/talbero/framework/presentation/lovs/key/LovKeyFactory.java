// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.lovs.key;

public class LovKeyFactory {
	public LovKeyFactory() {}
	public static com.talbero.framework.presentation.lovs.key.LovKey valueOf(Object inArg0) { return null; }
}
