// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.framework.mobile.converters;

public class MobileLov {
	public MobileLov() {}
	public java.io.Serializable getGkey() { return null; }
}
