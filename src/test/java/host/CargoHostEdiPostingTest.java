package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbero.argo.BlTransactionsDocument;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.EdiExtractor;
import com.talbero.argo.business.model.EdiService;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.cargo.business.api.BillOfLadingManager;
import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.query.business.SavedPredicate;
import com.talbero.inventory.business.units.Unit;
import org.jdom.output.XMLOutputter;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 7 through the start's EDI door: what a posting carries reaches the BL, its items and units, or nothing does. */
public class CargoHostEdiPostingTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	@Test
	public void bulkManifestItemIsBulkByWeight() {
		HOST.door("!edi-post src/test/resources/edi-bulk.xml");
		String xml = (String) HOST.door("!snx-export BillOfLading " + key("BillOfLading", "blNbr", "BULK1"));
		assertTrue(xml, xml.contains("<item nbr=\"1\" is-bulk=\"true\" piece-is-bulk=\"false\" quantity=\"5000.0\" commodity-id=\"STEEL\" bulk-unit=\"KILOS\""
				+ " weight-total-kg=\"5000.0\" bl-item-is-ib-to-ob-move-direct=\"true\">"));
	}

	@Test
	public void failedPostingLeavesNoBl() {
		OUT.reset();
		HOST.door("!edi-post src/test/resources/edi-unknown-line.xml");
		assertTrue(OUT.toString(), OUT.toString().contains("UNKNOWN_CONTAINER_OPERATOR: ZZZ"));
		assertNull(find("BillOfLading", "blNbr", "EDIBAD"));
	}

	@Test
	public void saudiExportUnitArrivesByTruckToLeaveOnTheVessel() {
		HOST.door("!edi-post src/test/resources/saudi-export-unit.xml");
		Unit unit = (Unit) find("Unit", "unitId", "SAUD0000001");
		assertEquals("GEN_TRUCK VV001", unit.getUnitDeclaredIbId() + " " + unit.getUnitRouting().getRtgDeclaredCv().getCvId());
	}

	@Test
	public void postedDamageComesBackInTheExtraction() throws Exception {
		Long key = bl("DMG1");
		((BillOfLadingManager) Roastery.getBean("billOfLadingManager")).assignUnitBillOfLading((Unit) find("Unit", "unitId", "TALU0000002"),
				(BillOfLading) find("BillOfLading", "blGkey", key));
		HibernateApi.getInstance().flush();
		HOST.door("!edi-post src/test/resources/edi-damaged-unit.xml");
		EdiExtractDao dao = new EdiExtractDao();
		dao.setSavedPredicate(new SavedPredicate(SavedPredicate.createPredicateValueHolder(MetafieldIdFactory.valueOf("blNbr"),
				PredicateVerbEnum.EQ, "DMG1", null, 0, false, null, null, null)));
		EdiService.extract((EdiExtractor) Roastery.getBean("cargoManifestExtractor"), dao, null, ContextHelper.getThreadUserContext());
		String xml = new XMLOutputter().outputString(((BlTransactionsDocument) dao.getInterchangeXmlDoc()).toElement("blTransactions"));
		for (String part : new String[]{"damageArea=\"ROOF\"", "damageSeverity=\"Major\"", "damageSeverityDescription=\"deep dent\"", "damageType=\"DENT\"",
				"containerBookedWt=\"11000\"", "containerCondition=\"DAMAGED\"", "containerGrade=\"A\"", "containerSealNumber4=\"S-4\"",
				"<containerOwner owner=\"MSK\"", "<dimension left=\"12.0\" top=\"30.0\""}) {
			assertTrue(part + " in " + xml, xml.contains(part));
		}
	}
}
