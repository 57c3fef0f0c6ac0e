/*
 * Sets up hold and release rules once, then drives damages, EDI customs holds and releases, and
 * work orders through request lines, judging most results from the returned text. The boot creates
 * the event types CARGO_STUFF and CARGO_LOAD, BL flag types with HOLD_ON_GUARDIAN service rules on
 * them, and EdiReleaseMap rows keyed by EDI code; FLAGS and sLoad keep those keys for the tests.
 * Each test makes its own BL and yard lot through lot, posts holds or releases with post, and
 * probes the hold with stuffRefused or a load line.
 */
package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbero.framework.persistence.EntityProperties;
import java.util.HashMap;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;

/** Through the start: damages, BL holds made with crud refusing a stuff until customs releases lift them, work and service orders. */
public class CargoHostDamagesHoldsTest extends CargoHostJobSupport {

	/**
	 * Flag type keys by id, filled in boot and read by tests to check which flag a posted hold
	 * sets.
	 */
	static final Map<String, Long> FLAGS = new HashMap<String, Long>();
	/**
	 * Key of the CARGO_LOAD event type, matched against the event the load creates.
	 */
	static Long sLoad;

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
		Long stuff = created(line("crud EventType evnttypeId=CARGO_STUFF evnttypeAppliesTo=UNIT"), "EventType");
		for (String type : new String[] {"RELQTY", "CUSTOMS"}) { // either hold on a lot's BL blocks stuffing the lot
			FLAGS.put(type, created(line("crud FlagType flgtypId=" + type + " flgtypAppliesTo=BL"), "FlagType"));
			line("crud ServiceRule srvrulName=" + type + " srvrulRuleType=HOLD_ON_GUARDIAN srvrulServicedEventType=" + stuff + " srvrulFlagType=" + FLAGS.get(type));
		}
		sLoad = created(line("crud EventType evnttypeId=CARGO_LOAD evnttypeAppliesTo=UNIT"), "EventType"); // a hold on the BL blocks loading its lots
		FLAGS.put("LOADHOLD", created(line("crud FlagType flgtypId=LOADHOLD flgtypAppliesTo=BL"), "FlagType"));
		line("crud ServiceRule srvrulName=LOADHOLD srvrulRuleType=HOLD_ON_GUARDIAN srvrulServicedEventType=" + sLoad + " srvrulFlagType=" + FLAGS.get("LOADHOLD"));
		// Each entry gives the EDI code, the flag type id and the quantity field; a code ending in
		// H marks a hold, so 2H and 3H are holds and 1R, 2R and 3R are releases.
		for (String map : new String[] {"1R RELQTY ReleasedQuantity", "2H CUSTOMS EnteredQuantity", "2R CUSTOMS ReleasedQuantity", "3H LOADHOLD EnteredQuantity",
				"3R LOADHOLD ReleasedQuantity"}) {
			String[] m = map.split(" ");
			// The flag type key comes from FLAGS, so every flag type must be created above before
			// its map.
			created(line("crud EdiReleaseMap edirelmapEdiCode=" + m[0] + " edirelmapFlagType=" + FLAGS.get(m[1]) + " edirelmapIsHold=" + m[0].endsWith("H")
					+ " edirelmapModifyQty=" + m[2] + " edirelmapReleaseCarrierMatch=NoGuardian"), "EdiReleaseMap");
		}
	}

	static String post(String inBl, String inCode, double inQty) throws Exception {
		// Every call posts the same customs file, varied by the code, quantity and BL passed in;
		// the quantity goes as text, so 3.0 is written 3.0.
		return postEdited("edi-customs-hold.xml", "2H", inCode, "5.0", "" + inQty, "HOLD1", inBl);
	}

	/** A new BL with an item of 100 STEEL, 50 of it made at yard Y1: that lot's key. */
	static Long lot(String inBl, String... inMore) {
		String item = line("cargoCreateBillOfLadingItem blGkey=" + bl(inBl, inMore) + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "STEEL")
				+ " blitemQuantity=100 blitemWeightTotalKg=1000.0");
		// The lot created along with the item is the source that the manufacture draws from.
		return created(line("cargoLotManufacture CargoLot:" + created(item, "CargoLot") + " lotToYardPosName=Y1 lotMoveQuantity=50.0"), "CargoLot");
	}

	static boolean stuffRefused(Long inLot) {
		String out = line("cargoLotStuff CargoLot:" + inLot + " lotToUnit=TALU0000001 lotMoveQuantity=1.0");
		// A refusal counts only when the SEVERE text names CARGO_STUFF and a hold; any other
		// failure reads as not refused.
		return out.contains("SEVERE Event CARGO_STUFF on ") && out.contains(" is not allowed: hold ");
	}

	@Test
	public void damagesRecordedThenRepaired() {
		Long broken = created(line("crud CargoDamageType crgdmgtypId=BROKEN crgdmgtypDescription=broken"), "CargoDamageType");
		String again = line("crud CargoDamageType crgdmgtypId=BROKEN crgdmgtypDescription=again");
		// A second type with id BROKEN is refused, and nothing is created.
		assertTrue(again, again.contains("SEVERE CargoDamageType with crgdmgtypId BROKEN already exists") && !again.contains("created"));
		Long lot = lot("DMG");
		String damages = "updateCargoLotDamages CargoLot:" + lot + " cargoDamageVao=CargoDamage(crgdmgDmgs=" + broken + ";crgdmgSeverity=MINOR;crgdmgDescription=dent),";
		// 60 is more than the 50 in the lot, so the damage is refused.
		String out = line(damages + " lotDamageQuantity=60.0");
		assertTrue(out, out.contains("SEVERE Cannot record Damage quantity 60.0 from Cargo Lot") && !out.contains("created"));
		out = line(damages + " lotDamageQuantity=10.0");
		Long damaged = created(out, "CargoLot");
		assertTrue(out, out.contains("lotQuantity=10.0") && out.contains("crgdmgDmgs=" + broken + ", crgdmgGkey=" + created(out, "CargoDamage")));
		// Damaging 10 of the 50 creates a new lot of 10 and leaves 40 on the original.
		assertTrue(out, out.contains("CargoLotQuantified key=" + lot + " ") && out.contains("lotQuantity=40.0"));
		// Passing the existing crgdmgGkey updates that damage from MINOR to MAJOR instead of
		// adding a new one.
		out = line("updateCargoLotDamages CargoLot:" + damaged + " cargoDamageVao=CargoDamage(crgdmgGkey=" + created(out, "CargoDamage") + ";crgdmgDmgs=" + broken
				+ ";crgdmgSeverity=MAJOR;crgdmgDescription=dent), lotDamageQuantity=10.0");
		assertTrue(out, out.contains("evntNote=Updated damage MAJOR") && out.contains("evntfcNewVal=MAJOR, evntfcPrevVal=MINOR") && !out.contains("created CargoDamage"));
		out = line("repairCargoLotDamages CargoLot:" + damaged + " lotRepairedQuantity=4.0");
		// Repairing 4 of the 10 damaged pieces leaves 6 on the damaged lot.
		assertTrue(out, out.contains("evntNote=Repaired damage MAJOR") && out.contains("CargoLotQuantified key=" + damaged + " ") && out.contains("lotQuantity=6.0"));
	}

	@Test
	public void releaseByQuantityLiftsTheBlHold() throws Exception {
		// The finally below clears the setting, so other tests are not held by RELQTY.
		assertTrue(door("!set RELEASE_BY_QTY_FLAGTYPE RELQTY").contains("setting RELEASE_BY_QTY_FLAGTYPE=RELQTY"));
		try {
			// With the setting on, a BL with manifested quantity 10.0 starts out held; a 1R
			// release of 10 lifts the hold.
			Long lot = lot("RBQ", "blManifestedQty=10.0");
			assertTrue(stuffRefused(lot));
			post("RBQ", "1R", 10.0);
			assertTrue(!stuffRefused(lot));
		} finally {
			door("!set RELEASE_BY_QTY_FLAGTYPE");
		}
	}

	@Test
	public void customsHoldLiftedWhenTheReleasedQuantityReachesTheEntered() throws Exception {
		Long lot = lot("CST");
		assertFalse(stuffRefused(lot));
		// The 2H hold enters 5 and sets the CUSTOMS flag.
		assertTrue(post("CST", "2H", 5.0).contains("flagFlagType=" + FLAGS.get("CUSTOMS")));
		assertTrue(stuffRefused(lot));
		// Releasing 3 of the 5 is not enough; the further 2 brings the release to 5, which creates
		// a Veto and lifts the hold.
		post("CST", "2R", 3.0);
		assertTrue(stuffRefused(lot));
		assertTrue(post("CST", "2R", 2.0).contains("created Veto"));
		assertFalse(stuffRefused(lot));
	}

	@Test
	public void releaseMatchedByReferenceLiftsTheHoldOfThatReference() throws Exception {
		// This test makes its own flag type, rule and maps with the codes 5H and 5R, apart from
		// those made in boot.
		Long flag = created(line("crud FlagType flgtypId=REFHOLD flgtypAppliesTo=BL"), "FlagType");
		line("crud ServiceRule srvrulName=REFHOLD srvrulRuleType=HOLD_ON_GUARDIAN srvrulServicedEventType=" + key("EventType", "evnttypeId", "CARGO_STUFF")
				+ " srvrulFlagType=" + flag);
		String map = "crud EdiReleaseMap edirelmapFlagType=" + flag + " edirelmapReleaseCarrierMatch=NoGuardian edirelmapEdiCode=";
		line(map + "5H edirelmapIsHold=true edirelmapModifyQty=EnteredQuantity");
		// The release changes no quantity and matches by reference; the veto it creates is
		// expected to carry reference C1.
		line(map + "5R edirelmapIsHold=false edirelmapModifyQty=InformationOnly edirelmapMatchQty=MatchQtyByReference");
		Long lot = lot("REF");
		post("REF", "5H", 5.0);
		assertTrue(stuffRefused(lot));
		assertTrue(post("REF", "5R", 5.0).contains("vetoReferenceId=C1"));
		assertFalse(stuffRefused(lot));
	}

	@Test
	public void loadRefusedWhileTheBlIsHeldThenLoadedOnceReleased() throws Exception {
		Long lot = lot("LDH");
		post("LDH", "3H", 5.0);
		// The slot name is quoted, yet the moved lot's position reads V-VV001-0101.
		String load = "cargoLotLoad CargoLot:" + lot + " lotToVesselVisit=" + ref("CarrierVisit", "VV001") + " lotToVesselPosName='0101' lotMoveQuantity=5.0";
		String out = line(load);
		// 3H sets LOADHOLD, whose rule serves CARGO_LOAD, so the load is refused and nothing is
		// created.
		assertTrue(out, out.contains("SEVERE Event CARGO_LOAD on ") && out.contains(" is not allowed: hold LOADHOLD is active") && !out.contains("created"));
		post("LDH", "3R", 5.0);
		out = line(load);
		// After 3R the same line creates an event of the type kept in sLoad and a lot of 5.0 on
		// the vessel slot.
		assertTrue(out, out.matches("(?s).*created Event key=\\d+ \\{[^}]*evntEventType=" + sLoad + ",.*") && out.contains("lotPosition=V-VV001-0101, lotQuantity=5.0"));
	}

	@Test
	public void workAndServiceOrdersOnLots() {
		Long lot = lot("WO");
		String shp = " srvoBillingParty=" + ref("Shipper", "SHP");
		// Two event types in cargoLotEvntTypeArray give one work order with an item for each type.
		String out = line("createUpdateWorkOrderForCargoLotKeys CargoLot:" + lot + shp + " cargoLotEvntTypeArray=CARGO_STUFF,CARGO_STRIP srvoNotes=urgent");
		Long wo = created(out, "ServiceOrder");
		assertTrue(out, out.contains("itemEventTypeId=CARGO_STUFF") && out.contains("itemEventTypeId=CARGO_STRIP"));
		assertTrue(line("getWorkOrderDetail srvoGkey=" + wo).contains("srvoNotes=urgent"));
		String so = "cargoCreateSrvOrdFromCrgLot crgLotsGkeys=" + lot + ", CargoLot srvoNbr=SOLOT crgEvents=CARGO_STRIP";
		// Without a billing party the service order is refused; the same line with shp added
		// creates it.
		assertTrue(line(so).contains("SEVERE Required field srvoBillingParty is missing"));
		out = line(so + shp);
		// The order item names the lot by its lotId, read from the lot found by key.
		assertTrue(out, out.contains("srvoNbr=SOLOT") && out.contains("itemCargoLotId=" + EntityProperties.read(find("CargoLot", "lotGkey", lot), "lotId")));
	}
}
