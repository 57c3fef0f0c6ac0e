// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.mobile.layout;

public class MobileNullSafeLayoutStrategy {
	public MobileNullSafeLayoutStrategy() {}
	public Object layout(Object inArg0, Object inArg1) { return null; }
}
