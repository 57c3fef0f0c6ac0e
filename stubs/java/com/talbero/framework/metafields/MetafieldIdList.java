// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.metafields;

public class MetafieldIdList {
	public MetafieldIdList() {}
	public MetafieldIdList(Object inArg0) {}
	public Object add(Object inArg0) { return null; }
	public Object addAll(Object inArg0) { return null; }
	public com.talbero.framework.metafields.MetafieldId get(Object inArg0) { return null; }
	public Object getSize() { return null; }
	public java.util.Iterator iterator() { return null; }
	public Object remove(Object inArg0) { return null; }
}
