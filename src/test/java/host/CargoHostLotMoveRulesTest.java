/*
 * Checks, through request lines, the rules that refuse cargo lot moves and the effect a strip has
 * on a service order. Boot first sets up a BL hold on the CARGO_MOVE event. The crud lines chain,
 * each one taking keys from the created lines printed before it. yardLot gives every test a lot of
 * its own on a fresh BL, so one test's holds or service orders never reach another test's lot.
 * Every refusal is checked both by its SEVERE text and by the absence of any created line.
 */
package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Through the start: the checks on lot moves (service orders, holds) and the service order a strip advances. */
public class CargoHostLotMoveRulesTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
		// a BL hold MOVEHOLD that blocks CARGO_MOVE, applied by the customs release code 2H
		Long move = created(line("crud EventType evnttypeId=CARGO_MOVE evnttypeAppliesTo=UNIT"), "EventType");
		Long flag = created(line("crud FlagType flgtypId=MOVEHOLD flgtypAppliesTo=BL"), "FlagType");
		line("crud ServiceRule srvrulName=MOVEHOLD srvrulRuleType=HOLD_ON_GUARDIAN srvrulServicedEventType=" + move + " srvrulFlagType=" + flag);
		line("crud EdiReleaseMap edirelmapEdiCode=2H edirelmapFlagType=" + flag + " edirelmapIsHold=true edirelmapModifyQty=EnteredQuantity"
				+ " edirelmapReleaseCarrierMatch=NoGuardian");
	}

	/** A new BL with an item of 100 STEEL, 50 of it made at yard Y1: that lot's key. */
	static Long yardLot(String inBl) {
		// The item line also prints the item's CargoLot. created takes that lot, and 50 of its 100
		// are then made at Y1.
		String item = line("cargoCreateBillOfLadingItem blGkey=" + bl(inBl) + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "STEEL")
				+ " blitemQuantity=100 blitemWeightTotalKg=1000.0");
		return created(line("cargoLotManufacture CargoLot:" + created(item, "CargoLot") + " lotToYardPosName=Y1 lotMoveQuantity=50.0"), "CargoLot");
	}

	@Test
	public void yardMoveOfNothingOrOfAHeldLotIsRefused() {
		Long lot = yardLot("HOLD1");
		// A move of 0.0 is refused before anything is stored, even though the lot holds 50.
		String zero = line("cargoLotMove CargoLot:" + lot + " lotSlotId=Y3 lotMoveQuantity=0.0");
		assertTrue(zero, zero.contains("SEVERE Moved quantity is zero or less than zero for Lot ") && !zero.contains("created"));
		// Only after this posting creates a Flag does the same lot's move of 50 fail on the hold.
		assertTrue(door("!edi-post src/test/resources/edi-customs-hold.xml").contains("created Flag "));
		String out = line("cargoLotMove CargoLot:" + lot + " lotSlotId=Y3 lotMoveQuantity=50.0");
		assertTrue(out, out.contains("SEVERE Event CARGO_MOVE on ") && out.contains(" is not allowed: hold MOVEHOLD is active") && !out.contains("created"));
	}

	@Test
	public void stuffIntoAnotherContainerThanTheServiceOrderPlansIsRefused() {
		Long lot = yardLot("SRVO");
		// Both service orders are built from this one text, which plans the yard lot's goods into
		// unit TALU0000001. Only the order number and the event differ between them.
		String order = "cargoCreateSrvOrdFromCrgLot crgLotsGkeys=" + lot + ",0 CargoLot srvoBillingParty=" + ref("Shipper", "SHP") + " lotGoods.gdsUnit.unitId=TALU0000001";
		line(order + " srvoNbr=SO9 crgEvents=CARGO_STUFF");
		// Stuffing against SO9 into TALU0000002, a unit SO9 does not plan, must be refused with
		// SO9 named as the invalid value.
		String out = line("cargoLotStuff CargoLot:" + lot + " lotToUnit=TALU0000002 lotMoveQuantity=5.0 srvOrdNbr=SO9");
		assertTrue(out, out.contains("SEVERE Invalid value for ") && out.contains(": SO9") && !out.contains("created"));
		out = line("cargoLotStuff CargoLot:" + lot + " lotToUnit=TALU0000001 lotMoveQuantity=5.0 srvOrdNbr=SO9");
		assertFalse(out, out.contains("SEVERE"));
		// The stuffed lot is the one the container now holds, and the unit service order is asked
		// about that lot.
		Long stuffed = created(out, "CargoLot");
		line(order + " srvoNbr=SO10 crgEvents=UNIT_STRIP");
		// A second order SO10 for UNIT_STRIP on the same lot must be the one answered for the
		// stuffed lot.
		assertTrue(line("cargoGetUnitServiceOrder lotGkey=" + stuffed).contains("return SO10"));
	}

	@Test
	public void stripAgainstAServiceOrderAdvancesItsItem() {
		Long stuffed = created(line("cargoLotStuff CargoLot:" + yardLot("SOSTRIP") + " lotToUnit=TALU0000003 lotMoveQuantity=10.0"), "CargoLot");
		// The order for CARGO_STRIP is made from the stuffed lot of 10. created returns the key of
		// its ServiceOrderItem, so the item's progress can be read back.
		Long item = created(line("cargoCreateSrvOrdFromCrgLot crgLotsGkeys=" + stuffed + ", CargoLot srvoBillingParty=" + ref("Shipper", "SHP")
				+ " srvoNbr=SO11 crgEvents=CARGO_STRIP"), "ServiceOrderItem");
		assertFalse(line("cargoLotStrip CargoLot:" + stuffed + " lotToYardPosName=Y2 lotMoveQuantity=4.0 srvOrdNbr=SO11").contains("SEVERE"));
		String out = line("crud ServiceOrderItem:" + item);
		// Stripping 4 of the 10 against SO11 must leave the item at 4.0 done out of 10.0 and in
		// progress.
		assertTrue(out, out.contains("itemQtyDone=4.0, itemQuantity=10.0") && out.contains("itemStatus=INPROGRESS"));
	}
}
