/*
 * Imports SNX XML files through the host's door, looks the results up, exports them again and
 * checks the XML attributes. A separate test builds a BL whose lot is stuffed into a container and
 * extracts it as an EDI manifest. OUT is reset before the import tests so the error texts they
 * check and print come only from that test. reimport writes the XML to a temp file because the
 * import command takes a path.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talbero.cargo.business.model.BillOfLading;
import com.talbero.framework.util.message.MessageCollector;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/** Through the start's doors: SNX import and export (BL, product and package types), EDI manifest extraction. */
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
		// Counted before the reimports: an equal count afterwards shows the exported ids matched
		// the existing types instead of adding new ones.
		int packages = all("PackageType").size();
		reimport(prodXml.replace("steel coil", "rolled coil"));
		reimport(pkgXml.replace("C1", "C2"));
		assertEquals("the export imports back onto the same types", packages, all("PackageType").size());
		assertTrue(((String) HOST.door("!snx-export ProductType " + product)).contains("description=\"rolled coil\""));
		assertTrue(((String) HOST.door("!snx-export PackageType " + pkg)).contains("ucc-code=\"C2\""));
		// With no key the export lists every package type, so both CRT and PAL appear.
		String all = door("!snx-export PackageType");
		assertTrue(all, all.contains("<package-type id=\"CRT\"") && all.contains("<package-type id=\"PAL\""));
	}

	@Test
	public void manifestExtractionOfOneBl() {
		// The BL notes come out as blHandlingInstructions in the extracted XML.
		Long key = bl("EXT1", "blNotes=fragile");
		String made = line("cargoCreateBillOfLadingItem blGkey=" + key + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "FOOD") + " blitemNbr=1 blitemQuantity=4 blitemWeightTotalKg=40.0");
		// The 4 pieces go to yard slot X1 and are then stuffed into container TALU0000003, which
		// the extract reports as containerNbr.
		Long lot = created(line("cargoLotManufacture CargoLot:" + created(made, "CargoLot") + " lotToYardPosName=X1 lotMoveQuantity=4.0"), "CargoLot");
		line("cargoLotStuff CargoLot:" + lot + " lotToUnit=TALU0000003 lotMoveQuantity=4.0");
		// Without a filter the extract refuses with a SEVERE message that names the filter.
		String none = door("!edi-extract");
		assertTrue(none, none.contains("SEVERE") && none.contains("Filter"));
		// Filtered to BL EXT1: the output names that BL's key as extracted and carries the
		// interchange number I7.
		String xml = door("!edi-extract interchangeNbr=I7 blNbr=EXT1");
		for (String part : new String[]{"extracted [" + key + "]", "msgClass=\"MANIFEST\"", "interchangeNumber=\"I7\"", "blNbr=\"EXT1\"",
				"blHandlingInstructions=\"fragile\"", "shippingLineCode=\"MSK\"", "visitId=\"VV001\"", "containerNbr=\"TALU0000003\"", "blItemNbr=\"1\"",
				"quantity=\"4.0\"", "commodityCode=\"FOOD\""}) {
			assertTrue(part + " in " + xml, xml.contains(part));
		}
	}
}
