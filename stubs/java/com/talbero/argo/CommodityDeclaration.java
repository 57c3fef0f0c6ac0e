// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.argo;

public class CommodityDeclaration {
	public CommodityDeclaration() {}
	public Object addNewCustomsDocument() { return null; }
	public Object setCustomsDocumentArray(Object inArg0) { return null; }
}
