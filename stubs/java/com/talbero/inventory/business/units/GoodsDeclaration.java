// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business.units;

public class GoodsDeclaration {
	public GoodsDeclaration() {}
	public Object getCustomsDocumentVao() { return null; }
}
