// Stand-in for the host platform: what the barcode template code extension answers: the template (ZPL) text.
package com.talbero.inventory.extension.handlers;

import com.talbero.extension.handler.AbstractExtensionResponse;

public class BarcodeTemplateExtensionResponse extends AbstractExtensionResponse {
	private String _template;

	public String getTemplate() { return _template; }
	public void setTemplate(String inTemplate) { _template = inTemplate; }
}
