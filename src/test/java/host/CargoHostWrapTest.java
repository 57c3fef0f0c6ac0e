/*
 * Drives the wrap and unwrap forms through the host's door and checks the lots, weights and items
 * they leave, then checks which icon a lot shows. The wrap test moves 12 of 20 PAL packages of 10
 * kg into their own yard lot, wraps them into crates and unwraps them back. Each step builds on
 * the quantities left by the one before.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import org.junit.BeforeClass;
import org.junit.Test;

/** Wrap and unwrap through their desktop forms (CargoLotWrapFormController, CargoLotUnWrapFormController); the lot icon. */
public class CargoHostWrapTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	@Test
	public void wrapThenUnwrapThroughTheirForms() {
		Long pal = key("PackageType", "pkgtypeId", "PAL");
		Long crate = created(line("crud PackageType pkgtypeId=CRATE pkgtypeDescription=crate"), "PackageType");
		Long dflt = created(itemLine(bl("J3W"), "A", "blitemQuantity=20 blitemPackageType=" + pal + " blitemPackageWeightKg=10.0"), "CargoLot");
		Long lot = created(line("cargoLotManufacture CargoLot:" + dflt + " lotToYardPosName=WRAPY lotMoveQuantity=12.0"), "CargoLot");
		// Refused because 12 packages × 10 kg gives 120 but 4 packages × 40 kg gives 160; the form
		// stays open.
		String refused = door("!form LABEL_CARGO_LOT_WRAP " + lot + " lotMoveQuantity=12.0 blitemQuantity=4.0 blitemPackageWeightKg=40.0");
		assertTrue(refused, refused.contains("shown SEVERE Wrapped Quantity x Available Package Weight should be equal to No.of Packages x Each Package Weight")
				&& refused.contains("window stays open"));
		String wrap = door("!form LABEL_CARGO_LOT_WRAP " + lot + " lotToYardPosName=WRAPW lotMoveQuantity=12.0 blitemQuantity=3.0 blitemPackageType=" + crate);
		assertTrue(wrap, wrap.contains("window closed") && wrap.contains("evntNote=Wrap Event recorded for CargoLot"));
		CargoLot source = (CargoLot) find("CargoLot", "lotGkey", lot);
		CargoLot wrapped = (CargoLot) find("CargoLot", "lotPosition.posSlot", "WRAPW");
		BlItem crates = (BlItem) find("BlItem", "blitemPackageType.pkgtypeGkey", crate);
		// 12 packages × 10 kg gives the 120 kg, and 4.0 pieces is 12 packages over 3 crates. The
		// crate item names item A as its donor.
		assertEquals("0.0 3.0 120.0 4.0 A", source.getLotQuantity() + " " + wrapped.getLotQuantity() + " " + wrapped.getLotWeightTotalKg() + " "
				+ crates.getBlitemPieceQuantity() + " " + crates.getBlitemDonatingItem().getBlitemNbr());
		String unwrap = door("!form LABEL_CARGO_LOT_UNWRAP " + wrapped.getPrimaryKey() + " lotToYardPosName=WRAPU lotMoveQuantity=3.0 blitemPackageType=" + pal
				+ " blitemPackageWeightKg=10.0");
		assertTrue(unwrap, unwrap.contains("window closed") && unwrap.contains("evntNote=Un Wrap Event recorded for CargoLot"));
		// Unwrapping all 3 crates empties the wrapped lot and puts the 12 back on the source lot;
		// the item stays at 20.
		assertEquals("0.0 12.0 20.0", wrapped.getLotQuantity() + " " + source.getLotQuantity() + " " + source.getLotBlitemInbound().getBlitemQuantity());
	}

	@Test
	public void iconOfPackageTypeElseProductType() {
		// The byte arrays are 1 and 5 bytes long, so the reported size tells which icon came back.
		Long palIcon = created(line("crud DigitalAsset daId=PAL daByteArray=p"), "DigitalAsset");
		Long steelIcon = created(line("crud DigitalAsset daId=STEEL daByteArray=steel"), "DigitalAsset");
		Long pal = key("PackageType", "pkgtypeId", "PAL");
		Long steel = key("ProductType", "prodtypeId", "STEEL");
		Long bl = bl("J3ICON");
		Long ofSteel = created(itemLine(bl, "B", "blitemQuantity=5 blitemProductType=" + steel), "CargoLot");
		Long palsOfSteel = created(itemLine(bl, "C", "blitemQuantity=5 blitemProductType=" + steel + " blitemPackageType=" + pal), "CargoLot");
		assertTrue(line("crud PackageType:" + pal + " pkgtypeIcon=" + palIcon).contains("pkgtypeIcon=" + palIcon));
		assertTrue(line("crud ProductType:" + steel + " prodtypeIcon=" + steelIcon).contains("prodtypeIcon=" + steelIcon));
		// Item B has only a product type, so its lot shows the 5-byte steel icon. Item C also has
		// a package type, which wins with the 1-byte PAL icon.
		assertTrue(OUT.toString(), line("cargoGetCargoIcon lotGkey=" + ofSteel).contains("cargoIcon=5 bytes"));
		assertTrue(OUT.toString(), line("cargoGetCargoIcon lotGkey=" + palsOfSteel).contains("cargoIcon=1 bytes"));
	}
}
