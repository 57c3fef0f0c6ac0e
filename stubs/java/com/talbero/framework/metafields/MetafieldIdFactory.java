// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.metafields;

public class MetafieldIdFactory {
	public MetafieldIdFactory() {}
	public static com.talbero.framework.metafields.MetafieldId getCompoundMetafieldId(Object inArg0, Object inArg1) { return null; }
	public static com.talbero.framework.metafields.MetafieldId valueOf(Object inArg0) { return null; }
}
