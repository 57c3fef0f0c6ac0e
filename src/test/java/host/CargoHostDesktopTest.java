/*
 * Drives the desktop screens through the start's doors and checks the text they return: !nav lists
 * table rows, !inspect shows an entity with its panels and offered actions, !action runs a row
 * action, and !form and !table submit forms. Entities come from the support helpers and request
 * lines, and yardLot gives each test its own yard lot of 10. Lot quantities are read back with
 * quantity after each action. Two tests change shared state, a setting or the thread's user
 * context, and restore it in a finally block.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.ContextHelper;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.framework.portal.UserContext;
import org.junit.BeforeClass;
import org.junit.Test;

/** The desktop screens through the start's doors !nav, !inspect, !action and !form. */
public class CargoHostDesktopTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	/**
	 * Builds the row prefix that !nav and !inspect print for a BL key; the trailing space keeps
	 * key 1 from matching key 10.
	 */
	static String bl(Long inKey) {
		return "BillOfLading key=" + inKey + " ";
	}

	/** A lot of 10 of a new item (package type PAL, 10 kg each) made in the yard at inPos; its key. */
	static Long yardLot(String inBl, String inPos) {
		// Called with a String, bl resolves to the support helper that makes a BL, not the Long
		// overload above.
		Long item = item(bl(inBl), "1", "blitemQuantity=10 blitemPackageType=" + key("PackageType", "pkgtypeId", "PAL") + " blitemPackageWeightKg=10.0");
		HOST.run("cargoLotManufacture CargoLot:" + CargoLot.findDefaultCargoLot(item).getPrimaryKey() + " lotToYardPosName=" + inPos + " lotMoveQuantity=10.0");
		// The lot is found by its yard slot, so each test must use a position no other lot holds.
		return key("CargoLot", "lotPosition.posSlot", inPos);
	}

	static double quantity(Long inLot) {
		return ((CargoLot) find("CargoLot", "lotGkey", inLot)).getLotQuantity();
	}

	@Test
	public void blTableInspectorFormAndDeleteCommands() {
		Long bl = bl("DSK1");
		Long item = item(bl, "1", "blitemQuantity=5");
		item(bl, "2", "blitemQuantity=6");
		item(bl("DSK2"), "1", "blitemQuantity=7");
		assertTrue(door("!nav BillOfLading").contains("row " + bl(bl)));
		String inspector = door("!inspect BillOfLading " + bl);
		// The Items panel shows only DSK1's two items; the quantity 7 of DSK2's item must not
		// appear.
		assertTrue(inspector, inspector.contains("blNbr=DSK1") && inspector.contains("panel Items: 2 rows"));
		assertTrue(inspector.contains("  row BlItem key=" + item + " ") && !inspector.contains("blitemQuantity=7.0"));
		assertTrue(inspector.contains("actions [CARGO_EDIT_BILL_OF_LADING"));
		String vv = ref("CarrierVisit", "VV001");
		String line = " blLineOperator=" + ref("LineOperator", "MSK") + " blCategory=IMPORT blCarrierVisit=" + vv;
		// A dash in place of a key opens CRG002 for a new BL, and the window closing means the BL
		// was saved.
		assertTrue(door("!form CRG002 -" + line + " blNbr=DSK3").contains("window closed"));
		Long created = key("BillOfLading", "blNbr", "DSK3");
		String edited = door("!form CRG002 " + created + " blNotes=by-form");
		// Editing through the same form touches that BL, with blNotes on the touched line.
		assertTrue(edited, edited.matches("(?s).*\ntouched BillOfLading key=" + created + " [^\n]*blNotes=by-form.*"));
		// Deleting one of the two items leaves one row; deleting the BL made by the form takes it
		// off the table.
		door("!action BlItem " + item + " DELETE");
		assertTrue(door("!inspect BillOfLading " + bl).contains("panel Items: 1 rows"));
		door("!action BillOfLading " + created + " DELETE");
		assertFalse(door("!nav BillOfLading").contains(bl(created)));
	}

	@Test
	public void blFormWithoutNumberShowsTheMessageAndStaysOpen() {
		String out = door("!form CRG002 - blLineOperator=" + ref("LineOperator", "MSK") + " blCategory=IMPORT blCarrierVisit="
				+ ref("CarrierVisit", "VV001"));
		assertTrue(out, out.contains("shown SEVERE Required field blNbr is missing"));
		assertTrue(out.contains("window stays open"));
	}

	@Test
	public void lotInspectorActionsMoveAdjustAndIdentify() {
		Long lot = yardLot("DSKL", "DL1");
		String inspector = door("!inspect CargoLot " + lot);
		assertTrue(inspector, inspector.contains("lotId=") && inspector.contains("CARGO_ADJUST_QUANTITY"));
		// Following the unit id field of a lot opens the unit inspector form.
		assertTrue(door("!action CargoLot " + lot + " lotGoods.gdsUnit.unitId").contains("form INSPECTOR_UNIT UnitFacilityVisit"));
		// Moving 4 of 10 to DL2 creates a lot of 4 there and leaves 6 behind.
		assertTrue(door("!action CargoLot " + lot + " CARGO_MOVE lotSlotId=DL2 lotMoveQuantity=4.0").contains("window closed"));
		assertEquals(4.0, quantity(key("CargoLot", "lotPosition.posSlot", "DL2")), 0);
		// Without a note the adjust is shown as an error and the window stays open; with the note,
		// the 6 left is set to 5.
		String refused = door("!action CargoLot " + lot + " CARGO_ADJUST_QUANTITY lotQuantityAdjusted=5.0");
		assertTrue(refused, refused.contains("shown SEVERE Required field lotAdjustQuantityNote is missing") && refused.contains("window stays open"));
		door("!action CargoLot " + lot + " CARGO_ADJUST_QUANTITY lotQuantityAdjusted=5.0 lotAdjustQuantityNote=lost");
		assertEquals(5.0, quantity(lot), 0);
		door("!action CargoLot " + lot + " CARGO_IDENTIFY lotId=DSKID lotWeightTotalKg=10.0");
		// The new lot DSKID holds one piece; the quantity checked is that of the new lot.
		assertEquals(1.0, quantity(key("CargoLot", "lotId", "DSKID")), 0);
	}

	@Test
	public void damagesAndEventsForms() {
		Long lot = yardLot("DSKD", "DD1");
		Long dent = created(line("crud CargoDamageType crgdmgtypId=DSKDENT crgdmgtypDescription=dent"), "CargoDamageType");
		// Damaging 2 of the 10 creates a lot of 2 that holds one damage row.
		String damages = door("!form FORM_RECORD_CARGO_LOT_DAMAGES " + lot + " lotDamageQuantity=2.0 cargoDamageVao=CargoDamage(crgdmgDmgs=" + dent
				+ ";crgdmgSeverity=MINOR;crgdmgDescription=dent),");
		assertTrue(damages, damages.contains("window closed") && damages.contains("lotDmgSeverity=MINOR"));
		String damaged = door("!inspect CargoLot " + created(damages, "CargoLot"));
		assertTrue(damaged, damaged.contains("lotQuantity=2.0") && damaged.contains("panel Damages: 1 rows") && damaged.contains("crgdmgDmgs=" + dent));
		// Applying CARGO_DAMAGE to the lot adds the single event that the history panel then
		// lists.
		assertTrue(door("!action CargoLot " + lot + " CARGO_APPLY_SERVICE_TO_CARGO_LOTS evntEventType=CARGO_DAMAGE evntNote=seen").contains("window closed"));
		String events = door("!inspect CargoLot " + lot);
		assertTrue(events, events.contains("panel Event history of CargoLot: 1 rows") && events.contains("evntNote=seen"));
	}

	@Test
	public void archiveTableAndInspector() {
		// The BL rides on a new visit, which is then canceled and purged with archiving on.
		Long cv = created(line("crud CarrierVisit cvId=VDSKA cvCarrierMode=VESSEL cvComplex=" + ref("Complex", "CPX") + " cvFacility="
				+ ref("Facility", "FCY")), "CarrierVisit");
		bl("DSKA", "blCarrierVisit=" + cv);
		line("crud CarrierVisit:" + cv + " cvVisitPhase=CANCELED");
		door("!set ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE true");
		try {
			// The finally clears the archive setting even when the purge fails.
			door("!purge");
		} finally {
			door("!set ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE");
		}
		// The archived BL is found by arBlNbr; its inspector shows no items and the BL_CREATE
		// event.
		Long archived = key("ArchiveBillOfLading", "arBlNbr", "DSKA");
		String table = door("!nav ArchiveBillOfLading");
		assertTrue(table + archived, table.contains("row ArchiveBillOfLading key=" + archived + " "));
		String inspector = door("!inspect ArchiveBillOfLading " + archived);
		assertTrue(inspector, inspector.contains("arBlNbr=DSKA") && inspector.contains("panel Items: 0 rows")
				&& inspector.contains("arEvntEventTypeId=BL_CREATE"));
	}

	@Test
	public void aUserWithoutThePrivilegeIsNotOfferedTheAction() {
		Long lot = yardLot("DSKP", "DP1");
		UserContext admin = ContextHelper.getThreadUserContext();
		// A clerk sharing the admin's operator, complex, facility and yard keys is not offered the
		// adjust action; the finally restores the admin for the tests after it.
		ContextHelper.setThreadUserContext(new UserContext("clerk", admin.getOperatorGkey(), admin.getComplexGkey(), admin.getFacilityGkey(), admin.getYardGkey()));
		try {
			assertFalse(door("!inspect CargoLot " + lot).contains("CARGO_ADJUST_QUANTITY"));
			assertTrue(door("!action CargoLot " + lot + " CARGO_ADJUST_QUANTITY lotQuantityAdjusted=1.0 lotAdjustQuantityNote=x")
					.contains("action CARGO_ADJUST_QUANTITY is not offered"));
		} finally {
			ContextHelper.setThreadUserContext(admin);
		}
		// The action that was not offered left the lot at its full 10.
		assertEquals(10.0, quantity(lot), 0);
	}

	@Test
	public void blBarcodeFormPrintsTheChosenLots() {
		Long lot = yardLot("DSKB", "Y7");
		Long bl = key("BillOfLading", "blNbr", "DSKB");
		line("crud Extension extName=BarcodeZPLTemplate extEnabled=true extContents=^XA^FD${entity}-${gkey}^FS^XZ");
		// cargoLotArray ends with a comma; one copy gives one printed line carrying the lot key.
		String out = door("!form FORM_BL_PRINT_BARCODE " + bl + " printers=77 printNoOfCopies=1 cargoLotArray=" + lot + ",");
		assertTrue(out, out.contains("window closed") && out.contains("printed ^XA^FDCARGOLOT-" + lot + "^FS^XZ"));
	}

	@Test
	public void lotMovesFromTheMenu() {
		Long lot = yardLot("DSKM", "DM1");
		// Asking for 50 from a lot of 10 is refused, and the window stays open.
		String refused = door("!action CargoLot " + lot + " CARGO_STUFF lotToUnit=TALU0000002 lotMoveQuantity=50");
		assertTrue(refused, refused.contains("shown SEVERE Cannot move quantity 50.0") && refused.contains("window stays open"));
		// Stuffing 1, loading 2 and railing 3 each create a new lot, leaving 10 minus 6 = 4 on the
		// yard lot, as the last check shows.
		Long stuffed = created(door("!action CargoLot " + lot + " CARGO_STUFF lotToUnit=TALU0000002 lotMoveQuantity=1"), "CargoLot");
		Long loaded = created(door("!action CargoLot " + lot + " CARGO_LOAD_VESSEL lotToVesselVisit=" + ref("CarrierVisit", "VV001")
				+ " lotToVesselPosName=0101 lotMoveQuantity=2"), "CargoLot");
		Long ramped = created(door("!action CargoLot " + lot + " CARGO_LOAD_RAIL lotToTrainVisit=" + ref("CarrierVisit", "TRN001")
				+ " lotToRailcarVisit=RC9 lotMoveQuantity=3"), "CargoLot");
		// A second item's default lot is manifested to vessel slot 0202, moving 4 of its 10.
		Long item = item(key("BillOfLading", "blNbr", "DSKM"), "2", "blitemQuantity=10");
		Long manifested = created(door("!action CargoLot " + CargoLot.findDefaultCargoLot((BlItem) find("BlItem", "blitemGkey", item)).getPrimaryKey()
				+ " CARGO_MANIFEST_VESSEL lotManifestToVesselId=" + ref("CarrierVisit", "VV001") + " lotManifestToVesselSlot=0202 lotMoveQuantity=4"), "CargoLot");
		// Positions read C- for a unit, V- for a vessel visit and slot, and R- for a railcar.
		assertTrue(door("!inspect CargoLot " + stuffed).contains("lotPosition.posName=C-TALU0000002"));
		assertTrue(door("!inspect CargoLot " + loaded).contains("lotPosition.posName=V-VV001-0101"));
		assertTrue(door("!inspect CargoLot " + ramped).contains("lotPosition.posName=R-RC9"));
		String onVessel = door("!inspect CargoLot " + manifested);
		assertTrue(onVessel, onVessel.contains("lotPosition.posName=V-VV001-0202") && onVessel.contains("lotQuantity=4.0"));
		assertTrue(door("!inspect CargoLot " + lot).contains("lotQuantity=4.0"));
	}

	@Test
	public void blEventAndServiceOrdersFromTheirMenus() {
		Long lot = yardLot("DSKS", "DS1");
		Long bl = key("BillOfLading", "blNbr", "DSKS");
		line("crud EventType evnttypeId=DSK_CHECK evnttypeDescription=checked evnttypeAppliesTo=BL");
		// DSK_CHECK applies to BLs, so it is applied from the BL row.
		door("!action BillOfLading " + bl + " CARGO_APPLY_SERVICE_TO_BL evntEventType=DSK_CHECK evntNote=checked");
		assertTrue(door("!inspect BillOfLading " + bl).contains("evntNote=checked}"));
		// From a lot row, the lot key is taken as a BL key, no BL is found, and no event is
		// created.
		String fromLotRow = door("!action CargoLot " + lot + " CARGO_APPLY_SERVICE_TO_BL evntEventType=DSK_CHECK evntNote=on-lot");
		assertTrue(fromLotRow, fromLotRow.contains("shown SEVERE No BillOfLading with key " + lot) && !fromLotRow.contains("created Event"));
		String order = "!action BillOfLading " + bl + " CARGO_CREATE_SERVICE_ORDER srvoNbr=DSKSO srvoBillingParty=" + ref("Shipper", "SHP");
		String refused = door(order);
		// Without event types the order is refused; with UNIT_STRIP it is created and tied to the
		// BL.
		assertTrue(refused, refused.contains("shown Required field srvoEvntTypeArray is missing") && !refused.contains("created ServiceOrder"));
		String made = door(order + " srvoEvntTypeArray=UNIT_STRIP,");
		assertTrue(made, made.contains("shown Created successfully") && made.contains("srvoBlGkey=" + bl + ", ") && made.contains("itemEventTypeId=UNIT_STRIP"));
		String lotOrder = door("!action CargoLot " + lot + " CARGO_LOT_CREATE_SERVICE_ORDER srvoNbr=DSKSOL srvoBillingParty=" + ref("Shipper", "SHP")
				+ " crgEvents=CARGO_STUFF");
		// A lot's service order names the lot in its item.
		assertTrue(lotOrder, lotOrder.contains("srvoNbr=DSKSOL") && lotOrder.contains("itemCargoLotGkey=" + lot + ", ") && lotOrder.contains("itemEventTypeId=CARGO_STUFF"));
	}

	@Test
	public void deliveryOrderFromTheLotTable() {
		Long lot = yardLot("DSKO", "DO1");
		// CARGO_DELIVERY_ORDER is not offered in the lot inspector; it is reached from the row
		// menu of cargoLotTable.
		assertFalse(door("!inspect CargoLot " + lot).contains("CARGO_DELIVERY_ORDER"));
		String out = door("!action CargoLot " + lot + " CARGO_DELIVERY_ORDER srvoNbr=DSKDO srvoBillingParty=" + ref("Shipper", "SHP") + " crgDoQuantityOrdered=3.0");
		// The order item carries the 3.0 ordered.
		assertTrue(out, out.contains("row menu of table cargoLotTable") && out.contains("srvoNbr=DSKDO") && out.contains("itemCargoLotGkey=" + lot + ", ")
				&& out.contains("itemQuantity=3.0"));
	}

	@Test
	public void addFlagOnBlAndLotShowsInTheFlagHistoryAndBlocksAStuff() {
		Long stuff = key("EventType", "evnttypeId", "CARGO_STUFF");
		// CARGO_STUFF is created only when the lookup finds none.
		if (stuff == null) {
			stuff = created(line("crud EventType evnttypeId=CARGO_STUFF evnttypeAppliesTo=UNIT"), "EventType");
		}
		// The BL hold uses HOLD_ON_GUARDIAN and the unit hold SIMPLE_HOLD; both serve CARGO_STUFF.
		Long blHold = created(line("crud FlagType flgtypId=DSKBLHOLD flgtypAppliesTo=BL"), "FlagType");
		line("crud ServiceRule srvrulName=DSKBLHOLD srvrulRuleType=HOLD_ON_GUARDIAN srvrulServicedEventType=" + stuff + " srvrulFlagType=" + blHold);
		Long unitHold = created(line("crud FlagType flgtypId=DSKUNITHOLD flgtypAppliesTo=UNIT"), "FlagType");
		line("crud ServiceRule srvrulName=DSKUNITHOLD srvrulRuleType=SIMPLE_HOLD srvrulServicedEventType=" + stuff + " srvrulFlagType=" + unitHold);
		Long held = yardLot("DSKF1", "DF1");
		Long bl = key("BillOfLading", "blNbr", "DSKF1");
		door("!action BillOfLading " + bl + " CARGO_ADD_FLAG flagType=" + blHold + " flagNote=bl-held");
		String inspector = door("!inspect BillOfLading " + bl);
		assertTrue(inspector, inspector.contains("panel Flag history of BillOfLading: 1 rows") && inspector.contains("flagFlagType=" + blHold + ", "));
		// The flag on the BL blocks stuffing that BL's lot.
		String refused = line("cargoLotStuff CargoLot:" + held + " lotToUnit=TALU0000001 lotMoveQuantity=1.0");
		assertTrue(refused, refused.contains(" is not allowed: hold DSKBLHOLD is active"));
		Long lot = yardLot("DSKF2", "DF2");
		// The lot form names the flag type by its id, not its key, and the flag shows in the
		// unit's flag history.
		door("!form FORM_ADD_FLAG_FOR_CARGOLOT " + lot + " flagType=DSKUNITHOLD flagNote=lot-held");
		inspector = door("!inspect CargoLot " + lot);
		assertTrue(inspector, inspector.contains("panel Flag history of Unit: 1 rows") && inspector.contains("flagNote=lot-held"));
		refused = line("cargoLotStuff CargoLot:" + lot + " lotToUnit=TALU0000001 lotMoveQuantity=1.0");
		assertTrue(refused, refused.contains(" is not allowed: hold DSKUNITHOLD is active"));
	}

	@Test
	public void blItemFormAdjustsTheDefaultLot() {
		Long item = item(bl("DSKI"), "1", "blitemQuantity=10");
		// Raising the item to 12 through CRG005 raises its default lot to 12.
		door("!form CRG005 " + item + " blitemQuantity=12.0");
		assertEquals(12.0, quantity((Long) CargoLot.findDefaultCargoLot(item).getPrimaryKey()), 0);
	}

	@Test
	public void lotsTableIdentifiesThenUpdatesTheIdentifiedLot() {
		Long item = item(bl("DSKN"), "1", "blitemQuantity=10");
		Long generic = (Long) CargoLot.findDefaultCargoLot(item).getPrimaryKey();
		// The IDENTIFY answer on the item's child table creates an identified lot out of the
		// item's generic lot.
		String identify = "!table cargoLotBlItemChildTableViewController " + item + " CREATE answer=IDENTIFY lotId=DSKCAR";
		String identified = door(identify + " lotBrand=VW lotColor=BLUE");
		Long car = key("CargoLot", "lotId", "DSKCAR");
		assertTrue(identified, identified.contains("created CargoLotIdentified key=" + car + " {"));
		// Repeating the same id is refused, and without a lotId nothing is created.
		assertTrue(door(identify).contains("shown SEVERE Identified cargo with id DSKCAR is already known"));
		String unnamed = door("!table cargoLotBlItemChildTableViewController " + item + " CREATE answer=IDENTIFY lotColor=RED");
		assertTrue(unnamed, unnamed.contains("shown SEVERE Required field lotId is missing") && !unnamed.contains("created "));
		// Only the first identify succeeded, so the generic lot went from 10 to 9.
		assertEquals(9.0, quantity(generic), 0);
		// UPDATE on the identified lot touches it, keeping lotId DSKCAR, and creates nothing.
		String updated = door("!action CargoLot " + car + " UPDATE lotColor=RED");
		assertTrue(updated, updated.matches("(?s).*\ntouched CargoLotIdentified key=" + car + " [^\n]*lotColor=RED, [^\n]*lotId=DSKCAR,.*")
				&& !updated.contains("created "));
	}

	@Test
	public void lotNodesListWhatTheirManagersSelect() {
		Long yard = yardLot("DSKNAV", "DN1");
		// yardLot moves all 10 of its item to the yard, emptying the item's default lot, which
		// !nav CargoLot must not list.
		Long emptied = (Long) CargoLot.findDefaultCargoLot(((CargoLot) find("CargoLot", "lotGkey", yard)).getLotBlitemInbound()).getPrimaryKey();
		Long preadvised = (Long) CargoLot.findDefaultCargoLot(item(bl("DSKPRE"), "1", "blitemQuantity=4")).getPrimaryKey();
		String lots = door("!nav CargoLot");
		assertTrue(lots.contains(" key=" + yard + " ") && lots.contains(" key=" + preadvised + " ") && !lots.contains(" key=" + emptied + " "));
		// PreAdvisedCargoLot lists only the lot of 4 that never moved.
		String preadvisedLots = door("!nav PreAdvisedCargoLot");
		assertTrue(preadvisedLots.contains(" key=" + preadvised + " ") && !preadvisedLots.contains(" key=" + yard + " ")
				&& !preadvisedLots.contains(" key=" + emptied + " "));
	}

	@Test
	public void releasesPanelCreatesARelease() {
		Long bl = bl("DSKR");
		// A release created from a BL's child table is tied to that BL.
		String made = door("!table blReleaseChildTableViewController " + bl + " CREATE blrelReferenceNbr=DSKREL blrelQuantity=2.0");
		assertTrue(made, made.matches("(?s).*\ncreated BlRelease key=\\d+ \\{blrelBl=" + bl + ", [^\n]*blrelReferenceNbr=DSKREL.*"));
		assertTrue(door("!inspect BillOfLading " + bl).contains("panel BL Releases: 1 rows"));
	}

	@Test
	public void workOrderFormsOfALotAndOfItsItemFillOneOrder() {
		Long lot = yardLot("DSKW", "DW1");
		// CRG061 creates a work order on the lot, with CARGO_STUFF as its event type.
		Long wo = created(door("!form CRG061 " + lot + " srvoBillingParty=" + ref("Shipper", "SHP") + " cargoLotEvntTypeArray=CARGO_STUFF,"), "ServiceOrder");
		Long item = (Long) ((CargoLot) find("CargoLot", "lotGkey", lot)).getLotBlitemInbound().getPrimaryKey();
		// The item form names the order as WO, its key and -SHP, and adds CARGO_STRIP to that same
		// order instead of creating one.
		String out = door("!form FORM_CREATE_WORK_ORDER_FROM_BLITEM " + item + " wrkOrdNbr=WO" + wo + "-SHP cargoLotEvntTypeArray=CARGO_STRIP,");
		assertTrue(out, out.contains("itemEventTypeId=CARGO_STRIP, itemGkey=") && out.contains("itemServiceOrder=" + wo + ",") && !out.contains("created ServiceOrder key"));
	}
}
