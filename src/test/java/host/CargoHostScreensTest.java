package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.web.IMobileAction;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.ulc.server.application.controller.form.BlInspectorViewController;
import com.talbero.cargo.web.MobileCargoInventory;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.argo.web.IMobleActionsWorkFlow;
import com.talbero.framework.business.Roastery;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 6 and 10: a lot stuffed through the mobile program's pages; the BL inspector's items table; the adjust-quantity form. */
public class CargoHostScreensTest extends CargoHostJobSupport {

	static final MobileCargoInventory PROGRAM = new MobileCargoInventory();
	static final WebRequestContext CONTEXT = new WebRequestContext();

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
		PROGRAM.setWorkFlow((IMobleActionsWorkFlow) Roastery.getBean("mobileCargoInventoryWorkflow"));
	}

	static MetafieldId f(String inId) {
		return MetafieldIdFactory.valueOf(inId);
	}

	@Test
	public void stuffSearchFillsTheDetailsPageAndCommitStuffsTheLot() {
		Long item = item(bl("SCRS1"), "1", "blitemQuantity=20", "blitemWeightTotalKg=200.0");
		HOST.run("cargoLotManufacture CargoLot:" + CargoLot.findDefaultCargoLot(item).getPrimaryKey() + " lotToYardPosName=Y7 lotMoveQuantity=10.0");
		Map<String, FieldChanges> data = new HashMap<String, FieldChanges>();
		data.put("MCRG024", new FieldChanges());
		data.get("MCRG024").setFieldChange(f("mcBlNbr"), "SCRS1");
		assertTrue("a unit is required", PROGRAM.executeAction(CONTEXT, "one", Arrays.asList("MCRG024"), data, "mcStuffCargoButton").hasError());
		assertNull(data.get("MCRG025"));
		data.get("MCRG024").setFieldChange(f("mcUnitId"), "TALU0000003");
		assertTrue(!PROGRAM.executeAction(CONTEXT, "one", Arrays.asList("MCRG024"), data, "mcStuffCargoButton").hasError());
		FieldChanges details = data.get("MCRG025");
		assertEquals("TALU0000003", details.getFieldChange(f("mcUnitId")).getNewValue());
		details.setFieldChange(f("mcCargoLotQuantity"), "4");
		assertTrue(OUT.toString(), !PROGRAM.commitAction(CONTEXT, "two", "COMMIT", data).hasError());
		assertTrue(data.isEmpty());
		Map<String, Double> byPosition = new HashMap<String, Double>();
		for (HibernatingEntity e : all("CargoLot")) {
			CargoLot lot = (CargoLot) e;
			if (item.equals(lot.getLotBlitemInbound().getPrimaryKey())) {
				byPosition.put(String.valueOf(lot.getLotPosition()), lot.getLotQuantity());
			}
		}
		assertEquals(Double.valueOf(6.0), byPosition.get("Y-YRD-Y7"));
		assertEquals(Double.valueOf(4.0), byPosition.get("C-TALU0000003"));
	}

	@Test
	public void blInspectorShowsTheBlAndOnlyItsItems() {
		Long bl = bl("SCRI1");
		item(bl, "1", "blitemQuantity=5");
		item(bl, "2", "blitemQuantity=6");
		item(bl("SCRI2"), "1", "blitemQuantity=7");
		BlInspectorViewController inspector = new BlInspectorViewController(bl);
		inspector.refreshView();
		assertEquals("SCRI1", inspector.getView().getPaneFields(1).get(InventoryCargoField.BL_NBR));
		ITableViewController items = inspector.getSubPanels().get(0).createTableViewController();
		items.refresh();
		List rows = items.getRows();
		assertEquals(2, rows.size());
		assertEquals(bl, ((BlItem) rows.get(0)).getBlitemBl().getPrimaryKey());
		assertEquals(bl, ((BlItem) rows.get(1)).getBlitemBl().getPrimaryKey());
	}

	@Test
	public void adjustQuantityFormNeedsANoteThenSetsTheQuantity() {
		Long item = item(bl("SCRA1"), "1", "blitemQuantity=10");
		Long lot = (Long) HOST.run("cargoLotIdentifyGenericLot blitemGkey=" + item + " CargoLot lotId=SCRA1L").getCreatedPrimaryKey();
		assertEquals("a note is required", 1.0, adjust(lot, null), 0);
		assertEquals(0.0, adjust(lot, "lost"), 0);
	}

	/** The lot's quantity after its adjust-quantity form saved 0 with the note. */
	static double adjust(Long inLot, String inNote) {
		FormController controller = Form.find("CRGAdjustQuantity").createController();
		controller.setVariform(Form.find("CRGAdjustQuantity"), null);
		controller.setAttribute("source", inLot);
		controller.initForm();
		controller.getFormWidget(f("lotQuantityAdjusted")).setValue(0.0);
		controller.getFormWidget(f("lotAdjustQuantityNote")).setValue(inNote);
		controller.getButton(FrameworkUserActions.EXECUTE).click();
		return ((CargoLot) find("CargoLot", "lotGkey", inLot)).getLotQuantity();
	}
}
