/*
 * Moves cargo lots of one BL item through request lines and then reads the stored CargoLot
 * entities to check the quantities. Boot makes export BL MOVES with an item of 400 STEEL and
 * manufactures 100 of it at yard Y1. Every test then moves from that item. Lots are found by
 * position text such as Y-YRD-Y1, C-unit, V-visit-slot or R-railcar-slot, so Y1 shrinks across
 * tests in any order. Each test therefore checks either positions only it fills or quantities
 * relative to what it read before. A nested move interceptor is enabled as an extension for one
 * stuff only.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.external.cargo.AbstractCargoMoveInterceptor;
import com.talbero.framework.portal.BizResponse;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/** Through the start: cargo lot moves between yard, containers, vessel, truck and train; the rules that refuse them. */
public class CargoHostLotMovesTest extends CargoHostJobSupport {

	/**
	 * The item every test moves from. It is set once in boot and compared by equals against each
	 * lot's inbound item.
	 */
	static BlItem sItem;

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
		Long bl = (Long) ok("cargoCreateBillOfLading BillOfLading blNbr=MOVES blLineOperator=" + ref("LineOperator", "MSK")
				+ " blCategory=EXPORT blCarrierVisit=" + ref("CarrierVisit", "VV001")).getCreatedPrimaryKey();
		String made = line("cargoCreateBillOfLadingItem blGkey=" + bl + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "STEEL")
				+ " blitemQuantity=400 blitemWeightTotalKg=4000.0");
		// find matches blitemGkey against the key from the created BlItem line and returns the
		// stored entity.
		sItem = (BlItem) find("BlItem", "blitemGkey", created(made, "BlItem"));
		ok("cargoLotManufacture CargoLot:" + created(made, "CargoLot") + " lotToYardPosName=Y1 lotMoveQuantity=100.0");
	}

	static BizResponse ok(String inLine) {
		BizResponse response = HOST.run(inLine);
		// ok does not clear the captured output, so a failure message may also hold earlier
		// printing.
		assertTrue(OUT.toString(), !response.hasError());
		return response;
	}

	static CargoLot lot(String inPos) {
		for (Object o : all("CargoLot")) {
			CargoLot lot = (CargoLot) o;
			// Lots at zero quantity are skipped, so an emptied lot at a position does not hide a
			// newer one there. Only the first match is returned.
			if (sItem.equals(lot.getLotBlitemInbound()) && String.valueOf(lot.getLotPosition()).equals(inPos) && lot.getLotQuantity() > 0) {
				return lot;
			}
		}
		return null;
	}

	static double qty(String inPos) {
		// qty gives 0 where no lot of the item has a positive quantity at that position. k instead
		// fails with a NullPointerException there.
		return lot(inPos) == null ? 0 : lot(inPos).getLotQuantity();
	}

	static String k(String inPos) {
		return "CargoLot:" + lot(inPos).getPrimaryKey();
	}

	@Test
	public void yardAndContainerMoves() {
		// Trace of the expected values: stuff 30 into TALU0000001, strip 10 to Y2 (20 left),
		// transload 5 to TALU0000002 (15 left), then move 4 from Y2 to Y3 (6 left at Y2).
		ok("cargoLotStuff " + k("Y-YRD-Y1") + " lotToUnit=TALU0000001 lotMoveQuantity=30.0");
		ok("cargoLotStrip " + k("C-TALU0000001") + " lotToYardPosName=Y2 lotMoveQuantity=10.0");
		ok("cargoLotTransload " + k("C-TALU0000001") + " lotToUnit=TALU0000002 lotMoveQuantity=5.0");
		ok("cargoLotMove " + k("Y-YRD-Y2") + " lotSlotId=Y3 lotMoveQuantity=4.0");
		assertEquals("15.0 5.0 6.0 4.0", qty("C-TALU0000001") + " " + qty("C-TALU0000002") + " " + qty("Y-YRD-Y2") + " " + qty("Y-YRD-Y3"));
	}

	@Test
	public void vesselAndTrainMovesAndManifests() {
		String cv = " lotToVesselVisit=" + ref("CarrierVisit", "VV001");
		String train = ref("CarrierVisit", "TRN001");
		ok("cargoLotLoad " + k("Y-YRD-Y1") + cv + " lotToVesselPosName='0101' lotMoveQuantity=5.0");
		ok("cargoLotDischarge " + k("V-VV001-0101") + " lotToYardPosName=Y4 lotMoveQuantity=2.0");
		ok("cargoLotRamp " + k("Y-YRD-Y1") + " lotToTrainVisit='" + train + "' lotToRailcarVisit=RC1 lotMoveQuantity=5.0");
		// The item's default lot is read before the manifests, and its key is used for both
		// manifests.
		CargoLot dflt = CargoLot.findDefaultCargoLot(sItem);
		ok("cargoLotManifestVessel CargoLot:" + dflt.getPrimaryKey() + cv.replace("lotToVesselVisit", "lotManifestToVesselId") + " lotManifestToVesselSlot='0202' lotMoveQuantity=10.0");
		ok("cargoLotManifestRail CargoLot:" + dflt.getPrimaryKey() + " lotManifestToTrainId=" + train + " lotManifestToRailcarId=RC2 lotManifestToSlot=A lotMoveQuantity=10.0");
		ok("cargoLotDeramp " + k("R-RC2-A") + " lotToYardPosName=Y5 lotMoveQuantity=4.0");
		ok("cargoLotCancelManifest " + k("V-VV001-0202") + " isConfirmedCancelManifest=true");
		// Trace: load 5 and discharge 2 leaves 3 at slot 0101 and 2 at Y4. The rail manifest of 10
		// less the deramp of 4 leaves 6 at RC2 slot A. Canceling the vessel manifest leaves 0 at
		// slot 0202.
		assertEquals("3.0 2.0 5.0 6.0 4.0 0.0", qty("V-VV001-0101") + " " + qty("Y-YRD-Y4") + " " + qty("R-RC1") + " " + qty("R-RC2-A") + " "
				+ qty("Y-YRD-Y5") + " " + qty("V-VV001-0202"));
		// The expected 290 is the default lot's 300 less the two manifests of 10, plus the 10 the
		// canceled vessel manifest gives back.
		assertEquals(290.0, CargoLot.findDefaultCargoLot(sItem).getLotQuantity(), 0);
		// the container manifest is guarded by a cargo licence that the host refuses: nothing moves
		double inCtr = qty("C-TALU0000003");
		// ok still passes because the refusal returns no error, so the only proof that nothing
		// moved is the unchanged quantities below.
		ok("cargoLotManifestContainer CargoLot:" + dflt.getPrimaryKey() + " lotManifestToContainer=TALU0000003 lotMoveQuantity=10.0");
		assertEquals(inCtr, qty("C-TALU0000003"), 0);
		assertEquals(290.0, CargoLot.findDefaultCargoLot(sItem).getLotQuantity(), 0);
	}

	@Test
	public void movesWithoutQuantityTakeWholeLotsAndTheRampTakesTheTrainVisitKey() {
		ok("cargoLotStuff " + k("Y-YRD-Y1") + " lotToUnit=TALU0000003 lotMoveQuantity=3.0");
		// TALU0000003 may already hold cargo from other tests, so its quantity is read here and
		// compared rather than assumed.
		double inCtr = qty("C-TALU0000003");
		ok("cargoLotStrip " + k("C-TALU0000003") + " lotToYardPosName=Y6");
		// A strip with no quantity takes the whole lot: everything in the container goes to Y6 and
		// the container ends at 0.
		assertEquals(inCtr + " 0.0", qty("Y-YRD-Y6") + " " + qty("C-TALU0000003"));
		ok("cargoLotLoad " + k("Y-YRD-Y6") + " lotToVesselVisit=" + ref("CarrierVisit", "VV001") + " lotToVesselPosName='0303' lotMoveQuantity=2.0");
		ok("cargoLotDischarge " + k("V-VV001-0303") + " lotToYardPosName=Y7");
		assertEquals("2.0 0.0", qty("Y-YRD-Y7") + " " + qty("V-VV001-0303"));
		// The output is cleared here because the SEVERE text below must come from this call alone.
		OUT.reset();
		assertTrue(HOST.run("cargoLotDischarge " + k("Y-YRD-Y7") + " lotToYardPosName=Y8").hasError());
		assertTrue(OUT.toString(), OUT.toString().contains("SEVERE Location type should be VESSEL, but Cargo lot "));
		// The train visit key is passed bare here, where the other test passes it in quotes.
		// Either way the ramp must put 1 at RC3.
		ok("cargoLotRamp " + k("Y-YRD-Y7") + " lotToTrainVisit=" + ref("CarrierVisit", "TRN001") + " lotToRailcarVisit=RC3 lotMoveQuantity=1.0");
		assertEquals(1.0, qty("R-RC3"), 0);
	}

	/**
	 * The host builds this class from the name held in an extension's contents. It records each
	 * stuff's unit and quantity before the move and the target position after it.
	 */
	public static class Interceptor extends AbstractCargoMoveInterceptor {
		/**
		 * The list is static and shared, so it holds only calls made while the extension is
		 * enabled.
		 */
		static final List<String> CALLS = new ArrayList<String>();

		@Override
		public void preStuff(com.talbero.inventory.business.units.Unit inUnit, CargoLot inLot, Double inQty, String inSrvOrdNbr) {
			CALLS.add("pre " + inUnit.getUnitId() + " " + inQty);
		}

		@Override
		public void postStuff(CargoLot inFromLot, CargoLot inToLot) {
			CALLS.add("post " + inToLot.getLotPosition());
		}
	}

	@Test
	public void interceptorSeesTheMoveAndTooMuchIsRefused() {
		Long ext = created(line("crud Extension extName=moves extType=CARGO_MOVE_INTERCEPTOR extEnabled=true extContents=" + Interceptor.class.getName()), "Extension");
		ok("cargoLotStuff " + k("Y-YRD-Y1") + " lotToUnit=TALU0000003 lotMoveQuantity=2.0");
		// The extension is disabled right after one stuff, so that later stuffs in any test do not
		// add to CALLS.
		ok("crud Extension:" + ext + " extEnabled=false");
		assertEquals("[pre TALU0000003 2.0, post C-TALU0000003]", Interceptor.CALLS.toString());
		double before = qty("Y-YRD-Y1");
		OUT.reset();
		// 500 is more than the Y1 lot holds, so the stuff must fail and leave the lot's quantity
		// as it was.
		assertTrue(HOST.run("cargoLotStuff " + k("Y-YRD-Y1") + " lotToUnit=TALU0000003 lotMoveQuantity=500.0").hasError());
		assertTrue(OUT.toString(), OUT.toString().contains("Cannot move quantity 500.0"));
		assertEquals(before, qty("Y-YRD-Y1"), 0);
	}
}
