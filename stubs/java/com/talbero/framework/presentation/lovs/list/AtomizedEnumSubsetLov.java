// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.presentation.lovs.list;

public class AtomizedEnumSubsetLov {
	public AtomizedEnumSubsetLov() {}
	public AtomizedEnumSubsetLov(Object inArg0, Object inArg1) {}
}
