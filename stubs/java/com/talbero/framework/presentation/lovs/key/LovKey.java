// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.lovs.key;

public class LovKey {
	public LovKey() {}
	public Object getFilter() { return null; }
	public java.util.Map getParameterMap() { return null; }
	public Object setParameterMap(Object inArg0) { return null; }
}
