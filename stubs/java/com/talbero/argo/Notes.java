// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class Notes {
	public Notes() {}
	public String getNote() { return null; }
}
