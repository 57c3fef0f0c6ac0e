package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.road.ArgoRoadManagerPea;
import com.talbero.argo.business.road.TruckTransaction;
import com.talbero.cargo.business.model.BlItem;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4, the truck: the gate cancelling a van and a devan (the module rolls them back), and the EDI manifest of an export item onto the generic truck. */
public class CargoHostTruckTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	static CargoLot lot(BlItem inItem, String inPos) {
		for (HibernatingEntity e : all("CargoLot")) {
			CargoLot lot = (CargoLot) e;
			if (inItem.equals(lot.getLotBlitemInbound()) && String.valueOf(lot.getLotPosition()).equals(inPos) && lot.getLotQuantity() > 0) {
				return lot;
			}
		}
		return null;
	}

	static double qty(BlItem inItem, String inPos) {
		return lot(inItem, inPos) == null ? 0 : lot(inItem, inPos).getLotQuantity();
	}

	static void ok(String inLine) {
		assertFalse(OUT.toString(), HOST.run(inLine).hasError());
	}

	@Test
	public void gateCancelsOfVanAndDevanPutTheCargoBack() throws Exception {
		BlItem item = (BlItem) HibernateApi.getInstance().load(BlItem.class, item(bl("TRUCKS"), "1", "blitemQuantity=100"));
		ok("cargoLotManufacture CargoLot:" + CargoLot.findDefaultCargoLot(item).getPrimaryKey() + " lotToYardPosName=Y1 lotMoveQuantity=50.0");
		CarrierVisit tv = CarrierVisit.findOrCreateActiveTruckVisit(ContextHelper.getThreadFacility(), "TRK001");
		Serializable tvd = tv.getCvCvd().getPrimaryKey();
		String truck = "T-" + tv.getCvId();
		ArgoRoadManagerPea gate = (ArgoRoadManagerPea) Roastery.getBean("argoRoadManager");
		Serializable blKey = item.getBlitemBl().getPrimaryKey();
		String yardLot = "CargoLot:" + lot(item, "Y-YRD-Y1").getPrimaryKey();

		Serializable van = gate.createCargoTransaction(tvd, TruckTransaction.DELIVER_CARGO, blKey, item.getPrimaryKey(), 8.0);
		ok("cargoLotVan " + yardLot + " lotToTruckVisit=" + tvd + " isTruckComplete=false lotMoveQuantity=8.0");
		assertEquals("42.0 8.0", qty(item, "Y-YRD-Y1") + " " + qty(item, truck));
		gate.cancelCargoTransaction(van);
		assertEquals("the van is undone", "50.0 0.0", qty(item, "Y-YRD-Y1") + " " + qty(item, truck));

		gate.createCargoTransaction(tvd, TruckTransaction.DELIVER_CARGO, blKey, item.getPrimaryKey(), 8.0);
		ok("cargoLotVan " + yardLot + " lotToTruckVisit=" + tvd + " isTruckComplete=false lotMoveQuantity=8.0");
		Serializable devan = gate.createCargoTransaction(tvd, TruckTransaction.RECEIVE_CARGO, blKey, item.getPrimaryKey(), 3.0);
		ok("cargoLotDevan CargoLot:" + lot(item, truck).getPrimaryKey() + " lotToYardPosName=Y6 lotMoveQuantity=3.0");
		assertEquals("42.0 5.0 3.0", qty(item, "Y-YRD-Y1") + " " + qty(item, truck) + " " + qty(item, "Y-YRD-Y6"));
		gate.cancelCargoTransaction(devan);
		assertEquals("the devan is undone", "42.0 8.0 0.0", qty(item, "Y-YRD-Y1") + " " + qty(item, truck) + " " + qty(item, "Y-YRD-Y6"));
	}

	static BlItem post(String inBlNbr) throws Exception {
		File f = File.createTempFile("edi-truck", ".xml");
		Files.write(f.toPath(), new String(Files.readAllBytes(new File("src/test/resources/edi-truck-manifest.xml").toPath()), "UTF-8")
				.replace("EDITRK", inBlNbr).getBytes("UTF-8"));
		OUT.reset();
		HOST.door("!edi-post " + f);
		HibernatingEntity bl = find("BillOfLading", "blNbr", inBlNbr);
		assertNotNull(OUT.toString(), bl);
		return (BlItem) find("BlItem", "blitemBl", bl);
	}

	@Test
	public void ediManifestPutsAnExportItemOnTheGenericTruckWhenSetTo() throws Exception {
		String truck = "T-" + CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()).getCvId() + "-T-TRUCK";
		BlItem stays = post("EDITRK0");
		assertEquals("by default the item stays on its default lot", "20.0 0.0",
				CargoLot.findDefaultCargoLot(stays).getLotQuantity() + " " + qty(stays, truck));
		ArgoConfig.MFT_GENERAL_CARGOLOT_AGAINST_VESSEL.setSetting("MANIFEST_GENERAL_CARGOLOT");
		BlItem item;
		try {
			item = post("EDITRK");
		} finally {
			ArgoConfig.MFT_GENERAL_CARGOLOT_AGAINST_VESSEL.setSetting(null);
		}
		CargoLot onTruck = lot(item, truck);
		assertEquals("20.0 20.0 0.0", onTruck.getLotQuantity() + " " + onTruck.getLotQuantityManifiested() + " " + CargoLot.findDefaultCargoLot(item).getLotQuantity());
	}
}
