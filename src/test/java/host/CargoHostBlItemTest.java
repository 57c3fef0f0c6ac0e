/*
 * Drives BL item request lines through HOST and checks the results by reading entities back
 * through HibernateApi. Items are made with the support helpers bl and item. Their quantity is
 * checked against the item's default cargo lot, which follows the item through create and update
 * and is removed with it. The split and reconsign tests move an item's quantity to a new BL, one
 * test checks measures taken from the product type, and the last updates a BL release found by its
 * reference number.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.BlRelease;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/** Through the start: BL items created, updated, split, reconsigned, deleted, filled from their product; BL releases. */
public class CargoHostBlItemTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	/**
	 * Returns null once the item is gone, which the delete check relies on.
	 */
	static BlItem load(Long inKey) {
		return (BlItem) HibernateApi.getInstance().get(BlItem.class, inKey);
	}

	@Test
	public void createUpdateAndDelete() {
		Long item = item(bl("J2A"), "A", "blitemQuantity=10");
		CargoLot lot = CargoLot.findDefaultCargoLot(load(item));
		assertEquals("the item's default lot holds its quantity", 10.0, lot.getLotQuantity(), 0);
		// No blitemCommodity is given, so this create must fail; BL J2B exists only to carry the
		// attempt.
		assertTrue("a commodity is required", HOST.run("cargoCreateBillOfLadingItem blGkey=" + bl("J2B") + " BlItem blitemNbr=X").hasError());
		BizResponse updated = HOST.run("cargoUpdateBillOfLadingItem blitemGkey=" + item + " BlItem blitemQuantity=12 blitemMarksAndNumbers=M1");
		assertFalse(updated.hasError());
		assertEquals("M1", load(item).getBlitemMarksAndNumbers());
		// Raising the item from 10 to 12 raises its default lot to 12 as well.
		assertEquals(12.0, CargoLot.findDefaultCargoLot(load(item)).getLotQuantity(), 0);
		assertFalse(HOST.run("deleteBillOfLadingItems BlItem:" + item).hasError());
		assertNull(load(item));
		assertNull("its lots go too", HibernateApi.getInstance().get(CargoLot.class, lot.getLotGkey()));
	}

	@Test
	public void splitMakesAHouseBlReconsignAMaster() {
		Long master = bl("J2S");
		Long a = item(master, "A", "blitemQuantity=10");
		Long b = item(master, "B", "blitemQuantity=4");
		assertFalse(HOST.run("blItemSplit BlItem:" + a + " blItemSplitToBlNbr=J2SPL").hasError());
		BillOfLading split = (BillOfLading) find("BillOfLading", "blNbr", "J2SPL");
		// The split BL points back at the master as its original BL and carries all 10 of item A.
		assertEquals(master, split.getBlOriginalBl().getBlGkey());
		assertEquals("House", split.getBlType().getKey());
		assertEquals(10.0, ((BlItem) split.getBlItems().iterator().next()).getBlitemQuantity(), 0);
		assertFalse(HOST.run("blItemReconsign BlItem:" + b + " blItemReconsignToBlNbr=J2REC").hasError());
		BillOfLading rec = (BillOfLading) find("BillOfLading", "blNbr", "J2REC");
		// Unlike a split, a reconsign leaves the new BL with no original BL; it moves all 4 of
		// item B, so B drops from 4 to 0.
		assertNull(rec.getBlOriginalBl());
		assertEquals(4.0, ((BlItem) rec.getBlItems().iterator().next()).getBlitemQuantity(), 0);
		assertEquals("the donor keeps nothing", 0.0, load(b).getBlitemQuantity(), 0);
		// Without blItemSplitToBlNbr the split is refused.
		assertTrue(HOST.run("blItemSplit BlItem:" + a).hasError());
	}

	@Test
	public void itemTakesItsProductsMeasures() {
		Long product = key("ProductType", "prodtypeId", "STEEL");
		// The product's piece weight and height are set before the item is made, so the new item
		// can take them.
		assertTrue(line("crud ProductType:" + product + " prodtypePieceWeightKg=250.0 prodtypePieceHeightCm=40.0").contains("prodtypePieceWeightKg=250.0"));
		Long item = item(bl("J2P"), "P", "blitemQuantity=4", "blitemProductType=" + product);
		assertEquals(250.0, load(item).getBlitemPackageWeightKg(), 0);
		assertEquals(40.0, load(item).getBlitemPackageHeightCm(), 0);
		// Four pieces at 250 kg each give the item a total of 4 times 250 = 1000 kg.
		assertEquals(1000.0, load(item).getBlitemWeightTotalKg(), 0);
	}

	@Test
	public void blReleaseUpdated() {
		// No test here creates R1, so it has to be present before this test runs.
		BlRelease release = (BlRelease) find("BlRelease", "blrelReferenceNbr", "R1");
		assertFalse(HOST.run("cargoUpdateBlRelease blrelGkey=" + release.getBlrelGkey() + " BlRelease blrelReferenceNbr=R1B blrelQuantity=5").hasError());
		// The release found before the update is asserted on directly, so the new values are
		// expected on that same instance.
		assertEquals("R1B", release.getBlrelReferenceNbr());
		assertEquals(5.0, release.getBlrelQuantity(), 0);
	}
}
