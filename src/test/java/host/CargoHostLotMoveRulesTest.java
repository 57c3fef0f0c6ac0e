package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.business.atoms.EdiReleaseMapCarrierMatchEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapModifyQuantityEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.model.EdiReleaseMap;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceRule;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4 through the start: the host's checks on lot moves (unknown lots, service orders, holds) and the rail moves it tracks. */
public class CargoHostLotMoveRulesTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
		moveHoldReference();
	}

	/** Reference data the start cannot make yet: a BL hold MOVEHOLD that blocks CARGO_MOVE, applied by the customs release code 9H. */
	static void moveHoldReference() {
		ServiceRule.findOrCreateServiceRule("MOVEHOLD", ServiceRuleTypeEnum.HOLD_ON_GUARDIAN, "MOVEHOLD", null, EventType.findOrCreateEventType("CARGO_MOVE",
				"move", LogicalEntityEnum.UNIT, null), FlagType.findOrCreateFlagType("MOVEHOLD", "MOVEHOLD", null, false, LogicalEntityEnum.BL), null);
		EdiReleaseMap rm = new EdiReleaseMap();
		rm.setEdirelmapEdiCode("9H");
		rm.setEdirelmapFlagType((Long) FlagType.findFlagType("MOVEHOLD").getPrimaryKey());
		rm.setEdirelmapIsHold(true);
		rm.setEdirelmapModifyQty(EdiReleaseMapModifyQuantityEnum.EnteredQuantity);
		rm.setEdirelmapReleaseCarrierMatch(EdiReleaseMapCarrierMatchEnum.NoGuardian);
		HibernateApi.getInstance().save(rm);
	}

	/** A new BL with an item of 100 STEEL, 50 of it made at yard Y1: that lot. */
	static CargoLot yardLot(String inBl) {
		Long item = item(bl(inBl), "1", "blitemCommodity=" + key("Commodity", "cmdyId", "STEEL"), "blitemQuantity=100", "blitemWeightTotalKg=1000.0");
		HOST.run("cargoLotManufacture CargoLot:" + find("CargoLot", "lotBlitemInbound.blitemGkey", item).getPrimaryKey() + " lotToYardPosName=Y1 lotMoveQuantity=50.0");
		return at(item, "Y-YRD-Y1");
	}

	static CargoLot at(Long inItem, String inPos) {
		for (Object o : all("CargoLot")) {
			CargoLot lot = (CargoLot) o;
			if (inItem.equals(EntityProperties.read(lot, "lotBlitemInbound.blitemGkey")) && inPos.equals(String.valueOf(lot.getLotPosition())) && lot.getLotQuantity() > 0) {
				return lot;
			}
		}
		return null;
	}

	static Long itemOf(CargoLot inLot) {
		return inLot.getLotBlitemInbound().getBlitemGkey();
	}

	static BizResponse refused(String inLine, String inMessage) {
		OUT.reset();
		BizResponse response = HOST.run(inLine);
		assertTrue(OUT.toString(), response.hasError() && OUT.toString().contains(inMessage));
		return response;
	}

	@Test
	public void unknownLotIsNamed() {
		refused("cargoLotMove CargoLot:9999 lotSlotId=Y3 lotMoveQuantity=4.0", "SEVERE No CargoLot with key 9999");
	}

	@Test
	public void yardMoveOfHeldLotIsRefused() throws Exception {
		CargoLot lot = yardLot("HELD");
		File f = File.createTempFile("release", ".xml");
		Files.write(f.toPath(), ("<releaseTransactions><releaseTransaction msgTypeId='X' ediCode='9H' releaseReferenceId='C9' releaseQty='100'>"
				+ "<ediVesselVisit visitId='VV001'/><ediShippingLine shippingLineCode='MSK'/><ediReleaseIdentifier releaseIdentifierNbr='HELD'/>"
				+ "</releaseTransaction></releaseTransactions>").getBytes());
		HOST.door("!edi-post " + f);
		refused("cargoLotMove CargoLot:" + lot.getPrimaryKey() + " lotSlotId=Y3 lotMoveQuantity=50.0", "is not allowed: hold MOVEHOLD");
		assertEquals(50.0, at(itemOf(lot), "Y-YRD-Y1").getLotQuantity(), 0);
	}

	@Test
	public void stuffIntoAnotherContainerThanTheServiceOrderPlansIsRefused() {
		CargoLot lot = yardLot("SRVO");
		String order = "cargoCreateSrvOrdFromCrgLot crgLotsGkeys=" + lot.getPrimaryKey() + ",0 CargoLot srvoBillingParty=" + ref("Shipper", "SHP")
				+ " lotGoods.gdsUnit.unitId=TALU0000001";
		HOST.run(order + " srvoNbr=SO9 crgEvents=CARGO_STUFF");
		refused("cargoLotStuff CargoLot:" + lot.getPrimaryKey() + " lotToUnit=TALU0000002 lotMoveQuantity=5.0 srvOrdNbr=SO9",
				"Invalid value for " + lot.getLotId() + ": SO9");
		assertTrue(OUT.toString(), !HOST.run("cargoLotStuff CargoLot:" + lot.getPrimaryKey() + " lotToUnit=TALU0000001 lotMoveQuantity=5.0 srvOrdNbr=SO9").hasError());
		HOST.run(order + " srvoNbr=SO10 crgEvents=UNIT_STRIP");
		assertEquals("SO10", HOST.run("cargoGetUnitServiceOrder lotGkey=" + at(itemOf(lot), "C-TALU0000001").getPrimaryKey()).getReturnValue());
	}

	@Test
	public void derampAfterRamp() {
		CargoLot lot = yardLot("RAIL");
		HOST.run("cargoLotRamp CargoLot:" + lot.getPrimaryKey() + " lotToTrainVisit='" + ref("CarrierVisit", "TRN001") + "' lotToRailcarVisit=RC7 lotMoveQuantity=5.0");
		OUT.reset();
		assertTrue(OUT.toString(), !HOST.run("cargoLotDeramp CargoLot:" + at(itemOf(lot), "R-RC7").getPrimaryKey() + " lotToYardPosName=Y5 lotMoveQuantity=4.0").hasError());
		assertEquals("1.0 4.0", at(itemOf(lot), "R-RC7").getLotQuantity() + " " + at(itemOf(lot), "Y-YRD-Y5").getLotQuantity());
	}
}
