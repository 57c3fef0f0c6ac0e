package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.cargo.CargoPropertyKeys;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.business.model.PackageType;
import com.talbero.cargo.portal.ICargoBizFacade;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollectorFactory;
import java.io.Serializable;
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

	@Test
	public void wrapThenUnwrap() throws Exception {
		var uc = ContextHelper.getThreadUserContext();
		Long pal = key("PackageType", "pkgtypeId", "PAL");
		Long crate = (Long) PackageType.findOrCreatePackageType("CRATE", "crate").getPrimaryKey();
		Long item = item(bl("J3W"), "A", "blitemQuantity=20 blitemPackageType=" + pal + " blitemPackageWeightKg=10.0");
		HOST.run("cargoLotManufacture CargoLot:" + CargoLot.findDefaultCargoLot(item).getPrimaryKey() + " lotToYardPosName=WRAPY lotMoveQuantity=12.0");
		CargoLot source = (CargoLot) find("CargoLot", "lotPosition.posSlot", "WRAPY");
		ICargoBizFacade facade = (ICargoBizFacade) Roastery.getBean("cargoBizFacade");
		var mc = MessageCollectorFactory.createMessageCollector();
		Serializable lot = source.getPrimaryKey();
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
		BlItem crates = (BlItem) find("BlItem", "blitemPackageType", PackageType.hydrate(crate));
		CargoLot wrapped = (CargoLot) find("CargoLot", "lotPosition.posSlot", "WRAPW");
		assertEquals("0.0 3.0 120.0 4.0 A", source.getLotQuantity() + " " + wrapped.getLotQuantity() + " " + wrapped.getLotWeightTotalKg() + " "
				+ crates.getBlitemPieceQuantity() + " " + crates.getBlitemDonatingItem().getBlitemNbr());
		assertEquals("[CARGO_WRAP]", CargoHostDamagesHoldsTest.ids(((ServicesManager) Roastery.getBean("servicesManager")).getEventHistory(wrapped), "eventTypeId"));
		FieldChanges unwrap = form("lotToYardPosName", "WRAPU", "lotMoveQuantity", 3.0, "blitemPackageType", pal, "blitemPackageWeightKg", 10.0);
		facade.validateAndGetLotDetUnWrap(uc, mc, wrapped.getPrimaryKey());
		facade.validateUnWrapCalcFields(uc, mc, wrapped.getPrimaryKey(), unwrap);
		facade.cargoLotUnWrap(uc, mc, wrapped.getPrimaryKey(), unwrap, true);
		assertEquals("0.0 12.0 20.0", wrapped.getLotQuantity() + " " + source.getLotQuantity() + " " + BlItem.hydrate(item).getBlitemQuantity());
	}

	@Test
	public void iconOfPackageTypeElseProductType() {
		var uc = ContextHelper.getThreadUserContext();
		var crud = CrudDelegate.getBizDelegate();
		Serializable palIcon = crud.requestCreate(uc, "DigitalAsset", form("daId", "PAL", "daByteArray", new byte[]{1})).getCreatedPrimaryKey();
		Serializable steelIcon = crud.requestCreate(uc, "DigitalAsset", form("daId", "STEEL", "daByteArray", new byte[]{2})).getCreatedPrimaryKey();
		Long pal = key("PackageType", "pkgtypeId", "PAL");
		Long steel = key("ProductType", "prodtypeId", "STEEL");
		Long bl = bl("J3ICON");
		Long ofSteel = item(bl, "B", "blitemQuantity=5 blitemProductType=" + steel);
		Long palsOfSteel = item(bl, "C", "blitemQuantity=5 blitemProductType=" + steel + " blitemPackageType=" + pal);
		crud.requestUpdate(uc, "PackageType", pal, form("pkgtypeIcon", palIcon));
		crud.requestUpdate(uc, "ProductType", steel, form("prodtypeIcon", steelIcon));
		assertArrayEquals(new byte[]{2}, icon(ofSteel));
		assertArrayEquals(new byte[]{1}, icon(palsOfSteel));
	}

	static byte[] icon(Long inItem) {
		return (byte[]) HOST.run("cargoGetCargoIcon lotGkey=" + CargoLot.findDefaultCargoLot(inItem).getPrimaryKey()).getValueObject(null)
				.getFieldValue(MetafieldIdFactory.valueOf("cargoIcon"));
	}
}
