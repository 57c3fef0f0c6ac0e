package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.EdiReleaseMapCarrierMatchEnum;
import com.talbero.argo.business.atoms.EdiReleaseMapModifyQuantityEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.model.EdiReleaseMap;
import com.talbero.cargo.CargoConfig;
import com.talbero.cargo.InventoryCargoField;
import com.talbero.cargo.business.atoms.CargoDamageSeverityEnum;
import com.talbero.cargo.business.model.CargoDamageType;
import com.talbero.cargo.business.model.CargoLot;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.EntityProperties;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.services.business.atoms.ServiceRuleTypeEnum;
import com.talbero.services.business.rules.EventType;
import com.talbero.services.business.rules.FlagType;
import com.talbero.services.business.rules.ServiceRule;
import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.Collection;
import java.util.stream.Collectors;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 5 through the start: damages, BL holds refusing a stuff until customs releases lift them, work and service orders on lots. */
public class CargoHostDamagesHoldsTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
		for (String type : new String[] {"RELQTY", "CUSTOMS"}) { // either hold on a lot's BL blocks stuffing the lot
			ServiceRule.findOrCreateServiceRule(type, ServiceRuleTypeEnum.HOLD_ON_GUARDIAN, type, null, EventType.findOrCreateEventType("CARGO_STUFF",
					"stuff", LogicalEntityEnum.UNIT, null), FlagType.findOrCreateFlagType(type, type, null, false, LogicalEntityEnum.BL), null);
		}
		for (String map : new String[] {"1R RELQTY ReleasedQuantity", "2H CUSTOMS EnteredQuantity", "2R CUSTOMS ReleasedQuantity"}) {
			String[] m = map.split(" ");
			EdiReleaseMap rm = new EdiReleaseMap();
			rm.setEdirelmapEdiCode(m[0]);
			rm.setEdirelmapFlagType((Long) FlagType.findFlagType(m[1]).getPrimaryKey());
			rm.setEdirelmapIsHold(m[0].endsWith("H"));
			rm.setEdirelmapModifyQty(EdiReleaseMapModifyQuantityEnum.getEnum(m[2]));
			rm.setEdirelmapReleaseCarrierMatch(EdiReleaseMapCarrierMatchEnum.NoGuardian);
			HibernateApi.getInstance().save(rm);
		}
	}

	static void post(String inBl, String inCode, double inQty) throws Exception {
		File f = File.createTempFile("release", ".xml");
		Files.write(f.toPath(), ("<releaseTransactions><releaseTransaction msgTypeId='X' ediCode='" + inCode + "' releaseReferenceId='C1' releaseQty='"
				+ inQty + "'><ediVesselVisit visitId='VV001'/><ediShippingLine shippingLineCode='MSK'/><ediReleaseIdentifier releaseIdentifierNbr='"
				+ inBl + "'/></releaseTransaction></releaseTransactions>").getBytes());
		HOST.door("!edi-post " + f);
	}

	/** A new BL with an item of 100 STEEL, 50 of it made at yard Y1: that lot. */
	static CargoLot lot(String inBl, String... inMore) {
		Long item = (Long) HOST.run("cargoCreateBillOfLadingItem blGkey=" + bl(inBl, inMore) + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "STEEL")
				+ " blitemQuantity=100 blitemWeightTotalKg=1000.0").getCreatedPrimaryKey();
		HOST.run("cargoLotManufacture CargoLot:" + find("CargoLot", "lotBlitemInbound.blitemGkey", item).getPrimaryKey() + " lotToYardPosName=Y1 lotMoveQuantity=50.0");
		return lot(item, false);
	}

	static CargoLot lot(Serializable inItem, boolean inDamaged) {
		return (CargoLot) all("CargoLot").stream().filter(o -> inItem.equals(read(o, "lotBlitemInbound.blitemGkey")) && ((CargoLot) o).getLotQuantity() > 0
				&& "Y-YRD-Y1".equals(String.valueOf(read(o, "lotPosition"))) && ((CargoLot) o).getLotDamages().isEmpty() != inDamaged).findFirst().orElse(null);
	}

	static boolean stuffRefused(CargoLot inLot) {
		OUT.reset();
		boolean refused = HOST.run("cargoLotStuff CargoLot:" + inLot.getPrimaryKey() + " lotToUnit=TALU0000001 lotMoveQuantity=1.0").hasError();
		assertTrue(OUT.toString(), !refused || OUT.toString().contains("is not allowed: hold"));
		return refused;
	}

	static Object read(Object inEntity, String inProperty) {
		return EntityProperties.read((HibernatingEntity) inEntity, inProperty);
	}

	static String ids(Collection<?> inEntities, String inProperty) {
		return inEntities.stream().map(e -> read(e, inProperty)).collect(Collectors.toList()).toString();
	}

	@Test
	public void damagesRecordedThenRepaired() {
		CargoLot lot = lot("DMG");
		Serializable item = lot.getLotBlitemInbound().getPrimaryKey();
		ValueObject vao = new ValueObject("CargoDamage");
		vao.setFieldValue(InventoryCargoField.CRGDMG_DMGS, CargoDamageType.findOrCreateDamageType("BROKEN", "BROKEN").getPrimaryKey());
		vao.setFieldValue(InventoryCargoField.CRGDMG_SEVERITY, CargoDamageSeverityEnum.MINOR);
		Serializable[] key = {lot.getPrimaryKey()};
		assertTrue(request("updateCargoLotDamages", "CargoLot", key, "cargoDamageVao", new ValueHolder[] {vao}, "lotDamageQuantity", 60.0).hasError());
		assertTrue(!request("updateCargoLotDamages", "CargoLot", key, "cargoDamageVao", new ValueHolder[] {vao}, "lotDamageQuantity", 10.0).hasError());
		CargoLot damaged = lot(item, true);
		assertEquals("40.0 10.0 [BROKEN]", lot(item, false).getLotQuantity() + " " + damaged.getLotQuantity() + " " + ids(damaged.getLotDamages(), "crgdmgDmgs.crgdmgtypId"));
		assertTrue(!request("repairCargoLotDamages", "CargoLot", new Serializable[] {damaged.getPrimaryKey()}, "lotRepairedQuantity", 4.0).hasError());
		assertEquals("44.0 6.0", lot(item, false).getLotQuantity() + " " + lot(item, true).getLotQuantity());
		assertEquals("[CARGO_DAMAGE, CARGO_DAMAGE_REPAIRED]", ids(((ServicesManager) Roastery.getBean("servicesManager")).getEventHistory(damaged), "eventTypeId"));
	}

	@Test
	public void releaseByQuantityLiftsTheBlHold() throws Exception {
		CargoConfig.RELEASE_BY_QTY_FLAGTYPE.setSetting("RELQTY");
		try {
			CargoLot lot = lot("RBQ", "blManifestedQty=10.0");
			assertTrue(stuffRefused(lot));
			post("RBQ", "1R", 10.0);
			assertEquals(10.0, lot.getLotBlitemInbound().getBlitemBl().getBlReleasedQty(), 0);
			assertTrue(!stuffRefused(lot));
		} finally {
			CargoConfig.RELEASE_BY_QTY_FLAGTYPE.setSetting(null);
		}
	}

	@Test
	public void customsHoldLiftedWhenTheReleasedQuantityReachesTheEntered() throws Exception {
		CargoLot lot = lot("CST");
		post("CST", "2H", 5.0);
		assertTrue(stuffRefused(lot));
		post("CST", "2R", 3.0);
		assertTrue(stuffRefused(lot));
		post("CST", "2R", 2.0);
		assertTrue(!stuffRefused(lot));
	}

	@Test
	public void workAndServiceOrdersOnLots() {
		CargoLot lot = lot("WO");
		String shp = " srvoBillingParty=" + ref("Shipper", "SHP");
		HOST.run("createUpdateWorkOrderForCargoLotKeys CargoLot:" + lot.getPrimaryKey() + shp + " cargoLotEvntTypeArray=CARGO_STUFF,CARGO_STRIP srvoNotes=urgent");
		HibernatingEntity wo = find("ServiceOrder", "srvoNotes", "urgent");
		assertEquals("[CARGO_STUFF, CARGO_STRIP]", ids(all("ServiceOrderItem").stream().filter(i -> wo.equals(read(i, "itemServiceOrder")))
				.collect(Collectors.toList()), "itemEventTypeId"));
		ValueObject detail = (ValueObject) HOST.run("getWorkOrderDetail srvoGkey=" + wo.getPrimaryKey()).getReturnValue();
		assertEquals("WO" + wo.getPrimaryKey(), detail.getFieldValue(ArgoBizMetafield.WRK_ORD_NBR));
		String so = "cargoCreateSrvOrdFromCrgLot crgLotsGkeys=" + lot.getPrimaryKey() + ",0 CargoLot srvoNbr=SOLOT crgEvents=CARGO_STRIP";
		assertTrue(HOST.run(so).hasError()); // no billing party
		assertTrue(!HOST.run(so + shp).hasError());
		assertEquals(lot.getLotId(), read(find("ServiceOrderItem", "itemServiceOrder.srvoNbr", "SOLOT"), "itemCargoLotId"));
	}
}
