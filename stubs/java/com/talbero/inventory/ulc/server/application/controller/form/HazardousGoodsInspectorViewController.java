// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.ulc.server.application.controller.form;

public class HazardousGoodsInspectorViewController {
	public HazardousGoodsInspectorViewController() {}
	public HazardousGoodsInspectorViewController(Object inArg0) {}
	public Object showViewInNewDialog(Object inArg0) { return null; }
}
