/*
 * Drives the mobile cargo programs through the !mobile door, one call per line. A call either
 * names a page with field values, or names a button, or does both at once. The answer is the page,
 * rows and messages printed after the call. Each program keeps its page data between calls until a
 * back button clears it, so the calls in each test must run in the order written. Each test makes
 * its own BL, mostly through itemInYard, so one test's searches never find another test's lots.
 * Some tests change shared host state and put it back, or leave it behind.
 */
package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Through the start's !mobile door: each flow of the mobile programs, from its search page to its commit. */
public class CargoHostMobileTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	/** The door's answer to a line (the page, its rows and messages). */
	static String mobile(String inLine) {
		// The output is not cleared here. The captured length before the call marks where this
		// call's answer begins, so output printed earlier stays intact.
		int start = OUT.size();
		HOST.door("!mobile " + inLine);
		return OUT.toString().substring(start);
	}

	/** An export BL (on VV001) with an item of 30 whose lot was made in the yard at Y1: the keys of the BL, the item, the yard lot and its unit. */
	static Long[] itemInYard(String inBl) {
		// The extra argument is appended to the BL line after its default category.
		Long bl = bl(inBl, "blCategory=EXPORT");
		String made = itemLine(bl, "1", "blitemQuantity=30 blitemWeightTotalKg=300.0");
		String yard = line("cargoLotManufacture CargoLot:" + created(made, "CargoLot") + " lotToYardPosName=Y1 lotMoveQuantity=30.0");
		// The yard line must print both a created CargoLot and a created Unit, because created
		// fails on any entity that is missing.
		return new Long[] {bl, created(made, "BlItem"), created(yard, "CargoLot"), created(yard, "Unit")};
	}

	static void assertHas(String inText, String inPart) {
		assertTrue(inText, inText.contains(inPart));
	}

	@Test
	public void searchAnswersTheDefaultLotOfTheBlsLastItemAndBackClearsThePage() {
		Long bl = bl("MSRCH");
		item(bl, "1", "blitemQuantity=10");
		item(bl, "2", "blitemQuantity=6");
		mobile("mobileCargoInventory MCRG004 mcVesselVisitRef=VV001 mcBlNbr=NOPE");
		// A search for an unknown BL must answer with this SEVERE text.
		assertHas(mobile("mobileCargoInventory mcSearchButton"), "SEVERE java.lang.NullPointerException");
		mobile("mobileCargoInventory MCRG004 mcVesselVisitRef=VV001 mcBlNbr=MSRCH");
		String found = mobile("mobileCargoInventory mcSearchButton");
		// Items 1 and 2 were made in that order, and the page must show item 2, with a cargo lot
		// id ending in -2-0.
		assertHas(found, "page MCRG005 {mcVesselVisitRef=VV001, mcBlNbr=MSRCH, mcBlItemNbr=2, mcCargoLotId=");
		assertHas(found, "-2-0, mcCargoCommodity=");
		assertHas(mobile("mobileCargoInventory mobileButtonBack"), "page none (program data cleared)");
	}

	@Test
	public void stuffPutsPartOfAYardLotIntoTheContainer() {
		itemInYard("MSTUF");
		mobile("mobileCargoInventory MCRG002 mcUnitId=NOPE0000001 mcBlNbr=MSTUF");
		// The button takes the page data set just before it, so the unknown container NOPE0000001
		// is reported.
		assertHas(mobile("mobileCargoInventory mcStuffCargoButton"), "SEVERE Container NOPE0000001 not found");
		// The button line also carries a new unit id, which replaces NOPE0000001 before the stuff
		// page opens.
		assertHas(mobile("mobileCargoInventory mcStuffCargoButton mcUnitId=TALU0000003"), "page MCRG003 {lotGkey=");
		// The damages button must not stuff anything. Only submitting page MCRG003 with quantity 4
		// does.
		assertFalse(mobile("mobileCargoInventory mcDamagesButton mcCargoLotQuantity=4").contains("stuffed"));
		assertHas(mobile("mobileCargoInventory MCRG003 mcCargoLotQuantity=4"), "stuffed to TALU0000003.");
	}

	@Test
	public void stripTakesPartOfALotOutOfTheContainer() {
		// Index 2 is the yard lot, and 10 of its 30 are stuffed directly, before the strip flow
		// runs.
		HOST.run("cargoLotStuff CargoLot:" + itemInYard("MSTRP")[2] + " lotToUnit=TALU0000002 lotMoveQuantity=10.0");
		mobile("mobileCargoInventory MCRG024 mcUnitId=TALU0000002 mcBlNbr=MSTRP");
		assertHas(mobile("mobileCargoInventory mcStripCargoButton"), "page MCRG025 {lotGkey=");
		// 50 is more than the 10 in the container, so the strip is refused.
		assertHas(mobile("mobileCargoInventory MCRG025 mcCargoLotQuantity=50 mcCargoLotPosition=Y2"), "SEVERE Cannot move quantity 50.0 from Cargo Lot [");
		assertHas(mobile("mobileCargoInventory MCRG025 mcCargoLotQuantity=3"), "stripped from TALU0000002.");
	}

	@Test
	public void vesselProgramLoadsALotOfTheBlAndDischargesIt() {
		itemInYard("MVSL");
		String found = mobile("mobileCargoVessel MCRG016 mcVesselVisitRef=VV001 mcBlNbr=MVSL");
		assertHas(found, "page MCRG017 {lotGkey=");
		assertHas(found, "row {lotGkey=");
		// 40 is more than the lot of 30, so the load is refused. The same page then loads 4.
		assertHas(mobile("mobileCargoVessel MCRG017 mcCargoLotPosition=0101 mcCargoLotQuantity=40"), "SEVERE Cannot move quantity 40.0 from Cargo Lot [");
		assertHas(mobile("mobileCargoVessel MCRG017 mcCargoLotQuantity=4"), "is loaded to VV001.");
		assertHas(mobile("mobileCargoVessel MCRG022 mcVesselVisitRef=VV001 mcBlNbr=MVSL"), "page MCRG023 {lotGkey=");
		assertHas(mobile("mobileCargoVessel MCRG023 mcCargoLotPosition=Y3 mcCargoLotQuantity=1"), "is unloaded from VV001.");
	}

	@Test
	public void damagesButtonOfTheVesselLoadPageOpensItsDamagesPageWhichGoesBackWithTheDamages() {
		Long bl = itemInYard("MVDM")[0];
		HOST.run("cargoLotManufacture CargoLot:" + created(itemLine(bl, "2", "blitemQuantity=8"), "CargoLot") + " lotToYardPosName=Y2 lotMoveQuantity=8.0");
		String dent = created(line("crud CargoDamageType crgdmgtypId=MVDENT crgdmgtypDescription=dent"), "CargoDamageType").toString();
		mobile("mobileCargoInventory MCRG016 mcVesselVisitRef=VV001 mcBlNbr=MVDM");
		// The regex keeps only the lotGkey of the search row for item 2, the second item made at
		// Y2.
		String second = mobile("mobileCargoInventory mcVesselLoadButton").replaceAll("(?s).*row \\{lotGkey=(\\d+), mcBlNbr=MVDM, mcBlItemNbr=2.*", "$1");
		assertHas(mobile("mobileCargoInventory mcDamagesButton lotGkey=" + second), "page MCRGDamagesLoadToVessel {mcCargoLotId=");
		// Submitting the damages page must return to the load page for that same lot of item 2.
		assertHas(mobile("mobileCargoInventory MCRGDamagesLoadToVessel mcDamageQty1=1 mcDamageType1=" + dent + " mcDamageSeverity1=MINOR"),
				"page MCRG017 {lotGkey=" + second + ", mcBlNbr=MVDM, mcBlItemNbr=2,");
		// Reopening the damages page must show the values entered before, so the program kept
		// them.
		assertHas(mobile("mobileCargoInventory mcDamagesButton"), "mcDamageType1=" + dent + ", mcDamageQty1=1, mcDamageSeverity1=MINOR");
	}

	@Test
	public void railLoadRampsALotAndUnloadDerampsIt() {
		itemInYard("MRAIL");
		mobile("mobileCargoInventory MCRG008 mcRailVisitRef=TRN001 mcRailCarId=RC7 mcBlNbr=MRAIL");
		assertHas(mobile("mobileCargoInventory mcRailLoadButton"), "page MCRG009 {lotGkey=");
		// 31 is one more than the lot of 30, so the rail load is refused. Loading 2 then succeeds.
		assertHas(mobile("mobileCargoInventory MCRG009 mcCargoLotQuantity=31 mcCargoLotPosition=A"), "SEVERE Cannot move quantity 31.0 from Cargo Lot [");
		assertHas(mobile("mobileCargoInventory MCRG009 mcCargoLotQuantity=2"), "loaded to TRN001 RC7");
		mobile("mobileCargoInventory MCRG012 mcRailVisitRef=TRN001 mcRailCarId=RC7 mcBlNbr=MRAIL");
		assertHas(mobile("mobileCargoInventory mcRailUnLoadButton"), "page MCRG013 {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCRG013 mcCargoLotQuantity=1 mcCargoLotPosition=Y4"), "unloaded from TRN001 RC7");
	}

	@Test
	public void truckLoadVansALotAndUnloadDevansIt() {
		Long[] made = itemInYard("MTRK");
		// The gate text carries the truck visit key, the BL key and the item key. The deliver and
		// receive calls below add only the quantity.
		String gate = " " + ref("CarrierVisit", "TRK001") + " " + made[0] + " " + made[1] + " ";
		HOST.door("!gate deliver" + gate + "5.0");
		mobile("mobileCargoInventory MCRGSearchForTruckLoad mcTruckLicense=NOPE mcBlNbr=MTRK");
		// No truck visit is known for licence NOPE, so the load search is refused.
		assertHas(mobile("mobileCargoInventory mcTruckLoadButton"), "SEVERE No truck visit for truck NOPE");
		mobile("mobileCargoInventory MCRGSearchForTruckLoad mcTruckLicense=TRK001 mcBlNbr=MTRK");
		assertHas(mobile("mobileCargoInventory mcTruckLoadButton"), "page MCRGLoadOnTruck {lotTvGkey=");
		assertHas(mobile("mobileCargoInventory MCRGLoadOnTruck"), "page MCRGValidateLoad {lotGkey=");
		String dent = created(line("crud CargoDamageType crgdmgtypId=MTDENT crgdmgtypDescription=dent"), "CargoDamageType").toString();
		assertHas(mobile("mobileCargoInventory mcDamagesButton"), "page MCRGDamagesLoadOnTruck {");
		mobile("mobileCargoInventory MCRGDamagesLoadOnTruck mcDamageQty1=1 mcDamageType1=" + dent);
		// The damage entered has no severity, so validation is refused. Severity MAJOR is then
		// added on the reopened damages page, and the load of 5 succeeds.
		assertHas(mobile("mobileCargoInventory MCRGValidateLoad mcCargoLotQuantity=5"), "SEVERE Damage Severity is Required");
		mobile("mobileCargoInventory mcDamagesButton");
		mobile("mobileCargoInventory MCRGDamagesLoadOnTruck mcDamageSeverity1=MAJOR");
		String van = mobile("mobileCargoInventory MCRGValidateLoad mcCargoLotQuantity=5");
		assertHas(van, "is loaded to TV9");
		// The regex requires the created CargoDamage on one line with the dent type, quantity 1.0,
		// severity MAJOR and a transaction key.
		assertTrue(van, van.matches("(?s).*created CargoDamage key=\\d+ \\{[^\n]*crgdmgDmgs=" + dent + ", [^\n]*crgdmgQuantity=1.0, crgdmgSeverity=MAJOR, crgdmgTranGkey=\\d+\\}.*"));
		HOST.door("!gate receive" + gate + "2.0");
		mobile("mobileCargoInventory MCRGSearchForTruckUnLoad mcTruckLicense=TRK001 mcBlNbr=MTRK");
		assertHas(mobile("mobileCargoInventory mcTruckUnLoadButton"), "page MCRGUnLoadFromTruck {lotTvGkey=");
		assertHas(mobile("mobileCargoInventory MCRGUnLoadFromTruck"), "page MCRGValidateUnLoad {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCRGValidateUnLoad mcCargoLotQuantity=2 mcCargoLotPosition=Y6"), "is unloaded from TV9");
	}

	@Test
	public void truckBackButtonSubmitsTheVisitAndClosesItsTransactions() {
		Long[] made = itemInYard("MSUB");
		String tv = ref("CarrierVisit", "TRK001");
		HOST.door("!gate deliver " + tv + " " + made[0] + " " + made[1] + " 5.0");
		mobile("mobileCargoInventory MCRGSearchForTruckLoad mcTruckLicense=TRK001 mcBlNbr=MSUB");
		mobile("mobileCargoInventory mcTruckLoadButton");
		mobile("mobileCargoInventory MCRGLoadOnTruck");
		mobile("mobileCargoInventory MCRGValidateLoad mcCargoLotQuantity=5");
		mobile("mobileCargoInventory MCRGSearchForTruckLoad mcTruckLicense=TRK001 mcBlNbr=MSUB");
		// A second load search answers the truck visit details key. That key is needed later to
		// reopen the details.
		String tvd = mobile("mobileCargoInventory mcTruckLoadButton").replaceAll("(?s).*page MCRGLoadOnTruck \\{lotTvGkey=(\\d+),.*", "$1");
		// The back button clears the program data, and afterwards TRK001 has no visit for a load
		// search.
		assertHas(mobile("mobileCargoInventory mcBACKUnLoad"), "page none (program data cleared)");
		mobile("mobileCargoInventory MCRGSearchForTruckLoad mcTruckLicense=TRK001 mcBlNbr=MSUB");
		assertHas(mobile("mobileCargoInventory mcTruckLoadButton"), "SEVERE No truck visit for truck TRK001");
		// These two crud lines reopen the visit and its details, so later tests that use TRK001
		// still find a truck visit.
		line("crud CarrierVisit:" + tv + " cvVisitPhase=CREATED");
		line("crud TruckVisitDetails:" + tvd + " tvdtlsIsComplete=false");
	}

	@Test
	public void recordDamagesThenRepairThem() {
		itemInYard("MDMG");
		// Field values in brackets are passed as list values, such as the damage type key here and
		// the severity below.
		String dent = "[" + created(line("crud CargoDamageType crgdmgtypId=MDENT crgdmgtypDescription=dent"), "CargoDamageType") + "]";
		mobile("mobileCargoInventory MCRecordDamageCargo mcBlNbr=MDMG");
		assertHas(mobile("mobileCargoInventory mcRecordDamageCargoButton"), "page MCRecordDamageCargoValidate {lotGkey=");
		assertHas(mobile("mobileCargoInventory COMMIT mcCargoLotQuantity=2 mcDamageType1=" + dent + " mcDamageSeverity1=[MAJOR]"), "created CargoDamage key=");
		mobile("mobileCargoInventory MCRepairDamageCargo mcBlNbr=MDMG");
		assertHas(mobile("mobileCargoInventory mcRepairDamageCargoButton"), "crgdmgSeverity=MAJOR");
		// 90 is more than the 2 damaged, so the repair is refused.
		assertHas(mobile("mobileCargoInventory MCRepairDamageCargoValidate mcCargoLotQuantity=90"),
				"SEVERE Repaired quantity entered is 90.0, but damage quantity is only 2.0");
		String repaired = mobile("mobileCargoInventory MCRepairDamageCargoValidate mcCargoLotQuantity=2");
		assertHas(repaired, "INFO Damages repaired.");
		// The repair must record a field change on crgdmgSeverity, from MAJOR to REPAIRED.
		assertHas(repaired, "evntfcMetafieldId=crgdmgSeverity, evntfcNewVal=REPAIRED, evntfcPrevVal=MAJOR");
	}

	@Test
	public void identifyGivesTheLotANewId() {
		// Index 3 is the unit the yard lot was made in, and its cargo quantity is checked after
		// the identify.
		Long unit = itemInYard("MIDF")[3];
		mobile("mobileCargoInventory MCSearchIdentifiedCargo mcBlNbr=NOPE");
		assertHas(mobile("mobileCargoInventory mcIdentifyCargoButton"), "SEVERE Invalid BL/Cargo Lot ID. Cargo lots not found!.");
		mobile("mobileCargoInventory MCSearchIdentifiedCargo mcBlNbr=MIDF");
		assertHas(mobile("mobileCargoInventory mcIdentifyCargoButton"), "page MCValidateIdentifiedCargo {lotGkey=");
		String identified = mobile("mobileCargoInventory MCValidateIdentifiedCargo mcCargoIdentifiedLotId=MIDF1");
		// The identified lot must carry the new id MIDF1 and a quantity of 1.0.
		assertTrue(identified, identified.matches("(?s).*\ncreated CargoLotIdentified key=\\d+ \\{[^\n]*lotId=MIDF1, [^\n]*lotQuantity=1.0,.*"));
		// The unit started at 30, so after 1.0 is identified it must show 29.0.
		assertHas(line("crud Unit:" + unit), "unitCargoQuantity=29.0,");
	}

	@Test
	public void moveShiftsPartOfALotToAnotherSlot() {
		itemInYard("MMOV");
		mobile("mobileCargoInventory MCSearchMoveCargo mcBlNbr=MMOV");
		assertHas(mobile("mobileCargoInventory mcMoveCargoButton"), "page MCMoveCargo {lotGkey=");
		// 99 is more than the lot of 30, so the move is refused. The move of 2 to Y5 then
		// succeeds.
		assertHas(mobile("mobileCargoInventory MCMoveCargo mcCargoLotQuantity=99 mcCargoLotPosition=Y5"), "SEVERE Cannot move quantity 99.0 from Cargo Lot [");
		assertHas(mobile("mobileCargoInventory MCMoveCargo mcCargoLotQuantity=2 mcCargoLotPosition=Y5"), "is Created");
	}

	@Test
	public void inspectUpdatesTheLotFoundInTheYard() {
		itemInYard("MINS");
		mobile("mobileCargoInventory MCRG029 mcBlNbr=MINS mcCargoLotId=NOPE");
		assertHas(mobile("mobileCargoInventory mcInspectCargoButton"), "SEVERE Invalid BL/Cargo Lot ID. Cargo lots not found!.");
		// With an empty lot id, the BL number alone finds the yard lot.
		mobile("mobileCargoInventory MCRG029 mcBlNbr=MINS mcCargoLotId=");
		assertHas(mobile("mobileCargoInventory mcInspectCargoButton"), "page MCRG030 {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCRG030 mcCargoLotQuantity=25 mcCargoLotPosition=Y7"), "updated.");
		mobile("mobileCargoInventory MCRG029 mcBlNbr=MINS mcCargoLotId=");
		// A new search must show the position Y7 the inspection stored.
		assertHas(mobile("mobileCargoInventory mcInspectCargoButton"), "mcCargoLotPosition=Y7");
	}

	@Test
	public void printBarcodeIsRefusedWithoutATemplateThenPrintsTheTickedLots() {
		String item = itemLine(bl("MPRT"), "1", "blitemQuantity=30 blitemWeightTotalKg=300.0");
		String manufacture = "cargoLotManufacture CargoLot:" + created(item, "CargoLot") + " lotMoveQuantity=10.0 lotToYardPosName=Y";
		// Appending 1, 2 and 3 to the manufacture text places three lots of 10 at Y1, Y2 and Y3.
		Long[] lots = {created(line(manufacture + 1), "CargoLot"), created(line(manufacture + 2), "CargoLot"), created(line(manufacture + 3), "CargoLot")};
		mobile("mobileCargoInventory MCPrintBarcode mcBlNbr=MPRT mcBlItemNbr=1 mcPrinters=[77] mcPrintNoOfCopies=1");
		assertHas(mobile("mobileCargoInventory mcPrintBarcodeButton"), "row 3 [");
		// Rows 1 and 3 are ticked. The prints below show that these map to the first and third
		// lots made.
		mobile("mobileCargoInventory MCRGMatchingCargoToPrintTable row1.mcLotSelect=true row3.mcLotSelect=true");
		assertHas(mobile("mobileCargoInventory mcPrintBACK"), "SEVERE Barcode printing default template missing.");
		// The enabled BarcodeZPLTemplate extension fills ${entity} with CARGOLOT and ${gkey} with
		// the lot key, for example CARGOLOT followed by a hyphen and the first lot's key. It stays
		// enabled for the rest of the run.
		line("crud Extension extName=BarcodeZPLTemplate extEnabled=true extContents=^XA^FD${entity}-${gkey}^FS^XZ");
		String printed = mobile("mobileCargoInventory mcPrintBACK");
		assertHas(printed, "printed ^XA^FDCARGOLOT-" + lots[0] + "^FS^XZ");
		assertHas(printed, "printed ^XA^FDCARGOLOT-" + lots[2] + "^FS^XZ");
		// The unticked second lot must not be printed.
		assertFalse(printed, printed.contains("CARGOLOT-" + lots[1] + "^"));
	}
}
