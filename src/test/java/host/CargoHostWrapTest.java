package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.ContextHelper;
import com.talbero.cargo.CargoBizMetafield;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.portal.ICargoBizFacade;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 3's wrap and unwrap, through the bean cargoBizFacade as the desktop wrap/unwrap forms use it; the lot icon. */
public class CargoHostWrapTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	static FieldChanges form(Object... inFieldsAndValues) {
		FieldChanges fcs = new FieldChanges();
		for (int i = 0; i < inFieldsAndValues.length; i += 2) {
			fcs.setFieldChange((com.talbero.framework.metafields.MetafieldId) inFieldsAndValues[i], inFieldsAndValues[i + 1]);
		}
		return fcs;
	}

	@Test
	public void wrapAndUnwrap() throws Exception {
		Long pal = key("PackageType", "pkgtypeId", "PAL");
		Long crate = (Long) com.talbero.cargo.business.model.PackageType.findOrCreatePackageType("CRATE", "crate").getPrimaryKey();
		Long item = item(bl("J3W"), "A", "blitemQuantity=20 blitemPackageType=" + pal + " blitemPackageWeightKg=10.0");
		Long generic = (Long) CargoLot.findDefaultCargoLot(item).getPrimaryKey();
		assertFalse(HOST.run("cargoLotManufacture CargoLot:" + generic + " lotToYardPosName=Y1 lotMoveQuantity=12.0").hasError());
		CargoLot yardLot = null;
		for (Object o : all("CargoLot")) {
			if (!((CargoLot) o).getLotIsDefaultLot() && item.equals(((CargoLot) o).getLotBlitemInbound().getPrimaryKey())) {
				yardLot = (CargoLot) o;
			}
		}
		ICargoBizFacade facade = (ICargoBizFacade) PortalApplicationContext.getBean("cargoBizFacade");
		MessageCollector mc = MessageCollectorFactory.createMessageCollector();
		ValueObject vao = facade.validateAndGetLotDetWrap(ContextHelper.getThreadUserContext(), mc, yardLot.getPrimaryKey());
		System.out.println(vao);
		FieldChanges fcs = form(CargoBizMetafield.LOT_TO_YARD_POS_NAME, "W1", CargoBizMetafield.LOT_MOVE_QUANTITY, 12.0,
				InventoryCargoField.BLITEM_QUANTITY, 3.0, InventoryCargoField.BLITEM_PACKAGE_TYPE, crate);
		facade.validateWrapCalcFields(ContextHelper.getThreadUserContext(), mc, yardLot.getPrimaryKey(), fcs);
		System.out.println(fcs);
		facade.cargoLotWrap(ContextHelper.getThreadUserContext(), mc, yardLot.getPrimaryKey(), fcs, true);
		System.out.println(mc.getMessages());
		for (Object o : all("CargoLot")) {
			System.out.println(((com.talbero.framework.persistence.HibernatingEntity) o).getValueObject());
		}
		for (Object o : all("BlItem")) {
			System.out.println(((com.talbero.framework.persistence.HibernatingEntity) o).getValueObject());
		}
	}
}
