package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.units.Unit;
import java.io.File;
import java.nio.file.Files;
import org.jdom.output.XMLOutputter;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 7 through the start's doors: SNX import and export (BL, product and package types), EDI manifest posting and extraction. */
public class CargoHostSnxEdiTest extends CargoHostJobSupport {

	@BeforeClass
	public static void boot() throws Exception {
		bootWithCargoReference();
	}

	static BillOfLading loaded(String inNbr) {
		return (BillOfLading) find("BillOfLading", "blNbr", inNbr);
	}

	@Test
	public void snxImportThenExport() {
		OUT.reset();
		HOST.door("!snx-import src/test/resources/snx-bl.xml");
		BillOfLading bl = loaded("SNX1");
		assertNotNull(OUT.toString(), bl);
		String xml = (String) HOST.door("!snx-export BillOfLading " + bl.getBlGkey());
		assertTrue(xml, xml.contains("nbr=\"SNX1\"") && xml.contains("notes=\"by snx\"") && xml.contains("line=\"MSK\""));
	}

	static void reimport(String inXml) throws Exception {
		File f = File.createTempFile("snx-types", ".xml");
		Files.write(f.toPath(), inXml.getBytes("UTF-8"));
		assertFalse(OUT.toString(), ((MessageCollector) HOST.door("!snx-import " + f)).hasError());
	}

	@Test
	public void productAndPackageTypesRoundTrip() throws Exception {
		OUT.reset();
		assertTrue("an element without id is refused", ((MessageCollector) HOST.door("!snx-import src/test/resources/snx-types.xml")).hasError());
		assertTrue(OUT.toString(), OUT.toString().contains("Required field id is missing"));
		Long product = key("ProductType", "prodtypeId", "COIL");
		Long pkg = key("PackageType", "pkgtypeId", "CRT");
		String prodXml = (String) HOST.door("!snx-export ProductType " + product);
		String pkgXml = (String) HOST.door("!snx-export PackageType " + pkg);
		assertTrue(prodXml, prodXml.contains("<product-type id=\"COIL\" universal-code=\"U1\" description=\"steel coil\""));
		assertTrue(pkgXml, pkgXml.contains("<package-type id=\"CRT\" ucc-code=\"C1\" description=\"crate\""));
		int packages = all("PackageType").size();
		reimport(prodXml.replace("steel coil", "rolled coil"));
		reimport(pkgXml.replace("C1", "C2"));
		assertEquals("the export imports back onto the same types", packages, all("PackageType").size());
		assertTrue(((String) HOST.door("!snx-export ProductType " + product)).contains("description=\"rolled coil\""));
		assertTrue(((String) HOST.door("!snx-export PackageType " + pkg)).contains("ucc-code=\"C2\""));
	}

	@Test
	public void ediManifestCreatesBl() {
		OUT.reset();
		HOST.door("!edi-post src/test/resources/edi-manifest.xml");
		assertNotNull(OUT.toString(), loaded("EDI1"));
		assertTrue(OUT.toString().contains("posted BillOfLading"));
	}

	/** Stands in for a host door "!edi-extract cargoManifestExtractor": what the extractor selects, as XML. */
	static String extract(EdiExtractDao inDao) throws BizViolation {
		EdiService.extract((EdiExtractor) Roastery.getBean("cargoManifestExtractor"), inDao, null, ContextHelper.getThreadUserContext());
		return new XMLOutputter().outputString(((BlTransactionsDocument) inDao.getInterchangeXmlDoc()).toElement("blTransactions"));
	}

	@Test
	public void manifestExtractionWritesBlItemsAndContainer() throws Exception {
		Long key = bl("EXT1", "blNotes=fragile");
		item(key, "1", "blitemQuantity=4");
		Unit unit = (Unit) find("Unit", "unitId", "TALU0000003");
		((BillOfLadingManager) Roastery.getBean("billOfLadingManager")).assignUnitBillOfLading(unit, loaded("EXT1"));
		HibernateApi.getInstance().flush();
		try {
			extract(new EdiExtractDao());
			throw new AssertionError("an extraction without a filter selects nothing");
		} catch (BizViolation expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("Filter"));
		}
		EdiExtractDao dao = new EdiExtractDao();
		dao.setInterchangeNbr("I7");
		dao.setSavedPredicate(new SavedPredicate(SavedPredicate.createPredicateValueHolder(MetafieldIdFactory.valueOf("blNbr"),
				PredicateVerbEnum.EQ, "EXT1", null, 0, false, null, null, null)));
		String xml = extract(dao);
		assertArrayEquals(new Object[]{key}, dao.getPrimaryKeys());
		for (String part : new String[]{"msgClass=\"MANIFEST\"", "interchangeNumber=\"I7\"", "blNbr=\"EXT1\"", "blHandlingInstructions=\"fragile\"",
				"shippingLineCode=\"MSK\"", "visitId=\"VV001\"", "containerNbr=\"TALU0000003\"", "blItemNbr=\"1\"", "quantity=\"4.0\"", "commodityCode=\"FOOD\""}) {
			assertTrue(part + " in " + xml, xml.contains(part));
		}
	}
}
