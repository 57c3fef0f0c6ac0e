/*
 * Drives cargo lot request lines through HOST on items made by the support helpers, and reads lots
 * back through HibernateApi to check ids and quantities. Each test starts from an item's default
 * lot. Identifying takes pieces out of it, split and reconsign move part of it to a new BL, and a
 * delivery order is made from it. A manufactured lot is printed as a barcode through the !form
 * door once a template Extension exists.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talbero.cargo.business.model.CargoLot;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import java.io.Serializable;
import org.junit.BeforeClass;
import org.junit.Test;

/** Through the start: cargo lots identified, renumbered, updated, adjusted, split, reconsigned; delivery order, barcode. */
public class CargoHostCargoLotTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	/**
	 * Looks a lot up by key; the tests pass Long keys.
	 */
	static CargoLot lot(Serializable inKey) {
		return (CargoLot) HibernateApi.getInstance().get(CargoLot.class, inKey);
	}

	@Test
	public void identifyRenumberUpdateAndAdjust() {
		Long item = item(bl("J3I"), "A", "blitemQuantity=10");
		// The item's default lot is the generic lot that identified lots are taken from.
		Long generic = (Long) CargoLot.findDefaultCargoLot((Long) item).getPrimaryKey();
		BizResponse identified = HOST.run("cargoLotIdentifyGenericLot blitemGkey=" + item + " CargoLot lotId=J3LOT1");
		Long lot = (Long) identified.getCreatedPrimaryKey();
		assertEquals("J3LOT1", lot(lot).getLotId());
		// Ten pieces minus the one identified as J3LOT1 leaves 9.
		assertEquals("one piece leaves the generic lot", 9.0, lot(generic).getLotQuantity(), 0);
		assertTrue("an id is unique on its item", HOST.run("cargoLotIdentifyGenericLot blitemGkey=" + item + " CargoLot lotId=J3LOT1").hasError());
		assertFalse(HOST.run("cargoLotIdentify CargoLot:" + lot + " lotId=J3LOT2").hasError());
		assertEquals("renumbered", "J3LOT2", lot(lot).getLotId());
		assertTrue("an id is required", HOST.run("cargoLotIdentify CargoLot:" + generic).hasError());
		// The weight update succeeds on the generic lot, although the adjust below refuses that
		// same lot.
		assertFalse(HOST.run("cargoLotUpdate CargoLot:" + generic + " lotWeightTotalKg=900").hasError());
		assertEquals(900.0, lot(generic).getLotWeightTotalKg(), 0);
		assertTrue("a default lot is not adjusted", HOST.run("cargoLotAdjustQuantity CargoLot:" + generic + " lotQuantityAdjusted=7.0 lotAdjustQuantityNote=counted").hasError());
		// The identified lot holds one piece and may not be set to 3.0; with a note, setting it to
		// 0.0 succeeds further down.
		assertTrue("an identified lot only goes to 0", HOST.run("cargoLotAdjustQuantity CargoLot:" + lot + " lotQuantityAdjusted=3.0 lotAdjustQuantityNote=counted").hasError());
		assertTrue("a note is required", HOST.run("cargoLotAdjustQuantity CargoLot:" + lot + " lotQuantityAdjusted=0.0").hasError());
		assertFalse(HOST.run("cargoLotAdjustQuantity CargoLot:" + lot + " lotQuantityAdjusted=0.0 lotAdjustQuantityNote=lost").hasError());
		assertEquals(0.0, lot(lot).getLotQuantity(), 0);
	}

	@Test
	public void splitAndReconsignPartOfALot() {
		Long item = item(bl("J3S"), "A", "blitemQuantity=10");
		Long lot = (Long) CargoLot.findDefaultCargoLot((Long) item).getPrimaryKey();
		assertFalse(HOST.run("cargoLotSplit CargoLot:" + lot + " lotSplitToBlNbr=J3SPL lotMoveQuantity=2.0").hasError());
		// Splitting 2 from 10 leaves 8; reconsigning 3 more leaves 5.
		assertEquals(8.0, lot(lot).getLotQuantity(), 0);
		assertNotNull(find("BillOfLading", "blNbr", "J3SPL"));
		assertFalse(HOST.run("cargoLotReconsign CargoLot:" + lot + " lotReconsignToBlNbr=J3REC lotMoveQuantity=3.0").hasError());
		assertEquals(5.0, lot(lot).getLotQuantity(), 0);
		// Asking for 50 from a lot of 5 is refused, even toward the split BL already made.
		assertTrue("more than the lot holds", HOST.run("cargoLotSplit CargoLot:" + lot + " lotSplitToBlNbr=J3SPL lotMoveQuantity=50.0").hasError());
	}

	@Test
	public void deliveryOrder() {
		Long item = item(bl("J3D"), "A", "blitemQuantity=10");
		Long lot = (Long) CargoLot.findDefaultCargoLot((Long) item).getPrimaryKey();
		// The delivery order is stored as a ServiceOrder under the given number.
		assertFalse(HOST.run("cargoLotCreateDeliveryOrder CargoLot:" + lot + " srvoNbr=J3DO").hasError());
		assertNotNull(find("ServiceOrder", "srvoNbr", "J3DO"));
	}

	@Test
	public void barcodePrintedFromTheLotFormOnceATemplateIsMade() {
		// Manufacturing 4 of the item's 10 to yard position Y3 creates a new lot, and the print
		// command names that lot's key.
		String made = line("cargoLotManufacture CargoLot:" + CargoLot.findDefaultCargoLot(item(bl("J3B"), "A", "blitemQuantity=10")).getPrimaryKey()
				+ " lotToYardPosName=Y3 lotMoveQuantity=4.0");
		String print = "!form FORM_PRINT_BARCODE " + created(made, "CargoLot") + " printers=77 printNoOfCopies=2";
		// While no barcode Extension exists, the form shows a SEVERE message.
		assertTrue("no barcode template, no print", door(print).contains("shown SEVERE Barcode printing default template missing."));
		// The template has ${entity} and ${gkey} placeholders, which the output below expects
		// filled with CARGOLOT and the lot key.
		line("crud Extension extName=BarcodeZPLTemplate extEnabled=true extContents=^XA^FD${entity}-${gkey}^FS^XZ");
		String printed = door(print);
		// printNoOfCopies=2 prints two such lines, so splitting the output on that line with limit
		// -1 yields 3 parts.
		assertTrue(printed, printed.contains("window closed") && printed.split("printed \\^XA\\^FDCARGOLOT-" + created(made, "CargoLot") + "\\^FS\\^XZ\n", -1).length == 3);
	}
}
