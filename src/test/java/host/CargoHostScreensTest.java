package host;

import static org.junit.Assert.assertEquals;

import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.ulc.server.application.controller.form.BlInspectorViewController;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: the BL inspector's items table; the adjust-quantity form. */
public class CargoHostScreensTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	static MetafieldId f(String inId) {
		return MetafieldIdFactory.valueOf(inId);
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
