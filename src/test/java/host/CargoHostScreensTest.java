package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.web.IMobileAction;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.web.MobileCargoInventory;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.argo.web.IMobleActionsWorkFlow;
import com.talbero.framework.business.Roastery;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 6: a lot stuffed through the mobile program's pages. */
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
}
