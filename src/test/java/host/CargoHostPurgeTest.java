/*
 * Builds bills of lading on carrier visits in chosen states, runs the purge through the host's
 * door and reads the host's text output to see which keys were deleted and which archive rows were
 * created. blOn makes one visit and one BL per case. deleted and lineOf pick facts out of that
 * output. Both tests share the host booted once for the class, so each uses its own BL numbers.
 * archiveBeforePurge turns archiving on for one purge only and sets it back in a finally block, so
 * the shared host keeps the default.
 */
package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.BeforeClass;
import org.junit.Test;

/** Through the start's purge door: the retention rules say which bills of lading go; with archiving set on, their copies stay. */
public class CargoHostPurgeTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	/** A BL on a visit of its own made with crud, then canceled (departed null) or departed that many days ago (not when negative); its key. */
	private static Long blOn(String inNbr, Integer inDepartedDaysAgo) {
		// The visit id is V plus the BL number, so PRG2 gets visit VPRG2 and no two BLs share a
		// visit whose phase another case changes.
		Long cv = created(line("crud CarrierVisit cvId=V" + inNbr + " cvCarrierMode=VESSEL cvComplex=" + ref("Complex", "CPX") + " cvFacility="
				+ ref("Facility", "FCY")), "CarrierVisit");
		Long bl = (Long) HOST.run("cargoCreateBillOfLading BillOfLading blNbr=" + inNbr + " blLineOperator=" + ref("LineOperator", "MSK")
				+ " blCategory=IMPORT blCarrierVisit=" + cv).getCreatedPrimaryKey();
		if (inDepartedDaysAgo == null) {
			line("crud CarrierVisit:" + cv + " cvVisitPhase=CANCELED");
		} else if (inDepartedDaysAgo >= 0) {
			// The L keeps the product in long: 40 days is 3,456,000,000 ms, past the int range.
			// Only the day is kept, so the ATD falls on the date that many days back.
			String atd = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - inDepartedDaysAgo * 86400000L));
			// Checks that the update took, so a case meant as departed is not left undeparted
			// without notice.
			assertTrue(OUT.toString(), line("crud CarrierVisit:" + cv + " cvVisitPhase=DEPARTED cvATD=" + atd).contains("cvVisitPhase=DEPARTED"));
		}
		return bl;
	}

	static boolean deleted(String inOut, String inEntity, Long inKey) {
		// The trailing space stops key 12 from matching a line about key 123.
		return inOut.contains("deleted " + inEntity + " key=" + inKey + " ");
	}

	/** The line of the output that starts so. */
	static String lineOf(String inOut, String inStart) {
		for (String line : inOut.split("\n")) {
			if (line.startsWith(inStart)) {
				return line;
			}
		}
		throw new AssertionError("no " + inStart + " in " + inOut);
	}

	@Test
	public void retentionRules() {
		Long canceled = blOn("PRG1", null), old = blOn("PRG2", 40), recent = blOn("PRG3", 10), active = blOn("PRG4", -1);
		Long withLot = blOn("PRG5", 40);
		item(withLot, "PRG5-1", "blitemQuantity=5");
		String out = door("!purge");
		assertTrue(out, deleted(out, "BillOfLading", canceled));
		assertTrue("departed before the 30 days to retain", deleted(out, "BillOfLading", old));
		assertFalse("departed within the days to retain", deleted(out, "BillOfLading", recent));
		assertFalse("visit not departed", deleted(out, "BillOfLading", active));
		assertFalse("its item still has cargo", deleted(out, "BillOfLading", withLot));
		assertFalse("archiving is off by default", out.contains("created ArchiveBillOfLading"));
	}

	@Test
	public void archiveBeforePurge() {
		Long bl = blOn("ARC1", null);
		String made = line("cargoCreateBillOfLadingItem blGkey=" + bl + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "FOOD")
				+ " blitemNbr=ARC1-1 blitemQuantity=5");
		Long item = created(made, "BlItem");
		// Removing the lot leaves the item without cargo, which retentionRules shows would
		// otherwise keep the BL from the purge.
		assertTrue(deleted(line("crudDelete CargoLot:" + created(made, "CargoLot")), "CargoLotQuantified", created(made, "CargoLot")));
		assertTrue(door("!set ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE true").contains("setting ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE=true"));
		String out;
		try {
			out = door("!purge");
		} finally {
			door("!set ARCHIVE_BILLS_OF_LADING_PRIOR_TO_PURGE");
		}
		assertTrue(out, deleted(out, "BillOfLading", bl) && deleted(out, "BlItem", item));
		String arBl = lineOf(out, "created ArchiveBillOfLading ");
		for (String field : new String[] {"arBlNbr=ARC1", "arBlCvPhaseId=CANCELED", "arBlLineOperatorId=MSK", "arBlOriginalGkey=" + bl}) {
			assertTrue(field + " in " + arBl, arBl.contains(field));
		}
		String arItem = lineOf(out, "created ArchiveBlItem ");
		for (String field : new String[] {"arBlitemNbr=ARC1-1", "arBlitemQuantity=5.0", "arBlitemCommodityId=FOOD", "arBlitemOriginalGkey=" + item,
				"arBlitemArBl=" + created(out, "ArchiveBillOfLading")}) {
			assertTrue(field + " in " + arItem, arItem.contains(field));
		}
	}
}
