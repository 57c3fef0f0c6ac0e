// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.extension.handlers;

public class BarcodeTemplateExtensionResponse {
	public BarcodeTemplateExtensionResponse() {}
	public String getTemplate() { return null; }
}
