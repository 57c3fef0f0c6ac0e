/*
 * Checks that the controller takes its serviceable entity gkeys from getLotGkeys and reports
 * CargoLot as its serviceable entity id.
 */
package com.talbero.cargo.presentation;

import com.talbero.framework.presentation.PresentationHelper;
import com.talbero.framework.presentation.TestRequestContext;

import java.io.Serializable;

import junit.framework.Assert;

import org.jetbrains.annotations.Nullable;
import org.junit.Test;

public class CargoLotRecordEventFormControllerSaTestSuite {

	@Test
	public void testGetLotGkeys() {
		final Serializable lotGkey = 1L;
		// The anonymous subclass replaces getLotGkeys with a fixed one-element array, so the test
		// decides which key the controller sees. The override works only because the method is
		// package-visible and this test sits in the same package.
		CargoLotRecordEventFormController controller = new CargoLotRecordEventFormController(new TestRequestContext(), new PresentationHelper()) {
			@Override
			@Nullable
			Serializable[] getLotGkeys() {
				return new Serializable[] {lotGkey};
			}
		};
		// With one lot key supplied, the first serviceable gkey must be that same key.
		Serializable[] serviceableEntityGkeys = controller.getServiceableEntityGkeys();
		Assert.assertEquals(lotGkey, serviceableEntityGkeys[0]);
		Assert.assertEquals("CargoLot", controller.getServiceableEntityId());
	}
}
