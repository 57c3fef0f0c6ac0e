// Stand-in for the host platform: the "barcodeTemplateHelper" bean; runs the barcode template code extension
// (the enabled Extension of that name; its class's no-argument method gives the template; contents that name no class
// stand for code that returns them: the template itself).
package com.talbero.inventory.business;

import com.talbero.extension.business.Extension;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.UserContext;
import com.talbero.inventory.extension.handlers.BarcodeTemplateExtensionResponse;
import com.talbero.services.business.StoreQuery;
import org.apache.log4j.Logger;

public class BarcodeTemplateHelper {
	public BarcodeTemplateExtensionResponse invokeCodeExtension(UserContext inUserContext, String inExtensionName, String inMethodName) {
		BarcodeTemplateExtensionResponse response = new BarcodeTemplateExtensionResponse();
		for (Object o : StoreQuery.find("Extension", MetafieldIdFactory.valueOf("extName"), inExtensionName)) {
			Extension extension = (Extension) o;
			if (Boolean.FALSE.equals(extension.getExtEnabled())) {
				continue;
			}
			try {
				String code = extension.getExtensionClassName();
				if (code == null || !code.matches("([a-z]\\w*\\.)+[A-Z]\\w*")) {
					response.setTemplate(code);
					break;
				}
				Object callback = Class.forName(extension.getExtensionClassName()).getDeclaredConstructor().newInstance();
				Object template = callback.getClass().getMethod(inMethodName).invoke(callback);
				response.setTemplate(template == null ? null : template.toString());
			} catch (ReflectiveOperationException | LinkageError e) {
				LOGGER.warn("extension " + inExtensionName + " failed: " + e);
			}
			break;
		}
		return response;
	}

	private static final Logger LOGGER = Logger.getLogger(BarcodeTemplateHelper.class);
}
