package host;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 6 through the start's !mobile door: each flow of the mobile programs, from its search page to its commit. */
public class CargoHostMobileTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	/** The door's answer to a line (the page, its rows and messages). */
	static String mobile(String inLine) {
		int start = OUT.size();
		HOST.door("!mobile " + inLine);
		return OUT.toString().substring(start);
	}

	/** An export BL (on VV001) with an item of 30 whose lot was made in the yard at Y1: the keys of the BL, the item and the yard lot. */
	static Long[] itemInYard(String inBl) {
		Long bl = bl(inBl, "blCategory=EXPORT");
		String made = itemLine(bl, "1", "blitemQuantity=30 blitemWeightTotalKg=300.0");
		Long lot = created(line("cargoLotManufacture CargoLot:" + created(made, "CargoLot") + " lotToYardPosName=Y1 lotMoveQuantity=30.0"), "CargoLot");
		return new Long[] {bl, created(made, "BlItem"), lot};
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
		assertHas(mobile("mobileCargoInventory mcSearchButton"), "SEVERE java.lang.NullPointerException");
		mobile("mobileCargoInventory MCRG004 mcVesselVisitRef=VV001 mcBlNbr=MSRCH");
		String found = mobile("mobileCargoInventory mcSearchButton");
		assertHas(found, "page MCRG005 {mcVesselVisitRef=VV001, mcBlNbr=MSRCH, mcBlItemNbr=2, mcCargoLotId=");
		assertHas(found, "-2-0, mcCargoCommodity=");
		assertHas(mobile("mobileCargoInventory mobileButtonBack"), "page none (program data cleared)");
	}

	@Test
	public void stuffPutsPartOfAYardLotIntoTheContainer() {
		itemInYard("MSTUF");
		mobile("mobileCargoInventory MCRG002 mcUnitId=NOPE0000001 mcBlNbr=MSTUF");
		assertHas(mobile("mobileCargoInventory mcStuffCargoButton"), "SEVERE Container NOPE0000001 not found");
		assertHas(mobile("mobileCargoInventory mcStuffCargoButton mcUnitId=TALU0000003"), "page MCRG003 {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCRG003 mcCargoLotQuantity=4"), "stuffed to TALU0000003.");
	}

	@Test
	public void stripTakesPartOfALotOutOfTheContainer() {
		HOST.run("cargoLotStuff CargoLot:" + itemInYard("MSTRP")[2] + " lotToUnit=TALU0000002 lotMoveQuantity=10.0");
		mobile("mobileCargoInventory MCRG024 mcUnitId=TALU0000002 mcBlNbr=MSTRP");
		assertHas(mobile("mobileCargoInventory mcStripCargoButton"), "page MCRG025 {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCRG025 mcCargoLotQuantity=50 mcCargoLotPosition=Y2"), "SEVERE Cannot move quantity 50.0 from Cargo Lot [");
		assertHas(mobile("mobileCargoInventory MCRG025 mcCargoLotQuantity=3"), "stripped from TALU0000002.");
	}

	@Test
	public void vesselProgramLoadsALotOfTheBlAndDischargesIt() {
		itemInYard("MVSL");
		String found = mobile("mobileCargoVessel MCRG016 mcVesselVisitRef=VV001 mcBlNbr=MVSL");
		assertHas(found, "page MCRG017 {lotGkey=");
		assertHas(found, "row {lotGkey=");
		assertHas(mobile("mobileCargoVessel MCRG017 mcCargoLotPosition=0101 mcCargoLotQuantity=40"), "SEVERE Cannot move quantity 40.0 from Cargo Lot [");
		assertHas(mobile("mobileCargoVessel MCRG017 mcCargoLotQuantity=4"), "is loaded to VV001.");
		assertHas(mobile("mobileCargoVessel MCRG022 mcVesselVisitRef=VV001 mcBlNbr=MVSL"), "page MCRG023 {lotGkey=");
		assertHas(mobile("mobileCargoVessel MCRG023 mcCargoLotPosition=Y3 mcCargoLotQuantity=1"), "is unloaded from VV001.");
	}

	@Test
	public void railLoadRampsALotAndUnloadDerampsIt() {
		itemInYard("MRAIL");
		mobile("mobileCargoInventory MCRG008 mcRailVisitRef=TRN001 mcRailCarId=RC7 mcBlNbr=MRAIL");
		assertHas(mobile("mobileCargoInventory mcRailLoadButton"), "page MCRG009 {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCRG009 mcCargoLotQuantity=31 mcCargoLotPosition=A"), "SEVERE Cannot move quantity 31.0 from Cargo Lot [");
		assertHas(mobile("mobileCargoInventory MCRG009 mcCargoLotQuantity=2"), "loaded to TRN001 RC7");
		mobile("mobileCargoInventory MCRG012 mcRailVisitRef=TRN001 mcRailCarId=RC7 mcBlNbr=MRAIL");
		assertHas(mobile("mobileCargoInventory mcRailUnLoadButton"), "page MCRG013 {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCRG013 mcCargoLotQuantity=1 mcCargoLotPosition=Y4"), "unloaded from TRN001 RC7");
	}

	@Test
	public void truckLoadVansALotAndUnloadDevansIt() {
		Long[] made = itemInYard("MTRK");
		String gate = " " + ref("CarrierVisit", "TRK001") + " " + made[0] + " " + made[1] + " ";
		HOST.door("!gate deliver" + gate + "5.0");
		mobile("mobileCargoInventory MCRGSearchForTruckLoad mcTruckLicense=NOPE mcBlNbr=MTRK");
		assertHas(mobile("mobileCargoInventory mcTruckLoadButton"), "SEVERE No truck visit for truck NOPE");
		mobile("mobileCargoInventory MCRGSearchForTruckLoad mcTruckLicense=TRK001 mcBlNbr=MTRK");
		assertHas(mobile("mobileCargoInventory mcTruckLoadButton"), "page MCRGLoadOnTruck {lotTvGkey=");
		assertHas(mobile("mobileCargoInventory MCRGLoadOnTruck"), "page MCRGValidateLoad {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCRGValidateLoad mcCargoLotQuantity=5"), "is loaded to TV9");
		HOST.door("!gate receive" + gate + "2.0");
		mobile("mobileCargoInventory MCRGSearchForTruckUnLoad mcTruckLicense=TRK001 mcBlNbr=MTRK");
		assertHas(mobile("mobileCargoInventory mcTruckUnLoadButton"), "page MCRGUnLoadFromTruck {lotTvGkey=");
		assertHas(mobile("mobileCargoInventory MCRGUnLoadFromTruck"), "page MCRGValidateUnLoad {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCRGValidateUnLoad mcCargoLotQuantity=2 mcCargoLotPosition=Y6"), "is unloaded from TV9");
	}

	@Test
	public void recordDamagesThenRefuseARepairBeyondThem() {
		itemInYard("MDMG");
		String dent = "[" + created(line("crud CargoDamageType crgdmgtypId=MDENT crgdmgtypDescription=dent"), "CargoDamageType") + "]";
		mobile("mobileCargoInventory MCRecordDamageCargo mcBlNbr=MDMG");
		assertHas(mobile("mobileCargoInventory mcRecordDamageCargoButton"), "page MCRecordDamageCargoValidate {lotGkey=");
		mobile("mobileCargoInventory COMMIT mcCargoLotQuantity=2 mcDamageType1=" + dent + " mcDamageSeverity1=[MAJOR]");
		mobile("mobileCargoInventory MCRecordDamageCargo mcBlNbr=MDMG");
		assertHas(mobile("mobileCargoInventory mcRecordDamageCargoButton"), "mcDamageSeverity1=MAJOR");
		mobile("mobileCargoInventory MCRepairDamageCargo mcBlNbr=MDMG");
		assertHas(mobile("mobileCargoInventory mcRepairDamageCargoButton"), "page MCRepairDamageCargoValidate {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCRepairDamageCargoValidate mcCargoLotQuantity=90"),
				"SEVERE Repaired quantity entered is 90.0, but damage quantity is only 2.0");
	}

	@Test
	public void identifyGivesTheLotANewId() {
		itemInYard("MIDF");
		mobile("mobileCargoInventory MCSearchIdentifiedCargo mcBlNbr=NOPE");
		assertHas(mobile("mobileCargoInventory mcIdentifyCargoButton"), "SEVERE Invalid BL/Cargo Lot ID. Cargo lots not found!.");
		mobile("mobileCargoInventory MCSearchIdentifiedCargo mcBlNbr=MIDF");
		assertHas(mobile("mobileCargoInventory mcIdentifyCargoButton"), "page MCValidateIdentifiedCargo {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCValidateIdentifiedCargo mcCargoIdentifiedLotId=MIDF1"), "MIDF1");
	}

	@Test
	public void moveShiftsPartOfALotToAnotherSlot() {
		itemInYard("MMOV");
		mobile("mobileCargoInventory MCSearchMoveCargo mcBlNbr=MMOV");
		assertHas(mobile("mobileCargoInventory mcMoveCargoButton"), "page MCMoveCargo {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCMoveCargo mcCargoLotQuantity=99 mcCargoLotPosition=Y5"), "SEVERE Cannot move quantity 99.0 from Cargo Lot [");
		assertHas(mobile("mobileCargoInventory MCMoveCargo mcCargoLotQuantity=2 mcCargoLotPosition=Y5"), "is Created");
	}

	@Test
	public void inspectUpdatesTheLotFoundInTheYard() {
		itemInYard("MINS");
		mobile("mobileCargoInventory MCRG029 mcBlNbr=MINS mcCargoLotId=NOPE");
		assertHas(mobile("mobileCargoInventory mcInspectCargoButton"), "SEVERE Invalid BL/Cargo Lot ID. Cargo lots not found!.");
		mobile("mobileCargoInventory MCRG029 mcBlNbr=MINS mcCargoLotId=");
		assertHas(mobile("mobileCargoInventory mcInspectCargoButton"), "page MCRG030 {lotGkey=");
		assertHas(mobile("mobileCargoInventory MCRG030 mcCargoLotQuantity=30 mcCargoLotPosition=Y1"), "updated.");
	}

	@Test
	public void printBarcodeIsRefusedWithoutATemplate() {
		itemInYard("MPRT");
		mobile("mobileCargoInventory MCSearchIdentifiedCargo mcBlNbr=MPRT");
		mobile("mobileCargoInventory mcIdentifyCargoButton");
		mobile("mobileCargoInventory MCValidateIdentifiedCargo mcCargoIdentifiedLotId=MPRT1");
		mobile("mobileCargoInventory MCPrintBarcode mcCargoLotId=MPRT1 mcPrinters=[77] mcPrintNoOfCopies=2");
		assertHas(mobile("mobileCargoInventory mcPrintBACK"), "SEVERE Barcode printing default template missing.");
	}
}
