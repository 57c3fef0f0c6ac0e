/*
 * Drives gate commands (deliver, receive, preadvise, manifest, cancel and EDI posting) together
 * with lot moves (van, devan). It then reads lot quantities per position to see where the cargo
 * ended up. boot resolves the truck visit TRK001 once and pulls its cvCvd key out of the reference
 * dump, and all tests share both keys. ok runs a line starting with ! as a door command and any
 * other line as a host line, and it fails the test on any SEVERE output. Commands that are meant
 * to fail therefore use door directly.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.framework.persistence.HibernatingEntity;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/** The truck through the start's gate: van and devan with their gate transactions and cancels, preadvise, truck manifests. */
public class CargoHostTruckTest extends CargoHostJobSupport {

	static String sTv;
	static String sTvd;

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
		sTv = ref("CarrierVisit", "TRK001");
		// (?s) lets .* cross lines, and [^}]* keeps the match inside this visit's braces. From
		// reference CarrierVisit key=7 {cvId=TRK001, cvCvd=12} the result is 12. When nothing
		// matches, replaceAll returns the whole dump unchanged.
		sTvd = sRef.replaceAll("(?s).*reference CarrierVisit key=" + sTv + " \\{[^}]*cvCvd=(\\d+).*", "$1");
	}

	/**
	 * Returns the quantity of the first lot of the item at that position that holds more than
	 * zero, else 0. A second such lot at the same position is not added in, and a null position
	 * compares as the text null.
	 */
	static double qty(Long inItem, String inPos) {
		for (HibernatingEntity e : all("CargoLot")) {
			CargoLot lot = (CargoLot) e;
			if (inItem.equals(lot.getLotBlitemInbound().getBlitemGkey()) && String.valueOf(lot.getLotPosition()).equals(inPos) && lot.getLotQuantity() > 0) {
				return lot.getLotQuantity();
			}
		}
		return 0;
	}

	static String ok(String inLine) {
		String out = inLine.startsWith("!") ? door(inLine) : line(inLine);
		assertFalse(out, out.contains("SEVERE"));
		return out;
	}

	@Test
	public void gateCancelsOfVanAndDevanPutTheCargoBack() {
		Long bl = bl("TRUCKS");
		String made = ok("cargoCreateBillOfLadingItem blGkey=" + bl + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "FOOD") + " blitemQuantity=100");
		Long item = created(made, "BlItem");
		String yardLot = "CargoLot:" + created(ok("cargoLotManufacture CargoLot:" + created(made, "CargoLot") + " lotToYardPosName=Y1 lotMoveQuantity=50.0"), "CargoLot");
		// Truck visit, BL and item, so each gate line only needs the quantity added.
		String gate = " " + sTv + " " + bl + " " + item + " ";
		String van = "cargoLotVan " + yardLot + " lotToTruckVisit=" + sTvd + " isTruckComplete=false lotMoveQuantity=8.0";

		Long deliver = created(ok("!gate deliver" + gate + "8.0"), "TruckTransaction");
		ok(van);
		// Vanning 8 of the 50 in Y1 leaves 42 there and 8 at the truck position.
		assertEquals("42.0 8.0", qty(item, "Y-YRD-Y1") + " " + qty(item, "T-TV9"));
		assertTrue(ok("!gate-cancel " + deliver).contains("tranStage=CANCELLED"));
		assertEquals("the van is undone", "50.0 0.0", qty(item, "Y-YRD-Y1") + " " + qty(item, "T-TV9"));

		ok("!gate deliver" + gate + "8.0");
		Long onTruck = created(ok(van), "CargoLot");
		Long receive = created(ok("!gate receive" + gate + "3.0"), "TruckTransaction");
		ok("cargoLotDevan CargoLot:" + onTruck + " lotToYardPosName=Y6 lotMoveQuantity=3.0");
		// Devanning 3 of the truck's 8 into Y6 gives 42 in Y1, 5 on the truck and 3 in Y6.
		assertEquals("42.0 5.0 3.0", qty(item, "Y-YRD-Y1") + " " + qty(item, "T-TV9") + " " + qty(item, "Y-YRD-Y6"));
		ok("!gate-cancel " + receive);
		assertEquals("the devan is undone", "42.0 8.0 0.0", qty(item, "Y-YRD-Y1") + " " + qty(item, "T-TV9") + " " + qty(item, "Y-YRD-Y6"));
	}

	@Test
	public void preadvisedLotReceivedIntoTheYardAndCanceled() {
		Long bl = bl("TRKPRE");
		Long item = created(ok("cargoCreateBillOfLadingItem blGkey=" + bl + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "FOOD")
				+ " blitemQuantity=20"), "BlItem");
		String preadvised = ok("!gate preadvise " + sTv + " " + item + " 5.0");
		Long lot = created(preadvised, "CargoLotQuantified");
		assertTrue(preadvised, preadvised.contains("lotPosition=T-TV9, lotQuantity=5.0"));
		// Given an id instead of a quantity, preadvise makes an identified lot rather than a
		// quantified one.
		assertTrue(ok("!gate preadvise " + sTv + " " + item + " PRE1").contains("created CargoLotIdentified"));
		Long receive = created(ok("!gate receive " + sTv + " " + bl + " " + item + " 5.0"), "TruckTransaction");
		String devan = ok("cargoLotDevan CargoLot:" + lot + " lotToYardPosName=Y7 lotMoveQuantity=5.0");
		assertTrue(devan, devan.contains("lotPosition=Y-YRD-Y7, lotQuantity=5.0") && devan.contains("mveMoveKind=Receival"));
		String cancel = ok("!gate-cancel " + receive);
		assertTrue(cancel, cancel.contains("tranStage=CANCELLED") && cancel.contains("deleted Unit"));
		// Canceling the receive moves the 5 from Y7 back onto the truck.
		assertEquals("0.0 5.0", qty(item, "Y-YRD-Y7") + " " + qty(item, "T-TV9"));
		// Uses door, not ok, since the expected answer is SEVERE.
		assertTrue(door("!gate-cancel 999999").contains("SEVERE TruckTransaction 999999 not found"));
	}

	@Test
	public void partOfAPreadvisedLotDevannedGetsAUnitInTheYard() {
		Long bl = bl("TRKPART");
		Long item = created(ok("cargoCreateBillOfLadingItem blGkey=" + bl + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "FOOD")
				+ " blitemQuantity=20"), "BlItem");
		Long lot = created(ok("!gate preadvise " + sTv + " " + item + " 5.0"), "CargoLotQuantified");
		ok("!gate receive " + sTv + " " + bl + " " + item + " 3.0");
		String devan = ok("cargoLotDevan CargoLot:" + lot + " lotToYardPosName=Y8 lotMoveQuantity=3.0");
		assertTrue(devan, devan.contains("lotPosition=Y-YRD-Y8, lotQuantity=3.0") && devan.contains("created Unit") && devan.contains("mveMoveKind=Receival"));
		// 3 of the preadvised 5 go to Y8 and 2 stay on the truck.
		assertEquals("3.0 2.0", qty(item, "Y-YRD-Y8") + " " + qty(item, "T-TV9"));
	}

	@Test
	public void gateManifestsLotsOntoTheTruck() {
		String made = ok("cargoCreateBillOfLadingItem blGkey=" + bl("TRKMFT") + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "FOOD") + " blitemQuantity=20");
		String manifest = ok("!gate manifest " + sTv + " " + created(made, "CargoLot"));
		assertTrue(manifest, manifest.matches("(?s).*on the truck CargoLotQuantified key=\\d+ \\{lotBlitemInbound=" + created(made, "BlItem")
				+ ",.*lotPosition=T-TV9, lotQuantity=20.0, lotQuantityManifiested=20.0.*"));
	}

	static BlItem post(String inBlNbr) throws Exception {
		File f = File.createTempFile("edi-truck", ".xml");
		// Swaps EDITRK in the sample file for the given number so each post makes its own BL.
		Files.write(f.toPath(), new String(Files.readAllBytes(new File("src/test/resources/edi-truck-manifest.xml").toPath()), "UTF-8")
				.replace("EDITRK", inBlNbr).getBytes("UTF-8"));
		door("!edi-post " + f);
		HibernatingEntity bl = find("BillOfLading", "blNbr", inBlNbr);
		assertNotNull(OUT.toString(), bl);
		return (BlItem) find("BlItem", "blitemBl", bl);
	}

	@Test
	public void ediManifestPutsAnExportItemOnTheGenericTruckWhenSetTo() throws Exception {
		String truck = "T-GEN_TRUCK-T-TRUCK";
		// Posted before the setting changes, to see the default behaviour.
		BlItem stays = post("EDITRK0");
		assertEquals("by default the item stays on its default lot", "20.0 0.0",
				CargoLot.findDefaultCargoLot(stays).getLotQuantity() + " " + qty(stays.getBlitemGkey(), truck));
		ok("!set MFT_GENERAL_CARGOLOT_AGAINST_VESSEL MANIFEST_GENERAL_CARGOLOT");
		BlItem item;
		try {
			item = post("EDITRK");
		} finally {
			// Set back in finally so later tests on the shared host get the default again.
			ok("!set MFT_GENERAL_CARGOLOT_AGAINST_VESSEL");
		}
		assertEquals("20.0 0.0", qty(item.getBlitemGkey(), truck) + " " + CargoLot.findDefaultCargoLot(item).getLotQuantity());
	}
}
