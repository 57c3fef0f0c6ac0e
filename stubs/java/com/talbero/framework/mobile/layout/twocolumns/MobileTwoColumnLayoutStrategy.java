// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.mobile.layout.twocolumns;

public class MobileTwoColumnLayoutStrategy {
	public MobileTwoColumnLayoutStrategy() {}
}
