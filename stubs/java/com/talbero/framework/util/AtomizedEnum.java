// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.util;

public class AtomizedEnum {
	public AtomizedEnum() {}
	public AtomizedEnum(String inKey) {  }
	public AtomizedEnum(Object inArg0, Object inArg1, Object inArg2, Object inArg3, Object inArg4, Object inArg5) {}
	public Object getEnum(Object inArg0, Object inArg1) { return null; }
	public Object getEnumList(Object inArg0) { return null; }
	public Object getEnumMap(Object inArg0) { return null; }
	public Object getKey() { return null; }
	public Object iterator(Object inArg0) { return null; }
}
