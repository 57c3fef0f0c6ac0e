// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.inventory.business;

public class BarcodeTemplateHelper {
	public BarcodeTemplateHelper() {}
	public com.talbero.inventory.extension.handlers.BarcodeTemplateExtensionResponse invokeCodeExtension(Object inArg0, Object inArg1, Object inArg2) { return null; }
}
