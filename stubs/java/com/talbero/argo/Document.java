// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class Document {
	public Document() {}
	public Object setDocumentIdentifier(Object inArg0) { return null; }
	public Object setDocumentType(Object inArg0) { return null; }
}
