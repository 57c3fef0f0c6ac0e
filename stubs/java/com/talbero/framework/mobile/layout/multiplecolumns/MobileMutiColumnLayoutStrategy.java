// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.mobile.layout.multiplecolumns;

public class MobileMutiColumnLayoutStrategy {
	public MobileMutiColumnLayoutStrategy() {}
	public Object addLayoutStrategy(Object inArg0, Object inArg1) { return null; }
	public Object layout(Object inArg0, Object inArg1) { return null; }
	public Object safeFormLayout(Object inArg0) { return null; }
}
