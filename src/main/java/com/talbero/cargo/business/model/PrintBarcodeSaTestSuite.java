/*
 * Checks that the barcode template extension returns a ZPL template. Inside a transaction on the
 * yard session, it fetches the helper bean and calls the extension's getTemplate with the test
 * user context. It then asserts that the template text is not null.
 */
package com.talbero.cargo.business.model;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.inventory.business.BarcodeTemplateHelper;
import com.talbero.inventory.extension.handlers.BarcodeTemplateExtensionResponse;

import junit.framework.TestCase;

/**
 * Barcode template printing tests.
 *
 */
public class PrintBarcodeSaTestSuite extends AbstractCargoTestCase {

	public PrintBarcodeSaTestSuite(String inS) {
		super(inS);
	}

	public void setUp() throws Exception{
		super.setUp();
	}

	public void tearDown() throws Exception{
		super.tearDown();
	}

	/**
	 * Test ZPL Template Choose.
	 */
	public void testZPLTemplate() {
		sessionForYard1111().invoke(new CarinaPersistenceCallback() {
			protected void doInTransaction() {
				BarcodeTemplateHelper barcodeTemplateHelper = (BarcodeTemplateHelper) Roastery.getBean("barcodeTemplateHelper");
				// A null response would throw a NullPointerException on the next line instead of
				// failing the assertion with its message.
				BarcodeTemplateExtensionResponse barcodeTemplateExtensionResponse = barcodeTemplateHelper.invokeCodeExtension(getTestUserContext(), "BarcodeZPLTemplate", "getTemplate");
				String zplTemplate = barcodeTemplateExtensionResponse.getTemplate();
				// Only presence is checked, so an empty template string still passes.
				TestCase.assertNotNull("Template Missing:", zplTemplate);
			}
		});
	}

}
