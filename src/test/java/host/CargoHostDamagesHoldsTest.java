package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoDamageType;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import java.io.Serializable;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 5 through the start: damages, holds and releases, events, work and service orders. */
public class CargoHostDamagesHoldsTest extends CargoHostJobSupport {

	static BlItem sItem;

	@BeforeClass
	public static void boot() throws Exception {
		HOST.boot();
		HOST.door("!snx-import src/test/resources/snx-commodity.xml");
		Long bl = (Long) ok("cargoCreateBillOfLading BillOfLading blNbr=DMG blLineOperator=" + LineOperator.findOrCreateLineOperator("MSK").getPrimaryKey()
				+ " blCategory=IMPORT blCarrierVisit=" + CarrierVisit.findOrCreateVesselVisit(ContextHelper.getThreadFacility(), "VV001").getPrimaryKey()).getCreatedPrimaryKey();
		Long item = (Long) ok("cargoCreateBillOfLadingItem blGkey=" + bl + " BlItem blitemCommodity=" + Commodity.findCommodity("STEEL").getPrimaryKey()
				+ " blitemQuantity=100").getCreatedPrimaryKey();
		sItem = (BlItem) HibernateApi.getInstance().load(BlItem.class, item);
		ok("cargoLotManufacture CargoLot:" + CargoLot.findDefaultCargoLot(sItem).getPrimaryKey() + " lotToYardPosName=Y1 lotMoveQuantity=50.0");
	}

	static BizResponse ok(String inLine) {
		BizResponse response = HOST.run(inLine);
		assertTrue(OUT.toString(), !response.hasError());
		return response;
	}

	static CargoLot lot(String inPos, boolean inDamaged) {
		for (Object o : all("CargoLot")) {
			CargoLot lot = (CargoLot) o;
			if (sItem.equals(lot.getLotBlitemInbound()) && String.valueOf(lot.getLotPosition()).equals(inPos) && lot.getLotQuantity() > 0
					&& lot.getLotDamages().isEmpty() != inDamaged) {
				return lot;
			}
		}
		return null;
	}

	static ValueHolder[] damage(String inType, Object inSeverity) {
		ValueObject vao = new ValueObject("CargoDamage");
		vao.setFieldValue(InventoryCargoField.CRGDMG_DMGS, CargoDamageType.findOrCreateDamageType(inType, inType).getPrimaryKey());
		vao.setFieldValue(InventoryCargoField.CRGDMG_SEVERITY, inSeverity);
		return new ValueHolder[] {vao};
	}

	@Test
	public void damagesRecordedThenRepaired() {
		CargoLot healthy = lot("Y-YRD-Y1", false);
		BizResponse r = request("updateCargoLotDamages", "CargoLot", new Serializable[] {healthy.getPrimaryKey()},
				"cargoDamageVao", damage("BROKEN", com.talbero.cargo.business.atoms.CargoDamageSeverityEnum.MINOR), "lotDamageQuantity", 10.0);
		System.out.println(OUT);
		System.out.println(r);
		System.out.println(lot("Y-YRD-Y1", true));
	}
}
