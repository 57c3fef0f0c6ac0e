package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.portal.ICargoBizFacade;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollectorFactory;
import java.util.stream.Collectors;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 3: wrap and unwrap through the bean cargoBizFacade as the desktop forms call it; the lot icon. */
public class CargoHostWrapTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	static FieldChanges form(Object... inFieldsAndValues) {
		FieldChanges fcs = new FieldChanges();
		for (int i = 0; i < inFieldsAndValues.length; i += 2) {
			fcs.setFieldChange(MetafieldIdFactory.valueOf((String) inFieldsAndValues[i]), inFieldsAndValues[i + 1]);
		}
		return fcs;
	}

	/** A new item on the BL: the key of its default lot. */
	static Long defaultLot(Long inBl, String inNbr, String inMore) {
		return created(line("cargoCreateBillOfLadingItem blGkey=" + inBl + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "FOOD")
				+ " blitemNbr=" + inNbr + " " + inMore), "CargoLot");
	}

	@Test
	public void wrapThenUnwrap() throws Exception {
		var uc = ContextHelper.getThreadUserContext();
		Long pal = key("PackageType", "pkgtypeId", "PAL");
		Long crate = created(line("crud PackageType pkgtypeId=CRATE pkgtypeDescription=crate"), "PackageType");
		Long dflt = defaultLot(bl("J3W"), "A", "blitemQuantity=20 blitemPackageType=" + pal + " blitemPackageWeightKg=10.0");
		Long lot = created(line("cargoLotManufacture CargoLot:" + dflt + " lotToYardPosName=WRAPY lotMoveQuantity=12.0"), "CargoLot");
		CargoLot source = (CargoLot) find("CargoLot", "lotGkey", lot);
		ICargoBizFacade facade = (ICargoBizFacade) Roastery.getBean("cargoBizFacade");
		var mc = MessageCollectorFactory.createMessageCollector();
		facade.validateAndGetLotDetWrap(uc, mc, lot);
		try {
			facade.validateWrapCalcFields(uc, mc, lot, form("lotMoveQuantity", 12.0, "blitemQuantity", 4.0, "blitemPackageWeightKg", 40.0));
			fail("12 x 10 kg are not 4 x 40 kg");
		} catch (BizViolation expected) {
			assertEquals(CargoPropertyKeys.WRAPPEDQTY_X_LOTPKGWT_SHOULD_BE_NOOFPKGS_X_PKGMEASURE, expected.getMessageKey());
		}
		FieldChanges wrap = form("lotToYardPosName", "WRAPW", "lotMoveQuantity", 12.0, "blitemQuantity", 3.0, "blitemPackageType", crate);
		facade.validateWrapCalcFields(uc, mc, lot, wrap);
		facade.cargoLotWrap(uc, mc, lot, wrap, true);
		BlItem crates = (BlItem) find("BlItem", "blitemPackageType.pkgtypeGkey", crate);
		CargoLot wrapped = (CargoLot) find("CargoLot", "lotPosition.posSlot", "WRAPW");
		assertEquals("0.0 3.0 120.0 4.0 A", source.getLotQuantity() + " " + wrapped.getLotQuantity() + " " + wrapped.getLotWeightTotalKg() + " "
				+ crates.getBlitemPieceQuantity() + " " + crates.getBlitemDonatingItem().getBlitemNbr());
		assertEquals("[CARGO_WRAP]", ((ServicesManager) Roastery.getBean("servicesManager")).getEventHistory(wrapped).stream()
				.map(e -> EntityProperties.read((com.talbero.framework.persistence.HibernatingEntity) e, "eventTypeId")).collect(Collectors.toList()).toString());
		FieldChanges unwrap = form("lotToYardPosName", "WRAPU", "lotMoveQuantity", 3.0, "blitemPackageType", pal, "blitemPackageWeightKg", 10.0);
		facade.validateAndGetLotDetUnWrap(uc, mc, wrapped.getPrimaryKey());
		facade.validateUnWrapCalcFields(uc, mc, wrapped.getPrimaryKey(), unwrap);
		facade.cargoLotUnWrap(uc, mc, wrapped.getPrimaryKey(), unwrap, true);
		assertEquals("0.0 12.0 20.0", wrapped.getLotQuantity() + " " + source.getLotQuantity() + " " + source.getLotBlitemInbound().getBlitemQuantity());
	}

	@Test
	public void iconOfPackageTypeElseProductType() {
		Long palIcon = created(line("crud DigitalAsset daId=PAL daByteArray=p"), "DigitalAsset");
		Long steelIcon = created(line("crud DigitalAsset daId=STEEL daByteArray=steel"), "DigitalAsset");
		Long pal = key("PackageType", "pkgtypeId", "PAL");
		Long steel = key("ProductType", "prodtypeId", "STEEL");
		Long bl = bl("J3ICON");
		Long ofSteel = defaultLot(bl, "B", "blitemQuantity=5 blitemProductType=" + steel);
		Long palsOfSteel = defaultLot(bl, "C", "blitemQuantity=5 blitemProductType=" + steel + " blitemPackageType=" + pal);
		assertTrue(line("crud PackageType:" + pal + " pkgtypeIcon=" + palIcon).contains("pkgtypeIcon=" + palIcon));
		assertTrue(line("crud ProductType:" + steel + " prodtypeIcon=" + steelIcon).contains("prodtypeIcon=" + steelIcon));
		assertTrue(OUT.toString(), line("cargoGetCargoIcon lotGkey=" + ofSteel).contains("cargoIcon=5 bytes"));
		assertTrue(OUT.toString(), line("cargoGetCargoIcon lotGkey=" + palsOfSteel).contains("cargoIcon=1 bytes"));
	}
}
