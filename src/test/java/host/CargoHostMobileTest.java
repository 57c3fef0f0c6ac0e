package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.road.ArgoRoadManagerPea;
import com.talbero.argo.web.IMobleActionsWorkFlow;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.cargo.business.model.CargoDamageType;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.cargo.web.CargoMobileGuiMetafield;
import com.talbero.cargo.web.MobileCargoInventory;
import com.talbero.extension.business.Extension;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 6: the mobile cargo program's buttons reach their workflow actions and the module's requests. */
public class CargoHostMobileTest extends CargoHostJobSupport {

	static final MobileCargoInventory PROGRAM = new MobileCargoInventory();
	static final WebRequestContext CONTEXT = new WebRequestContext();
	static CargoLot sLot;

	public static class Zpl {
		public String getTemplate() { return "^XA ${entity} ${gkey} ^XZ"; }
	}

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
		PROGRAM.setWorkFlow((IMobleActionsWorkFlow) Roastery.getBean("mobileCargoInventoryWorkflow"));
		Long bl = create("cargoCreateBillOfLading BillOfLading blNbr=MBL1 blCategory=IMPORT blLineOperator="
				+ LineOperator.findOrCreateLineOperator("MSK").getPrimaryKey() + " blCarrierVisit="
				+ CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "VV001").getPrimaryKey());
		Long item = create("cargoCreateBillOfLadingItem blGkey=" + bl + " BlItem blitemNbr=1 blitemQuantity=10 blitemCommodity="
				+ Commodity.findOrCreateCommodity("STEEL").getPrimaryKey());
		create("cargoLotIdentify CargoLot:" + CargoLot.findDefaultCargoLot(item).getLotGkey() + " lotId=MVIN1");
		sLot = CargoLot.findCargoLotById("MVIN1");
	}

	static Long create(String inLine) {
		BizResponse response = HOST.run(inLine);
		assertFalse(OUT.toString(), response == null || response.hasError());
		return (Long) response.getCreatedPrimaryKey();
	}

	static Map<String, FieldChanges> page(String inVariform, Object... inFieldValues) {
		FieldChanges changes = new FieldChanges();
		for (int i = 0; i < inFieldValues.length; i += 2) {
			changes.setFieldChange(MetafieldIdFactory.valueOf((String) inFieldValues[i]), inFieldValues[i + 1]);
		}
		Map<String, FieldChanges> data = new HashMap<String, FieldChanges>();
		data.put(inVariform, changes);
		return data;
	}

	static MessageCollector press(String inButton, Map<String, FieldChanges> inData) {
		return PROGRAM.executeAction(CONTEXT, "one", new ArrayList<String>(inData.keySet()), inData, inButton);
	}

	@Test
	public void searchFillsTheLotPageAndBackClearsIt() {
		Map<String, FieldChanges> data = page("MCRG004", "mcVesselVisitRef", "VV001", "mcBlNbr", "MBL1");
		press("mcSearchButton", data);
		FieldChanges details = data.get("MCRG005");
		assertEquals("MBL1", details.getFieldChange(CargoMobileGuiMetafield.MC_BL_NBR).getNewValue());
		assertEquals(9.0, details.getFieldChange(CargoMobileGuiMetafield.MC_CARGO_LOT_QUANTITY).getNewValue());
		assertNull(press("mobileButtonBack", data));
		assertTrue(data.isEmpty());
	}

	@Test
	public void printBarcodeNeedsATemplateAndAnIdentifiedLot() {
		Object[] fields = {"mcCargoLotId", "MVIN1", "mcPrinters", new MobileLov("77", "P1"), "mcPrintNoOfCopies", "2"};
		assertTrue(press("mcPrintBACK", page("MCPrintBarcode", fields)).hasError());
		Extension ext = new Extension();
		ext.setExtName("BarcodeZPLTemplate");
		ext.setExtContents(Zpl.class.getName());
		HibernateApi.getInstance().save(ext);
		fields[1] = CargoLot.findDefaultCargoLot(sLot.getLotBlitemInbound()).getLotId();
		assertTrue(press("mcPrintBACK", page("MCPrintBarcode", fields)).hasError());
		fields[1] = "MVIN1";
		Map<String, FieldChanges> data = page("MCPrintBarcode", fields);
		press("mcPrintBACK", data);
		assertTrue(data.isEmpty());
		String label = "^XA CARGOLOT " + sLot.getLotGkey() + " ^XZ";
		assertEquals(2, Collections.frequency(((ArgoRoadManagerPea) Roastery.getBean("argoRoadManager")).getPrintedLabels(), label));
	}

	@Test
	public void moreDamagesThenCommitRecordsThemWithinTheLotQuantity() {
		MobileLov dent = new MobileLov(CargoDamageType.findOrCreateDamageType("DENT", "dent").getPrimaryKey().toString(), "DENT");
		Object[] fields = {"lotGkey", sLot.getLotGkey(), "mcCargoLotQuantity", "5", "mcDamageType1", dent, "mcDamageSeverity1",
				new MobileLov("MAJOR", "major")};
		Map<String, FieldChanges> data = page("MCRecordDamageCargoValidate", fields);
		press("mcCargoLotMoreDamages", data);
		assertNull(data.get("MCRecordDamageCargoValidate").getFieldChange(CargoMobileGuiMetafield.MC_DAMAGE_TYPE1));
		assertTrue(PROGRAM.commitAction(CONTEXT, "one", "commit", data).hasError());
		assertTrue(sLot.getLotDamages().isEmpty());
		fields[3] = "1";
		data = page("MCRecordDamageCargoValidate", fields);
		assertFalse(PROGRAM.commitAction(CONTEXT, "one", "commit", data).hasError());
		assertEquals(1, sLot.getLotDamages().size());
		assertEquals(CargoDamageSeverityEnum.MAJOR, sLot.getLotDmgSeverity());
	}
}
