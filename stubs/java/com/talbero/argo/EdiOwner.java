// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class EdiOwner {
	public EdiOwner() {}
	public Object setOwner(Object inArg0) { return null; }
}
