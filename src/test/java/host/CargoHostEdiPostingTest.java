/*
 * Tests that drive a booted host through text commands and check the returned text for expected
 * fields. `door` runs bang commands such as EDI posting, extraction, import, purge and settings.
 * `line` runs entity commands. `created` and `key` pull keys out of that output, and later
 * commands reuse those keys. Each test builds or posts what it needs, then asserts substrings of
 * the result.
 */
package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Through the start's doors: what a posting carries reaches the BL and its units or nothing does; a purged BL's releases are archived. */
public class CargoHostEdiPostingTest extends CargoHostJobSupport {

	/**
	 * Runs once before any test in the class, not before each one.
	 */
	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	@Test
	public void bulkManifestItemIsBulkByWeight() {
		String out = door("!edi-post src/test/resources/edi-bulk.xml");
		// The item is bulk by weight in KILOS, so its quantity and its total weight both read
		// 5000.
		for (String field : new String[] {"blItemIsDirect=true", "blitemBulkUnit=KILOS", "blitemIsBulk=true", "blitemQuantity=5000.0", "blitemWeightTotalKg=5000.0"}) {
			assertTrue(field + " in " + out, out.contains(field));
		}
	}

	@Test
	public void repostedItemTakesTheReplacedQuantityAndAnUpdateWithoutWeightPosts() throws Exception {
		Long item = created(postEdited("edi-bulk.xml", "BULK1", "REP1"), "BlItem");
		// Reposts the same file with "O" swapped for "REPLACE" and 5000 for 3000; the check reads
		// the same item key, so the replace must update that item in place.
		postEdited("edi-bulk.xml", "BULK1", "REP1", "\"O\"", "\"REPLACE\"", "5000", "3000");
		String out = line("crud BlItem:" + item);
		assertTrue(out, out.contains("blitemQuantity=3000.0"));
		// This UPDATE strips the weight attribute, so the BL must still post while the weight
		// total keeps the 3000 from the replace.
		out = postEdited("edi-bulk.xml", "BULK1", "REP1", "\"O\"", "\"UPDATE\"", " weight=\"5000\"", "");
		assertTrue(out, out.contains("posted BillOfLading") && line("crud BlItem:" + item).contains("blitemWeightTotalKg=3000.0"));
	}

	@Test
	public void failedPostingLeavesNoBl() {
		String out = door("!edi-post src/test/resources/edi-unknown-line.xml");
		// Posting stops at the unknown operator ZZZ, and nothing may be reported as created.
		assertTrue(out, out.contains("SEVERE UNKNOWN_CONTAINER_OPERATOR: ZZZ") && !out.contains("created"));
		assertFalse(door("!nav BillOfLading").contains("blNbr=EDIBAD"));
	}

	@Test
	public void deleteFindsTheBlOnTheGenericVessel() throws Exception {
		// lineopBlUnique=false on the new line operator; the BL below is attached to it.
		Long line = created(line("crud LineOperator bzuId=NBU bzuName=NBU bzuRole=LINEOP lineopBlUnique=false"), "LineOperator");
		Long gen = key("CarrierVisit", "cvId", "GEN_VESSEL");
		// GEN_VESSEL may already exist, so it is looked up first and created only when missing.
		if (gen == null) {
			gen = created(line("crud CarrierVisit cvId=GEN_VESSEL cvCarrierMode=VESSEL cvComplex=" + ref("Complex", "CPX") + " cvFacility=" + ref("Facility", "FCY")),
					"CarrierVisit");
		}
		Long bl = created(line("cargoCreateBillOfLading BillOfLading blNbr=GEN1 blLineOperator=" + line + " blCategory=IMPORT blCarrierVisit=" + gen), "BillOfLading");
		String out = postEdited("edi-bl-delete.xml", "MSK", "NBU", "J1U", "GEN1");
		// The trailing space stops a key such as 12 from matching inside 123.
		assertTrue(out, out.contains("deleted BillOfLading key=" + bl + " "));
	}

	@Test
	public void postedDamageComesBackInTheExtraction() {
		Long item = created(line("cargoCreateBillOfLadingItem blGkey=" + bl("DMG1") + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "STEEL")
				+ " blitemQuantity=100 blitemWeightTotalKg=1000.0"), "CargoLot");
		Long lot = created(line("cargoLotManufacture CargoLot:" + item + " lotToYardPosName=Y1 lotMoveQuantity=50.0"), "CargoLot");
		// Stuffs 5 of the 50 manufactured into a unit; the posted damage then lands on that unit.
		assertTrue(line("cargoLotStuff CargoLot:" + lot + " lotToUnit=TALU0000002 lotMoveQuantity=5.0").contains("created BlGoodsBl"));
		door("!edi-post src/test/resources/edi-damaged-unit.xml");
		String xml = door("!edi-extract blNbr=DMG1");
		for (String part : new String[]{"damageArea=\"ROOF\"", "damageSeverity=\"Major\"", "damageSeverityDescription=\"deep dent\"", "damageType=\"DENT\"",
				"containerBookedWt=\"11000\"", "containerCondition=\"DAMAGED\"", "containerGrade=\"A\"", "containerSealNumber4=\"S-4\"",
				"<containerOwner owner=\"MSK\"", "<dimension left=\"12.0\" top=\"30.0\""}) {
			assertTrue(part + " in " + xml, xml.contains(part));
		}
	}

	@Test
	public void archivedBlKeepsItsReleases() {
		Long cv = created(line("crud CarrierVisit cvId=VARC cvCarrierMode=VESSEL cvComplex=" + ref("Complex", "CPX") + " cvFacility=" + ref("Facility", "FCY")),
				"CarrierVisit");
		line("crud CarrierVisit:" + cv + " cvVisitPhase=CANCELED");
		Long release = created(door("!snx-import src/test/resources/snx-bl-archive.xml"), "BlRelease");
		door("!set ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE true");
		String out;
		// The finally block clears the archive setting even if purge throws, so later tests run
		// without it.
		try {
			out = door("!purge");
		} finally {
			door("!set ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE");
		}
		for (String field : new String[] {"arBlrelBl=" + created(out, "ArchiveBillOfLading"), "arBlrelOriginalGkey=" + release, "arBlrelQuantity=2.0",
				"arBlrelReferenceNbr=R9"}) {
			assertTrue(field + " in " + out, out.contains(field));
		}
		// The trailing space keeps the key match exact.
		assertTrue("the release goes with its BL: " + out, out.contains("deleted BlRelease key=" + release + " "));
	}
}
