/*
 * Exercises whole-BL jobs through HOST and the start's door commands: copying, deleting, house
 * BLs, units tied to a BL, inbond and exam status, service orders and shipper lookup. BLs and
 * items come from the support helpers, and units arrive by posting EDI files from the test
 * resources. Results are checked by reloading through HibernateApi, by find, or by searching the
 * text that line and door return. One test turns a setting on with !set and clears it right after
 * its post, so the order of those door calls matters.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.inventory.business.units.Unit;
import org.junit.BeforeClass;
import org.junit.Test;

/** Through the start: copy, delete, items, house BLs, units, inbond/exam, service order. */
public class CargoHostBlJobsTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	/**
	 * Returns null for a deleted BL, which the delete checks rely on.
	 */
	static BillOfLading load(Long inKey) {
		return (BillOfLading) HibernateApi.getInstance().get(BillOfLading.class, inKey);
	}

	@Test
	public void copyHouseAndDelete() {
		Long master = bl("J1M");
		item(master, "A", "blitemQuantity=10");
		// With a single item that is not direct, cargofindBlItems returns FALSE; adding a direct
		// item makes it return TRUE.
		assertEquals(Boolean.FALSE, HOST.run("cargofindBlItems blGkey=" + master).getReturnValue());
		item(master, "B", "blitemQuantity=5", "blItemIsDirect=true");
		assertEquals("mixed direct items ask", Boolean.TRUE, HOST.run("cargofindBlItems blGkey=" + master).getReturnValue());
		Long house = bl("J1H", "blOriginalBlNbr=" + master);
		assertEquals(load(master), load(house).getBlOriginalBl());
		assertFalse(HOST.run("copyBillOfLading BillOfLading:" + master + " blCopyToBlNbr=J1C").hasError());
		// The copy J1C carries both items of the master.
		assertEquals(2, ((BillOfLading) find("BillOfLading", "blNbr", "J1C")).getBlItems().size());
		// J1H already exists as the house BL, so a copy onto that number is refused.
		assertTrue("copy onto an existing number", HOST.run("copyBillOfLading BillOfLading:" + master + " blCopyToBlNbr=J1H").hasError());
		BizResponse refused = HOST.run("deleteBillOfLading BillOfLading:" + master);
		// The master cannot be deleted while house BL J1H still points at it, and it keeps both
		// items; once the house is gone, the master's delete succeeds.
		assertTrue("a master with house BLs stays", refused.hasError() && load(master) != null && load(master).getBlItems().size() == 2);
		assertFalse(HOST.run("deleteBillOfLading BillOfLading:" + house).hasError());
		assertFalse(HOST.run("deleteBillOfLading BillOfLading:" + master).hasError());
		assertNull(load(master));
		assertNull("its items and lots go with it", find("BlItem", "blitemBl", master));
	}

	@Test
	public void unitAssignedFollowsInbondExamAndIsRemoved() {
		Long key = bl("J1U");
		// The posted file is expected to tie a unit to BL J1U, giving the BL exactly one
		// BlGoodsBl.
		assertTrue(door("!edi-post src/test/resources/edi-bl-unit.xml").contains("created BlGoodsBl"));
		Unit unit = (Unit) find("Unit", "unitId", "J1UU0000001");
		assertEquals(1, load(key).getBlBlGoodsBls().size());
		assertFalse(HOST.run("cargoUpdateBillOfLading BillOfLading:" + key + " blInbond=INBOND blExam=ONSITE").hasError());
		// Inbond and exam are set on the BL but checked on the unit, so the update is expected to
		// carry over to units on the BL.
		assertEquals("INBOND", unit.getUnitInbond().getKey());
		assertEquals("ONSITE", unit.getUnitExam().getKey());
		String out = door("!edi-post src/test/resources/edi-bl-delete.xml");
		assertTrue(out, out.contains("deleted BlGoodsBl") && out.contains("deleted BillOfLading key=" + key));
		assertEquals("the unit stays, no longer on the BL", unit, find("Unit", "unitId", "J1UU0000001"));
		// After the delete, the unit's goods no longer carry a BL number.
		assertNull(unit.getUnitGoods().getGdsBlNbr());
	}

	@Test
	public void unitLinkedByIdAsTheUnitsPanelFormSends() {
		Long key = bl("J1G");
		// The dotted field blgdsblGoodsBl.gdsUnit.unitId names the unit by its id; the reservation
		// appears as an EQ_RESERVE_BL event noted with that id.
		String out = line("crud BlGoodsBl blgdsblBl=" + key + " blgdsblGoodsBl.gdsUnit.unitId=TALU0000001");
		assertTrue(out, out.contains("created BlGoodsBl") && out.contains("evntNote=TALU0000001 EQ_RESERVE_BL"));
		assertEquals("J1G", ((Unit) find("Unit", "unitId", "TALU0000001")).getUnitGoods().getGdsBlNbr());
	}

	@Test
	public void manifestDeleteDetachesTheUnitsAndKeepsTheBl() {
		Long key = bl("J1D");
		line("crud BlGoodsBl blgdsblBl=" + key + " blgdsblGoodsBl.gdsUnit.unitId=TALU0000002");
		door("!set EDI_MANIFEST_BILLOFLADING_DETACH true");
		String out = door("!edi-post src/test/resources/edi-bl-detach.xml");
		// A !set with no value clears the setting again, so later posts do not detach.
		door("!set EDI_MANIFEST_BILLOFLADING_DETACH");
		assertTrue(out, out.contains("deleted BlGoodsBl") && out.contains("evntNote=Bill Of Lading J1D detached from Units"));
		assertTrue("the BL stays, with no unit", load(key).getBlBlGoodsBls().isEmpty());
	}

	@Test
	public void serviceOrderThroughBl() {
		Long key = bl("J1S");
		// Without srvoEvntTypeArray the order is refused.
		assertTrue(line("cargoCreateServiceOrderThroughBL ServiceOrder srvoNbr=SO1").contains("SEVERE Required field srvoEvntTypeArray is missing"));
		// The event type list ends with a comma, as the array fields in these request lines do.
		String out = line("cargoCreateServiceOrderThroughBL BlGKey=" + key + " ServiceOrder srvoNbr=SO1 srvoEvntTypeArray=UNIT_STRIP,");
		assertTrue(out, out.contains("srvoBlGkey=" + key) && out.contains("srvoNbr=SO1") && out.contains("itemEventTypeId=UNIT_STRIP"));
	}

	@Test
	public void shipperGivenAsTextIsFoundOrMade() {
		String known = line("cargoCreateBillOfLading BillOfLading blNbr=J1P blLineOperator=" + ref("LineOperator", "MSK") + " blCategory=IMPORT blCarrierVisit="
				+ ref("CarrierVisit", "VV001") + " blShipperAsString=SHP");
		// SHP already exists as a shipper, so the BL links it and no Shipper is created.
		assertTrue(known, known.contains("blShipper=" + ref("Shipper", "SHP") + ",") && !known.contains("created Shipper"));
		String made = line("cargoCreateBillOfLading BillOfLading blNbr=J1Q blLineOperator=" + ref("LineOperator", "MSK") + " blCategory=IMPORT blCarrierVisit="
				+ ref("CarrierVisit", "VV001") + " blShipperAsString=ACME");
		// ACME is new, so a Shipper is created and linked, and !inspect still shows the text as
		// given.
		assertTrue(made, made.contains("blShipper=" + created(made, "Shipper") + ","));
		String inspected = door("!inspect BillOfLading " + created(made, "BillOfLading"));
		assertTrue(inspected, inspected.contains("blShipperAsString=ACME"));
	}
}
